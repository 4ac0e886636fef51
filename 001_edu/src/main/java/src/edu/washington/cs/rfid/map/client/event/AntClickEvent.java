package src.edu.washington.cs.rfid.map.client.event;

import unnamed.Ant;
import unnamed.Marker;

/**
 * Data container to be used with ClickEvents from Ants
 *
 */
public class AntClickEvent {
  public Ant ant;
  public Marker marker;

  /**
   * Both references are stored as given, and the public fields can be reassigned later.
   */
  public AntClickEvent(Ant ant, Marker marker) {
    this.ant = ant;
    this.marker = marker;
  }
}
