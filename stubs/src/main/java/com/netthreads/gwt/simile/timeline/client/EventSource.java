package com.netthreads.gwt.simile.timeline.client;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Stand-in for the unserved netthreads GWT wrapper of the SIMILE Timeline: the library's event
 * source, loaded from XML text.
 */
public class EventSource extends JavaScriptObject {

	protected EventSource() {
	}

	static native EventSource create() /*-{
		return new $wnd.Timeline.DefaultEventSource();
	}-*/;

	/** Parses the events' XML document; relative URLs in it resolve against the page. */
	public final native void loadXMLText(String xml) /*-{
		var doc = new $wnd.DOMParser().parseFromString(xml, "text/xml");
		this.loadXML(doc, $wnd.location.href);
	}-*/;
}
