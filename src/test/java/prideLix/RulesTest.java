/*
 * Checks game rules and helpers directly. On a paused race it calls the race's private steps to
 * check a coin pickup and the health lost to a missed coin and to a collision. It also checks that
 * AdsStorage overwrites a key instead of adding a record, and that SplashCanvas.scaleImage gives
 * the asked size and keeps transparent pixels.
 */
package prideLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.AdsStorage;
import unnamed.Bike;
import unnamed.Coin;
import unnamed.Hurdle;

public class RulesTest {

	@Test
	public void caughtCoinScoresAndMissedCoinOrCollisionCostsHealth() throws Exception {
		RaceCanvas race = Game.race();
		// Paused, the frames leave the rules to the test.
		race.keyPressed(-6);
		Thread.sleep(100);
		Sprite car = ((Bike) Game.get(race, "car")).getCurrentSprite();
		Coin[] coins = (Coin[]) Game.get(race, "pickups");
		Hurdle[] traffic = (Hurdle[]) Game.get(race, "traffic");
		// Every car and coin is hidden first, so only the sprite the test places can collide.
		for (int i = 0; i < traffic.length; i++) {
			traffic[i].getSprite().setVisible(false);
		}
		for (int i = 0; i < coins.length; i++) {
			coins[i].setVisible(false);
		}
		int damage = Game.getInt(race, "damage");

		int score = RaceCanvas.score;
		coins[0].setVisible(true);
		// A coin placed on the car adds 20 to the score and is hidden.
		coins[0].animate();
		coins[0].getSprite().setPosition(car.getX(), car.getY());
		Game.call(race, "checkCollisions");
		assertEquals(score + 20, RaceCanvas.score);
		assertFalse(coins[0].getSprite().isVisible());

		int health = Game.getInt(race, "health");
		coins[0].setVisible(true);
		// A coin at bottomLimit counts as missed when spawnPickups runs and costs damage / 4
		// health. A car hit then costs the full damage. With damage 20, health drops by 5 and then
		// by 20.
		coins[0].getSprite().setPosition(car.getX(), Game.getInt(race, "bottomLimit"));
		Game.call(race, "spawnPickups");
		assertEquals(health - damage / 4, Game.getInt(race, "health"));

		traffic[0].getSprite().setVisible(true);
		traffic[0].getSprite().setPosition(car.getX(), car.getY());
		Game.call(race, "checkCollisions");
		assertEquals(health - damage / 4 - damage, Game.getInt(race, "health"));
	}

	private static int records() throws Exception {
		// Opening with create set to true lets the count work even before any record exists. The
		// store is closed again after the count is read.
		RecordStore store = RecordStore.openRecordStore("moonglabsadsserver", true);
		int count = store.getNumRecords();
		store.closeRecordStore();
		return count;
	}

	@Test
	public void storageUpdatesAKeyInPlace() throws Exception {
		Game.start();
		AdsStorage.setValue("RulesKey", "1");
		// The second set of the same key must leave the record count unchanged.
		int count = records();
		AdsStorage.setValue("RulesKey", "2");
		assertEquals(count, records());
		assertEquals("2", AdsStorage.getValue("RulesKey"));
	}

	@Test
	public void scaledImageHasTheAskedSizeAndKeepsTransparency() throws Exception {
		Game.start();
		// A 4x1 row, two transparent pixels then two opaque red ones, is scaled to 8x3. The left
		// end must stay fully transparent and the right end opaque red.
		int[] source = { 0, 0, 0xFFFF0000, 0xFFFF0000 };
		Image scaled = SplashCanvas.scaleImage(Image.createRGBImage(source, 4, 1, true), 8, 3);
		assertEquals(8, scaled.getWidth());
		assertEquals(3, scaled.getHeight());
		int[] row = new int[8];
		scaled.getRGB(row, 0, 8, 0, 1, 8, 1);
		assertEquals(0, row[0]);
		assertEquals(0xFFFF0000, row[7]);
		// An edge pixel takes its colour from the visible pixels alone.
		assertEquals(0xFF0000, row[4] & 0xFFFFFF);
	}
}
