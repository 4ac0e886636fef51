package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents the <b>Far</b> primitive.
 */
public class Far extends Primitive {
    public Far(String id, int num, String name, String url) {
        super(id, num, name, url);
    }
}
