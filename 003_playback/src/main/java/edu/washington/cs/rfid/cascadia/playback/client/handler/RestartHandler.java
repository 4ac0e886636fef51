package edu.washington.cs.rfid.cascadia.playback.client.handler;

import edu.washington.cs.rfid.cascadia.playback.client.event.RestartEvent;

/**
 * Handler for restart requests in {@link PlaybackPanel}.<br>
 * See {@link PlaybackPanel#addRestartHandler(RestartHandler)} and {@link PlaybackPanel#removeRestartHandler(RestartHandler)}
 *
 */
public interface RestartHandler {
	/**
	 * Called once per click of the Restart button; all handlers of one click share the event.
	 */
	void onRestart(RestartEvent e);
}
