/*
 * Supplies one floor's overlay tiles. The constructor turns the floor name into its index in
 * MercatorMapWidget.DEFAULT_FLOORS. getTileURL then builds baseURL + "floor" + index + "/" +
 * quadkey + ".png".
 */
package edu.washington.cs.rfid.map.client.ui;

import com.google.gwt.maps.client.CopyrightCollection;
import com.google.gwt.maps.client.TileLayer;
import com.google.gwt.maps.client.geom.Point;

/**
 * A mercator-projection based tile layer class.
 */

public class MercatorTileLayer extends TileLayer{

	private String baseURL;
	/**
	 * Stays 0 when the floor name matches no DEFAULT_FLOORS entry.
	 */
	private int floorNum;
	
	public MercatorTileLayer(CopyrightCollection copyrights, int minResolution,
					  		 int maxResolution, String baseURL, String floor) {
		super(copyrights, minResolution, maxResolution);
		this.baseURL = baseURL;
		for(int i=0; i<MercatorMapWidget.DEFAULT_FLOORS.length; i++){
			if(floor.equals(MercatorMapWidget.DEFAULT_FLOORS[i])){ floorNum = i; break; }
		}
	}
	
	@Override
	public double getOpacity() {
		return 1; 
	}

	@Override
	public String getTileURL(Point tile, int zoomLevel) {
		return baseURL + "floor" + floorNum + "/" + tileToQuadKey(tile.getX(), 
				tile.getY(), zoomLevel) + ".png";
	}

	private String tileToQuadKey(int x, int y, int zoom){
		String quad = "";
		// Emits one digit per zoom level, highest bit first, where an x bit adds 1 and a y bit
		// adds 2; e.g. x=3, y=1, zoom 2 gives "13", and zoom 0 gives an empty key.
		for(int i=zoom; i>0; i--){
			int mask = 1 << (i - 1);
			int cell = 0;
			if( (x & mask) != 0 ){ cell++; }
			if( (y & mask) != 0 ){ cell += 2; }
			quad = quad + cell;
		}
		
		return quad;		
	}
	
	@Override
	public boolean isPng() { 
		return true; }
}
