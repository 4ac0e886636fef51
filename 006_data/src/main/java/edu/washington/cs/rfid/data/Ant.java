/*
 * Serializable record of public fields: aid, sid, rid, num, floor, lat/lon/alt coordinates and an
 * asset number, all assigned by the full constructor.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Ant implements Serializable {

	private static final long serialVersionUID = 1565078633L;

	public int aid;
	public int rid;
	public int num;
	public int floor;
	public String sid;
	public double lat;
	public double lon;
	public double alt;
	public int assetNum;
	
	/**
	 * Delegates to the full constructor with -1 for every number and an empty sid, so an unset
	 * record reads as -1 throughout.
	 */
	public Ant() { this(-1, "", -1, -1, -1, -1, -1, -1, -1); }
	
	public Ant(int aid, String sid, int rid, int num, int floor,
			   double lat, double lon, double alt, int assetNum) {
		
		this.aid = aid;
		this.sid = sid;
		this.rid = rid;
		this.num = num;
		this.floor = floor;
		this.lat = lat;
		this.lon = lon;
		this.alt = alt;
		this.assetNum = assetNum;
	}
}
