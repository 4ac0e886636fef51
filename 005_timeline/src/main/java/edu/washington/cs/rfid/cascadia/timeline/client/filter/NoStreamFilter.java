/*
 * Filter that matches nothing: doFilter returns false for every event, including null.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.filter;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

public class NoStreamFilter implements IScenicFilterMatcher {

	@Override
	public boolean doFilter(ScenicTimelineEvent event) {
		return false;
	}
}
