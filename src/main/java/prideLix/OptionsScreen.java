package prideLix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The start and exit screen: the current ad, centred, over two soft-key labels. Select, or a tap
 * on the ad, opens the ad's link. At the start either soft key goes on to the splash; at the exit
 * the right one quits and the left one goes back to the menu.
 */
public final class OptionsScreen extends Canvas {

	private UltimateDhoomcar midlet;
	private boolean atStart;
	private Font font = Font.getDefaultFont();

	public OptionsScreen() {
		setFullScreenMode(true);
	}

	final void init(UltimateDhoomcar m, boolean start) {
		midlet = m;
		atStart = start;
	}

	protected final void paint(Graphics g) {
		g.setColor(25, 25, 25);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(MenuCanvas.adImage, getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(255, 255, 255);
		g.setFont(font);
		g.drawString(atStart ? "Skip" : "Back", 5, getHeight() - 5,
				Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(atStart ? "Continue" : "Exit", getWidth() - 5,
				getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
	}

	protected final void keyPressed(int keyCode) {
		// Select opens the ad's link on both screens and is tested before the soft keys.
		if (keyCode == -5) {
			midlet.iOpenUrl(MenuCanvas.adUrl);
		} else if (atStart && (keyCode == -6 || keyCode == -7)) {
			midlet.showScreen();
		} else if (keyCode == -7) {
			midlet.quit();
		} else if (keyCode == -6) {
			midlet.showMenu();
		}
	}

	/**
	 * At the exit a tap acts only on the ad or on a label: the labels' row is split at the middle.
	 */
	protected final void pointerPressed(int x, int y) {
		Image ad = MenuCanvas.adImage;
		// The ad is drawn centred, so a hit is within half its size of the screen centre on each
		// axis.
		if (Math.abs(x - getWidth() / 2) <= ad.getWidth() / 2
				&& Math.abs(y - getHeight() / 2) <= ad.getHeight() / 2) {
			keyPressed(-5);
		} else if (atStart) {
			// At the start a tap anywhere outside the ad goes on, as the right soft key does.
			keyPressed(-7);
		} else if (y >= getHeight() - font.getHeight() - 10) {
			keyPressed(x < getWidth() / 2 ? -6 : -7);
		}
	}
}
