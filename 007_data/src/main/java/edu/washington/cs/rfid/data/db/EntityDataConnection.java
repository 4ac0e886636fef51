package edu.washington.cs.rfid.data.db;

import edu.washington.cs.rfid.data.Entity;
import edu.washington.cs.rfid.data.EntityAtLocation;
import edu.washington.cs.rfid.data.EntityType;
import edu.washington.cs.rfid.data.Tag;
import edu.washington.cs.rfid.data.Tre;
import edu.washington.cs.rfid.data.bundle.ObjectBundle;
import edu.washington.cs.rfid.data.bundle.TagBundle;
import edu.washington.cs.rfid.data.bundle.UserBundle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads and writes tags, entities, entity types and TRE records through a SimpleDbConnection.
 * Every statement is prepared on first use and then reused, so each field is shared by all calls
 * on this instance. Write methods, getEntity and getTag are synchronized; other read methods are
 * not. When the connection is down, methods return false, -1, null or an empty collection instead
 * of throwing.
 */
public class EntityDataConnection extends RfidDataConnection
{
    // This is used for tags that are else unregistered in the database.
    protected static final int UNREGISTERED_EID = 0;
    
    protected PreparedStatement insertTag;
    protected PreparedStatement insertEntity;
    protected PreparedStatement insertEntityType;
    protected PreparedStatement insertTre;
    protected PreparedStatement insertLastSeen;
    protected PreparedStatement updateTag;
    protected PreparedStatement updateEntity;
    protected PreparedStatement updateEntityType;
    protected PreparedStatement updateLastSeenTre;
    protected PreparedStatement deleteTreByTid;
    protected PreparedStatement deleteTreCompressedByTid;
    protected PreparedStatement deleteTreByTidRange;
    protected PreparedStatement deleteTreByTidAidRange;
    protected PreparedStatement deleteTreByOwnerRange;
    protected PreparedStatement deleteTag;
    protected PreparedStatement deleteEntity;
    protected PreparedStatement deleteEntityType;
    protected PreparedStatement selectRegisteredTag;
    protected PreparedStatement selectUnregisteredTagByAnt;
    protected PreparedStatement selectTagId;
    protected PreparedStatement selectTagTypeId;
    protected PreparedStatement selectTagTypeDesc;
    protected PreparedStatement selectEntity;
    protected PreparedStatement selectEntityId;
    protected PreparedStatement selectTopEntityId;
    protected PreparedStatement selectTopTypeId;
    protected PreparedStatement selectEntityType;
    protected PreparedStatement selectEntityOwner;
    protected PreparedStatement selectTreByWindow;
    protected PreparedStatement selectTreByWindowByTagId;
    protected PreparedStatement selectTreByWindowByEntityId;
    protected PreparedStatement selectTreByWindowByOwner;
    protected PreparedStatement selectNewestTreByTagId;
    protected PreparedStatement selectNewestTreByTagIDAntId;
    protected PreparedStatement selectNewestTreByEntityId;
    protected PreparedStatement selectTagsByEntityId;
    protected PreparedStatement selectEntityAtLocByTimeOwner;
    
    public EntityDataConnection(SimpleDbConnection db) 
        throws IllegalArgumentException, SQLException {
        // No statement is prepared here; each stays null until the first method that needs it.
        // Fields not listed below also start null, by Java's default initialisation.
        super(db);
        debug = false;
        insertTag = null;
        insertEntity = null;
        insertEntityType = null;
        insertTre = null;
        insertLastSeen = null;
        updateTag = null;
        updateEntity = null;
        updateEntityType = null;
        updateLastSeenTre = null;
        deleteTreByTid = null;
        deleteTreCompressedByTid = null;
        deleteTreByTidRange = null;
        deleteTreByTidAidRange = null;
        deleteTreByOwnerRange = null;
        deleteTag = null;
        deleteEntity = null;
        deleteEntityType = null;
        selectRegisteredTag = null;
        selectTagId = null;
        selectTagTypeId = null;
        selectTagTypeDesc = null;
        selectEntity = null;
        selectEntityId = null;
    }

    public EntityDataConnection(SimpleDbConnection db, boolean debug) 
        throws IllegalArgumentException, SQLException {
        this(db);
        // Replaces the debug = false that the other constructor set.
        this.debug = debug;
    }
    
    /**
     * Inserts a tag in the database.  Returns true on success,
     * false on failure.
     * 
     * @param t
     * @return
     * @throws SQLException
     */
    public synchronized boolean insertTag(Tag t) throws SQLException {
        boolean success = false;
        if (db.isConnected() == true) {
            if (null == insertTag) {
                insertTag = 
                    db.prepareStatement("INSERT INTO tag VALUES (?,?,?,?)");
            }
            // Columns are bound in table order: tid, eid, start time, end time.
            insertTag.setLong(1, t.tid);
            insertTag.setInt(2, t.eid);
            insertTag.setLong(3, t.startTime);
            insertTag.setLong(4, t.endTime);
            success = 0 < insertTag.executeUpdate();
        }
        return success;
    }
    
