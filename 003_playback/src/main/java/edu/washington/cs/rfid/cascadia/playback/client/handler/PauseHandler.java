package edu.washington.cs.rfid.cascadia.playback.client.handler;

import edu.washington.cs.rfid.cascadia.playback.client.event.PauseEvent;

/**
 * Handler for pause requests in {@link PlaybackPanel}.<br>
 * See {@link PlaybackPanel#addPauseHandler(PauseHandler)} and {@link PlaybackPanel#removePauseHandler(PauseHandler)}.
 *
 */
public interface PauseHandler {
	/**
	 * Called once per click of the Pause button; every registered handler receives the same event
	 * object.
	 */
	void onPause(PauseEvent e);
}
