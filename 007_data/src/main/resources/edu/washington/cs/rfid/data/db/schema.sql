-- Schema of the RFID data layer (PostgreSQL). Columns run in the order the
-- INSERT ... VALUES statements of DeploymentDataConnection and EntityDataConnection bind them.
-- Times are microseconds.

CREATE TABLE entity_type (type_id integer PRIMARY KEY, name text, img_url text);

CREATE TABLE entity (eid integer PRIMARY KEY, type_id integer, owner text, name text, img_url text);

-- eid 0 marks a tag that belongs to no entity
CREATE TABLE tag (tid bigint PRIMARY KEY, eid integer, start_t bigint, end_t bigint);

CREATE TABLE tre (tid bigint, aid integer, start_t bigint, end_t bigint, reads integer, tot_rssi integer);

CREATE TABLE last_seen_tre (tid bigint, aid integer, start_t bigint, end_t bigint, reads integer,
    tot_rssi integer, PRIMARY KEY (tid, aid));

CREATE TABLE compressed_tre (tid bigint, aid integer, start_t bigint, end_t bigint, reads integer,
    tot_rssi integer);

CREATE TABLE rdr (rid integer PRIMARY KEY, sid text, floor integer, lat double precision,
    lng double precision, alt double precision, asset_num integer, hostname text, port integer);

CREATE TABLE ant (aid integer PRIMARY KEY, sid text, rid integer, num integer, floor integer,
    lat double precision, lng double precision, alt double precision, asset_num integer);

CREATE TABLE rdr_online (rid integer PRIMARY KEY, is_online boolean, timestamp bigint);

CREATE TABLE gateway_to_rdr_config (gate_id integer, rid integer);

CREATE TABLE visible_ant (a_aid integer, b_aid integer);

CREATE TABLE adjacent_ant (a_aid integer, b_aid integer);

CREATE TABLE ac_graph_nodes (nid integer PRIMARY KEY, lat double precision, lon double precision,
    alt double precision, sid text);

CREATE TABLE ac_graph_edges (nid_a integer, nid_b integer);

CREATE TABLE ac_graph_distances (nid_a integer, nid_b integer, dist double precision);

-- Where each entity's tags were read: one row per read, located at the read's antenna.
CREATE VIEW entity_at_loc AS
    SELECT tre.tid, entity.name, entity.img_url, entity.owner, tre.aid, ant.sid AS loc, ant.lat,
           ant.lng, tre.start_t, tre.end_t
    FROM tre, tag, entity, ant
    WHERE tre.tid = tag.tid AND tag.eid = entity.eid AND tre.aid = ant.aid;

-- PacView writes each owner's reads to pac_<owner> (columns as tre): the table is made
-- when an entity of that owner is stored.
CREATE FUNCTION create_pac_table() RETURNS trigger AS $$
BEGIN
    EXECUTE format('CREATE TABLE IF NOT EXISTS %I (LIKE tre)', lower('pac_' || NEW.owner));
    RETURN NEW;
END
$$ LANGUAGE plpgsql;

CREATE TRIGGER entity_pac_table AFTER INSERT OR UPDATE OF owner ON entity
    FOR EACH ROW WHEN (NEW.owner IS NOT NULL) EXECUTE FUNCTION create_pac_table();
