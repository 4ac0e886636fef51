/*
 * One track point: a time in seconds and either a position or the blank flag for none. Blank
 * points keep latlon null, including in copies, since the copy constructor copies the position
 * only when one exists.
 */
package edu.washington.cs.rfid.cascadia.panoramic.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

import edu.washington.cs.rfid.map.client.data.LatLon;

/**
 * Basic unit of a track representation of data.
 *
 */
public class CompactTre implements IsSerializable{
  public long timeSec;
  public LatLon latlon;
  public boolean blank;
  public int floor;
  
  public CompactTre(){
    timeSec = -1;
    latlon = null;
    blank = true;
    floor = 3;
  }
  public CompactTre(long ts){
    timeSec = ts;
    latlon = null;
    blank = true;
    floor = 3;
  }
  public CompactTre(long ts, double lat, double lon){
    timeSec = ts;
    latlon = new LatLon(lat, lon);
    blank = false;
    floor = 3;
  }
  public CompactTre(CompactTre tre){
    timeSec = tre.timeSec;
    blank = tre.blank;
    if(!blank) latlon = new LatLon(tre.latlon.lat, tre.latlon.lon);
    floor = tre.floor;
  }
  
  /**
   * A blank point at time 10 gives "10"; with position (1.0, 2.0) it gives "10,1.0,2.0".
   */
  public String toString(){
    String str = blank ? (timeSec + "") :
      (timeSec + "," + latlon.lat + "," + latlon.lon) ;
    return str;
  }

}