    /**
     * Inserts an entity in the database under the next free entity
     * identifier.  Returns the new identifier on success, -1 on failure.
     * 
     * @param en
     * @return
     * @throws SQLException
     */
    public synchronized int insertEntity(Entity en) 
    throws SQLException {
        int numInserted = -1;
        if (db.isConnected() == true) {
            if (null == selectTopEntityId) {
                // database type 2 uses LIMIT, type 1 uses ROW_NUMBER()
                if (2 == db.dbParams.type) {
                    selectTopEntityId = db.prepareStatement(
                        "SELECT * FROM entity ORDER BY eid DESC LIMIT 1");
                } else if (1 == db.dbParams.type) {
                    selectTopEntityId = db.prepareStatement(
                        "SELECT * FROM " +
                        "  (SELECT *, ROW_NUMBER() OVER" +
                                "(ORDER BY eid DESC) as row" +
                        "    FROM entity) a WHERE ROW = 1");
                }
            }
            if (null == insertEntity) {
                insertEntity = 
                    db.prepareStatement("INSERT INTO entity VALUES(?,?,?,?,?)");
            }
            try {
                startTransaction();
                
                // With an empty table the next id is the one after UNREGISTERED_EID. Otherwise it
                // is the highest eid plus one, e.g. a highest eid of 41 gives 42. Reading the
                // maximum and inserting run in one transaction and under this object's lock, so
                // two calls through this instance cannot take the same id.
                int topEid = UNREGISTERED_EID + 1;
                ResultSet rs = selectTopEntityId.executeQuery();
                if (rs.next() == true) {
                    topEid = rs.getInt("eid") + 1;
                }

                insertEntity.setInt(1, topEid);    // entity id
                insertEntity.setInt(2, en.typeId); // type id
                insertEntity.setString(3, en.owner);    // owner
                insertEntity.setString(4, en.name); // name
                insertEntity.setString(5, en.imgUrl);
                if (0 < insertEntity.executeUpdate()) {
                    // Holds the new id, not a row count, and stays -1 unless the insert changed a
                    // row.
                    numInserted = topEid;
                }
                rs.close();
            } finally {
                // numInserted stays -1 both when the insert changed no row and when an exception
                // left the try early, so either way the transaction is rolled back. endTransaction
                // runs in every case.
                if (0 > numInserted) {
                    rollback();
                }
                endTransaction();
            }
        }
        return numInserted;
    }
    
    /**
     * Inserts an entity type in the database under the next free type
     * identifier.  Returns the new identifier on success, -1 on failure.
     * 
     * @param et
     * @return
     * @throws SQLException
     */
    public synchronized int insertEntityType(EntityType et) 
    throws SQLException {
        int numInserted = -1;
        if (db.isConnected() == true) {
            if (null == selectTopTypeId) {
                // Same per-type choice as in insertEntity, keyed on type_id instead of eid.
                if (2 == db.dbParams.type) {
                    selectTopTypeId = db.prepareStatement(
                        "SELECT * FROM entity_type " +
                        "ORDER BY type_id DESC " +
                        "LIMIT 1");
                } else if (1 == db.dbParams.type) {
                    selectTopTypeId = db.prepareStatement(
                        "SELECT * FROM " +
                        "  (SELECT *, ROW_NUMBER() " +
                                    "OVER(ORDER BY type_id DESC) " +
                                        "as row" +
                        "    FROM entity_type) a " +
                        "WHERE ROW = 1");
                }
            }
            if (null == insertEntityType) {
                insertEntityType = 
                    db.prepareStatement("INSERT INTO entity_type VALUES (?,?,?)");
            }
            try {
                startTransaction();
                
                // The next type id is the highest type_id plus one, or 0 for an empty table, e.g.
                // a highest of 6 gives 7.
                int topTypeID = 0;
                ResultSet rs = selectTopTypeId.executeQuery();
                if (rs.next() == true) {
                    topTypeID = rs.getInt("type_id") + 1;
                }

                insertEntityType.setInt(1, topTypeID);    // type id
                insertEntityType.setString(2, et.name); // name
                insertEntityType.setString(3, et.imgUrl);
                if (0 < insertEntityType.executeUpdate()) {
                    numInserted = topTypeID;
                }
                rs.close();
            } finally {
                // The rollback covers both a zero-row insert and an exception thrown inside the
                // try.
                if (0 > numInserted) {
                    rollback();
                }
                endTransaction();
            }
        }
        return numInserted;
    }

    /**
     * Inserts a TRE in the database.  Returns true on success,
     * false on failure.
     * 
     * @param t
     * @return
     * @throws SQLException
     */
    public synchronized boolean insertTre(Tre t) throws SQLException {
        boolean success = false;
        if (db.isConnected() == true) {
            if (null == insertTre) {
                insertTre =
                    db.prepareStatement("INSERT INTO tre VALUES (?,?,?,?,?,?)");
            }
            // Columns are bound in table order: tid, aid, start, end, reads, total RSSI.
            // insertLastSeenTre binds last_seen_tre in the same order.
            insertTre.setLong(1, t.tagID);
            insertTre.setInt(2, t.antennaID);
            insertTre.setLong(3, t.startTime);
            insertTre.setLong(4, t.endTime);
            insertTre.setInt(5, t.numReads);
            insertTre.setInt(6, t.totalRSSI);
            success = 0 < insertTre.executeUpdate();
        }
        return success;
    }
    
