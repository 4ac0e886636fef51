/*
 * Serializable pair of long node ids, kept in the given order; toString renders them as "( first ,
 * second )" with spaced separators.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Edge implements Serializable {
	
	private static final long serialVersionUID = 3923467351375L;

	public long firstNodeID;
	public long secondNodeID;
	
	public Edge(long firstNodeID, long secondNodeID) {
		this.firstNodeID = firstNodeID;
		this.secondNodeID = secondNodeID;
	}
	
	public String toString() {
		return "( " + firstNodeID + " , " + secondNodeID + " )";
	}
}
