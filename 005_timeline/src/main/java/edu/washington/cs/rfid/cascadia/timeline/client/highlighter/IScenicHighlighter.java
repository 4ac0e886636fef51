/*
 * Maps a timeline event to a highlighting index; EventTreeHighlighter returns -1 for no highlight.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.highlighter;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

public interface IScenicHighlighter {

	public int getHighlightingIndex(ScenicTimelineEvent event);
}
