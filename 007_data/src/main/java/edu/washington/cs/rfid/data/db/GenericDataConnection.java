package edu.washington.cs.rfid.data.db;

import java.sql.SQLException;

/**
 * Wraps a SimpleDbConnection and tracks whether it is leased and when. close() hands it back to
 * the pool when one is set, otherwise it closes the database.
 */
public class GenericDataConnection {
    protected GenericDataConnectionPool pool;

    protected SimpleDbConnection db;

    protected boolean debug;

    protected boolean inUse;

    protected long leaseTimestamp;

    public GenericDataConnection(SimpleDbConnection db)
            throws IllegalArgumentException {
        if (null == db) {
            throw new IllegalArgumentException(
                    "SimpleDbConnection must be non-null");
        } else
            this.db = db;
    }

    /**
     * Synchronized so two callers cannot both see inUse as false and claim the connection. When
     * the connection is already leased, returns false and keeps the old timestamp.
     */
    public synchronized boolean lease() {
        boolean success = false;

        if (inUse) {
            // already in use!
        } else {
            // Claim the connection for you.
            // Conn pool might try to grab it.
            inUse = true;
            leaseTimestamp = System.currentTimeMillis();

            // everything went fine, assume the claim is good.
            success = true;

        }

        return success;
    }

    /**
     * With no pool, the database is closed only if it still reports being connected.
     */
    public void close() throws SQLException {
        if (null != pool) {
            pool.returnConnection(this);
        } else if (db.isConnected())
            db.close();
    }

    public boolean inUse() {
        return inUse;
    }

    /**
     * Get the last time this connection was leased.
     * 
     * @return
     */
    public long getLastUse() {
        return leaseTimestamp;
    }

    /**
     * Check if db is connected. If not, try to fix it
     * 
     * @return
     */
    public boolean isConnected() {
        if (!db.isConnected()) {

        }

        return db.isConnected();
    }

    /**
     * Try to restore the connection
     * 
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public void reconnect() throws SQLException, ClassNotFoundException {
        db.reconnect();
    }

    public void startTransaction() throws SQLException {
        db.setAutoCommit(false);
    }

    public void rollback() throws SQLException {
        db.rollback();
    }

    /**
     * Commit first, then return to auto-commit so later statements each commit on their own.
     */
    public void endTransaction() throws SQLException {
        db.commit();
        db.setAutoCommit(true);
    }

    /**
     * Clears only the flag. getLastUse() still returns the time of the last lease.
     */
    protected void expireLease() {
        inUse = false;
    }
}
