/*
 * Adds protected String constants to GenericDataConnection for subclasses to use. Each constant's
 * value is its own name in lower case, for example TYPE_ID is "type_id" and NID_B is "nid_b". The
 * constructor only passes the SimpleDbConnection up to the superclass.
 */
package edu.washington.cs.rfid.data.db;

public class RfidDataConnection extends GenericDataConnection {

    protected static final String RID = "rid";

    protected static final String TID = "tid";

    protected static final String TYPE_ID = "type_id";

    protected static final String NAME = "name";

    protected static final String ASSET_NUM = "asset_num";

    protected static final String OWNER = "owner";

    protected static final String EID = "eid";

    protected static final String AID = "aid";

    protected static final String HOSTNAME = "hostname";

    protected static final String IP = "ip";

    protected static final String PORT = "port";

    protected static final String CSNETID = "csnetid";

    protected static final String READS = "reads";

    protected static final String START_T = "start_t";

    protected static final String END_T = "end_t";

    protected static final String TOT_RSSI = "tot_rssi";

    protected static final String LAT = "lat";

    protected static final String LNG = "lng";

    protected static final String ALT = "alt";

    protected static final String FLOOR = "floor";

    protected static final String NUM = "num";

    protected static final String GATE_ID = "gate_id";

    protected static final String IS_ONLINE = "is_online";

    protected static final String NID = "nid";

    protected static final String A_AID = "a_aid";

    protected static final String B_AID = "b_aid";

    protected static final String SID = "sid";

    protected static final String USE_IP = "use_ip";

    protected static final String TIMESTAMP = "timestamp";

    protected static final String NID_A = "nid_a";

    protected static final String NID_B = "nid_b";

    protected static final String LOC = "loc";

    protected static final String IMG_URL = "img_url";

    /**
     * The superclass rejects a null db with IllegalArgumentException. The new object starts
     * unleased and with no pool, so its close() closes the underlying SimpleDbConnection directly
     * if that is connected.
     */
    public RfidDataConnection(SimpleDbConnection db)
            throws IllegalArgumentException {
        super(db);
    }
}