    /**
     * Inserts a TRE in the last seen TRE table.  Returns true on success,
     * false on failure.  The last seen TRE table has only one row for
     * any tag/antenna combination and the row contains the most
     * recently seen.
     * 
     * @param t
     * @return
     * @throws SQLException
     */
    public synchronized boolean insertLastSeenTre(Tre t) 
        throws SQLException {
        boolean success = false;
        if (db.isConnected() == true) {
            if (null == selectNewestTreByTagIDAntId) {
                selectNewestTreByTagIDAntId =
                    db.prepareStatement("SELECT * FROM last_seen_tre " +
                        "WHERE tid = ? AND aid = ?");
            }
            if (null == updateLastSeenTre) {
                updateLastSeenTre =
                    db.prepareStatement("UPDATE last_seen_tre SET " +
                        "start_t = ?, end_t = ?, reads = ?, tot_rssi = ? " +
                        "WHERE  tid = ? AND aid = ?");
            }
            if (null == insertLastSeen) {
                insertLastSeen = db.prepareStatement(
                    "INSERT INTO last_seen_tre VALUES (?,?,?,?,?,?)");
            }
            try {
                startTransaction();
                selectNewestTreByTagIDAntId.setLong(1, t.tagID);
                selectNewestTreByTagIDAntId.setInt(2, t.antennaID);
                // getMostRecentTRE and getMostRecentTREByEntityID read last_seen_tre, so they see
                // only what this method stored, not the tre table.
                ResultSet rs = selectNewestTreByTagIDAntId.executeQuery();
                // last_seen_tre keeps one row per tag/antenna pair. An existing row is overwritten
                // and a missing one is inserted, with the lookup and the write in one transaction.
                // The stored row is replaced by whatever TRE is passed, whether or not its end
                // time is later than the stored one.
                if (rs.next() == true) {
                    updateLastSeenTre.setLong(1, t.startTime);
                    updateLastSeenTre.setLong(2, t.endTime);
                    updateLastSeenTre.setInt(3, t.numReads);
                    updateLastSeenTre.setInt(4, t.totalRSSI);
                    updateLastSeenTre.setLong(5, t.tagID);
                    updateLastSeenTre.setInt(6, t.antennaID);
                    success = 0 < updateLastSeenTre.executeUpdate();
                } else {
                    insertLastSeen.setLong(1, t.tagID);
                    insertLastSeen.setInt(2, t.antennaID);
                    insertLastSeen.setLong(3, t.startTime);
                    insertLastSeen.setLong(4, t.endTime);
                    insertLastSeen.setInt(5, t.numReads);
                    insertLastSeen.setInt(6, t.totalRSSI);
                    success = 0 < insertLastSeen.executeUpdate();                
                }
                rs.close();
            } finally {
                // Rolls back when neither the update nor the insert changed a row, or when an
                // exception skipped the assignment to success.
                if (success == false) {
                    rollback();
                }
                endTransaction();
            }
        }
        return success;
    }

    /**
     * Update the database record for the tag with the given parameters.
     * A negative eid, start time or end time keeps the stored value.
     * Returns whether the tag was updated and whether it existed.  If not
     * found, success will be false.
     *
     * @param  t  tag to update, identified by its tag identifier
     * @return  did succeed (and thus existed)
     */
    public synchronized boolean updateTag(Tag t) 
        throws SQLException {
        boolean success = false;
        // A negative tid returns false without touching the database.
        if (0 <= t.tid && db.isConnected() == true) {
            if (null == selectTagId) {
                selectTagId =
                    db.prepareStatement("SELECT * FROM tag WHERE tid = ?");
            }
            if (null == updateTag) {
                updateTag =
                    db.prepareStatement("UPDATE tag SET " +
                        "   eid = ?, start_t = ?, end_t = ? " +
                        "WHERE  tid = ?");
            }
            
            this.startTransaction();
            try {
                selectTagId.setLong(1, t.tid);
                ResultSet rs = selectTagId.executeQuery();
                if (rs.next() == true) {
                    // A negative field takes the stored value, and that value is written back into
                    // the passed Tag, so the caller sees the merged values after the call. E.g.
                    // passing eid -1, start 100, end -1 against a stored row with eid 3 and end
                    // 500 stores, and leaves t as, eid 3, start 100, end 500.
                    t.eid = 0 > t.eid ? rs.getInt("eid") : t.eid;
                    t.startTime = 0 > t.startTime ? rs.getLong("start_t") :
                        t.startTime;
                    t.endTime = 0 > t.endTime ? rs.getLong("end_t") : 
                        t.endTime;
                    updateTag.setInt(1, t.eid);
                    updateTag.setLong(2, t.startTime);
                    updateTag.setLong(3, t.endTime);
                    updateTag.setLong(4, t.tid);
                    success = 0 < updateTag.executeUpdate();
                }
                rs.close();
            } finally {
                if (success == false) {
                    this.rollback();
                }
                this.endTransaction();
            }
        }
        return success;
    }

    /**
     * Update the database record for the entity with the given parameters.
     * A negative type id or a null owner or name keeps the stored value.
     * Returns whether the entity was updated and existed.  If not
     * found, success will be false.
     *
     * @param  en  entity to update, identified by its entity identifier
     * @return  did succeed (and thus existed)
     */
    public synchronized boolean updateEntity(Entity en) 
    throws SQLException {
        boolean success = false;
        if (0 <= en.eid && db.isConnected() == true) {
            if (null == selectEntityId) {
                selectEntityId = 
                    db.prepareStatement("SELECT * FROM entity WHERE eid = ?");
            }
            if (null == updateEntity) {
                updateEntity = 
                    db.prepareStatement("UPDATE entity SET " +
                        "   type_id = ?, owner = ?, name = ?, img_url = ? " +
                        "WHERE  eid = ?");
            }
            
            this.startTransaction();
            try {
                selectEntityId.setInt(1, en.eid);
                ResultSet rs = selectEntityId.executeQuery();
                if (rs.next() == true) {
                    // Same merge rule as updateTag: a negative typeId and a null owner or name
                    // take the stored values, and these are copied into en. imgUrl has no such
                    // rule and is always written as passed.
                    en.typeId = 0 > en.typeId ? rs.getInt("type_id") : 
                        en.typeId;
                    en.owner = null == en.owner ? rs.getString("owner") : 
                        en.owner;
                    en.name = null == en.name ? rs.getString("name") : 
                        en.name;
                    updateEntity.setInt(1, en.typeId);
                    updateEntity.setString(2, en.owner);
                    updateEntity.setString(3, en.name);
                    updateEntity.setString(4, en.imgUrl);
                    updateEntity.setInt(5, en.eid);
                    success = 0 < updateEntity.executeUpdate();
                }
                rs.close();
            } finally {
                if (success == false) {
                    this.rollback();
                }
                this.endTransaction();
            }
        }
        return success;
    }
    
