/*
 * Models one spatial arrangement of actors with a symmetric set of pairwise relations between
 * them. It is built from parsed XML child nodes or directly from an actor list. The actors vector
 * and the square relations matrix stay the same size: row and column i both refer to
 * actors.get(i), and each relation method sets or reads the [i][j] and [j][i] cells. The XML
 * constructor reads actors and coordinates first and resolves relation elements afterwards. toXml
 * writes the same element names back, so its output can be parsed again.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import com.google.gwt.user.client.rpc.IsSerializable;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Pair;
import edu.washington.cs.rfid.cascadia.scenic.client.exception.InvalidArgumentException;
import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;
import java.util.Vector;

public class ScenicPrimitive implements IsSerializable {
    /* Element Names */
    protected static final String SCENIC_ACTOR = "scenicactor";
    protected static final String SCENIC_PERSON = "scenicperson";
    protected static final String SCENIC_PERSON_GRP = "scenicpersongrp";
    protected static final String SCENIC_THING = "scenicthing";
    protected static final String SCENIC_THING_GRP = "scenicthinggrp";
    protected static final String SCENIC_PLACE = "scenicplace";
    protected static final String LEFT = "left";
    protected static final String TOP = "top";
    protected static final String RELATION = "relation";
    /**
     * Separates the two actor names inside a relation element's text, for example "a,b".
     */
    protected static final String RELATION_DELIMETER = ",";

    protected Vector<ScenicActor> actors;
    /**
     * Square adjacency matrix indexed by actor position; true at [i][j] means actors i and j are
     * related, and every write in this class sets both directions.
     */
    protected boolean[][] relations;
    protected int left;
    protected int top;

    /**
     * Leaves actors and relations null and both coordinates at -1; addActor, the relation methods
     * and getRelation need one of the other constructors, while toXml handles the nulls.
     */
    public ScenicPrimitive() {
        actors = null;
        relations = null;
        left = -1;
        top = -1;
    }
    
    /**
     * Makes two passes over kids. The first builds actors and reads left and top; the second
     * resolves relation elements by actor name, so a relation may appear before the actors it
     * names. A missing left or top element leaves that field at the int default 0, not the -1 of
     * the no-arg constructor.
     */
    public ScenicPrimitive(ArrayList<Node> kids) {
        actors = new Vector<ScenicActor>();
        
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
            } else if (name.equals(LEFT)) {
               try {
                   // Takes the text of the element's first child; non-numeric text falls back to
                   // 0.
                   left = Integer.parseInt(n.getChildNodes().get(0).getValue());
               } catch (NumberFormatException e) {
                   left = 0;
               }
            } else if (name.equals(TOP)) {
               try {
                    top = Integer.parseInt(n.getChildNodes().get(0).getValue());
                } catch (NumberFormatException e) {
                    top = 0;
                }
            }
        }
        // Sized only here, once every actor is known, so relation indexes fit inside the matrix.
        relations = new boolean[actors.size()][actors.size()];
        for (int i = 0; i < kids.size(); i++) {
            Node n = kids.get(i);
            String name = n.getName();
            if (name.equals(RELATION)){
                ArrayList<Node> relationKids = n.getChildNodes();
                if(relationKids != null) {
                    Node pair = relationKids.get(0);
                    // Example: text "a,b" with actors [a, b, c] gives indexes 0 and 1, which sets
                    // [0][1] and [1][0]; text with no comma or more than one comma is ignored.
                    String names[] = pair.getValue().split(RELATION_DELIMETER);
                    if(2 == names.length) {
                        try {
                            String firstName = names[0];
                            String secondName = names[1];
                            int first = indexOfActor(firstName);
                            int second = indexOfActor(secondName);
                            // A name that matches no actor gives -1, and the relation is dropped
                            // without an error.
                            if((0 <= first) && (0 <= second)) {
                                relations[first][second] = true;
                                relations[second][first] = true;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Uses the given vector directly and starts with no relations; the matrix is sized from the
     * vector as it is at this moment.
     */
    public ScenicPrimitive(Vector<ScenicActor> actors, int left, int top) {
        this.actors = actors;
        relations = new boolean[this.actors.size()][this.actors.size()];
        this.left = left;
        this.top = top;
    }
    
    /**
     * Linear search by id; returns the first matching position, or -1 if none matches.
     */
    protected int indexOfActor(long id) {
        int idx = -1;
        for(int i = 0; i < actors.size(); i++) {
            if(id == actors.get(i).id) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Linear search that calls equals on the given name, so a null argument throws; with duplicate
     * actor names the first match wins.
     */
    protected int indexOfActor(String name) {
        int idx = -1;
        for (int i = 0; i < actors.size(); i++) {
            if (name.equals(actors.get(i).name)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Appends the actor, even if it is already present, and grows the matrix by one row and one
     * column. Old entries are copied and the new actor starts unrelated; for example, a 2x2 block
     * is copied into a new 3x3 array.
     */
    public void addActor(ScenicActor actor) {
        actors.add(actor);
        boolean[][] newRelations = new boolean[actors.size()][actors.size()];
        for (int i = 0; i < relations.length; i++) {
            for (int j = 0; j < relations.length; j++) {
                newRelations[i][j] = relations[i][j];
            }
        }
        relations = newRelations;
    }
    
    /**
     * Finds both actors with Vector.indexOf, which compares by equals, and marks both directions;
     * an actor not in this primitive raises InvalidArgumentException and nothing changes.
     */
    public void addRelation(ScenicActor a1, ScenicActor a2) throws InvalidArgumentException {
        int a1Index = actors.indexOf(a1);
        int a2Index = actors.indexOf(a2);
        if((-1 != a1Index) && (-1 != a2Index)) {
            relations[a1Index][a2Index] = true;
            relations[a2Index][a1Index] = true;
        } else {
            throw new InvalidArgumentException();
        }
    }

    /**
     * Clears both directions, with the same lookup and the same exception rule as addRelation.
     */
    public void removeRelation(ScenicActor a1, ScenicActor a2) throws InvalidArgumentException {
        int a1Index = actors.indexOf(a1);
        int a2Index = actors.indexOf(a2);
        if((-1 != a1Index) && (-1 != a2Index)) {
            relations[a1Index][a2Index] = false;
            relations[a2Index][a1Index] = false;
        } else {
            throw new InvalidArgumentException();
        }
    }

    public boolean inRelation(ScenicActor a1, ScenicActor a2) throws InvalidArgumentException {
        int a1Index = actors.indexOf(a1);
        int a2Index = actors.indexOf(a2);
        if((-1 != a1Index) && (-1 != a2Index)) {
            // Reads only [a1][a2]; every write in this class is symmetric, so [a2][a1] holds the
            // same value.
            return relations[a1Index][a2Index];
        } else {
            throw new InvalidArgumentException();
        }
    }

    /**
     * Walks the upper triangle, with j starting at i, so each related pair appears once, in row
     * order; a true diagonal cell, set by relating an actor to itself, yields a pair of that actor
     * with itself.
     */
    public Vector<Pair<ScenicActor, ScenicActor>> getRelation() {
        Vector<Pair<ScenicActor, ScenicActor>> relations = new Vector<Pair<ScenicActor, ScenicActor>>();
        
        for(int i = 0; i < this.relations.length; i++) {
            for(int j = i; j < this.relations[i].length; j++) {
                if(this.relations[i][j]) {
                    relations.add(new Pair<ScenicActor, ScenicActor>(actors.get(i), actors.get(j)));
                }
            }
        }
        return relations;
    }
    
    public int getLeft() {
        return left;
    }
    
    public int getTop() {
        return top;
    }
    
    public String toXml() {
        return toXml(0);
    }

    /**
     * Indents one tab per level and nests actors one level deeper. Relations come from the whole
     * matrix, so each related pair produces two relation elements, "a,b" and "b,a"; parsing both
     * back sets the same two cells.
     */
    public String toXml(int level) {
        String indent = "";
        for(int i = 0; i < level; i++) {
            indent += "\t";
        }

        String xml = indent + "<scenicprimitive>\n";
        if (actors != null) {
            for(int i = 0; i < actors.size(); i++) {
                xml += indent + actors.get(i).toXml(level+1) + "\n";
            }
        }
        if (relations != null) {
            for(int i = 0; i < relations.length; i++) {
                for(int j = 0; j < relations[i].length; j++) {
                    if(relations[i][j]) {
                        xml += indent + "\t<" + RELATION + ">\n" + 
                        actors.get(i).getName() + RELATION_DELIMETER + actors.get(j).getName() + 
                        "</" + RELATION + ">\n";
                    }
                }
            }
        }
        // left and top are always written, including -1 from the no-arg constructor.
        xml += indent + "\t<" + LEFT + ">" + left + "</" +  LEFT + ">\n" + 
               indent + "\t<" + TOP + ">" + top + "</" +  TOP + ">\n" + 
               indent + "</scenicprimitive>\n";
        return xml;
    }
}
