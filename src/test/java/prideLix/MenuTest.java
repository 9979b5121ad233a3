/*
 * Exercises the menu on the shared emulator: moving and wrapping over items 0 to 6, opening help,
 * about and the car screen and coming back, toggling sound, and the ad strips' fallbacks. It also
 * checks that the menu and the race ignore keys while the screen has another size. Most steps set
 * selectedMenu directly and press Select (-5), as select does.
 */
package prideLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class MenuTest {

	private static void select(MenuCanvas menu, int item) throws Exception {
		Game.set(menu, "selectedMenu", item);
		menu.keyPressed(-5);
	}

	@Test
	public void menuMovesWrapsAndOpensItsScreens() throws Exception {
		MenuCanvas menu = Game.menu();
		Game.set(menu, "selectedMenu", 1);
		// -1 moves up from 1 to 0 and then wraps to the last item, 6. -2 moves down and wraps 6
		// back to 0.
		menu.keyPressed(-1);
		assertEquals(0, Game.getInt(menu, "selectedMenu"));
		menu.keyPressed(-1);
		assertEquals(6, Game.getInt(menu, "selectedMenu"));
		menu.keyPressed(-2);
		assertEquals(0, Game.getInt(menu, "selectedMenu"));

		select(menu, 2);
		// Items 2, 4 and 1 put the menu in states 2, 3 and 4. Each time, -7 brings it back to
		// MENU_STATE.
		assertEquals(2, menu.state);
		menu.keyPressed(-7);
		select(menu, 4);
		assertEquals(3, menu.state);
		menu.keyPressed(-7);
		select(menu, 1);
		assertEquals(4, menu.state);
		menu.keyPressed(-7);
		assertEquals(menu.MENU_STATE, menu.state);

		// A tap on the help sprite selects it and opens help.
		Sprite help = ((Sprite[]) Game.get(MenuCanvas.class, "menuSprites"))[1];
		// The tap lands at the sprite's centre. Sprite index 1 belongs to menu item 2, so the tap
		// both selects that item and opens it.
		menu.pointerPressed(help.getX() + help.getWidth() / 2, help.getY() + help.getHeight() / 2);
		assertEquals(2, Game.getInt(menu, "selectedMenu"));
		assertEquals(2, menu.state);
	}

	@Test
	public void soundItemTogglesSound() throws Exception {
		MenuCanvas menu = Game.menu();
		select(menu, 3);
		assertFalse(MenuCanvas.soundOn);
		menu.keyPressed(-5);
		assertTrue(MenuCanvas.soundOn);
	}

	@Test
	public void helpReturnsByKeyAndByBackCorner() throws Exception {
		MenuCanvas menu = Game.menu();
		select(menu, 2);
		menu.keyPressed(-7);
		assertEquals(menu.MENU_STATE, menu.state);
		select(menu, 2);
		// The bottom-right pixel of the 240x400 screen lies in the back icon's corner. The help
		// screen leaves only on the release, so both calls are needed.
		menu.pointerPressed(239, 399);
		menu.pointerReleased(239, 399);
		assertEquals(menu.MENU_STATE, menu.state);
	}

	@Test
	public void aboutWrapsOverItsRows() throws Exception {
		MenuCanvas menu = Game.menu();
		select(menu, 4);
		AboutScreen about = (AboutScreen) Game.get(menu, "aboutScreen");
		// Starting from row 1, two downs wrap to 0 and one up wraps to 2, which shows the about
		// screen has three rows.
		about.selected = 1;
		menu.keyPressed(-2);
		menu.keyPressed(-2);
		assertEquals(0, about.selected);
		menu.keyPressed(-1);
		assertEquals(2, about.selected);
		menu.keyPressed(-7);
		assertEquals(menu.MENU_STATE, menu.state);
	}

	@Test
	public void adStripsShowTheServedAdOrFallBack() throws Exception {
		MenuCanvas menu = Game.menu();
		// Waits until a served ad replaces the house image addImage. Both strips then share that
		// image, and its link is a localhost URL.
		Game.await(() -> MenuCanvas.adImage != menu.addImage);
		assertNotSame(menu.addImage, MenuCanvas.adImage);
		assertSame(MenuCanvas.adImage, MenuCanvas.bottomAdImage);
		assertTrue(MenuCanvas.adUrl.startsWith("http://localhost/"));

		// An ad error puts back the house image and the house link.
		menu.adsReceivedError(-1);
		assertSame(menu.addImage, MenuCanvas.adImage);
		assertEquals("http://www.gamestudio.example/", MenuCanvas.adUrl);

		// A reply with a link but a null image still falls back: the bottom strip gets the house
		// image and more-games gets the house link.
		Vector noImage = new Vector();
		noImage.addElement(null);
		noImage.addElement("http://localhost/none");
		menu.adsReceived(noImage);
		assertSame(menu.addImage, MenuCanvas.bottomAdImage);
		assertEquals("http://www.gamestudio.example/", MenuCanvas.moreGamesUrl);

		// With no ad at all, the menu's timer puts the house ad back. Right after a refresh has
		// answered, the next is more than a second away.
		Game.await(() -> MenuCanvas.adImage != menu.addImage);
		MenuCanvas.adImage = null;
		// The first wait above lets a served ad come back after the fallbacks, so the null set
		// here is filled by the timer's house ad.
		Game.await(() -> MenuCanvas.adImage != null);
		assertSame(menu.addImage, MenuCanvas.adImage);
	}

	@Test
	public void anotherScreenSizeIgnoresKeysUntilItIsBack() throws Exception {
		MenuCanvas menu = Game.menu();
		Game.set(menu, "selectedMenu", 1);
		// At 400x240 the menu ignores -2 and stays on item 1. Back at 240x400 the same key moves
		// it to 2.
		menu.sizeChanged(400, 240);
		menu.keyPressed(-2);
		assertEquals(1, Game.getInt(menu, "selectedMenu"));
		menu.sizeChanged(240, 400);
		menu.keyPressed(-2);
		assertEquals(2, Game.getInt(menu, "selectedMenu"));

		RaceCanvas race = Game.race();
		race.sizeChanged(400, 240);
		// In the race -6 toggles pause, and the splash sprite's frame shows the result: 1 while
		// playing, 0 while paused. At the odd size the key is ignored and the frame stays 1, and
		// once back the key turns it to 0.
		race.keyPressed(-6);
		assertEquals(1, SplashCanvas.sprite.getFrame());
		race.sizeChanged(240, 400);
		race.keyPressed(-6);
		assertEquals(0, SplashCanvas.sprite.getFrame());
	}
}