    /**
     * Updates metadata for a given entity type.
     * 
     * @param et
     * @return
     * @throws SQLException
     */
    public synchronized boolean updateEntityTypeMetadata(EntityType et) 
    throws SQLException {
        boolean success = false;
        if (0 <= et.typeId && db.isConnected() == true) {
            // There is no existence check: the method returns false when no entity type has this
            // typeId. Both name and imgUrl are overwritten as passed.
            if (null == updateEntityType) {
                updateEntityType = 
                    db.prepareStatement("UPDATE entity_type SET " +
                        "   name = ?, img_url = ? " +
                        "WHERE  type_id = ?");
            }
            updateEntityType.setString(1, et.name);
            updateEntityType.setString(2, et.imgUrl);
            updateEntityType.setInt(3, et.typeId);
            success = 0 < updateEntityType.executeUpdate();
        }
        return success;
    }

    /**
     * Removes the tag with the given tid from the database.
     * Returns true on success, false on failure.
     * 
     * @param tid
     * @return
     * @throws SQLException
     */
    public synchronized boolean deleteTag(long tid) throws SQLException {
        boolean success = false;
        if (db.isConnected() == true) {
            if (null == selectTagId) {
                selectTagId = db.prepareStatement("SELECT * FROM tag " +
                    "WHERE tid = ?");
            }
            if (null == deleteTreByTid) {
                deleteTreByTid = 
                    db.prepareStatement("DELETE FROM tre WHERE tid = ?");
            }
            if (null == deleteTreCompressedByTid) {
                deleteTreCompressedByTid =
                    db.prepareStatement("DELETE FROM compressed_tre " +
                        "WHERE tid = ?");
            }
            if (null == deleteTag) {
                deleteTag = db.prepareStatement("DELETE FROM tag WHERE tid = ?");
            }
            this.startTransaction();
            try {
                selectTagId.setLong(1, tid);
                ResultSet rs = selectTagId.executeQuery();
                // TREs are removed only when the tag row exists. For an unknown tid nothing is
                // deleted and false is returned. TRE rows and compressed TRE rows are removed
                // before the tag, all in one transaction, so a tag delete that removes no row
                // rolls them back too.
                if (rs.next()) {
                    deleteTreByTid.setLong(1, tid);
                    int numTresDeleted = deleteTreByTid.executeUpdate();
                    deleteTreCompressedByTid.setLong(1, tid);
                    int numCompressedTresDeleted = deleteTreCompressedByTid.executeUpdate();
                    deleteTag.setLong(1, tid);
                    // executeUpdate never returns a negative count, so the first two checks pass
                    // whenever no exception was thrown. Success rests on the tag delete removing a
                    // row.
                    success = 0 <= numTresDeleted &&
                              0 <= numCompressedTresDeleted &&
                              0 < deleteTag.executeUpdate();
                }
                rs.close();
            } finally {
                if (success == false) {
                    this.rollback();
                }
                this.endTransaction();
            }
        }
        return success;
    }

    /**
     * Deletes a set of records from the TRE table.  The records 
     * with the given tag identifier and those that begin and end within
     * the given time window are removed.  Returns the number of records
     * removed on success and -1 on failure.
     * 
     * @param tid
     * @param startTime
     * @param endTime
     * @throws SQLException
     */
    public synchronized int deleteTreRange(long tid, long startTime, 
                                           long endTime) throws SQLException {
        int numDeleted = -1;
        if (db.isConnected() == true) {
            if (null == deleteTreByTidRange) {
                // Bounds are inclusive, so a TRE lying exactly on a window edge is deleted here
                // even though getTresByWindow does not return it.
                deleteTreByTidRange = 
                    db.prepareStatement("DELETE FROM tre WHERE tid = ? " +
                                        "AND start_t >= ? AND end_t <= ?");
            }
            deleteTreByTidRange.setLong(1, tid);
            deleteTreByTidRange.setLong(2, startTime);
            deleteTreByTidRange.setLong(3, endTime);
            // Returns -1 only when not connected. Database errors are thrown as SQLException
            // instead.
            numDeleted = deleteTreByTidRange.executeUpdate();
        }
        return numDeleted;
    }

    /**
     * Deletes a set of records from the TRE table.  The records 
     * with the given tag identifier and antenna identifier and 
     * those that begin and end within the given time window are removed.
     * Returns the number of records removed on success and -1 on failure.
     * 
     * @param tid
     * @param aid
     * @param startTime
     * @param endTime
     * @throws SQLException
     */
    public synchronized int deleteTreRange(long tid, int aid, long startTime,
                                           long endTime) throws SQLException {
        int numDeleted = -1;
        if (db.isConnected() == true) {
            if (null == deleteTreByTidAidRange) {
                deleteTreByTidAidRange = 
                    db.prepareStatement("DELETE FROM tre WHERE tid = ? " +
                        "AND aid = ? " +
                        "AND start_t >= ? AND end_t <= ?");
            }
            deleteTreByTidAidRange.setLong(1, tid);
            deleteTreByTidAidRange.setInt(2, aid);
            deleteTreByTidAidRange.setLong(3, startTime);
            deleteTreByTidAidRange.setLong(4, endTime);
            numDeleted = deleteTreByTidAidRange.executeUpdate();
        }
        return numDeleted;
    }

    /**
     * Deletes a set of records from the TRE table.  The records 
     * of tags belonging to entities of the given owner that begin and
     * end within the given time window are removed.
     * Returns the number of records removed on success and -1 on failure.
     * 
     * @param owner
     * @param startTime
     * @param endTime
     * @throws SQLException
     */
    public synchronized int deleteTreRangeByOwner(String owner, 
            long startTime, long endTime) throws SQLException {
        int numDeleted = -1;
        if (db.isConnected() == true) {
            if (null == deleteTreByOwnerRange) {
                deleteTreByOwnerRange = 
                    db.prepareStatement("DELETE FROM tre WHERE tid IN " +
                        "(SELECT tag.tid FROM tag, entity " +
                        "WHERE tag.eid = entity.eid AND entity.owner = ?) " +
                        "AND start_t >= ? AND end_t <= ?");
            }
            deleteTreByOwnerRange.setString(1, owner);
            deleteTreByOwnerRange.setLong(2, startTime);
            deleteTreByOwnerRange.setLong(3, endTime);
            numDeleted = deleteTreByOwnerRange.executeUpdate();
        }
        return numDeleted;
    }

