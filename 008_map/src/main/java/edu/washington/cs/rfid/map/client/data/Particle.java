package edu.washington.cs.rfid.map.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * <code>Particle</code> is an RPC-serializable class containing all of the
 * attributes of a filter particle: name (color), floor ID, (lat,lon) location,
 * and probability.
 * 
 */
public class Particle implements IsSerializable {
	public String color;

	public String floor;

	public LatLon loc;

	public double prob;

	/**
	 * Instantiates an empty <code>Particle</code> object.
	 */
	public Particle() {
		color = null;
		floor = null;
		loc = null;
		// -1 lies outside the 0 to 1 range, so an unset probability can be told apart.
		prob = -1;
	}

	/**
	 * Instantiates a new <code>Particle</code> object. Note that the probablity
	 * should be a value between 0 and 1, representing a percentage.
	 * 
	 * @param floor
	 * @param loc
	 * @param prob
	 */
	public Particle(String floor, LatLon loc, double prob) {
		this.floor = floor;
		this.loc = loc;
		this.prob = prob;
	}
	
	/**
	 * Instantiates a new <code>Particle</code> object. Note that the probablity
	 * should be a value between 0 and 1, representing a percentage.
	 * 
	 * @param color
	 * @param floor
	 * @param loc
	 * @param prob
	 */
	public Particle(String color, String floor, LatLon loc, double prob) {
		this.color = color;
		this.floor = floor;
		this.loc = loc;
		this.prob = prob;
	}
	
	/**
	 * Exact comparison, doubles included, so a moved or reweighted particle counts as different.
	 * Throws if color, floor or loc is null here, or p is null. Overloads Object.equals, so hash
	 * maps still match particles by identity.
	 */
	public boolean equals(Particle p)
	{
		if(color.equals(p.color) &&
		   floor.equals(p.floor) &&
		   loc.lat == p.loc.lat &&
		   loc.lon == p.loc.lon &&
		   prob == p.prob)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
