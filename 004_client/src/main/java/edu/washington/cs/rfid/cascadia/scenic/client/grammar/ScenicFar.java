/*
 * A primitive that links pairs of its actors with an undirected relation, refusing only pairs made
 * of two places. addRelation fills a square boolean matrix indexed by each actor's position in the
 * actors list. toXml writes the actors, then one relation element per true cell, then left and
 * top.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.exception.InvalidArgumentException;
import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;
import java.util.Vector;

public class ScenicFar extends ScenicPrimitive
{
    public ScenicFar()
    {
        super();
    }
    
    public ScenicFar(ArrayList<Node> kids)
    {
        super(kids);
    }
    
    public ScenicFar(Vector<ScenicActor> actors, int left, int top)
    {
        super(actors, left, top);
    }

    @Override
    public void addRelation(ScenicActor a1, ScenicActor a2) throws InvalidArgumentException
    {
        int a1Index = actors.indexOf(a1);
        int a2Index = actors.indexOf(a2);
        if (-1 == a1Index ||
                -1 == a2Index ||
                (a1 instanceof ScenicPlace && a2 instanceof ScenicPlace))
        {
            throw new InvalidArgumentException();
        }
        relations[a1Index][a2Index] = true;
        relations[a2Index][a1Index] = true;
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
        String xml = indent + "<scenicfar>\n";
        if (actors != null)
        {
            for (int i = 0; i < actors.size(); i++)
            {
                xml += actors.get(i).toXml(level+1);
            }
        }
        // A pair linked through addRelation is written twice, once in each order, by name as the
        // parser reads them.
        if (relations != null)
        {
            for (int i = 0; i < relations.length; i++)
            {
                for (int j = 0; j < relations[i].length; j++)
                {
                    if (relations[i][j])
                    {
                        xml += indent +
                               "\t<relation>" +
                               actors.get(i).getName() + "," +
                               actors.get(j).getName() +
                               "</relation>\n";
                    }
                }
            }
        }
        // The primitive's own position comes last.
        xml += indent + "\t<left>" + left + "</left>\n" +
               indent + "\t<top>" + top + "</top>\n" +
               indent + "</scenicfar>\n";
        return xml;        
    }

}
