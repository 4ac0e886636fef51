/*
 * Serializable holder for one tagID and antennaID pair over a startTime to endTime span, carrying
 * numReads and totalRSSI.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

public class Tre implements Serializable
{
  private static final long serialVersionUID = 1111111111111L;
  
  public long tagID;
  public int antennaID;
  public long startTime;
  public long endTime;
  public int numReads;  
  public int totalRSSI;
  
  public Tre()
  {}

  public Tre(long tagID, int antennaID, long startTime, long endTime, int numReads, int totalRSSI)
  {
    this.tagID = tagID;
    this.antennaID = antennaID;
    this.startTime = startTime;
    this.endTime  = endTime;
    this.numReads = numReads;
    this.totalRSSI = totalRSSI;
  }
  
  /**
   * Prints all six fields as a tuple; tagID 7, antennaID 2, times 10 and 20, 3 reads, RSSI 90 give
   * "( 7 , 2 , 10 , 20 , 3 , 90 )".
   */
  public String toString()
  {
    return "( " + tagID + " , " + antennaID + " , " + startTime + " , " + endTime + " , " + numReads + " , " + totalRSSI + " )";
  }
}
