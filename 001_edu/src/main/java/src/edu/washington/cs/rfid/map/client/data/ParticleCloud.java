/*
 * Keeps a set of particles in step with map markers, so that moved particles get new markers and
 * the caller learns which markers to add and remove. updateParticles matches incoming particles to
 * stored ones by index, rewrites moved ones in place and swaps their markers in two lookup maps.
 * The stale and fresh lists it fills are read back through their getters.
 */
package src.edu.washington.cs.rfid.map.client.data;

import unnamed.ArrayList;
import unnamed.HashMap;
import unnamed.IsSerializable;
import unnamed.Marker;
import unnamed.MarkerFactory;

public class ParticleCloud implements IsSerializable {
  public ArrayList<Particle> particles;
  private double perturbAmt;
  
  public String name;
  public String color;
  
  private MarkerFactory markerFactory;
  private HashMap<Particle, Marker> particleToMarkerMap;
  private HashMap<Marker, Particle> markerToParticleMap;
  private ArrayList<Marker> staleMarkers;
  private ArrayList<Marker> freshMarkers;
  
  /**
   * Leaves every collection null, so updateParticles needs an instance built with the
   * three-argument constructor.
   */
  public ParticleCloud() {}
  
  public ParticleCloud(String name, String color, MarkerFactory markerFactory) {
    this.name = name;
    this.color = color;
    
    this.markerFactory = markerFactory;
    particles = new ArrayList<Particle>();
    particleToMarkerMap = new HashMap<Particle, Marker>();
    markerToParticleMap = new HashMap<Marker, Particle>();
    staleMarkers = new ArrayList<Marker>();
    freshMarkers = new ArrayList<Marker>();
  }
  
  public void updateParticles(ArrayList<Particle> updates) {
    // clear stale and fresh markers for this cloud
    staleMarkers.clear();
    freshMarkers.clear();
    
    for (int i = 0; i < updates.size(); i++) {
      // Pairing is by position: particles must hold at least updates.size() entries, or get(i)
      // throws.
      Particle curr = particles.get(i);
      Particle update = updates.get(i);
      
      if ((curr.x != update.x) || (curr.y != update.y)) {
        // particle has moved
        Marker staleMarker = particleToMarkerMap.remove(curr);
        markerToParticleMap.remove(staleMarker);
          
        // Create fresh marker at the particle's new position
        curr.x = update.x;
        curr.y = update.y;
        
        Marker freshMarker = markerFactory.createMarker(curr.x, curr.y, 0,
            "particle-under-agent-point.png", "particle-under-agent-point-shadow.png",
            8, 8, 4, 4, perturbAmt);
        
        particleToMarkerMap.put(curr, freshMarker);
        markerToParticleMap.put(freshMarker, curr);
        freshMarkers.add(freshMarker);
        // Only particles whose x or y changed land in either list, so an unchanged update leaves
        // both empty.
        staleMarkers.add(staleMarker);
      }
    }
  }
  
  
  public Particle getParticleByMarker(Marker marker) {
    return markerToParticleMap.get(marker);
  }

  public Marker getMarkerByParticle(Particle particle) {
    return particleToMarkerMap.get(particle);
  }

  public ArrayList<Marker> getStaleMarkers() {
    return staleMarkers;
  }
  
  public ArrayList<Marker> getFreshMarkers() {
    return freshMarkers;
  }
}
