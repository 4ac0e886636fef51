/*
 * Builds the test page's map widget, a label, and "Hide antennas" and "Track" buttons. The map's
 * antenna and reader click handlers write "ant <aid>" or "rdr <rid>" into the label, and "Hide
 * antennas" turns off antenna visibility in the map's filter. Each "Track" click gives one tracked
 * entity a new TagReading for the same floor and coordinates and passes the entity to
 * processTrackedEntity, so clicks after the first repeat an unchanged location. The four widgets
 * go onto the root panel in the order map, hide, track, label.
 */
package edu.washington.cs.rfid.map.test.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

import edu.washington.cs.rfid.map.client.data.LatLon;
import edu.washington.cs.rfid.map.client.data.TagReading;
import edu.washington.cs.rfid.map.client.data.TrackedEntity;
import edu.washington.cs.rfid.map.client.event.AntClickEvent;
import edu.washington.cs.rfid.map.client.event.RdrClickEvent;
import edu.washington.cs.rfid.map.client.handler.AntClickHandler;
import edu.washington.cs.rfid.map.client.handler.RdrClickHandler;
import edu.washington.cs.rfid.map.client.ui.MercatorMapWidget;
import edu.washington.cs.rfid.map.client.ui.overlay.MarkerFactory;

/**
 * Caller of the widget's antenna/reader click handlers and overlay filter, and of a tracked
 * entity given the same reading on each "Track" click, for the browser tests.
 */
public class TestMap implements EntryPoint {
	public void onModuleLoad() {
		final MercatorMapWidget map = new MercatorMapWidget("500px", "500px", true);
		final Label clicked = new Label();
		// The id is how the browser tests read the last click, through By.id("clicked").
		clicked.getElement().setId("clicked");
		map.addAntClickHandler(new AntClickHandler() {
			public void onClick(AntClickEvent e) { clicked.setText("ant " + e.ant.aid); }
		});
		map.addRdrClickHandler(new RdrClickHandler() {
			public void onClick(RdrClickEvent e) { clicked.setText("rdr " + e.rdr.rid); }
		});
		Button hide = new Button("Hide antennas", new ClickHandler() {
			public void onClick(ClickEvent e) { map.getFilter().setAntVisible(false); }
		});
		final TrackedEntity entity = new TrackedEntity("Sam", "backpack", new MarkerFactory("map-icons/"));
		// This is set once, before any Track click, so the filter already allows entities when the
		// entity is first processed.
		map.getFilter().setEntitiesVisible(true);
		Button track = new Button("Track", new ClickHandler() {
			public void onClick(ClickEvent e) {
				// Each click makes a new TagReading object, but with the same floor (index 3 of
				// DEFAULT_FLOORS) and the same coordinates.
				entity.updateLocation(new TagReading(MercatorMapWidget.DEFAULT_FLOORS[3],
						new LatLon(47.6531939167677, -122.305869832635)));
				map.processTrackedEntity(entity);
			}
		});
		RootPanel.get().add(map);
		RootPanel.get().add(hide);
		RootPanel.get().add(track);
		RootPanel.get().add(clicked);
	}
}
