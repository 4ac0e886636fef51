/*
 * Looks up guids and types for a title in the freebase_names and freebase_types tables over JDBC.
 * All instances share one static connection, so getConnected must succeed before either query, and
 * DisconnectDB closes that connection for every instance.
 */
package edu.washington.cs.kylin.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class pgsqlOperator {

	static Connection conn;

	/**
	 * Builds the URL from the pgsql.host system property and the database name. On failure it
	 * prints the trace and closes conn if set; because conn is static, this also closes a
	 * connection left by an earlier call.
	 */
	public void getConnected(String databasename) {
		// Remote database
		String address = "jdbc:postgresql://" + System.getProperty("pgsql.host", "db-host.example") + "/" + databasename;
		try {
			Class.forName("org.postgresql.Driver");
			Properties props = new Properties();
			props.setProperty("user", "dbuser");
			props.setProperty("password", "<password>");
			conn = DriverManager.getConnection(address, props);
		}

		catch (Exception err) {
			err.printStackTrace();
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			return;
		}
		System.out.println("Connected to remote db: " + databasename);

	}

	/**
	 * Prints the message even when there was no connection, and conn keeps its reference after
	 * closing.
	 */
	public void DisconnectDB() {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException err) {
				System.out.println(err.getMessage());
				err.printStackTrace();
			}
		}
		System.out.println("Disconnected to presql db");
	}

	/**
	 * Returns the guid of the last matching row, or "" when no row matches. The statement is
	 * closed even if the query throws.
	 */
	public String freebaseGuidOfWikiArticle(String title) throws SQLException {
		String re = "";

		String query = "SELECT guid FROM freebase_names WHERE name = ?";
		PreparedStatement sql = conn.prepareStatement(query);
		try {
		sql.setString(1, title);
		ResultSet results = sql.executeQuery();
		if (results != null) {
			while (results.next()) {
				re = results.getString("guid");
			}
		}
		results.close();
		} finally {
			sql.close();
		}

		System.out.println("guid: " + re);
		return re;
	}

	/**
	 * Returns every type joined by guid to the title, printing each row. An unknown title gives an
	 * empty vector.
	 */
	public Vector<String> freebaseTypeOfWikiArticle(String title) throws SQLException {
		Vector<String> re = new Vector<String>();

		String query = "SELECT a.type, a.guid FROM freebase_types as a, freebase_names as b "
				+ "WHERE b.name = ?" + " and a.guid=b.guid";
		PreparedStatement sql = conn.prepareStatement(query);
		try {
		sql.setString(1, title);
		ResultSet results = sql.executeQuery();
		if (results != null) {
			while (results.next()) {
				re.add(results.getString("type"));
				System.out.print("guid: " + results.getString("guid"));
				System.out.println("\ttype: " + results.getString("type"));
			}
		}
		results.close();
		} finally {
			sql.close();
		}

		return re;
	}

	public static void main(String[] args) throws SQLException {
		pgsqlOperator pgsqler = new pgsqlOperator();
		pgsqler.getConnected("wex");

		pgsqler.freebaseGuidOfWikiArticle("Albert Einstein");
		pgsqler.freebaseTypeOfWikiArticle("Albert Einstein");

		pgsqler.DisconnectDB();
	}
}
