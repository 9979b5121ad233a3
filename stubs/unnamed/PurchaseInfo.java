package unnamed;

/**
 * Stand-in for the in-app payment service's report on one purchase: the product and its status.
 */
public final class PurchaseInfo {

	private String productId;
	private int status;

	public PurchaseInfo(String productId, int status) {
		this.productId = productId;
		this.status = status;
	}

	public final String getProductId() {
		return productId;
	}

	public final int getStatus() {
		return status;
	}
}
