/*
 * Holds one timeline event as string attributes and renders it as XML event elements; toXmlBuilder
 * writes each event twice, a duration copy followed by an instant copy, and each element carries
 * only the attributes that are set.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.event;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A client-side implementation of the ScenicTimelineEvent object that can
 * be transferred as an RPC object and converted to an XML string.
 *
 */
public class ScenicTimelineEvent implements IsSerializable {
	
	// attributes of the ScenicTimelineEvent class
	public String start;
	public String latestStart;
	public String end;

	public String earliestEnd;

	public String durationEvent;
	public String color;
	public String textColor;
	public String caption;
	public String title;
	public String link;
	public String description;
	public String icon;
	public String image;
	public String html;
	public int trackNum = -1;
	
	public String eventId;
	
	public ScenicTimelineEvent() {
		
	}
	

	public String toXml() {
		return toXmlBuilder().toString();
	}
	
	/**
	 * Replaces & first so the entities it inserts are not escaped again; applied only to title and
	 * description.
	 */
	private static String escapeXml(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
	
	// emits the event twice: once as a duration event and once as an instant event
	public StringBuilder toXmlBuilder() {
		StringBuilder xmlDuration = toXmlBuilder(true);
		StringBuilder xmlInstant = toXmlBuilder(false);
		// The duration copy comes first; the returned builder is the duration one with the instant
		// text appended.
		return xmlDuration.append(xmlInstant.toString());
	}
	
	protected StringBuilder toXmlBuilder(boolean duration) {
		
		StringBuilder xml = new StringBuilder();
		
		xml.append("<event ");
		if (start != null)
			xml.append("start=\"").append(start).append("\" ");

		if (latestStart != null)
			xml.append("latestStart=\"").append(latestStart).append("\" ");
		
		if (end != null)
			xml.append("end=\"").append(end).append("\" ");

		if (earliestEnd != null)
			xml.append("earliestEnd=\"").append(earliestEnd).append("\" ");

		if (duration)
			xml.append("durationEvent=\"true\" ");
		else
			xml.append("durationEvent=\"false\" ");

		if (color != null)
			xml.append("color=\"").append(color).append("\" ");

		if (textColor != null)
			xml.append("textColor=\"").append(textColor).append("\" ");

		if (caption != null)
			xml.append("caption=\"").append(caption).append("\" ");

		// Title is written only on the instant copy, so a titled event shows it once.
		if (title != null && duration == false)
		{
			if (duration == false)
				xml.append("title=\"").append(escapeXml(title)).append("\" ");
		}

		if (link != null)
			xml.append("link=\"").append(link).append("\" ");

		if (description != null)
			xml.append("description=\"").append(escapeXml(description)).append("\" ");

		// Any non-null icon yields the same fixed marker image path; the field's own text is not
		// written.
		if (icon != null) {
			xml.append("icon=\"../images/event-marker-sm.png\" ");
		}

		if (image != null)
			xml.append("image=\"").append(image).append("\" ");
		
		// The default -1, and also 0, omit the attribute; a trackNum of 2 writes trackNum="2".
		if (trackNum > 0)
			xml.append("trackNum=\"").append(trackNum).append("\" ");
		
		if (eventId != null)
			xml.append("eventID=\"").append(eventId).append("\" ");

		xml.append(">");
	
		// html becomes the element body and is written as is, without escaping.
		if (html != null)
			xml.append(html);

		xml.append("</event>");
		
		return xml;
		
	}
}
