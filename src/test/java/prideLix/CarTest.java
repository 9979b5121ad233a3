/*
 * Drives the car screen through the menu: picking the red car and racing, buying a locked car only
 * once BillingManager.paid is set, and wrapping over the cars and leaving. Game starts one
 * emulator per JVM, so its state is shared across tests, and each test forces the car it starts
 * from.
 */
package prideLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AdsStorage;
import unnamed.BillingManager;

public class CarTest {

	/**
	 * The menu's Play, on the car screen with the given car chosen.
	 */
	private static MenuCanvas carScreen(int car) throws Exception {
		MenuCanvas menu = Game.menu();
		Game.set(menu, "selectedMenu", 1);
		// Menu item 1 with Select opens the car screen. The screen's selected field is then set so
		// the test starts from a known car.
		menu.keyPressed(-5);
		Game.set(Game.get(menu, "carScreen"), "selected", car);
		return menu;
	}

	@Test
	public void redCarStartsARaceInRed() throws Exception {
		MenuCanvas menu = carScreen(1);
		// -3 moves left from car 1 to car 0, the red car, which starts unlocked, so Select starts
		// the race.
		menu.keyPressed(-3);
		menu.keyPressed(-5);
		Game.await(() -> Game.current() instanceof RaceCanvas);
		assertTrue(Game.current() instanceof RaceCanvas);
		assertEquals("R", MenuCanvas.carColor);
		assertEquals(RaceCanvas.STATE_GAME, RaceCanvas.state);
	}

	@Test
	public void lockedCarIsBoughtOnlyWhenPaid() throws Exception {
		MenuCanvas menu = carScreen(1);
		menu.keyPressed(-5);
		// The sleep gives the unpaid attempt time to finish before the check that car 1 is still
		// locked.
		Thread.sleep(500);
		assertFalse(CarUnlocker.isUnlocked(1));

		BillingManager.paid = true;
		try {
			menu.keyPressed(-5);
			Game.await(() -> CarUnlocker.isUnlocked(1));
			assertTrue(CarUnlocker.isUnlocked(1));
		} finally {
			BillingManager.paid = false;
		}
		// Once saved, a new start reads the unlock back from storage.
		Game.await(() -> AdsStorage.getValue("UnlockedCars").startsWith("11"));
		Thread.sleep(300);
		// Clearing the flag and building a new CarUnlocker shows that the constructor reads the
		// '1' at index 1 back from storage. The constructor only stores the null purchase canvas.
		CarUnlocker.unlocked[1] = false;
		new CarUnlocker(menu, null);
		assertTrue(CarUnlocker.isUnlocked(1));
	}

	@Test
	public void carsWrapAndBackReturnsToTheMenu() throws Exception {
		MenuCanvas menu = carScreen(3);
		menu.keyPressed(-4);
		assertEquals(0, Game.getInt(Game.get(menu, "carScreen"), "selected"));
		// (239, 399) is the bottom-right pixel of the 240x400 screen, inside the back icon's
		// corner, so the release acts as -7.
		menu.pointerPressed(239, 399);
		menu.pointerReleased(239, 399);
		assertEquals(menu.MENU_STATE, menu.state);
	}
}
