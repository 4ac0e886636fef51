/*
 * Builds the timeline view: a title, the ScenicTimeline widget, and a hidden playback thumb and
 * vertical bar centred over it, all layered in one absolute panel. The constructor defers
 * AddBandLabelsCmd, which places one label per band and a checkbox label per event stream, gives
 * each stream a track number, then calls loadTimeline. Loading adds every stream's events to the
 * timeline and defers AddDefaultFilterCmd, which adds a NoStreamFilter to each event band and
 * checks every label in eventLabels, repainting once at the end. The bundle's keyToStreamMap is
 * shared by reference with every label.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.ui;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.SequencePanel;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;
import edu.washington.cs.rfid.cascadia.timeline.client.filter.IScenicFilterMatcher;
import edu.washington.cs.rfid.cascadia.timeline.client.filter.NoStreamFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScenicTimelinePanel extends VerticalPanel {
	protected static String STYLE_OVERLAY_LABEL = "gwt-HTML-big-label";
	protected static String STYLE_TRANSPARENT_OVERLAY = "timeline-overlay";
	
	protected static String DEFAULT_WIDTH_TIMELINE = "700px";
	protected static String DEFAULT_HEIGHT_TIMELINE = "540px";
	
	protected static ScenicTimelinePanel instance = null;
	
	public static ScenicTimelinePanel getInstance() {
		return instance;
	}
	/**
	 * Both branches build a new panel, so each call replaces the shared instance; the no-argument
	 * getInstance returns null until this has run once.
	 */
	public static ScenicTimelinePanel getInstance(ScenicEventResultBundle bundle){
		if (instance == null) {
			instance = new ScenicTimelinePanel(DEFAULT_WIDTH_TIMELINE, DEFAULT_HEIGHT_TIMELINE, bundle);
		} else {
			instance = new ScenicTimelinePanel(DEFAULT_WIDTH_TIMELINE, DEFAULT_HEIGHT_TIMELINE, bundle);
		}
		return instance;
	}
	
	protected ScenicTimeline timeline;
	protected AbsolutePanel timelineThumb;
	protected AbsolutePanel timelineBar;
	protected AbsolutePanel timelinePanel;

	protected ScenicEventResultBundle eventBundle;
	protected HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap;
	protected List<ScenicTimelineEventLabel> eventLabels;
	
	/**
	 * @param width 	Width in pixels of the Timeline that will be used in units of px
	 * @param height	Height in pixels of the Timeline that will be used in units of px
	 * @param eventBundle	Bundle holding the event results and the map of stream keys to streams
	 */
	public ScenicTimelinePanel(String width, String height, ScenicEventResultBundle eventBundle) {
		this.initEvents(eventBundle);
		
		HTML timelineTitle = new HTML("Event Timelime");
		timelineTitle.setStyleName("gwt-HTML-big-label");
		
		this.timeline = ScenicTimeline.getInstance(height, width, eventBundle);
		this.timelineThumb = new AbsolutePanel();
		this.timelineThumb.setStyleName("timeline-thumb");
		this.timelineThumb.add(new Image("../images/timeline-thumb.png"));
		this.timelineThumb.setPixelSize(19, 10);
		this.timelineBar = new AbsolutePanel();
		this.timelineBar.setStyleName("timeline-bar");
		// The bar is one pixel wide and spans the timeline's full height.
		this.timelineBar.setPixelSize(1, this.timeline.height);
		this.timelinePanel = new AbsolutePanel();
		this.timelinePanel.setPixelSize(this.timeline.width, this.timeline.height);
		this.timelinePanel.add(this.timeline);
		// The thumb is 19 px wide, so shifting it left by 9 centres it on the bar; with width 700
		// the thumb sits at x=341 and the bar at x=350.
		this.timelinePanel.add(this.timelineThumb, this.timeline.width / 2 - 9, 0);
		this.timelinePanel.add(this.timelineBar, this.timeline.width / 2, 0);
		this.add(timelineTitle);
		this.setCellHorizontalAlignment(timelineTitle, HorizontalPanel.ALIGN_CENTER);
		this.add(this.timelinePanel);
		// The playback markers start hidden; cuePlayback shows them.
		this.hidePlaybackThumb();
		this.timeline.addBubbleFiller();
		
		// Deferred until the current event handling ends, so timeline positions and band offsets
		// are read after this constructor and its caller have returned.
		DeferredCommand.addCommand(new AddBandLabelsCmd());
	}
	
	
	private void initEvents(ScenicEventResultBundle eventBundle) {
		this.eventBundle = eventBundle;
		this.keyToStreamMap = eventBundle.keyToStreamMap;
		this.eventLabels = new ArrayList<ScenicTimelineEventLabel>();
	}
	
	public void loadTimeline() {
		this.loadAllEventStreams();
	}
	
	public int getTimelineX() {
		return this.timelinePanel.getWidgetLeft(this.timeline);
	}
	
	public int getTimelineY() {
		return this.timelinePanel.getWidgetTop(this.timeline);
	}
	
	/**
	 * With no early exit, if an id occurs in several streams the last matching label in
	 * eventLabels wins; null is returned when nothing matches.
	 */
	public ScenicTimelineEventLabel getEventLabelById(String eventId) {
		ScenicTimelineEventLabel label = null;
		for (ScenicTimelineEventLabel l : this.eventLabels) {
			List<ScenicTimelineEvent> events = l.keyToStreamMap.get(l.streamKey);
			for (ScenicTimelineEvent e : events) {
				if (e.eventId.equals(eventId)) {
					label = l;
				}
			}
		}
		return label;
	}
	
	/**
	 * Writes the track number into each event in place; these are the same objects held in
	 * keyToStreamMap.
	 */
	private void setEventTrack(List<ScenicTimelineEvent> stream, int track) {
		for (ScenicTimelineEvent e : stream) {
			e.trackNum = track;
		}
	}
	
	/**
	 * The label is placed at absolute x,y inside timelinePanel, and color is applied as a CSS
	 * class name.
	 */
	public void addBandLabel(String text, int x, int y, String color) {
		HTML eventLabel = new HTML(text);
		eventLabel.addStyleName(STYLE_OVERLAY_LABEL);
		eventLabel.addStyleName(STYLE_TRANSPARENT_OVERLAY);
		eventLabel.addStyleName(color);
		
		this.timelinePanel.add(eventLabel, x, y);

	}
	
	public void addEventLabel(ScenicTimelineEventLabel label, int x, int y) {
		this.eventLabels.add(label);
		this.timelinePanel.add(label, x, y);
	}
	
	/**
	 * start is passed unchanged to setCenterVisibleDate.
	 */
	public void cuePlayback(String start) {
		this.showPlaybackThumb();
		this.timeline.setCenterVisibleDate(start);
	}
	
	public void showPlaybackThumb() {
		this.timelineBar.setVisible(true);
		this.timelineThumb.setVisible(true);
	}
	
	public void hidePlaybackThumb() {
		this.timelineBar.setVisible(false);
		this.timelineThumb.setVisible(false);
	}
	
	private class AddBandLabelsCmd implements Command {
		public void execute() {
			List<ScenicEventResult> events = timeline.getBandEvents();
			List<SequencePanel> bandThumbs = timeline.getBandThumbnails();
			int[] bandOffsets = timeline.getBandOffsets();
			String[] bandLabels = timeline.getBandLabels();
			String[] bandColors = timeline.getBandColors();
			int xBase = getTimelineX();
			int yBase = getTimelineY();
			// Labels are inset 10 px from the timeline's corner, plus each band's vertical offset;
			// a timeline at (0,40) with band offset 100 puts the label at (10,150).
			int xBaseOffset = 10;
			int yBaseOffset = 10;
			for (int i = 0; i < bandOffsets.length; i++) {
				addBandLabel(bandLabels[i], xBase + xBaseOffset, yBase + yBaseOffset + bandOffsets[i], bandColors[i]);
				// The last two bands get only a band label; with 4 offsets, only bands 0 and 1 get
				// stream labels.
				if (i < bandOffsets.length - 2) { // Don't include the filler bar
					// track restarts at 1 for each band: the band's own stream gets 1, and its
					// sub-event streams get 2, 3 and so on, in order.
					int track = 1;
					// Here we need to create all of the group labels
					ScenicEventResult event = events.get(i);
					
					ScenicTimelineEventLabel eventLabel = new ScenicTimelineEventLabel(timeline,
							bandThumbs.get(i), event.streamKey, keyToStreamMap,
							event.title, event.description, i, bandColors[i]);
					eventLabels.add(eventLabel);
					
					// Thumbnails are parked at (-1000,-1000), so they are in the panel but
					// off-screen.
					timelinePanel.add(bandThumbs.get(i), -1000, -1000);
					
					setEventTrack(keyToStreamMap.get(event.streamKey), track++);
					
					// Add the sub-event labels
					List<ScenicEventResult> subevents = timeline.getSubEvents(i);
					List<SequencePanel> subThumbs = timeline.getSubEventThumbnails(i);
					int[] subEventOffsets = timeline.getSubEventOffsets(i);
					SequencePanel subThumb = null;
					for (int j = 0; j < subevents.size(); j++) {
						ScenicEventResult subEvent = subevents.get(j);
						// With fewer thumbnails than sub-events, subThumb keeps the previous value
						// (null if none yet), so later sub-events reuse the last thumbnail.
						if (j < subThumbs.size()) {
							subThumb = subThumbs.get(j);
						}
						
						eventLabel = new ScenicTimelineEventLabel(timeline, subThumb,
								subEvent.streamKey, keyToStreamMap,
								subEvent.title, subEvent.description, i, bandColors[i]);
						if (subThumb != null) {
							timelinePanel.add(subThumb, -1000, -1000); // Add somewhere out of the way
						}
						
						setEventTrack(keyToStreamMap.get(subEvent.streamKey), track++);
						// subEventOffsets[j] places each sub-event label within its band, with the
						// same 10 px inset.
						addEventLabel(eventLabel, xBase + xBaseOffset,
								yBase + yBaseOffset + subEventOffsets[j]);
					}
				}
			}
			
			// Events are loaded only after every stream's track number has been set.
			loadTimeline();
		}
	}
	
	/**
	 * Every stream's events are added before loadAllEvents, and the default filters are deferred
	 * until after that load.
	 */
	public void loadAllEventStreams() {
		for (String key : keyToStreamMap.keySet()) {
			List<ScenicTimelineEvent> stream = keyToStreamMap.get(key);
			for (ScenicTimelineEvent e : stream) {
				this.timeline.addEvent(e);
			}
		}
		this.timeline.loadAllEvents();
		
		DeferredCommand.addCommand(new AddDefaultFilterCmd());
	}
	
	private class AddDefaultFilterCmd implements Command {
		public void execute() {
			List<ScenicEventResult> scenes = eventBundle.result.subEvents;
			if (scenes != null) {
				// One band for the top-level result plus one per scene; 3 scenes give bands 0 to 3
				// each a NoStreamFilter. If subEvents is null, no default filter is added, but the
				// labels are still checked.
				int numEventBands = 1 + scenes.size();
				IScenicFilterMatcher noStreamFilter = new NoStreamFilter();
				for (int i = 0; i < numEventBands; i++) {
					timeline.addMatchingFilter(noStreamFilter, i);
				}
			}
			for (ScenicTimelineEventLabel label : eventLabels) {
				// setValueNoRepaint skips a repaint per label, so the single repaint below covers
				// them all.
				label.setValueNoRepaint(true);
			}
			timeline.repaintTimeline();
		}
	}

}
