/*
 * Animated coin: loads one image holding five frames side by side and cuts it into a five-frame
 * sprite. The sprite starts at the top of a lane, moves down by a given step and cycles its
 * frames. Call loadImage and then createSprite before any other method, because they all use the
 * sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import prideLix.RaceCanvas;
import prideLix.SplashCanvas;

public final class Coin {

	private RaceCanvas canvas;
	private Image image;
	private Sprite sprite;

	public Coin(RaceCanvas canvas) {
		this.canvas = canvas;
		canvas.getHeight();
		System.out.println("coinconstructor.............");

	}

	public final void loadImage() {
		try {
			// The width is five frame widths: on a 240-pixel canvas, (int)(240 × 0.1042) = 25,
			// times 5 gives 125, so each frame is 25 pixels wide.
			int w = 5*(int) (canvas.getWidth() * 0.10416666666666669);
			int h = (int) (canvas.getHeight() * 0.084375);
			
			image = SplashCanvas.scaleImage(
					Image.createImage("/res/items/blast/coin.png"), w, h);
		} catch (Exception e) {
			System.out.println("Exception loading Coin " + e);
		}
	}

	public final void createSprite() {
		// Because w is a multiple of five, the division is exact as long as the scaled image keeps
		// that width.
		sprite = new Sprite(image, image.getWidth() / 5, image.getHeight());
	}

	/**
	 * The y coordinate is always 0, and only trackX sets the column.
	 */
	public final void placeAtTop(int trackX, int height) {
		sprite.setPosition(trackX,  0 );
	}

	public final void setVisible(boolean visible) {
		sprite.setVisible(visible);
	}

	public final Sprite getSprite() {
		return sprite;
	}

	public final void moveDown(int screenHeight,int moveStep) {
		sprite.move(0, moveStep);
	}

	public final void paint(Graphics g) {
		sprite.paint(g);
	}

	public final void animate() {
		// Sprite.nextFrame wraps from the last frame back to the first, so the five frames loop.
		sprite.nextFrame();
	}

}
