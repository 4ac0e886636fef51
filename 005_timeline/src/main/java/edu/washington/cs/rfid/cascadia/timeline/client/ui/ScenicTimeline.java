package edu.washington.cs.rfid.cascadia.timeline.client.ui;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.netthreads.gwt.simile.timeline.client.TimeLine;
import com.netthreads.gwt.simile.timeline.client.TimeLineWidget;

import edu.washington.cs.rfid.cascadia.scenic.client.grammar.GrammarEncoder;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicPrimitive;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicScene;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicSequence;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.SequencePanel;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.SequenceFactory;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;
import edu.washington.cs.rfid.cascadia.timeline.client.filter.IScenicFilterMatcher;
import edu.washington.cs.rfid.cascadia.timeline.client.highlighter.IScenicHighlighter;
import edu.washington.cs.rfid.cascadia.timeline.client.popups.BusyPopup;
import edu.washington.cs.rfid.cascadia.timeline.client.popups.ScenicEventBubble;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A GWT-wrapper for a Simile Timeline visualization.
 */
public class ScenicTimeline extends VerticalPanel {

	protected static final String DEFAULT_HEIGHT = "100%";
	protected static final String DEFAULT_WIDTH = "100%";
	
	/**
	 * This is the shared timeline that the static JavaScript callbacks look up.
	 */
	protected static ScenicTimeline instance;
	protected ScenicEventResultBundle bundle = null;

	// The search sequence for the scenic timeline. This is obtained from the
	// template xml of the result bundle.
	protected ScenicSequence scenicSequence;
	
	// The widget representation for the timeline.
	protected TimeLineWidget simileWidget;

	// The dimensions, date formatter and renderer for the timeline.
	protected int width;
	protected int height;
	protected DateTimeFormat gregorianFormatter;
	protected ScenicTimelineRender renderer;

	// List of events on the timeline.
	protected List<ScenicTimelineEvent> events;
	
	// Map of band to filters. Used to determine if an event is allowed to be rendered
	// by the timeline or not (filtered).
	protected Map<Integer, List<IScenicFilterMatcher>> bandToFilterMap;
	protected Map<Integer, Boolean> filterMatcherSet;
	
	// List of highlighters. An event is not highlighted by a highlighter if the event
	// doesn't match a filter (e.g. is not rendered in the first place), therefore, a
	// band-to-highlighters map doesn't need to be used.
	protected List<IScenicHighlighter> highlighters;
	protected Map<Integer, Boolean> highlighterSet;
	
	// The popup info window for an event. Clicking on an event in the timeline displays
	// this popup with information from the event (e.g. thumbnail, title, description,
	// the event time).
	protected ScenicEventBubble eventInfoBubble;
	
	// Map of event to ScenicEventBubbleInfo, used for managing the bubble.
	protected Map<ScenicTimelineEvent, ScenicEventBubbleInfo> eventToInfoBubbleMap;
	
	// Busy popup
	protected BusyPopup loadingPopup;
	
	/**
	 * @param h The height of the timeline.
	 * @param w The width of the timeline.
	 * @param bndl The result bundle holding the template XML of the searched sequence.
	 */
	protected ScenicTimeline(String h, String w, ScenicEventResultBundle bndl) {
		// bndl must be non-null, since its templateXml is read immediately.
		bundle = bndl;
		
		scenicSequence = new ScenicSequence(bndl.templateXml);
		
		// XXX: Not an elegant approach.
		int suffixLen = 0;
		// Strips a "%" or "px" suffix before parsing: "600px" gives 600, "100%" gives 100, "450"
		// gives 450. Any other suffix makes parseInt throw NumberFormatException.
		if(h.endsWith("%")) {
			suffixLen = 1;
		}
		else if(h.endsWith("px")) {
			suffixLen = 2;
		}
		int height = Integer.parseInt(h.substring(0, h.length() - suffixLen));
		
		suffixLen = 0;
		if(w.endsWith("%")) {
			suffixLen = 1;
		}
		else if(w.endsWith("px")) {
			suffixLen = 2;
		}
		int width = Integer.parseInt(w.substring(0, w.length() - suffixLen));
		
		// The offset is computed from the date in the local time zone.
		gregorianFormatter = DateTimeFormat.getFormat("EEE, dd MMM yyyy HH:mm:ss Z");
		renderer = new ScenicTimelineRender(width, height, bndl);
		// The stored dimensions come from the renderer, not from the values parsed above.
		this.width = renderer.width;
		this.height = renderer.height;
		simileWidget = new TimeLineWidget(h, w, renderer);
		events = new ArrayList<ScenicTimelineEvent>();
		bandToFilterMap = new HashMap<Integer, List<IScenicFilterMatcher>>();
		filterMatcherSet = new HashMap<Integer, Boolean>();
		highlighters = new ArrayList<IScenicHighlighter>();
		highlighterSet = new HashMap<Integer, Boolean>();
		eventInfoBubble = new ScenicEventBubble();
		eventToInfoBubbleMap = new HashMap<ScenicTimelineEvent, ScenicEventBubbleInfo>();
		
		loadingPopup = new BusyPopup();
		
		// This must run before any bubble click so the JavaScript side can reach showBubble.
		setShowBubble(); // Instruct the timeline to show a custom bubble instead of standard HTML bubble.
		
		this.add(simileWidget);
	}
	
