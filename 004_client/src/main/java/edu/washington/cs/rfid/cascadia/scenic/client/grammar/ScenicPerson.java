/*
 * An actor subtype that reuses all of ScenicActor's construction and only adds its own
 * scenicperson XML element.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;

public class ScenicPerson extends ScenicActor
{
    public ScenicPerson()
    {
        super();
    }
    
    public ScenicPerson(ArrayList<Node> kids)
    {
        super(kids);
    }
    
    public ScenicPerson(int id, String name, boolean type, int left, int top, String imgUrl)
    {
        super(id,name,type,left,top,imgUrl);
    }

    @Override
    public String toXml()
    {
        return toXml(0);
    }

    @Override
    public String toXml(int level)
    {
        String indent = "";
        for (int i = 0; i < level; i++)
        {
            indent += "\t";
        }
        // Fields are written in a fixed order: id, name, type, left, top, imgurl.
        String xml = indent + "<scenicperson>\n" +
                     indent + "\t<id>" + id + "</id>\n" +
                     (name == null ? "" : indent + "\t<name>" + escapeXml(name) + "</name>\n") +
                     indent + "\t<type>" + type + "</type>\n" +
                     indent + "\t<left>" + left + "</left>\n" +
                     indent + "\t<top>" + top + "</top>\n" +
                     (imgUrl == null ? "" : indent + "\t<imgurl>" + escapeXml(imgUrl) + "</imgurl>\n") +
                     indent + "</scenicperson>\n";
        return xml;
    }

}
