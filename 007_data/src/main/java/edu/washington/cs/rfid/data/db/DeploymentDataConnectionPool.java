/*
 * Pools DeploymentDataConnection objects built from one DbParameters set. getConnection hands out
 * the first listed connection whose lease() succeeds, otherwise opens a new SimpleDbConnection,
 * leases it and appends it. The constructor starts a ConnectionReaper given this pool;
 * reapConnections prunes the list and closeConnections empties it, and all these methods
 * synchronize on the pool so they never interleave.
 */
package edu.washington.cs.rfid.data.db;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class DeploymentDataConnectionPool extends GenericDataConnectionPool
{
  protected Vector<DeploymentDataConnection> connections = new Vector<DeploymentDataConnection>();
  
  public DeploymentDataConnectionPool(DbParameters dbParams)
  {
    this.dbParams = dbParams;
    reaper = new ConnectionReaper(this);
    reaper.start();
  }
  
  /**
   * Drops a connection only if leased, last used over 60 s ago and no longer connected; at 100000
   * ms the cutoff is 40000, so lastUse 30000 qualifies. Removal does not close it.
   */
  public synchronized void reapConnections()
  { 
    long stale = System.currentTimeMillis() - 60000L;
    Enumeration connlist = new Vector<DeploymentDataConnection>(connections).elements();

    while((connlist != null) && (connlist.hasMoreElements()))
    {
      DeploymentDataConnection conn = (DeploymentDataConnection) connlist.nextElement();

      if(conn.inUse() && (stale > conn.getLastUse()) && !conn.isConnected())
      {
        removeConnection(conn);
      }
    }
    
  }
  
  /**
   * Removes every connection from the list through removeConnection, iterating over a copy, and
   * closes its database connection.
   */
  public synchronized void closeConnections() throws SQLException
  {
    Enumeration connlist = new Vector<DeploymentDataConnection>(connections).elements();

    while((connlist != null) && (connlist.hasMoreElements()))
    {
      DeploymentDataConnection conn = (DeploymentDataConnection) connlist.nextElement();

      removeConnection(conn);
      // Removal comes before close, so if close throws, later connections stay listed.
      conn.db.close();
    }
  }

  public synchronized DeploymentDataConnection getConnection() throws SQLException,
      ClassNotFoundException
  {
    DeploymentDataConnection c = null;
    for(int i = 0; i < connections.size(); i++)
    {
      c = connections.elementAt(i);
      if(c.lease())
      {
        return c;
      }
    }

    c = new DeploymentDataConnection(new SimpleDbConnection(dbParams));
    c.pool = this;
    c.lease();

    connections.addElement(c);

    return c;
  }

  protected synchronized void removeConnection(DeploymentDataConnection conn)
  {
    connections.removeElement(conn);
  }
}
