/*
 * Tests the deployment connection against the per-class database, each test opening a fresh pooled
 * connection. writes inserts a reader, an antenna and the link tables and reads them back field by
 * field; lookups seeds several readers and antennas, partly through direct SQL, and checks the
 * vector and table views, including filtering by gateway and merging of repeated links;
 * floorFromAltitude checks how getNodes turns altitude into a floor number.
 */
package edu.washington.cs.rfid.data.db;

import static org.junit.Assert.*;

import edu.washington.cs.rfid.data.Ant;
import edu.washington.cs.rfid.data.Node;
import edu.washington.cs.rfid.data.Rdr;
import edu.washington.cs.rfid.data.RdrStatus;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class DeploymentDataTest extends DbTestBase {
    DeploymentDataConnection d;

    @Before
    public void connect() throws Exception {
        d = new DeploymentDataConnectionPool(params).getConnection();
    }

    @Test
    public void writes() throws Exception {
        // Argument order, as the read-back below confirms: id, site, floor, lat, lon, alt, asset
        // number, hostname, port.
        assertTrue(d.insertRdr(new Rdr(1, "CSE 101", 2, 47.6, -122.3, 5.5, 77, "rdr1.local", 5084)));
        assertTrue(d.insertAnt(new Ant(10, "CSE 102", 1, 3, 2, 47.61, -122.31, 5.5, 78)));
        assertTrue(d.insertVisibleAnt(10, 11));
        assertTrue(d.insertAdjacentAnt(10, 12));
        assertTrue(d.insertPathLength(1L, 2L, 7.5));
        RdrStatus online = new RdrStatus(1, null, null, 0, true, 123L);
        assertFalse(d.updateRdrStatus(online)); // no status row for the reader yet
        sql("INSERT INTO rdr_online VALUES (1, false, 0)");
        // Once a row exists the update succeeds; the read-back takes the online flag and timestamp
        // from the status and the hostname from the reader.
        assertTrue(d.updateRdrStatus(online));

        Rdr r = d.getRdrVector().get(0);
        assertEquals("CSE 101 2 47.6 -122.3 5.5 77 rdr1.local 5084", r.sid + " " + r.floor + " "
                + r.lat + " " + r.lon + " " + r.alt + " " + r.assetNum + " " + r.hostname + " " + r.port);
        Ant a = d.getAntByAid(10);
        assertEquals("CSE 102 1 3 2 47.61 -122.31 5.5 78", a.sid + " " + a.rid + " " + a.num + " "
                + a.floor + " " + a.lat + " " + a.lon + " " + a.alt + " " + a.assetNum);
        RdrStatus s = d.getRdrStatusVector().get(0);
        assertEquals("rdr1.local true 123", s.hostname + " " + s.isOnline + " " + s.timestamp);
    }

    @Test
    public void lookups() throws Exception {
        d.insertRdr(new Rdr(1, "CSE 101", 1, 0, 0, 0, 0, "r1", 1));
        d.insertRdr(new Rdr(2, "CSE 201", 2, 0, 0, 5, 0, "r2", 1));
        d.insertAnt(new Ant(10, "CSE 101", 1, 1, 1, 0, 0, 0, 0));
        d.insertAnt(new Ant(11, "CSE 102", 1, 2, 1, 0, 0, 0, 0));
        d.insertAnt(new Ant(20, "CSE 201", 2, 1, 2, 0, 0, 5, 0));
        // Each link to 11 is inserted twice and to 20 once; both maps below hold 11 a single time.
        for (int b : new int[] {11, 11, 20}) {
            d.insertVisibleAnt(10, b);
            d.insertAdjacentAnt(10, b);
        }
        d.insertPathLength(1L, 2L, 3.5);
        sql("INSERT INTO gateway_to_rdr_config VALUES (7, 2)");
        sql("INSERT INTO rdr_online VALUES (1, true, 5), (2, false, 6)");
        sql("INSERT INTO ac_graph_nodes VALUES (1, 0, 0, 0, 'a'), (2, 0, 0, 5, 'b')");
        sql("INSERT INTO ac_graph_edges VALUES (1, 2)");

        assertEquals(2, d.getRdrVector().size());
        Vector<Rdr> gate = d.getGatewayToRdrConfigVector(7);
        assertEquals(1, gate.size());
        assertEquals(2, gate.get(0).rid);
        // Gateway 0 has no config row, giving an empty vector rather than null.
        assertTrue(d.getGatewayToRdrConfigVector(0).isEmpty());
        for (RdrStatus s : d.getRdrStatusVector())
            assertEquals(s.rid == 1, s.isOnline);

        assertEquals(3, d.getAntVector().size());
        assertEquals("CSE 102", d.getAntByAid(11).sid);
        assertNull(d.getAntByAid(99));
        // With -1 every antenna is grouped by its reader id; with 7 only readers of gateway 7,
        // here reader 2, appear.
        Hashtable<Integer, Vector<Ant>> byRdr = d.getAntHashtable(-1);
        assertEquals(2, byRdr.get(1).size());
        assertEquals(20, byRdr.get(2).get(0).aid);
        assertEquals(Set.of(2), d.getAntHashtable(7).keySet());
        assertEquals(Set.of(11, 20), d.getVisibleAntHashtable().get(10).keySet());
        assertEquals(List.of(11, 20), d.getAdjacentAntHashtable().get(10));

        assertEquals(2, d.getNodes().size());
        assertEquals("[( 1 , 2 )]", d.getEdges().toString());
        assertEquals(3.5, d.getPathLength(1L, 2L), 0);
        assertEquals(-1, d.getPathLength(2L, 1L), 0); // stored for the ordered pair only
        assertEquals(Map.of(2L, 3.5), d.getAllPathLengths().get(1L));
        // A node with no stored outgoing path still gets an empty map.
        assertTrue(d.getAllPathLengths().get(2L).isEmpty());
    }

    @Test
    public void floorFromAltitude() throws Exception {
        // Worked cases: altitudes 0 and 4 give floor 1, 5.7 gives 2, 9, 13, 17 and 21 give 3 to 6,
        // and 30 gives 1.
        double[] alts = {0, 5.7, 9, 13, 17, 21, 4, 30};
        int[] floors = {1, 2, 3, 4, 5, 6, 1, 1};
        for (int i = 0; i < alts.length; i++)
            sql("INSERT INTO ac_graph_nodes VALUES (?, 0, 0, ?, 's')", i, alts[i]);
        Vector<Node> nodes = d.getNodes();
        assertEquals(alts.length, nodes.size());
        for (Node n : nodes) {
            // Node ids were inserted as array indexes, so they index the expected arrays.
            assertEquals(floors[(int) n.nid], n.floor);
            assertEquals(alts[(int) n.nid], n.alt, 0); // the node keeps the exact altitude
        }
    }
}
