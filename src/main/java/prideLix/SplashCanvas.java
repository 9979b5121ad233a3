/*
 * Shows the startup screen: it records the real full-screen size in GameConfig, loads images that
 * other screens share through static fields, then animates a progress bar and title image one step
 * per paint. A MenuTickTask is scheduled every 500 ms. A tap or the select key pushes the frame
 * counter past 11, and the next paint then cancels the timer and calls midlet.showMenu. scaleImage
 * is the static resampler the menu also uses for its artwork.
 */
package prideLix;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SplashCanvas extends Canvas {

	private Timer timer;
	private Image logoImage;
	private static Image mainImage;
	private int screenHeight = GameConfig.screenHeight;
	private int screenWidth = GameConfig.screenWidth;
	private int barOffset = 50;
	private int progress = 0;
	private int frameCounter = 0;
	private int barBottomMargin = 80;
	private int progressStep = 4;
	private LinkBanner banner;
	private int linkOffset = 70;
	private UltimateDhoomcar midlet;
	public static Image backImage;
	private boolean orientationOk = true;
	private Image pressImage;
	public static Image pauseImage;
	public static Sprite sprite;

	protected final void sizeChanged(int w, int h) {
		if (w == GameConfig.screenWidth && h == GameConfig.screenHeight) {
			orientationOk = true;
		} else {
			orientationOk = false;
		}
	}

	public SplashCanvas(UltimateDhoomcar midlet) {
		setFullScreenMode(true);
		// GameConfig's size must be set here before the menu is built, because MenuCanvas copies
		// it into its fields and its sizeChanged compares against it. A load exception leaves the
		// failing image and those after it null.
		screenHeight = getHeight();
		screenWidth = getWidth();
		GameConfig.screenWidth = screenWidth;
		GameConfig.screenHeight = screenHeight;
		banner = new LinkBanner();
		this.midlet = midlet;

		try {
			System.out.println("before loading");
			logoImage = scaleImage(Image.createImage("/res/logo.png"),
					(int) (screenWidth * 0.4), (int) (screenHeight * 0.15));
			System.out.println("before loading2");
			mainImage = Image.createImage("/res/main.png");
			backImage = scaleImage(Image.createImage("/res/back.png"),
					(int) (screenWidth * 0.12583333333333335),
					(int) (screenHeight * 0.12625));
			pressImage = scaleImage(Image.createImage("/res/press.png"),
					screenWidth, (int) (screenHeight * 0.09375));
			pauseImage = scaleImage(Image.createImage("/res/pause.png"),
					2 * (int) (screenWidth * 0.12583333333333335),
					(int) (screenHeight * 0.12625));
		} catch (Exception e) {
		}
		startTimer();
	}

	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
			// The first tick comes after 10 ms.
			timer.schedule(new MenuTickTask(this), 10, 500);
		}
	}
	/**
	 * Resamples source to destSizeX by destSizeY with bilinear filtering in 1/16-pixel fixed
	 * point, and returns an image that keeps alpha.
	 */
	public static Image scaleImage(Image source, int destSizeX, int destSizeY) {

		int srcSizeX, srcSizeY;
		int srcPixels[], dstPixels[];
		int i, j, k, x;
		int a, r, g, b, w1, w2;
		int al, ar, ag, ab, pixelWeight, pix, pixA;

		srcSizeX = source.getWidth();
		srcSizeY = source.getHeight();
		srcPixels = new int[srcSizeX * srcSizeY];
		dstPixels = new int[destSizeX * destSizeY];
		source.getRGB(srcPixels, 0, srcSizeX, 0, 0, srcSizeX, srcSizeY);

		int xD[], yD[];
		x = 0;
		// xD holds, for each destination column, the source position of its centre in sixteenths,
		// moved back half a pixel and clamped to 0..(srcSizeX-1)*16. j runs through odd multiples
		// of srcSizeX, so x = 8*(2i+1)*srcSizeX/destSizeX - 8; for 4 to 2 columns this gives 8 and
		// 40, which are source columns 0.5 and 2.5.
		k = srcSizeX;
		i = (x << 1) + 1;
		j = i * k;
		xD = new int[destSizeX];
		x = k = (k - 1) << 4;
		for (i = 0; i < destSizeX; i++) {
			x = (j << 3) / destSizeX - 8;

			if (x < 0)
				x = 0;
			else if (x > k)
				x = k;
			xD[i] = x;
			j += srcSizeX << 1;
		}

		x = 0;

		// Rows use the same computation into yD.
		k = srcSizeY;
		i = (x << 1) + 1;
		j = i * k;
		yD = new int[destSizeY];
		x = k = (k - 1) << 4;
		for (i = 0; i < destSizeY; i++) {
			x = (j << 3) / destSizeY - 8;

			if (x < 0)
				x = 0;
			else if (x > k)
				x = k;
			yD[i] = x;
			j += srcSizeY << 1;
		}

		int val[] = new int[2];
		int valY[] = new int[2];
		int val2[] = new int[2];
		int val2Y[] = new int[2];

		for (int ly = 0; ly < destSizeY; ly++) {
			// The integer part picks the row and the fraction f weights it and the next row by
			// 16-f and f; when f is 0 the second row repeats the first and its zero weight makes
			// the loop skip it. yD 40 gives row 2 with weights 8 and 8.
			valY[0] = (yD[ly] >>> 4);
			val2Y[1] = (yD[ly] & 0xf);
			val2Y[0] = 16 - val2Y[1];
			valY[1] = val2Y[1] == 0 ? valY[0] : (valY[0] + 1);

			for (int lx = 0; lx < destSizeX; lx++) {

				// Evaluate pixel value

				al = 0;
				ar = 0;
				ag = 0;
				ab = 0;
				val[0] = (xD[lx] >>> 4);
				val2[1] = (xD[lx] & 0xf);
				val2[0] = 16 - val2[1];

				val[1] = val2[1] == 0 ? val[0] : (val[0] + 1);

				pixelWeight = 0;

				// Process surrounding pixels

				for (int u = 0; u < 2; u++) {
					for (int v = 0; v < 2; v++) {

						// Each neighbour adds up to 256 to pixelWeight even when transparent, so
						// alpha averages over all of them, while colour sums are weighted by
						// weight times alpha and divided by al, so transparent neighbours add
						// nothing to the colour.
						if (val2Y[u] == 0 || val2[v] == 0)
							continue;

						int ww = val2[v] * val2Y[u];

						pixelWeight += ww;

						pix =
							srcPixels[val[v] + valY[u] * source.getWidth()];

						pixA = (pix >>> 24);
						if (pixA == 0) // ignore totally transparent pixels
							continue;

						w2 = pixA * ww;
						al += w2;

						w1 = (pix >>> 16) & 0xff;
						ar += w2 * w1;
						w1 = (pix >>> 8) & 0xff;
						ag += w2 * w1;
						w1 = (pix) & 0xff;
						ab += w2 * w1;
					}
				}

				// When every contributing neighbour is fully transparent the result is transparent
				// black.
				if (al > 0) {
					a = al / pixelWeight;
					r = ar / al;
					g = ag / al;
					b = ab / al;
				} else {
					a = r = g = b = 0;
				}

				// combine pixel

				dstPixels[lx + ly * destSizeX] = a << 24 | r << 16 | g << 8 | b;

			}
		}

		return Image.createRGBImage(dstPixels, destSizeX, destSizeY, true);
	}
	public final void paint(Graphics g) {

		g.setColor(255, 255, 255);

		g.fillRect(0, 0, screenWidth, screenHeight);
		// This branch returns before frameCounter advances, so the sequence pauses until the size
		// is restored.
		if (!orientationOk) {

			g.setColor(25, 25, 25);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", getWidth() / 2, 55,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("is not supported", getWidth() / 2, 75,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please switch back to", getWidth() / 2, 95,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("previous screen orientation", getWidth() / 2, 115,
					Graphics.HCENTER | Graphics.TOP);
			return;
		}

		g.drawImage(logoImage, screenWidth / 2,
				screenHeight / 2 - 2 * logoImage.getHeight(),
				Graphics.HCENTER | Graphics.TOP);

		g.setColor(255, 0, 0);

		// The outline is 100 pixels wide starting 50 left of centre, and the fill is progress*5,
		// so progress 20 fills it exactly.
		g.fillRect(screenWidth / 2 - barOffset, screenHeight - barBottomMargin,
				progress * 5, 5);

		g.setColor(0, 0, 0);

		g.drawRect(screenWidth / 2 - barOffset, screenHeight - barBottomMargin,
				100, 5);

		g.setColor(0, 0, 0);

		banner.drawLink(g, "www.gamestudio.example", screenWidth / 2, screenHeight
				- linkOffset, 5, 6);

		// Frames 0 to 5 advance the bar by 4 each, reaching 20. Frames 6 to 10 show the main
		// image, and frame 11 adds the press prompt. The counter stops at 11, so only a tap or the
		// select key takes it to 12 or past.
		if (frameCounter >= 6) {
			if (frameCounter > 5 && frameCounter <= 10) {
				g.drawImage(scaleImage(mainImage, screenWidth, screenHeight),
						screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);

			} else if (frameCounter == 11) {
				g.drawImage(scaleImage(mainImage, screenWidth, screenHeight),
						screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(pressImage, screenWidth - pressImage.getWidth(),
						screenHeight - pressImage.getHeight(), Graphics.TOP
								| Graphics.LEFT);
			} else if (frameCounter >= 12) {
				// From frame 12 on the timer is cancelled before the hand-over, so no further ticks
				// repaint this canvas.
				if (frameCounter > 11) {

					if (timer != null) {
						timer.cancel();
						timer = null;
					}

					midlet.showMenu();
				}
			}

		} else {
			if (progress < 20) {
				progress += progressStep;
			}
		}

		if (frameCounter < 11) {
			frameCounter++;
		}
	}

	protected final void pointerPressed(int x, int y) {
		// The MIDlet exits only when both width and height differ from GameConfig; otherwise each
		// tap advances frameCounter, so taps in the first six frames skip bar steps.
		if (screenWidth != GameConfig.screenWidth
				&& screenHeight != GameConfig.screenHeight) {
			midlet.notifyDestroyed();

		} else {
			frameCounter++;
		}
	}

	protected final void keyPressed(int keyCode) {
		if (screenWidth != GameConfig.screenWidth
				&& screenHeight != GameConfig.screenHeight) {
			midlet.notifyDestroyed();

		} else {
			// Only the select key advances the splash; other keys are ignored.
			switch (keyCode) {
			case -5:
				frameCounter++;
				break;
			default:
				return;
			}
		}
	}

	public final void refresh() {
		// Because paint advances frameCounter, each call moves the splash on by one step.
		repaint();
		serviceRepaints();
	}

}
