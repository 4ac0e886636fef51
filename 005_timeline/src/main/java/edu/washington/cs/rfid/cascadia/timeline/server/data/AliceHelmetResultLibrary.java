/*
 * Builds a fixed, canned result bundle for one task. Every event stream is a list of
 * ScenicTimelineEvent made by generateEventStream from parallel arrays of start and stop
 * timestamps covering three days. getResultBundle calls the stream getters in a fixed order and
 * registers each stream under a string key. It then builds ScenicEventResult objects that refer to
 * those keys, nests the primitive results under two scene results, and wraps the scenes and two
 * sub-sequence results in one ScenicCompleteEventResult. The static eventId counter is shared by
 * all calls and never reset, so ids keep rising from one bundle to the next.
 */
package edu.washington.cs.rfid.cascadia.timeline.server.data;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicCompleteEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class AliceHelmetResultLibrary 
{
	/**
	 * A palette picked by index in the stream getters; only indices 0, 1, 4 and 5 are used.
	 */
	public static String[] colors = {"#ffcc00", "#3366cc", "#00ffff", "#ffccff", "#cc33ff", "#ff3333", "#cccc33"}; 
	/**
	 * Every generated event is placed on this single track.
	 */
	public static int trackNum = 1;
	/**
	 * Post-incremented once per generated event. A bundle makes 30 events, so the first call
	 * assigns ids "0" to "29" and the next call starts at "30".
	 */
	public static int eventId = 0;
	
	public static ScenicEventResultBundle getResultBundle(int taskNum, String xml) 
	{
		// Maps each stream key, as a decimal string, to its event list; the bundle carries this
		// map so each result's key can be resolved to its stream.
		HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap = new HashMap<String, ArrayList<ScenicTimelineEvent>>();
		
		ScenicCompleteEventResult completeResult = null;
		// Incremented before each use, so keys run from "1" to "8": the first helmet stream is "1"
		// and the complete event is "8".
		int streamKey = 0;
		ArrayList<ScenicTimelineEvent> stream = null;
		// An empty list given to each primitive result as its children, so those results are
		// leaves; the sub-sequence results get null instead.
		ArrayList<ScenicEventResult> modelData = new ArrayList<ScenicEventResult>();
		ScenicTimelineEvent e = null;
		ScenicEventResult result = null;
		ArrayList<ScenicEventResult> sceneEvents = new ArrayList<ScenicEventResult>();
		ArrayList<ScenicEventResult> primitiveEvents = null;
		
		// primitive events for sequences first!
		
		// scene 01
		streamKey++;
		stream = getSceneOneWithHelmetStream();
		keyToStreamMap.put(streamKey + "", stream);
		// Title and description are read from the stream's first event, since generateEventStream
		// gives every event in a stream the same ones.
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey + "", modelData);
		// A fresh list per scene keeps scene 1's primitives (keys "1" and "2") apart from scene
		// 2's (keys "4" and "5").
		primitiveEvents = new ArrayList<ScenicEventResult>();
		primitiveEvents.add(result);
		
		streamKey++;
		stream = getSceneOneAliceOutsideOfficeStream();
		keyToStreamMap.put(streamKey + "", stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey + "", modelData);
		primitiveEvents.add(result);
		
		streamKey++;
		stream = getSceneOneEventStream();
		keyToStreamMap.put(streamKey + "", stream);
		e = stream.get(0);
		// The scene result takes the primitive list as its children, so key "3" groups keys "1"
		// and "2".
		result = new ScenicEventResult(e.title, e.description, streamKey + "", primitiveEvents);
		sceneEvents.add(result);
		
		
		// scene 02
		streamKey++;
		stream = getSceneTwoAliceInsideOfficeStream();
		keyToStreamMap.put(streamKey + "", stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey + "", modelData);
		// Replaces the list rather than clearing it, because the scene 1 result still holds the
		// earlier list.
		primitiveEvents = new ArrayList<ScenicEventResult>();
		primitiveEvents.add(result);
		
		streamKey++;
		stream = getSceneTwoWithHelmetStream();
		keyToStreamMap.put(streamKey + "", stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey + "", modelData);
		primitiveEvents.add(result);
		
		streamKey++;
		stream = getSceneTwoEventStream();
		keyToStreamMap.put(streamKey + "", stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey + "", primitiveEvents);
		sceneEvents.add(result);
	
		
		
		// sub event sequence for complete event
		ArrayList<ScenicEventResult> subSequenceEvents = new ArrayList<ScenicEventResult>();
		// The second sub-sequence is added before the first, so the list holds "Scenes 1,2" (key
		// "7") and then "Scenes 1" (key "8" is taken later by the complete event).
		streamKey++;
		stream = getSecondSubSequenceEventStream();
		keyToStreamMap.put(streamKey + "", stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey + "", null);
		subSequenceEvents.add(result);
		
		streamKey++;
		stream = getFirstSubSequenceEventStream();
		keyToStreamMap.put(streamKey + "", stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey + "", null);
		subSequenceEvents.add(result);
		
		// build the complete event
		streamKey++;
		stream = getCompleteEventStream();
		keyToStreamMap.put(streamKey + "", stream);
		e = stream.get(0);
		// The complete result ties together both scene results and both sub-sequence results under
		// key "8".
		completeResult = new ScenicCompleteEventResult(e.title, e.description, streamKey+ "", sceneEvents, subSequenceEvents);
		
		// now return the complete bundle
		return new ScenicEventResultBundle(xml, "Wed, 23 Sep 2009 9:05:02 +0000", completeResult, keyToStreamMap);
	}

	
	public static ArrayList<ScenicTimelineEvent> getCompleteEventStream()
	{
		String[] start = {"Wed, 23 Sep 2009 9:03:42 +0000",
			 		 "Thu, 24 Sep 2009 10:40:42 +0000",
			 		 "Fri, 25 Sep 2009 9:10:42 +0000"};
		String[] stop = {"Wed, 23 Sep 2009 9:03:52 +0000",
						 "Thu, 24 Sep 2009 10:40:52 +0000",
						 "Fri, 25 Sep 2009 9:10:52 +0000"};
		
		// Three ten-second intervals, one per day, starting when the scene 2 intervals start.
		return generateEventStream(start, stop, "true", colors[0], "Event", "Alice enters her office with her bike helmet");
	}
	
	
	public static ArrayList<ScenicTimelineEvent> getFirstSubSequenceEventStream()
	{
		String[] start = {"Wed, 23 Sep 2009 9:03:05 +0000",
			 		 "Thu, 24 Sep 2009 10:40:05 +0000",
			 		 "Fri, 25 Sep 2009 9:10:05 +0000"};
		String[] stop = {"Wed, 23 Sep 2009 9:05:14 +0000",
						 "Thu, 24 Sep 2009 10:42:13 +0000",
						 "Fri, 25 Sep 2009 9:12:13 +0000"};
		
		return generateEventStream(start, stop, "true", colors[1], "Scenes 1", "Scenes 1");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSecondSubSequenceEventStream()
	{
		String[] start = {"Wed, 23 Sep 2009 9:03:42 +0000",
			 		 "Thu, 24 Sep 2009 10:40:42 +0000",
			 		 "Fri, 25 Sep 2009 9:10:42 +0000"};
		String[] stop = {"Wed, 23 Sep 2009 9:03:52 +0000",
						 "Thu, 24 Sep 2009 10:40:52 +0000",
						 "Fri, 25 Sep 2009 9:10:52 +0000"};
		
		return generateEventStream(start, stop, "true", colors[1], "Scenes 1,2", "Scenes 1,2");
	}
	
	// scene 1 event stream
	public static ArrayList<ScenicTimelineEvent> getSceneOneEventStream()
	{
		String[] start = {"Wed, 23 Sep 2009 9:03:05 +0000",
		 		 		"Thu, 24 Sep 2009 10:40:05 +0000",
		 		 		"Fri, 25 Sep 2009 9:10:05 +0000"};
		String[] stop = {"Wed, 23 Sep 2009 9:05:14 +0000",
						 "Thu, 24 Sep 2009 10:42:13 +0000",
						 "Fri, 25 Sep 2009 9:12:13 +0000"};
		
		return generateEventStream(start, stop, "true", colors[4], "Scene 1", "Alice is outside her office with her bike helmet");
	}

	
	// scene 1: Alice is outside her office
	public static ArrayList<ScenicTimelineEvent> getSceneOneAliceOutsideOfficeStream()
	{
		// Six intervals, two per day. The first ends just before scene 2 begins, and the second
		// starts when scene 1 ends.
		String[] start = {"Wed, 23 Sep 2009 9:03:05 +0000",
						 "Wed, 23 Sep 2009 9:05:14 +0000",
		 		 		 "Thu, 24 Sep 2009 10:40:05 +0000",
		 		 		 "Thu, 24 Sep 2009 10:42:13 +0000",
		 		 		 "Fri, 25 Sep 2009 9:10:05 +0000",
		 		 		 "Fri, 25 Sep 2009 9:12:13 +0000"};
		String[] stop = {"Wed, 23 Sep 2009 9:03:41 +0000",
						 "Wed, 23 Sep 2009 9:08:44 +0000",
						 "Thu, 24 Sep 2009 10:40:41 +0000",
						 "Thu, 24 Sep 2009 10:45:43 +0000",
						 "Fri, 25 Sep 2009 9:10:41 +0000",
						 "Fri, 25 Sep 2009 9:15:43 +0000"};
		
		return generateEventStream(start, stop, "true", colors[4], "Alice is outside Alice's office", "Alice is outside Alice's office");
	}

	// scene 1: Alice is with her helmet
	public static ArrayList<ScenicTimelineEvent> getSceneOneWithHelmetStream()
	{
		String[] start = {"Wed, 23 Sep 2009 9:03:05 +0000",
		 		 		"Thu, 24 Sep 2009 10:40:05 +0000",
		 		 		"Fri, 25 Sep 2009 9:10:05 +0000"};
		String[] stop = {"Wed, 23 Sep 2009 9:05:14 +0000",
						 "Thu, 24 Sep 2009 10:42:13 +0000",
						 "Fri, 25 Sep 2009 9:12:13 +0000"};
		
		return generateEventStream(start, stop, "true", colors[4], "Alice is with her helmet", "Alice is with her helmet");
	}


	public static ArrayList<ScenicTimelineEvent> getSceneTwoEventStream()
	{
		String[] start = {"Wed, 23 Sep 2009 9:03:42 +0000",
	 		 		 "Thu, 24 Sep 2009 10:40:42 +0000",
	 		 		 "Fri, 25 Sep 2009 9:10:42 +0000"};
		// Same intervals as getSceneTwoAliceInsideOfficeStream; the two streams differ only in
		// title and description.
		String[] stop = {"Wed, 23 Sep 2009 9:05:12 +0000",
						 "Thu, 24 Sep 2009 10:42:12 +0000",
						 "Fri, 25 Sep 2009 9:12:12 +0000"};
		
		return generateEventStream(start, stop, "true", colors[5], "Scene 2", "Alice is with her helmet inside Alice's office");
	}

	
	// scene 2a) Alice is inside her office
	public static ArrayList<ScenicTimelineEvent> getSceneTwoAliceInsideOfficeStream()
	{
		String[] start = {"Wed, 23 Sep 2009 9:03:42 +0000",
		 		 		 "Thu, 24 Sep 2009 10:40:42 +0000",
		 		 		 "Fri, 25 Sep 2009 9:10:42 +0000"};
		String[] stop = {"Wed, 23 Sep 2009 9:05:12 +0000",
						 "Thu, 24 Sep 2009 10:42:12 +0000",
						 "Fri, 25 Sep 2009 9:12:12 +0000"};
		
		return generateEventStream(start, stop, "true", colors[5], "Alice is inside her office", "Alice is inside her office");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneTwoWithHelmetStream()
	{
		String[] start = {"Wed, 23 Sep 2009 9:03:05 +0000",
		 		 		"Thu, 24 Sep 2009 10:40:05 +0000",
		 		 		"Fri, 25 Sep 2009 9:10:05 +0000"};
		String[] stop = {"Wed, 23 Sep 2009 9:05:14 +0000",
						 "Thu, 24 Sep 2009 10:42:13 +0000",
						 "Fri, 25 Sep 2009 9:12:13 +0000"};
		
		return generateEventStream(start, stop, "true", colors[5], "Alice is with her helmet", "Alice is with her helmet");
	}

	
	// scene 2d) Alice's helmet is inside her office
	public static ArrayList<ScenicTimelineEvent> getSceneTwoHelmetInsideOfficeStream()
	{
		String[] start = {"Wed, 23 Sep 2009 9:03:42 +0000",
		 		 		"Thu, 24 Sep 2009 10:40:42 +0000",
		 		 		"Fri, 25 Sep 2009 9:10:42 +0000"};
		String[] stop = {"Wed, 23 Sep 2009 9:08:44 +0000",
						 "Thu, 24 Sep 2009 10:45:43 +0000",
	 					 "Fri, 25 Sep 2009 9:15:43 +0000"};
		
		return generateEventStream(start, stop, "true", colors[5], "Alice's helmet is inside her office", "Alice's helmet is inside her office");
	}
	
	
	/**
	 * Makes one event per element of start, pairing start[i] with stop[i], so stop must be at
	 * least as long as start. Every event shares the given color, title and description, the same
	 * icon, and the static track number.
	 */
	public static ArrayList<ScenicTimelineEvent> generateEventStream(String[] start, String[] stop, String durationEvent, String color, String title, String description)
	{
		ArrayList<ScenicTimelineEvent> stream = new ArrayList<ScenicTimelineEvent>();
		
		for (int i=0; i<start.length; i++)
		{
			ScenicTimelineEvent e = new ScenicTimelineEvent();
			e.start = start[i];
			e.end = stop[i];
			// the durationEvent argument is ignored; events are always instant events
			e.durationEvent = "false";
			e.color = color;
			// Black text on every event, whatever the color argument is.
			e.textColor = "#000000";
			e.title = title;
			e.description = description;
			e.icon = "../images/green-circle.png";
			e.image = "../images/green-circle.png";
			// The description is also used as the event's HTML body.
			e.html = description;
			e.trackNum = trackNum;
			e.eventId = (eventId++) + "";
			
			stream.add(e);
		}
		
		return stream;
	}
}
