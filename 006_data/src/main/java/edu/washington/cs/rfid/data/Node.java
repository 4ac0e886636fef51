/*
 * Serializable node record: a long nid, lat/lon/alt coordinates, a floor and a sid string, all set
 * by one constructor; toString prints them in that order as a parenthesized, comma-spaced tuple.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Node implements Serializable {
	
	private static final long serialVersionUID = 86912716649818L;

	public long nid;
	public double lat;
	public double lon;
	public double alt;
	public int floor;
	public String sid;
	
	public Node(long nid, double lat, double lon, double alt, int floor,
			    String sid) {
		this.nid = nid;
		this.lat = lat;
		this.lon = lon;
		this.alt = alt;
		this.floor = floor;
		this.sid = sid;
	}
	
	public String toString() {
		return "( " + nid + " , " + lat + " , " + lon + " , " + alt + " , "
				    + floor + " , " + sid + " )";
	}
}
