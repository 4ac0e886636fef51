package edu.washington.cs.rfid.cascadia.timeline.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.SequencePanel;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;
import edu.washington.cs.rfid.cascadia.timeline.client.filter.EventStreamFilter;
import edu.washington.cs.rfid.cascadia.timeline.client.filter.IScenicFilterMatcher;
import edu.washington.cs.rfid.cascadia.timeline.client.highlighter.EventTreeHighlighter;
import edu.washington.cs.rfid.cascadia.timeline.client.highlighter.IScenicHighlighter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One event stream shown as a checkbox and a title. Checking the box adds this stream's filter to
 * the band. Clicking the title highlights the stream.
 */
public class ScenicTimelineEventLabel extends HorizontalPanel {
	protected static final String STYLE_TIMELINE_OVERLAY = "timeline-overlay";
	
	protected ScenicTimeline timeline; // Reference to the timeline it belongs to
	protected SequencePanel thumbnail; // The thumbnail associated with the event
	protected int band; // band number
	protected String streamKey; // stream name
	protected HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap;
	
	/* Filter for only this event stream */
	protected IScenicFilterMatcher streamFilter;
	protected FocusPanel focusPanel;
	protected HTML titleHtml;
	protected String description;
	protected CheckBox filterCb;
	
	/**
	 * @param timeline		A reference to the timeline that this event belongs to
	 * @param thumbnail		The thumbnail associated with this event
	 * @param streamKey		Name of the event stream
	 * @param keyToStreamMap	Pointer to a map of stream names to the events within that stream
	 * @param title			The title that will appear in the timeline event area
	 * @param description	The description that will appear in the thumbnail's tooltip
	 * @param band			The band number that holds this event's stream of sub-events
	 * @param bandStyle		The css style that controls the look of the band that holds the stream of sub-events
	 */
	public ScenicTimelineEventLabel(ScenicTimeline timeline, SequencePanel thumbnail,
			String streamKey, HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap,
			String title, String description, int band, String bandStyle) {
		this.timeline = timeline;
		this.thumbnail = thumbnail;
		this.band = band;
		this.streamKey = streamKey;
		this.keyToStreamMap = keyToStreamMap;
		// streamKey must be a key in keyToStreamMap, because size() is called on the same lookup
		// below.
		this.streamFilter = new EventStreamFilter(this.keyToStreamMap.get(this.streamKey));
		this.focusPanel = new FocusPanel();
		
		HorizontalPanel hp = new HorizontalPanel();
		int streamSize = this.keyToStreamMap.get(this.streamKey).size();
		// Shows the stream's event count after the title, e.g. a stream of 3 events reads "title
		// ( 3 )".
		this.titleHtml = new HTML(title + "&nbsp;&nbsp;( " + streamSize + " )");
		this.titleHtml.setStyleName("gwt-HTML-small");
		this.description = description;
		this.filterCb = new CheckBox();
		this.filterCb.addValueChangeHandler(new CbValueChangeHandler());
		hp.add(this.filterCb);
		hp.add(this.titleHtml);
		this.focusPanel.setWidget(hp);
		this.focusPanel.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent e) {
				doHighlighting();
			}
		});
		
		// setStyleName replaces every existing class, so bandStyle must be set before the overlay
		// class is added. Reversing the two blocks would drop the overlay class.
		this.filterCb.setStyleName(bandStyle);
		this.focusPanel.setStyleName(bandStyle);
		this.setStyleName(bandStyle);
		this.filterCb.addStyleName(STYLE_TIMELINE_OVERLAY);
		this.focusPanel.addStyleName(STYLE_TIMELINE_OVERLAY);
		this.addStyleName(STYLE_TIMELINE_OVERLAY);
		
		this.add(this.focusPanel);
	}
	
	/**
	 * Changes the filter, repaints, then syncs the box. CheckBox.setValue(boolean) fires no
	 * ValueChangeEvent, so CbValueChangeHandler does not run a second time.
	 */
	public void setValue(boolean checked) {
		if (checked) {
			this.timeline.addMatchingFilter(this.streamFilter, this.band);
		} else {
			this.timeline.removeMatchingFilter(this.streamFilter, this.band);
		}
		this.timeline.repaintTimeline();
		this.filterCb.setValue(checked);
	}
	
	/**
	 * For batch updates: the caller must call repaintTimeline once afterwards.
	 */
	public void setValueNoRepaint(boolean checked) {
		if (checked) {
			this.timeline.addMatchingFilter(this.streamFilter, this.band);
		} else {
			this.timeline.removeMatchingFilter(this.streamFilter, this.band);
		}
		this.filterCb.setValue(checked);
	}
	
	
	/**
	 * Builds a new highlighter on every click.
	 */
	public void doHighlighting() {
		this.timeline.addHighlighter(this.getHighlighter(), this.band);
		this.timeline.repaintTimeline();
	}
	
	/**
	 * Runs only on user toggles. The box already holds the new value, so it is not set again here.
	 */
	private class CbValueChangeHandler implements ValueChangeHandler<Boolean> {
		public void onValueChange(ValueChangeEvent<Boolean> e) {
			if (e.getValue()) {
				timeline.addMatchingFilter(streamFilter, band);
			} else {
				timeline.removeMatchingFilter(streamFilter, band);
			}
			timeline.repaintTimeline();
		}
	}

	public SequencePanel getThumbnail() {
		return this.thumbnail;
	}

	public IScenicFilterMatcher getFilter() {
		return this.streamFilter;
	}

	public IScenicHighlighter getHighlighter() {
		return this.buildHighlighter();
	}
	
	protected IScenicHighlighter buildHighlighter() {
		List<ScenicTimelineEvent> list = this.getEventList();
		IScenicHighlighter h = new EventTreeHighlighter(list);
		return h;
	}
	
	/**
	 * Shallow copy: the list is new, but the events are the same objects as in the stream.
	 */
	protected List<ScenicTimelineEvent> getEventList() {
		List<ScenicTimelineEvent> list = new ArrayList<ScenicTimelineEvent>();
		List<ScenicTimelineEvent> toClone = this.keyToStreamMap.get(this.streamKey);
		for (ScenicTimelineEvent e : toClone) {
			list.add(e);
		}
		return list;
	}

}
