package src.edu.washington.cs.rfid.map.client.data.cache;

import unnamed.Ant;
import unnamed.Rdr;
import unnamed.Vector;

public class CachedAntRdr_7_19_08 {

	/**
	 * Shared static caches with no initializer, so both are null until something assigns them.
	 */
	public static Vector<Ant> antVector;
	public static Vector<Rdr> rdrVector;
}
