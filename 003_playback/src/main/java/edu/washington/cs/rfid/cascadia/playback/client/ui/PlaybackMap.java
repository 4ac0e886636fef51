/*
 * Builds one map view that follows a single tracked entity during playback and can also draw
 * others. The constructor makes a TrackedEntity and ParticleCloud pair for each option key. It
 * adds a checkbox for every other entity that toggles that key's entry in showingKeysMap, then
 * sets up the map widget and its overlay filter. Each updateLocation call feeds readings and
 * particles for shown keys into those pairs and onto the map. Only for the followed key does it
 * also switch floor and pan the view.
 */
package edu.washington.cs.rfid.cascadia.playback.client.ui;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.maps.client.geom.LatLng;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.playback.client.data.PlaybackOptions;
import edu.washington.cs.rfid.map.client.data.LatLon;
import edu.washington.cs.rfid.map.client.data.LocationData;
import edu.washington.cs.rfid.map.client.data.ParticleCloud;
import edu.washington.cs.rfid.map.client.data.TrackedEntity;
import edu.washington.cs.rfid.map.client.data.TrackingData;
import edu.washington.cs.rfid.map.client.data.cache.DefaultMapFloors;
import edu.washington.cs.rfid.map.client.ui.MercatorMapWidget;
import edu.washington.cs.rfid.map.client.ui.overlay.MarkerFactory;
import edu.washington.cs.rfid.map.client.ui.overlay.OverlayFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackMap extends VerticalPanel {
	protected static final String STYLE_PLAYBACK_WIDGET = "playback-widget";
	protected static final String DEFAULT_ICON_URL = "map-icons";
	protected static final String DEFAULT_FLOOR = DefaultMapFloors.DEFAULT_FLOORS[3];
	protected static final int DEFAULT_ZOOM = 20;
	protected static final String DEFAULT_WIDTH = "450px";
	protected static final String DEFAULT_HEIGHT = "400px";
	
	/**
	 * Minimum distance, as measured by LatLng.distanceFrom, that the followed entity must move
	 * between two updates before the map recenters on it.
	 */
	protected static final int PAN_THRESHOLD = 10;

	protected MarkerFactory factory = new MarkerFactory(DEFAULT_ICON_URL);
	/**
	 * One tracking pair per option key. A key repeated among the other options keeps only the last
	 * pair made for it, and the followed key's pair is never overwritten.
	 */
	protected Map<String, TrackingData> keyToTrackingData = new HashMap<String, TrackingData>();
	
	protected PlaybackOptions playbackOptions;
	protected String followedKey;
	protected HTML followingLabel;
	protected HorizontalPanel alsoShowingPanel;
	
	/**
	 * Only followedKey starts as true. Other keys have no entry until their checkbox is first
	 * changed, and updateLocation treats a missing entry as hidden.
	 */
	protected Map<String, Boolean> showingKeysMap;

	protected MercatorMapWidget map;

	protected CheckBox cbData;
	protected CheckBox cbModel;

	public PlaybackMap(PlaybackOptions playbackOptions,
			List<PlaybackOptions> playbackOptionList) {
		this.playbackOptions = playbackOptions;
		followedKey = playbackOptions.followedKey;

		// The followed entity's pair is made first, and the loop below skips every option with the
		// same key, so that pair stays in place.
		keyToTrackingData.put(followedKey, createTrackingData(playbackOptions));
		
		alsoShowingPanel = new HorizontalPanel();
		alsoShowingPanel.add(new HTML("Also showing:&nbsp;&nbsp;"));
		showingKeysMap = new HashMap<String, Boolean>();
		showingKeysMap.put(followedKey, true);
		
		for (PlaybackOptions o : playbackOptionList) {
			if (!o.followedKey.equals(followedKey)) {
				CheckBox cb = new CheckBox(o.trackedEntityName);
				cb.addValueChangeHandler(new ShowingValueChangeHandler(o.followedKey));
				alsoShowingPanel.add(cb);
				
				alsoShowingPanel.add(new HTML("&nbsp;&nbsp;"));
				
				keyToTrackingData.put(o.followedKey, createTrackingData(o));
			}
		}
		
		HorizontalPanel labelPanel = new HorizontalPanel();
		labelPanel.add(new HTML("<b>Following:</b>&nbsp;&nbsp;"));
		labelPanel.add(new Image(DEFAULT_ICON_URL + "/" + playbackOptions.trackedEntityImgUrl));
		followingLabel = new HTML(playbackOptions.trackedEntityName);
		labelPanel.add(followingLabel);

		map = new MercatorMapWidget(DEFAULT_FLOOR, DEFAULT_ZOOM, DEFAULT_WIDTH,
				DEFAULT_HEIGHT, false);

		map.clearOverlays();
		map.checkResize();
		map.removeLargeMapControl();
		map.removeFloorControl();

		OverlayFilter filter = OverlayFilter.createDefaultFilter();
		filter.setAntVisible(false);
		filter.setRdrVisible(false);
		filter.setParticlesVisible(true);
		filter.setEntitiesVisible(true);
		filter.setConnectivityGraphVisible(true);
		map.setFilter(filter, true);

		// add controls
		HorizontalPanel cbPanel = new HorizontalPanel();
		cbData = new CheckBox("Show Data");
		cbModel = new CheckBox("Show Guesses");
		cbData.setValue(true);
		cbModel.setValue(true);
		cbPanel.add(cbData);
		cbPanel.add(cbModel);

		// arrange widgets in vertical panel
		setHorizontalAlignment(VerticalPanel.ALIGN_CENTER);
		add(labelPanel);
		add(alsoShowingPanel);
		HTML spacer = new HTML("&nbsp;");
		spacer.setStyleName("gwt-HTML-small");
		add(spacer);
		add(map);
		add(cbPanel);

		setStyleName(STYLE_PLAYBACK_WIDGET);

		// Only unchecking does anything here: it clears one overlay type from the map, and
		// checking the box again runs no code in this handler.
		cbData.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(ValueChangeEvent<Boolean> e) {
				if (!e.getValue()) {
					// hide all data
					map.clearOverlayType(-5);
				}
			}
		});

		cbModel.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(ValueChangeEvent<Boolean> e) {
				if (!e.getValue()) {
					// hide all models
					map.clearOverlayType(-4);
				}
			}
		});
	}
	
	/**
	 * Records the checkbox state for one key. Overlays already drawn for that key are not cleared
	 * here, so unchecking only stops further updates for it.
	 */
	private class ShowingValueChangeHandler implements ValueChangeHandler<Boolean> {
		String key;
		
		public ShowingValueChangeHandler(String key) {
			this.key = key;
		}

		public void onValueChange(ValueChangeEvent<Boolean> e) {
			if (e.getValue())
				showingKeysMap.put(key, true);
			else
				showingKeysMap.put(key, false);
		}
	}

	public void clearOverlays() {
		map.clearOverlays();
	}

	/**
	 * Handles one playback step. For each key marked shown that also has a tracking pair, it
	 * pushes the new reading and particles into the pair and redraws both on the map. Keys unknown
	 * to this map are skipped.
	 */
	public void updateLocation(Map<String, LocationData> locationMap) {
		for (String key : locationMap.keySet()) {
			Boolean show = showingKeysMap.get(key);
			if (show == null || !show)
				continue;
			
			TrackingData data = keyToTrackingData.get(key);
			if (data != null) {
				LocationData locData = locationMap.get(key);

				// Old floor and location are captured before the update below, because that update
				// may change the reading the follow logic compares against.
				String oldFloor = data.entity.reading != null ? data.entity.reading.floor
						: null;
				LatLon oldLoc = data.entity.reading != null ? data.entity.reading.loc
						: null;
				
				data.entity.updateLocation(locData.reading);
				data.cloud.updateParticles(locData.particles);
				
				map.processTrackedEntity(data.entity);
				map.processParticleCloud(data.cloud);

				// only dynamically updated for
				// follow purposes
				if (key.equals(followedKey)) {
					String newFloor = data.entity.reading != null ? data.entity.reading.floor
							: null;
					LatLon newLoc = data.entity.reading != null ? data.entity.reading.loc
							: null;

					// The floor switches when the entity first gets a floor or moves to another
					// one. For example, null to "2" or "2" to "3" calls setFloor, while "2" to
					// null leaves the current floor shown.
					boolean oldIsNull = oldFloor == null && newFloor != null;
					boolean bothNonNull = oldFloor != null && newFloor != null;
					if (oldIsNull || 
							(bothNonNull && !oldFloor.equals(newFloor))) {
						map.setFloor(newFloor);
					}

					// pan only when the followed entity moved farther than the threshold
					if (oldLoc == null && newLoc != null) {
						LatLng newCenter = LatLng.newInstance(newLoc.lat, newLoc.lon);
						map.panTo(newCenter);
					} else if (oldLoc != null && newLoc != null) {
						LatLng oldCoord = LatLng.newInstance(oldLoc.lat, oldLoc.lon);
						LatLng newCoord = LatLng.newInstance(newLoc.lat, newLoc.lon);
						if (newCoord.distanceFrom(oldCoord) > PAN_THRESHOLD)
							map.panTo(newCoord);
					}

				}
			}
		}
	}

	/**
	 * Both objects share the option's key and this map's factory, so every marker in this view
	 * comes from the same factory instance.
	 */
	private TrackingData createTrackingData(PlaybackOptions o) {
		TrackedEntity e = new TrackedEntity(o.followedKey, o.trackedEntityType, factory);
		ParticleCloud c = new ParticleCloud(o.followedKey, o.particleColor, factory);
		return new TrackingData(e, c);
	}
}
