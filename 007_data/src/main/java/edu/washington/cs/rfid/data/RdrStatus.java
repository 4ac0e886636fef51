/*
 * Serializable holder for one rid's online flag and timestamp; getRdrStatusVector fills it from
 * rdr_online joined with rdr, and updateRdrStatus writes back only isOnline and timestamp.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

public class RdrStatus implements Serializable
{
  private static final long serialVersionUID = 72786127836L;
  
  public int     rid;
  public String  sid;
  public String  hostname;
  public int     port;
  public boolean isOnline;
  public long    timestamp;

  public RdrStatus(int rid, String sid, String hostname, int port,
      boolean isOnline, long timestamp)
  {
    this.rid = rid;
    this.sid = sid;
    this.hostname = hostname;
    this.port = port;
    this.isOnline = isOnline;
    this.timestamp = timestamp;
  }
}
