/*
 * Checks the exit screen that menu item 5 opens. Its left soft key (-6) brings back the same menu
 * object, and its right soft key (-7) quits, after which the emulator holds no MIDlet context for
 * the game.
 */
package prideLix;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitScreenGoesBackOrEndsTheGame() throws Exception {
		MenuCanvas menu = Game.menu();
		Game.set(menu, "selectedMenu", 5);
		menu.keyPressed(-5);
		Game.await(() -> Game.current() instanceof OptionsScreen);
		assertTrue(Game.current() instanceof OptionsScreen);

		((OptionsScreen) Game.current()).keyPressed(-6);
		Game.await(() -> Game.current() == menu);
		assertTrue(Game.current() == menu);

		menu.keyPressed(-5);
		Game.await(() -> Game.current() instanceof OptionsScreen);
		((OptionsScreen) Game.current()).keyPressed(-7);
		assertNull(MIDletBridge.getMIDletContext(UltimateDhoomcar.instance));
	}
}
