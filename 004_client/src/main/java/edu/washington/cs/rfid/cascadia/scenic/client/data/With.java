package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents the <b>With</b> primitive.
 */
public class With extends Primitive {
    public With(String id, int num, String name, String url) {
        super(id, num, name, url);
    }
}
