/*
 * An actor subtype that only adds its own scenicplace element. The primitives check for this type:
 * near and far refuse a pair of two places, while inside and outside demand exactly one place in
 * each pair.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;

public class ScenicPlace extends ScenicActor
{
    public ScenicPlace()
    {
        super();
    }
    
    public ScenicPlace(ArrayList<Node> kids)
    {
        super(kids);
    }
    
    public ScenicPlace(int id, String name, boolean type, int left, int top, String imgUrl)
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
        String xml = indent + "<scenicplace>\n" +
                     indent + "\t<id>" + id + "</id>\n" +
                     (name == null ? "" : indent + "\t<name>" + escapeXml(name) + "</name>\n") +
                     indent + "\t<type>" + type + "</type>\n" +
                     indent + "\t<left>" + left + "</left>\n" +
                     indent + "\t<top>" + top + "</top>\n" +
                     (imgUrl == null ? "" : indent + "\t<imgurl>" + escapeXml(imgUrl) + "</imgurl>\n") +
                     indent + "</scenicplace>\n";
        return xml;
    }

}
