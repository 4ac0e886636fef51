/*
 * Wraps one JDBC Connection built from DbParameters, with lease bookkeeping for a pool and
 * automatic reconnection. Every constructor ends in establishConnection, which picks the driver,
 * URL and port by dbParams.type. isConnected probes the link and reconnects on failure. close
 * returns the object to its pool if one was given, otherwise it closes the JDBC connection. The
 * java.sql.Connection methods forward straight to the wrapped Connection.
 */
package edu.washington.cs.rfid.data.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Properties;

public class SimpleDbConnection {
    protected static final String SQLSERVER_2000_DRIVER_STRING = "com.microsoft.jdbc.sqlserver.SQLServerDriver";

    protected static final String SQLSERVER_2005_DRIVER_STRING = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

    protected static final String SQLSERVER_2000_URL_PREFIX = "jdbc:microsoft:sqlserver://";

    protected static final String SQLSERVER_2005_URL_PREFIX = "jdbc:sqlserver://";

    /**
     * Used when dbParams.port is negative.
     */
    protected static final int SQLSERVER_DEFAULT_PORT = 1433;

    protected static final String POSTGRES_DRIVER_STRING = "org.postgresql.Driver";

    protected static final String POSTGRES_URL_PREFIX = "jdbc:postgresql://";

    protected static final int POSTGRES_DEFAULT_PORT = 5432;

    /**
     * When non-null, close() clears the lease through the pool and leaves the JDBC connection open
     * for reuse.
     */
    protected SimpleDbConnectionPool pool;

    protected Connection db = null;

    protected DbParameters dbParams;

    /**
     * Set true only after DriverManager returns a Connection, and set false only when a reconnect
     * inside isConnected throws.
     */
    protected boolean connected = false;

    protected boolean autoReconnect = true;

    /**
     * Set by lease and cleared by expireLease. The pool's reaper reads it together with
     * leaseTimestamp, the millisecond time of the last successful lease.
     */
    protected boolean inUse;

    protected long leaseTimestamp;

    /**
     * Constructor for a Postgres connection on the default port.
     * 
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public SimpleDbConnection(String hostname, String dbname, String username,
            char[] pw) throws SQLException, ClassNotFoundException {
        // Type 2 selects Postgres in establishConnection.
        this(new DbParameters(2, hostname,
                POSTGRES_DEFAULT_PORT, dbname, username, pw));
    }

    /**
     * Constructor with DbParameters
     * 
     * @param params
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public SimpleDbConnection(DbParameters params) throws SQLException,
            ClassNotFoundException {
        dbParams = params;

        // Connects at once, so a missing driver or unreachable host surfaces as an exception from
        // the constructor.
        establishConnection();
    }

    public SimpleDbConnection(DbParameters params, SimpleDbConnectionPool pool)
            throws SQLException, ClassNotFoundException {
        dbParams = params;
        this.pool = pool;

        establishConnection();
    }

    /**
     * Synchronized so two threads scanning the pool cannot both claim this object. An already
     * leased object returns false and keeps its old timestamp.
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
     * Check if db is connected. If not, try to fix it
     * 
     * @return
     */
    public boolean isConnected() {
        boolean success = true;

        try {
            // getMetaData serves as a liveness probe. If it throws and autoReconnect is on,
            // reconnect is tried, and a failed reconnect sets connected to false. With
            // autoReconnect off, a failed probe leaves connected unchanged.
            db.getMetaData();
        } catch (SQLException e) {
            if (autoReconnect) {
                try {
                    reconnect();
                } catch (Exception ex) {
                    connected = false;
                }
            }
        }

        return connected;
    }

