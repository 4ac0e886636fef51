package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents the <b>Outside</b> primitive.
 */
public class Outside extends Primitive {
    public Outside(String id, int num, String name, String url) {
        super(id, num, name, url);
    }
}
