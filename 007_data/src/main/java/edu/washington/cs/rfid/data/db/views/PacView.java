package edu.washington.cs.rfid.data.db.views;

import edu.washington.cs.rfid.data.Entity;
import edu.washington.cs.rfid.data.Tag;
import edu.washington.cs.rfid.data.Tre;
import edu.washington.cs.rfid.data.db.DeploymentDataConnection;
import edu.washington.cs.rfid.data.db.EntityDataConnection;
import edu.washington.cs.rfid.data.db.SimpleDbConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Consumes TREs from a queue and writes each one to its owner's pac_ table. When sightings are
 * mutually visible, it also writes each TRE to the other tag's owner table.
 */
public class PacView extends Thread {
    /**
     * Compared with Tre.startTime differences, so it uses the same units as startTime.
     */
    private static final long DEFAULT_MAX_RELATIVE_AGE = 300000000;

    private static final long DEFAULT_WINDOW_LEN = 5000;

    /**
     * Added to System.currentTimeMillis(), so 60000000 ms is about 16.7 hours between cleanings.
     */
    private static final long DEFAULT_CLEANING_TIMEOUT = 60000000;

    /**
     * The halt flag and the cleaning deadline are checked at least every 50 ms, even with an empty
     * queue.
     */
    private static final int POLLING_TIMEOUT = 50;

    private boolean haltMaterialization = false;

    private boolean initDone = false;

    private BlockingQueue<Tre> treQueue = new LinkedBlockingQueue<Tre>();

    private SimpleDbConnection simpleDB;

    private DeploymentDataConnection deploymentDB;

    private EntityDataConnection entityDB;

    private Vector<PacTre> pacBuffer;

    private long maxRelativeAge;

    private long windowLen;

    private long cleaningTimeout;

    private Hashtable<Integer, Hashtable<Integer, Boolean>> visibleAntennas;

    private Hashtable<Long, Tag> registeredTags;

    private Hashtable<Long, Tag> personTags;

    private Hashtable<Integer, Entity> entityMapping;

    private Hashtable<String, PreparedStatement> pacInsertTreMap;

    /**
     * sentTo records which owners' tables already hold this TRE, so each TRE reaches a given owner
     * at most once.
     */
    class PacTre {
        public Tre tre;

        public boolean isPerson;

        public String owner;

        public Hashtable<String, Boolean> sentTo;

        public PacTre(Tre tre, boolean isPerson, String owner) {
            this.tre = tre;
            this.isPerson = isPerson;
            this.owner = owner;

            sentTo = new Hashtable<String, Boolean>();
        }

        public String toString() {
            return "PacTre: \n\t(" + tre + ")\n\tPerson: " + isPerson
                    + "\n\tOwner: " + owner;
        }
    }

    public PacView(SimpleDbConnection simpleDB,
            DeploymentDataConnection deploymentDB, EntityDataConnection entityDB) {
        this(simpleDB, deploymentDB, entityDB, DEFAULT_MAX_RELATIVE_AGE,
                DEFAULT_WINDOW_LEN, DEFAULT_CLEANING_TIMEOUT);
    }

    public PacView(SimpleDbConnection simpleDB,
            DeploymentDataConnection deploymentDB,
            EntityDataConnection entityDB, long maxRelativeAge, long windowLen,
            long cleaningTimeout) {
        this.simpleDB = simpleDB;
        this.deploymentDB = deploymentDB;
        this.entityDB = entityDB;
        this.maxRelativeAge = maxRelativeAge;
        this.windowLen = windowLen;
        this.cleaningTimeout = cleaningTimeout;

        pacBuffer = new Vector<PacTre>();

        visibleAntennas = null;
        registeredTags = null;
        personTags = null;
        entityMapping = null;
        pacInsertTreMap = null;
    }