    /**
     * Try to restore the connection
     * 
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public void reconnect() throws SQLException, ClassNotFoundException {
        try {
            // Errors while closing the old Connection are ignored, because establishConnection
            // replaces db either way.
            if (null != db)
                db.close();
        } catch (SQLException e) {
            // This is okay. The connection will be closed.
        }

        establishConnection();
    }

    public void close() throws SQLException {
        if (null != pool) {
            // Only the lease is cleared here; the JDBC connection stays open.
            pool.returnConnection(this);
        } else if (connected)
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

    // java.sql.Connection methods

    public Statement createStatement() throws SQLException {
        // These forwards use db as it stands; they neither check connected nor reconnect first.
        return db.createStatement();
    }

    public PreparedStatement prepareStatement(String sqlQuery)
            throws SQLException {
        return db.prepareStatement(sqlQuery);
    }

    public PreparedStatement prepareStatement(String sql, int autoGen)
            throws SQLException {
        return db.prepareStatement(sql, autoGen);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return db.prepareCall(sql);
    }

    public String nativeSQL(String sql) throws SQLException {
        return db.nativeSQL(sql);
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        db.setAutoCommit(autoCommit);
    }

    public void commit() throws SQLException {
        db.commit();
    }

    public void rollback() throws SQLException {
        db.rollback();
    }

    public boolean isClosed() throws SQLException {
        return db.isClosed();
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return db.getMetaData();
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        db.setReadOnly(readOnly);
    }

    public boolean isReadOnly() throws SQLException {
        return db.isReadOnly();
    }

    public void setCatalog(String catalog) throws SQLException {
        db.setCatalog(catalog);
    }

    public String getCatalog() throws SQLException {
        return db.getCatalog();
    }

    public void setTransactionIsolation(int level) throws SQLException {
        db.setTransactionIsolation(level);
    }

    public int getTransactionIsolation() throws SQLException {
        return db.getTransactionIsolation();
    }

    public SQLWarning getWarnings() throws SQLException {
        return db.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        db.clearWarnings();
    }

    /**
     * Does the work of actually establishing the db connection.
     * Type 2 is Postgres, type 1 is SQL Server 2005.
     * 
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    protected void establishConnection() throws SQLException,
            ClassNotFoundException {
        String urlPrefix = null;
        int port = -1;
        String selectMethod = "";

        // A negative dbParams.port falls back to the driver's default. For example, -1 becomes
        // 5432 for type 2 and 1433 for type 1.
        if (2 == dbParams.type) {
            Class.forName(POSTGRES_DRIVER_STRING);
            urlPrefix = POSTGRES_URL_PREFIX;
            port = (dbParams.port < 0) ? POSTGRES_DEFAULT_PORT : dbParams.port;
        } else if (1 == dbParams.type) {
            Class.forName(SQLSERVER_2005_DRIVER_STRING);
            urlPrefix = SQLSERVER_2005_URL_PREFIX;
            port = (dbParams.port < 0) ? SQLSERVER_DEFAULT_PORT : dbParams.port;
            // Appended only for SQL Server, where it becomes part of the semicolon-separated URL
            // properties.
            selectMethod = ";SelectMethod=cursor";
        }

        String url = urlPrefix + dbParams.hostName + ":" + port
                + selectMethod + ";databaseName=" + dbParams.dbName + ";";
        // PostgreSQL takes the database name as the URL's path.
        if (2 == dbParams.type)
            url = urlPrefix + dbParams.hostName + ":" + port + "/" + dbParams.dbName;

        Properties props = new Properties();
        props.setProperty("user", dbParams.userName);
        // Properties holds Strings, so the char[] password is turned into a String here.
        props.setProperty("password", new String(dbParams.pw));

        db = DriverManager.getConnection(url, props);
        // Reached only if getConnection did not throw, so connected is true only for a live
        // result.
        connected = true;
    }

    /**
     * Called by the pool's returnConnection. It does not touch the JDBC connection or
     * leaseTimestamp.
     */
    protected void expireLease() {
        inUse = false;
    }

    /**
     * Gives package code the raw Connection, which the pool's closeConnections closes directly.
     */
    protected Connection getConnection() {
        return db;
    }
}
