package com.netthreads.gwt.simile.timeline.client;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.dom.client.Element;

/**
 * Stand-in for the unserved netthreads GWT wrapper of the SIMILE Timeline: the library's
 * horizontal timeline object.
 */
public class TimeLine extends JavaScriptObject {

	protected TimeLine() {
	}

	static native TimeLine create(Element div, JavaScriptObject bandInfos) /*-{
		return $wnd.Timeline.create(div, bandInfos, $wnd.Timeline.HORIZONTAL);
	}-*/;
}
