package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the in-app payment service, which can't be had here. It offers every product asked
 * for and answers every purchase unpaid; there is no installer to open.
 */
public final class BillingManager {

	/**
	 * Only a test's own call sets these: paid makes a purchase come back paid (status 0), and
	 * supported false makes the service look missing.
	 */
	public static boolean paid = false;
	public static boolean supported = true;

	private BillingListener listener;

	public BillingManager(MIDlet midlet) {
	}

	public final void setListener(BillingListener listener) {
		this.listener = listener;
	}

	public final boolean isSupported() {
		return supported;
	}

	public final void requestProducts(String[] ids) throws BillingException {
		ProductInfo[] products = new ProductInfo[ids.length];
		for (int i = 0; i < ids.length; i++) {
			products[i] = new ProductInfo(ids[i], "Car " + ids[i], "-");
		}
		listener.onProductsReceived(products);
	}

	/**
	 * Status 1 is unpaid: any status but 0 and 2.
	 */
	public final void purchase(String productId) {
		listener.onPurchaseUpdate(new PurchaseInfo(productId, paid ? 0 : 1));
	}

	public final void openInstaller() throws ConnectionNotFoundException {
		throw new ConnectionNotFoundException("no installer here");
	}
}
