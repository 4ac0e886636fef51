package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents a Thing.
 */
public class Thing extends Actor {
    /**
     * No extra fields; GrammarEncoder maps instances to ScenicThing by instanceof.
     */
    public Thing(String id, int num, String name, String url, boolean vbl) {
        super(id, num, name, url, vbl);
    }
}
