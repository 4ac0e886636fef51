/*
 * Holds the type string of the transition between two scenes, read from a type child element and
 * written back inside a scenictransition element.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import com.google.gwt.user.client.rpc.IsSerializable;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;

public class ScenicTransition implements IsSerializable {
    /* Scenic Transition Element Names */
    protected static final String TYPE_TRANSITION = "type";
    protected static final String TYPE_NEXT = "next";
    protected static final String TYPE_BEFORE = "before";
    
    protected String type;

    public ScenicTransition() {
        type = null;
    }

    public ScenicTransition(String type) {
        this.type = type;
    }
    
    /**
     * Takes the text of the first child of each type element, so the last one wins; with no type
     * element, type stays null.
     */
    public ScenicTransition(ArrayList<Node> kids) {
        for (int i = 0; i < kids.size(); i++) {
            Node kid = kids.get(i);
            if (kid.getName().equals(TYPE_TRANSITION)) {
                type = kid.getChildNodes().get(0).getValue();
            }
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    
    public String toXml() {
        return toXml(0);
    }

    /**
     * A null type is written as the text null, because string concatenation turns null into that
     * word.
     */
    public String toXml(int level) {
        String indent = "";
        for(int i = 0; i < level; i++) {
            indent += "\t";
        }

        String xml = indent + "<scenictransition>\n" + indent + 
            "\t<" + TYPE_TRANSITION + ">" + type + 
            "</" + TYPE_TRANSITION +">\n" + indent + 
            "</scenictransition>\n";
        return xml;
    }
}
