package src.edu.washington.cs.rfid.map.client.ui.overlay;

import unnamed.Ant;
import unnamed.HashMap;
import unnamed.Icon;
import unnamed.LatLng;
import unnamed.Map;
import unnamed.Marker;
import unnamed.MarkerOptions;
import unnamed.Particle;
import unnamed.Rdr;
import unnamed.TrackedEntity;

/**
 * Factory for general Markers. Can create any type of Marker. 
 * 
 *
 */
public class MarkerFactory {
  /**
   * These fixed icon URLs are independent of the iconBaseUrl passed to the constructor.
   */
  private static String ICON_URL_ANTENNA = "http://maps.example/icons/view_icon.png";
  private static String ICON_URL_READER = "http://maps.example/icons/cam_color.png";
  
  private String iconBaseUrl;
  private MarkerOptions readerOptions;
  private MarkerOptions antennaOptions;
  /** Holds a mapping from color name to the marker options for each of the 
   * different groups of marker icons. */
  
  private Map<String, MarkerOptions[]> colorToMarkerOptions;
  /** Map between entity types and their corresponding marker options */
  private Map<String, MarkerOptions> entityTypeToMarkerOptions;
  private Marker blankMarker;
  
  /**
   * Only the base URL is stored. The constructor builds no icons, options or markers.
   */
  public MarkerFactory(String iconBaseURL) {
    this.iconBaseUrl = iconBaseURL;
  }
  
  /**
   * Returns null while blankMarker is unset.
   */
  public Marker getBlankMarker() {
    return blankMarker;
  }
  
  /**
   * Create Marker at a particular latlng position using a set of marker
   * options.
   * @param point
   * @param options
   */
  public Marker createMarker(LatLng point, MarkerOptions options) {
    // Each call makes a new Marker, so one options object can back many markers.
    return new Marker(point, options);
  }
  
 
  /**
   * Simplified function for aligning antennas to rooms.
   * @param ant
   */
  public Marker createAntennaMarker(Ant ant) {
    return null;
  }
  
  /**
   * Simplified function for aligning readers to rooms.
   * @param rdr
   */
  public Marker createReaderMarker(Rdr rdr) {
    return null;
  }
  
  /**
   * Create a colored marker for a tracked object based on its entity type
   * @param e
   */
  public Marker createTrackedEntityMarker(TrackedEntity e) {
    return null;
  }

  /**
   * Create a marker for a visual particle. Similar to an entity marker but has no label.
   * @param p
   */
  public Marker createParticleMarker(Particle p) {
    return null;
  }
  
  /** 
   * Initialize the default Ant and Reader icons and options. 
   * 
   */
  void initDefaultIcons(String iconBaseUrl) {

  }
  
  HashMap<String, MarkerOptions[]> getColorToMarkerOptionsMap(String iconBaseUrl) {
    return null;
  }
  
  HashMap<String, MarkerOptions> getEntityTypeToMarkerOptions(String iconBaseUrl) {
    return null;
  }

  /** Return the default icon. This is the icon that shows up if the color
   * map fails. */
  Icon getIconByType(String entityType) {
    return null;
  }
}
