package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents a Person.
 */
public class Person extends Actor {
    /**
     * No extra fields; GrammarEncoder maps instances to ScenicPerson by instanceof.
     */
    public Person(String id, int num, String name, String url, boolean vbl) {
        super(id, num, name, url, vbl);
    }
}
