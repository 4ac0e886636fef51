package src.edu.washington.cs.rfid.map.client.ui.overlay;

import unnamed.MercatorMapWidget;
import unnamed.Overlay;

/**
 * An object that lets the user manage which overlays in the map have
 * visible or not. Supports turning off and on particular types of overlays, 
 * and fancier filtering is also possible based on the provided OverlayWrapper
 * metadata.<p>
 * 
 * 
 */
public abstract class OverlayFilter {
  /**
   * Every flag starts false, so a filter built by the constructor rejects all five typed overlays
   * until flags are set. createDefaultFilter turns four of them on.
   */
  private boolean showAntennas;
  private boolean showReaders;
  private boolean showParticles;
  private boolean showEntities;
  private boolean showConnectivityGraph;

  private MercatorMapWidget map;
  
  /**
   * Create a new OverlayFilter. OverlayFilters should never be generated 
   * directly, but rather always from ".createDefaultFilter()" or they
   * can be passed in as arguments to several MercatorMapWidget methods.
   * 
   */
  public OverlayFilter() {
  }
  
  public void setMap(MercatorMapWidget map) {
    this.map = map;
  }
  
  public void setAntVisible(boolean visible) {
    showAntennas = visible;
  }
  
  public void setRdrVisible(boolean visible) {
    showReaders = visible;
  }
  
  public void setParticlesVisible(boolean visible) {
    showParticles = visible;
  }
  
  public void setEntitiesVisible(boolean visible) {
    showEntities = visible;
  }
  
  public void setConnectivityGraphVisible(boolean visible) {
    showConnectivityGraph = visible;
  }
  
  /** 
   * See if an overlay is allowed in the map by testing against the current
   * map filters. This is the main call of OverlayFilter. The given OverlayWrapper
   * carries the 'hint' for where the overlay is from, and has the reference
   * to the overlay for rendering. Then this method returns whether the overlay - 
   * if added to the map - will be visible.<p>
   * 
   * TODO: currently use this only for checking - maybe could be improved and make
   *       add go through this call as well.
   */
  public boolean overlayAllowed(OverlayWrapper wrapper) {
    // The wrapper must not be null. Its overlay may be null and is passed to showCustom unchanged.
    Overlay overlay = wrapper.overlay;
    // A disabled type returns false without consulting showCustom. A type ID not listed here skips
    // the flag checks and is decided by showCustom alone.
    switch (wrapper.typeID) {
      case OverlayWrapper.TYPE_ANTENNA:
        if (!showAntennas) return false;
        break;
      case OverlayWrapper.TYPE_READER:
        if (!showReaders) return false;
        break;
      case OverlayWrapper.TYPE_PARTICLE:
        if (!showParticles) return false;
        break;
      case OverlayWrapper.TYPE_ENTITY:
        if (!showEntities) return false;
        break;
      case OverlayWrapper.TYPE_CONNECTIVITY_EDGE:
        if (!showConnectivityGraph) return false;
        break;
      default:
        break;
    }
    // Custom criteria can only narrow visibility, because they run only after the type flag has
    // passed.
    return showCustom(overlay, wrapper.typeID);
  }
  
  /**
   * Update the display based on any changes to the OverlayFilter. 
   * Also update all and overlays that are on the map to ensure they are following all the 
   * filters.
   * 
   * <br>
   * 1. If it should not be shown, then hide it. <br>
   * 2. Otherwise, show the overlay.
   */
  protected void refresh() {

  }
  
  /**
   * Stub method to encode additional filter criteria for the overlays. 
   * Return true if the overlay should remain shown, or false otherwise. 
   * 
   * <p>
   * Subclasses do not need to put earlier created filters here - that is
   * taken care of by the main refresh function.
   */
  protected abstract boolean showCustom(Overlay overlay, int typeID);
  
  /**
   * Create an OverlayFilter with the default parameter values. Changes to this 
   * filter should be applied immediately.
   */
  public static OverlayFilter createDefaultFilter() {
    // The default custom criterion accepts everything, so only the type flags decide.
    OverlayFilter result = new OverlayFilter(){
      @Override
      protected boolean showCustom(Overlay overlay, int typeID) {
        return true;
      }
    };
    result.setAntVisible(true);
    result.setRdrVisible(true);
    result.setParticlesVisible(true);
    result.setEntitiesVisible(true);
    // The connectivity graph is the only type hidden by default.
    result.setConnectivityGraphVisible(false);
    // The filter starts with no map attached. Callers attach one with setMap.
    result.setMap(null);
    return result;
  }
}
