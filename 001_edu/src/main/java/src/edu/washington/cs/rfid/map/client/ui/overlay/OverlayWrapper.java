package src.edu.washington.cs.rfid.map.client.ui.overlay;

import unnamed.Overlay;

/**
 * A data structure containing an overlay and associated metadata (type identifier). 
 * The metadata is provided into add/remove functions and can be used to determine
 * the source and visibility of the overlay. The overlay is used for rendering on 
 * the map when passed into the map.
 * <P>
 * The type metadata is not provided automatically, and the caller should determine
 * this data based on the following:
 * <ul>
 * <li> TYPE_ANTENNA (-1) --> Antenna
 * <li> TYPE_READER (-2) --> Reader
 * <li> TYPE_CONNECTIVITY_EDGE (-3) --> Connectivity Graph
 * <li> TYPE_PARTICLE (-4) --> Particle
 * <li> TYPE_ENTITY (-5) --> Tracked entity
 * </ul>
 * 
 */
public class OverlayWrapper {
  /**
   * The IDs are negative and distinct. OverlayFilter switches on them, so a new type needs a new
   * case there, or it is decided by showCustom alone.
   */
  public static final int TYPE_ANTENNA = -1;
  public static final int TYPE_READER = -2;
  public static final int TYPE_CONNECTIVITY_EDGE = -3;  
  public static final int TYPE_PARTICLE = -4;
  public static final int TYPE_ENTITY = -5;
  public Overlay overlay;
  public int typeID;
  public String floor;
  
  /**
   * No argument is checked. All three values are stored as given.
   */
  public OverlayWrapper(Overlay overlay, int typeID, String floor) {
    this.overlay = overlay;
    this.typeID = typeID;
    this.floor = floor;
  }
}