    /**
     * Removes the entity with the given eid from the database.
     * Returns true on success, false on failure.
     * 
     * @param eid
     * @return
     * @throws SQLException
     */
    public synchronized boolean deleteEntity(int eid) throws SQLException {
        boolean success = false;
        if (db.isConnected() == true) {
            if (null == deleteEntity) {
                deleteEntity = 
                    db.prepareStatement("DELETE FROM entity WHERE eid = ?");
            }
            // Only the entity row is removed; tag rows that carry this eid keep it.
            deleteEntity.setInt(1, eid);
            success = 0 < deleteEntity.executeUpdate();
        }
        return success;
    }

    /**
     * Returns a list of all entities corresponding to the given owner.
     *
     * @param  owner  owner of the objects to retrieve
     */
    public Vector<Entity> getEntityList(String owner) throws SQLException {
        // A null owner returns every entity.
        return getEntity(owner);
    }

    /**
     * Returns the entity with the given id, or null if it is not
     * found or there is no connection.
     * @param entityId
     * @return
     * @throws SQLException
     */
    public synchronized Entity getEntity(int entityId) 
    throws SQLException {
        Entity e = null;
        if (db.isConnected() == true) {
            if (null == selectEntityId) {
                selectEntityId =
                    db.prepareStatement("SELECT * FROM entity WHERE eid = ?");
            }
            selectEntityId.setInt(1, entityId);
            ResultSet rs = selectEntityId.executeQuery();
            if (rs.next()) {
                e = new Entity(rs.getInt("eid"), rs.getString("name"), rs.getString("owner"),
                        rs.getInt("type_id"), rs.getString("img_url"));
            }
            rs.close();
        }
        return e;
    }
    
    /**
     * Returns a table mapping all of the entities in the database
     * to their metadata.  If no entities exist, this returns an
     * empty table.
     * 
     * @return
     * @throws SQLException
     */
    public Hashtable<Integer,Entity> getEntityTable() 
    throws SQLException {
        Hashtable<Integer, Entity> entities = new Hashtable<Integer, Entity>();
        // A null argument can only match the String overload of getEntity, which then returns
        // every entity rather than those of one owner.
        Vector<Entity> entityList = getEntity(null);
        if (null != entityList) {
            for (int i=0; i<entityList.size(); i++) {
                Entity om = (Entity) entityList.get(i);
                entities.put(om.eid, om);
            }
        }
        return entities;
    }

    /**
     * Returns an array containing all the entity types in the 
     * database.  The array contains EntityType instances.
     * 
     * @return
     * @throws SQLException
     */
    public Vector<EntityType> getEntityTypeList()
    throws SQLException {
        Vector<EntityType> types = new Vector<EntityType>();
        if (db.isConnected()) {
            if (null == selectEntityType){
                selectEntityType = db.prepareStatement(
                    "SELECT * FROM entity_type");
            }
            ResultSet rs = selectEntityType.executeQuery();
            while (rs.next()) {
                types.add(new EntityType(rs.getInt("type_id"),
                                         rs.getString("name"), 
                                         rs.getString("img_url")));
            }
            rs.close();
        }
        return types;
    }

    /**
     * Returns a list of every registered tag that is actually
     * assigned to an entity contained in the database.
     *
     * @return  list of all registered tags, empty if there is no connection
     * @throws SQLException
     */
    public Vector<Tag> getRegisteredTagList() 
    throws SQLException {
        return getTags();
    }
    
    /**
     * Returns a table mapping the tag identifiers of each registered
     * tag to its metadata.  Thus this is a mapping of tag identifiers
     * to tag instances.
     * 
     * @return
     * @throws SQLException
     */
    public Hashtable<Long, Tag> getRegisteredTagTable() 
    throws SQLException {
        Hashtable<Long, Tag> tags = new Hashtable<Long, Tag>();
        Vector<Tag> tagList = getTags();
        if (null != tagList) {
            for (int i=0; i<tagList.size(); i++) {
                Tag tag = (Tag) tagList.get(i);
                tags.put(new Long(tag.tid), tag);
            }
        }
        return tags;
    }

    /**
     * Gets the tag with the given TAG identifier.
     * 
     * @param tid
     * @throws SQLException
     */
    public synchronized Tag getTag(long tid) 
        throws SQLException {
        Tag tag = null;
        if (db.isConnected() == true) {
            if (null == selectTagId) {
                selectTagId =
                    db.prepareStatement("SELECT * FROM tag WHERE tid = ?");
            }            
            // selectTagId is shared with updateTag and deleteTag. An unknown tid returns null.
            selectTagId.setLong(1, tid);
            ResultSet rs = selectTagId.executeQuery();
            if (rs.next()) {
                tag = new Tag(rs.getLong("tid"), rs.getInt("eid"), 
                              rs.getLong("start_t"), rs.getLong("end_t"));
            }
            rs.close();
        }
        return tag;
    }

    /**
     * Returns a list of all tags in database of given type.
     * @return list of tags whose entity has the given type name
     * @throws SQLException
     */
    public Vector<Tag> getTagListByType(String type) 
    throws SQLException {
        // Passing -1 makes the lookup go by type name. A null type returns every registered tag.
        return getRegisteredTagsByType(-1, type);
    }

