/*
 * Runs the game's main menu: five sprite items between a top and a bottom ad strip, with paint and
 * input routed to the help, about or car sub-screen chosen by `state`. One index, selectedMenu,
 * drives both highlighting and activation: 0 is the top strip, 1 to 5 are sprites 0 to 4, and 6 is
 * the bottom strip. Keys move that index with wrap-around, taps set it by hit-testing and then
 * fire the select key, and select acts on it. Ad images and their URLs live in static fields that
 * start on the bundled add.png image and are replaced by the AdsListener callbacks.
 */
package prideLix;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdBanner;
import unnamed.AdsListener;

public final class MenuCanvas extends Canvas implements AdsListener {

	/**
	 * These state codes are compared against `state` in paint and in every input handler; only
	 * MENU_STATE draws the sprite menu itself.
	 */
	int MENU_STATE = 1;
	private int helpState = 2;
	private int aboutState = 3;
	private int carState = 4;
	private Timer timer;
	int state = MENU_STATE;
	int screenHeight = GameConfig.screenHeight;
	int screenWidth = GameConfig.screenWidth;
	private int margin = 5;

	/**
	 * menuCount sizes both image arrays, and the selection range reaches one step past it at each
	 * end for the two ad strips (0 and menuCount+1).
	 */
	private static int menuCount = 5;
	private int selectedMenu;
	/**
	 * The two entries decide, in the constructor, whether the top and bottom strips can be reached
	 * by key navigation.
	 */
	private boolean[] menuEnabled = { true, true };
	public static String adUrl = "", moreGamesUrl = "";
	public static Image adImage = null;
	public static Image bottomAdImage = null;
	/**
	 * Static and shared: it is both the gap under the bottom row of sprites and the height of the
	 * tap zones for the ad strips, here and for the about screen.
	 */
	public static int edgeMargin = 0;
	private AdBanner adBanner = null;
	private int firstMenu, lastMenu;
	private Image[] menuImages = new Image[menuCount];
	private static Sprite[] menuSprites = new Sprite[menuCount];
	public UltimateDhoomcar midlet;
	private final HelpScreen helpScreen;
	private final AboutScreen aboutScreen;
	private final CarUnlocker carScreen;
	Image addImage;
	private OptionsScreen optionsScreen;
	private boolean orientationOk = true;

	private static Image backgroundImage;
	public static boolean soundOn;
	public static String carColor;

	/**
	 * Any size other than the one recorded in GameConfig counts as a wrong orientation; paint then
	 * shows only a message and the input handlers return early until the size comes back.
	 */
	protected final void sizeChanged(int w, int h) {
		if (w == GameConfig.screenWidth && h == GameConfig.screenHeight) {
			orientationOk = true;
		} else {
			orientationOk = false;
		}
	}

	public MenuCanvas(UltimateDhoomcar m, PurchaseCanvas purchaseCanvas) {
		super();
		setFullScreenMode(true);
		// Screens up to 320 pixels tall get a 35-pixel edge zone, taller ones 50.
		if (screenHeight <= 320) {
			edgeMargin = 35;
		} else {
			edgeMargin = 50;
		}
		selectedMenu = 1;

		orientationOk = true;

		new LinkBanner();
		optionsScreen = new OptionsScreen();
		midlet = m;
		helpScreen = new HelpScreen(this);

		aboutScreen = new AboutScreen(this);
		carScreen = new CarUnlocker(this, purchaseCanvas);
		adBanner =
			new AdBanner(midlet, GameConfig.appId, getWidth(), getHeight(),
					this, GameConfig.storeName, "false");
		soundOn = true;
		adBanner.start();
		// loadImages must run before layoutMenu, which slices menuImages into sprite frames.
		loadImages();
		boolean first = CarUnlocker.isUnlocked(1);
		boolean second = CarUnlocker.isUnlocked(2);
		boolean third = CarUnlocker.isUnlocked(3);
		// The first of cars 1 to 3 that is both unlocked and the current carType picks "Y", "B" or
		// "G"; anything else, including a selected car that is still locked, falls back to "R".
		if (first && CarUnlocker.carType == 1) {
			carColor = "Y";
		} else if (second && CarUnlocker.carType == 2) {
			carColor = "B";
		} else if (third && CarUnlocker.carType == 3) {
			carColor = "G";
		} else {
			carColor = "R";
		}

		layoutMenu();

		// Both strips start on the fallback image until adsReceived or adsReceivedError replaces
		// them.
		adImage = bottomAdImage = addImage;
		moreGamesUrl = "http://www.gamestudio.example/";
		adUrl = "http://www.gamestudio.example/";
		startTimer();
		// With both entries of menuEnabled true, firstMenu is 0 and lastMenu is 6, so key
		// navigation includes both strips.
		if (menuEnabled[0]) {
			firstMenu = 0;
		} else {
			firstMenu = 1;
		}
		if (menuEnabled[1]) {
			lastMenu = menuCount + 1;
		} else {
			lastMenu = menuCount;
		}
	}

