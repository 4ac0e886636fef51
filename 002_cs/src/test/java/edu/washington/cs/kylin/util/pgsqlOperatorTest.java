/*
 * Creates a PostgreSQL database owned by a login role, and loads the shipped schema and a few
 * Freebase name and type rows as that role. It then checks pgsqlOperator's lookup of a title's
 * guid and types. The finally block drops the database and the role whether or not the checks
 * pass.
 */
package edu.washington.cs.kylin.util;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

import org.junit.Test;

/** pgsqlOperator on the machine's PostgreSQL, with the shipped schema and the user the code names. */
public class pgsqlOperatorTest {

	static final String DB = "kylin_pgsqloperator_test";

	/**
	 * Opens a new connection for each statement, to the named database as the named user with an
	 * empty password. try-with-resources closes both the connection and the statement.
	 */
	static void exec(String db, String user, String sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + db, user, "");
				Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}

	@Test
	public void freebaseGuidAndTypes() throws Exception {
		exec("postgres", "postgres", "drop database if exists " + DB);
		// The DO block creates the role only when pg_roles lacks it, so a role left by an earlier
		// run does not stop setup.
		exec("postgres", "postgres", "do $$ begin if not exists (select from pg_roles where rolname = 'dbuser')"
				+ " then create role dbuser login password '<password>'; end if; end $$");
		exec("postgres", "postgres", "create database " + DB + " owner dbuser");
		try {
			// The whole schema file goes to one execute call, and PostgreSQL runs its
			// semicolon-separated statements together.
			exec(DB, "dbuser", new Scanner(pgsqlOperator.class.getResourceAsStream("/sql/pgsqlOperator-pgsql.sql"),
					"UTF-8").useDelimiter("\\A").next());
			exec(DB, "dbuser", "insert into freebase_names values ('g1', 'Albert Einstein'), ('g2', 'Ulm');"
					+ " insert into freebase_types values ('g1', '/people/person'), ('g1', '/common/topic'),"
					+ " ('g2', '/location/citytown')");
			// getConnected is then given only the database name, alongside this host:port setting.
			System.setProperty("pgsql.host", "127.0.0.1:5432");
			pgsqlOperator pg = new pgsqlOperator();
			pg.getConnected(DB);
			assertEquals("g1", pg.freebaseGuidOfWikiArticle("Albert Einstein"));
			// An unknown title gives an empty string, not null.
			assertEquals("", pg.freebaseGuidOfWikiArticle("Bohr"));
			// Both types of g1 come back in the order they were inserted.
			assertEquals("[/people/person, /common/topic]", pg.freebaseTypeOfWikiArticle("Albert Einstein").toString());
			pg.DisconnectDB();
		} finally {
			exec("postgres", "postgres", "drop database if exists " + DB);
			exec("postgres", "postgres", "drop role if exists dbuser");
		}
	}
}
