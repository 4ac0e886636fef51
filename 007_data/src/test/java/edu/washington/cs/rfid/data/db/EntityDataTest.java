/*
 * Tests the entity connection's registry, update and reading-window queries on the per-class
 * database. register builds a fixed set of two types, three entities and four tags, one belonging
 * to no entity; the tests then check id assignment, lookups by owner and type, deletes that reach
 * related rows, partial updates that keep stored fields, read windows, the last-seen table, and
 * the differing bound rules of window reads and deletes.
 */
package edu.washington.cs.rfid.data.db;

import static org.junit.Assert.*;

import edu.washington.cs.rfid.data.Entity;
import edu.washington.cs.rfid.data.EntityAtLocation;
import edu.washington.cs.rfid.data.EntityType;
import edu.washington.cs.rfid.data.Tag;
import edu.washington.cs.rfid.data.Tre;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class EntityDataTest extends DbTestBase {
    EntityDataConnection e;

    int person, thing, alice, keys, bob;

    @Before
    public void connect() throws Exception {
        e = new EntityDataConnectionPool(params).getConnection();
    }

    /** alice (a person) owns her own tag 101 and her keys' tag 102; bob's tag is 201. */
    void register() throws Exception {
        // Ids come from the insert calls; the -1 passed in is not used as the id.
        person = e.insertEntityType(new EntityType(-1, "person", "p.png"));
        thing = e.insertEntityType(new EntityType(-1, "thing", null));
        alice = e.insertEntity(new Entity(-1, "Alice", "alice", person, "a.png"));
        keys = e.insertEntity(new Entity(-1, "Keys", "alice", thing));
        bob = e.insertEntity(new Entity(-1, "Bob", "bob", person));
        assertTrue(e.insertTag(new Tag(101L, alice, 0L, 0L)) && e.insertTag(new Tag(102L, keys, 0L, 0L))
                && e.insertTag(new Tag(201L, bob, 0L, 0L)) && e.insertTag(new Tag(900L, 0, 0L, 0L)));
    }

    @Test
    public void entityAndTagRegistry() throws Exception {
        register();
        // Entity types are numbered from 0 and entities from 1.
        assertEquals(List.of(0, 1), List.of(person, thing));
        assertEquals(List.of(1, 2, 3), List.of(alice, keys, bob)); // 0 stands for "no entity"
        Entity a = e.getEntity(alice);
        assertEquals("Alice alice 0 a.png", a.name + " " + a.owner + " " + a.typeId + " " + a.imgUrl);
        assertEquals(2, e.getEntityList("alice").size());
        assertEquals(Set.of(1, 2, 3), e.getEntityTable().keySet());
        assertTrue(e.updateEntityTypeMetadata(new EntityType(thing, "object", "o.png")));
        assertEquals(List.of("object"), sql("SELECT name FROM entity_type WHERE type_id = ?", thing));
        assertEquals(2, e.getEntityTypeList().size());

        assertEquals(3, e.getRegisteredTagList().size()); // tag 900 belongs to no entity
        assertEquals(Set.of(101L, 102L, 201L), e.getRegisteredTagTable().keySet());
        assertEquals(Set.of(101L, 201L), e.getTagTableByType("person").keySet());
        // Type lookups go through the tag's entity, so after the rename the second type is found
        // by its new name.
        assertEquals(102L, e.getTagListByType("object").get(0).tid);
        assertEquals(102L, e.getTags(keys).get(0).tid);

        e.insertTre(new Tre(101L, 10, 5L, 6L, 1, 1));
        sql("INSERT INTO compressed_tre VALUES (101, 10, 5, 6, 1, 1)");
        // Deleting a tag also removes its rows in tre and compressed_tre, so the count sum below
        // is zero; a second delete finds nothing and returns false.
        assertTrue(e.deleteTag(101L));
        assertNull(e.getTag(101L));
        assertEquals(List.of(0L), sql("SELECT (SELECT count(*) FROM tre) + (SELECT count(*) FROM compressed_tre)"));
        assertFalse(e.deleteTag(101L));
        assertTrue(e.deleteEntity(bob));
        assertNull(e.getEntity(bob));
    }

    @Test
    public void updateKeepsStoredValuesForUnsetFields() throws Exception {
        e.insertTag(new Tag(5L, 3, 100L, 500L));
        // -1 marks an unset field: the update writes only the new start 200, keeps the stored
        // entity 3 and end 500, and fills those into the passed Tag as well.
        Tag t = new Tag(5L, -1, 200L, -1L);
        assertTrue(e.updateTag(t));
        Tag stored = e.getTag(5L);
        assertEquals("3 200 500", t.eid + " " + t.startTime + " " + t.endTime);
        assertEquals("3 200 500", stored.eid + " " + stored.startTime + " " + stored.endTime);
        // Updating a tag that is not stored returns false.
        assertFalse(e.updateTag(new Tag(6L, 1, 1L, 1L)));

        int eid = e.insertEntity(new Entity(-1, "Alice", "alice", 4, "a.png"));
        // null and -1 leave name, owner and type as stored; only the image changes.
        assertTrue(e.updateEntity(new Entity(eid, null, null, -1, "b.png")));
        Entity en = e.getEntity(eid);
        assertEquals("Alice alice 4 b.png", en.name + " " + en.owner + " " + en.typeId + " " + en.imgUrl);
        assertFalse(e.updateEntity(new Entity(99, "x", "y", 1)));
    }

    @Test
    public void tagReadsInAWindow() throws Exception {
        register();
        sql("INSERT INTO ant VALUES (10, 'CSE 101', 1, 1, 1, 47.5, -122.5, 0, 0)");
        // Three readings overlap the 500 to 3000 window; the fourth, at 9000, lies outside it.
        e.insertTre(new Tre(101L, 10, 1000L, 2000L, 4, 120));
        e.insertTre(new Tre(102L, 10, 1500L, 2500L, 2, 50));
        e.insertTre(new Tre(201L, 10, 1200L, 1800L, 1, 10));
        e.insertTre(new Tre(101L, 10, 9000L, 9500L, 1, 1));

        assertEquals(3, e.getTresByWindow(500L, 3000L).size());
        assertEquals("[( 101 , 10 , 1000 , 2000 , 4 , 120 )]",
                e.getTresByWindowByTagID(500L, 3000L, 101L).getTREs().toString());
        // Owner lookups go through entities, so both entities of that owner appear, keyed by
        // entity id.
        assertEquals(Set.of(alice, keys), e.getTREsByWindowByOwner(500L, 3000L, "alice").objectBundleTable.keySet());
        assertEquals(Set.of(101L), e.getTREsByWindowByEntityID(0L, 10000L, alice).tagBundleTable.keySet());
        Vector<EntityAtLocation> at = e.getEntityAtLocByTimeAndOwner(500L, 3000L, "alice");
        assertEquals(2, at.size());
        EntityAtLocation l = at.get(0).tid == 101L ? at.get(0) : at.get(1);
        assertEquals("Alice a.png 10 CSE 101 47.5 -122.5", l.name + " " + l.imgUrl + " " + l.aid + " "
                + l.loc + " " + l.lat + " " + l.lng);
        assertEquals(new Date(1L), l.startTime); // microseconds to milliseconds

        assertTrue(e.insertLastSeenTre(new Tre(101L, 10, 1000L, 2000L, 4, 120)));
        assertTrue(e.insertLastSeenTre(new Tre(101L, 10, 9000L, 9500L, 1, 1))); // replaces the row
        assertTrue(e.insertLastSeenTre(new Tre(102L, 11, 3000L, 3100L, 1, 1)));
        // Tag 777 has no tag row, so it is the one reported unregistered at antenna 10.
        assertTrue(e.insertLastSeenTre(new Tre(777L, 10, 100L, 200L, 1, 1)));
        assertEquals(9000L, e.getMostRecentTRE(101L).startTime);
        // The entity's most recent reading is the last-seen row of its tag 102, at antenna 11.
        assertEquals(11, e.getMostRecentTREByEntityID(keys).antennaID);
        Vector<Tre> unregistered = e.getUnregisteredTags(10, 0L, 10000L);
        assertEquals(1, unregistered.size());
        assertEquals(777L, unregistered.get(0).tagID);

        // Removes the one reading of tag 101 inside the window, leaving its 9000 reading.
        assertEquals(1, e.deleteTreRange(101L, 500L, 3000L));
        // Scoped to antenna 11 nothing matches, since tag 102's tre row is at antenna 10.
        assertEquals(0, e.deleteTreRange(102L, 11, 0L, 3000L));
        assertEquals(1, e.deleteTreRange(102L, 10, 0L, 3000L));
        // Deletes by the owner's tags, removing the one reading of tag 201, so only tag 101's 9000
        // reading remains.
        assertEquals(1, e.deleteTreRangeByOwner("bob", 0L, 3000L));
        assertEquals(1, e.getTresByWindow(0L, 10000L).size());
    }

    @Test
    public void windowBoundsAreExclusiveForReadsAndInclusiveForDeletes() throws Exception {
        e.insertTre(new Tre(1L, 10, 100L, 200L, 1, 1));
        // A reading from 100 to 200 is missed by windows sharing either bound, 100 to 200 and 100
        // to 201, and found only with both bounds strictly outside, 99 to 201, while a delete with
        // the exact bounds removes it.
        assertTrue(e.getTresByWindow(100L, 200L).isEmpty());
        assertTrue(e.getTresByWindow(100L, 201L).isEmpty());
        assertEquals(1, e.getTresByWindow(99L, 201L).size());
        assertEquals(1, e.deleteTreRange(1L, 100L, 200L));
    }
}
