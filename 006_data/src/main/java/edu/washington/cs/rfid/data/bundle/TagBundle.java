/*
 * Holds the Tre records added for one tagID in insertion order, with no duplicate or tagID check.
 */
package edu.washington.cs.rfid.data.bundle;

import edu.washington.cs.rfid.data.Tre;

import java.util.Vector;

public class TagBundle {

	// Fields
	
	public final long tagID;
	public final Vector<Tre> treList;
	
	// Constructors
	
	public TagBundle(long tagID) {
		this.tagID = tagID;
		treList = new Vector<Tre>();
	}
	
	// Other Functions
	
	public void addTRE(Tre tre) {
		treList.add(tre);
	}
	
	/**
	 * Returns the live internal Vector, so changes made by callers alter this bundle.
	 */
	public Vector<Tre> getTREs() {
		return treList;
	}
}
