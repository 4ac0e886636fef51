/*
 * Serializable record of a tagID, an antennaID, a start and end time, numReads and totalRSSI; the
 * bundle classes group these records by tag, object and owner.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Tre implements Serializable {
	
	private static final long serialVersionUID = 1111111111111L;

	public long tagID;
	public int antennaID;
	public long startTime;
	public long endTime;
	public int numReads;
	public int totalRSSI;
	
	// Constructors
	
	public Tre(long tagID, int antennaID, long startTime, long endTime, int numReads,
			   int totalRSSI) {
		
		this.tagID = tagID;
		this.antennaID = antennaID;
		this.startTime = startTime;
		this.endTime = endTime;
		this.numReads = numReads;
		this.totalRSSI = totalRSSI;
	}
	
	// Other functions
	
	public String toString() {
		return "( " + tagID + " , " + antennaID + " , " + startTime + " , " + endTime + " , "
					+ numReads + " , " + totalRSSI + " )";
	}
}
