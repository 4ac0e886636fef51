/*
 * One model snapshot: a time in seconds, the particle positions at that time, and a floor that
 * every constructor but the copy sets to 3. The copy constructor builds new LatLon objects, so
 * changing the copy leaves the source untouched.
 */
package edu.washington.cs.rfid.cascadia.panoramic.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

import edu.washington.cs.rfid.map.client.data.LatLon;

import java.util.ArrayList;
import java.util.List;

/**
 * A snapshot of the model-data's particles at a particular time.
 *
 */
public class CompactMStreamElement implements IsSerializable{
  public long timeSec;
  public List<LatLon> particles;
  public int floor;
  
  public CompactMStreamElement(){
    timeSec = -1;
    particles = null;
    floor = 3;
  }
  public CompactMStreamElement(long ts){
    timeSec = ts;
    particles = new ArrayList<LatLon>();
    floor = 3;
  }
  public CompactMStreamElement(long ts, List<LatLon> d){
    timeSec = ts;
    particles = d;
    floor = 3;
  }
  public CompactMStreamElement(CompactMStreamElement m){
    timeSec = m.timeSec;
    particles = new ArrayList<LatLon>();
    for(LatLon p: m.particles) particles.add(new LatLon(p.lat, p.lon));
    floor = m.floor;
  }
  
  public void addParticle(double lat, double lon){ particles.add(new LatLon(lat, lon)); }
  
  /**
   * Time 10 with particles (1.0, 2.0) and (3.0, 4.0) gives "10,1.0,2.0,3.0,4.0"; with no particles
   * it gives just "10".
   */
  public String toString(){
    String str = timeSec + "";
    for(LatLon latlon: particles) str += "," + latlon.lat + "," + latlon.lon;
    return str;
  }

}
