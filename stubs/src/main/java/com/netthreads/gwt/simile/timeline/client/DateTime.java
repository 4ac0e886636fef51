package com.netthreads.gwt.simile.timeline.client;

/**
 * Stand-in for the unserved netthreads GWT wrapper of the SIMILE Timeline: the library's time
 * units.
 */
public class DateTime {

	public static native int MINUTE() /*-{
		return $wnd.SimileAjax.DateTime.MINUTE;
	}-*/;

	public static native int HOUR() /*-{
		return $wnd.SimileAjax.DateTime.HOUR;
	}-*/;

	public static native int DAY() /*-{
		return $wnd.SimileAjax.DateTime.DAY;
	}-*/;
}
