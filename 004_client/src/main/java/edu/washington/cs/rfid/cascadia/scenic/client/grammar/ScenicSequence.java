/*
 * Top-level container for a sequence: shared actors, an ordered list of scenes, the transitions
 * between them and three time-constraint strings. It is built empty, from the three vectors, or
 * from an XML string whose root element must be scenicsequence. toXml produces that same root and
 * interleaves scenes and transitions so that transition i follows scene i.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import com.google.gwt.user.client.rpc.IsSerializable;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Document;
import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;
import java.util.Vector;

public class ScenicSequence implements IsSerializable{
    /* Element Names */
    protected static final String SCENIC_SEQUENCE = "scenicsequence";
    protected static final String SCENIC_ACTOR = "scenicactor";
    protected static final String SCENIC_PERSON = "scenicperson";
    protected static final String SCENIC_PERSON_GRP = "scenicpersongrp";
    protected static final String SCENIC_THING = "scenicthing";
    protected static final String SCENIC_THING_GRP = "scenicthinggrp";
    protected static final String SCENIC_PLACE = "scenicplace";
    protected static final String SCENIC_SCENE = "scenicscene";
    protected static final String SCENIC_TRANSITION = "scenictransition";
    protected static final String FROM_TIME = "fromtime";
    protected static final String TO_TIME = "totime";
    protected static final String DAYS = "days";
    
    protected Vector<ScenicActor> actors;
    protected Vector<ScenicScene> scenes;
    /**
     * toXml pairs transition i with scene i and writes it directly after that scene.
     */
    protected Vector<ScenicTransition> transitions;
    
    /* Time constraints, as typed in the time constraints panel */
    protected String fromTime = "";
    protected String toTime = "";
    protected String days = "";
    
    public ScenicSequence() {
        actors = new Vector<ScenicActor>();
        scenes = new Vector<ScenicScene>();
        transitions = new Vector<ScenicTransition>();
        
    }
    
    /**
     * Parses the string with Document.xmlParse and reads only the first top-level node. If there
     * is no node, or it is not scenicsequence, the object keeps empty vectors and empty time
     * strings. Children are handled by name; unknown names are ignored, and a repeated time
     * element overwrites the earlier value.
     */
    public ScenicSequence(String xml)  {
        actors = new Vector<ScenicActor>();
        scenes = new Vector<ScenicScene>();
        transitions = new Vector<ScenicTransition>();

        Document doc = Document.xmlParse(xml);
        ArrayList<Node> topNode = doc.getChildren();
        ArrayList<Node> kids = null;
        if ((topNode.size() > 0) &&
            (topNode.get(0).getName().equals(SCENIC_SEQUENCE))) {
            kids = topNode.get(0).getChildNodes();
        } else {
            actors = new Vector<ScenicActor>();
            scenes = new Vector<ScenicScene>();
            transitions = new Vector<ScenicTransition>();          
            return;
        }
        
        for (int i = 0; i < kids.size(); i++) {
            Node n = kids.get(i);
            String name = n.getName();
            if (name.equals(SCENIC_ACTOR)){
                actors.add(new ScenicActor(n.getChildNodes()));
            } else if (name.equals(SCENIC_PERSON)) {
                actors.add(new ScenicPerson(n.getChildNodes()));
            } else if (name.equals(SCENIC_PERSON_GRP)) {
                actors.add(new ScenicPersonGrp(n.getChildNodes()));
            } else if (name.equals(SCENIC_THING)) {
                actors.add(new ScenicThing(n.getChildNodes()));
            } else if (name.equals(SCENIC_THING_GRP)) {
                actors.add(new ScenicThingGrp(n.getChildNodes()));
            } else if (name.equals(SCENIC_PLACE)) {
                actors.add(new ScenicPlace(n.getChildNodes()));
            } else if (name.equals(SCENIC_SCENE)) {
                scenes.add(new ScenicScene(n.getChildNodes()));
            } else if (name.equals(SCENIC_TRANSITION)) {
                transitions.add(new ScenicTransition(n.getChildNodes()));
            } else if (name.equals(FROM_TIME)) {
                // Time values come from the element's own value, not from its first child as the
                // other elements here do.
                fromTime = n.getValue();
            } else if (name.equals(TO_TIME)) {
                toTime = n.getValue();
            } else if (name.equals(DAYS)) {
                days = n.getValue();
            }
        }
    }

    /**
     * Stores the given vectors directly; the time strings stay empty.
     */
    public ScenicSequence(Vector<ScenicActor> actors, Vector<ScenicScene> scenes, 
                          Vector<ScenicTransition> transitions) {
        this.actors = actors;
        this.scenes = scenes;
        this.transitions = transitions;
    }
    
    public Vector<ScenicActor> getActors() {
        return actors;
    }
    
    public Vector<ScenicScene> getScenes() {
        return scenes;
    }

    public Vector<ScenicTransition> getTransitions() {
        return transitions;
    }
    
    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getDays() {
        return days;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setDays(String days) {
        this.days = days;
    }

    /**
     * Skips an actor already present, as judged by Vector.contains and therefore by equals.
     */
    public void addActor(ScenicActor actor) {
        if(!actors.contains(actor)) {
            actors.add(actor);
        }
    }
    
    /**
     * Scenes and transitions are appended with no check that their counts match.
     */
    public void addScene(ScenicScene scene) {
        scenes.add(scene);
    }
    
    public void addTransition(ScenicTransition transition) {
        transitions.add(transition);
    }
    
    /**
     * Always writes the three time strings, even when empty, then every actor at level 1. Scenes
     * and transitions are written only when both vectors are non-null. Example: 3 scenes and 2
     * transitions give scene0, t0, scene1, t1, scene2; a transition at an index equal to or past
     * the scene count is not written.
     */
    public String toXml() {
        String xml = "<" +  SCENIC_SEQUENCE + ">\n" +
                     "\t<" + FROM_TIME + ">" + fromTime + "</" + FROM_TIME + ">\n" +
                     "\t<" + TO_TIME + ">" + toTime + "</" + TO_TIME + ">\n" +
                     "\t<" + DAYS + ">" + days + "</" + DAYS + ">\n";
        
        if (actors != null) {
            for(int i = 0; i < actors.size(); i++) {
                xml += actors.get(i).toXml(1);
            }
        }
        if (scenes != null && transitions != null) {
            for(int i = 0; i < scenes.size(); i++) {
                if (i < transitions.size()) {
                    xml += scenes.get(i).toXml(1);
                    xml += transitions.get(i).toXml(1);
                } else {
                    xml += scenes.get(i).toXml(1);
                }
            }
        }
        
        xml += "</" + SCENIC_SEQUENCE + ">\n";
        return xml;
    }
}
