/*
 * Pairs a clicked Rdr with its map Marker in public fields so handlers get both together.
 */
package edu.washington.cs.rfid.map.client.event;

import com.google.gwt.maps.client.overlay.Marker;

import edu.washington.cs.rfid.data.Rdr;

public class RdrClickEvent {
	
	public Rdr rdr;
	public Marker marker;
	
	public RdrClickEvent(Rdr rdr, Marker marker) {
		this.rdr = rdr;
		this.marker = marker;
	}
}
