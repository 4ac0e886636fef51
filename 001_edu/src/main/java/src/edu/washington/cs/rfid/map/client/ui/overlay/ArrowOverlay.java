/*
 * Builds map overlays that show an arrow pointing in a compass direction from a given position. A
 * static initializer builds one 20-by-20 icon anchored at its centre, then derives eight
 * direction-specific icons from it that differ only in image URL, each wrapped in its own shared
 * MarkerOptions. createArrow hands off to createIconArrow, which picks one of those eight options
 * by rounding the angle to the nearest 45 degrees. createPolygonArrow draws a red polyline arrow
 * instead, and createArrow does not use it.
 */
package src.edu.washington.cs.rfid.map.client.ui.overlay;

import unnamed.Icon;
import unnamed.LatLng;
import unnamed.Marker;
import unnamed.MarkerOptions;
import unnamed.Overlay;
import unnamed.Point;
import unnamed.Polyline;
import unnamed.Size;

/**
 * Factory for creating various types of arrows.
 *
 */
public class ArrowOverlay {
  /**
   * Only static methods are offered, so no instances are created.
   */
  private ArrowOverlay() { }
  
  private static final String ICON_BASE_URL = "http://maps.example/icons";
  private static final int ICON_SIZE = 20;
  /**
   * Used only by the polyline arrow, where it is added directly to latitude and longitude values
   * and so is in coordinate units.
   */
  private static final int DEFAULT_LENGTH = 40;
  
  /** Default Icon for arrows */
  private static Icon defaultIcon = null;

  /** Individual MarkerOptions */
  private static MarkerOptions optionsN = null;
  private static MarkerOptions optionsS = null;
  private static MarkerOptions optionsE = null;
  private static MarkerOptions optionsW = null;
  
  private static MarkerOptions optionsNW = null;
  private static MarkerOptions optionsNE = null;
  private static MarkerOptions optionsSW = null;
  private static MarkerOptions optionsSE = null;

  static {
    // Anchoring at half the icon size centres every arrow image on the marker position instead of
    // its top-left corner.
    Size size = Size.newInstance(ICON_SIZE, ICON_SIZE);
    defaultIcon = Icon.newInstance();
    defaultIcon.setIconSize(size);
    defaultIcon.setIconAnchor(Point.newInstance(ICON_SIZE / 2, ICON_SIZE / 2));

    // Every direction icon is built from defaultIcon, so it takes the shared size and anchor and
    // only its image URL is set here.
    Icon iconN = Icon.newInstance(defaultIcon);
    iconN.setImageURL(ICON_BASE_URL + "/arrow_n.png");
    optionsN = MarkerOptions.newInstance(iconN);

    Icon iconS = Icon.newInstance(defaultIcon);
    iconS.setImageURL(ICON_BASE_URL + "/arrow_s.png");
    optionsS = MarkerOptions.newInstance(iconS);

    Icon iconE = Icon.newInstance(defaultIcon);
    iconE.setImageURL(ICON_BASE_URL + "/arrow_e.png");
    optionsE = MarkerOptions.newInstance(iconE);

    Icon iconW = Icon.newInstance(defaultIcon);
    iconW.setImageURL(ICON_BASE_URL + "/arrow_w.png");
    optionsW = MarkerOptions.newInstance(iconW);

    Icon iconNW = Icon.newInstance(defaultIcon);
    iconNW.setImageURL(ICON_BASE_URL + "/arrow_nw.png");
    optionsNW = MarkerOptions.newInstance(iconNW);

    Icon iconNE = Icon.newInstance(defaultIcon);
    iconNE.setImageURL(ICON_BASE_URL + "/arrow_ne.png");
    optionsNE = MarkerOptions.newInstance(iconNE);

    Icon iconSW = Icon.newInstance(defaultIcon);
    iconSW.setImageURL(ICON_BASE_URL + "/arrow_sw.png");
    optionsSW = MarkerOptions.newInstance(iconSW);

    Icon iconSE = Icon.newInstance(defaultIcon);
    iconSE.setImageURL(ICON_BASE_URL + "/arrow_se.png");
    optionsSE = MarkerOptions.newInstance(iconSE);
  }

  /**
   * Creates an arrow pointing in the direction represented by degrees, with default length.
   * 
   * @param degrees The direction the arrow should point towards.
   * @param origin The position the arrow starts from.
   * @return An {@link Overlay} that represents the arrow.
   */
  public static Overlay createArrow(int degrees, LatLng origin) {
    return createIconArrow(degrees, origin);
  }
  
  /**
   * Angles run clockwise from north: cosine feeds latitude and sine feeds longitude, so 0 degrees
   * points north and 90 points east.
   */
  static Overlay createPolygonArrow(int degrees, LatLng origin) {
    LatLng[] latlngs = new LatLng[5];
    // degrees to radians
    double radians = degrees * 0.017453292519943295;

    // tail, tip and the two barbs of the arrow head
    latlngs[0] = LatLng.newInstance(origin.lat(), origin.lng());
    latlngs[1] = LatLng.newInstance(origin.lat() + DEFAULT_LENGTH * Math.cos(radians),
        origin.lng() + DEFAULT_LENGTH * Math.sin(radians));
    // Each barb is ICON_SIZE long and angled 0.5 radians to one side of the shaft, pointing back
    // from the tip.
    latlngs[2] = LatLng.newInstance(latlngs[1].lat() - ICON_SIZE * Math.cos(radians - 0.5),
        latlngs[1].lng() - ICON_SIZE * Math.sin(radians - 0.5));
    // The tip appears a second time so the single line returns to it before drawing the other
    // barb.
    latlngs[3] = latlngs[1];
    latlngs[4] = LatLng.newInstance(latlngs[1].lat() - ICON_SIZE * Math.cos(radians + 0.5),
        latlngs[1].lng() - ICON_SIZE * Math.sin(radians + 0.5));

    return new Polyline(latlngs, "#FF0000", 2);
  }
  
  static Overlay createIconArrow(int degrees, LatLng origin) {
    // compute icon image rotation, normalized to [0, 360) and rounded to the nearest 45
    int clampedRotation = ((degrees % 360) + 360) % 360;
    // Adding 22 before the integer division rounds to the nearest multiple of 45. For example, 200
    // becomes 222 / 45 = 4, giving 180 (south). An input of -30 normalises to 330, then 352 / 45 =
    // 7 gives 315 (north-west). An input of 350 gives 360, which case 360 maps back to north.
    int roundedRotation = ((clampedRotation + 22) / 45 * 45);
    MarkerOptions options = null;
    switch (roundedRotation) {
      case 0:
      case 360:
        options = optionsN;
        break;
      case 45:
        options = optionsNE;
        break;
      case 90:
        options = optionsE;
        break;
      case 135:
        options = optionsSE;
        break;
      case 180:
        options = optionsS;
        break;
      case 225:
        options = optionsSW;
        break;
      case 270:
        options = optionsW;
        break;
      case 315:
        options = optionsNW;
        break;
      default: options = optionsN;
    }
    
    // The marker sits at origin, and only its image conveys the direction.
    return new Marker(origin, options);
  }
}
