/*
 * Plays races on the shared emulator. It covers steering within the road, pausing, leaving by the
 * back corner, a crash with no ad that shows game over and saves the high score, and a crash with
 * an ad ready that shows the full-screen ad until it is closed. Private fields are read and set
 * through Game.
 */
package prideLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.AdsStorage;
import unnamed.Bike;
import unnamed.Hurdle;

public class RaceTest {

	@Test
	public void carSteersWithinTheRoadPausesAndLeaves() throws Exception {
		RaceCanvas race = Game.race();
		// With the traffic far above, no collision pushes the car.
		Hurdle[] traffic = (Hurdle[]) Game.get(race, "traffic");
		for (int i = 0; i < traffic.length; i++) {
			traffic[i].getSprite().setPosition(0, -10000);
		}
		Sprite car = ((Bike) Game.get(race, "car")).getCurrentSprite();
		int start = car.getX();
		// Keys 54 and 52, the 6 and 4 number keys, steer right and left while held. The left press
		// is held longer than the right one, so the car ends left of where it started.
		race.keyPressed(54);
		Thread.sleep(800);
		race.keyReleased(54);
		assertTrue(car.getX() > start);
		assertTrue(car.getX() + car.getWidth() < Game.getInt(race, "roadRight"));
		race.keyPressed(52);
		Thread.sleep(1200);
		race.keyReleased(52);
		assertTrue(car.getX() < start);
		assertTrue(car.getX() > Game.getInt(race, "roadLeft"));

		// A steering key let go during the pause no longer steers after it.
		race.keyPressed(54);
		race.keyPressed(-6);
		assertFalse(RaceCanvas.playing);
		assertEquals(0, SplashCanvas.sprite.getFrame());
		race.keyReleased(54);
		race.keyPressed(-6);
		assertTrue(RaceCanvas.playing);
		assertEquals(1, SplashCanvas.sprite.getFrame());
		assertFalse(((Boolean) Game.get(race, "steerRight")).booleanValue());

		// A tap on the bottom-right pixel, the back corner, leaves the race for the menu.
		race.pointerPressed(239, 399);
		Game.await(() -> Game.current() instanceof MenuCanvas);
		assertTrue(Game.current() instanceof MenuCanvas);
	}

	@Test
	public void crashWithNoAdShowsGameOverAndKeepsTheHighScore() throws Exception {
		RaceCanvas race = Game.race();
		// Right after the ad refresher's tick, the next ad is ten seconds away.
		AdManager.adImage = null;
		Game.await(() -> AdManager.adImage != null);
		AdManager.adImage = null;
		// Health 0 ends the race on a later frame. The score is read again after game over because
		// it can change before then, and the stored HighScore must match it.
		RaceCanvas.score = 120;
		Game.set(race, "health", 0);
		Game.await(() -> ((Boolean) Game.get(RaceCanvas.class, "gameOver")).booleanValue());
		assertTrue(((Boolean) Game.get(RaceCanvas.class, "gameOver")).booleanValue());
		String high = String.valueOf(RaceCanvas.score);
		assertEquals(high, AdsStorage.getValue("HighScore"));

		// Clearing the static highScore and starting a new race shows that the value is read back
		// from storage.
		Game.set(RaceCanvas.class, "highScore", 0);
		Game.race();
		Game.await(() -> Game.getInt(RaceCanvas.class, "highScore") > 0);
		assertEquals(high, String.valueOf(Game.getInt(RaceCanvas.class, "highScore")));
	}

	@Test
	public void crashShowsTheFullScreenAdUntilClosed() throws Exception {
		RaceCanvas race = Game.race();
		// Waits until both the shown ad and the next one are loaded, so the crash has an ad to
		// show.
		Game.await(() -> AdManager.adImage != null && Game.get(AdManager.class, "nextAdImage") != null);
		Game.set(race, "health", 0);
		Game.await(() -> RaceCanvas.state == RaceCanvas.STATE_AD);
		assertEquals(RaceCanvas.STATE_AD, RaceCanvas.state);

		// Down then Select closes the ad. The race returns to STATE_GAME, the shown ad is dropped
		// and the next one stays ready.
		race.keyPressed(-2);
		race.keyPressed(-5);
		assertEquals(RaceCanvas.STATE_GAME, RaceCanvas.state);
		assertNull(AdManager.adImage);
		assertNotNull(Game.get(AdManager.class, "nextAdImage"));
	}
}
