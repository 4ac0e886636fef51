/*
 * Holds shared constants: seven default floor labels, starting with "Floor B" then floors 1 to 6,
 * and three map type codes, in a GWT RPC-serializable class.
 */
package edu.washington.cs.rfid.map.client.data.cache;

import com.google.gwt.user.client.rpc.IsSerializable;

public class DefaultMapFloors implements IsSerializable {

	public static String[] DEFAULT_FLOORS = { "Floor B", "Floor 1",
			"Floor 2", "Floor 3", "Floor 4", "Floor 5", "Floor 6" };

	/**
	 * The three map type codes are distinct integers 1, 2 and 3.
	 */
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 3;

}
