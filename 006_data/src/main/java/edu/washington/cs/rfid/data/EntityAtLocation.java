/*
 * Serializable snapshot joining a tid, an entity name, image URL and owner, an aid, location text
 * with lat/lng, a node id, and a start and end Date. The one constructor sets every field, and
 * toString joins all eleven in declaration order inside parentheses.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class EntityAtLocation implements Serializable {

	private static final long serialVersionUID = 87623192644521L;

	public long tid;
	public String name;
	public String imgUrl;
	public String owner;
	public int aid;
	public String loc;
	public double lat;
	public double lng;
	public long nid;
	public Date startTime;
	public Date endTime;
	
	/**
	 * The Date references are stored as passed; a null date is kept and prints as "null" in
	 * toString.
	 */
	public EntityAtLocation(long tid, String name, String imgUrl, String owner,
							int aid, String loc, double lat, double lng, long nid,
							Date startTime, Date endTime) {
		
		this.tid = tid;
		this.name = name;
		this.imgUrl = imgUrl;
		this.owner = owner;
		this.aid = aid;
		this.loc = loc;
		this.lat = lat;
		this.lng = lng;
		this.nid = nid;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String toString() {
		return "( " + tid + " , " + name + " , " + imgUrl + " , " + owner + " , " + aid + " , "
					+ loc + " , " + lat + " , " + lng + " , " + nid + " , " + startTime + " , " 
					+ endTime + " )";
	}
}
