/*
 * Pairs a clicked Ant with its map Marker in public fields so handlers get both together.
 */
package edu.washington.cs.rfid.map.client.event;

import com.google.gwt.maps.client.overlay.Marker;

import edu.washington.cs.rfid.data.Ant;

public class AntClickEvent {
	
	public Ant ant;
	public Marker marker;
	
	public AntClickEvent(Ant ant, Marker marker) {
		this.ant = ant;
		this.marker = marker;
	}

}
