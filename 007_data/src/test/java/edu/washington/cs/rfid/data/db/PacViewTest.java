/*
 * Feeds readings to a PacView running on its own thread and, once its output appears, reads the
 * per-person tables it filled. The expected rows show each registered reading going to its owner's
 * table and being shared with people seen near it, at the same antenna or one visible from it,
 * including through a person's belongings, while the unregistered tag appears in no table.
 */
package edu.washington.cs.rfid.data.db;

import static org.junit.Assert.*;

import edu.washington.cs.rfid.data.Entity;
import edu.washington.cs.rfid.data.EntityType;
import edu.washington.cs.rfid.data.Tag;
import edu.washington.cs.rfid.data.Tre;
import edu.washington.cs.rfid.data.db.views.PacView;

import java.util.List;

import org.junit.Test;

public class PacViewTest extends DbTestBase {

    @Test
    public void readsGoToTheOwnerAndAreSharedBetweenPeopleSeenTogether() throws Exception {
        EntityDataConnection e = new EntityDataConnectionPool(params).getConnection();
        DeploymentDataConnection d = new DeploymentDataConnectionPool(params).getConnection();
        int person = e.insertEntityType(new EntityType(-1, "person", null));
        int thing = e.insertEntityType(new EntityType(-1, "thing", null));
        String[][] owned = {{"alice", "101"}, {"bob", "201"}, {"carol", "301"}};
        for (String[] o : owned)
            e.insertTag(new Tag(Long.parseLong(o[1]), e.insertEntity(new Entity(-1, o[0], o[0], person)), 0L, 0L));
        e.insertTag(new Tag(202L, e.insertEntity(new Entity(-1, "Bag", "bob", thing)), 0L, 0L));
        // Antennas 1 and 2 are made visible to each other in both directions; antenna 3 has no
        // entry.
        d.insertVisibleAnt(1, 2);
        d.insertVisibleAnt(2, 1);

        PacView pac = new PacView(new SimpleDbConnectionPool(params).getConnection(), d, e);
        // As a daemon, the view thread never keeps the JVM alive after the test.
        pac.setDaemon(true);
        pac.start();
        pac.newTRE(new Tre(101L, 1, 1000L, 1100L, 1, 1));     // alice
        pac.newTRE(new Tre(201L, 2, 3000L, 3100L, 1, 1));     // bob, at a visible antenna in time
        pac.newTRE(new Tre(202L, 1, 3500L, 3600L, 1, 1));     // bob's bag, seen near alice too
        pac.newTRE(new Tre(999L, 1, 3600L, 3700L, 1, 1));     // unregistered tag: dropped
        pac.newTRE(new Tre(301L, 3, 100000L, 100100L, 1, 1)); // carol, long after, where no antenna is visible
        pac.newTRE(new Tre(202L, 3, 100050L, 100150L, 1, 1)); // bob's bag, next to carol

        // PacView handles readings asynchronously, so the test polls until the last person's table
        // has both rows, giving up after ten seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (sql("SELECT tid FROM pac_carol").size() < 2 && System.currentTimeMillis() < deadline)
            Thread.sleep(50);
        assertEquals(List.of(101L, 201L, 202L), sql("SELECT tid FROM pac_alice ORDER BY tid"));
        // Tag 202 lands twice in the second person's table, once per reading of the bag, and 301
        // comes in through the bag's reading beside the third person.
        assertEquals(List.of(101L, 201L, 202L, 202L, 301L), sql("SELECT tid FROM pac_bob ORDER BY tid"));
        assertEquals(List.of(202L, 301L), sql("SELECT tid FROM pac_carol ORDER BY tid"));
    }
}
