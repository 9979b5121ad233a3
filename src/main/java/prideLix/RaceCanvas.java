/*
 * Runs one race session on a full-screen canvas, with a scrolling background, a steerable car,
 * three falling traffic obstacles, up to six falling pickups and a bonus sparkle. A Timer asks for
 * a repaint every 50 ms, and paint both draws the scene and, while the play flags allow, moves the
 * game forward one step: car frame animation, steering, checkCollisions, updateTraffic,
 * spawnPickups, then the health check. Key and pointer handlers only set flags such as steerLeft,
 * steerRight, paused, playing and selection, which the next paint reads. Static fields state,
 * playing, score, paused and gameOver, and the shared SplashCanvas.sprite, are visible to other
 * canvases. The constructor must call loadImages before createSprites and createSprites before
 * resetGame, because sprites are built from loaded images and reset positions those sprites.
 */
package prideLix;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdsStorage;
import unnamed.BackgroundScroller;
import unnamed.Bike;
import unnamed.Coin;
import unnamed.Hurdle;
import unnamed.SoundPlayer;
import unnamed.Sparkle;

public final class RaceCanvas extends Canvas {
	private Timer timer;
	/**
	 * Number of middle selection slots; selection 0 is the top ad bar and optionCount + 1 the
	 * bottom ad bar, so with 1 the middle slot means the race itself.
	 */
	private int optionCount = 1;
	public int screenHeight = GameConfig.screenHeight;
	public int screenWidth = GameConfig.screenWidth;

	/**
	 * 1 means the race has focus; 0 or optionCount + 1 makes drawHud underline an ad bar and makes
	 * the select key open a link.
	 */
	private int selection = 1;
	/**
	 * Wrap bounds for selection; with both wrapFlags true they are 0 and 2, so selection cycles 0,
	 * 1, 2.
	 */
	private int firstSelection;
	private int lastSelection;
	/**
	 * Index 0 allows the top ad slot in the selection range, index 1 the bottom slot.
	 */
	private static boolean[] wrapFlags = { true, true };
	/**
	 * Cleared by sizeChanged when the canvas size differs from GameConfig; paint then shows only a
	 * message and key and pointer input is ignored.
	 */
	private boolean orientationOk = true;
	public static boolean playing = true;
	public static int STATE_GAME = 1;
	private static int STATE_MENU = 2;
	public static int STATE_AD = 3;
	/**
	 * STATE_GAME draws the race; STATE_AD hands painting and input to fullScreenAd. Set to
	 * STATE_AD after a crash when an ad image exists.
	 */
	public static int state = STATE_GAME;
	private int trafficCount = 3;
	private int pickupCount = 6;
	private int frameCounter = 0;
	private UltimateDhoomcar midlet;
	private BackgroundScroller background;
	private Bike car;
	private Hurdle[] traffic;

	private Coin[] pickups;
	private int spawnX;
	private int spawnTimer;
	private int spawnIndex;
	private Sparkle bonus;
	private SoundPlayer sound;
	private AdManager fullScreenAd;
	private int carX;
	private int carY;
	/**
	 * Shared counter with three uses: ready-phase countdown, clock for releasing traffic, and
	 * crash delay before leaving the race.
	 */
	private int stateTimer;
	/**
	 * Starts at screenHeight / 4 and the bar is drawn at twice this height, so a full bar fills
	 * the screenHeight / 2 outline.
	 */
	private int health;
	/**
	 * Health lost per frame the car overlaps traffic; an escaped pickup costs a quarter of it. At
	 * 320 high: health 80, damage 8, escaped pickup 2.
	 */
	private int damage;
	private int loopIndex;
	private Random random;
	private boolean steerLeft;
	private boolean steerRight;
	private boolean spawning;
	private int roadLeft;
	private int roadRight;
	private int hudHeight;
	private int bottomLimit;
	public static int score;
	private static int highScore = 0;
	private Image gameOverImage;
	private static boolean gameOver;
	private static boolean paused;
	private boolean crashed;
	private boolean readyPhase;
	/**
	 * Which car animation cycle is active: index 0 left, 1 straight, 2 right. Steering in paint
	 * keeps exactly one true.
	 */
	private boolean[] steerState;
	private Image readyImage;
	private Image pauseImage;
	private Image exitImage;
	private Sprite pauseSprite;
	private Font scoreFont;
	private Sprite readySprite;
	public static Image readyBanner;

