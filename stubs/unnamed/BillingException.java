package unnamed;

/**
 * Stand-in for the in-app payment service's failure.
 */
public final class BillingException extends Exception {
}