    /**
     * Returns a table mapping the tag identifiers of each registered
     * tag describing a given type to its metadata.  Thus this is a mapping of 
     * tag identifiers to tag instances.
     * 
     * @return
     * @throws SQLException
     */
    public Hashtable<Long, Tag> getTagTableByType(String type) 
    throws SQLException {
        Hashtable<Long, Tag> tags = new Hashtable<Long, Tag>();
        Vector<Tag> tagList = getRegisteredTagsByType(-1, type);
        if (null != tagList) {
            for (int i=0; i<tagList.size(); i++) {
                Tag tag = (Tag) tagList.get(i);
                tags.put(new Long(tag.tid), tag);
            }
        }
        return tags;
    }

    /**
     * Returns an array of the all Tre records that start and end
     * within the given window.  Each record is a Tre instance,
     * 
     * @param start
     * @param end
     * @return
     * @throws SQLException
     */
    public Vector<Tre> getTresByWindow(long start, long end)
        throws SQLException {
        Vector<Tre> tres = new Vector<Tre>();
        if (db.isConnected() == true) {
            if (null == selectTreByWindow) {
                selectTreByWindow = db.prepareStatement("SELECT * FROM tre " +
                    "WHERE start_t > ? AND end_t < ?");
            }
            selectTreByWindow.setLong(1, start);
            selectTreByWindow.setLong(2, end);
            ResultSet rs = selectTreByWindow.executeQuery();
            while (rs.next()) {
                tres.add(new Tre(rs.getLong("tid"), rs.getInt("aid"), 
                                 rs.getLong("start_t"),
                                 rs.getLong("end_t"), rs.getInt("reads"), 
                                 rs.getInt("tot_rssi")));
            }
            rs.close();
        }
        return tres;
    }

    /**
     * Returns an instance associating the the set of Tre records that 
     * start and end within the given window and have the given tag identifier.
     *  
     * 
     * @param start
     * @param end
     * @return
     * @throws SQLException
     */
    public TagBundle getTresByWindowByTagID(long start, long end, long tid)
        throws SQLException {
        // The bundle is created before the connection check, so an empty bundle, never null, comes
        // back when not connected.
        TagBundle tb = new TagBundle(tid);
        if (db.isConnected() == true) {
            if (null == selectTreByWindowByTagId) {
                selectTreByWindowByTagId = db.prepareStatement(
                    "SELECT * FROM tre " +
                    "WHERE start_t > ? AND end_t < ? AND tid = ?");
            }
            selectTreByWindowByTagId.setLong(1, start);
            selectTreByWindowByTagId.setLong(2, end);
            selectTreByWindowByTagId.setLong(3, tid);
            ResultSet rs = selectTreByWindowByTagId.executeQuery();
            while (rs.next()) {
                tb.addTRE(new Tre(rs.getLong("tid"), rs.getInt("aid"), 
                                 rs.getLong("start_t"),
                                 rs.getLong("end_t"), rs.getInt("reads"), 
                                 rs.getInt("tot_rssi")));
            }
            rs.close();
        }
        return tb;
    }

    /**
     * Returns set of all tre and tag associations by a given user 
     * over the given window. 
     * 
     * @param start
     * @param end
     * @return
     * @throws SQLException
     */
    public UserBundle getTREsByWindowByOwner(long start, long end, 
                                             String owner) 
        throws SQLException {
        UserBundle ub = new UserBundle(owner);
        if (db.isConnected() == true) {
            if (null == selectTreByWindowByOwner) {
                selectTreByWindowByOwner = 
                    db.prepareStatement("SELECT tre.*, tag.eid " +
                        "FROM tre, tag, entity " +
                        "WHERE  tre.start_t > ? AND " +
                               "tre.end_t < ? AND " + 
                               "entity.owner = ? AND " +
                               "tag.eid = entity.eid AND " +
                               "tre.tid = tag.tid");
            }
            selectTreByWindowByOwner.setLong(1, start);
            selectTreByWindowByOwner.setLong(2, end);
            selectTreByWindowByOwner.setString(3, owner);
            ResultSet rs = selectTreByWindowByOwner.executeQuery();
            while (rs.next()) {
                int entityID = rs.getInt("eid");
                ub.addTRE(new Tre(rs.getLong("tid"), rs.getInt("aid"), 
                                 rs.getLong("start_t"),
                                 rs.getLong("end_t"), rs.getInt("reads"), 
                                 rs.getInt("tot_rssi")), entityID);
            }
            rs.close();
        }
        return ub;
    }
    
    /**
     * Returns a list of entities at locations by a given user 
     * over the given window. 
     * 
     * @param start
     * @param end
     * @return
     * @throws SQLException
     */
    public Vector<EntityAtLocation> 
                    getEntityAtLocByTimeAndOwner(long start, long end, 
                                                 String owner) 
        throws SQLException {
        Vector<EntityAtLocation> list = new Vector<EntityAtLocation>();
        if (db.isConnected() == true) {
            if (null == selectEntityAtLocByTimeOwner) {
                selectEntityAtLocByTimeOwner = 
                    db.prepareStatement("SELECT * FROM   entity_at_loc " +
                                        "WHERE  start_t > ? and " +
                                               "end_t < ? AND " +
                                               "owner = ?");
            }
            selectEntityAtLocByTimeOwner.setLong(1, start);
            selectEntityAtLocByTimeOwner.setLong(2, end);
            selectEntityAtLocByTimeOwner.setString(3, owner);
            ResultSet rs = selectEntityAtLocByTimeOwner.executeQuery();
            while (rs.next()) {
                list.add(new EntityAtLocation(rs.getLong("tid"), 
                              rs.getString("name"), 
                              rs.getString("img_url"),
                              rs.getString("owner"), rs.getInt("aid"), 
                              rs.getString("loc"),
                              rs.getDouble("lat"), rs.getDouble("lng"), 
                              -1L, new Date(rs.getLong("start_t")/1000), 
                              new Date(rs.getLong("end_t")/1000)));
            }
            rs.close();
        }
        return list;
    }
    
