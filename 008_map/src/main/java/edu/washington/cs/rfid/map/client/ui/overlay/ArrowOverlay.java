/*
 * Turns a direction in degrees and a map position into a map overlay showing an arrow. A static
 * initializer builds eight shared MarkerOptions, one per 45° compass sector, each with a 20-pixel
 * icon under the "dbicons" path and its own anchor. createArrow passes its input to
 * createIconArrow, which picks one of the eight and wraps it in a Marker at the origin.
 * createPolygonArrow instead joins four computed points into a Polyline.
 */
package edu.washington.cs.rfid.map.client.ui.overlay;

import com.google.gwt.maps.client.geom.LatLng;
import com.google.gwt.maps.client.geom.Point;
import com.google.gwt.maps.client.geom.Size;
import com.google.gwt.maps.client.overlay.Icon;
import com.google.gwt.maps.client.overlay.Marker;
import com.google.gwt.maps.client.overlay.MarkerOptions;
import com.google.gwt.maps.client.overlay.Overlay;
import com.google.gwt.maps.client.overlay.Polyline;

public class ArrowOverlay {
	private static final String ICON_BASE_URL = "dbicons";
	private static final int ICON_SIZE = 20;	
	private static final int DEFAULT_LENGTH = 40;
	
	private static Icon defaultIcon = null;
	/**
	 * One options object per compass direction, built once in the static block and reused by every
	 * Marker that createIconArrow returns.
	 */
	private static MarkerOptions optionsN, optionsS, optionsE, optionsW, optionsNW, optionsNE, optionsSW, optionsSE;
	
	static{
		Size size = Size.newInstance(ICON_SIZE,ICON_SIZE);
		Icon icon;
		
		icon = Icon.newInstance(ICON_BASE_URL  +"/arrow-0.png");
		icon.setIconSize(size);
		// The anchor is the icon pixel the Maps API pins to the marker's LatLng, and each
		// direction below sets its own pair.
		icon.setIconAnchor(Point.newInstance(0, 10));
		optionsE = MarkerOptions.newInstance(icon);

		icon = Icon.newInstance(ICON_BASE_URL  +"/arrow-45.png");
		icon.setIconSize(size);
		icon.setIconAnchor(Point.newInstance(0, 20));
		optionsNE = MarkerOptions.newInstance(icon);
		
		icon = Icon.newInstance(ICON_BASE_URL  +"/arrow-135.png");
		icon.setIconSize(size);
		icon.setIconAnchor(Point.newInstance(-20, 20));
		optionsNW = MarkerOptions.newInstance(icon);
		
		icon = Icon.newInstance(ICON_BASE_URL  +"/arrow-180.png");
		icon.setIconSize(size);
		icon.setIconAnchor(Point.newInstance(-20, 10));
		optionsW = MarkerOptions.newInstance(icon);
		
		icon = Icon.newInstance(ICON_BASE_URL  +"/arrow-90.png");
		icon.setIconSize(size);
		icon.setIconAnchor(Point.newInstance(-10, 20));
		optionsN = MarkerOptions.newInstance(icon);
		
		icon = Icon.newInstance(ICON_BASE_URL  +"/arrow-225.png");
		icon.setIconSize(size);
		icon.setIconAnchor(Point.newInstance(-20, 0));
		optionsSW = MarkerOptions.newInstance(icon);
		
		icon = Icon.newInstance(ICON_BASE_URL  +"/arrow-270.png");
		icon.setIconSize(size);
		icon.setIconAnchor(Point.newInstance(-10, 0));
		optionsS = MarkerOptions.newInstance(icon);
		
		icon = Icon.newInstance(ICON_BASE_URL  +"/arrow-315.png");
		icon.setIconSize(size);
		icon.setIconAnchor(Point.newInstance(0, 0));
		optionsSE = MarkerOptions.newInstance(icon);
	}
	
	private ArrowOverlay(){
	}

	/**
	 * Creates a directional arrow from a point in a given direction.
	 * Returns a Marker overlay with an arrow icon.
	 * 
	 * @param degrees The direction angle, in degrees.
	 * @param origin The agent's position, i.e., the start of the arrow
	 * @return An overlay containing the arrow.
	 */
	public static Overlay createArrow(int degrees, LatLng origin){
		// Always takes the icon path, so the result is a Marker carrying one of the eight shared
		// options.
		return createIconArrow(degrees, origin);
	}
	

	private static Overlay createPolygonArrow(int degrees, LatLng origin){
		int length = DEFAULT_LENGTH;
		// With a DEFAULT_LENGTH of 40 this gives side strokes of 10, a quarter of the shaft.
		double arrowEdgeLength = .25*length;
		
		// Points run origin, first side stroke at degrees+135, tip at degrees, second side stroke
		// at degrees+225, and the Polyline joins them in that order.
		LatLng[] points = new LatLng[4];
		points[0] = LatLng.newInstance(origin.getLatitude(),origin.getLongitude());
		points[1] = LatLng.newInstance(
				origin.getLatitude()+arrowEdgeLength*Math.cos(degrees+135),
				origin.getLongitude()+arrowEdgeLength*Math.sin(degrees+135));
		points[2] = LatLng.newInstance(
				origin.getLatitude()+length*Math.cos(degrees),
				origin.getLongitude()+length*Math.sin(degrees));
		points[3] = LatLng.newInstance(
				origin.getLatitude()+arrowEdgeLength*Math.cos(degrees+225),
				origin.getLongitude()+arrowEdgeLength*Math.sin(degrees+225));


		return new Polyline(points);
	}

	private static Overlay createIconArrow(int degrees,  LatLng origin){
		//Adding 22 so that boundary values go into the correct bucket
		degrees = (degrees+22)%360;
		MarkerOptions options = null;
		
		// Each branch covers a 45° sector, so an input of 23 becomes 45 and stays E, while 24
		// becomes 46 and selects NE.
		if (degrees > 315) options = optionsSE;
		else if (degrees > 270) options = optionsS;
		else if (degrees > 225) options = optionsSW;
		else if (degrees > 180) options = optionsW;
		else if (degrees > 135) options = optionsNW;
		else if (degrees > 90) options = optionsN;
		else if (degrees > 45) options = optionsNE;
		else options = optionsE;
		
		return new Marker(origin, options);
	}
}
