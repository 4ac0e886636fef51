/*
 * Serializable record of a rid, sid, floor, lat/lon/alt coordinates, an asset number, a hostname
 * and a port, all assigned by the one constructor.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Rdr implements Serializable {
	
	private static final long serialVersionUID = 725895623L;

	public int rid;
	public String sid;
	public int floor;
	public double lat;
	public double lon;
	public double alt;
	public int assetNum;
	public String hostname;
	public int port;
	
	/**
	 * No range or null checks: port, hostname and coordinates are stored exactly as given.
	 */
	public Rdr(int rid, String sid, int floor, double lat, double lon, double alt, int assetNum,
			   String hostname, int port) {
		this.rid = rid;
		this.sid = sid;
		this.floor = floor;
		this.lat = lat;
		this.lon = lon;
		this.alt = alt;
		this.assetNum = assetNum;
		this.hostname = hostname;
		this.port = port;
	}
}
