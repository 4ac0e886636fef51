/*
 * Top of a three-level grouping: Tre records for one owner go to an ObjectBundle per objectID,
 * which splits them by tagID into TagBundles, each created lazily on first use.
 */
package edu.washington.cs.rfid.data.bundle;

import edu.washington.cs.rfid.data.Tre;

import java.util.Hashtable;
import java.util.Vector;

public class UserBundle {
	
	// Fields
	
	public final String owner;
	public final Hashtable<Integer, ObjectBundle> objectBundleTable;
	
	// Constructors
	
	public UserBundle(String owner) {
		this.owner = owner;
		objectBundleTable = new Hashtable<Integer, ObjectBundle>();
	}
	
	// Other Functions
	
	public void addTRE(Tre tre, int objectID) {
		ObjectBundle ob = objectBundleTable.get(objectID);
		
		if(ob == null) {
			ob = new ObjectBundle(objectID);
			objectBundleTable.put(objectID, ob);
		}
		
		ob.addTRE(tre);
	}
	
	public Vector<Tre> getTREs() {
		Vector<Tre> treList = new Vector<Tre>();
		
		// Builds a fresh Vector on each call by walking every object and tag bundle, so the
		// result's order follows Hashtable iteration, not the order of addTRE calls.
		for(ObjectBundle ob : objectBundleTable.values()) {
			treList.addAll(ob.getTREs());
		}
		
		return treList;
	}
}