	RaceCanvas(UltimateDhoomcar midlet) {

		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		trafficCount = 3;
		pickupCount = 6;
		frameCounter = 0;
		traffic = new Hurdle[trafficCount];

		// Sized for six pickups; spawnPickups later lowers pickupCount, so only the first
		// pickupCount slots are spawned and moved.
		pickups = new Coin[pickupCount];

		steerState = new boolean[3];
		setFullScreenMode(true);
		this.midlet = midlet;

		// Screens up to 240 high get the small bold font for the score and game-over numbers,
		// taller ones the large font.
		if (screenHeight <= 240) {
			scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		} else {
			scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		}

		fullScreenAd = new AdManager(this.midlet);
		background = new BackgroundScroller(this);
		car = new Bike(this);
		sound = new SoundPlayer();
		for (int index = 0; index < trafficCount; ++index) {
			traffic[index] = new Hurdle(this, trafficCount);
		}
		for (int j = 0; j < pickupCount; ++j) {
			pickups[j] = new Coin(this);
		}
		bonus = new Sparkle(this);
		// With a flag set, the selection range reaches one step past the middle slot onto that ad
		// bar.
		if (RaceCanvas.wrapFlags[0]) {
			firstSelection = 0;
		} else {
			this.firstSelection = 1;
		}
		if (RaceCanvas.wrapFlags[1]) {
			lastSelection = this.optionCount + 1;
		} else {
			this.lastSelection = this.optionCount;
		}
		loadImages();
		createSprites();
		resetGame();
		// The guard stops a second frame timer being scheduled.
		if (this.timer == null) {
			this.timer = new Timer();
			// Frames are driven by RepaintTask every 50 ms, after a 100 ms delay. The guard keeps a
			// second timer from being scheduled.
			this.timer.schedule(new RepaintTask(this), 100L, 50L);
		}

	}

	public final void layoutCar() {
		// Sprite frames are a ninth of the sheet width (see createSprites), so subtracting a
		// quarter of the frame width places the car just left of the centre line.
		carX = screenWidth / 2 - car.getCurrentSprite().getWidth() / 4;
		// Car row scales with height: 320 gives 200, 640 gives 400. Steering changes only X, and
		// checkCollisions puts Y back to carY.
		carY = 200 * screenHeight / 320;
		car.setPosition(this.carX, this.carY);
		// Frame 3 starts the straight-ahead cycle (3, 4, 5) that paint uses.
		car.getCurrentSprite().setFrame(3);
	}

	/**
	 * Restores the per-race state. readyPhase makes paint show the ready image and hide the car
	 * for about 41 frames before play starts.
	 */
	public final void resetGame() {
		selection = 1;
		readyPhase = true;
		paused = false;
		gameOver = false;
		crashed = false;
		playing = true;
		for (loopIndex = 0; loopIndex < 3; ++this.loopIndex) {
			steerState[loopIndex] = false;
		}
		// Road bounds used for steering limits; at 240 wide they are 15 and 225.
		roadLeft = screenWidth / 8 - 15;
		roadRight = screenWidth - screenWidth / 8 + 15;
		// Reads the ad image height from MenuCanvas, so that image must be loaded before a reset.
		// Touch steering only works between hudHeight and bottomLimit.
		hudHeight = MenuCanvas.adImage.getHeight();
		bottomLimit = screenHeight - MenuCanvas.adImage.getHeight();
		random = new Random();
		background.reset();
		stateTimer = 0;
		// Puts the pause toggle sprite in the bottom-left corner; frame 1 is its running state,
		// which togglePause reads.
		SplashCanvas.sprite.setPosition(0, screenHeight
				- SplashCanvas.pauseImage.getHeight());
		SplashCanvas.sprite.setFrame(1);
		readySprite.setPosition(0, 0);
		pauseSprite.setPosition(screenWidth / 2 - pauseSprite.getWidth() / 2,
				screenHeight / 2 - pauseSprite.getHeight() / 2);
		// Health and damage are scaled to screen height so the bar and hit cost stay in
		// proportion.
		health = screenHeight / 4;
		damage = screenHeight / 40;
		frameCounter = 0;
		carX = screenWidth / 2 - car.getCurrentSprite().getWidth() / 4;
		carY = 200 * screenHeight / 320;
		car.setPosition(this.carX, this.carY);
		car.getCurrentSprite().setFrame(3);
		// Each obstacle is placed by its own index, and pickups start hidden so only spawnPickups
		// brings them on screen.
		for (int index = 0; index < trafficCount; ++index) {
			traffic[index].respawn(index);
			traffic[index].hide(false);
		}
		for (int j = 0; j < pickupCount; ++j) {
			pickups[j].getSprite().setVisible(false);
		}
		// Starting at 1 rather than 0 keeps the first spawnPickups tick from placing a pickup at
		// once.
		spawnTimer = 1;
		bonus.getSprite().setVisible(false);
		score = 0;
	}

	/**
	 * Any size other than the configured one counts as an unsupported orientation.
	 */
	protected final void sizeChanged(int width, int height) {

		if (width == GameConfig.screenWidth && height == GameConfig.screenHeight) {
			orientationOk = true;
		} else {
			orientationOk = false;
		}
	}

