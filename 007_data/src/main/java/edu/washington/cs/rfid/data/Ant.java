/*
 * Serializable holder for one row of the ant table: buildAnt fills it from a result set and
 * insertAnt writes its nine fields back in constructor order.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

public class Ant implements Serializable
{
  /**
   * Fixed serialVersionUID, so serialized Ant objects stay readable across rebuilds.
   */
  private static final long serialVersionUID = 1565078633L;
  
  public int aid;
  public String sid;
  public int rid;
  public int num;
  public int floor;
  public double lat;
  public double lon;
  public double alt;
  public int assetNum;

  public Ant()
  {}

  public Ant(int aid, String sid, int rid, int num, int floor, double lat,
      double lon, double alt, int assetNum)
  {
    this.aid = aid;
    this.sid = sid;
    this.rid = rid;
    this.num = num;
    this.floor = floor;
    this.lat = lat;
    this.lon = lon;
    this.alt = alt;
    this.assetNum = assetNum;
  }
}
