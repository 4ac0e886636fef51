package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * The link between an actor and a primitive; either end may be null while unconnected.
 */
public class Connector {
    protected Actor actor;
    protected Primitive primitive;

    public Connector(Actor actor, Primitive primitive) {
        this.actor = actor;
        this.primitive = primitive;
    }
}
