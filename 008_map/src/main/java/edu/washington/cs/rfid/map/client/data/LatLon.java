package edu.washington.cs.rfid.map.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * <code>LatLon</code>is a simple data bean that contains latitude and
 * longitude. They are stored as a double-precision floating point value.
 * 
 */
public class LatLon implements IsSerializable {
	/**
	 * Plain degrees; no range check is made on either field.
	 */
	public double lat;

	public double lon;

	/**
	 * Instantiates an empty lat-lon object.
	 */
	public LatLon()
	{
		lat = 0.0;
		lon = 0.0;
	}
	
	/**
	 * Instantiates a new LatLon object with the given latitude
	 * and longitude coordinates
	 * 
	 * @param lat
	 * @param lon
	 */
	public LatLon(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}
}
