/*
 * Scrolls a full-screen background by stacking two copies of one image vertically and moving both
 * down each frame. When a copy passes the bottom edge, it jumps above the other copy. loadImages
 * must run before paint, and reset sets the start positions and a speed taken from the chosen car
 * colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import prideLix.MenuCanvas;
import prideLix.RaceCanvas;
import prideLix.SplashCanvas;

public final class BackgroundScroller {

	private int speed; 
	private int topY, bottomY; 
	private Image topImage, bottomImage;
	private int scrollCounter; 
	private RaceCanvas canvas;
	private int scrollPhase;

	public BackgroundScroller(RaceCanvas game) {
		canvas = game;
		
	}

	public final void reset() {
		scrollCounter = 0;
		topY = 0;
		scrollPhase = 0;
		// The bottom copy starts one screen height above the top copy, so together they cover two
		// screens.
		bottomY = topY - canvas.getHeight();
		try{
			// If the colour matches none of G, B, Y or R, speed keeps its previous value, which
			// starts at 0.
			if (MenuCanvas.carColor.equals("G"))
				speed = 10;
		else if (MenuCanvas.carColor.equals("B"))
			speed = 8;
		else if (MenuCanvas.carColor.equals("Y"))
			speed = 6;
	
			else if(MenuCanvas.carColor.equals("R"))
				speed = 4;
		}catch (Exception e) {
			
			System.out.println("exception in background speed" + e);
		}
	}

	public final void loadImages() {
		try {
			
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			topImage = SplashCanvas.scaleImage(
					Image.createImage("/res/items/backgrounds/BG.png"), w, h);
			bottomImage = SplashCanvas.scaleImage(Image.createImage("/res/items/backgrounds/BG.png"), w, h);
		} catch (Exception e) {
			System.out.println("Exception in loading Background " + e);
		}
	}

	public final void paint(Graphics g) {
		g.drawImage(topImage, 0, topY, 0);
		g.drawImage(bottomImage, 0, bottomY, 0);
	}

	public final void scroll() {
		
		topY += speed;
		bottomY += speed;
		// Example with height 320 and speed 10: after 32 steps, bottomY is 0 and topY is 320, so
		// topY becomes 0 - 320 = -320.
		if (topY >= canvas.getHeight()) {
			topY = bottomY - canvas.getHeight();
		}
		if (bottomY >= canvas.getHeight()) {
			bottomY = topY - canvas.getHeight();
		}
	}
}
