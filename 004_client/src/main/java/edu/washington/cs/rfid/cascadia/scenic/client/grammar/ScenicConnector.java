/*
 * Pairs one actor with one primitive and keeps an x/y coordinate for each. An instance is built
 * either from parsed XML child nodes, where each element name picks the concrete actor or
 * primitive subclass, or from explicit values. toXml writes it back as a scenicconnector element,
 * and the nested actor and primitive are serialized by their own toXml one level deeper. The class
 * is IsSerializable so GWT RPC can carry it between client and server.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import com.google.gwt.user.client.rpc.IsSerializable;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;

public class ScenicConnector implements IsSerializable
{
    /**
     * Element names the parsing constructor matches against: actor tags select an actor subclass,
     * primitive tags select a primitive subclass, and the four coordinate tags carry integers.
     */
    protected static final String SCENIC_ACTOR         = "scenicactor";
    protected static final String SCENIC_PERSON        = "scenicperson";
    protected static final String SCENIC_PERSON_GRP    = "scenicpersongrp";
    protected static final String SCENIC_THING         = "scenicthing";
    protected static final String SCENIC_THING_GRP     = "scenicthinggrp";
    protected static final String SCENIC_PLACE         = "scenicplace";
    protected static final String SCENIC_PRIMITIVE     = "scenicprimitive";
    protected static final String SCENIC_WITH          = "scenicwith";
    protected static final String SCENIC_WITHOUT       = "scenicwithout";
    protected static final String SCENIC_NEAR          = "scenicnear";
    protected static final String SCENIC_FAR           = "scenicfar";
    protected static final String SCENIC_INSIDE        = "scenicinside";
    protected static final String SCENIC_OUTSIDE       = "scenicoutside";
    protected static final String SCENIC_LASTS         = "sceniclasts";
    protected static final String ACTOR_X              = "actor-x";
    protected static final String ACTOR_Y              = "actor-y";
    protected static final String PRIMITIVE_X          = "primitive-x";
    protected static final String PRIMITIVE_Y          = "primitive-y";
    
    /**
     * Either reference may be null; toXml then skips that element but still writes all four
     * coordinates.
     */
    protected ScenicActor     actor;
    protected int             actorX;
    protected int             actorY;
    protected ScenicPrimitive primitive;
    protected int             primitiveX;
    protected int             primitiveY;

    /**
     * Marks every field as unset, with null references and -1 coordinates.
     */
    public ScenicConnector()
    {
        actor      = null;
        actorX     = -1;
        actorY     = -1;
        primitive  = null;
        primitiveX = -1;
        primitiveY = -1;
    }
    
    /**
     * Reads the children of a scenicconnector element in any order. Each actor tag replaces actor
     * and each primitive tag replaces primitive, so if several appear the last one wins, and
     * unknown names are ignored. Coordinates that are absent keep Java's default of 0, not the -1
     * the no-argument constructor uses.
     */
    public ScenicConnector(ArrayList<Node> kids)
    {
        for (int i = 0; i < kids.size(); i++)
        {
            Node n = kids.get(i);
            String name = n.getName();
            if (name.equals(SCENIC_ACTOR))
            {
                // The plain scenicactor tag builds the base type; the tags below build its
                // subclasses, all stored in the same field.
                actor = new ScenicActor(n.getChildNodes());
            }
            else if (name.equals(SCENIC_PERSON))
            {
                actor = new ScenicPerson(n.getChildNodes());
            }
            else if (name.equals(SCENIC_PERSON_GRP))
            {
                actor = new ScenicPersonGrp(n.getChildNodes());
            }
            else if (name.equals(SCENIC_THING))
            {
                actor = new ScenicThing(n.getChildNodes());
            }
            else if (name.equals(SCENIC_THING_GRP))
            {
                actor = new ScenicThingGrp(n.getChildNodes());
            }
            else if (name.equals(SCENIC_PLACE))
            {
                actor = new ScenicPlace(n.getChildNodes());
            }
            else if (name.equals(SCENIC_PRIMITIVE))
            {
                primitive = new ScenicPrimitive(n.getChildNodes());
            }
            else if (name.equals(SCENIC_WITH))
            {
                primitive = new ScenicWith(n.getChildNodes());
            }
            else if (name.equals(SCENIC_WITHOUT))
            {
                primitive = new ScenicWithout(n.getChildNodes());
            }
            else if (name.equals(SCENIC_NEAR))
            {
                primitive = new ScenicNear(n.getChildNodes());
            }
            else if (name.equals(SCENIC_FAR))
            {
                primitive = new ScenicFar(n.getChildNodes());
            }
            else if (name.equals(SCENIC_INSIDE))
            {
                primitive = new ScenicInside(n.getChildNodes());
            }
            else if (name.equals(SCENIC_OUTSIDE))
            {
                primitive = new ScenicOutside(n.getChildNodes());
            }
            else if (name.equals(ACTOR_X))
            {
                // The number is the text of the element's first child. A missing child makes
                // get(0) throw, and non-numeric text makes parseInt throw NumberFormatException,
                // which propagates out of the constructor.
                actorX = Integer.parseInt(n.getChildNodes().get(0).getValue());
            }
            else if (name.equals(ACTOR_Y))
            {
                actorY = Integer.parseInt(n.getChildNodes().get(0).getValue());
            }
            else if (name.equals(PRIMITIVE_X))
            {
                primitiveX = Integer.parseInt(n.getChildNodes().get(0).getValue());
            }
            else if (name.equals(PRIMITIVE_Y))
            {
                primitiveY = Integer.parseInt(n.getChildNodes().get(0).getValue());
            }
        }       
    }

    /**
     * Stores the given values as they are; nulls and negative coordinates are accepted.
     */
    public ScenicConnector(ScenicActor actor, int actorX, int actorY, ScenicPrimitive primitive, int primitiveX, int primitiveY)
    {
        this.actor      = actor;
        this.actorX     = actorX;
        this.actorY     = actorY;
        this.primitive  = primitive;
        this.primitiveX = primitiveX;
        this.primitiveY = primitiveY;
    }

    public ScenicActor getActor()
    {
        return actor;
    }

    public int getActorX()
    {
        return actorX;
    }

    public int getActorY()
    {
        return actorY;
    }

    public ScenicPrimitive getPrimitive()
    {
        return primitive;
    }

    public int getPrimitiveX()
    {
        return primitiveX;
    }

    public int getPrimitiveY()
    {
        return primitiveY;
    }

    public void setActor(ScenicActor actor)
    {
        this.actor = actor;
    }
    
    public void setActorX(int actorX)
    {
        this.actorX = actorX;
    }
    
    public void setActorY(int actorY)
    {
        this.actorY = actorY;
    }
    
    public void setPrimitive(ScenicPrimitive primitive)
    {
        this.primitive = primitive;
    }
    
    public void setPrimitiveX(int primitiveX)
    {
        this.primitiveX = primitiveX;
    }
    
    public void setPrimitiveY(int primitiveY)
    {
        this.primitiveY = primitiveY;
    }
    
    /**
     * Top-level form with no indentation.
     */
    public String toXml()
    {
        return toXml(0);
    }

    /**
     * Indents with one tab per level. At level 1 there is one tab before the opening and closing
     * tags and two before each coordinate line, and the nested actor and primitive are written at
     * level 2. Elements appear as actor, actor-x, actor-y, primitive, primitive-x, primitive-y,
     * which the parsing constructor reads back whatever their order.
     */
    public String toXml(int level)
    {
        String indent = "";
        for (int i = 0; i < level; i++)
        {
            indent += "\t";
        }
        String xml = indent + "<scenicconnector>\n";
        if (actor != null)
        {
            xml += actor.toXml(level+1);
        }
        xml += indent + "\t" + "<actor-x>" + actorX + "</actor-x>\n";
        xml += indent + "\t" + "<actor-y>" + actorY + "</actor-y>\n";
        if (primitive != null)
        {
            xml += primitive.toXml(level+1);
        }
        xml += indent + "\t" + "<primitive-x>" + primitiveX + "</primitive-x>\n";
        xml += indent + "\t" + "<primitive-y>" + primitiveY + "</primitive-y>\n";
        xml += indent + "</scenicconnector>\n";
        return xml;
    }

}
