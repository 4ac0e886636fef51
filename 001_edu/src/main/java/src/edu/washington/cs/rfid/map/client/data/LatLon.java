/*
 * A latitude and longitude pair kept in two public double fields, with an empty constructor.
 */
package src.edu.washington.cs.rfid.map.client.data;

import unnamed.Serializable;

public class LatLon implements Serializable {

	public double lat;
	public double lon;
	
	public LatLon(){
	}
	public LatLon(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}
}
