/*
 * Checks the three pool types against the per-class test database: a closed connection returns to
 * its pool and is the next one handed out, closeConnections closes the underlying database links,
 * reaper threads are daemons, and an entity connection's transaction either rolls back or commits
 * on endTransaction.
 */
package edu.washington.cs.rfid.data.db;

import static org.junit.Assert.*;

import edu.washington.cs.rfid.data.Tag;

import org.junit.Test;

public class ConnectionPoolTest extends DbTestBase {

    @Test
    public void closeHandsTheConnectionBackForReuse() throws Exception {
        SimpleDbConnectionPool simple = new SimpleDbConnectionPool(params);
        SimpleDbConnection s = simple.getConnection();
        assertTrue(s.createStatement().executeQuery("SELECT 1").next());
        assertNotSame(s, simple.getConnection()); // leased ones are not handed out twice
        s.close();
        // close releases the lease rather than closing, so the same object comes back still open.
        assertSame(s, simple.getConnection());
        assertFalse(s.isClosed());

        DeploymentDataConnectionPool deployment = new DeploymentDataConnectionPool(params);
        DeploymentDataConnection d = deployment.getConnection();
        d.close();
        assertSame(d, deployment.getConnection());

        EntityDataConnectionPool entity = new EntityDataConnectionPool(params);
        EntityDataConnection e = entity.getConnection();
        e.close();
        assertSame(e, entity.getConnection());
        assertTrue(e.isConnected());

        // closing a pool closes its database connections
        simple.closeConnections();
        deployment.closeConnections();
        entity.closeConnections();
        // The deployment and entity connections are checked through their db field, which is what
        // closeConnections closes.
        assertTrue(s.isClosed() && d.db.isClosed() && e.db.isClosed());

        // the reapers do not keep a program running
        assertTrue(simple.reaper.isDaemon() && deployment.reaper.isDaemon()
                && entity.reaper.isDaemon());
    }

    @Test
    public void transactionsCommitOrRollBack() throws Exception {
        EntityDataConnection e = new EntityDataConnectionPool(params).getConnection();
        e.startTransaction();
        e.insertTag(new Tag(1L, 0, 10L, 20L));
        e.rollback();
        // After rollback, endTransaction leaves nothing behind, so the inserted tag is gone.
        e.endTransaction();
        assertNull(e.getTag(1L));

        e.startTransaction();
        e.insertTag(new Tag(2L, 0, 10L, 20L));
        assertEquals(0, sql("SELECT tid FROM tag").size()); // not visible before the commit
        e.endTransaction();
        // Without a rollback, endTransaction commits, and the tag becomes visible on the separate
        // test connection.
        assertEquals(2L, sql("SELECT tid FROM tag").get(0));
    }
}
