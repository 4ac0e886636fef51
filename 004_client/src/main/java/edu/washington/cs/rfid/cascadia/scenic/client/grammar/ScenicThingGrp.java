/*
 * An actor that also carries a group size, read from a size child element and written back as the
 * last field of a scenicthinggrp element.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;

public class ScenicThingGrp extends ScenicActor {
    protected static final String SIZE = "size";
    public static final int DEFAULT_GROUP_SIZE = 4;
    
    /**
     * The no-arg constructor and the field constructor both set this to DEFAULT_GROUP_SIZE, which
     * is 4.
     */
    public int size;

    public ScenicThingGrp() {
        super();
        size = DEFAULT_GROUP_SIZE;
    }

    /**
     * ScenicActor reads the shared fields from kids first, and this loop then looks only for size.
     * Without a size element the field keeps the int default 0, not 4. A non-numeric value gives
     * 1, and if several size elements appear, the last one wins.
     */
    public ScenicThingGrp(ArrayList<Node> kids) {
        super(kids);
        int sizeTmp;
        
        for(int i = 0; i < kids.size(); i++) {
            Node kid = kids.get(i);
            if(kid.getName().equals(SIZE)) {
                try {
                    sizeTmp = Integer.parseInt(kid.getValue());
                    size = sizeTmp;
                } catch (NumberFormatException e) {
                    size = 1;
                }
            }
        }
    }
    
    public ScenicThingGrp(int id, String name, boolean type, int left, int top, String imgUrl) {
        super(id, name, type, left, top, imgUrl);        
        size = DEFAULT_GROUP_SIZE;
    }

    @Override
    public String toXml() {
        return toXml(0);
    }

    @Override
    public String toXml(int level) {
        String indent = "";
        for(int i = 0; i < level; i++) {
            indent += "\t";
        }

        String xml = indent + "<scenicthinggrp>\n" +  
                     indent + "\t<" + ID + ">" + id + 
                         "</" + ID +">\n" + 
                     (name == null ? "" : indent +"\t<" +  NAME + ">" + escapeXml(name) + 
                         "</" +  NAME + ">\n") + 
                     indent + "\t<" + TYPE + ">" + type + "</" + TYPE + ">\n" +
                     indent + "\t<" +  LEFT + ">" + left + 
                         "</" +  LEFT + ">\n" + 
                     indent + "\t<" +  TOP + ">" + top + 
                         "</" +  TOP + ">\n" +
                     (imgUrl == null ? "" : indent + "\t<" +  IMGURL + ">" + escapeXml(imgUrl) + 
                         "</" +  IMGURL + ">\n") +
                     indent + "\t<" + SIZE + ">" + size + 
                         "</" +  SIZE + ">\n" +
                     indent + "</scenicthinggrp>\n";
        return xml;
    }
}