	private void startTimer() {
		// The null check keeps a second call from scheduling another task; GameUpdateTask first
		// runs after 5 seconds and then every 50 ms.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new GameUpdateTask(this), 5000, 50);
		}

	}

	public final void refreshAds() {
		adBanner.start();
	}

	public final void adsReceived(Vector ads) {
		// The first vector element is taken as the image and the second as its URL, and the same
		// pair feeds both strips; a null image puts that strip back on the fallback image and
		// default URL.
		adImage = (Image) ads.elementAt(0);
		adUrl = (String) ads.elementAt(1);
		bottomAdImage = (Image) ads.elementAt(0);
		moreGamesUrl = (String) ads.elementAt(1);
		if (adImage == null) {
			adImage = addImage;
			adUrl = "http://www.gamestudio.example/";
		}
		if (bottomAdImage == null) {
			bottomAdImage = addImage;
			moreGamesUrl = "http://www.gamestudio.example/";
		}

	}

	public final void adsReceivedError(int error) {
		try {
			// On any error both strips revert to the fallback image and the default URL.
			bottomAdImage = adImage = addImage;
			adUrl = "http://www.gamestudio.example/";
			moreGamesUrl = "http://www.gamestudio.example/";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadImages() {
		try {
			addImage = SplashCanvas.scaleImage(Image.createImage("/res/add.png"), (int) (screenWidth * 0.75), (int) (screenHeight * 0.125));
			// Item 2, the sound toggle, is loaded four frames wide and the others two frames wide;
			// the frame width is truncated before multiplying, so every frame matches. On 240x320,
			// (int)(240*0.1358...) is 32, giving strips 64 or 128 wide and 43 tall. An exception
			// is printed and ends loading at the failing image.
			for (int i = 0; i < menuCount; i++) {
				if (i == 2) {
					menuImages[i] =
						SplashCanvas.scaleImage(Image.createImage("/res/menu/"
								+ i + ".png"), (int) (screenWidth * 0.13583333333333333) * 4,
								(int) (screenHeight * 0.13625));
				} else {
					menuImages[i] =
						SplashCanvas.scaleImage(Image.createImage("/res/menu/"
								+ i + ".png"), (int) (screenWidth * 0.13583333333333333) * 2,
								(int) (screenHeight * 0.13625));
				}
			}
			backgroundImage =
				SplashCanvas.scaleImage(Image.createImage("/res/background.png"), screenWidth, screenHeight);

			carScreen.load();

		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	private void layoutMenu() {
		carScreen.layout();
		for (int i = 0; i < menuCount; i++) {
			if (i == 2) {
				// Sprite 2 is cut into four frames and the others into two, matching the strip
				// widths from loadImages.
				menuSprites[i] =
					new Sprite(menuImages[i], menuImages[i].getWidth() / 4,
							menuImages[i].getHeight());
			} else {
				menuSprites[i] =
					new Sprite(menuImages[i], menuImages[i].getWidth() / 2,
							menuImages[i].getHeight());
			}
		}

		// Sprite 0 is centred with its bottom on the middle line; sprites 1 and 2 sit 2*margin
		// below it, one ending and one starting a frame width from centre; sprites 3 and 4 take
		// the bottom corners above the edge zone. On 240x320 with 32x43 frames: (104,117),
		// (56,170), (152,170), (5,237), (203,237).
		menuSprites[0]
				.setPosition(
						(screenWidth - menuSprites[0].getWidth()) / 2,
						(((screenHeight / 2) - menuSprites[0].getHeight())));

		menuSprites[1]
				.setPosition((screenWidth / 2) - (2 * menuSprites[1].getWidth()),
						(menuSprites[0].getY() + menuSprites[0].getHeight())
								+ (2 * margin));

		menuSprites[2].setPosition(screenWidth / 2 + menuSprites[1].getWidth(),
				(menuSprites[0].getY() + menuSprites[0].getHeight())
						+ (2 * margin));

		menuSprites[3].setPosition(margin, screenHeight - edgeMargin - margin
				- menuSprites[1].getHeight());

		menuSprites[4].setPosition(screenWidth - margin
				- menuSprites[1].getWidth(), screenHeight - edgeMargin - margin
				- menuSprites[1].getHeight());
	}

	public final void paint(Graphics g) {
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

		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		try {
			// A 2-pixel yellow line marks a selected strip: under the top strip at y 40 for index
			// 0, over the bottom strip for index menuCount+1. Any exception while drawing the
			// strips is swallowed so the menu items still paint.
			if (selectedMenu == 0) {
				g.setColor(246, 234, 46);
				g.fillRect(0, 40, screenWidth, 2);
			}
			if (selectedMenu == menuCount + 1) {
				g.setColor(246, 234, 46);
				g.fillRect(0, screenHeight - 2 - 40, screenWidth, 2);
			}
			g.drawImage(bottomAdImage, screenWidth / 2, screenHeight - 40,
					Graphics.TOP | Graphics.HCENTER);
			g.drawImage(adImage, (screenWidth / 2), 40, Graphics.BOTTOM
					| Graphics.HCENTER);
		} catch (Exception e) {
		}

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 255);
		if (state == MENU_STATE) {
			for (int i = 0; i < menuCount; i++) {
				// Sprite i is highlighted when selectedMenu is i+1; the sound item shows frame 1
				// with sound on and frame 3 with it off, the others frame 1.
				if (selectedMenu == i + 1) {
					if (i == 2) {
						if (soundOn) {
							menuSprites[selectedMenu - 1].setFrame(1);
						} else {
							menuSprites[selectedMenu - 1].setFrame(3);
						}

					} else {
						menuSprites[selectedMenu - 1].setFrame(1);
					}
				} else if (i == 2 && soundOn == false) {
					// This keeps the sound-off frame showing while another item or an ad strip is
					// highlighted. Each sprite is reset to frame 0 after painting, so the
					// frames must be set again on every paint.
					menuSprites[2].setFrame(2);
				}
				menuSprites[i].paint(g);
				menuSprites[i].setFrame(0);
			}
		} else if (state == helpState) {
			helpScreen.paint(g);
		} else if (state == aboutState) {
			aboutScreen.paint(g);
		} else if (state == carState) {
			carScreen.paint(g);
		}
	}

	public final void refresh() {
		// serviceRepaints blocks until the queued paint has run, so the new frame is drawn before
		// the caller continues.
		repaint();
		serviceRepaints();
	}

	protected final void keyPressed(int keyCode) {
		if (!orientationOk) {
			return;
		}
		if (state == MENU_STATE) {
			System.out.println("selectedMenu =" + selectedMenu);
			switch (keyCode) {
			// Code -2 steps forward and -1 back through firstMenu..lastMenu, wrapping at either
			// end; from 6, -2 gives 0.
			case -2:
				selectedMenu++;
				if (selectedMenu > lastMenu) {
					selectedMenu = firstMenu;
				}
				break;
			case -1:
				selectedMenu--;
				if (selectedMenu < firstMenu) {
					selectedMenu = lastMenu;
				}
				break;
			// Select acts on the index: 0 opens the more-games URL, 1 the car screen, 2 help, 3
			// toggles soundOn, 4 about, 5 hands the display to the options screen, 6 opens the ad
			// URL.
			case -5:
				if (selectedMenu == 0)
					openMoreGames();
				else if (selectedMenu == 1)
					state = carState;

				else if (selectedMenu == 2) {
					System.out.println("SOUND    " + soundOn);
					state = helpState;
				} else if (selectedMenu == 3) {
					if (soundOn) {
						soundOn = false;
						menuSprites[selectedMenu - 1].setFrame(2);
						System.out.println("111111111111111111 " + soundOn);
					} else {
						soundOn = true;
						System.out.println("222222222222222 " + soundOn);
					}
				} else if (selectedMenu == 4)
					state = aboutState;
				else if (selectedMenu == 5) {
					optionsScreen.init(midlet, false);
					Display.getDisplay(midlet).setCurrent(optionsScreen);
				} else if (selectedMenu == 6)
					openAdLink();

				break;
			}
		} else if (state == helpState) {
			helpScreen.keyPressed(keyCode);
		} else if (state == aboutState)
			aboutScreen.keyPressed(keyCode);
		else if (state == carState)
			carScreen.keyPressed(keyCode);

		// Every key ends with a synchronous repaint, including keys forwarded to a sub-screen.
		refresh();
	}

	private void openMoreGames() {
		try {
			// The URL is handed to the device; an exception is only printed and the menu stays as
			// it was.
			midlet.platformRequest(moreGamesUrl);
		} catch (Exception e) {
			System.out.println("Add");
		}
	}

	private void openAdLink() {
		try {
			midlet.platformRequest(adUrl);
		} catch (Exception e) {
			System.out.println("Add");
		}
	}

	public final void startRace() {
		midlet.startRace();
	}

	public final void advanceLoading() {
		carScreen.advanceLoading();
	}

	public static boolean isSoundOn() {
		if (soundOn) {
			return true;
		}
		return false;
	}

	protected final void pointerPressed(int x, int y) {
		if (!orientationOk) {
			return;
		}
		if (state == MENU_STATE) {
			// The edge zones select a strip; elsewhere each sprite's box, grown by margin on every
			// side, is tested and the last match wins. A tap that hits nothing keeps the old
			// selection, which is still activated through keyPressed(-5).
			if (y < edgeMargin)
				selectedMenu = 0;
			else if (y >= screenHeight - edgeMargin)
				selectedMenu = menuCount + 1;
			else {
				for (int i = 0; i < menuCount; i++) {
					if (x >= (menuSprites[i].getX() - margin)
							&& x <= (menuSprites[i].getX() + menuSprites[i]
									.getWidth()) + margin
							&& y >= (menuSprites[i].getY() - margin)
							&& y <= (menuSprites[i].getY()
									+ menuSprites[i].getHeight() + margin)) {
						selectedMenu = i + 1;
					}
				}
			}
			keyPressed(-5);
		} else if (state == helpState) {
			// touches on the ad strips are only logged here
			if (y < edgeMargin) {
				System.out.println("Top ADS");
			} else if (y >= helpScreen.canvasHeight - edgeMargin) {
				System.out.println("Bottum ADS");
			}
		} else if (state == aboutState) {
			if (y < edgeMargin) {
				// A press in the about screen only sets its selection: 0 in the top zone, 2 in the
				// bottom zone left of the back image's width from the right edge, 1 in a band one
				// font line plus 5 pixels tall above the bottom zone.
				aboutScreen.selected = 0;
			} else if (y > aboutScreen.screenHeight - edgeMargin
					&& x < aboutScreen.screenWidth - SplashCanvas.backImage.getWidth()) {
				aboutScreen.selected = 2;
			} else if (y >= aboutScreen.screenHeight - edgeMargin
					- (aboutScreen.font.getHeight() + 5)
					&& y < aboutScreen.screenHeight - edgeMargin) {
				aboutScreen.selected = 1;
			}
		}

		else if (state == carState)

		{
			carScreen.pointerPressed(x, y);

		}
		refresh();
	}

	protected final void pointerReleased(int x, int y) {
		if (!orientationOk) {
			return;
		}
		// The menu acts on the press alone; releases are forwarded only to the sub-screens, with
		// help and about receiving them as presses.
		if (state == MENU_STATE) {

		} else if (state == helpState) {
			helpScreen.pointerPressed(x, y);
		} else if (state == aboutState) {
			aboutScreen.pointerPressed(x, y);
		} else if (state == carState) {
			carScreen.pointerReleased(x, y);
		}
		refresh();
	}

	protected final void pointerDragged(int x, int y) {
		if (!orientationOk) {
			return;
		}
		refresh();
	}
}
