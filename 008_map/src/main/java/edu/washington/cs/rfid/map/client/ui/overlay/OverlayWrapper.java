package edu.washington.cs.rfid.map.client.ui.overlay;

import com.google.gwt.maps.client.overlay.Overlay;

/**
 * Bundles a GWT Overlay with information necessary to filter it properly
 * in an OverlayFilter.
 *
 */
public class OverlayWrapper {
	
	/**
	 * This Overlay is an Antenna
	 */
	public static final int TYPE_ANTENNA = -1;
	/**
	 * This Overlay is a Reader
	 */
	public static final int TYPE_READER = -2;
	/**
	 * This Overlay is part of the connectivity graph.
	 */
	public static final int TYPE_CONNECTIVITY_EDGE = -3;
	/**
	 * This Overlay is a Particle object
	 */
	public static final int TYPE_PARTICLE = -4;
	/**
	 * This Overlay is an Entity
	 */
	public static final int TYPE_ENTITY = -5;
	
	/**
	 * The Overlay object itself
	 */
	public final Overlay overlay;
	/**
	 * The type ID for the overlay. Equal to TYPE_* for built-in types;
	 * any other value is treated as a custom type.
	 */
	public final int typeID;
	/**
	 * The floor this wrapper is assigned to.
	 */
	public final String floor;
	
	/**
	 * Built-in type IDs are negative. Custom types should use values outside -1 to -5 so they
	 * reach OverlayFilter.showCustom. All fields are final and set only here.
	 */
	public OverlayWrapper(Overlay overlay, int typeID, String floor){
		this.overlay = overlay;
		this.typeID = typeID;
		this.floor = floor;
		
	}
}
