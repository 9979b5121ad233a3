package unnamed;

/**
 * Stand-in for the in-app payment service's callback: products and purchase outcomes.
 */
public interface BillingListener {

	public void onProductsReceived(ProductInfo[] products);

	public void onPurchaseUpdate(PurchaseInfo purchase);
}
