/*
 * createDatabase makes a uniquely named database through an admin connection, loads the schema
 * resource over a second connection kept as sql, and fills params for the code under test; tests
 * then reach rows through the sql helper, and the admin connection drops the database after the
 * class.
 */
package edu.washington.cs.rfid.data.db;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Each test class gets its own database on the machine's PostgreSQL, loaded with the shipped
 * schema and dropped afterwards.
 */
public abstract class DbTestBase {
    static final String HOST = "127.0.0.1";

    static DbParameters params;

    static Connection admin;

    static Connection sql;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Pid and nanoTime keep names apart across concurrent runs and across test classes in one
        // run.
        String name = "rfid_test_" + ProcessHandle.current().pid() + "_" + System.nanoTime();
        params = new DbParameters(DbParameters.TYPE_POSTGRES, HOST, 5432, name, "postgres",
                new char[0]);
        admin = DriverManager.getConnection("jdbc:postgresql://" + HOST + ":5432/postgres",
                "postgres", "");
        admin.createStatement().execute("CREATE DATABASE " + name);
        sql = DriverManager.getConnection("jdbc:postgresql://" + HOST + ":5432/" + name,
                "postgres", "");
        try (InputStream in = DbTestBase.class
                .getResourceAsStream("/edu/washington/cs/rfid/data/db/schema.sql")) {
            // The whole schema file is sent as one statement string.
            sql.createStatement().execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        // The class's own connection closes first; WITH (FORCE) also ends sessions the tests'
        // pools left open.
        sql.close();
        admin.createStatement().execute("DROP DATABASE " + params.dbName + " WITH (FORCE)");
        admin.close();
    }

    @Before
    public void emptyTables() throws SQLException {
        // Naming every table in one TRUNCATE clears them together, so foreign keys among them do
        // not block it.
        sql("TRUNCATE entity_type, entity, tag, tre, last_seen_tre, compressed_tre, rdr, ant, "
                + "rdr_online, gateway_to_rdr_config, visible_ant, adjacent_ant, ac_graph_nodes, "
                + "ac_graph_edges, ac_graph_distances");
    }

    /** Runs a statement with parameters; returns the first column of every row, if any. */
    static List<Object> sql(String query, Object... args) throws SQLException {
        List<Object> col = new ArrayList<Object>();
        try (PreparedStatement ps = sql.prepareStatement(query)) {
            // JDBC parameters are numbered from 1.
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            // execute is false for updates and other statements without rows, leaving the list
            // empty.
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                while (rs.next())
                    col.add(rs.getObject(1));
            }
        }
        return col;
    }
}
