/*
 * Base for pools of GenericDataConnection objects. A daemon ConnectionReaper calls the pool's
 * reapConnections every REAP_DELAY (300000 ms). returnConnection hands a connection back by
 * clearing its lease. Both pool methods synchronize on the pool.
 */
package edu.washington.cs.rfid.data.db;

public abstract class GenericDataConnectionPool {
    protected static final long REAP_TIMEOUT = 60000;

    protected static final int POOL_SIZE = 20;

    protected DbParameters dbParams;

    protected ConnectionReaper reaper;

    /**
     * Thread to reap stale connections every REAP_DELAY milliseconds
     */
    public class ConnectionReaper extends Thread {
        protected static final long REAP_DELAY = 300000;

        protected GenericDataConnectionPool pool;

        public ConnectionReaper(GenericDataConnectionPool p) {
            pool = p;
            // Being a daemon, a running reaper does not keep the JVM alive.
            setDaemon(true);
        }

        public void run() {
            while (true) {
                try {
                    // An interrupt is swallowed, so it only makes the next reapConnections call
                    // come early; the loop never ends.
                    Thread.sleep(REAP_DELAY);
                } catch (InterruptedException e) {
                }

                pool.reapConnections();
            }
        }
    }

    /**
     * Clear out stale connections.
     */
    public synchronized void reapConnections() {

    }

    public synchronized void returnConnection(GenericDataConnection conn) {
        conn.expireLease();
    }
}
