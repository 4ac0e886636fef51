/*
 * RPC payload for one task: a template XML string, a start date string, the root of the event
 * result tree, and a map from stream key to that stream's timeline events.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.event;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.HashMap;

public class ScenicEventResultBundle implements IsSerializable {
	public String templateXml;
	public String startDate;
	public ScenicCompleteEventResult result;
	public HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap;
	
	/**
	 * Used by GWT deserialization; all fields start null.
	 */
	public ScenicEventResultBundle() {
		templateXml = null;
		startDate = null;
		result = null;
		keyToStreamMap = null;
	}
	
	public ScenicEventResultBundle(String _templateXml, 
			String _startDate, 
			ScenicCompleteEventResult _result,
			HashMap<String, ArrayList<ScenicTimelineEvent>> _keyToStreamMap) {
		templateXml = _templateXml;
		startDate = _startDate;
		result = _result;
		keyToStreamMap = _keyToStreamMap;
	}
}
