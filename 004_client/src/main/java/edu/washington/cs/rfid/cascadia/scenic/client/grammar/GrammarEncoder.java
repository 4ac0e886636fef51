package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Actor;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Far;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Inside;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Near;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Outside;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Person;
import edu.washington.cs.rfid.cascadia.scenic.client.data.PersonGrp;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Place;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Primitive;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Thing;
import edu.washington.cs.rfid.cascadia.scenic.client.data.ThingGrp;
import edu.washington.cs.rfid.cascadia.scenic.client.data.With;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Without;
import edu.washington.cs.rfid.cascadia.scenic.client.exception.InvalidArgumentException;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.Scene;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.SequencePanel;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.Transition;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ActorWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ConnectorHandleWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PersonGrpWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PrimitiveWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ThingGrpWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Static helpers that turn the UI scene model into the serializable grammar classes, and split a
 * sequence into sub-event sequences.
 */
public class GrammarEncoder {

    /**
     * Creates a ScenicSequence object from a SequencePanel object.
     * This is used to interpret our scenic grammar.
     * 
     * @param sequencePanel
     * @return
     */
    public static ScenicSequence getScenicSequence(SequencePanel sequencePanel) {
        // Actors are registered on this sequence as a side effect of getScenicScene, scene by
        // scene.
        ScenicSequence sequence = new ScenicSequence();
        Vector<Scene> scenes = sequencePanel.getScenes();

        // set header info (from all scenes)
        sequence.setFromTime(sequencePanel.getFromTime());
        sequence.setToTime(sequencePanel.getToTime());
        sequence.setDays(sequencePanel.getDays());
        
        // iterate over scenes
        for (int i = 0; i < scenes.size(); i++) {
            Scene scene = scenes.get(i);
            ScenicScene scenicScene = getScenicScene(scene, sequence);
            sequence.addScene(scenicScene);
            // add a transition
            Vector<Transition> transitions = sequencePanel.getTransitions();
            // Transition i follows scene i. With n scenes and n-1 transitions the last scene gets
            // none, and any scene past the transition count also gets none.
            if (i < transitions.size()) {
	            Transition transition = transitions.get(i);
	            ScenicTransition scenicTransition = new ScenicTransition(transition.getType());
	            sequence.addTransition(scenicTransition);
            }
        }

        return sequence;
    }

    /**
     * Returns a list of ScenicSequences that are subsets of the
     * <code>scenicSequence</code> parameter.  It is assumed that the
     * <code>scenicSequence</code> scenes are in the order that they appear.
     * The first sequence contains only the first scene, the second sequence
     * contains the first two scenes with the transition between them, and so on,
     * until the last of these contains all the scenes.  After that, the list
     * contains a sequence for each scene individually, each followed by a
     * sequence for every primitive of that scene.
     * 
     * @param scenicSequence
     * @return
     */
    public static List<ScenicSequence> getSubEvents(ScenicSequence scenicSequence) {
        // Example: scenes A, B, C with A holding two primitives give [A], [A,B], [A,B,C], then
        // [A], A's two primitives, [B], [C]. That is 3 prefixes, 3 single scenes and 2 primitive
        // sequences.
        List<ScenicSequence> subEvents = new ArrayList<ScenicSequence>();

        String fromTime = scenicSequence.getFromTime();
        String toTime = scenicSequence.getToTime();
        String days = scenicSequence.getDays();

        // Get growing prefixes of the scene sequence
        for (int i = 0; i < scenicSequence.scenes.size(); i++) {
            // temp register for scenes and transitions of this subset
            List<ScenicScene> scenes = new ArrayList<ScenicScene>();
            List<ScenicTransition> subEventTransitions = new ArrayList<ScenicTransition>();
            // Prefix i holds scenes 0..i and transitions 0..i-1. transitions.get(j) therefore
            // needs at least i transitions, one between each adjacent pair of scenes.
            for (int j = 0; j <= i; j++) {
                scenes.add(scenicSequence.scenes.get(j));
                if (j < i) {
                    subEventTransitions.add(scenicSequence.transitions.get(j));
                }
            }
            // The scene and transition objects are shared with scenicSequence, not copied.
            ScenicSequence subEvent = getSubEventScenicSequence(fromTime, toTime, days, scenes);
            // add transitions to subEvent
            for (ScenicTransition transition : subEventTransitions) {
                subEvent.addTransition(transition);
            }
            subEvents.add(subEvent);
        }

        // Get sub-event scene sequences
        for (int i = 0; i < scenicSequence.scenes.size(); i++) {
        	ScenicScene scene = scenicSequence.scenes.get(i);
        	// Add the scene
            ScenicSequence subEvent = getSubEventScenicSequence(fromTime, toTime, days, scene);
            subEvents.add(subEvent);
            // Add each of their scene's constraints
            for (ScenicPrimitive primitive : scene.primitives) {
        	    // Each primitive becomes its own one-scene sequence, built from the primitive's
        	    // own actors.
        	    subEvent = getSubEventScenicSequence(fromTime, toTime, days, primitive);
        	    subEvents.add(subEvent);
            }
        }

        return subEvents;
    }

