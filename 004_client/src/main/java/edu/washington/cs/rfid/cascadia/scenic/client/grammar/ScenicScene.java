/*
 * Holds one scene: a duration, a list of actors and a list of primitives, where each primitive may
 * be any subclass chosen by element name. The node-list constructor sends each child element to
 * the matching actor or primitive constructor and keeps document order within each list. toXml
 * writes the duration first, then actors, then primitives, each one level deeper.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import com.google.gwt.user.client.rpc.IsSerializable;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;
import java.util.Vector;

public class ScenicScene implements IsSerializable{

    /* Element Names */
    protected static final String SCENIC_ACTOR = "scenicactor";
    protected static final String SCENIC_PERSON = "scenicperson";
    protected static final String SCENIC_PERSON_GRP = "scenicpersongrp";
    protected static final String SCENIC_THING = "scenicthing";
    protected static final String SCENIC_THING_GRP = "scenicthinggrp";
    protected static final String SCENIC_PLACE = "scenicplace";
    protected static final String SCENIC_PRIMITIVE = "scenicprimitive";
    protected static final String SCENIC_WITH = "scenicwith";
    protected static final String SCENIC_WITHOUT = "scenicwithout";
    protected static final String SCENIC_NEAR = "scenicnear";
    protected static final String SCENIC_FAR = "scenicfar";
    protected static final String SCENIC_INSIDE = "scenicinside";
    protected static final String SCENIC_OUTSIDE = "scenicoutside";
    protected static final String SCENIC_LASTS = "sceniclasts";
    protected static final String SCENIC_CONNECTOR = "scenicconnector";
    protected static final String DURATION = "duration";
    protected static final long DEFAULT_DURATION_MS = 0;
    
    protected long duration;
    protected Vector<ScenicActor> actors;
    protected Vector<ScenicPrimitive> primitives;
 
    public ScenicScene() {
        duration = DEFAULT_DURATION_MS;
        actors = new Vector<ScenicActor>();
        primitives = new Vector<ScenicPrimitive>();
    }
    
    /**
     * Skips element names it does not recognise. Without a duration element the field keeps the
     * long default 0. Non-numeric duration text makes Long.parseLong throw NumberFormatException
     * out of this constructor, unlike the coordinate fallbacks in ScenicPrimitive.
     */
    public ScenicScene(ArrayList<Node> kids) {
        actors = new Vector<ScenicActor>();
        primitives = new Vector<ScenicPrimitive>();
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
            } else if (name.equals(SCENIC_PRIMITIVE)) {
                // A plain scenicprimitive element and each named subclass all go into the
                // primitives list, and each constructor receives the element's child nodes.
                primitives.add(new ScenicPrimitive(n.getChildNodes()));
            } else if (name.equals(SCENIC_WITH)) {
                primitives.add(new ScenicWith(n.getChildNodes()));
            } else if (name.equals(SCENIC_WITHOUT)) {
                primitives.add(new ScenicWithout(n.getChildNodes()));
            } else if (name.equals(SCENIC_NEAR)) {
                primitives.add(new ScenicNear(n.getChildNodes()));
            } else if (name.equals(SCENIC_FAR)) {
                primitives.add(new ScenicFar(n.getChildNodes()));
            }  else if (name.equals(SCENIC_INSIDE)) {
                primitives.add(new ScenicInside(n.getChildNodes()));
            }  else if (name.equals(SCENIC_OUTSIDE)) {
                primitives.add(new ScenicOutside(n.getChildNodes()));
            }  else if (name.equals(DURATION)) {
                // Reads the text of the duration element's first child; if several duration
                // elements appear, the last one wins.
                duration = Long.parseLong(n.getChildNodes().get(0).getValue());
            } 
        }
    }
    
    /**
     * Stores the given vectors as they are, so later changes by the caller show up here; a null
     * list is accepted, and toXml skips it.
     */
    public ScenicScene(long duration, Vector<ScenicActor> actors, 
                           Vector<ScenicPrimitive> primitives) {
        this.duration = duration;
        this.actors = actors;
        this.primitives = primitives;
    }
    
    public long getDuration() {
        return duration;
    }
    
    /**
     * Returns the internal vector itself, so callers can add or remove actors in place.
     */
    public Vector<ScenicActor> getActors() {
        return actors;
    }
    
    public Vector<ScenicPrimitive> getPrimitives() {
        return primitives;
    }
    
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setActors(Vector<ScenicActor> actors) {
        this.actors = actors;
    }

    public void setPrimitives(Vector<ScenicPrimitive> primitives) {
        this.primitives = primitives;
    }
    
    public String toXml() {
        return toXml(0);
    }

    /**
     * Each child's toXml(level + 1) output is appended as it is, with no separator added here.
     */
    public String toXml(int level) {
        String indent = "";
        for(int i = 0; i < level; i++) {
            indent += "\t";
        }

        String xml = indent + "<scenicscene>\n" + 
                     indent + "\t<" + DURATION + ">" + duration + 
                         "</" + DURATION +">\n";
        if (actors != null) {
            for(int i = 0; i < actors.size(); i++) {
                xml += actors.get(i).toXml(level+1);
            }
        }
        if (primitives != null) {
            for (int i = 0; i < primitives.size(); i++) {
                xml += primitives.get(i).toXml(level+1);
            }
        }
        
        xml += indent + "</scenicscene>\n";
        return xml;
    }   
}
