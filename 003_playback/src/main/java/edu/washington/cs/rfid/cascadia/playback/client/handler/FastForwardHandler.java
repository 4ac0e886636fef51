package edu.washington.cs.rfid.cascadia.playback.client.handler;

import edu.washington.cs.rfid.cascadia.playback.client.event.FastForwardEvent;

/**
 * Handler for fast forward requests in {@link PlaybackPanel}.<br>
 * See {@link PlaybackPanel#addFastForwardHandler(FastForwardHandler)} and {@link PlaybackPanel#removeFastForwardHandler(FastForwardHandler)}
 *
 */
public interface FastForwardHandler {
	/**
	 * Called once per click of the Faster button, in the order handlers were added, with one event
	 * shared by all of them.
	 */
	void onFastForward(FastForwardEvent e);
}
