package com.netthreads.gwt.simile.timeline.client;

import java.util.ArrayList;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Stand-in for the unserved netthreads GWT wrapper of the SIMILE Timeline: the parameters the
 * library's band factories read.
 */
public class BandOptions extends JavaScriptObject {

	protected BandOptions() {
	}

	public static BandOptions create() {
		return JavaScriptObject.createObject().cast();
	}

	public final native void setWidth(String width) /*-{
		this.width = width;
	}-*/;

	public final native void setTrackHeight(float height) /*-{
		this.trackHeight = height;
	}-*/;

	public final native void setTrackGap(float gap) /*-{
		this.trackGap = gap;
	}-*/;

	public final native void setIntervalUnit(int unit) /*-{
		this.intervalUnit = unit;
	}-*/;

	public final native void setIntervalPixels(int pixels) /*-{
		this.intervalPixels = pixels;
	}-*/;

	public final native void setShowEventText(boolean show) /*-{
		this.showEventText = show;
	}-*/;

	public final native void setTheme(Theme theme) /*-{
		this.theme = theme;
	}-*/;

	public final native void setEventSource(EventSource source) /*-{
		this.eventSource = source;
	}-*/;

	public final native void setDate(String date) /*-{
		this.date = date;
	}-*/;

	public final native void setTimeZone(int hours) /*-{
		this.timeZone = hours;
	}-*/;

	public final void setZones(ArrayList zones) {
		setZonesArray(TimeLineWidget.toArray(zones));
	}

	private native void setZonesArray(JavaScriptObject zones) /*-{
		this.zones = zones;
	}-*/;
}
