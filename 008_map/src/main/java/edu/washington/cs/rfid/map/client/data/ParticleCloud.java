/*
 * Keeps the particles currently shown for one named cloud and diffs each new particle list against
 * them. Incoming particles are recolored and shifted by a small offset derived from the name.
 * Particles already present keep their markers, missing ones lose theirs into a stale list, and
 * new ones get factory-made markers in a fresh list. Two maps link each particle to its marker in
 * both directions.
 */
package edu.washington.cs.rfid.map.client.data;

import com.google.gwt.maps.client.overlay.Marker;
import com.google.gwt.user.client.rpc.IsSerializable;

import edu.washington.cs.rfid.map.client.ui.overlay.MarkerFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class ParticleCloud implements IsSerializable {
	public String name;

	public String color;

	public ArrayList<Particle> particles;

	private double perturbAmt;

	private MarkerFactory markerFactory;

	private HashMap<Particle, Marker> particleToMarkerMap;

	private HashMap<Marker, Particle> markerToParticleMap;

	private ArrayList<Marker> staleMarkers;

	private ArrayList<Marker> freshMarkers;

	public ParticleCloud() {
		name = null;
		color = null;
		particles = null;

		perturbAmt = 0;

		markerFactory = null;
		particleToMarkerMap = null;
		markerToParticleMap = null;

		staleMarkers = null;
		freshMarkers = null;
	}

	public ParticleCloud(String name, String color, MarkerFactory markerFactory) {
		this.name = name;
		this.color = color;
		particles = new ArrayList<Particle>();

		// small name-dependent offset so clouds of different names don't overlap
		perturbAmt = 0.0;
		// divisor ends as the smallest power of ten above hash (at least 10), then is multiplied
		// by 200000, so the offset stays below 0.000005. For example, hash 1234 gives 1234 /
		// 2,000,000,000 ≈ 6.2e-7. Widening to long before Math.abs keeps Integer.MIN_VALUE from
		// staying negative.
		long hash = Math.abs((long) this.name.hashCode());
		long divisor = 10;
		while (((hash / divisor) != 0)) {
			divisor *= 10;
		}
		divisor *= 200000L;
		perturbAmt = (double) hash / (double) divisor;

		this.markerFactory = markerFactory;
		particleToMarkerMap = new HashMap<Particle, Marker>();
		markerToParticleMap = new HashMap<Marker, Particle>();

		staleMarkers = new ArrayList<Marker>();
		freshMarkers = new ArrayList<Marker>();
	}

	public void updateParticles(ArrayList<Particle> updates) {
		ArrayList<Particle> localUpdates = new ArrayList<Particle>();
		for (Particle p : updates) {
			// This copies each input and takes the cloud's color, so equals in the diff compares
			// particles built the same way.
			Particle pp = new Particle(this.color, p.floor, new LatLon(
					p.loc.lat + perturbAmt, p.loc.lon + perturbAmt), p.prob);
			localUpdates.add(pp);
		}

		// Both lists describe only the latest update, and the getters return these same list
		// objects.
		staleMarkers.clear();
		freshMarkers.clear();

		// remove stale particles
		for (int i = 0; i < particles.size(); i++) {
			Particle a = particles.get(i);

			boolean found = false;
			for (int j = 0; j < localUpdates.size(); j++) {
				Particle b = localUpdates.get(j);

				// if the particle is already in list, drop it from the updates
				if (a.equals(b)) {
					found = true;
					// Removing the match means a duplicate input pairs with at most one existing
					// particle, and any leftover copy becomes fresh.
					localUpdates.remove(j);

					// roll back indices for index-removed issues
					j--;

					break;
				}
			}

			// if not, remove it from tracker
			if (!found) {
				// The i-- keeps the loop from skipping the element that slides into this index.
				Particle stale = particles.remove(i);
				Marker m = particleToMarkerMap.remove(stale);
				markerToParticleMap.remove(m);

				staleMarkers.add(m);

				// roll back indices for index-removed issues
				i--;
			}
		}

		// add fresh particles to list
		for (int i = 0; i < localUpdates.size(); i++) {
			Particle p = localUpdates.get(i);

			particles.add(p);
			Marker m = markerFactory.createParticleMarker(p);
			freshMarkers.add(m);
			particleToMarkerMap.put(p, m);
			markerToParticleMap.put(m, p);
		}
	}

	/**
	 * HashMap keys use Object equality, not the equals(Particle) overload, so only the exact
	 * instances held in particles are found.
	 */
	public Particle getParticleByMarker(Marker m) {
		return markerToParticleMap.get(m);
	}

	public Marker getMarkerByParticle(Particle p) {
		return particleToMarkerMap.get(p);
	}

	public ArrayList<Marker> getStaleMarkers() {
		return staleMarkers;
	}

	public ArrayList<Marker> getFreshMarkers() {
		return freshMarkers;
	}

}
