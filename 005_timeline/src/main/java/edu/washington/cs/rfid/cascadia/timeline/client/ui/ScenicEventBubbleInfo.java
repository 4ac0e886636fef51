/*
 * Builds the body of an event popup: a vertical stack of title, a 300x2 rule, an indented
 * thumbnail, description, start and end lines and a playback button, with 10px spacers between the
 * groups. The constructor lays out widgets holding placeholder text, and setEvent later fills them
 * from one event's fields after sanitizing each. The button's click handler reads the event stored
 * by setEvent, so setEvent must be called before the button can be used.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.SequencePanel;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

public class ScenicEventBubbleInfo extends VerticalPanel {

	/**
	 * Stays null until setEvent; the replay button's handler reads its start value.
	 */
	public ScenicTimelineEvent event = null;
	
	public HTML title = new HTML("Title");
	public SequencePanel thumbail = null;
	public HTML description = null;
	public HTML start = null;
	public HTML end = null;

	public ScenicEventBubbleInfo(SequencePanel thumbnail) {
		
		thumbail = thumbnail;
		
		AbsolutePanel line = new AbsolutePanel();
		line.setPixelSize(300, 2);
		line.setStyleName("timeline-bar");
		
		description = new HTML("Description");
		start = new HTML("Start:");
		end = new HTML("End:");
		
		
		// The thumbnail sits in a row after a 10px non-breaking-space cell, which indents it from
		// the left edge.
		HorizontalPanel thumbBump = new HorizontalPanel();
		HTML bump = new HTML("&nbsp;");
		thumbBump.add(bump);
		thumbBump.setCellWidth(bump, "10px");
		thumbBump.add(thumbail);
		
		this.add(title);
		this.add(line);
		
		
		// Each spacer sets both its own height and its cell height to 10px; the same pattern
		// repeats below.
		HTML spacer = new HTML("");
		spacer.setHeight("10px");
		this.add(spacer);
		this.setCellHeight(spacer, "10px");
		
		this.add(thumbBump);
		
		spacer = new HTML("");
		spacer.setHeight("10px");
		this.add(spacer);
		this.setCellHeight(spacer, "10px");
		
		this.add(description);
		
		spacer = new HTML("");
		spacer.setHeight("10px");
		this.add(spacer);
		this.setCellHeight(spacer, "10px");
		
		this.add(start);
		this.add(end);
		
		spacer = new HTML("");
		spacer.setHeight("10px");
		this.add(spacer);
		this.setCellHeight(spacer, "10px");
		
		HorizontalPanel replayPanel = buildReplayPanel();
		this.add(replayPanel);
		
		spacer = new HTML("");
		spacer.setHeight("10px");
		this.add(spacer);
		this.setCellHeight(spacer, "10px");
		
		
		// Only these four cells are centred; the title, rule and thumbnail row keep the panel's
		// default alignment.
		this.setCellHorizontalAlignment(description, HasHorizontalAlignment.ALIGN_CENTER);
		this.setCellHorizontalAlignment(start, HasHorizontalAlignment.ALIGN_CENTER);
		this.setCellHorizontalAlignment(end, HasHorizontalAlignment.ALIGN_CENTER);
		this.setCellHorizontalAlignment(replayPanel, HasHorizontalAlignment.ALIGN_CENTER);
	}

	/**
	 * A null end clears the end line, so text from a previously shown event does not remain; null
	 * title, description or start become empty through sanitize.
	 */
	public void setEvent(ScenicTimelineEvent event) {
		this.event = event;
		
		title.setHTML(sanitize(event.title));
		description.setHTML(sanitize(event.description));
		start.setHTML(sanitize(event.start));
		if(event.end != null) {
			end.setHTML(sanitize(event.end));
		}
		else {
			end.setHTML("");
		}
	}

	/**
	 * Null yields empty SafeHtml; other input keeps only the simple tags SimpleHtmlSanitizer
	 * allows and escapes the rest.
	 */
	private static SafeHtml sanitize(String html) {
		return html == null ? SafeHtmlUtils.EMPTY_SAFE_HTML : SimpleHtmlSanitizer.sanitizeHtml(html);
	}

	/**
	 * Assigned when the constructor calls buildReplayPanel; each later call replaces it with a new
	 * button.
	 */
	public Button replayButton = null;
	public HorizontalPanel buildReplayPanel() {
		HorizontalPanel hp = new HorizontalPanel();
		replayButton = new Button("Cue Playback");
		replayButton.addClickHandler(new ClickHandler() {

			// Cues playback on the shared timeline panel at the start value of the event last
			// passed to setEvent.
			public void onClick(ClickEvent event) {
				ScenicTimelinePanel panel = ScenicTimelinePanel.getInstance();
				panel.cuePlayback(ScenicEventBubbleInfo.this.event.start);
			}
			
		});
		hp.add(replayButton);
		hp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		hp.setCellHorizontalAlignment(replayButton, HasHorizontalAlignment.ALIGN_CENTER);
		return hp;
	}
}
