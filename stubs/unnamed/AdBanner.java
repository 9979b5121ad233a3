package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service's banner client, which can't be had here. Each request is answered
 * on a thread of its own, as a network request would be, with one blank placeholder ad the size
 * of the bundled house ad and a click URL on this machine.
 */
public final class AdBanner implements Runnable {

	private String appId;
	private int width;
	private int height;
	private AdsListener listener;

	public AdBanner(MIDlet midlet, String appId, int width, int height,
			AdsListener listener, String store, String testMode) {
		this.appId = appId;
		this.width = width;
		this.height = height;
		this.listener = listener;
	}

	public final void start() {
		new Thread(this).start();
	}

	public final void requestAds() {
		start();
	}

	public final void run() {
		// With no size yet there is no ad to fit, and the request fails.
		if (width <= 0 || height <= 0) {
			listener.adsReceivedError(-1);
			return;
		}
		Vector ad = new Vector();
		ad.addElement(Image.createImage(width * 3 / 4, height / 8));
		ad.addElement("http://localhost/ads/" + appId);
		listener.adsReceived(ad);
	}
}
