/*
 * Serializable pairing of an owner string with one Tre record.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class OwnedTre implements Serializable {
	
	private static final long serialVersionUID = 49807673907L;

	public String owner;
	public Tre t;
	
	public OwnedTre(String owner, Tre t) {
		this.owner = owner;
		this.t = t;
	}

	/**
	 * Calls t.toString(), so t must be non-null or this throws a NullPointerException.
	 */
	public String toString() {
		return "owner: " + owner + " tre: " + t.toString();
	}
}
