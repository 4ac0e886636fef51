/*
 * Groups Tre records for one objectID by their tagID, creating a TagBundle the first time a tag
 * appears. getTREs flattens every bundle into a new Vector, so its order follows Hashtable
 * iteration rather than insertion order.
 */
package edu.washington.cs.rfid.data.bundle;

import edu.washington.cs.rfid.data.Tre;

import java.util.Hashtable;
import java.util.Vector;

public class ObjectBundle {
	
	// Fields
	
	public final int objectID;
	public final Hashtable<Long, TagBundle> tagBundleTable;
	
	// Constructors
	
	public ObjectBundle(int objectID) {
		this.objectID = objectID;
		tagBundleTable = new Hashtable<Long, TagBundle>();
	}
	
	// Other Functions
	
	public void addTRE(Tre tre) {
		TagBundle tb = tagBundleTable.get(tre.tagID);
		
		if(tb == null) {
			tb = new TagBundle(tre.tagID);
			tagBundleTable.put(tre.tagID, tb);
		}
		
		tb.addTRE(tre);
	}
	
	public Vector<Tre> getTREs() {
		Vector<Tre> treList = new Vector<Tre>();
		
		for(TagBundle tb : tagBundleTable.values()) {
			treList.addAll(tb.getTREs());
		}
		
		return treList;
	}
}
