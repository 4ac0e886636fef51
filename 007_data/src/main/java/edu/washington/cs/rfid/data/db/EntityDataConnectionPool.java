/*
 * Hands out EntityDataConnection objects built from one DbParameters set: getConnection returns
 * the first listed connection whose lease() succeeds, otherwise opens a new SimpleDbConnection,
 * leases it and appends it. The constructor starts a ConnectionReaper given this pool.
 * reapConnections and closeConnections loop over a copy of the list so removeConnection can edit
 * the original mid-loop, and every method synchronizes on the pool.
 */
package edu.washington.cs.rfid.data.db;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * a pool of dataconnections to apply transactions to...
 **/
public class EntityDataConnectionPool extends GenericDataConnectionPool
{
  protected Vector<EntityDataConnection> connections = new Vector<EntityDataConnection>();
  
  /**
   * create pool from db parameters
   * @param dbParams parameters for connecting to a database
   */
  public EntityDataConnectionPool(DbParameters dbParams)
  {
    this.dbParams = dbParams;
    reaper = new ConnectionReaper(this);
    reaper.start();
  }
  
  /**
   * A connection is removed only when still leased, last used before now minus 60000 ms and no
   * longer connected; removal leaves it open.
   */
  public synchronized void reapConnections()
  { 
    long stale = System.currentTimeMillis() - 60000L;
    Enumeration connlist = new Vector<EntityDataConnection>(connections).elements();

    while((connlist != null) && (connlist.hasMoreElements()))
    {
      EntityDataConnection conn = (EntityDataConnection) connlist.nextElement();

      if(conn.inUse() && (stale > conn.getLastUse()) && !conn.isConnected())
      {
        removeConnection(conn);
      }
    }
    
  }
  
  /**
   * Empties the pool by calling removeConnection on each entry of a copied list, and closes each
   * database connection.
   */
  public synchronized void closeConnections() throws SQLException
  {
    Enumeration connlist = new Vector<EntityDataConnection>(connections).elements();

    while((connlist != null) && (connlist.hasMoreElements()))
    {
      EntityDataConnection conn = (EntityDataConnection) connlist.nextElement();

      removeConnection(conn);
      // Close runs after removal, so if it throws, this connection is already gone while later
      // ones remain listed.
      conn.db.close();
    }
  }

  /**
   * A new connection gets pool set to this and is leased before being added, so the caller
   * receives it already leased.
   */
  public synchronized EntityDataConnection getConnection() throws SQLException,
      ClassNotFoundException
  {
    EntityDataConnection c = null;
    for(int i = 0; i < connections.size(); i++)
    {
      c = connections.elementAt(i);
      if(c.lease())
      {
        return c;
      }
    }

    c = new EntityDataConnection(new SimpleDbConnection(dbParams));
    c.pool = this;
    c.lease();

    connections.addElement(c);

    return c;
  }

  protected synchronized void removeConnection(EntityDataConnection conn)
  {
    connections.removeElement(conn);
  }
}
