/*
 * Serializable value holder pairing tid and eid with a startTime and endTime; both constructors
 * only store values, with no range checks.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

public class Tag implements Serializable
{
  private static final long serialVersionUID = 2389472394L;
  
  public long    tid;
  public int  eid;
  public long startTime;
  public long  endTime;
  
  public Tag()
  {}

  public Tag(long tid, int eid, long startTime, long endTime)
  {
    this.tid = tid;
    this.eid = eid;
    this.startTime = startTime;
    this.endTime = endTime;
  }
}