	/**
	 * Every call builds a new timeline from bndl and replaces the shared instance. Static
	 * callbacks then use the newest one.
	 */
	public static ScenicTimeline getInstance(String h, String w, ScenicEventResultBundle bndl) {
		if(instance == null) {
			instance = new ScenicTimeline(h, w, bndl);
		}
		else {
			instance = new ScenicTimeline(h, w, bndl);
		}
		return instance;
	}
	
	public static ScenicTimeline getInstance() {
		if(instance == null) {
			instance = new ScenicTimeline(ScenicTimeline.DEFAULT_HEIGHT, ScenicTimeline.DEFAULT_WIDTH, null);
		}
		return instance;
	}
	
	/**
	 * Band 0 gets the whole sequence, then each scene gets one thumbnail. With 3 scenes the list
	 * has 4 entries, matching band numbers.
	 */
	public List<SequencePanel> getBandThumbnails() {
		List<SequencePanel> thumbnails = new ArrayList<SequencePanel>();
		SequencePanel eventThumb = SequenceFactory.createThumbnailSequencePanel(scenicSequence);
		thumbnails.add(eventThumb);
		
		String fromTime = scenicSequence.getFromTime();
		String toTime = scenicSequence.getToTime();
		String days = scenicSequence.getDays();
		List<ScenicScene> scenes = scenicSequence.getScenes();
		for(ScenicScene scene : scenes) {
			ScenicSequence seq = GrammarEncoder.getSubEventScenicSequence(fromTime, toTime, days, scene);
			SequencePanel thumb = SequenceFactory.createThumbnailSequencePanel(seq);
			thumbnails.add(thumb);
		}
		
		return thumbnails;
	}
	
	public List<ScenicEventResult> getBandEvents() {
		return renderer.getBandEvents();
	}
	
	public int[] getBandOffsets() {
		return renderer.getBandOffsets();
	}
	
	public String[] getBandLabels() {
		return renderer.getBandLabels();
	}
	
	public String[] getBandColors() {
		return renderer.getBandColors();
	}
	
	/**
	 * Band 0 lists scene prefixes from longest to shortest. With 3 scenes that is [s0,s1,s2],
	 * [s0,s1], [s0]. Band k (1..scenes) lists one thumbnail per primitive of scene k-1. Any other
	 * band gives an empty list.
	 */
	public List<SequencePanel> getSubEventThumbnails(int bandNum) {
		List<SequencePanel> thumbnails = new ArrayList<SequencePanel>();
		
		String fromTime = scenicSequence.getFromTime();
		String toTime = scenicSequence.getToTime();
		String days = scenicSequence.getDays();
		List<ScenicScene> scenes = scenicSequence.getScenes();
		if(bandNum == 0) {
			for(int i = scenes.size() - 1; i >= 0; i--) {
				List<ScenicScene> subSeq = new ArrayList<ScenicScene>();
				for(int j = 0; j <= i; j++) {
					subSeq.add(scenes.get(j));
				}
				ScenicSequence seq = GrammarEncoder.getSubEventScenicSequence(fromTime, toTime,
						days, subSeq);
				SequencePanel thumb = SequenceFactory.createThumbnailSequencePanel(seq);
				thumbnails.add(thumb);
			}
		}
		else if (bandNum > 0 && bandNum < scenes.size() + 1) {
			ScenicScene scene = scenes.get(bandNum - 1);
			Vector<ScenicPrimitive> primitives = scene.getPrimitives();
			for(ScenicPrimitive primitive : primitives) {
				ScenicSequence seq = GrammarEncoder.getSubEventScenicSequence(fromTime, toTime,
						days, primitive);
				SequencePanel thumb = SequenceFactory.createThumbnailSequencePanel(seq);
				thumbnails.add(thumb);
			}
		}
		
		return thumbnails;
	}
	
	public int[] getSubEventOffsets(int bandNum) {
		return renderer.getSubEventOffsets(bandNum);
	}
	
	public String[] getSubEventLabels(int bandNum) {
		return renderer.getSubEventLabels(bandNum);
	}
	
	public List<ScenicEventResult> getSubEvents(int bandNum) {
		return renderer.getSubEvents(bandNum);
	}
	
	public void addEvent(ScenicTimelineEvent e) {
		events.add(e);
	}
	

