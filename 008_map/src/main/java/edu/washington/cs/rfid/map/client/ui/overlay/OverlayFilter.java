package edu.washington.cs.rfid.map.client.ui.overlay;

import com.google.gwt.maps.client.overlay.Overlay;

import edu.washington.cs.rfid.map.client.ui.MercatorMapWidget;

/**
 * Handles filtering for Overlays on the map.
 *
 */
public abstract class OverlayFilter {
	/**
	 * All built-in types start hidden, so nothing built-in appears until a setter enables it.
	 */
	private boolean showAntennas = false;
	private boolean showReaders = false;
	private boolean showParticles = false;
	private boolean showEntities = false;
	private boolean showConnectivityGraph = false;
	
	private MercatorMapWidget map = null;

	/**
	 * Sets the map widget this filter is applied to
	 * @param map
	 */
	public void setMap(MercatorMapWidget map) {
		this.map = map;
	}
	
	public void setAntVisible(boolean visible) {
		// Refreshes only when the flag actually changes, so repeated calls with the same value do
		// not redraw the map. The other setters follow the same rule.
		if (showAntennas != visible) {
			showAntennas = visible;
			refresh();
		}
	}

	public void setRdrVisible(boolean visible) {
		if (showReaders != visible) {
			showReaders = visible;
			refresh();
		}
	}
	
	public void setParticlesVisible(boolean visible) {
		if(showParticles != visible) {
			showParticles = visible;
			refresh();
		}
	}
	
	public void setEntitiesVisible(boolean visible) {
		if(showEntities != visible) {
			showEntities = visible;
			refresh();
		}
	}
	
	public void setConnectivityGraphVisible(boolean visible) {
		if(showConnectivityGraph != visible) {
			showConnectivityGraph = visible;
			refresh();
		}
	}

	/**
	 * Determines whether a particular OverlayWrapper should be visible on the map.
	 * 
	 * Built-in types pass if their type-specific boolean is true;
	 * all other types are decided by the custom filter.
	 * 
	 * @param wrapper The overlay wrapper being checked
	 * @return should the wrapped overlay be added to the map?
	 */
	public boolean overlayAllowed(OverlayWrapper wrapper) {
		boolean pass = false;
		if (wrapper.typeID == OverlayWrapper.TYPE_ANTENNA) {
			pass = showAntennas;
		} else if (wrapper.typeID == OverlayWrapper.TYPE_READER) {
			pass = showReaders;
		} else if(wrapper.typeID == OverlayWrapper.TYPE_PARTICLE) {
			pass = showParticles;
		} else if(wrapper.typeID == OverlayWrapper.TYPE_ENTITY) {
			pass = showEntities;
		} else if(wrapper.typeID == OverlayWrapper.TYPE_CONNECTIVITY_EDGE) {
			pass = showConnectivityGraph;
		} else {
			// Any typeID other than the five built-in constants is decided by the subclass.
			pass = showCustom(wrapper.overlay, wrapper.typeID);
		}

		return pass;
	}

	/**
	 * Refreshes the parent map with this filter set.
	 * Overlays will be added or removed as necessary.
	 */
	protected void refresh() {
		// Before setMap is called, flag changes are stored but trigger no redraw.
		if (map != null) {
			map.refreshOverlays();
		}
	}

	/**
	 * Determines whether an overlay should be visible on the map.
	 * This handles Overlays with types other than the built-in ones.
	 * 
	 * @param overlay The overlay to check
	 * @param typeid The type id provided to the OverlayFilter on addition
	 * @return Should the overlay be added to the map?
	 */
	protected abstract boolean showCustom(Overlay overlay, int typeid);

	public static OverlayFilter createDefaultFilter() {
		// Shows every custom type. Built-in types still follow their flags, which start false.
		OverlayFilter filter = new OverlayFilter() {
			protected boolean showCustom(Overlay overlay, int typeid) {
				return true;
			}
		};
		return filter;
	}
}
