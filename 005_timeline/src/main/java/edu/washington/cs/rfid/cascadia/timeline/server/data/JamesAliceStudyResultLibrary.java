/*
 * Builds a fixed, hard-coded set of timeline results for a study and packages them for the client.
 * getResultBundle asks each stream builder for a list of timeline events, stores every list in a
 * map under a numeric string key, and nests summary results into scenes, subsequences and one
 * complete result. Every stream builder goes through generateEventStream, which stamps each event
 * from the shared static track number and the running static event-id counter, so the order in
 * which streams are built decides the ids.
 */
package edu.washington.cs.rfid.cascadia.timeline.server.data;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicCompleteEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance state; all members are static, and the event-id counter persists between
 * calls.
 */
public class JamesAliceStudyResultLibrary {

	/**
	 * Palette of hex colour strings; the stream builders below use index 0 for the complete and
	 * subsequence streams, 4 for scene one and 5 for scene two.
	 */
	public static String[] colors = new String[] {"#ffcc00","#3366cc","#00ffff","#ffccff","#cc33ff","#ff3333","#cccc33"};
	
	/**
	 * Copied into every generated event, so all streams land on the same track unless this is
	 * changed before they are built.
	 */
	public static int trackNum = 1;
	/**
	 * Next id to hand out. It is never reset, so a second call to getResultBundle continues
	 * numbering where the first stopped instead of starting again at 0.
	 */
	public static int eventId = 0;
	
	/**
	 * Builds ten streams and keys them "1" to "10" in build order: scene-one leaves 1–3, scene one
	 * 4, scene-two leaves 5–6, scene two 7, the second subsequence 8, the first subsequence 9 and
	 * the complete stream 10. The taskNum argument is not read, so every call returns the same
	 * structure.
	 */
	public static ScenicEventResultBundle getResultBundle(int taskNum, String xml) {
		// Maps each stream key to its full event list, so a result that carries only the key can
		// be expanded back into its intervals.
		HashMap<String,ArrayList<ScenicTimelineEvent>> keyToStreamMap = new HashMap<String,ArrayList<ScenicTimelineEvent>>();
		
		// Incremented before each stream is stored, so the first key is "1", not "0".
		int streamKey = 0;
		
		ScenicCompleteEventResult completeResult = null;
		
		ArrayList<ScenicTimelineEvent> stream = null;
		// One empty list passed as the child list of every leaf result; all leaves hold this same
		// instance rather than separate lists.
		ArrayList<ScenicEventResult> modelData = new ArrayList<ScenicEventResult>();
		ScenicTimelineEvent e = null;
		ScenicEventResult result = null;

		ArrayList<ScenicEventResult> sceneEvents = new ArrayList<ScenicEventResult>();
		// Reassigned to a new list at the start of each scene, so scene one's leaves and scene
		// two's leaves go into separate child lists.
		ArrayList<ScenicEventResult> primitiveEvents = null;
		streamKey++;
		// scene 1
			// Alice with notes	
		stream = getSceneOneWithNotesStream();
		keyToStreamMap.put(streamKey+"",stream);
		// Each summary result takes its title and description from the first event of its stream;
		// every event in a stream shares those values, so any index would give the same text, but
		// the stream must not be empty.
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey+"", modelData);
		primitiveEvents = new ArrayList<ScenicEventResult>();
		primitiveEvents.add(result);
		
			// Alice inside her office	
		streamKey++;
		stream = getSceneOneAliceInsideOfficeStream();
		keyToStreamMap.put(streamKey+"",stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey+"", modelData);
		primitiveEvents.add(result);
		
			//James outside of Alice's office
		streamKey++;
		stream = getSceneOneJamesOutsideOfficeStream();
		keyToStreamMap.put(streamKey+"",stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey+"", modelData);
		primitiveEvents.add(result);
		
		streamKey++;
		stream = getSceneOneEventStream();
		keyToStreamMap.put(streamKey+"",stream);
		e = stream.get(0);
		// The scene result wraps the three leaf results gathered above and points at key "4".
		result = new ScenicEventResult(e.title, e.description, streamKey+"", primitiveEvents);
		sceneEvents.add(result);
		
		// scene 2
			// Alice with notes	
		streamKey++;
		stream = getSceneTwoAliceWithNotesStream();
		keyToStreamMap.put(streamKey+"",stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey+"", modelData);
		// A fresh list here keeps scene two's children out of the list already owned by the
		// scene-one result.
		primitiveEvents = new ArrayList<ScenicEventResult>();
		primitiveEvents.add(result);
		
