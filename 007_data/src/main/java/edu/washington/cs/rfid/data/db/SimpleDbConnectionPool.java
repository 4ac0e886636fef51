package edu.washington.cs.rfid.data.db;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Creates connections on demand and keeps them for reuse. Returning a connection only clears its
 * lease.
 */
public class SimpleDbConnectionPool {
    protected static final long REAP_TIMEOUT = 60000;

    protected static final int POOL_SIZE = 20;

    protected Vector<SimpleDbConnection> connections = new Vector<SimpleDbConnection>();

    protected DbParameters dbParams;

    protected ConnectionReaper reaper;

    /**
     * Thread to reap stale connections every REAP_DELAY milliseconds
     */
    class ConnectionReaper extends Thread {
        protected static final long REAP_DELAY = 300000;

        protected SimpleDbConnectionPool pool;

        public ConnectionReaper(SimpleDbConnectionPool p) {
            pool = p;
            setDaemon(true);
        }

        public void run() {
            while (true) {
                try {
                    Thread.sleep(REAP_DELAY);
                } catch (InterruptedException e) {
                }

                pool.reapConnections();
            }
        }
    }

    /**
     * The reaper is a daemon thread, so a pool does not keep the JVM running.
     */
    public SimpleDbConnectionPool(DbParameters dbParams) {
        super();
        this.dbParams = dbParams;

        reaper = new ConnectionReaper(this);
        reaper.start();
    }

    /**
     * Clear out stale connections.
     */
    public synchronized void reapConnections() {
        // Leases older than 60000 ms count as stale. For example, at now = 1,000,000 the cutoff is
        // 940,000, so a lease taken at 930,000 is stale.
        long stale = System.currentTimeMillis() - REAP_TIMEOUT;
        // Enumerate a copy so removals do not skip elements.
        Enumeration connlist = new Vector<SimpleDbConnection>(connections).elements();

        while ((connlist != null) && (connlist.hasMoreElements())) {
            SimpleDbConnection conn = (SimpleDbConnection) connlist.nextElement();

            // A connection is dropped only if it is leased, its lease is stale and isConnected()
            // fails. isConnected() may reconnect first, so a reachable connection survives.
            if ((conn.inUse()) && (stale > conn.getLastUse())
                    && !conn.isConnected()) {
                removeConnection(conn);
            }
        }
    }

    /**
     * Remove all connections from the pool and close them.
     */
    public synchronized void closeConnections() throws SQLException {
        // Enumerate a copy so removals do not skip elements.
        Enumeration connlist = new Vector<SimpleDbConnection>(connections).elements();

        while ((connlist != null) && (connlist.hasMoreElements())) {
            SimpleDbConnection conn = (SimpleDbConnection) connlist.nextElement();

            removeConnection(conn);
            conn.getConnection().close();
        }
    }

    /**
     * Hands out the first connection, in list order, that accepts a lease. If none does, a new one
     * is built. When that constructor throws, nothing is added to the pool.
     */
    public synchronized SimpleDbConnection getConnection() throws SQLException,
            ClassNotFoundException {
        SimpleDbConnection c = null;

        for (int i = 0; i < connections.size(); i++) {
            c = connections.elementAt(i);
            if (c.lease()) {
                return c;
            }
        }

        /**
         * if we make it here we should create a connection
         */
        c = new SimpleDbConnection(dbParams, this);

        // The new connection is leased before it is added, so the next getConnection call skips
        // it.
        c.lease();
        connections.addElement(c);
        return c; // return the connection
    }

    public synchronized void returnConnection(SimpleDbConnection conn) {
        conn.expireLease();
    }

    /**
     * removeElement removes the first matching element only.
     */
    protected synchronized void removeConnection(SimpleDbConnection conn) {
        connections.removeElement(conn);
    }
}
