package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents the <b>Lasts</b> primitive.
 */
public class Lasts extends Primitive {
    public Lasts(String id, int num, String name, String url) {
        super(id, num, name, url);
    }
}
