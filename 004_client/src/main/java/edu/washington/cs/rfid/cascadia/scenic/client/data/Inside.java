package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents the <b>Inside</b> primitive.
 */
public class Inside extends Primitive {
    public Inside(String id, int num, String name, String url) {
        super(id, num, name, url);
    }
}
