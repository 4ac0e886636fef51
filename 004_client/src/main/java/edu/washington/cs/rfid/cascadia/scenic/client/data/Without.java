package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents the <b>Without</b> primitive.
 */
public class Without extends Primitive {
    public Without(String id, int num, String name, String url) {
        super(id, num, name, url);
    }
}