	/**
	 * All events added so far are sent as one XML document. With no events it is an empty
	 * <data></data>.
	 */
	public void loadAllEvents() { 
	    // TODO: Should handle this loading indicator more intelligently:
	    //   (1) Ideally, the INDICATOR wouldn't be needed at all...
	    //   (2) Perhaps use view screen and only fill the view. When
	    //       the view is scrolled, lazy load the remaining events.
	    loadingPopup.show();
	    
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <data>");
		for(ScenicTimelineEvent e : events) {
			xml.append(e.toXml());
		}
		xml.append("</data>");
		simileWidget.getEventSource().loadXMLText(xml.toString());
				
		// Closing the popup is deferred until the current browser event finishes, so the indicator
		// shows while the XML loads.
		DeferredCommand.addCommand(new ClosePopupCmd());
	}
	
	public void populateInfoBubbles() {
		// For each event of each stream add an info element to its placeholder
		for(String key : bundle.keyToStreamMap.keySet()) {
			List<ScenicTimelineEvent> events = bundle.keyToStreamMap.get(key);
			for(ScenicTimelineEvent e : events) {
				// This expects the page to already contain an element with id "<eventId>-info" for
				// every event in every stream.
				RootPanel root = RootPanel.get(e.eventId + "-info");
				root.add(new HTML("BONZAI!!"));
			}
		}
	}
	
	public void addBubbleFiller() {
		setBubbleFiller();
	}
	
	private class ClosePopupCmd implements Command {

        @Override
        public void execute() {
            loadingPopup.hide();
        }
	    
	}
	
	public void showEventInfoBubble(SequencePanel thumb, ScenicTimelineEvent e, int x, int y) {
		// A fresh info panel is built per call, and setContent replaces the bubble's previous one.
		VerticalPanel vp = new VerticalPanel();
		
		ScenicEventBubbleInfo info = new ScenicEventBubbleInfo(thumb);
		info.setEvent(e);
		vp.add(info);
		
		eventInfoBubble.setContent(vp);
		eventInfoBubble.positionRelativeTo(x, y);
		eventInfoBubble.show();
	}
	
	public void hideEventBubbleInfo() {
		eventInfoBubble.hide();
	}
	
	/**
	 * Filters are kept per band without duplicates. The JavaScript matcher is installed only once
	 * per band, and later additions still apply because it consults bandToFilterMap on each call.
	 */
	public void addMatchingFilter(IScenicFilterMatcher f, int band) {
		TimeLine timeline = simileWidget.getTimeLine();
		
		if(bandToFilterMap.get(band) == null) {
			bandToFilterMap.put(band, new ArrayList<IScenicFilterMatcher>());
		}
		
		List<IScenicFilterMatcher> filters = bandToFilterMap.get(band);
		if(!filters.contains(f)) {
			filters.add(f);
		}
		
		if(filterMatcherSet.get(band) == null) {
			setFilterMatcher(timeline, band);
			filterMatcherSet.put(band, true);
		}
	}
	
	/**
	 * Every occurrence of f is removed. The band's matcher stays installed, so a band left with no
	 * filters renders no events.
	 */
	public void removeMatchingFilter(IScenicFilterMatcher f, int band) {
		if(bandToFilterMap.get(band) != null) {
			List<IScenicFilterMatcher> filters = bandToFilterMap.get(band);
			while(filters.contains(f)) {
				filters.remove(f);
			}
		}
	}
	
	public void addHighlighter(IScenicHighlighter h, int band) {
		TimeLine timeline = simileWidget.getTimeLine();
		
		// XXX Currently not adding multiple highlighters because the highlighter has a color per, and
		// is intended to be a preview and does not support 'highlighting' of 'highlights'.
		
		// Temporarily clear highlighters, use just one. It's preview system at the moment.
		highlighters.clear();
		
		highlighters.add(h);
		
		if(highlighterSet.get(band) == null) {
			setHighlighter(timeline, band);
			highlighterSet.put(band, true);
		}
	}
	
	/**
	 * Returns the first event with a matching id, or null if none matches. Events with a null id
	 * never match.
	 */
	public ScenicTimelineEvent getEventById(String eventId) {
		ScenicTimelineEvent match = null;
		
		for(ScenicTimelineEvent e : events) {
			if(e.eventId != null && e.eventId.equals(eventId)) {
				match = e;
				break;
			}
		}
		
		return match;
	}
	
	/**
	 * A filter passes if any one filter on the band accepts the event. A band with no filters
	 * rejects every event.
	 */
	public boolean filterEvent(ScenicTimelineEvent e, int band) {
		boolean pass = false;
		
		List<IScenicFilterMatcher> filters = bandToFilterMap.get(band);
		if(filters != null) {
			for(IScenicFilterMatcher filter : filters) {
				if(filter.doFilter(e)) {
					pass = true;
					break;
				}
			}
		}
		
		return pass;
	}
	