    /**
     * Returns an instance associating the the set of Tre records that 
     * start and end within the given window and have the given entity identifier.
     *  
     * 
     * @param start
     * @param end
     * @return
     * @throws SQLException
     */
    public ObjectBundle getTREsByWindowByEntityID(long start, long end, 
                                                  int eid) 
        throws SQLException {
        ObjectBundle ob = new ObjectBundle(eid);
        if (db.isConnected() == true) {
            if (null == selectTreByWindowByEntityId) {
                selectTreByWindowByEntityId = 
                    db.prepareStatement("SELECT tre.* FROM   tre, tag " +
                                        "WHERE  tre.start_t > ? AND " + 
                                               "tre.end_t < ? AND " +
                                               "tag.eid = ? AND " +
                                               "tre.tid = tag.tid");
            }
            selectTreByWindowByEntityId.setLong(1, start);
            selectTreByWindowByEntityId.setLong(2, end);
            selectTreByWindowByEntityId.setInt(3, eid);
            ResultSet rs = selectTreByWindowByEntityId.executeQuery();
            while (rs.next()) {
                ob.addTRE(new Tre(rs.getLong("tid"), rs.getInt("aid"), 
                                 rs.getLong("start_t"),
                                 rs.getLong("end_t"), rs.getInt("reads"), 
                                 rs.getInt("tot_rssi")));
            }
            rs.close();
        }
        return ob;
    }

    /**
     * Returns an array having each tag associated with
     * the given entity.
     * 
     * 
     * @param eid
     * @return list of all tags having the given entity id
     * @throws SQLException
     */
    public Vector<Tag> getTags(int eid)
        throws SQLException {
        Vector<Tag> tags = new Vector<Tag>();
        if (db.isConnected() == true) {
            if (null == selectTagsByEntityId) {
                selectTagsByEntityId =
                    db.prepareStatement("SELECT * FROM tag WHERE eid = ?");
            }
            selectTagsByEntityId.setInt(1, eid);
            ResultSet rs = selectTagsByEntityId.executeQuery();
            while (rs.next()) {
                tags.add(new Tag(rs.getLong("tid"), rs.getInt("eid"), 
                                 rs.getLong("start_t"), rs.getLong("end_t")));
            }
            rs.close();
        }
        return tags;
    }

    /**
     * Fetches the most recently seen TRE record corresponding to 
     * the given tag.
     * 
     * @param tid
     * @return
     * @throws SQLException
     */
    public Tre getMostRecentTRE(long tid) 
        throws SQLException {
        Tre t = null;
        if (db.isConnected() == true) {
            if (null == selectNewestTreByTagId) {
                // Only database types 2 and 1 get a statement. For any other type the field stays
                // null and the executeQuery below throws NullPointerException. Type 2 takes the
                // newest row with ORDER BY end_t DESC LIMIT 1. Type 1 numbers the rows by
                // descending end_t and keeps row 1. Both return at most one row.
                if (2 == db.dbParams.type) {
                    selectNewestTreByTagId =
                        db.prepareStatement("SELECT * FROM  " +
                                "last_seen_tre WHERE tid = ? " +
                                "ORDER BY end_t DESC LIMIT 1");
                } else if (1 == db.dbParams.type) {
                    // The tid filter sits inside the subquery, so row numbering covers only that
                    // tag's rows and row 1 is its newest.
                    selectNewestTreByTagId =
                        db.prepareStatement("SELECT * FROM " + 
                             "      (SELECT *, ROW_NUMBER() OVER" +
                                    "(ORDER BY end_t DESC) as row" +
                             "        FROM last_seen_tre " +
                             "WHERE last_seen_tre.tid = ?) a " +
                             "WHERE row = 1");
                }
            }
            selectNewestTreByTagId.setLong(1, tid);
            ResultSet rs = selectNewestTreByTagId.executeQuery();
            // Returns null when the tag has no last_seen_tre row or there is no connection.
            if (rs.next()) {
                t = new Tre(rs.getLong("tid"), rs.getInt("aid"), 
                            rs.getLong("start_t"),
                            rs.getLong("end_t"), rs.getInt("reads"), 
                            rs.getInt("tot_rssi"));
            }
            rs.close();
        }
        return t;
    }
    
    /**
     * Fetches the most recently seen TRE record corresponding to the
     * tag associated with the given entity.
     *  
     * 
     * @param eid
     * @return
     * @throws SQLException
     */
    public Tre getMostRecentTREByEntityID(int eid) 
        throws SQLException {
        Tre tre = null;
        if (db.isConnected() == true) {
            if (null == selectNewestTreByEntityId) {
                if (2 == db.dbParams.type) {
                    // Searches all tags of the entity and returns the single last_seen_tre row
                    // with the greatest end_t. When end times are equal, which row wins is not
                    // fixed. As in getMostRecentTRE, only types 2 and 1 get a statement.
                    selectNewestTreByEntityId =
                        db.prepareStatement("SELECT   last_seen_tre.* " +
                            "FROM     last_seen_tre, tag " +
                            "WHERE    tag.eid = ? AND " +
                                    "last_seen_tre.tid = tag.tid " +
                            "ORDER BY end_t DESC LIMIT 1");
                } else if (1 == db.dbParams.type) {
                    selectNewestTreByEntityId =
                        db.prepareStatement("SELECT * FROM  " +
                               "        (SELECT last_seen_tre.*, ROW_NUMBER() " +
                                       "OVER(ORDER BY last_seen_tre.end_t DESC)" +
                                        " as row" +
                               "           FROM last_seen_tre, tag " +
                               "          WHERE tag.eid = ? AND " +
                               "tag.tid = last_seen_tre.tid) a " +
                               "WHERE row = 1");
                }
            }
            selectNewestTreByEntityId.setInt(1, eid);
            ResultSet rs = selectNewestTreByEntityId.executeQuery();
            if (rs.next()) {
                tre = new Tre(rs.getLong("tid"), rs.getInt("aid"), 
                            rs.getLong("start_t"),
                            rs.getLong("end_t"), rs.getInt("reads"), 
                            rs.getInt("tot_rssi"));
            }
            rs.close();
        }
        return tre;
    }
    
