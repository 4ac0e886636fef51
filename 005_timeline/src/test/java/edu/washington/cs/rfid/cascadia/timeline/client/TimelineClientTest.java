/*
 * Checks the timeline client pieces without a browser: an event's XML form, matching of events by
 * id in the stream filter and the highlighter, and the band layout the renderer computes for a
 * bundle taken from the server's canned result library.
 */
package edu.washington.cs.rfid.cascadia.timeline.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;
import edu.washington.cs.rfid.cascadia.timeline.client.filter.EventStreamFilter;
import edu.washington.cs.rfid.cascadia.timeline.client.filter.NoStreamFilter;
import edu.washington.cs.rfid.cascadia.timeline.client.highlighter.EventTreeHighlighter;
import edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimelineRender;
import edu.washington.cs.rfid.cascadia.timeline.server.data.AliceHelmetResultLibrary;

public class TimelineClientTest {

    /**
     * Sets only the id; the tests below build separate instances with equal ids and expect them to
     * match.
     */
    private static ScenicTimelineEvent event(String id) {
        ScenicTimelineEvent e = new ScenicTimelineEvent();
        e.eventId = id;
        return e;
    }

    @Test
    public void toXmlWritesADurationAndATitledInstantCopy() {
        ScenicTimelineEvent e = event("7");
        e.start = "Wed, 23 Sep 2009 9:03:05 +0000";
        e.title = "Scene 1";
        e.icon = "any.png";
        e.html = "Alice";
        // Two elements come out, a duration one and an instant one carrying the title; both swap
        // the given icon for a fixed marker image.
        assertEquals("<event start=\"Wed, 23 Sep 2009 9:03:05 +0000\" durationEvent=\"true\" "
                + "icon=\"../images/event-marker-sm.png\" eventID=\"7\" >Alice</event>"
                + "<event start=\"Wed, 23 Sep 2009 9:03:05 +0000\" durationEvent=\"false\" title=\"Scene 1\" "
                + "icon=\"../images/event-marker-sm.png\" eventID=\"7\" >Alice</event>", e.toXml());
        e.trackNum = 2;
        // A set track number appears just before eventID, while the default left it out of the
        // output above.
        assertTrue(e.toXml().contains("trackNum=\"2\" eventID"));
    }

    @Test
    public void filtersAndHighlighterMatchEventsByTheirOwnId() {
        List<ScenicTimelineEvent> stream = Arrays.asList(event("1"), event("2"));
        assertTrue(new EventStreamFilter(stream).doFilter(event("2")));
        assertFalse(new EventStreamFilter(stream).doFilter(event("3")));
        assertFalse(new NoStreamFilter().doFilter(event("1")));
        // The highlighting index is the event's position in the stream, -1 when absent.
        assertEquals(0, new EventTreeHighlighter(stream).getHighlightingIndex(event("1")));
        assertEquals(-1, new EventTreeHighlighter(stream).getHighlightingIndex(event("3")));
    }

    @Test
    public void renderLaysOutEventSceneAndSummaryBands() {
        ScenicEventResultBundle bundle = AliceHelmetResultLibrary.getResultBundle(0, "");
        // The instance initializer runs after the superclass constructor, so it reads the height
        // that constructor computed.
        ScenicTimelineRender render = new ScenicTimelineRender(700, 540, bundle) {
            {
                // 9 tracks of 32 px, 3 band bases of 25 px, the hour and day summaries of 65 px
                assertEquals(9 * 32 + 3 * 25 + 2 * 65, height);
            }
        };
        assertArrayEquals(new String[] {"EVENT", "SCENE 1", "SCENE 2", "HOURS", "DAYS"}, render.getBandLabels());
        // Offsets step by 121 px through the first four bands and by 65 px to the day band; adding
        // that band's 65 px gives 493, the height asserted above.
        assertArrayEquals(new int[] {0, 121, 242, 363, 428}, render.getBandOffsets());
        // Four color styles cycle, so the fifth band takes color 0 again.
        assertArrayEquals(new String[] {"timeline-band-color-0", "timeline-band-color-1", "timeline-band-color-2",
                "timeline-band-color-3", "timeline-band-color-0"}, render.getBandColors());
        assertArrayEquals(new int[] {158, 178}, render.getSubEventOffsets(1));
        assertArrayEquals(new String[] {"Scenes 1", "Scenes 1,2"}, render.getSubEventLabels(0));
        assertArrayEquals(new String[] {"Alice is inside her office", "Alice is with her helmet"},
                render.getSubEventLabels(2));
        assertEquals(bundle.result.getSubSequences(), render.getSubEvents(0));
        assertEquals(3, render.getBandEvents().size());
        assertNull(render.getSubEventOffsets(3));
    }
}