	/**
	 * Returns -1 when the event is filtered out or no highlighter is set. Otherwise it returns the
	 * largest index reported by any highlighter.
	 */
	public int highlightEvent(ScenicTimelineEvent e, int band) {
		int index = -1;
		
		if(filterEvent(e, band)) {
			for(IScenicHighlighter h : highlighters) {
				int result = h.getHighlightingIndex(e);
				index = index < result ? result : index;
			}
		}
		
		return index;
	}
	
	public void setCenterVisibleDate(Date date) {
		TimeLine timeline = simileWidget.getTimeLine();
		String dateStr = gregorianFormatter.format(date);
		// Offset 0 targets only the first band.
		setCenterVisibleDate(timeline, dateStr, 0);
	}
	
	public void setCenterVisibleDate(String date) {
		TimeLine timeline = simileWidget.getTimeLine();
		setCenterVisibleDate(timeline, date, 0);
	}
	
	public void scrollToCenter(Date date) {
		TimeLine timeline = simileWidget.getTimeLine();
		String dateStr = gregorianFormatter.format(date);
		scrollToCenter(timeline, dateStr, 0);
	}
	
	public void scrollToCenter(String date) {
		TimeLine timeline = simileWidget.getTimeLine();
		scrollToCenter(timeline, date, 0);
	}
	
	public void repaintTimeline() {
		repaintTimeline(simileWidget.getTimeLine());
	}
	
	// Call to the JavaScript layer.
	private native void scrollToCenter(TimeLine timeline, String date, int offset) /*-{
		timeline.getBand(offset).scrollToCenter(date);
	}-*/;
	
	// Call to the JavaScript layer.
	private native void setCenterVisibleDate(TimeLine timeline, String date, int offset) /*-{
		timeline.getBand(offset).setCenterVisibleDate(timeline.getUnit().parseFromObject(date));
	}-*/;
	
	/**
	 * Exposes showBubble on the window as showBubble(eventId, x, y), and has the timeline's
	 * painters open the GWT bubble through it in place of their own.
	 */
	public native void setShowBubble() /*-{
		$wnd.showBubble = @edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimeline::showBubble(Ljava/lang/String;II);
		$wnd.Timeline.OriginalEventPainter.prototype._showBubble = function(x, y, evt) {
			$wnd.showBubble(evt.getEventID(), x, y);
		};
	}-*/;
	
	private native void setBubbleFiller() /*-{
		var self = this;
		$wnd.bubbleFiller = function() {
			self.@edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimeline::populateInfoBubbles()();
		};
	}-*/;
	
	// Call to the JavaScript layer.
	private native void setFilterMatcher(TimeLine timeline, int band) /*-{
		timeline.getBand(band).getEventPainter().setFilterMatcher(
			function(evt) {
				return @edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimeline::filterEvent(Ljava/lang/String;I)(evt.getEventID(), band);
			}
		);
	}-*/;
	
	// Call to the JavaScript layer.
	private native void setHighlighter(TimeLine timeline, int band) /*-{
		timeline.getBand(band).getEventPainter().setHighlightMatcher(
			function(evt) {
				return @edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimeline::highlightEvent(Ljava/lang/String;I)(evt.getEventID(), band);
			}
		);
	}-*/;
	
	// Call to the JavaScript layer.
	private native void repaintTimeline(TimeLine timeline) /*-{
		return timeline.layout();
	}-*/;
	
	// Call to the GWT layer from Javascript.
	private static void showBubble(String eventId, int x, int y) {
		// Static because it is entered from JavaScript. thumb stays null when no label matches the
		// id.
		ScenicTimelinePanel timelinePanel = ScenicTimelinePanel.getInstance();
		ScenicTimelineEventLabel label = timelinePanel.getEventLabelById(eventId);
		SequencePanel thumb = null;
		if(label != null) {
			thumb = label.getThumbnail();
		}
		ScenicTimeline timeline = ScenicTimeline.getInstance();
		ScenicTimelineEvent e = timeline.getEventById(eventId);
		
		timeline.showEventInfoBubble(thumb, e, x, y);
	}
	
	/**
	 * Static bridge called by the band painter for each event it draws.
	 */
	private static boolean filterEvent(String eventId, int band) {
		ScenicTimeline timeline = ScenicTimeline.getInstance();
		ScenicTimelineEvent e = timeline.getEventById(eventId);
		return timeline.filterEvent(e, band);
	}
	
	private static int highlightEvent(String eventId, int band) {
		ScenicTimeline timeline = ScenicTimeline.getInstance();
		ScenicTimelineEvent e = timeline.getEventById(eventId);
		return timeline.highlightEvent(e, band);
	}
	
}
