package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the phone's Sprite, for the emulator only: MicroEmulator's own reads a frame's
 * pixels outside a one-row strip in collidesWith. It stands ahead of MicroEmulator's jar on the
 * class path and stays out of the game's jar. Frames are cut left to right, then top to bottom.
 */
public class Sprite extends Layer {

	private Image image;
	private int columns;
	private int frameCount;
	private int frame;
	private int refX;
	private int refY;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		columns = image.getWidth() / frameWidth;
		frameCount = columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(int index) {
		// This stub keeps any index, unlike MIDP's Sprite, which throws IndexOutOfBoundsException
		// outside 0 to frame count − 1.
		frame = index;
	}

	public final int getFrame() {
		return frame;
	}

	public void nextFrame() {
		frame = (frame + 1) % frameCount;
	}

	private int frameX() {
		return frame % columns * getWidth();
	}

	private int frameY() {
		return frame / columns * getHeight();
	}

	public final void paint(Graphics g) {
		if (isVisible()) {
			g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0,
					getX(), getY(), Graphics.TOP | Graphics.LEFT);
		}
	}

	public void defineReferencePixel(int x, int y) {
		refX = x;
		refY = y;
	}

	public void setRefPixelPosition(int x, int y) {
		setPosition(x - refX, y - refY);
	}

	/**
	 * Visible sprites collide where their frames overlap; at pixel level only where an opaque
	 * pixel of each frame meets at one point.
	 */
	public final boolean collidesWith(Sprite other, boolean pixelLevel) {
		if (!isVisible() || !other.isVisible()) {
			return false;
		}
		int left = Math.max(getX(), other.getX());
		int top = Math.max(getY(), other.getY());
		int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
		int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] mine = overlap(left, top, width, height);
		int[] theirs = other.overlap(left, top, width, height);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The pixels of this frame under a rectangle given in screen coordinates.
	 */
	private int[] overlap(int left, int top, int width, int height) {
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, frameX() + left - getX(),
				frameY() + top - getY(), width, height);
		return pixels;
	}
}