	protected final void paint(Graphics graphics) {
		if (!orientationOk) {
			// playing stays false after the size is restored; only a resume path such as
			// togglePause or the select key sets it again.
			playing = false;
			int width = getWidth();
			int height = getHeight();
			graphics.setColor(25, 25, 25);
			graphics.fillRect(0, 0, width, height);
			graphics.setColor(255, 255, 255);
			graphics.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("is not supported", width / 2, 75, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER | Graphics.TOP);
			return;
		} else {
			graphics.setColor(25, 25, 25);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.setColor(255, 255, 255);
			if (state == STATE_GAME) {
				Graphics gfx = graphics;
				RaceCanvas race = this;
				race.background.paint(gfx);
				Graphics gfx2 = gfx;
				RaceCanvas race2 = race;
				// Health bar geometry: at 240x320 it sits at x 8, y 80, 5 wide, with a fill of
				// health*2 (160 when full) inside a 160-high outline.
				int d2 = race2.screenWidth * 8 / 240;
				int d3 = race2.screenHeight / 4;
				int d4 = race2.screenWidth / 48;
				int d5 = race2.health << 1;
				gfx2.setColor(255, 0, 0);
				gfx2.fillRect(d2, d3, d4, d5);
				gfx2.setColor(255, 0, 0);
				gfx2.drawRect(race2.screenWidth * 8 / 240,
						race2.screenHeight / 4, race2.screenWidth / 48,
						race2.screenHeight / 2);
				gfx2.setColor(0, 0, 0);
				for(int i=0;i<race.trafficCount;i++){
					race.traffic[i].paint(gfx);
				}
		
				// The car is drawn only after the ready phase ends.
				if (!race.readyPhase) {
					race.car.getCurrentSprite().paint(gfx);
					if (paused) {
						race.pauseSprite.paint(gfx);
						SplashCanvas.sprite.setFrame(0);
					}
				}
				for(int j=0;j<race.pickupCount;j++){
					race.pickups[j].paint(gfx);
				}
				if (race.bonus.getSprite().isVisible()) {
					race.bonus.paint(gfx);
				}
				if (!race.readyPhase) {
					gfx.setFont(race.scoreFont);
					gfx.setColor(255, 255, 0);
					// Screens taller than 320 get the score moved down by 2 px per 320 of height.
					if (race.screenHeight <= 320) {
						gfx.drawString(new StringBuffer("SCORE: ").append(
								RaceCanvas.score).toString(), race.screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
						
					} else if (race.screenHeight > 320) {
						gfx.drawString(new StringBuffer("SCORE: ").append(
								RaceCanvas.score).toString(), race.screenWidth / 2, 40 + 2 * race.screenHeight / 320, Graphics.HCENTER | Graphics.TOP);
					}
				}
				if (paused) {
					race.sound.stop(1);
					race.pauseSprite.paint(gfx);
					SplashCanvas.sprite.setFrame(0);
				}
				// stateTimer counts paint calls here; once it passes 40 the race starts and the
				// counter is zeroed for traffic timing. At 50 ms frames that is about two seconds.
				if (race.readyPhase) {
					race.readySprite.paint(gfx);
					SplashCanvas.sprite.setVisible(false);
					if (race.stateTimer > 40) {
						race.readyPhase = false;
						SplashCanvas.sprite.setVisible(true);
						race.stateTimer = 0;
					}
					++race.stateTimer;
				}
				// The game advances only when every flag allows it, so pausing, the ready phase, a
				// crash or game over all freeze movement while painting continues.
				if (RaceCanvas.playing && !race.crashed && !race.readyPhase
						&& !RaceCanvas.paused && !gameOver) {
					if (MenuCanvas.isSoundOn()) {
						race.sound.play(1);
					}
					race.background.scroll();
					RaceCanvas race3 = race;
					// steerState: 0 = left, 1 = straight, 2 = right
					if (race.steerState[1]) {
						// Each direction loops over three frames of the nine-frame sheet: straight
						// 3 to 5, right 0 to 2, left 6 to 8.
						if (race3.car.getCurrentSprite().getFrame() > 2
								&& race3.car.getCurrentSprite().getFrame() < 5) {
							race3.car.getCurrentSprite().nextFrame();
						} else if (race3.car.getCurrentSprite().getFrame() == 5
								&& race3.steerState[1]) {

							race3.car.getCurrentSprite().setFrame(3);
						}
					} else if (race3.steerState[2]) {
						if (race3.car.getCurrentSprite().getFrame() >= 0
								&& race3.car.getCurrentSprite().getFrame() < 2) {

							race3.car.getCurrentSprite().nextFrame();
						} else if (race3.car.getCurrentSprite().getFrame() == 2) {

							race3.car.getCurrentSprite().setFrame(0);
						}
					} else if (race3.steerState[0]) {
						if (race3.car.getCurrentSprite().getFrame() > 5
								&& race3.car.getCurrentSprite().getFrame() < 8) {

							race3.car.getCurrentSprite().nextFrame();
						} else if (race3.car.getCurrentSprite().getFrame() == 8) {

							race3.car.getCurrentSprite().setFrame(6);
						}
					}
					RaceCanvas race4 = race;
					// Entering a direction jumps to the first frame of its cycle once and makes
					// steerState one-hot. Left is checked first, so if both flags are set the car
					// turns left.
					if (race.steerLeft) {

						if (!race4.steerState[0]) {

							race4.car.getCurrentSprite().setFrame(6);
							race4.steerState[0] = true;
							race4.steerState[1] = false;
							race4.steerState[2] = false;
						}
						// At 240 wide the car stops moving left when x reaches 39 (15 + 24) and
						// moving right when its right edge reaches 205 (225 - 20).
						if (race4.car.getCurrentSprite().getX() > race4.roadLeft
								+ race4.screenWidth / 10) {
							race4.car.getCurrentSprite().move(
									-race4.car.moveStep, 0);
						}
					} else if (race4.steerRight) {
						if (!race4.steerState[2]) {
							race4.car.getCurrentSprite().setFrame(0);
							race4.steerState[2] = true;
							race4.steerState[1] = false;
							race4.steerState[0] = false;
						}
						if (race4.car.getCurrentSprite().getX()
								+ race4.car.getCurrentSprite().getWidth() < race4.roadRight
								- race4.screenWidth / 12) {

							race4.car.getCurrentSprite().move(
									race4.car.moveStep, 0);
						}
					} else if (!race4.steerState[1]) {
						race4.car.getCurrentSprite().setFrame(3);
						race4.steerState[1] = true;
						race4.steerState[0] = false;
						race4.steerState[2] = false;
					}
					// Collisions are tested against this frame's positions before updateTraffic
					// and spawnPickups move things down.
					race.checkCollisions();
					race.updateTraffic();
					race.spawnPickups();
					if (race.health <= 0) {
						race.crashed = true;
						// Starting the crash counter at 1 lets the game-over image show for 59
						// frames before the check at 60.
						race.stateTimer = 1;
					}
					// Reads and may rewrite the stored record every simulation step, so highScore
					// follows score whenever score reaches it.
					RaceCanvas.loadHighScore();
					SplashCanvas.sprite.setFrame(1);

				}
				if (race.crashed) {
					race.sound.stop(1);
					// After the crash delay, a new high score is saved first. The crashed branch
					// runs again on later frames, and only then does it leave for the full-screen ad
					// or the game-over screen.
					if (race.stateTimer % 60 == 0) {
						if (RaceCanvas.score > RaceCanvas.highScore) {
							RaceCanvas.highScore = RaceCanvas.score;
							AdsStorage.setValue("HighScore", new StringBuffer().append(
									RaceCanvas.highScore).toString());
						} else {
							if (AdManager.adImage != null) {
								RaceCanvas.playing = false;
								state = STATE_AD;

							} else {
								// Zeroing stateTimer keeps the crash check true on later frames,
								// so gameOver stays set.
								race.stateTimer = 0;
								RaceCanvas.playing = false;
								RaceCanvas.gameOver = true;
							}
						}
					} else {
						gfx.drawImage(race.gameOverImage, race.screenWidth / 2
								- race.gameOverImage.getWidth() / 2,
								race.screenHeight / 2
										- race.gameOverImage.getHeight() / 2,
								0);
						++race.stateTimer;
					}
				}
				// The game-over screen draws the background again over the race, then the exit
				// image with the high score and this score centred at 162/240 of the width; anchor
				// 17 is HCENTER plus TOP.
				if (RaceCanvas.gameOver) {
					race.sound.stop(1);
					Graphics gfx3 = gfx;
					RaceCanvas race6 = race;
					gfx3.setColor(0, 0, 0);
					race6.background.paint(gfx3);
					gfx3.drawImage(race6.exitImage, 0, 0, 0);
					gfx3.setFont(race6.scoreFont);
					gfx3.drawString(
							new StringBuffer().append(
									RaceCanvas.highScore).toString(),
							race6.screenWidth * 162 / 240,
							race6.screenHeight / 3 + race6.screenHeight
									/ 64, 17);
					gfx3.drawString(
							new StringBuffer().append(
									RaceCanvas.score).toString(),
							race6.screenWidth * 162 / 240,
							race6.screenHeight / 2 + race6.screenHeight
									/ 32, 17);
				}
				race.drawHud(gfx);
				Graphics gfx4 = gfx;
				RaceCanvas race7 = race;
				// Back button image is drawn at the bottom-right corner with TOP plus LEFT
				// anchoring; pointerPressed tests the same rectangle.
				gfx4.drawImage(SplashCanvas.backImage,
						race7.screenWidth
								- SplashCanvas.backImage.getWidth(),
						race7.screenHeight
								- SplashCanvas.backImage.getHeight(),
						20);
				if (!RaceCanvas.gameOver) {
					SplashCanvas.sprite.paint(gfx);
				}
			} else if (state == STATE_AD) {
				fullScreenAd.paint(graphics);
			}
		}
	}

	/**
	 * An empty stored value gives 0; an unparsable one leaves highScore unchanged. If the record
	 * is then at most score, or 0, it becomes score and is saved. Example: stored 300, score 320,
	 * so 320 is saved.
	 */
	private static void loadHighScore() {
		String high;
		if ((high = AdsStorage.getValue("HighScore")).length() == 0) {
			highScore = 0;
		} else {
			try {
				highScore = Integer.parseInt(high);
			} catch (NumberFormatException exception) {
			}
		}
		if (highScore <= score || highScore == 0) {
			highScore = score;
			AdsStorage.setValue("HighScore", new StringBuffer().append(highScore)
					.toString());
		}
	}

	/**
	 * Each hidden obstacle is released when stateTimer is a multiple of 30 + 70 * index, that is
	 * 30, 100 and 170. At stateTimer 0 every index passes, so all hidden ones appear together.
	 */
	private void updateTraffic() {
		loopIndex = 0;
		while (loopIndex < trafficCount) {
			if (stateTimer % (30 + loopIndex * 70) == 0
					&& !traffic[this.loopIndex].getSprite().isVisible()) {
				traffic[loopIndex].getSprite().setVisible(true);
			}
			++loopIndex;
		}
		// Wrapping at 10000 keeps the modulo clocks small without overflow.
		if (stateTimer >= 10000) {
			stateTimer = 0;
		} else {
			++stateTimer;
		}
		for (int index = 0; index < trafficCount; ++index) {
			if (traffic[index].getSprite().isVisible()) {
				traffic[index].moveDown();
				if (traffic[index].getSprite().getY()
						+ traffic[index].getSprite().getHeight() >= getHeight()) {

					traffic[index].getSprite().setVisible(false);
					traffic[index].respawn(index);
				}
			}
		}
		// The bonus sparkle animates every fifth frame while active.
		if (frameCounter % 5 == 0 && bonus.isActive()) {
			bonus.animate();
		}
		if (frameCounter >= 10000) {
			frameCounter = 0;
		} else {
			++frameCounter;
		}
	}

	private void spawnPickups() {
		// Every 60 frames a random X is tried; only values from 30 to 140 start a wave. spawning
		// is set when X differs from the right edge of any obstacle.
		if (frameCounter % 60 == 0) {
			int newX = random.nextInt(screenWidth);
			if (newX >= 30 && newX <= 30 + 110) {
				loopIndex = 0;
				while (loopIndex < trafficCount) {
					if (newX != traffic[loopIndex].getSprite().getX()
							+ traffic[loopIndex].getSprite().getWidth()) {
						spawning = true;
						spawnX = newX;
					}
					++loopIndex;
				}
			}
		}
		if (spawning) {
			// more pickups per wave as the score grows
			if (score < 250) {
				pickupCount = 1;
			} else if (score >= 250 && score < 500) {
				pickupCount = 2;
			} else if (score >= 500 && score < 750) {
				pickupCount = 3;
			} else if (score >= 750 && score < 1000) {
				pickupCount = 4;
			} else if (score >= 1000 && score < 1500) {
				pickupCount = 5;
			} else {
				pickupCount = 6;
			}
			// Within a wave one pickup drops every screenHeight / 40 frames (8 at 320 high), all
			// at the same spawnX. When spawnIndex reaches the wave size the wave ends and counters
			// reset.
			if (spawnTimer % (screenHeight / 40) == 0) {
				if (spawnIndex >= pickupCount) {
					spawnIndex = 0;
					spawnTimer = 0;
					spawning = false;
				}
				if (!pickups[spawnIndex].getSprite().isVisible()) {
					pickups[spawnIndex].setVisible(true);
					pickups[spawnIndex].placeAtTop(spawnX, 0);
					++spawnIndex;
				}
			}
			++spawnTimer;
		}
		for (int loopIndex = 0; loopIndex < pickupCount; ++loopIndex) {
			if (pickups[loopIndex].getSprite().isVisible()) {
				// Pickups fall screenHeight / 60 per frame (5 at 320 high). One that reaches
				// bottomLimit uncaught is hidden and costs damage / 4 health.
				if (pickups[loopIndex].getSprite().getY() < bottomLimit) {
					pickups[loopIndex].moveDown(0, screenHeight / 60);
				} else {
					pickups[loopIndex].setVisible(false);
					if (health > 0) {
						health -= damage / 4;
					}
				}
			}
		}
		for (int index = 0; index < pickupCount; ++index) {
			if (pickups[index].getSprite().isVisible()) {
				pickups[index].animate();
			}
		}
	}

	/**
	 * Uses pixel-level collision. The pickup loop is nested inside the traffic loop, so it runs
	 * once per obstacle, but a caught pickup is hidden on the first pass and scores only once.
	 */
	private void checkCollisions() {
		for (int index = 0; index < trafficCount; ++index) {
			if (car.getCurrentSprite().collidesWith(
					traffic[index].getSprite(), true)) {
				// Hitting traffic pushes the car right by 10/240 of the width when its centre is
				// past the obstacle's left edge and it is left of 180/240 of the width; otherwise
				// left if it is at or before the obstacle's centre. Health drops each frame of
				// overlap.
				if (car.getCurrentSprite().getX()
						+ car.getCurrentSprite().getWidth() / 2 > traffic[index]
						.getSprite().getX()
						&& car.getCurrentSprite().getX() < 180 * screenWidth / 240) {
					car.getCurrentSprite().setPosition(
							car.getCurrentSprite().getX() + 10 * screenWidth
									/ 240, carY);
				} else if (car.getCurrentSprite().getX() <= traffic[index]
						.getSprite().getX()
						+ traffic[index].getSprite().getWidth() / 2) {
					car.getCurrentSprite().setPosition(
							car.getCurrentSprite().getX() - 10 * screenWidth
									/ 240, carY);
				} else {
					car.getCurrentSprite().setPosition(
							car.getCurrentSprite().getX(), carY);
				}
				if (health > 0) {
					health -= damage;
				}
			}
			for (int j = 0; j < pickupCount; ++j) {
				if (pickups[j].getSprite().isVisible()) {
					if (pickups[j].getSprite().collidesWith(
							car.getCurrentSprite(), true)) {

						pickups[j].getSprite().setVisible(false);
						int pickupX = pickups[j].getSprite().getX();
						int pickupY = pickups[j].getSprite().getY();
						// The sparkle is centred on the caught pickup's position only when not
						// already active; each catch adds 20 points.
						if (!bonus.isActive()) {
							bonus.activate(true);
							bonus.getSprite().setVisible(true);
							bonus.getSprite()
									.defineReferencePixel(
											bonus.getSprite().getWidth() / 2,
											bonus.getSprite().getHeight() / 2);
							bonus.getSprite()
									.setRefPixelPosition(pickupX, pickupY);
						}
						score += 20;
					}
				}
			}
		}
	}

	/**
	 * Overlay images are scaled to screen fractions; at 240x320 the game-over and pause images
	 * become 150x42. An IOException skips the rest of this block, but the helper image loads below
	 * still run.
	 */
	private void loadImages() {
		try {
			exitImage = SplashCanvas.scaleImage(Image.createImage("/res/items/score/exit.png"),screenWidth, screenHeight);
			gameOverImage = SplashCanvas.scaleImage(
					Image.createImage("/res/items/score/gameover.png"),
					(int) (screenWidth * 0.625),
					(int) (screenHeight * 0.13125));
			pauseImage = SplashCanvas.scaleImage(
					Image.createImage("/res/items/score/pause.png"),
					(int) (screenWidth * 0.625),
					(int) (screenHeight * 0.13125));
			readyImage = SplashCanvas.scaleImage(
					Image.createImage("/res/items/score/ready.png"), screenWidth,
					screenHeight);
			// the scaled sound image is not kept
			SplashCanvas.scaleImage(
					Image.createImage("/res/items/score/sound.png"),
					2 * (int) (screenWidth * 0.10833333333333334),
					(int) (screenHeight * 0.078125));
			readyBanner = SplashCanvas.scaleImage(
					Image.createImage("/res/items/score/ready.png"),
					screenWidth, screenHeight);
		} catch (IOException ioEvent) {
			System.out.println(new StringBuffer().append(
					"Exception loadImage--MyGameCanvas ").append(ioEvent)
					.toString());
		}

		// Each helper loads its own images here, before createSprites builds sprites from them.
		fullScreenAd.initLayout(screenWidth, screenHeight);
		background.loadImages();
		for (int index = 0; index < trafficCount; ++index) {
			traffic[index].loadImage(index);
		}
		car.loadImages();
		for (int j = 0; j < pickupCount; ++j) {
			pickups[j].loadImage();
		}
		bonus.loadImage();
	}

	private void createSprites() {
		// Each car sheet is cut into nine equal frames, matching the frame numbers used in paint.
		car.normalSprite = new Sprite(Image
				.createImage(car.frame0), car.frame0.getWidth() / 9,
				car.frame0.getHeight());

		car.yellowSprite = new Sprite(Image.createImage(car.frame1),
				car.frame1.getWidth() / 9, car.frame1.getHeight());

		car.blueSprite = new Sprite(Image.createImage(car.frame2),
				car.frame2.getWidth() / 9, car.frame2.getHeight());

		car.greenSprite = new Sprite(Image.createImage(car.frame3),
				car.frame3.getWidth() / 9, car.frame3.getHeight());

		for (int i = 0; i < trafficCount; ++i) {
			traffic[i].createSprite();
		}
		for (int index = 0; index < pickupCount; ++index) {
			pickups[index].createSprite();
		}
		bonus.createSprite();
		pauseSprite = new Sprite(pauseImage);
		readySprite = new Sprite(readyImage);
		// The shared toggle sprite splits its image into two frames: frame 1 while running, frame
		// 0 while paused.
		SplashCanvas.sprite = new Sprite(SplashCanvas.pauseImage,
				SplashCanvas.pauseImage.getWidth() / 2, SplashCanvas.pauseImage
						.getHeight());
	}

	/**
	 * Keys act on the race only in STATE_GAME; otherwise fullScreenAd gets them. Every accepted
	 * key triggers a repaint.
	 */
	protected final void keyPressed(int keyCode) {
		if (orientationOk) {
			if (state == STATE_GAME) {
				switch (keyCode) {
				default:
					break;
				case -7:
					midlet.showMenu();
					pauseGame();
					break;
				case -6:
					togglePause();
					break;
				case -5:
					// On an ad bar the select key opens the ad link; on the middle slot it resumes
					// play and sets sound from the menu setting.
					if (selection == 0) {
						openAdLink();
					} else if (selection == optionCount + 1) {
						openAdLink();
					} else {
						if (paused == true) {
							paused = false;
						}
						selection = 1;
						playing = true;
						if (!MenuCanvas.isSoundOn()) {
							sound.stop(1);
						} else {
							sound.play(1);
						}
					}
					break;
				// Moving the selection always pauses, and play is enabled only when it lands on
				// the middle slot. Example: from 1 a step gives 2, play stays off; another gives
				// 3, which wraps to 0.
				case -2:
					if (paused != true) {
						paused = true;
					}
					++selection;
					if (selection != optionCount) {
						playing = false;
					}
					if (selection == optionCount) {
						playing = true;
					}
					if (selection > lastSelection) {
						selection = firstSelection;
					}
					if (selection == 1 && paused != true
							&& readyPhase != true) {
						paused = true;
					}
					break;
				case -1:
					if (paused != true) {
						paused = true;
					}
					--selection;
					if (selection != optionCount) {
						playing = false;
					}
					if (selection == optionCount) {
						playing = true;
					}
					if (selection < firstSelection) {
						selection = lastSelection;
					}
					if (selection == 1 && paused != true) {
						paused = true;
					}
					break;
				case KEY_NUM4:
					steerLeft = true;
					break;
				case KEY_NUM6:
					steerRight = true;
					break;
				case 102:
					steerLeft = true;
					break;
				case 104:
					steerRight = true;
					break;
				}
			} else {
				this.fullScreenAd.keyPressed(keyCode);
			}
			repaint();
		}
	}

	/**
	 * The steering keys clear the flags set in keyPressed.
	 */
	protected final void keyReleased(int keyCode) {
		if (orientationOk) {
			// Only the right soft key needs play; a steering key let go while paused still counts.
			if (playing || keyCode != -7) {
				switch (keyCode) {
				case -7:
					playing = false;
					midlet.showMenu();
					break;
				case -1:
				case -2:
					break;
				case KEY_NUM4:
					steerLeft = false;
					break;
				case KEY_NUM6:
					steerRight = false;
					break;
				case 102:
					steerLeft = false;
					break;
				case 104:
					steerRight = false;
				case KEY_NUM2:
				case KEY_NUM8:
				case 98:
				case 116:
					break;
				}
			}
		}
	}

	/**
	 * Both ad images take 40 px bands at top and bottom; a 2 px green line marks the selected bar
	 * just inside its band. Drawing errors are printed and do not stop the frame.
	 */
	private void drawHud(Graphics graphics) {
		try {
			if (selection == 0) {
				graphics.setColor(0, 255, 0);
				graphics.fillRect(0, 40, screenWidth, 2);
			}
			if (selection == optionCount + 1) {
				graphics.setColor(0, 255, 0);
				graphics.fillRect(0, screenHeight - 2 - 40, screenWidth, 2);
			}
			graphics.drawImage(MenuCanvas.bottomAdImage,
					screenWidth / 2, screenHeight - 40, Graphics.HCENTER | Graphics.TOP);
			graphics.drawImage(MenuCanvas.adImage, screenWidth / 2, 40, Graphics.HCENTER | Graphics.BOTTOM);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append(
					"Exception drawAdd with GameCanvas : ").append(e)
					.toString());
		}
	}