    /**
     * Returns a new ScenicSequence with actors and scenes taken from the
     * <code>scenicScenes</code> list.  All the actors from
     * the <code>scenicScenes</code> list will be included.
     * It uses the header info provided in the parameters.
     * 
     * @param fromTime
     * @param toTime
     * @param days
     * @param scenicScenes
     * @return
     */
    public static ScenicSequence getSubEventScenicSequence(String fromTime, String toTime, String days, List<ScenicScene> scenicScenes) {
        // addActor is called once for every scene an actor appears in. An empty list yields a
        // sequence with only the header.
        ScenicSequence scenicSequence = new ScenicSequence();
        // set header info
        scenicSequence.setFromTime(fromTime);
        scenicSequence.setToTime(toTime);
        scenicSequence.setDays(days);

        // iterate over scenes and add to this sequence
        for (int i = 0; i < scenicScenes.size(); i++) {
            // Each scene's actors are added before the scene itself, so actor order follows scene
            // order.
            ScenicScene scenicScene = scenicScenes.get(i);
            Vector<ScenicActor> actors = scenicScene.getActors();
            for (ScenicActor actor : actors) {
                scenicSequence.addActor(actor);
            }
            scenicSequence.addScene(scenicScene);
        }

        return scenicSequence;
    }

    /**
     * Returns a new ScenicSequence with the actors and the
     * <code>scene</code> parameter as its only scene.
     * It uses the header info provided in the parameters.
     * 
     * @param fromTime
     * @param toTime
     * @param days
     * @param scene
     * @return
     */
    public static ScenicSequence getSubEventScenicSequence(String fromTime, String toTime, String days, ScenicScene scene) {
        ScenicSequence scenicSequence = new ScenicSequence();
        // set header info
        scenicSequence.setFromTime(fromTime);
        scenicSequence.setToTime(toTime);
        scenicSequence.setDays(days);

        // iterate over actors and add to this sequence
        Vector<ScenicActor> actors = scene.getActors();
        for (ScenicActor actor : actors) {
        	scenicSequence.addActor(actor);
        }
        // The given scene object is added as is; the sub-event shares it with the source sequence.
        scenicSequence.addScene(scene);
        return scenicSequence;
    }

    /**
     * Returns a new ScenicSequence with a single scene built from the
     * <code>primitive</code> parameter.  The scene includes just the actors
     * of the primitive and the primitive itself.
     * It uses the header info provided in the parameters.
     * 
     * @param fromTime
     * @param toTime
     * @param days
     * @param primitive
     * @return
     */
    public static ScenicSequence getSubEventScenicSequence(String fromTime, String toTime, String days, ScenicPrimitive primitive) {
        ScenicSequence scenicSequence = new ScenicSequence();
        // set header info
        scenicSequence.setFromTime(fromTime);
        scenicSequence.setToTime(toTime);
        scenicSequence.setDays(days);

        // keep around this copy of actors and add all to a scene
        Vector<ScenicActor> actorCopy = new Vector<ScenicActor>();
        // iterate over actors and add to this sequence
        Vector<ScenicActor> actors = primitive.actors;
        // actorCopy gives the new scene its own Vector, but the ScenicActor objects inside it are
        // shared with the primitive.
        for (ScenicActor actor : actors) {
        	scenicSequence.addActor(actor);
            actorCopy.add(actor);
        }

        Vector<ScenicPrimitive> primitives = new Vector<ScenicPrimitive>();
        primitives.add(primitive);
        // The scene id is always 1, as in getScenicScene.
        ScenicScene scene = new ScenicScene(1L, actorCopy, primitives);
        scenicSequence.addScene(scene);
        
        return scenicSequence;
    }

    /**
     * Creates a ScenicScene object from the input data.
     * <p>
     * Right now this just copies fields in, but it could do some of the interpretation.
     * @param scene
     * @return
     */
    private static ScenicScene getScenicScene(Scene scene, ScenicSequence sequence) {

        // get scene data
        Vector<ActorWidget> actorWidgets = scene.getActorWidgets();
        Vector<PrimitiveWidget> primitiveWidgets = scene.getPrimitiveWidgets();

        // temporary registers
        Vector<ScenicActor> scenicActors = new Vector<ScenicActor>();
        Vector<ScenicPrimitive> scenicPrimitives = new Vector<ScenicPrimitive>();

        // Get ScenicActor objects
        for (int j = 0; j < actorWidgets.size(); j++) {
        	ActorWidget actorWidget = actorWidgets.get(j);
            Actor actor = actorWidget.getActor();
            ScenicActor scenicActor = getScenicActor(scene, actorWidget, actor);
            // Actor kinds not handled by getScenicActor come back null and are left out of both
            // the scene and the sequence's actor list.
            if(scenicActor != null) {
            	scenicActors.add(scenicActor);
                // add to global actor definition
                sequence.addActor(scenicActor);
            }
        }

        // Get ScenicPrimitive objects
        for (int j = 0; j < primitiveWidgets.size(); j++) {
        	PrimitiveWidget primitiveWidget = primitiveWidgets.get(j);
            Primitive primitive = primitiveWidget.getPrimitive();
            ScenicPrimitive scenicPrimitive = getScenicPrimitive(scene, primitiveWidget, primitive);
            // Null primitives are dropped from the scene.
            if(scenicPrimitive != null) {
            	scenicPrimitives.add(scenicPrimitive);
            }
        }

        // return a new ScenicScene with these actors/primitives
        return new ScenicScene(1L, scenicActors, scenicPrimitives);
    }

