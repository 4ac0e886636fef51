/*
 * Group-of-things actor that passes every constructor argument to Actor unchanged.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.data;

public class ThingGrp extends Actor {
	public ThingGrp(String id, int num, String name, String url, boolean vbl) {
        super(id, num, name, url, vbl);
    }
}