			// James inside Alice's office	
		streamKey++;
		stream = getSceneTwoJamesInsideOfficeStream();
		keyToStreamMap.put(streamKey+"",stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey+"", modelData);
		primitiveEvents.add(result);
		
		streamKey++;
		stream = getSceneTwoEventStream();
		keyToStreamMap.put(streamKey+"",stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey+"", primitiveEvents);
		sceneEvents.add(result);

		// Subsequence results are built with a null child list, unlike leaves, which get the
		// shared empty list.
		ArrayList<ScenicEventResult> subSequenceEvents = new ArrayList<ScenicEventResult>();

		// The second subsequence is stored before the first, so it gets key "8" and comes first in
		// the list, while the first gets "9".
		streamKey++;
		stream = getSecondSubSequenceEventStream();
		keyToStreamMap.put(streamKey+"",stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey+"", null);
		subSequenceEvents.add(result);
		
		
		streamKey++;
		stream = getFirstSubSequenceEventStream();
		keyToStreamMap.put(streamKey+"",stream);
		e = stream.get(0);
		result = new ScenicEventResult(e.title, e.description, streamKey+"", null);
		subSequenceEvents.add(result);
		
		streamKey++;
		stream = getCompleteEventStream();
		keyToStreamMap.put(streamKey+"",stream);
		e = stream.get(0);
		// The top-level result takes the complete stream's key "10" and holds both the scene list
		// and the subsequence list.
		completeResult = new ScenicCompleteEventResult(e.title, e.description, streamKey+"", sceneEvents, subSequenceEvents);