    /**
     * @return Whether or not the initialization succeeded.
     */
    private boolean init() {
        // Loads all lookup tables and prepares one INSERT per person-tag owner. For owner "x" the
        // table is pac_x.
        boolean success = false;

        try {
            visibleAntennas = deploymentDB.getVisibleAntHashtable();

            // All the tags we currently know about.
            // Tags that need registration.
            registeredTags = entityDB.getRegisteredTagTable();

            // Tags attached to people. Used to decide if a tag is a person.
            personTags = entityDB.getTagTableByType("person");

            // The entityId->Entity map.
            // Used to translate tre.tagId -> Entity -> DNS_username.
            entityMapping = entityDB.getEntityTable();

            // The username_pac insert prepared statements.
            pacInsertTreMap = new Hashtable<String, PreparedStatement>();
            Vector<Tag> personList = entityDB.getTagListByType("person");
            Tag t;
            String owner;
            PreparedStatement ps;
            for (int i = 0; i < personList.size(); i++) {
                t = personList.get(i);
                // Every person tag's eid must be in entityMapping. Only SQLException is caught
                // here.
                owner = entityMapping.get(t.eid).owner;
                // When several person tags share an owner, one statement is prepared for them.
                if (pacInsertTreMap.containsKey(owner))
                    continue;
                ps = simpleDB.prepareStatement("INSERT INTO pac_" + owner
                        + " VALUES (?,?,?,?,?,?)");
                pacInsertTreMap.put(owner, ps);
            }

            success = true;
            // Set only when every step above succeeded.
            initDone = true;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            initDone = false;
        }

        return success;
    }

    /**
     * Enqueue a Tre to be materialized.
     * 
     * @param t
     */
    public void newTRE(Tre t) {
        // Callable from another thread; the queue is unbounded.
        treQueue.offer(t);
    }

    /**
     * Returns at once if init already ran or if init fails, so a second run() does nothing.
     */
    public void run() {
        // Only runs when this call performs the initialization successfully.
        if (initDone || !init())
            return;

        // The first cleaning happens one cleaningTimeout after the loop starts.
        long nextCleaning = System.currentTimeMillis() + cleaningTimeout;
        Tre t;

        while (!haltMaterialization) {
            try {
                t = null;

                // Poll for a while, checking materialization each time. Then
                // wait for TRE.
                while (!haltMaterialization && null == t) {
                    t = treQueue.poll(POLLING_TIMEOUT, TimeUnit.MILLISECONDS);

                    // Cleaning is checked inside the polling loop so it still runs when no TREs
                    // arrive.
                    if (System.currentTimeMillis() > nextCleaning) {
                        // Clean up old pac data.
                        cleanPacBuffer();
                        nextCleaning = System.currentTimeMillis()
                                + cleaningTimeout;
                    }
                }

                // Can be null if we just got halted.
                if (haltMaterialization)
                    return;

                // Process the TRE we pulled off the queue.
                applyPac(t);
            } catch (InterruptedException ie) {
                // An interrupt is printed and the loop continues. It does not stop the thread.
                ie.printStackTrace();
            }
        }
    }

    /**
     * Process a TRE into the PAC.
     * 
     * @param t
     *            TRE entering the PAC.
     */
    private void applyPac(Tre t) {
        // If the Tag is not registered, drop the TRE.
        Tag tm = registeredTags.get(t.tagID);
        // TREs for unregistered tags are dropped before anything is written or buffered.
        if (null == tm) {
            return;
        }

        // See if the TRE contains info about a person or a thing.
        // If no personTag contains tagID, then assume thing.
        boolean isPerson = personTags.containsKey(t.tagID);
        int eid = -1;
        String owner = null;

        if (null != tm) {
            eid = tm.eid;
            // A registered tag's eid must be present in entityMapping.
            owner = entityMapping.get(eid).owner;
        }

        PacTre pacTRE = new PacTre(t, isPerson, owner);
        PacTre bufferedTRE = null;
        String otherTagOwner = null;

        // Safe to output every TRE to its own owner.
        // User can only see their own stuff (where own means "owns the tag"),
        // so it is fine to send all tag sightings there.
        sendToTable(t, owner);
        // Marks the own owner so the correlation pass below never sends this TRE there again.
        pacTRE.sentTo.put(owner, true);

        // Buffer it for future TREs to correlate with.
        pacBuffer.add(pacTRE);

        // Check for correlation with prior TREs, add if found.
        for (int i = 0; i < pacBuffer.size(); i++) {
            // The new TRE is already in the buffer, so it is compared with itself. Its sentTo
            // already holds its owner, so nothing is re-sent. Each new TRE is checked against the
            // whole buffer.
            bufferedTRE = pacBuffer.get(i);

            // If we find a bridge, send copies of each to the other's owner's
            // table. Bridging will already be cached in each tre's Hashtable.
            if (mutuallyVisible(pacTRE, bufferedTRE, windowLen)) {
                otherTagOwner = bufferedTRE.owner;

                // If we have not yet sent this TRE to the owner, do it now.
                if (!pacTRE.sentTo.containsKey(otherTagOwner)) {
                    // Send the new sighting to the buffered tag's owner.
                    sendToTable(pacTRE.tre, otherTagOwner);
                    pacTRE.sentTo.put(otherTagOwner, true);
                }

                // Similar check for this owner.
                if (!bufferedTRE.sentTo.containsKey(owner)) {
                    // Send the buffered sighting back to the new tag's owner.
                    sendToTable(bufferedTRE.tre, owner);
                    bufferedTRE.sentTo.put(owner, true);
                }
            }
        }
    }

