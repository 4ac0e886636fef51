/*
 * Builds a fixed set of timeline event streams and assembles them into a nested result bundle for
 * the client. buildKeyToStreamMap fills a map from the string keys "1" to "14" with lists made by
 * the per-stream factory methods. Each factory calls generateEventStream, which turns paired
 * start/stop arrays into events. getCompleteEventResult then reads the first event of chosen keys
 * to build a hierarchy: key "1" at the top, keys "2" to "4" as sub-sequences, and keys "5" to "14"
 * as three scenes with nested primitive results. The static eventId counter is shared by every
 * generateEventStream call.
 */
package edu.washington.cs.rfid.cascadia.timeline.server.data;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicCompleteEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class EventResultLibrary {
	
	/**
	 * Palette indexed by the stream factories, which use only positions 0 to 6. Streams that
	 * belong to the same scene reuse one index, so a scene and its primitives get the same color.
	 * Asking for index 7 or higher would throw ArrayIndexOutOfBoundsException.
	 */
	public static String[] colors = { "#ffcc00", "#3366cc", "#00ffff",
			"#ffccff", "#cc33ff", "#ff3333", "#cccc33" };
	public static int trackNum = 1;
	/**
	 * Next event id, advanced once per generated event and never reset in this class. One call to
	 * buildKeyToStreamMap creates 20 events, so the first bundle gets ids "0" to "19" and a second
	 * bundle gets "20" to "39".
	 */
	public static int eventId = 0;

	/**
	 * The map is built fresh on every call, so each bundle holds new event objects with new ids.
	 * The xml argument goes into the bundle unchanged, next to a fixed date string and the
	 * assembled result.
	 */
	public static ScenicEventResultBundle getResultBundle(int taskNum,
			String xml) {
		HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap = buildKeyToStreamMap();

		// Must run after the map is built, because every result is read from the map's keys.
		ScenicCompleteEventResult result = getCompleteEventResult(keyToStreamMap);
		return new ScenicEventResultBundle(xml,
				"Thu, 24 Sep 2009 13:03:00 +0600", result, keyToStreamMap);
	}

	/**
	 * Requires the map to hold keys "1" to "14", each with at least one event. A missing key makes
	 * get return null and the following stream.get throw NullPointerException. An empty list
	 * throws IndexOutOfBoundsException. Scenes are built before sub-sequences, so with the map
	 * from buildKeyToStreamMap a bad key among "5" to "14" fails first.
	 */
	public static ScenicCompleteEventResult getCompleteEventResult(
			HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap) {
		
		ScenicCompleteEventResult result = null;
		
		ArrayList<ScenicEventResult> sceneEvents = getSceneResults(keyToStreamMap);
		ArrayList<ScenicEventResult> subSequenceEvents = getSubSequenceEvents(keyToStreamMap);
		
		// Key "1" holds a single event, so its first element supplies the title and description of
		// the whole result.
		ArrayList<ScenicTimelineEvent> stream = keyToStreamMap.get("1");
		ScenicTimelineEvent e = stream.get(0);
		result = new ScenicCompleteEventResult(e.title, e.description, "1", sceneEvents, subSequenceEvents);
		
		return result;
	}

	/**
	 * Returns three scene results, for keys 5, 6 and 7 in that order. Each scene wraps a list of
	 * primitive results, and each primitive wraps a model-data list. Only the first event of each
	 * key is read, so a second interval in a stream such as key 5 does not appear in the result.
	 */
	public static ArrayList<ScenicEventResult> getSceneResults(
			HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap) {
		
		ArrayList<ScenicEventResult> sceneEvents = new ArrayList<ScenicEventResult>();
		
		ScenicEventResult result;
		ArrayList<ScenicTimelineEvent> stream;
		ScenicTimelineEvent e;
		// The same empty list object is passed to every primitive built before it is replaced
		// further down. So keys 8, 9, 11, 12, 13 and 14 share one instance, and key 10 gets its
		// own.
		ArrayList<ScenicEventResult> modelData = new ArrayList<ScenicEventResult>();
		ArrayList<ScenicEventResult> primitiveEvents = new ArrayList<ScenicEventResult>();

		// Scene 1 - inside the own office
		stream = keyToStreamMap.get("8");
		// Scene 1: the key 8 result becomes the only primitive of the key 5 scene.
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, "8", modelData);
		primitiveEvents.add(result);
		
		stream = keyToStreamMap.get("5");
		e = stream.get(0);
		// The scene takes the primitiveEvents list itself, so later changes to that same list
		// object would show up inside this scene.
		result = new ScenicEventResult(e.title, e.description, "5", primitiveEvents);
		sceneEvents.add(result);

		// Scene 2 - outside the own office
		stream = keyToStreamMap.get("9");
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, "9", modelData);
		// A new list is needed here. Appending key 9 to the old list would also add it to scene 1,
		// which holds that list object.
		primitiveEvents = new ArrayList<ScenicEventResult>();
		primitiveEvents.add(result);
		
		stream = keyToStreamMap.get("6");
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, "6", primitiveEvents);
		sceneEvents.add(result);

		// Scene 3 - everyone together in the meeting office
		primitiveEvents = new ArrayList<ScenicEventResult>();
		
		stream = keyToStreamMap.get("11");
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, "11", modelData);
		primitiveEvents.add(result);
		
		stream = keyToStreamMap.get("12");
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, "12", modelData);
		primitiveEvents.add(result);
		
		stream = keyToStreamMap.get("13");
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, "13", modelData);
		primitiveEvents.add(result);
		
		stream = keyToStreamMap.get("14");
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, "14", modelData);
		primitiveEvents.add(result);
		
		// Only key 10 receives this new, separate empty list. The earlier primitives keep the
		// shared instance.
		modelData = new ArrayList<ScenicEventResult>();
		stream = keyToStreamMap.get("10");
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, "10", modelData);
		primitiveEvents.add(result);
		
		stream = keyToStreamMap.get("7");
		e = stream.get(0);
		// The key 7 scene wraps all five primitives collected above.
		result = new ScenicEventResult(e.title, e.description, "7", primitiveEvents);
		sceneEvents.add(result);

		return sceneEvents;
	}

	/**
	 * Builds one result for each of keys "2", "3" and "4", in that order. The key is formed by
	 * concatenating i with an empty string. The child list is null, so these results have no
	 * nested entries, unlike the scene results.
	 */
	public static ArrayList<ScenicEventResult> getSubSequenceEvents(
			HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap) {
		
		ArrayList<ScenicEventResult> subSequenceEvents = new ArrayList<ScenicEventResult>();
		ArrayList<ScenicTimelineEvent> stream;
		ScenicTimelineEvent e;
		ScenicEventResult r;
		
		for (int i = 2; i <= 4; i++) {
			stream = keyToStreamMap.get(i+"");
			e = stream.get(0);
			// Only the first event of each stream is used, though keys 3 and 4 each hold two
			// intervals.
			r = new ScenicEventResult(e.title, e.description, i+"", null);
			subSequenceEvents.add(r);
		}
		
		return subSequenceEvents;
	}

	/**
	 * Keys come from a post-incremented counter starting at 1, so the first put gets "1" and the
	 * last gets "14". The order of these lines fixes every key. Inserting or moving one shifts the
	 * keys of all later streams, and getSceneResults and getSubSequenceEvents look them up by
	 * hard-coded numbers. The order also decides which event ids each stream receives. Each
	 * factory's track number matches the key it lands on.
	 */
	public static HashMap<String, ArrayList<ScenicTimelineEvent>> buildKeyToStreamMap() {
		HashMap<String, ArrayList<ScenicTimelineEvent>> keyToStreamMap = new HashMap<String, ArrayList<ScenicTimelineEvent>>();

		int streamKey = 1;
		// The complete-event stream is created first, so in a fresh run its single event takes id
		// "0".
		keyToStreamMap.put((streamKey++) + "", getCompleteEventStream());
		keyToStreamMap.put((streamKey++) + "", getFirstSubSequenceEventStream());
		keyToStreamMap.put((streamKey++) + "", getSecondSubSequenceEventStream());
		keyToStreamMap.put((streamKey++) + "", getThirdSubSequenceEventStream());
		keyToStreamMap.put((streamKey++) + "", getSceneOneEventStream());
		keyToStreamMap.put((streamKey++) + "", getSceneTwoEventStream());
		keyToStreamMap.put((streamKey++) + "", getSceneThreeEventStream());
		keyToStreamMap.put((streamKey++) + "", getSceneOneEvanInsideOfficeStream());
		keyToStreamMap.put((streamKey++) + "", getSceneTwoEvanOutsideOfficeStream());
		keyToStreamMap.put((streamKey++) + "", getSceneThreeAllInsideMagdaOfficeStream());
		keyToStreamMap.put((streamKey++) + "", getSceneThreeEvanInsideMagdaOfficeStream());
		keyToStreamMap.put((streamKey++) + "", getSceneThreeMagdaInsideMagdaOfficeStream());
		keyToStreamMap.put((streamKey++) + "", getSceneThreeJamesInsideMagdaOfficeStream());
		keyToStreamMap.put((streamKey++) + "", getSceneThreeGaetanoInsideMagdaOfficeStream());

		return keyToStreamMap;
	}
	
	/**
	 * A single interval gives a single event on track 1. getCompleteEventResult reads its title
	 * and description.
	 */
	public static ArrayList<ScenicTimelineEvent> getCompleteEventStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 14:32:02 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 14:32:07 +0600" };

		return generateEventStream(start, stop, "true", colors[0], "#000000",
				"Event", "Alex leaves his office and goes to a meeting with Dana, Robin and Toni.",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex leaves his office and goes to a meeting with Dana, Robin and Toni.", 1);
	}
	
	public static ArrayList<ScenicTimelineEvent> getFirstSubSequenceEventStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 14:32:02 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 14:32:07 +0600" };

		// Also a single interval, matching the complete event's start and stop, on track 2 with
		// colors[1].
		return generateEventStream(start, stop, "true", colors[1], "#000000",
				"Scenes 1, 2, 3", "Scenes 1, 2, 3",
				"../images/green-circle.png", "../images/green-circle.png",
				"Scenes 1, 2, 3", 2);
	}

	public static ArrayList<ScenicTimelineEvent> getSecondSubSequenceEventStream() {
		
		// Two intervals produce two events with identical fields apart from start and end. The
		// arrays are paired by index, so start[1] goes with stop[1].
		String[] start = new String[] { "Thu, 24 Sep 2009 13:46:23 +0600",
				"Thu, 24 Sep 2009 14:17:01 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 13:46:48 +0600",
				"Thu, 24 Sep 2009 14:17:09 +0600" };

		return generateEventStream(start, stop, "true", colors[2], "#000000",
				"Scenes 1, 2", "Scenes 1, 2",
				"../images/green-circle.png", "../images/green-circle.png",
				"Scenes 1, 2", 3);
	}
	
	public static ArrayList<ScenicTimelineEvent> getThirdSubSequenceEventStream() {
		
		// The same intervals as the scene one streams (keys 5 and 8), shown on track 4.
		String[] start = new String[] { "Thu, 24 Sep 2009 13:03:00 +0600",
				"Thu, 24 Sep 2009 14:03:06 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 13:46:47 +0600",
				"Thu, 24 Sep 2009 14:17:08 +0600" };

		return generateEventStream(start, stop, "true", colors[3], "#000000",
				"Scenes 1", "Scenes 1",
				"../images/green-circle.png", "../images/green-circle.png",
				"Scenes 1", 4);
	}

	public static ArrayList<ScenicTimelineEvent> getSceneOneEventStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 13:03:00 +0600",
				"Thu, 24 Sep 2009 14:03:06 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 13:46:47 +0600",
				"Thu, 24 Sep 2009 14:17:08 +0600" };

		// Scene 1 and the primitive for key 8 share colors[4] and the same two intervals, so the
		// scene and its primitive line up on the timeline.
		return generateEventStream(start, stop, "true", colors[4], "#000000",
				"Scene 1", "Alex is inside his office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex is inside his office", 5);
	}

	public static ArrayList<ScenicTimelineEvent> getSceneTwoEventStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 13:46:23 +0600",
				"Thu, 24 Sep 2009 14:17:01 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 14:03:32 +0600",
				"Thu, 24 Sep 2009 15:35:29 +0600" };

		// Shares colors[5] and its intervals with the key 9 primitive stream.
		return generateEventStream(start, stop, "true", colors[5], "#000000",
				"Scene 2", "Alex is outside his office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex is outside his office", 6);
	}

	public static ArrayList<ScenicTimelineEvent> getSceneThreeEventStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 14:32:02 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 15:20:36 +0600" };

		// colors[6] is shared by this scene and all five of its primitives, keys 10 to 14.
		return generateEventStream(start, stop, "true", colors[6], "#000000",
				"Scene 3", "Alex, Dana, Robin and Toni are in Dana's office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex, Dana, Robin and Toni are in Dana's office", 7);
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneOneEvanInsideOfficeStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 13:03:00 +0600",
				"Thu, 24 Sep 2009 14:03:06 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 13:46:47 +0600",
				"Thu, 24 Sep 2009 14:17:08 +0600" };

		// Unlike the scene stream, this one uses the sentence as its title as well as its
		// description. That text is what the nested primitive result shows.
		return generateEventStream(start, stop, "true", colors[4], "#000000",
				"Alex is inside his office", "Alex is inside his office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex is inside his office", 8);
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneTwoEvanOutsideOfficeStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 13:46:23 +0600",
				"Thu, 24 Sep 2009 14:17:01 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 14:03:32 +0600",
				"Thu, 24 Sep 2009 15:35:29 +0600" };

		return generateEventStream(start, stop, "true", colors[5], "#000000",
				"Alex is outside his office", "Alex is outside his office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex is outside his office", 9);
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneThreeAllInsideMagdaOfficeStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 14:32:02 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 15:20:36 +0600" };

		// Same single interval as the scene 3 stream on key 7, so key 10 spans the whole scene.
		return generateEventStream(start, stop, "true", colors[6], "#000000",
				"Alex, Dana, Robin and Toni are in Dana's office",
				"Alex, Dana, Robin and Toni are in Dana's office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex, Dana, Robin and Toni are in Dana's office", 10);
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneThreeEvanInsideMagdaOfficeStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 14:28:15 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 15:28:03 +0600" };

		// The per-person primitives (keys 11 to 14) each have their own single interval. Their
		// starts and stops differ from the shared scene interval, for example a start several
		// minutes before the scene's start.
		return generateEventStream(start, stop, "true", colors[6], "#000000",
				"Alex is inside Dana's office", "Alex is inside Dana's office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex is inside Dana's office", 11);
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneThreeMagdaInsideMagdaOfficeStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 14:19:38 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 15:34:53 +0600" };

		return generateEventStream(start, stop, "true", colors[6], "#000000",
				"Dana is inside Dana's office", "Dana is inside Dana's office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Dana is inside Dana's office", 12);
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneThreeJamesInsideMagdaOfficeStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 14:26:02 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 15:20:36 +0600" };

		return generateEventStream(start, stop, "true", colors[6], "#000000",
				"Robin is inside Dana's office", "Robin is inside Dana's office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Robin is inside Dana's office", 13);
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneThreeGaetanoInsideMagdaOfficeStream() {

		String[] start = new String[] { "Thu, 24 Sep 2009 14:32:02 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 15:28:04 +0600" };

		return generateEventStream(start, stop, "true", colors[6], "#000000",
				"Toni is inside Dana's office", "Toni is inside Dana's office",
				"../images/green-circle.png", "../images/green-circle.png",
				"Toni is inside Dana's office", 14);
	}
	
	/**
	 * These four single-interval model streams take track numbers 15 to 18, after those of the
	 * keyed streams. Each covers the same three-hour span and uses colors[0].
	 */
	public static ArrayList<ScenicTimelineEvent> getEvanAtStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 13:00:00 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 16:00:00 +0600" };

		return generateEventStream(start, stop, "true", colors[0], "#000000",
				"Alex Model", "Alex Model",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex Model", 15);
	}
	
	public static ArrayList<ScenicTimelineEvent> getMagdaAtStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 13:00:00 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 16:00:00 +0600" };

		return generateEventStream(start, stop, "true", colors[0], "#000000",
				"Dana Model", "Dana Model",
				"../images/green-circle.png", "../images/green-circle.png",
				"Dana Model", 16);
	}
	
	public static ArrayList<ScenicTimelineEvent> getJamesAtStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 13:00:00 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 16:00:00 +0600" };

		return generateEventStream(start, stop, "true", colors[0], "#000000",
				"Robin Model", "Robin Model",
				"../images/green-circle.png", "../images/green-circle.png",
				"Robin Model", 17);
	}
	
	public static ArrayList<ScenicTimelineEvent> getGaetanoAtStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 13:00:00 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 16:00:00 +0600" };

		return generateEventStream(start, stop, "true", colors[0], "#000000",
				"Toni Model", "Toni Model",
				"../images/green-circle.png", "../images/green-circle.png",
				"Toni Model", 18);
	}
	
	/**
	 * The tag-read streams each have two intervals on colors[1] and take track numbers 19 to 22.
	 * Each call creates two events and so advances eventId by two.
	 */
	public static ArrayList<ScenicTimelineEvent> getEvanTreStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 13:46:23 +0600",
				"Thu, 24 Sep 2009 14:17:05 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 14:03:06 +0600",
				"Thu, 24 Sep 2009 14:28:14 +0600" };

		return generateEventStream(start, stop, "true", colors[1], "#000000",
				"Alex Tag Reads", "Alex Tag Reads",
				"../images/green-circle.png", "../images/green-circle.png",
				"Alex Tag Reads", 19);
	}
	
	public static ArrayList<ScenicTimelineEvent> getMagdaTreStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 14:10:07 +0600",
				"Thu, 24 Sep 2009 15:34:05 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 14:19:30 +0600",
				"Thu, 24 Sep 2009 15:59:53 +0600" };

		return generateEventStream(start, stop, "true", colors[1], "#000000",
				"Dana Tag Reads", "Dana Tag Reads",
				"../images/green-circle.png", "../images/green-circle.png",
				"Dana Tag Reads", 20);
	}
	
	public static ArrayList<ScenicTimelineEvent> getJamesTreStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 14:24:17 +0600",
				"Thu, 24 Sep 2009 15:22:45 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 14:26:02 +0600",
				"Thu, 24 Sep 2009 15:25:05 +0600" };

		return generateEventStream(start, stop, "true", colors[1], "#000000",
				"Robin Tag Reads", "Robin Tag Reads",
				"../images/green-circle.png", "../images/green-circle.png",
				"Robin Tag Reads", 21);
	}
	
	public static ArrayList<ScenicTimelineEvent> getGaetanoTreStream() {
		
		String[] start = new String[] { "Thu, 24 Sep 2009 14:31:36 +0600",
				"Thu, 24 Sep 2009 15:28:05 +0600" };
		String[] stop = new String[] { "Thu, 24 Sep 2009 14:32:15 +0600",
				"Thu, 24 Sep 2009 15:34:42 +0600" };

		return generateEventStream(start, stop, "true", colors[1], "#000000",
				"Toni Tag Reads", "Toni Tag Reads",
				"../images/green-circle.png", "../images/green-circle.png",
				"Toni Tag Reads", 22);
	}

	/**
	 * Creates one event for each entry of start, copying the shared display fields into every
	 * event. stop must have at least start.length entries, or ArrayIndexOutOfBoundsException is
	 * thrown. Extra stop entries are ignored. An empty start array gives an empty list and leaves
	 * eventId unchanged.
	 */
	public static ArrayList<ScenicTimelineEvent> generateEventStream(
			String[] start, String[] stop, String durationEvent, String color,
			String textColor, String title, String description, String icon,
			String image, String html, int trackNum) {
		ArrayList<ScenicTimelineEvent> stream = new ArrayList<ScenicTimelineEvent>();

		for (int i = 0; i < start.length; i++) {
			ScenicTimelineEvent e = new ScenicTimelineEvent();
			e.start = start[i];
			e.end = stop[i];
			e.durationEvent = durationEvent;
			e.color = color;
			e.textColor = textColor;
			e.title = title;
			e.description = description;
			e.icon = icon;
			e.image = image;
			e.html = html;
			// The parameter trackNum hides the static field of the same name, so the value passed
			// in is what each event gets.
			e.trackNum = trackNum;
			// Post-increment gives this event the counter's current value and then advances it. If
			// eventId is 3, the event gets "3" and the counter becomes 4.
			e.eventId = eventId++ + "";

			stream.add(e);
		}
		return stream;
	}
}
