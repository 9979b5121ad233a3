/*
 * Wraps one MIDI player, created only when the sound flag is the string "true". The player is set
 * to loop, then realized and prefetched in the constructor so that start has less to do. play and
 * stop check the flag again at call time and do nothing when the player was never created.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import prideLix.UltimateDhoomcar;

public final class SoundPlayer {
	private Player player;

	public SoundPlayer() {
		// When the flag is anything else, player stays null and play and stop do nothing.
		if (UltimateDhoomcar.isSoundOn.equals("true")) {
			try {
				player = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/res/sounds/sound.mid"),
						"audio/midi");
				System.out.println("Sound Loaded ");

			} catch (IOException ioe) {
				ioe.printStackTrace();
				// Returning here leaves player null, and the later null checks rely on that.
				return;
			} catch (MediaException me) {
				me.printStackTrace();
				return;
			}

			// A loop count of -1 makes the player repeat indefinitely.
			player.setLoopCount(-1);

			try {
				// The player is realized before it is prefetched, and a failure in either is
				// printed while construction continues.
				player.realize();
			} catch (MediaException me) {
				me.printStackTrace();
			}
			try {
				player.prefetch();
			} catch (MediaException me) {
				me.printStackTrace();
			}
		}
	}

	public final void play(int id) {
		if (UltimateDhoomcar.isSoundOn.equals("true") && player != null)
			try {
				player.start();

				System.out.println("Sound is playing :");

			} catch (MediaException me) {
				me.printStackTrace();
			}
	}

	public final void stop(int id) {
		// Stopping a player pauses it where it is, so a later play resumes from that point.
		if (UltimateDhoomcar.isSoundOn.equals("true") && player != null)
			try {
				player.stop();
			} catch (MediaException me) {
				me.printStackTrace();
			}
	}
}
