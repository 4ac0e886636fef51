package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents the <b>Near</b> primitive.
 */
public class Near extends Primitive {
    public Near(String id, int num, String name, String url) {
        super(id, num, name, url);
    }
}
