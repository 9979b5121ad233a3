package unnamed;

/**
 * Stand-in for a product that the in-app payment service offers.
 */
public final class ProductInfo {

	private String id;
	private String title;
	private String price;

	ProductInfo(String id, String title, String price) {
		this.id = id;
		this.title = title;
		this.price = price;
	}

	public final String getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getPrice() {
		return price;
	}
}
