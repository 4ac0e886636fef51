/*
 * Extends the event tree node with a second child list: getScenes returns the inherited subEvents
 * and getSubSequences returns subSequenceEvents, both passed in by the five-argument constructor.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.event;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;

public class ScenicCompleteEventResult extends ScenicEventResult implements IsSerializable {
	public ArrayList<ScenicEventResult> subSequenceEvents;
	
	/**
	 * No-argument constructor used by GWT serialization; leaves every field null.
	 */
	public ScenicCompleteEventResult() {
		subSequenceEvents = null;
	}
	
	public ScenicCompleteEventResult(String _title, String _description, String _streamKey,
			ArrayList<ScenicEventResult> subEvents, ArrayList<ScenicEventResult> _subSequenceEvents) {
		super(_title, _description, _streamKey, subEvents);
		subSequenceEvents = _subSequenceEvents;
	}
	
	public ArrayList<ScenicEventResult> getSubSequences() {
		return subSequenceEvents;
	}
	
	public ArrayList<ScenicEventResult> getScenes() {
		return subEvents;
	}
}
