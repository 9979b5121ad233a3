package prideLix;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void startScreenThenSplashThenMenu() throws Exception {
		Game.start();
		Game.await(() -> Game.current() instanceof OptionsScreen);
		assertTrue(Game.current() instanceof OptionsScreen);

		((OptionsScreen) Game.current()).keyPressed(-7);
		// The right soft key on the start screen goes on to the splash.
		Game.await(() -> Game.current() instanceof SplashCanvas);
		SplashCanvas splash = (SplashCanvas) Game.current();
		// On the last frame, where the press prompt shows, even a double press goes on.
		Game.await(() -> Game.getInt(splash, "frameCounter") == 11);
		splash.keyPressed(-5);
		splash.keyPressed(-5);
		Game.await(() -> Game.current() instanceof MenuCanvas);
		assertTrue(Game.current() instanceof MenuCanvas);
	}
}
