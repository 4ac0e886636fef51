package src.edu.washington.cs.rfid.map.client.event;

import unnamed.Marker;
import unnamed.Rdr;

/**
 * Data container to be used with ClickEvents from Readers
 *
 */
public class RdrClickEvent {
  public Rdr rdr;
  public Marker marker;
  /**
   * Both references are stored as given, and the public fields can be reassigned later.
   */
  public RdrClickEvent(Rdr rdr, Marker marker) {
    this.rdr = rdr;
    this.marker = marker;
  }
}
