/*
 * Declares the callback that PlaybackPanel notifies when its Rewind button is clicked.
 */
package edu.washington.cs.rfid.cascadia.playback.client.handler;

import edu.washington.cs.rfid.cascadia.playback.client.event.RewindEvent;

/**
 * Handler for rewind requests.
 * 
 */
public interface RewindHandler {
	void onRewind(RewindEvent e);
}
