/*
 * Five-frame burst effect that plays through once and then hides itself. loadImage and
 * createSprite must run before the other methods. activate marks the effect active, and animate
 * steps the frames until the last one, then hides the sprite and clears the flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import prideLix.RaceCanvas;
import prideLix.SplashCanvas;

public final class Sparkle {
	private RaceCanvas canvas;
	private Image image;
	private Sprite sprite;
	private boolean active;

	public Sparkle(RaceCanvas canvas) {
		this.canvas = canvas;
		active = false;
	}

	public final void loadImage() {
		try {
			// With a 240-pixel screen, (int)(240 × 0.1708) = 40, times 5 gives 200, so there are
			// five frames 40 pixels wide.
			int w = 5*(int) (canvas.screenWidth * 0.1708333333333333);
			int h = (int) (canvas.screenHeight * 0.065625);
			
			image = SplashCanvas.scaleImage(Image
					.createImage("/res/items/blast/sparkle.png"), w, h);
		} catch (Exception e) {
			System.out.println("Exception in loading Sparkle " + e);
		}
	}

	public final void createSprite() {
		sprite = new Sprite(image, image.getWidth() / 5, image.getHeight());
	}

	public final Sprite getSprite() {
		return sprite;
	}

	public final void activate(boolean on) {
		active = true;
	}

	public final boolean isActive() {
		return active;
	}

	public final void animate() {
		// Frame 4 is the last of the five. After the reset to 0, nextFrame still runs, so the
		// sprite is left on frame 1. This class never makes the sprite visible again.
		if (sprite.getFrame() == 4) {
			sprite.setFrame(0);
			sprite.setVisible(false);
			active = false;
		}
		sprite.nextFrame();
	}

	public final void paint(Graphics g) {
		sprite.paint(g);
	}
}
