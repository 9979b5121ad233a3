/*
 * Obstacle sprite that falls down the screen, faster as the score rises, and reappears above the
 * screen in one of three lanes. loadImage picks a numbered image, createSprite wraps it as a
 * single-frame sprite, and then moveDown, respawn and paint act on that sprite.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import prideLix.RaceCanvas;
import prideLix.SplashCanvas;

public final class Hurdle {

	private RaceCanvas canvas;
	private int moveStep;
	private Image image;
	private Sprite sprite;
	public Hurdle(RaceCanvas canvas, int speed) {
		this.canvas = canvas;
		canvas.getWidth();
		// The base step is one fortieth of screenHeight, for example 8 pixels on a 320-pixel
		// screen.
		moveStep = canvas.screenHeight  / 40;
	}

	public final void loadImage(int index) {
		try {
			int w = (int) (canvas.screenWidth * 0.14166666666666666);
			int h = (int) (canvas.screenHeight * 0.23125);
			// The index is used in the resource name, so index 2 loads bike-2.png.
			image = SplashCanvas.scaleImage(Image
					.createImage("/res/items/hurdle/bike-" + index + ".png"), w, h);

		} catch (Exception e) {
			System.out.println("Exception in loading Truck" + e);
		}
	}

	public final void createSprite() {
		sprite = new Sprite(image, image.getWidth(), image.getHeight());
	}

	public final void hide(boolean forReset) {
		sprite.setVisible(false);
	}

	public final Sprite getSprite() {
		return sprite;
	}

	public final void moveDown() {
		// Each score band of 100 adds one pixel to the step, except 600 to 800, which shares +6.
		// Example: score 250 with base 8 moves 10 pixels.
		if (canvas.score <= 100)
			sprite.move(0, moveStep);
		else if (canvas.score > 100 && canvas.score <= 200)
			sprite.move(0, moveStep + 1);
		else if (canvas.score > 200 && canvas.score <= 300)
			sprite.move(0, moveStep + 2);
		else if (canvas.score > 300 && canvas.score <= 400)
			sprite.move(0, moveStep + 3);
		else if (canvas.score > 400 && canvas.score <= 500)
			sprite.move(0, moveStep + 4);
		else if (canvas.score > 500 && canvas.score <= 600)
			sprite.move(0, moveStep + 5);
		else if (canvas.score > 600 && canvas.score <= 800)
			sprite.move(0, moveStep + 6);
		else
			sprite.move(0, moveStep + 7);
	}

	public final void respawn(int laneDistance) {
		Random r = new Random();
		// Three lane x positions: on a 240-wide screen these are 60, 110 and 150.
		int trackX[] = { canvas.screenWidth / 3 - 20,
				(canvas.screenWidth / 2 - 10),
				(2 * canvas.screenWidth / 3 - 10) };
		int index = r.nextInt(3);
		// A y of minus the sprite height puts it fully above the top edge, so it slides into view.
		sprite.setPosition(trackX[index], -sprite.getHeight());
	}

	public final void paint(Graphics g) {
		sprite.paint(g);
	}
}
