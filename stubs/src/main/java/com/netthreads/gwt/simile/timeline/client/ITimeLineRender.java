package com.netthreads.gwt.simile.timeline.client;

/**
 * Stand-in for the unserved netthreads GWT wrapper of the SIMILE Timeline: a renderer fills the
 * widget's theme and band lists before the widget creates its timeline.
 */
public interface ITimeLineRender {

	void render(TimeLineWidget widget);
}