	/**
	 * Only stops the race sound; callers set paused and playing themselves.
	 */
	private void pauseGame() {
		sound.stop(1);
	}

	/**
	 * The toggle sprite's frame is the pause state: from frame 1 it pauses, from frame 0 it
	 * resumes and returns selection to the race. Any other frame leaves everything as is.
	 */
	private void togglePause() {
		if (SplashCanvas.sprite.getFrame() == 1) {
			SplashCanvas.sprite.setFrame(0);
			pauseGame();
			paused = true;
			playing = false;
		} else if (SplashCanvas.sprite.getFrame() == 0) {
			SplashCanvas.sprite.setFrame(1);
			if (MenuCanvas.isSoundOn()) {
				sound.play(1);
			}
			paused = false;
			playing = true;
			selection = 1;
		}
	}

	/**
	 * The bottom-right back image returns to the menu; other touches steer only while playing or
	 * paused.
	 */
	protected final void pointerPressed(int x, int y) {

		if (x > screenWidth - SplashCanvas.backImage.getWidth()
				&& y > screenHeight - SplashCanvas.backImage.getHeight()) {
			midlet.showMenu();
			playing = false;
			sound.stop(1);
		} else {
			if (playing || paused) {
				handleTouch(x, y);
			}
		}
	}

	/**
	 * A touch left of the car steers left, one right of its right edge steers right, and one over
	 * the car does nothing. Only the band from hudHeight + screenHeight / 6 to bottomLimit counts.
	 */
	private void handleTouch(int touchX, int touchY) {
		if (touchX > 0
				&& touchX < car.getCurrentSprite().getX()
				&& touchY < bottomLimit
				&& touchY > hudHeight + screenHeight / 6) {
			steerLeft = true;
		} else if (touchX > car.getCurrentSprite().getX()
				+ car.getCurrentSprite().getWidth()
				&& touchY < bottomLimit
				&& touchY > hudHeight + screenHeight / 6) {
			steerRight = true;
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (orientationOk) {
			if (RaceCanvas.state == RaceCanvas.STATE_GAME
					|| RaceCanvas.state == RaceCanvas.STATE_MENU) {
				// The toggle hit area is the sprite width plus 3 px at the bottom-left; touches on
				// the top band open the ad link and on the bottom band open the more-games link
				// after pausing.
				if (((x < SplashCanvas.sprite.getWidth() + 240 / 80) && (y > screenHeight
						- SplashCanvas.sprite.getHeight()))) {
					togglePause();
				} else if (y < MenuCanvas.adImage.getHeight()) {
					selection = 0;
					openAdLink();
				} else if (y >= screenHeight
						- MenuCanvas.adImage.getHeight()) {
					selection = this.optionCount + 1;
					RaceCanvas.paused = true;
					SplashCanvas.sprite.setFrame(0);
					pauseGame();
					try {
						midlet.platformRequest(MenuCanvas.moreGamesUrl);
					} catch (Exception ioexception) {
						System.out.println(new StringBuffer().append(
								"Exception ").append(ioexception).toString());
					}
				}
				// touch on the pause banner resumes the game
				if (x > pauseSprite.getX()
						&& x < pauseSprite.getX() + pauseSprite.getWidth()
						&& y > screenHeight / 4
								- pauseImage.getHeight()
						&& y > pauseSprite.getY()
						&& y < pauseSprite.getY()
								+ pauseSprite.getHeight()) {
					if (paused == true) {
						paused = false;
						playing = true;
						selection = 1;
					}
					if (!MenuCanvas.isSoundOn()) {
						sound.stop(1);
					} else {
						sound.play(1);
					}
				}
			} else {
				fullScreenAd.pointerPressed(x, y);
			}
			repaint();
		}
		// Steering flags are cleared on every release, even with an unsupported orientation, so
		// touch steering lasts only while the finger is down.
		steerLeft = false;
		steerRight = false;
	}

	/**
	 * Stops sound when the canvas is hidden; the pause flags are left as they are.
	 */
	protected final void hideNotify() {
		pauseGame();
	}

	/**
	 * Dragging can set the second steering flag without clearing the first; paint then prefers
	 * left.
	 */
	protected final void pointerDragged(int x, int y) {
		handleTouch(x, y);
	}

	/**
	 * Pauses and shows the paused toggle frame before handing the ad URL to the platform; a failed
	 * request is ignored and the game stays paused.
	 */
	private void openAdLink() {
		paused = true;
		SplashCanvas.sprite.setFrame(0);
		pauseGame();
		try {
			midlet.platformRequest(MenuCanvas.adUrl);
		} catch (Exception ignore) {
		}
	}
}
