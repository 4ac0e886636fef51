/*
 * Reads and writes the ant, rdr, rdr_online, visible_ant, adjacent_ant and ac_graph tables through
 * the SimpleDbConnection in db, turning rows into Ant, Rdr, RdrStatus, Node and Edge objects or
 * nested maps. Each query's PreparedStatement is created by the first call that needs it, kept in
 * a field and reused, so all calls on one instance share those statements and their bound
 * parameters. Every method first checks db.isConnected() and, when false, returns an empty
 * collection, null, -1 or false without querying.
 */
package edu.washington.cs.rfid.data.db;

import edu.washington.cs.rfid.data.Ant;
import edu.washington.cs.rfid.data.Edge;
import edu.washington.cs.rfid.data.Node;
import edu.washington.cs.rfid.data.Rdr;
import edu.washington.cs.rfid.data.RdrStatus;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class DeploymentDataConnection extends RfidDataConnection
{
  /**
   * Holds "dist"; getPathLength and getAllPathLengths pass the literal "dist" as the column name,
   * so changing this constant alone alters no query.
   */
  public static final String DIST = "dist";

  /**
   * Each starts null, is prepared by the first call of its method and then reused with fresh
   * parameters on every later call.
   */
  protected PreparedStatement insertRdr;
  protected PreparedStatement insertAnt;
  protected PreparedStatement insertVisibleAnt;
  protected PreparedStatement insertAdjacentAnt;
  protected PreparedStatement insertPathLength;
  protected PreparedStatement updateRdrStatus;

  /**
   * Cached the same way; the plain and gateway statements for ant and for rdr are prepared in
   * pairs, whichever branch the first call takes.
   */
  protected PreparedStatement selectAnt;
  protected PreparedStatement selectAntById;
  protected PreparedStatement selectRdr;
  protected PreparedStatement selectRdrStatus;
  protected PreparedStatement selectGatewayRdr;
  protected PreparedStatement selectGatewayAnt;
  protected PreparedStatement selectVisibleAnt;
  protected PreparedStatement selectAdjacentAnt;
  protected PreparedStatement selectNodes;
  protected PreparedStatement selectEdges;
  protected PreparedStatement selectPathLength;
  protected PreparedStatement selectAllPathLengths;

  /**
   * Hands db to RfidDataConnection, clears debug and leaves every statement field null, so no
   * statement is prepared until a method needs it.
   */
  public DeploymentDataConnection(SimpleDbConnection db)
      throws IllegalArgumentException, SQLException
  {
    super(db);

    this.debug = false;

    this.insertRdr = null;
    this.insertAnt = null;
    this.insertVisibleAnt = null;
    this.insertAdjacentAnt = null;
    this.insertPathLength = null;
    this.updateRdrStatus = null;

    this.selectAnt = null;
    this.selectAntById = null;
    this.selectRdr = null;
    this.selectRdrStatus = null;
    this.selectGatewayRdr = null;
    this.selectGatewayAnt = null;
    this.selectVisibleAnt = null;
    this.selectAdjacentAnt = null;
    this.selectNodes = null;
    this.selectEdges = null;
    this.selectPathLength = null;
    this.selectAllPathLengths = null;
  }
  
  /**
   * Runs the one-argument constructor first, so debug is cleared and then overwritten with the
   * given flag.
   */
  public DeploymentDataConnection(SimpleDbConnection db, boolean debug)
  throws IllegalArgumentException, SQLException
  {
    this(db);
    this.debug = debug;
  }

  /**
   * -1 takes getRdrs' unfiltered branch, so every rdr row comes back.
   */
  public Vector<Rdr> getRdrVector() throws SQLException
  {
    return getRdrs(-1);
  }

  /**
   * The join keeps only rids present in both tables, taking sid, hostname and port from rdr.
   * Returns an empty vector, not null, when disconnected or nothing matches.
   */
  public Vector<RdrStatus> getRdrStatusVector() throws SQLException
  {
    Vector<RdrStatus> statuses = new Vector<RdrStatus>();

    if (this.db.isConnected())
    {
      if (null == selectRdrStatus)
      {
        selectRdrStatus = db
            .prepareStatement("SELECT rdr.rid, sid, hostname, port, is_online, timestamp FROM rdr_online, rdr WHERE rdr_online.rid = rdr.rid");
      }

      ResultSet rs = selectRdrStatus.executeQuery();
      statuses = new Vector<RdrStatus>();
      while (rs.next())
      {
        statuses.add(new RdrStatus(rs.getInt("rid"), rs.getString("sid"), rs
            .getString("hostname"), rs.getInt("port"), rs.getBoolean("is_online"), rs
            .getLong("timestamp")));
      }
      rs.close();
    }

    return statuses;
  }

  public Vector<Ant> getAntVector() throws SQLException
  {
    return getAnt(-1);
  }
  
  /**
   * Returns null when disconnected or no row has this aid; if several rows share it, only the
   * first one read is built.
   */
  public Ant getAntByAid(int aid) throws SQLException
  {
    Ant ant = null;
    if (this.db.isConnected())
    {
      if (null == selectAntById)
      {
        selectAntById = db.prepareStatement("SELECT * FROM ant WHERE aid = ?");
      }
      selectAntById.setInt(1, aid);
      ResultSet rs = selectAntById.executeQuery();
      if (rs.next())
      {
        ant = buildAnt(rs);
      }
      rs.close();
    }
    return ant;
  }

  /**
   * Groups getAnt(gateID) rows by rid, keeping result-set order within each group; ants 1, 2, 3
   * with rid 7, 7, 9 give {7: [1, 2], 9: [3]}. A negative gateID groups all ants.
   */
  public Hashtable<Integer, Vector<Ant>> getAntHashtable(int gateID)
      throws SQLException
  {
    Hashtable<Integer, Vector<Ant>> ants = new Hashtable<Integer, Vector<Ant>>();

    Vector<Ant> antList = getAnt(gateID);
    if (null != antList)
    {
      for (int i = 0; i < antList.size(); i++)
      {
        Ant ant = antList.get(i);
        if (!ants.containsKey(ant.rid))
        {
          ants.put(ant.rid, new Vector<Ant>());
        }
        ants.get(ant.rid).add(ant);
      }
    }

    return ants;
  }

  public Hashtable<Integer, Hashtable<Integer, Boolean>> getVisibleAntHashtable()
      throws SQLException
  {
    return getVisibleAnts();
  }

  public Hashtable<Integer, Vector<Integer>> getAdjacentAntHashtable()
      throws SQLException
  {
    return getAdjacentAnts();
  }

  /**
   * Rdr rows whose rid is listed for gatewayID in gateway_to_rdr_config; a negative id returns
   * every rdr row, while 0 is filtered like any other id.
   */
  public Vector<Rdr> getGatewayToRdrConfigVector(int gatewayID)
      throws SQLException
  {
    return getRdrs(gatewayID);
  }

  public Vector<Node> getNodes() throws SQLException
  {
    Vector<Node> nodes = new Vector<Node>();

    if (db.isConnected())
    {
      if (null == selectNodes)
      {
        selectNodes = db.prepareStatement("SELECT * FROM ac_graph_nodes");
      }
      ResultSet rs = selectNodes.executeQuery();
      while (rs.next())
      {
        // map the node's altitude to a floor number
        int alt = (int) rs.getDouble("alt");
        // Any alt outside the listed values, such as 8, 30 or -2, keeps floor 1.
        int floor = 1;
        switch (alt)
        {
          case 0:
            floor = 1;
            break;
          case 5:
            floor = 2;
            break;
          case 9:
            floor = 3;
            break;
          case 13:
            floor = 4;
            break;
          case 17:
            floor = 5;
            break;
          case 21:
            floor = 6;
            break;
        }
        // Node receives the original double alt; the truncated int only picks the floor.
        nodes.add(new Node(rs.getInt("nid"), rs.getDouble("lat"),
                rs.getDouble("lon"), rs.getDouble("alt"), floor, rs.getString("sid")));
        
      }
      rs.close();
    }

    return nodes;
  }

  /**
   * One Edge per row in result-set order; pairs are taken as stored, with no reverse edges added
   * and duplicates kept.
   */
  public Vector<Edge> getEdges() throws SQLException
  {
    Vector<Edge> edges = new Vector<Edge>();

    if (db.isConnected())
    {
      if (null == selectEdges)
      {
        selectEdges = db.prepareStatement("SELECT * FROM ac_graph_edges");
      }
      ResultSet rs = selectEdges.executeQuery();

      while (rs.next())
      {
        edges.add(new Edge(rs.getInt("nid_a"), rs.getInt("nid_b")));
      }
      rs.close();
    }

    return edges;
  }

  /**
   * Looks up the ordered pair only, so a row stored as (nidB, nidA) is not found. Returns -1 when
   * disconnected or no row matches.
   */
  public double getPathLength(long nidA, long nidB) throws SQLException
  {
    double dist = -1;

    if (db.isConnected())
    {
      if (null == selectPathLength)
      {
        selectPathLength = db
            .prepareStatement("SELECT * FROM ac_graph_distances WHERE nid_a = ? AND nid_b = ?");
      }
      selectPathLength.setLong(1, nidA);
      selectPathLength.setLong(2, nidB);

      ResultSet rs = selectPathLength.executeQuery();
      if (rs.next())
      {
        dist = rs.getDouble("dist");
      }
      rs.close();
    }

    return dist;
  }

  /**
   * Returns nid_a to (nid_b to dist). The outer map is pre-filled from getNodes, so a node with no
   * distance rows maps to an empty inner map; when disconnected both reads are skipped and the map
   * is empty.
   */
  public Map<Long, Map<Long, Double>> getAllPathLengths() throws SQLException
  {
    Map<Long, Map<Long, Double>> pathLengths = new HashMap<Long, Map<Long, Double>>();

    Vector<Node> nodes = getNodes();
    for (int i = 0; i < nodes.size(); i++)
    {
      Node n1 = nodes.get(i);
      pathLengths.put(n1.nid, new HashMap<Long, Double>());
    }

    if (db.isConnected())
    {
      if (null == selectAllPathLengths)
      {
        selectAllPathLengths = db
            .prepareStatement("SELECT * FROM ac_graph_distances");
      }

      ResultSet rs = selectAllPathLengths.executeQuery();
      while (rs.next())
      {
        long nidA = rs.getLong("nid_a");
        long nidB = rs.getLong("nid_b");
        double dist = rs.getDouble("dist");

        // Requires nid_a to be the nid of a node from getNodes, since only those keys hold inner
        // maps; a repeated pair keeps the dist of the last row read.
        pathLengths.get(nidA).put(nidB, dist);
      }
      rs.close();
    }

    return pathLengths;
  }

  /**
   * The insert names no columns, so the nine values must follow rdr's column order. True when at
   * least one row is inserted, false when disconnected; database errors propagate as SQLException.
   */
  public boolean insertRdr(Rdr rdr) throws SQLException
  {
    boolean success = false;

    if (db.isConnected())
    {
      if (null == insertRdr)
      {
        insertRdr = db
            .prepareStatement("INSERT INTO rdr VALUES (?,?,?,?,?,?,?,?,?);");
      }

      insertRdr.setInt(1, rdr.rid);
      insertRdr.setString(2, rdr.sid);
      insertRdr.setInt(3, rdr.floor);
      insertRdr.setDouble(4, rdr.lat);
      insertRdr.setDouble(5, rdr.lon);
      insertRdr.setDouble(6, rdr.alt);
      insertRdr.setInt(7, rdr.assetNum);
      insertRdr.setString(8, rdr.hostname);
      insertRdr.setInt(9, rdr.port);
      success = 0 < insertRdr.executeUpdate();
    }

    return success;

  }

  /**
   * Only changes an existing rdr_online row for rid; with no such row it returns false and inserts
   * nothing. sid, hostname and port in status are ignored.
   */
  public boolean updateRdrStatus(RdrStatus status) throws SQLException
  {
    boolean success = false;

    if (db.isConnected())
    {
      if (null == updateRdrStatus)
      {
        updateRdrStatus = db
            .prepareStatement("UPDATE rdr_online SET is_online = ?, timestamp = ? WHERE rid = ?");
      }

      updateRdrStatus.setBoolean(1, status.isOnline);
      updateRdrStatus.setLong(2, status.timestamp);
      updateRdrStatus.setInt(3, status.rid);

      success = 0 < updateRdrStatus.executeUpdate();
    }

    return success;
  }

  /**
   * Same pattern as insertRdr: nine Ant fields bound in ant's column order.
   */
  public boolean insertAnt(Ant ant) throws SQLException
  {
    boolean success = false;

    if (db.isConnected())
    {
      if (null == insertAnt)
      {
        insertAnt = db
            .prepareStatement("INSERT INTO ant VALUES (?,?,?,?,?,?,?,?,?)");
      }

      insertAnt.setInt(1, ant.aid);
      insertAnt.setString(2, ant.sid);
      insertAnt.setInt(3, ant.rid);
      insertAnt.setInt(4, ant.num);
      insertAnt.setInt(5, ant.floor);
      insertAnt.setDouble(6, ant.lat);
      insertAnt.setDouble(7, ant.lon);
      insertAnt.setDouble(8, ant.alt);
      insertAnt.setInt(9, ant.assetNum);

      success = 0 < insertAnt.executeUpdate();
    }

    return success;
  }

  /**
   * Stores one ordered pair; no existing-pair check is made here and the reverse pair is not
   * added.
   */
  public boolean insertVisibleAnt(int aAid, int nAid) throws SQLException
  {
    boolean success = false;

    if (db.isConnected())
    {
      if (null == insertVisibleAnt)
      {
        insertVisibleAnt = db
            .prepareStatement("INSERT INTO visible_ant VALUES (?,?)");
      }

      insertVisibleAnt.setInt(1, aAid);
      insertVisibleAnt.setInt(2, nAid);
      success = 0 < insertVisibleAnt.executeUpdate();
    }

    return success;
  }

  /**
   * Stores the ordered pair as given; getAdjacentAnts drops repeats when reading, and the reverse
   * direction needs its own call.
   */
  public boolean insertAdjacentAnt(int aAid, int bAid) throws SQLException
  {
    boolean success = false;

    if (db.isConnected())
    {
      if (null == insertAdjacentAnt)
      {
        insertAdjacentAnt = db
            .prepareStatement("INSERT INTO adjacent_ant VALUES (?,?)");
      }

      insertAdjacentAnt.setInt(1, aAid);
      insertAdjacentAnt.setInt(2, bAid);
      success = 0 < insertAdjacentAnt.executeUpdate();
    }

    return success;
  }

  /**
   * Stores the ordered pair only; getPathLength(nidB, nidA) will not find it, so a symmetric
   * distance needs two calls.
   */
  public boolean insertPathLength(long nidA, long nidB, double dist)
      throws SQLException
  {
    boolean success = false;

    if (db.isConnected())
    {
      if (null == insertPathLength)
      {
        insertPathLength = db
            .prepareStatement("INSERT INTO ac_graph_distances VALUES (?,?,?)");
      }

      insertPathLength.setLong(1, nidA);
      insertPathLength.setLong(2, nidB);
      insertPathLength.setDouble(3, dist);
      success = 0 < insertPathLength.executeUpdate();
    }

    return success;
  }

  /**
   * Prepares both statements on the first call whatever gateId is, then builds each row through
   * buildAnt.
   */
  protected Vector<Ant> getAnt(int gateId) throws SQLException
  {
    Vector<Ant> ants = new Vector<Ant>();

    if (db.isConnected())
    {
      if (null == selectAnt)
      {
        selectAnt = db.prepareStatement("SELECT * FROM ant");
      }

      if (null == selectGatewayAnt)
      {
        selectGatewayAnt = db
            .prepareStatement("SELECT * FROM ant WHERE rid IN (SELECT rid FROM gateway_to_rdr_config WHERE gate_id = ?)");
      }

      ResultSet rs = null;

      // a negative gate id selects all antennas
      if (0 > gateId)
      {
        rs = selectAnt.executeQuery();
      }
      else
      {
        // Any gateId of 0 or more, including 0, is bound into the gateway subquery.
        selectGatewayAnt.setInt(1, gateId);
        rs = selectGatewayAnt.executeQuery();
      }

      while (rs.next())
      {
        ants.add(buildAnt(rs));
      }
      rs.close();
    }

    return ants;
  }

  /**
   * Mirrors getAnt for rdr rows; column lng fills the lon field.
   */
  protected Vector<Rdr> getRdrs(int gateId) throws SQLException
  {
    Vector<Rdr> rdrs = new Vector<Rdr>();

    if (db.isConnected())
    {
      if (null == selectRdr)
      {
        selectRdr = db.prepareStatement("SELECT * FROM rdr");
      }

      if (null == selectGatewayRdr)
      {
        selectGatewayRdr = db
            .prepareStatement("SELECT * FROM rdr WHERE rid IN (SELECT rid FROM gateway_to_rdr_config WHERE gate_id = ?)");
      }

      ResultSet rs = null;

      // a negative gate id selects all readers
      if (0 > gateId)
      {
        rs = selectRdr.executeQuery();
      }
      else
      {
        selectGatewayRdr.setInt(1, gateId);
        rs = selectGatewayRdr.executeQuery();
      }

      while (rs.next())
      {
        rdrs.add(new Rdr(rs.getInt("rid"), rs.getString("sid"), rs
            .getInt("floor"), rs.getDouble("lat"), rs.getDouble("lng"), rs
            .getDouble("alt"), rs.getInt("asset_num"), rs.getString("hostname"), rs.getInt("port")));
      }
      rs.close();
    }

    return rdrs;
  }

  /**
   * Builds a_aid to (b_aid to true). Only true is stored, so a missing inner key means no row;
   * rows (1,2), (1,3), (1,2) give {1: {2: true, 3: true}}, the repeat landing on the same key.
   */
  protected Hashtable<Integer, Hashtable<Integer, Boolean>> getVisibleAnts()
      throws SQLException
  {
    Hashtable<Integer, Hashtable<Integer, Boolean>> ants = new Hashtable<Integer, Hashtable<Integer, Boolean>>();

    if (db.isConnected())
    {
      if (null == selectVisibleAnt)
      {
        selectVisibleAnt = db.prepareStatement("SELECT * FROM visible_ant");
      }

      ResultSet rs = selectVisibleAnt.executeQuery();

      while (rs.next())
      {
        Integer aAid = new Integer(rs.getInt("a_aid"));
        Integer bAid = new Integer(rs.getInt("b_aid"));

        if (!ants.containsKey(aAid))
        {
          ants.put(aAid, new Hashtable<Integer, Boolean>());
        }

        ants.get(aAid).put(new Integer(bAid.intValue()), new Boolean(true));
      }
      rs.close();
    }

    return ants;
  }

  /**
   * Builds a_aid to distinct b_aid values in first-seen order; rows (1,4), (1,2), (1,4) give {1:
   * [4, 2]}.
   */
  protected Hashtable<Integer, Vector<Integer>> getAdjacentAnts()
      throws SQLException
  {
    Hashtable<Integer, Vector<Integer>> ants = new Hashtable<Integer, Vector<Integer>>();

    if (db.isConnected())
    {
      if (null == selectAdjacentAnt)
      {
        selectAdjacentAnt = db.prepareStatement("SELECT * FROM adjacent_ant");
      }

      ResultSet rs = selectAdjacentAnt.executeQuery();

      while (rs.next())
      {
        Integer aAid = new Integer(rs.getInt("a_aid"));
        Integer bAid = new Integer(rs.getInt("b_aid"));

        // The first row for a key creates its list already holding that b_aid; later rows append
        // only values not yet present, found by linear search.
        if (!ants.containsKey(aAid))
        {
          ants.put(aAid, new Vector<Integer>());
          ants.get(aAid).add(bAid);
        }
        else
        {
          if (!ants.get(aAid).contains(bAid))
          {
            ants.get(aAid).add(bAid);
          }
        }
      }
      rs.close();
    }

    return ants;
  }

  /**
   * Reads the current row only, so the caller must already have advanced rs with next().
   */
  protected Ant buildAnt(ResultSet rs) throws SQLException
  {
    return new Ant(rs.getInt("aid"), rs.getString("sid"), rs.getInt("rid"), rs
        .getInt("num"), rs.getInt("floor"), rs.getDouble("lat"), rs
        .getDouble("lng"), rs.getDouble("alt"), rs.getInt("asset_num"));
  }
}
