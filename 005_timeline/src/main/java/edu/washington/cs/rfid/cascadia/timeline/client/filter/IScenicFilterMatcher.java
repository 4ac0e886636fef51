/*
 * Predicate contract: doFilter returns true when the event matches.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.filter;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

public interface IScenicFilterMatcher {

	public boolean doFilter(ScenicTimelineEvent event);
}
