/*
 * An actor that also carries a group size. The constructors that take values set size to
 * DEFAULT_GROUP_SIZE, the parsing constructor takes it from a size child, and toXml writes it
 * after the shared actor fields.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;

public class ScenicPersonGrp extends ScenicActor
{
    public static final int DEFAULT_GROUP_SIZE = 4;
    public int size;
    public ScenicPersonGrp()
    {
        super();
        size = DEFAULT_GROUP_SIZE;
    }
    
    /**
     * The base constructor reads the shared fields, and this loop picks out size, with the last
     * size child winning. Text that is not an integer sets size to 1, and with no size child size
     * stays 0.
     */
    public ScenicPersonGrp(ArrayList<Node> kids)
    {
        super(kids);
        for (int i = 0; i < kids.size(); i++)
        {
            Node kid = kids.get(i);
            if (kid.getName().equals("size"))
            {
                try
                {
                    size = Integer.parseInt(kid.getValue());
                }
                catch (NumberFormatException e)
                {
                    size = 1;
                }
            }
        }
    }
    
    public ScenicPersonGrp(int id, String name, boolean type, int left, int top, String imgUrl)
    {
        super(id, name, type, left, top, imgUrl);
        size = DEFAULT_GROUP_SIZE;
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
        String xml = indent + "<scenicpersongrp>" +
                     indent + "\t<id>" + id + "</id>\n" +
                     (name == null ? "" : indent + "\t<name>" + escapeXml(name) + "</name>\n") +
                     indent + "\t<type>" + type + "</type>\n" +
                     indent + "\t<left>" + left + "</left>\n" +
                     indent + "\t<top>" + top + "</top>\n" +
                     (imgUrl == null ? "" : indent + "\t<imgurl>" + escapeXml(imgUrl) + "</imgurl>\n") +
                     indent + "\t<size>" + size + "</size>\n" +
                     indent + "</scenicpersongrp>\n";
        return xml;
    }

}