    /**
     * Remove TREs that are more than @maxRelativeAge older than the newest TRE.
     */
    private void cleanPacBuffer() {
        PacTre pt;
        // With an empty buffer this stays -1 and the removal loop finds nothing.
        long maxTimestamp = -1;

        // Find the Tre with the max timestamp.
        for (int i = 0; i < pacBuffer.size(); i++) {
            pt = pacBuffer.get(i);

            maxTimestamp = pt.tre.startTime > maxTimestamp ? pt.tre.startTime
                    : maxTimestamp;
        }

        // Drop off the back of the PacBuffer all Tres older than
        // maxTimestamp - maxRelativeAge.
        for (int i = pacBuffer.size() - 1; i > -1; i--) {
            pt = pacBuffer.get(i);

            // For example, with a newest startTime of 400,000,000 and an age of 300,000,000,
            // entries starting before 100,000,000 are dropped.
            if (pt.tre.startTime < maxTimestamp - this.maxRelativeAge) {
                pacBuffer.remove(pt);
            }
        }
    }

    /**
     * Given two PacObjs we have already capped age and checked tag dups for,
     * determine if they are a permitted bridge.
     * 
     * @param p1
     * @param p2
     * @return
     */
    private boolean mutuallyVisible(PacTre p1, PacTre p2, long windowLen) {
        // An antenna with no entry in visibleAntennas sees no other antenna. Two
        // person TREs always bridge. A person and a thing bridge only when their owners differ.
        if (
        // At least one of the TREs is for a Person.
        (( p1.isPerson || p2.isPerson)
        // And TREs occurred at the same or visible antennas.
        && (p1.tre.antennaID == p2.tre.antennaID || visibleAntennas.getOrDefault(
                p1.tre.antennaID, new Hashtable<Integer, Boolean>()).containsKey(p2.tre.antennaID))
        // And the sightings are close enough in time.
        && (Math.abs(p1.tre.startTime - p2.tre.startTime) <= this.windowLen))) {
            // If both are person, great.
            if (p1.isPerson && p2.isPerson)
                return true;
            // At least one TRE is a person.
            else
                // If one of the TREs a person and the other is not associated
                // with the person in the other TRE then return true as well.
                return !p1.owner.equals(p2.owner);
            // Neither are a person.
        } else
            return false;
    }

    /**
     * Parameter order must match the six columns of the pac_ table. Users with no prepared
     * statement get nothing. A failed insert is printed and not retried.
     */
    private void sendToTable(Tre t, String user) {
        try {
            PreparedStatement ps = pacInsertTreMap.get(user);
            // If there is no pac table for the user, just drop the Tre.
            if (null == ps)
                return;
            ps.setLong(1, t.tagID);
            ps.setInt(2, t.antennaID);
            ps.setLong(3, t.startTime);
            ps.setLong(4, t.endTime);
            ps.setInt(5, t.numReads);
            ps.setInt(6, t.totalRSSI);
            ps.executeUpdate();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }
}
