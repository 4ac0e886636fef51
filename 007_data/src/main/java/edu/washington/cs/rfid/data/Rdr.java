/*
 * Serializable holder for one rdr row; getRdrs fills it, reading column lng into lon, and
 * insertRdr binds its nine fields as positional parameters in the same order as the constructor.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

public class Rdr implements Serializable
{
  private static final long serialVersionUID = 725895623L;
  
  public int        rid;
  public String     sid;
  public int        floor;
  public double     lat;
  public double     lon;
  public double     alt;
  public int        assetNum;
  public String     hostname;
  public int        port;

  public Rdr()
  {}

  public Rdr(int rid, String sid, int floor, double lat, double lon,
      double alt, int assetNum, String hostname, int port)
  {
    this.rid = rid;
    this.sid = sid;
    this.floor = floor;
    this.lat = lat;
    this.lon = lon;
    this.alt = alt;
    this.assetNum = assetNum;
    this.hostname = hostname;
    this.port = port;
  }
}
