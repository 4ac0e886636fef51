/*
 * Holds one entity's latest reading, shifted by a name-derived offset, together with its current
 * marker. Each updateLocation call sets which marker to add (fresh) and which to remove (stale);
 * both are null when nothing changed.
 */
package edu.washington.cs.rfid.map.client.data;

import com.google.gwt.maps.client.overlay.Marker;

import edu.washington.cs.rfid.map.client.ui.overlay.MarkerFactory;

public class TrackedEntity {
	public String name;
	public String type;
	public TagReading reading;
	private double perturbAmt;

	private MarkerFactory markerFactory;

	private Marker marker;

	private Marker staleMarker;

	private Marker freshMarker;

	public TrackedEntity() {
		name = null;
		type = null;
		reading = null;

		perturbAmt = 0;

		markerFactory = null;
		marker = null;
	}

	public TrackedEntity(String name, String type, MarkerFactory markerFactory) {
		this.name = name;
		this.type = type;
		reading = null;

		// small name-dependent offset so entities of different names don't overlap
		perturbAmt = 0.0;
		// This uses the same formula as ParticleCloud, so a cloud and an entity with the same name
		// get the same shift.
		long hash = Math.abs((long) this.name.hashCode());
		long divisor = 10;
		while (((hash / divisor) != 0)) {
			divisor *= 10;
		}
		divisor *= 200000L;
		perturbAmt = (double) hash / (double) divisor;

		this.markerFactory = markerFactory;

		staleMarker = null;
		marker = null;
		freshMarker = null;
	}

	public void updateLocation(TagReading r) {
		if (r == null) {
			if (reading != null) {
				staleMarker = marker;
				marker = null;
				freshMarker = null;
			} else {
				staleMarker = null;
				marker = null;
				freshMarker = null;
			}

			reading = null;
		} else {
			boolean updated = false;

			// add perturbations
			if ((reading == null)
					|| (reading.loc.lat != r.loc.lat + perturbAmt)
					|| (reading.loc.lon != r.loc.lon + perturbAmt)
					|| ((reading.floor != null) && !reading.floor
							.equals(r.floor))) {
				reading = new TagReading(r.floor, new LatLon(r.loc.lat
						+ perturbAmt, r.loc.lon + perturbAmt));
				updated = true;
			}

			if (updated) {
				staleMarker = marker;
				// The marker is created after reading is replaced, so the factory receives the
				// entity at its new position.
				marker = markerFactory.createTrackedEntityMarker(this);
				freshMarker = marker;
			} else {
				staleMarker = null;
				freshMarker = null;
			}
		}
	}

	public Marker getStaleMarker() {
		return staleMarker;
	}

	public Marker getFreshMarker() {
		return freshMarker;
	}
}
