/*
 * Checks purchases against BillingManager's test switches. Only a paid purchase adds one to the
 * stored count and unlocks car 3. Of two updates that arrive before billing starts, only one is
 * recorded. An unsupported payment service brings up a "Missing component" alert. The @After
 * method puts the switches back to unpaid and supported for later tests.
 */
package prideLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.Test;

import unnamed.BillingManager;
import unnamed.PurchaseInfo;

public class PurchaseTest {

	/**
	 * A product's count as a new store, loaded from its records, reads it.
	 */
	private static int storedCount(String productId) {
		PersistentStore store = new PersistentStore("NIAPExampleMIDlet");
		// run is called directly, not started, so the records are read on this thread and the
		// count is ready when it returns. The empty task does nothing.
		new StoreLoaderThread(store, () -> { }).run();
		return store.getCount(productId);
	}

	@After
	public void unpaid() {
		BillingManager.paid = false;
		BillingManager.supported = true;
	}

	@Test
	public void paidPurchaseCountsOnceAndUnpaidNot() throws Exception {
		PurchaseCanvas purchases = (PurchaseCanvas) Game.get(Game.start(), "purchaseCanvas");
		int before = storedCount("1200255");
		purchases.makePurchase("1200255");
		// The sleep lets the unpaid attempt finish first, so that it cannot be the one counted.
		Thread.sleep(300);
		BillingManager.paid = true;
		purchases.makePurchase("1200255");
		Game.await(() -> storedCount("1200255") == before + 1);
		Thread.sleep(300);
		assertEquals(before + 1, storedCount("1200255"));
		assertTrue(CarUnlocker.isUnlocked(3));
	}

	@Test
	public void purchaseBeforeTheStoreLoadsIsHeldLatestOnly() throws Exception {
		PurchaseCanvas purchases = new PurchaseCanvas(Game.start());
		int before = storedCount("1200245");
		purchases.onPurchaseUpdate(new PurchaseInfo("1200245", 1));
		// Both updates arrive before initBilling, and the count rises by one, not two.
		purchases.onPurchaseUpdate(new PurchaseInfo("1200245", 2));
		purchases.initBilling();
		Game.await(() -> storedCount("1200245") == before + 1);
		assertEquals(before + 1, storedCount("1200245"));
	}

	@Test
	public void missingPaymentServiceAsksToInstall() throws Exception {
		BillingManager.supported = false;
		new PurchaseCanvas(Game.start()).initBilling();
		Game.await(() -> Game.current() instanceof Alert);
		assertEquals("Missing component", ((Alert) Game.current()).getTitle());
	}
}
