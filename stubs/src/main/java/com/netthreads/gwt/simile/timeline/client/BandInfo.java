package com.netthreads.gwt.simile.timeline.client;

import java.util.ArrayList;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Stand-in for the unserved netthreads GWT wrapper of the SIMILE Timeline: one band, made by the
 * library's band factory (the hot-zone one when the options carry zones).
 */
public class BandInfo extends JavaScriptObject {

	protected BandInfo() {
	}

	public static native BandInfo create(BandOptions options) /*-{
		return options.zones ? $wnd.Timeline.createHotZoneBandInfo(options)
				: $wnd.Timeline.createBandInfo(options);
	}-*/;

	public final void setDecorators(ArrayList decorators) {
		setDecoratorsArray(TimeLineWidget.toArray(decorators));
	}

	private native void setDecoratorsArray(JavaScriptObject decorators) /*-{
		this.decorators = decorators;
	}-*/;

	public final native void setSyncWith(int band) /*-{
		this.syncWith = band;
	}-*/;

	public final native void setHighlight(boolean highlight) /*-{
		this.highlight = highlight;
	}-*/;
}
