package edu.washington.cs.rfid.cascadia.timeline.server.data;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicCompleteEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class AliceOverSpecifiedMeetingLibrary {
	public static String[] colors = new String[] {"#ffcc00","#3366cc","#00ffff","#ffccff","#cc33ff","#ff3333","#cccc33"};
	public static int trackNum = 1;
	/**
	 * Advanced once per generated event and never reset here, so ids carry on across calls. One
	 * getResultBundle call makes 13 events, so the first call yields ids "0" to "12" and a second
	 * call starts at "13".
	 */
	public static int eventId = 0;
	
	
	
	
	/**
	 * the method that gets called to return data
	 * @param taskNum not used
	 * @param xml the xml passed on to the result bundle
	 * 
	 * @return
	 */
	public static ScenicEventResultBundle getResultBundle(int taskNum, String xml) {
		// Keys are streamKey as decimal strings "1" to "9". Each ScenicEventResult is built with
		// the same key string as its stream's map entry, so the result and the map entry must
		// always be created together.
		HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap = new HashMap<String, ArrayList<ScenicTimelineEvent>>();
		ScenicCompleteEventResult completeResult = null;
		int streamKey;
		ArrayList<ScenicTimelineEvent> stream = null;
		
		//initialize model stream
		ArrayList<ScenicEventResult> modelData = new ArrayList<ScenicEventResult>();
		ScenicTimelineEvent e = null;
		ScenicEventResult result = null;
		
		//the events
		ArrayList<ScenicEventResult> sceneEvents = new ArrayList<ScenicEventResult>();
		
		//the primitive events
		ArrayList<ScenicEventResult> primitiveEvents = null;
		
		//record the key
		streamKey = 0;
			
		// The key is incremented before each put, so the first stream gets "1" rather than "0".
		streamKey++;
		stream = getSceneOneAliceInsideOfficeStream();
		keyToStreamMap.put(new Integer(streamKey).toString(), stream);
		// Only the first event's title and description are read. generateEventStream gives every
		// event in a stream the same title and description, so two-interval streams lose nothing.
		e = stream.get(0);
		// All three leaf results share the same empty modelData list as their children.
		result = new ScenicEventResult(e.title, e.description, new Integer(streamKey).toString(), modelData);
		
		//we need to add the sub events
		primitiveEvents = new ArrayList<ScenicEventResult>();
		// A fresh list is made for each scene, so each scene result has exactly one leaf child and
		// scenes share no children.
		primitiveEvents.add(result);
		
		streamKey++;
		stream = getSceneOneEventStream();
		keyToStreamMap.put(new Integer(streamKey).toString(), stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, new Integer(streamKey).toString(), primitiveEvents);

		
		//add the result to the scene events
		sceneEvents.add(result);
	
		streamKey++;
		stream = getSceneTwoAliceOutsideOfficeStream();
		keyToStreamMap.put(new Integer(streamKey).toString(), stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, new Integer(streamKey).toString(), modelData);
		
		//we need to add the sub events
		primitiveEvents = new ArrayList<ScenicEventResult>();
		primitiveEvents.add(result);
		
		streamKey++;
		stream = getSceneTwoEventStream();
		keyToStreamMap.put(new Integer(streamKey).toString(), stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, new Integer(streamKey).toString(), primitiveEvents);

		
		//add the result to the scene events
		sceneEvents.add(result);

		streamKey++;
		stream = getSceneThreeAllInsideLabStream();
		keyToStreamMap.put(new Integer(streamKey).toString(), stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, new Integer(streamKey).toString(), modelData);
		
		//we need to add the sub events
		primitiveEvents = new ArrayList<ScenicEventResult>();
		primitiveEvents.add(result);
		
		streamKey++;
		stream = getSceneThreeEventStream();
		keyToStreamMap.put(new Integer(streamKey).toString(), stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, new Integer(streamKey).toString(), primitiveEvents);

		
		//add the result to the scene events
		sceneEvents.add(result);
		
		//add the subsequence events now
		ArrayList<ScenicEventResult> subSequenceEvents = new ArrayList<ScenicEventResult>();
		
		//event sequence 1
		streamKey++;
		// Key "7" holds the "Scenes 1,2" stream and key "8" holds "Scenes 1", and
		// subSequenceEvents keeps that order. These results have null children.
		stream = getSecondSubSequenceEventStream();
		keyToStreamMap.put(new Integer(streamKey).toString(), stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, new Integer(streamKey).toString(), null);	
		
		//add the result to the scene events
		subSequenceEvents.add(result);
		
		//event sequence 2
		streamKey++;
		stream = getFirstSubSequenceEventStream();
		keyToStreamMap.put(new Integer(streamKey).toString(), stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, new Integer(streamKey).toString(), null);	
		
		//add the result to the scene events
		subSequenceEvents.add(result);
		
		//create the main event
		streamKey++;
		stream = getCompleteEventStream();
		keyToStreamMap.put(new Integer(streamKey).toString(), stream);
		e = stream.get(0);
		// The top-level result gets key "9" and holds the three scene results plus the two
		// subsequence results.
		completeResult = new ScenicCompleteEventResult(e.title, e.description, new Integer(streamKey).toString(), sceneEvents, subSequenceEvents);
		
		
		// This date string equals scene 1's start, the earliest start used in this class.
		return new ScenicEventResultBundle(xml, "Wed, 23 Sep 2009 11:00:05 +0000", completeResult, keyToStreamMap);
		
		
	}
	
	/**
	 * The main event describing the entire sequence of events
	 * @return
	 */
	public static ArrayList<ScenicTimelineEvent> getCompleteEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 11:04:22 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 11:05:05 +0000"};
		return generateEventStream(start, stop, "true", colors[0], "Event", "Alice leaves her office to meet Bob and Prof. Davis in the lab");
	}
	
	/**
	 * First subset of event information
	 * @return
	 */
	public static ArrayList<ScenicTimelineEvent> getFirstSubSequenceEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 11:00:05 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 11:00:32 +0000"};
		return generateEventStream(start, stop, "true", colors[0], "Scenes 1", "Scenes 1");
	}
	
	/**
	 * Second subset of event information
	 * @return
	 */
	public static ArrayList<ScenicTimelineEvent> getSecondSubSequenceEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 11:00:32 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 11:00:42 +0000"};
		return generateEventStream(start, stop, "true", colors[0], "Scenes 1,2", "Scenes 1,2");
	}
	
	/**
	 * scene one of the complete event
	 * @return
	 */
	public static ArrayList<ScenicTimelineEvent> getSceneOneEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 11:00:05 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 11:00:32 +0000"};
		return generateEventStream(start, stop, "true", colors[4], "Scene 1", "Alice is inside her office");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneOneAliceInsideOfficeStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 11:00:05 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 11:00:32 +0000"};
		return generateEventStream(start, stop, "true", colors[4], "Alice is inside her office", "Alice is inside her office");
	}
	
	/**
	 * scene two of the complete event 
	 * @return
	 */
	public static ArrayList<ScenicTimelineEvent> getSceneTwoEventStream() {
		// Two start/stop pairs give two events with the same title, two days apart.
		String[] start = new String[] {"Wed, 23 Sep 2009 11:00:32 +0000", "Fri, 25 Sep 2009 11:00:05 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 11:05:30 +0000", "Fri, 25 Sep 2009 11:05:30 +0000"};		
		return generateEventStream(start, stop, "true", colors[5], "Scene 2", "Alice is outside her office.");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneTwoAliceOutsideOfficeStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 11:00:32 +0000", "Fri, 25 Sep 2009 11:00:05 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 11:05:30 +0000", "Fri, 25 Sep 2009 11:05:30 +0000"};		
		return generateEventStream(start, stop, "true", colors[5], "Alice is outside her office.", "Alice is outside her office.");
	}
	
	/**
	 * third scene of the complete event
	 * @return
	 */
	public static ArrayList<ScenicTimelineEvent> getSceneThreeEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 11:04:22 +0000", "Fri, 25 Sep 2009 11:04:00 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 11:05:30 +0000", "Fri, 25 Sep 2009 11:05:30 +0000"};			
		return generateEventStream(start, stop, "true", colors[6], "Scene 3", "Alice is in the lab with Bob and Prof. Davis.");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneThreeAllInsideLabStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 11:04:22 +0000", "Fri, 25 Sep 2009 11:04:00 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 11:05:30 +0000", "Fri, 25 Sep 2009 11:05:30 +0000"};			
		return generateEventStream(start, stop, "true", colors[6], "Alice, Bob and Prof. Davis are inside the Lab", "Alice, Bob and Prof. Davis are inside the Lab");
	}
	
	/**
	 * helper method that generates event streams (arrays) given a start and end period time sequences
	 * @param start start period
	 * @param stop end period
	 * @param durationEvent not used; every event is generated as a non-duration event
	 * @param color the color of the event
	 * @param title the title of the event
	 * @param description a description of the event
	 * @return an array list of scenic timeline events
	 */
	public static ArrayList<ScenicTimelineEvent> generateEventStream(String[] start, 
													   String[] stop, 
													   String durationEvent,
													   String color,
													   String title,
													   String description) 
	{
		ArrayList<ScenicTimelineEvent> stream = new ArrayList<ScenicTimelineEvent>();
		// The count comes from start alone, so stop must be at least as long or an
		// ArrayIndexOutOfBoundsException is thrown. An empty start returns an empty list, and the
		// callers' stream.get(0) would then throw.
		for(int i = 0; i < start.length; i++) {
			ScenicTimelineEvent e = new ScenicTimelineEvent();
			e.start = start[i];
			e.end = stop[i];
			e.durationEvent = "false";
			e.color = color;
			e.textColor = "#000000";
			e.title = title;
			e.description = description;
			e.icon = "../images/green-circle.png";
			e.image = "../images/green-circle.png";
			e.html = description;
			e.trackNum = trackNum;
			// The post-increment uses the current counter before advancing it. With eventId at 0,
			// this event gets "0" and the counter becomes 1.
			e.eventId = new Integer(eventId++).toString();
			//add to the stream
			stream.add(e);
			
		}
		
		return stream;
	}
}