    /**
     * Fetches the tags assigned to no entity and reported
     * by the given antenna within the given window.
     * 
     * @param aid
     * @param start
     * @param end
     * @return
     * @throws SQLException
     */
    public Vector<Tre> getUnregisteredTags(int aid, long start, long end)
        throws SQLException {
        Vector<Tre> tags = new Vector<Tre>();
        if (db.isConnected() == true) {
            if (null == selectUnregisteredTagByAnt) {
                selectUnregisteredTagByAnt =
                    db.prepareStatement("SELECT last_seen_tre.* FROM " + 
                                        "  last_seen_tre " +
                                    "WHERE  tid NOT IN (SELECT tid FROM tag) " +
                                        "AND start_t >= ? AND end_t <= ? " +
                                           "AND aid = ?");
            }
            selectUnregisteredTagByAnt.setLong(1, start);
            selectUnregisteredTagByAnt.setLong(2, end);
            selectUnregisteredTagByAnt.setInt(3, aid);
            ResultSet rs = selectUnregisteredTagByAnt.executeQuery();
            while (rs.next()) {
                tags.add(new Tre(rs.getLong("tid"), rs.getInt("aid"), 
                                 rs.getLong("start_t"), rs.getLong("end_t"), 
                                 rs.getInt("reads"), rs.getInt("tot_rssi")));
            }
            rs.close();
        }
        return tags;
    }

    /**
     * Returns a list of all entities corresponding to the given owner
     * or all entities if the given owner string is null.
     *
     * @param  owner  owner of the objects to retrieve
     */
    protected Vector<Entity> getEntity(String owner) 
    throws SQLException {
            Vector<Entity> entities = new Vector<Entity>();
        if (db.isConnected() == true) {
            if (null == selectEntityOwner) {
                selectEntityOwner =
                    db.prepareStatement("SELECT * FROM entity WHERE owner = ?");
            }
            if (null == selectEntity) {
                selectEntity = db.prepareStatement("SELECT * FROM entity");
            }
            ResultSet rs = null;
            // In SQL, owner = NULL matches no row, so a null owner switches to the statement
            // without a WHERE clause and returns every entity.
            if (null != owner) {
                selectEntityOwner.setString(1, owner);
                rs = selectEntityOwner.executeQuery();
            } else {
                rs = selectEntity.executeQuery();
            }
            while (rs.next()) {
                entities.add(new Entity(rs.getInt("eid"), rs.getString("name"), 
                        rs.getString("owner"), rs.getInt("type_id"), 
                        rs.getString("img_url")));
            }
            rs.close();
        }
        return entities;
    }

    /**
     * Returns a list of every registered tag that is actually
     * assigned to an entity contained in the database.
     * 
     * @return  list of all registered tags, empty if there is no connection
     * @throws SQLException
     */
    protected Vector<Tag> getTags()
    throws SQLException {
        Vector<Tag> tags = new Vector<Tag>();
        if (db.isConnected() == true) {
            if (null == selectRegisteredTag) {
                selectRegisteredTag = 
                    db.prepareStatement("SELECT * FROM tag WHERE eid != 0");
            }
            ResultSet rs = selectRegisteredTag.executeQuery();
            while (rs.next()) {
                tags.add(new Tag(rs.getLong("tid"), rs.getInt("eid"), 
                                 rs.getLong("start_t"), rs.getLong("end_t")));
            }
            rs.close();
        }
        return tags;
    }

    /**
     * Return a list of tags having the given type (specified by
     * an identifier or by name).
     *
     * Pass null for a string to indicate no check on it.
     * 
     * @param  typeId  set to negative to have no effect
     * @param  name    set to null to indicate name wildcard
     * @return  list of all tags with the given type
     * @throws SQLException
     */
    protected Vector<Tag> getRegisteredTagsByType(int typeId, String name)
    throws SQLException {
        Vector<Tag> tags = new Vector<Tag>();
        if (db.isConnected() == true) {
            if (null == selectTagTypeId) {
                selectTagTypeId = db.prepareStatement(
                    "SELECT tag.tid, tag.eid, tag.start_t, tag.end_t " +
                    "FROM   tag, entity, entity_type " +
                    "WHERE  tag.eid = entity.eid AND " +
                           "entity.type_id = entity_type.type_id AND " +
                           "entity_type.type_id = ?");
            }
            if (null == selectTagTypeDesc) {
                selectTagTypeDesc = db.prepareStatement(
                    "SELECT tag.tid, tag.eid, tag.start_t, tag.end_t " +
                    "FROM   tag, entity, entity_type " +
                    "WHERE  tag.eid = entity.eid AND " +
                           "entity.type_id = entity_type.type_id AND " +
                           "entity_type.name = ?");
            }
            if (null == selectRegisteredTag) {
                // Prepared here as well, so the fallback branch has a statement even if getTags
                // was never called.
                selectRegisteredTag = 
                    db.prepareStatement("SELECT * FROM tag WHERE eid != 0");
            }
            ResultSet rs = null;
            // A non-negative typeId wins over name, and name is used only when typeId is negative.
            // With neither given, every tag with eid other than 0 is returned.
            if (0 <= typeId) {
                selectTagTypeId.setInt(1, typeId);
                rs = selectTagTypeId.executeQuery();
            } else if (null != name) {
                selectTagTypeDesc.setString(1, name);
                rs = selectTagTypeDesc.executeQuery();
            } else {
                rs = selectRegisteredTag.executeQuery();
            }
            while (rs.next()) {
                tags.add(new Tag(rs.getLong("tid"), rs.getInt("eid"), 
                                 rs.getLong("start_t"), rs.getLong("end_t")));
            }
            rs.close();
        }
        return tags;
    }
}
