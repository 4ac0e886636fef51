/*
 * Gives index 0 to any event whose eventId equals that of an event in the stored stream and -1
 * otherwise; no other index is produced, and stream entries need non-null eventIds.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.highlighter;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

import java.util.List;

public class EventTreeHighlighter implements IScenicHighlighter {

	public List<ScenicTimelineEvent> eventStream;
	
	public EventTreeHighlighter(List<ScenicTimelineEvent> _eventStream) {
		eventStream = _eventStream;
	}
	
	@Override
	public int getHighlightingIndex(ScenicTimelineEvent event) {
		int index = -1;
		String id = event.eventId;
		for (ScenicTimelineEvent e : eventStream) {
			if (e.eventId.equals(id)) {
				index = 0;
				break;
			}
		}
		
		return index;
	}
	
}
