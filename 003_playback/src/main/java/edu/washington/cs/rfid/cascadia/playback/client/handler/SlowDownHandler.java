package edu.washington.cs.rfid.cascadia.playback.client.handler;

import edu.washington.cs.rfid.cascadia.playback.client.event.SlowDownEvent;

/**
 * Handler for slow down requests in {@link PlaybackPanel}.<br>
 * See {@link PlaybackPanel#addSlowDownHandler(SlowDownHandler)} and {@link PlaybackPanel#removeSlowDownHandler(SlowDownHandler)}
 *
 */
public interface SlowDownHandler {
	/**
	 * Called once per click of the Slower button, in the order handlers were added.
	 */
	void onSlowDown(SlowDownEvent e);
}
