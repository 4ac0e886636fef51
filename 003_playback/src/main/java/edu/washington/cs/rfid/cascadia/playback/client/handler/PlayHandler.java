package edu.washington.cs.rfid.cascadia.playback.client.handler;

import edu.washington.cs.rfid.cascadia.playback.client.event.PlayEvent;

/**
 * Handler for play requests in {@link PlaybackPanel}.<br>
 * See {@link PlaybackPanel#addPlayHandler(PlayHandler)} and {@link PlaybackPanel#removePlayHandler(PlayHandler)}
 *
 */
public interface PlayHandler {
	/**
	 * Called once per click of the Play button, in registration order, with a shared event.
	 */
	void onPlay(PlayEvent e);
}
