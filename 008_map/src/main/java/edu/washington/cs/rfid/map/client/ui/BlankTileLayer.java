package edu.washington.cs.rfid.map.client.ui;

import com.google.gwt.maps.client.CopyrightCollection;
import com.google.gwt.maps.client.TileLayer;
import com.google.gwt.maps.client.geom.Point;

/**
 * A TileLayer which returns blank (white) map tiles for a base, the images
 * of which are stored on the tile server.
 */

public class BlankTileLayer extends TileLayer {

	public BlankTileLayer(CopyrightCollection copyrights, int minResolution, int maxResolution) {
		super(copyrights, minResolution, maxResolution);
	}
	
	/**
	 * Opacity 1 makes the blank tile hide anything drawn beneath it.
	 */
	public double getOpacity(){return 1;}
	
	public String getTileURL(Point tile, int zoomLevel){
		// Every tile position and zoom level map to this same image.
		return "tiles/blank.png";
	}
	
	public boolean isPng(){return true;}
}
