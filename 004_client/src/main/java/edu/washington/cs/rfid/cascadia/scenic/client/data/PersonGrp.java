/*
 * Group-of-people actor that adds no fields or behaviour to Actor.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.data;

public class PersonGrp extends Actor {
	public PersonGrp(String id, int num, String name, String url, boolean vbl) {
        super(id, num, name, url, vbl);
    }
}
