package edu.washington.cs.rfid.map.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * <code>TagReading</code> is an RPC-serializable class contains floor and
 * location reading for a tracked entity.
 * 
 */
public class TagReading implements IsSerializable {
	public String floor;
	public LatLon loc;

	/**
	 * Instantiates a new, empty tag reading.
	 */
	public TagReading() {
		floor = null;
		loc = null;
	}

	/**
	 * Instantiates a new tag reading from the given floor ID and (lat,lon)
	 * location.
	 * 
	 * @param floor
	 * @param loc
	 */
	public TagReading(String floor, LatLon loc) {
		this.floor = floor;
		this.loc = loc;
	}
	
	/**
	 * Exact comparison of floor and coordinates; throws if floor or loc is null on either side. An
	 * overload, so collections keep Object.equals.
	 */
	public boolean equals(TagReading r)
	{
		if(floor.equals(r.floor) &&
		   loc.lat == r.loc.lat &&
		   loc.lon == r.loc.lon)
		{
			return true;
		}
		else
			return false;
	}
}
