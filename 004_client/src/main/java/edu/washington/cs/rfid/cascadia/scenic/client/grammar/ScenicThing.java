/*
 * A single actor that reuses ScenicActor's construction and writes itself out as a scenicthing
 * element.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;

public class ScenicThing extends ScenicActor {
    
    public ScenicThing() {
        super();
    }

    public ScenicThing(ArrayList<Node> kids) {
        super(kids);
    }
    
    public ScenicThing(int id, String name, boolean type, int left, int top, String imgUrl) {
        super(id, name, type, left, top, imgUrl);
    }

    @Override
    public String toXml() {
        return toXml(0);
    }

    /**
     * Writes fields in a fixed order: id, name, type, left, top, imgUrl. name and imgUrl pass
     * through escapeXml, and each is left out entirely when null; the other fields are always
     * written.
     */
    @Override
    public String toXml(int level) {
        String indent = "";
        for(int i = 0; i < level; i++) {
            indent += "\t";
        }

        String xml = indent + "<scenicthing>\n" + 
                indent + "\t<" + ID + ">" + id + 
                    "</" + ID +">\n" + 
                (name == null ? "" : indent +"\t<" +  NAME + ">" + escapeXml(name) + 
                    "</" +  NAME + ">\n") + 
                indent + "\t<" + TYPE + ">" + type + "</" + TYPE + ">\n" +
                indent + "\t<" +  LEFT + ">" + left + 
                    "</" +  LEFT + ">\n" + 
                indent + "\t<" +  TOP + ">" + top + 
                    "</" +  TOP + ">\n" +
                (imgUrl == null ? "" : indent + "\t<" + IMGURL + ">" + escapeXml(imgUrl) + 
                    "</" +  IMGURL + ">\n") +
                indent + "</scenicthing>\n";
        return xml;
    }
}
