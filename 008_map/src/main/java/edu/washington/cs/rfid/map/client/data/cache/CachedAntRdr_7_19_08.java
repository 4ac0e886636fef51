/*
 * Fills two shared static vectors with a fixed set of readers and antennas when the class loads,
 * and exposes them through public fields.
 */
package edu.washington.cs.rfid.map.client.data.cache;

import edu.washington.cs.rfid.data.Ant;
import edu.washington.cs.rfid.data.Rdr;

import java.util.Vector;

public class CachedAntRdr_7_19_08 {

	/**
	 * Shared static caches of the building's readers and their antennas. Floors are indexes into
	 * MercatorMapWidget.DEFAULT_FLOORS.
	 */
	public static Vector<Ant> antVector = new Vector<Ant>();
	public static Vector<Rdr> rdrVector = new Vector<Rdr>();

	static {
		// This block runs once at class initialization, so both vectors already hold two readers
		// and three antennas before any code can read them.
		rdrVector.add(new Rdr(1, "rdr-1", 3, 47.6532200, -122.3058700, 7.5, 1001, "reader-1", 5084));
		rdrVector.add(new Rdr(2, "rdr-2", 2, 47.6532200, -122.3058700, 3.5, 1002, "reader-2", 5084));
		antVector.add(new Ant(1, "ant-1", 1, 0, 3, 47.6531900, -122.3059000, 7.5, 2001));
		antVector.add(new Ant(2, "ant-2", 1, 1, 3, 47.6532400, -122.3058300, 7.5, 2002));
		antVector.add(new Ant(3, "ant-3", 2, 0, 2, 47.6531900, -122.3059000, 3.5, 2003));
	}
}
