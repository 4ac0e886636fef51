package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents a Place.
 */
public class Place extends Actor {
    /**
     * No extra fields; GrammarEncoder maps instances to ScenicPlace by instanceof.
     */
    public Place(String id, int num, String name, String url, boolean vbl) {
        super(id, num, name, url, vbl);
    }
}
