/*
 * Loads four scaled bike frames into static images and picks one of four public sprites by the
 * selected car colour. This class never assigns the sprites, so they must be set before
 * getCurrentSprite or setPosition is called.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import prideLix.MenuCanvas;
import prideLix.RaceCanvas;
import prideLix.SplashCanvas;

public final class Bike {
	private RaceCanvas canvas;
	public static Image frame0, frame1, frame2, frame3;
	public int moveStep;
	public Sprite greenSprite, yellowSprite, blueSprite, normalSprite;

	public Bike(RaceCanvas canvas) {
		this.canvas = canvas;
	}

	public final void loadImages() {
		try {
			// The width is nine times a fraction of screenWidth: with 240 this is 9 × 34 = 306,
			// while the height is 0.23125 of screenHeight.
			int w = 9*(int) (canvas.screenWidth * 0.14166666666666666);
			int h = (int) (canvas.screenHeight * 0.23125);
			// One fortieth of the canvas width, for example 6 pixels on a 240-pixel screen.
			moveStep = canvas.getWidth() / 40;

			frame0 = SplashCanvas.scaleImage(
					Image.createImage("/res/items/bike/bike_0.png"), w, h);
			frame1 = SplashCanvas.scaleImage(
					Image.createImage("/res/items/bike/bike_1.png"), w, h);
			frame2 = SplashCanvas.scaleImage(
					Image.createImage("/res/items/bike/bike_2.png"), w, h);
			frame3 = SplashCanvas.scaleImage(
					Image.createImage("/res/items/bike/bike_3.png"), w, h);

		} catch (Exception e) {

			System.out.println("Exception in loading Car " + e);
		}
	}

	public final Sprite getCurrentSprite() {
		// "R" and any unrecognised colour fall through to normalSprite.
		if (MenuCanvas.carColor.equals("G"))
			return greenSprite;
		else if (MenuCanvas.carColor.equals("B"))
			return blueSprite;
		else if (MenuCanvas.carColor.equals("Y"))
			return yellowSprite;
		return normalSprite;
	}

	public final void setPosition(int x, int y) {
		// Only the sprite for the current colour moves, so changing the colour switches which
		// sprite is placed.
		getCurrentSprite().setPosition(x, y);
	}
}
