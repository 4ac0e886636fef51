package src.edu.washington.cs.rfid.map.client.data.cache;

import unnamed.IsSerializable;

public class DefaultMapFloors implements IsSerializable {

	/**
	 * Floor labels are strings, so a non-numeric entry can sit beside numbered floors.
	 */
	public static String[] DEFAULT_FLOORS = { "-1", "1", "2", "3", "4", "SCL METRO" };

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 3;

}
