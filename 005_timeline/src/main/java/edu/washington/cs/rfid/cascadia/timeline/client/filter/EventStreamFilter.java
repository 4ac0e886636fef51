/*
 * Matches an event when some event in the stored stream has an equal eventId; the scan stops at
 * the first hit, and every stream entry needs a non-null eventId.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.filter;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

import java.util.List;

public class EventStreamFilter implements IScenicFilterMatcher {

	public List<ScenicTimelineEvent> eventStream;
	
	public EventStreamFilter(List<ScenicTimelineEvent> _eventStream) {
		eventStream = _eventStream;
	}
	
	@Override
	public boolean doFilter(ScenicTimelineEvent event) {
		boolean match = false;
		String id = event.eventId;
		for (ScenicTimelineEvent e : eventStream) {
			if (e.eventId.equals(id)) {
				match = true;
				break;
			}
		}
		
		return match;
	}

}
