package prideLix;

/**
 * A purchasable product, known by its id in the payment service.
 */
public final class Product {

    /**
     * No constructor sets this, so it is null until assigned.
     */
    public String productId;
}
