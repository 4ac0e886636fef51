/*
 * Serializable tree node holding a title, description and stream key, with its children in
 * subEvents.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.event;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;

public class ScenicEventResult implements IsSerializable {
	
	public String title;
	public String description;
	public String streamKey;
	public ArrayList<ScenicEventResult> subEvents;

	public ScenicEventResult() {
		title = null;
		description = null;
		streamKey = null;
		subEvents = null;
	}
	
	public ScenicEventResult(String _title, String _description, String _streamKey, ArrayList<ScenicEventResult> _subEvents) {
		title = _title;
		description = _description;
		streamKey = _streamKey;
		subEvents = _subEvents;
	}
	
	/**
	 * Counts nodes recursively, this one included: a node with two childless children gives 1+1+1
	 * = 3. subEvents must be non-null at every node, with an empty list for leaves.
	 */
	public int getTreeSize() {
		int size = 0;
		for (ScenicEventResult r : subEvents) {
			size += r.getTreeSize();
		}
		
		return size + 1;
	}
}