		// The xml argument is passed through unchanged, together with a fixed timestamp string and
		// the map of all ten streams.
		return new ScenicEventResultBundle(xml,"Wed, 23 Sep 2009 10:00:30 +0000", completeResult,keyToStreamMap);
	}
	
	/**
	 * Three intervals, one per session; the second subsequence stream uses the same start and stop
	 * times.
	 */
	public static ArrayList<ScenicTimelineEvent> getCompleteEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:01:15 +0000" , "Thu, 24 Sep 2009 11:31:15 +0000", "Fri, 25 Sep 2009 12:03:39 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:01:25 +0000" , "Thu, 24 Sep 2009 11:31:25 +0000", "Fri, 25 Sep 2009 12:03:49 +0000"};
		return generateEventStream(start, stop, "true", colors[0], "Event", "James visits Alice to study algorithms");
	}
	
	public static ArrayList<ScenicTimelineEvent> getFirstSubSequenceEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:00:05 +0000","Wed, 23 Sep 2009 10:02:27 +0000","Thu, 24 Sep 2009 11:30:05 +0000","Thu, 24 Sep 2009 11:32:27 +0000","Fri, 25 Sep 2009 12:00:05 +0000","Fri, 25 Sep 2009 12:04:54 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:01:14 +0000","Wed, 23 Sep 2009 10:05:48 +0000","Thu, 24 Sep 2009 11:31:14 +0000","Thu, 24 Sep 2009 11:35:48 +0000","Fri, 25 Sep 2009 12:03:39 +0000","Fri, 25 Sep 2009 12:05:48 +0000"};
		return generateEventStream(start, stop, "true", colors[0], "Scenes 1", "Scenes 1");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSecondSubSequenceEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:01:15 +0000" , "Thu, 24 Sep 2009 11:31:15 +0000", "Fri, 25 Sep 2009 12:03:39 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:01:25 +0000" , "Thu, 24 Sep 2009 11:31:25 +0000", "Fri, 25 Sep 2009 12:03:49 +0000"};
		return generateEventStream(start, stop, "true", colors[0], "Scenes 1,2", "Scenes 1,2");
	}
	
	/**
	 * Six intervals, two per session: each session is split by a gap that matches the scene-two
	 * interval for that session.
	 */
	public static ArrayList<ScenicTimelineEvent> getSceneOneEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:00:05 +0000","Wed, 23 Sep 2009 10:02:27 +0000","Thu, 24 Sep 2009 11:30:05 +0000","Thu, 24 Sep 2009 11:32:27 +0000","Fri, 25 Sep 2009 12:00:05 +0000","Fri, 25 Sep 2009 12:04:54 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:01:14 +0000","Wed, 23 Sep 2009 10:05:48 +0000","Thu, 24 Sep 2009 11:31:14 +0000","Thu, 24 Sep 2009 11:35:48 +0000","Fri, 25 Sep 2009 12:03:39 +0000","Fri, 25 Sep 2009 12:05:48 +0000"};
		return generateEventStream(start, stop, "true", colors[4], "Scene 1", "Alice is inside her office with her notes, James is outside Alice's office.");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneOneWithNotesStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:00:05 +0000","Thu, 24 Sep 2009 11:30:05 +0000","Fri, 25 Sep 2009 12:00:05 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:05:48 +0000","Thu, 24 Sep 2009 11:35:48 +0000","Fri, 25 Sep 2009 12:05:48 +0000"};
		return generateEventStream(start, stop, "true", colors[4], "Alice's is with her notes", "Alice's is with her notes");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneOneAliceInsideOfficeStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:00:05 +0000","Thu, 24 Sep 2009 11:30:05 +0000","Fri, 25 Sep 2009 12:00:05 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:05:48 +0000","Thu, 24 Sep 2009 11:35:48 +0000","Fri, 25 Sep 2009 12:05:48 +0000"};
		return generateEventStream(start, stop, "true", colors[4], "Alice is inside her office", "Alice is inside her office");
	}
	
	
	public static ArrayList<ScenicTimelineEvent> getSceneOneJamesOutsideOfficeStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:00:05 +0000","Wed, 23 Sep 2009 10:02:27 +0000","Thu, 24 Sep 2009 11:30:05 +0000","Thu, 24 Sep 2009 11:32:27 +0000","Fri, 25 Sep 2009 12:00:05 +0000","Fri, 25 Sep 2009 12:04:54 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:01:14 +0000","Wed, 23 Sep 2009 10:05:48 +0000","Thu, 24 Sep 2009 11:31:14 +0000","Thu, 24 Sep 2009 11:35:48 +0000","Fri, 25 Sep 2009 12:03:39 +0000","Fri, 25 Sep 2009 12:05:48 +0000"};
		return generateEventStream(start, stop, "true", colors[4], "James is outside Alice's office", "James is outside Alice's office");
	}
	
	
	/**
	 * One interval per session, filling the gap left in the scene-one and first-subsequence
	 * streams.
	 */
	public static ArrayList<ScenicTimelineEvent> getSceneTwoEventStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:01:15 +0000" , "Thu, 24 Sep 2009 11:31:15 +0000", "Fri, 25 Sep 2009 12:03:39 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:02:27 +0000", "Thu, 24 Sep 2009 11:32:27 +0000", "Fri, 25 Sep 2009 12:04:54 +0000"};
		return generateEventStream(start, stop, "true", colors[5], "Scene 2", "Alice is with her notes inside her office. James is inside Alice's office.");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneTwoAliceWithNotesStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:00:05 +0000","Thu, 24 Sep 2009 11:30:05 +0000","Fri, 25 Sep 2009 12:00:05 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:05:48 +0000","Thu, 24 Sep 2009 11:35:48 +0000","Fri, 25 Sep 2009 12:05:48 +0000"};
		return generateEventStream(start, stop, "true", colors[5], "Alice is with her notes", "Alice is with her notes");
	}
	
	public static ArrayList<ScenicTimelineEvent> getSceneTwoJamesInsideOfficeStream() {
		String[] start = new String[] {"Wed, 23 Sep 2009 10:01:15 +0000" , "Thu, 24 Sep 2009 11:31:15 +0000", "Fri, 25 Sep 2009 12:03:39 +0000"};
		String[] stop = new String[] {"Wed, 23 Sep 2009 10:02:27 +0000", "Thu, 24 Sep 2009 11:32:27 +0000", "Fri, 25 Sep 2009 12:04:54 +0000"};
		return generateEventStream(start, stop, "true", colors[5], "Alice and James are inside Alice's office", "Alice and James are inside Alice's office");
	}
	
	
	/**
	 * Makes one event per start entry, pairing start[i] with stop[i], so stop must have at least
	 * as many entries as start. Every event in the returned list gets the same title, colour and
	 * description.
	 */
	public static ArrayList<ScenicTimelineEvent> generateEventStream(String[] start, String[] stop, String durationEvent,
			String color, String title, String description) {
		ArrayList<ScenicTimelineEvent> stream = new ArrayList<ScenicTimelineEvent>();

		for(int i=0; i<start.length;i++) {
			ScenicTimelineEvent e = new ScenicTimelineEvent();
			e.start = start[i];
			e.end = stop[i];
			e.durationEvent = durationEvent;
			e.color = color;
			e.textColor = "#000000";
			e.title = title;
			e.description = description;
			e.icon = "../images/green-circle.png";
			e.image = "../images/green-circle.png";
			// The HTML body repeats the plain description text and is not escaped here.
			e.html = description;
			e.trackNum = trackNum;
			// Post-increment hands out the current value and then advances the counter. One
			// getResultBundle call creates 39 events, so the first call uses ids 0 to 38 and the
			// next call starts at 39.
			e.eventId = (eventId++)+"";
			stream.add(e);		
		}
		
		return stream;
	}
}
