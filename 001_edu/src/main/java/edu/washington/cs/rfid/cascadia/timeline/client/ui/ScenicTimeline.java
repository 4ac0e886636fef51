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
 * TimelineWidget container for the scenic timeline.
 * 
 * Provides external interface from JavaScript methods into the TimelineWidget
 * including {@link #loadAllEvents()} for loading all the events in the 
 * TimelineWidget.
 */
public class ScenicTimeline extends VerticalPanel
{
	protected static final String DEFAULT_HEIGHT = "100%";
	protected static final String DEFAULT_WIDTH = "100%";

	/**
	 * The static SIMILE callbacks reach the timeline only through this field, so they always act
	 * on the most recently built instance.
	 */
	protected static ScenicTimeline instance;

	protected ScenicEventResultBundle bundle;
	protected ScenicSequence scenicSequence;
	protected TimeLineWidget simileWidget;
	protected int width;
	protected int height;
	protected DateTimeFormat gregorianFormatter;
	protected ScenicTimelineRender renderer;
	protected List<ScenicTimelineEvent> events;

	protected Map<Integer, List<IScenicFilterMatcher>> bandToFilterMap;
	protected Map<Integer, Boolean> filterMatcherSet;
	protected List<IScenicHighlighter> highlighters;
	protected Map<Integer, Boolean> highlighterSet;

	protected ScenicEventBubble eventInfoBubble;
	protected Map<ScenicTimelineEvent, ScenicEventBubbleInfo> eventToInfoBubbleMap;

	protected BusyPopup loadingPopup;

	/**
	 * Utility private class that hides the loading popup once the deferred
	 * commands queued before it have run.
	 */
	private class ClosePopupCmd implements Command
	{
		public void execute()
		{
			loadingPopup.hide();
		}
	}

	/**
	 * Creates the timeline from size specifications and a result bundle.
	 */
	protected ScenicTimeline(String heightSpec, String widthSpec, ScenicEventResultBundle bundle)
	{
		// The bundle must be non-null, because its templateXml is read straight away.
		this.bundle = bundle;
		scenicSequence = new ScenicSequence(bundle.templateXml);

		// Size specs may end in "%" or "px", and the suffix is stripped before parsing. For
		// example, "100%" gives 100, "600px" gives 600 and a bare "600" gives 600. Any other
		// suffix reaches parseInt and throws NumberFormatException. The unit itself is discarded,
		// so only the number reaches the renderer.
		int suffixLen = 0;
		if (heightSpec.endsWith("%"))
			suffixLen = 1;
		else if (heightSpec.endsWith("px"))
			suffixLen = 2;
		int height = Integer.parseInt(heightSpec.substring(0, heightSpec.length() - suffixLen));
		suffixLen = 0;
		if (widthSpec.endsWith("%"))
			suffixLen = 1;
		else if (widthSpec.endsWith("px"))
			suffixLen = 2;
		int width = Integer.parseInt(widthSpec.substring(0, widthSpec.length() - suffixLen));

		// The "Z" writes the local offset of the formatted date.
		gregorianFormatter = DateTimeFormat.getFormat("EEE, dd MMM yyyy HH:mm:ss Z");
		renderer = new ScenicTimelineRender(width, height, bundle);
		// The stored sizes are read back from the renderer, not taken from the parsed specs.
		this.width = renderer.width;
		this.height = renderer.height;
		// SIMILE receives the original spec strings, units included.
		simileWidget = new TimeLineWidget(heightSpec, widthSpec, renderer);

		events = new ArrayList<ScenicTimelineEvent>();

		bandToFilterMap = new HashMap<Integer, List<IScenicFilterMatcher>>();
		filterMatcherSet = new HashMap<Integer, Boolean>();
		highlighters = new ArrayList<IScenicHighlighter>();
		highlighterSet = new HashMap<Integer, Boolean>();

		eventInfoBubble = new ScenicEventBubble();
		eventToInfoBubbleMap = new HashMap<ScenicTimelineEvent, ScenicEventBubbleInfo>();

		loadingPopup = new BusyPopup();

		// This installs the global gwtShowBubble hook, which routes through the static instance
		// rather than through this object.
		setShowBubble();

		add(simileWidget);
	}

	/**
	 * Factory method for creating new instances of ScenicTimelineWidget.
	 * 
	 * @param  heightSpec vertical size in pixels or percentage
	 * @param  widthSpec horizontal size in pixels or percentage
	 * @param  bundle data bundle to display
	 * @return new instance of ScenicTimelineWidget container
	 */
	public static ScenicTimeline getInstance(String heightSpec, String widthSpec, ScenicEventResultBundle bundle)
	{
		// Every call builds a new timeline and replaces the shared instance that the SIMILE
		// callbacks use.
		if (instance == null)
			instance = new ScenicTimeline(heightSpec, widthSpec, bundle);
		else
			instance = new ScenicTimeline(heightSpec, widthSpec, bundle);

		return instance;
	}

	/**
	 * Returns the current instance, creating one of the default size (100%)
	 * if none exists yet.
	 * 
	 * @return  instance of ScenicTimelineWidget container
	 */
	public static ScenicTimeline getInstance()
	{
		// An existing instance is returned as is, whatever its size.
		if (instance == null)
			instance = new ScenicTimeline(DEFAULT_HEIGHT, DEFAULT_WIDTH, null);

		return instance;
	}

	/**
	 * Returns a list of thumbnails, where the first corresponds to the parent node,
	 * and any others correspond to its children.
	 * 
	 * @return  list of thumbnail panels
	 */
	public List<SequencePanel> getBandThumbnails()
	{
		List<SequencePanel> thumbnails = new ArrayList<SequencePanel>();
		// The first thumbnail shows the whole sequence, followed by one per scene. For 3 scenes
		// the list holds 4 panels.
		SequencePanel eventThumb = SequenceFactory.createThumbnailSequencePanel(scenicSequence);
		thumbnails.add(eventThumb);

		String fromTime = scenicSequence.getFromTime();
		String toTime = scenicSequence.getToTime();
		String days = scenicSequence.getDays();
		List<ScenicScene> scenes = scenicSequence.getScenes();
		for (ScenicScene scene : scenes)
		{
			ScenicSequence seq = GrammarEncoder.getSubEventScenicSequence(fromTime, toTime, days, scene);
			SequencePanel thumb = SequenceFactory.createThumbnailSequencePanel(seq);
			thumbnails.add(thumb);
		}

		return thumbnails;
	}

	/**
	 * Convenience routine that returns the list of events to be displayed in the top band.
	 * 
	 * @return  ordered list of events to be displayed in the top (overview) timeline band
	 */
	public List<ScenicEventResult> getBandEvents()
	{
		return renderer.getBandEvents();
	}

	/**
	 * Convenience routine that returns center-aligned x-offsets for the the labels drawn on each
	 * timestamp in the timeline.
	 * 
	 * @return   array of horizontal offsets (one for each event on the band)
	 */
	public int[] getBandOffsets()
	{
		return renderer.getBandOffsets();
	}

	/**
	 * Convenience routine that returns ordered array of the unique labels. Could potentially
	 * be used to auto-generate a labeled legend on the client-side.
	 * 
	 * @return   labels drawn on the timeline
	 */
	public String[] getBandLabels()
	{
		return renderer.getBandLabels();
	}

	/**
	 * Returns the unique 6-hex-digit (0-0xffffff) color strings assigned to each label from
	 * the top band of the timeline. Corresponds to the return value of getBandLabels().
	 */
	public String[] getBandColors()
	{
		return renderer.getBandColors();
	}

	/**
	 * Returns a list of thumbnails for subevents associated with the specified event
	 * band. The ordering is reversed relative to the visual order on the timeline -- i.e. most
	 * specific to most general.
	 * 
	 * @param  bandNum number of band for which to get thumbnails
	 * @return  list of thumbnail panels
	 */
	public List<SequencePanel> getSubEventThumbnails(int bandNum)
	{
		List<SequencePanel> thumbnails = new ArrayList<SequencePanel>();

		String fromTime = scenicSequence.getFromTime();
		String toTime = scenicSequence.getToTime();
		String days = scenicSequence.getDays();
		List<ScenicScene> scenes = scenicSequence.getScenes();

		if (bandNum == 0) // The overview timeline
		{
			// This is to order the thumbnails to match the band order -- most
			// specific to most general.
			for (int i = scenes.size() - 1; i >= 0; i--)
			{
				// Each pass takes the prefix of scenes 0..i. For scenes A, B, C the thumbnails are
				// A-B-C, then A-B, then A.
				List<ScenicScene> subSeq = new ArrayList<ScenicScene>();
				for (int j = 0; j <= i; j++)
				{
					subSeq.add(scenes.get(j));
				}
				ScenicSequence seq = GrammarEncoder.getSubEventScenicSequence(fromTime, toTime,
						days, subSeq);
				SequencePanel thumb = SequenceFactory.createThumbnailSequencePanel(seq);
				thumbnails.add(thumb);
			}

			return thumbnails;
		}

		// If this isn't the overview timeline...
		if (bandNum > 0 && bandNum < scenes.size() + 1)
		{
			ScenicScene scene = scenes.get(bandNum - 1);
			Vector<ScenicPrimitive> primitives = scene.getPrimitives();

			for (ScenicPrimitive primitive : primitives)
			{
				ScenicSequence seq = GrammarEncoder.getSubEventScenicSequence(fromTime, toTime,
						days, primitive);
				SequencePanel thumb = SequenceFactory.createThumbnailSequencePanel(seq);
				thumbnails.add(thumb);
			}

			return thumbnails;
		}

		// A negative or too-large band number yields an empty list.
		return thumbnails;
	}

	/**
	 * Returns the ordered list of x-offsets for the labels drawn on the given band, centered
	 * horizontally for their longest associated leaf event. Could theoretically be used
	 * to mimic the callout labels on the scenic timeline.
	 * 
	 * @param   bandNum index of the band for which offsets should be returned
	 * @return  array of x-offsets for each of the labels on the given band 
	 */
	public int[] getSubEventOffsets(int bandNum)
	{
		return renderer.getSubEventOffsets(bandNum);
	}

	/**
	 * Extracts unique labels for the named band.
	 * 
	 * @param bandNum 0-based index of the band to extract labels for
	 * @return  the labels associated with the named band
     */
	public String[] getSubEventLabels(int bandNum)
	{
		return renderer.getSubEventLabels(bandNum);
	}

	/**
	 * Convenience routine that returns the list of leaf events associated with the specified band,
	 * whether or not the band is actually displayed in the timeline. 
	 */
	public List<ScenicEventResult> getSubEvents(int bandNum)
	{
		return renderer.getSubEvents(bandNum);
	}

	/**
	 * JavaScript interface to add a ScenicTimelineEvent to scenic timeline widget.
	 * This method should be called before loadAllEvents() is called.
	 * 
	 * @param event ScenicEvent to add
	 */
	public void addEvent(ScenicTimelineEvent event)
	{
		// Events added after loadAllEvents() do not appear until it is run again.
		events.add(event);
	}

	/**
	 * JavaScript interface to load all events to scenic timeline widget.
	 */
	public void loadAllEvents()
	{
		// Show the busy indicator while the events load.
		loadingPopup.show();

		// Every collected event is wrapped in a single <data> root. Each toXml() result is
		// appended unescaped, so it must already be a well-formed fragment.
		StringBuilder data = new StringBuilder();
		data.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <data>");
		for (ScenicTimelineEvent event : events)
			data.append(event.toXml());
		data.append("</data>");
		simileWidget.getEventSource().loadXMLText(data.toString());

		// DeferredCommand runs only after the current event finishes, which is after the XML load
		// above. This lets the popup be painted before it is hidden.
		DeferredCommand.addCommand(new ClosePopupCmd());
	}

	/**
	 * Adds content to the info element of every event in the bundle.
	 */
	public void populateInfoBubbles()
	{
		// This walks every stream in the bundle, not the local events list.
		for (String key : bundle.keyToStreamMap.keySet())
		{
			List<ScenicTimelineEvent> events = bundle.keyToStreamMap.get(key);
			for (ScenicTimelineEvent event : events)
			{
				// RootPanel.get returns null when no element has the id "<eventId>-info". Those
				// elements must exist before this runs.
				RootPanel root = RootPanel.get(event.eventId + "-info");
				root.add(new HTML("BONZAI!!"));
			}
		}
	}

	/**
	 * JavaScript interface for calling the native method that registers the bubble filler.
	 */
	public void addBubbleFiller()
	{
		setBubbleFiller();
	}

	/*
	 * Control routines for the timeline callout pop-ups
	 */
	public void showEventInfoBubble(SequencePanel thumb, ScenicTimelineEvent event, int x, int y)
	{
		VerticalPanel vp = new VerticalPanel();

		ScenicEventBubbleInfo info = new ScenicEventBubbleInfo(thumb);
		info.setEvent(event);
		vp.add(info);

		eventInfoBubble.setContent(vp);
		eventInfoBubble.positionRelativeTo(x, y);
		eventInfoBubble.show();
	}

	public void hideEventBubbleInfo()
	{
		eventInfoBubble.hide();
	}

	/**
	 * Filters are kept per band, and adding the same matcher twice has no effect. The JS hook is
	 * installed the first time a band gets a filter. Filters added later still take effect,
	 * because filterEvent reads bandToFilterMap on every call.
	 */
	public void addMatchingFilter(IScenicFilterMatcher matcher, int band)
	{
		TimeLine timeline = simileWidget.getTimeLine();

		if (bandToFilterMap.get(band) == null)
			bandToFilterMap.put(band, new ArrayList<IScenicFilterMatcher>());
		List<IScenicFilterMatcher> filters = bandToFilterMap.get(band);

		if (!filters.contains(matcher))
			filters.add(matcher);

		if (filterMatcherSet.get(band) == null)
		{
			setFilterMatcher(timeline, band);
			filterMatcherSet.put(band, true);
		}
	}

	/**
	 * Every occurrence of the matcher is removed, but the hook stays installed. A band left with
	 * no filters therefore rejects every event.
	 */
	public void removeMatchingFilter(IScenicFilterMatcher matcher, int band)
	{
		if (bandToFilterMap.get(band) != null)
		{
			List<IScenicFilterMatcher> filters = bandToFilterMap.get(band);
			while (filters.contains(matcher))
				filters.remove(matcher);
		}
	}

	public void addHighlighter(IScenicHighlighter highlighter, int band)
	{
		TimeLine timeline = simileWidget.getTimeLine();

		// Only one highlighter is kept, and it is shared by all bands. The band argument only
		// decides whether the hook still needs installing.
		highlighters.clear();
		highlighters.add(highlighter);

		if (highlighterSet.get(band) == null)
		{
			setHighlighter(timeline, band);
			highlighterSet.put(band, true);
		}
	}

	/*
	 * Interface routines for calling the SIMILE callbacks.
	 */
	/**
	 * Does a loop search for an event by ID.
	 * 
	 * @param  eventId unique event ID assigned to an event
	 * @return matching ScenicTimelineEvent, or null if not found in local collection
	 */
	public ScenicTimelineEvent getEventById(String eventId)
	{
		// Returns the first match from a linear scan, skipping events whose id is null. Callers
		// receive null when nothing matches.
		ScenicTimelineEvent match = null;

		for (ScenicTimelineEvent event : events)
		{
			if (event.eventId != null && event.eventId.equals(eventId))
			{
				match = event;
				break;
			}
		}

		return match;
	}

	public void setCenterVisibleDate(Date date)
	{
		TimeLine timeline = simileWidget.getTimeLine();
		// A Date is formatted first. The String overloads pass their text through unchanged.
		String dateStr = gregorianFormatter.format(date);

		setCenterVisibleDate(timeline, dateStr, 0);
	}

	public void setCenterVisibleDate(String date)
	{
		TimeLine timeline = simileWidget.getTimeLine();

		setCenterVisibleDate(timeline, date, 0);
	}

	public void scrollToCenter(Date date)
	{
		TimeLine timeline = simileWidget.getTimeLine();
		String dateStr = gregorianFormatter.format(date);

		scrollToCenter(timeline, dateStr, 0);
	}

	public void scrollToCenter(String date)
	{
		TimeLine timeline = simileWidget.getTimeLine();

		scrollToCenter(timeline, date, 0);
	}

	/**
	 * Applies the filters assigned to the given band to the passed event.
	 *
	 * @return  true if the passed event matches ANY of the filters assigned to the band and
	 *          false otherwise
	 */
	public boolean filterEvent(ScenicTimelineEvent event, int band)
	{
		// Filters are OR-ed: one matching filter is enough. A band with no filter list rejects
		// every event.
		boolean pass = false;

		List<IScenicFilterMatcher> filters = bandToFilterMap.get(band);
		if (filters != null)
		{
			for (IScenicFilterMatcher filter : filters)
			{
				if (filter.doFilter(event))
				{
					pass = true;
					break;
				}
			}
		}

		return pass;
	}

	/**
	 * Returns the highest highlighting index among the highlighters for the passed event,
	 * or -1 if the event does not pass the band's filters.
	 *
	 * @param event event to highlight
	 * @param band band the event is shown on
	 */
	public int highlightEvent(ScenicTimelineEvent event, int band)
	{
		// Returns the maximum index over all highlighters. For example, indices 2 and 5 give 5.
		// The result stays -1 when the event is filtered out or when no highlighter is set.
		int index = -1;

		if (filterEvent(event, band))
		{
			for (IScenicHighlighter highlighter : highlighters)
			{
				int result = highlighter.getHighlightingIndex(event);
				index = (index < result) ? result : index;
			}

			return index;
		}

		return index;
	}

	/*
	 * Callbacks from SIMILE call direct to here.
	 */
	private static void showBubble(String eventId, int pageX, int pageY)
	{
		// The panel label may be missing, in which case the bubble is shown with a null thumbnail.
		ScenicTimelinePanel timelinePanel = ScenicTimelinePanel.getInstance();
		ScenicTimelineEventLabel label = timelinePanel.getEventLabelById(eventId);

		SequencePanel thumb = null;
		if (label != null)
			thumb = label.getThumbnail();

		ScenicTimeline timeline = ScenicTimeline.getInstance();
		// The event may be null if the id is not in the local list.
		ScenicTimelineEvent event = timeline.getEventById(eventId);
		timeline.showEventInfoBubble(thumb, event, pageX, pageY);
	}

	/**
	 * This is static because the JS hook calls it directly. The instance is resolved on every
	 * call.
	 */
	private static boolean filterEvent(String eventId, int band)
	{
		ScenicTimeline timeline = ScenicTimeline.getInstance();
		ScenicTimelineEvent event = timeline.getEventById(eventId);

		return timeline.filterEvent(event, band);
	}

	/**
	 * Reached from JS through gwtHighlighter. The result is -1 for events that fail the band's
	 * filters.
	 */
	private static int highlightEvent(String eventId, int band)
	{
		ScenicTimeline timeline = ScenicTimeline.getInstance();
		ScenicTimelineEvent event = timeline.getEventById(eventId);

		return timeline.highlightEvent(event, band);
	}

	/*
	 * Native code routines for calling the SIMILE routines.
	 */
	public native void setShowBubble() /*-{
            var timeline = this;
            $wnd.gwtShowBubble = function(eventId, pageX, pageY, zoomX, zoomY) {
                $entry(@edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimeline::showBubble(Ljava/lang/String;II)) (eventId, pageX, pageY);
            };
    	}-*/;

	private native void setBubbleFiller() /*-{
        $wnd.gwtBubbleFiller = this.@edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimeline::populateInfoBubbles();
		}-*/;

	private native void setFilterMatcher(TimeLine timeline, int band) /*-{
        $wnd.gwtFilterMatcher = function(eventId, band) {
            return $entry(@edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimeline::filterEvent(Ljava/lang/String;I)) (eventId, band);
        };	    
	}-*/;

	private native void setHighlighter(TimeLine timeline, int band) /*-{
        $wnd.gwtHighlighter = function(eventId, band) {
            return $entry(@edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimeline::highlightEvent(Ljava/lang/String;I)) (eventId, band);
        };	    
	}-*/;

	private native void scrollToCenter(TimeLine timeline, String date, int offset) /*-{
	    timeline.scrollToCenter(date, offset);
	}-*/;

	private native void setCenterVisibleDate(TimeLine timeline, String date, int offset) /*-{
	    timeline.setCenterVisibleDate(new $wnd.Date(date));
	}-*/;

	private native void repaintTimeline(TimeLine timeline) /*-{
	    timeline.repaint();
	}-*/;

	/**
	 * Repaints the current SIMILE timeline, for example after filters or highlighters change.
	 */
	public void repaintTimeline()
	{
		repaintTimeline(simileWidget.getTimeLine());
	}
}
