/*
 * A primitive that relates actors to places, accepting a pair only when exactly one side is a
 * ScenicPlace. addRelation fills a symmetric boolean matrix indexed by each actor's position in
 * the actors list. toXml writes the actors, one relation element per true cell, and then left and
 * top.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.exception.InvalidArgumentException;
import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;
import java.util.Vector;

public class ScenicInside extends ScenicPrimitive
{
    public ScenicInside()
    {
        super();
    }
    
    public ScenicInside(ArrayList<Node> kids)
    {
        super(kids);
    }
    
    public ScenicInside(Vector<ScenicActor> actors, int left, int top)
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
                (!(a1 instanceof ScenicPlace) && !(a2 instanceof ScenicPlace)) ||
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
        // Indents with one tab per level and writes each actor at level+1.
        String indent = "";
        for (int i = 0; i < level; i++)
        {
            indent += "\t";
        }
        String xml = indent + "<scenicinside>\n";
        if (actors != null)
        {
            for (int i = 0; i < actors.size(); i++)
            {
                xml += actors.get(i).toXml(level+1);
            }
        }
        // Each accepted pair yields two relation lines, one per order, such as P,L and L,P.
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
        xml += indent + "\t<left>" + left + "</left>\n" +
               indent + "\t<top>" + top + "</top>\n" +
               indent + "</scenicinside>\n";
        return xml;        
    }
}
