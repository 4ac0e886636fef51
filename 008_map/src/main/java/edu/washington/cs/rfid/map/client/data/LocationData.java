package edu.washington.cs.rfid.map.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;

/**
 * <code>LocationData</code> is an RPC-serializable class containing a
 * <code>TagReading</code> and a collection of <code>Particle</code> samples.
 * 
 */
public class LocationData implements IsSerializable {
	public TagReading reading;
	public ArrayList<Particle> particles;

	/**
	 * Instantiates an empty <code>LocationData</code> object.
	 */
	public LocationData() {
		reading = null;
		particles = null;
	}

	/**
	 * Instantiates a new <code>LocationData</code> object with the given
	 * <code>TagReading</code> and <code>Particle</code> samples.
	 * 
	 * @param reading
	 * @param particles
	 */
	public LocationData(TagReading reading, ArrayList<Particle> particles) {
		this.reading = reading;
		this.particles = particles;
	}
}
