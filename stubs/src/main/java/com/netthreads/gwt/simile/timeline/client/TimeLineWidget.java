package com.netthreads.gwt.simile.timeline.client;

import java.util.ArrayList;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for the unserved netthreads GWT wrapper of the SIMILE Timeline: a div that, once
 * attached, lets its renderer fill the band lists and then creates the timeline of the real
 * SIMILE library (Debian libjs-simile-timeline, loaded by the host page) in it.
 */
public class TimeLineWidget extends Widget {

	private final ITimeLineRender render;
	private final Theme theme;
	private final EventSource eventSource;
	private final ArrayList<BandInfo> bandInfos = new ArrayList<BandInfo>();
	private final ArrayList<JavaScriptObject> bandHotZones = new ArrayList<JavaScriptObject>();
	private final ArrayList<JavaScriptObject> bandDecorators = new ArrayList<JavaScriptObject>();
	private TimeLine timeLine;

	public TimeLineWidget(String height, String width, ITimeLineRender render) {
		setElement(Document.get().createDivElement());
		setSize(width, height);
		this.render = render;
		theme = Theme.create();
		eventSource = EventSource.create();
	}

	@Override
	protected void onLoad() {
		if (timeLine == null) {
			render.render(this);
			timeLine = TimeLine.create(getElement(), toArray(bandInfos));
		}
	}

	public TimeLine getTimeLine() {
		return timeLine;
	}

	public Theme getTheme() {
		return theme;
	}

	public EventSource getEventSource() {
		return eventSource;
	}

	public ArrayList getBandInfos() {
		return bandInfos;
	}

	public ArrayList getBandHotZones() {
		return bandHotZones;
	}

	public ArrayList getBandDecorators() {
		return bandDecorators;
	}

	/** The JavaScript array of a list of JavaScript objects, as the library takes its lists. */
	static JavaScriptObject toArray(ArrayList<? extends JavaScriptObject> list) {
		JavaScriptObject array = JavaScriptObject.createArray();
		for (JavaScriptObject o : list) {
			push(array, o);
		}
		return array;
	}

	private static native void push(JavaScriptObject array, JavaScriptObject o) /*-{
		array.push(o);
	}-*/;
}
