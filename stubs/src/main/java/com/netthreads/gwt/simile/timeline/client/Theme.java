package com.netthreads.gwt.simile.timeline.client;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Stand-in for the unserved netthreads GWT wrapper of the SIMILE Timeline: the library's
 * classic theme.
 */
public class Theme extends JavaScriptObject {

	protected Theme() {
	}

	static native Theme create() /*-{
		return $wnd.Timeline.ClassicTheme.create();
	}-*/;

	public final native void setEventLabelWidth(int width) /*-{
		this.event.label.width = width;
	}-*/;
}