    /**
     * Maps an Actor to its grammar class by instanceof and returns null for any other kind. The id
     * comes from getNum, type from getIsVbl, and the position is the widget's offset within the
     * scene.
     */
    private static ScenicActor getScenicActor(Scene scene, ActorWidget actorWidget, Actor actor) {

        ScenicActor scenicActor = null;

        // copy values
        int id = actor.getNum();
        String name = actor.getName();
        boolean type = actor.getIsVbl();
        int left = scene.getWidgetLeft(actorWidget);
        int top = scene.getWidgetTop(actorWidget);
        String imgUrl = actorWidget.getImgUrl();

        // create ScenicActor objects depending on the object type
        if (actor instanceof Person) {
            scenicActor = new ScenicPerson(id, name, type, left, top, imgUrl);
        } else if (actor instanceof PersonGrp) {
        	// The cast requires a PersonGrp to be shown by a PersonGrpWidget; any other widget
        	// throws ClassCastException.
        	PersonGrpWidget pgw = (PersonGrpWidget)actorWidget;
        	scenicActor = new ScenicPersonGrp(id, name, type, left, top, imgUrl);
        	((ScenicPersonGrp)scenicActor).size = pgw.getSize();
        } else if (actor instanceof Thing) {
            scenicActor = new ScenicThing(id, name, type, left, top, imgUrl);
        } else if (actor instanceof ThingGrp) {
        	// The cast requires a ThingGrp to be shown by a ThingGrpWidget.
        	ThingGrpWidget tgw = (ThingGrpWidget)actorWidget;
        	scenicActor = new ScenicThingGrp(id, name, type, left, top, imgUrl);
        	((ScenicThingGrp)scenicActor).size = tgw.getSize();
        } else if (actor instanceof Place) {
            scenicActor = new ScenicPlace(id, name, type, left, top, imgUrl);
        }

        return scenicActor;
    }

    /**
     * Builds the primitive from the actors attached to its connector handles. Handles with no
     * actor are skipped.
     */
    public static ScenicPrimitive getScenicPrimitive(Scene scene, PrimitiveWidget primitiveWidget, Primitive primitive) {

        ScenicPrimitive scenicPrimitive = null;

        int left = scene.getWidgetLeft(primitiveWidget);
        int top = scene.getWidgetTop(primitiveWidget);
        Vector<ConnectorHandleWidget> connectorWidgets = primitiveWidget.getConnectorHandles();
        Vector<ScenicActor> scenicActors = new Vector<ScenicActor>();
        for(ConnectorHandleWidget connector : connectorWidgets) {
        	ActorWidget actorWidget = connector.actorWidget;
        	if(actorWidget != null) {
        		Actor actor = actorWidget.getActor();
        		// A new ScenicActor is built here, separate from the one getScenicScene made for
        		// the same widget, with the same id and position.
        		scenicActors.add(getScenicActor(scene, actorWidget, actor));
        	}
        }
        
        if(primitive instanceof With) {
        	scenicPrimitive = new ScenicWith(scenicActors, left, top);
        }
        else if(primitive instanceof Without) {
        	scenicPrimitive = new ScenicWithout(scenicActors, left, top);
        }
        else if(primitive instanceof Near) {
        	scenicPrimitive = new ScenicNear(scenicActors, left, top);
        }
        else if(primitive instanceof Far) {
        	scenicPrimitive = new ScenicFar(scenicActors, left, top);
        }
        else if(primitive instanceof Inside) {
        	scenicPrimitive = new ScenicInside(scenicActors, left, top);
        }
        else if(primitive instanceof Outside) {
        	scenicPrimitive = new ScenicOutside(scenicActors, left, top);
        }
        
        // go over all actors and determine all relationships
        for(int k = 0; k < scenicActors.size(); k++) {
        	ScenicActor actor1 = scenicActors.get(k);
        	for(int l = k+1; l < scenicActors.size(); l++) {
        		ScenicActor actor2 = scenicActors.get(l);
	        	try {
	        		scenicPrimitive.addRelation(actor1, actor2);
	        	}
	        	catch (InvalidArgumentException iaE) {
	        		// invalid relations are skipped
	        	}
        	}
        }

        return scenicPrimitive;
    }
}
