/*
 * Builds a MariaDB database from the shipped schema. It creates the two users, grants them the
 * test, freebase and querylog databases, and opens DBOperator's shared connection once for the
 * whole class. DROPS runs before setup, to clear leftovers of an earlier run, and again after all
 * tests. Rows inserted by one test stay in place for the others, because the database is built
 * once per class.
 */
package edu.washington.cs.kylin.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** DBOperator on the machine's MariaDB, with the shipped schema and the users the code names. */
public class DBOperatorTest {

	static final String URL = "jdbc:mysql://127.0.0.1:3306/";
	static final String DB = "kylin_dboperator_test";
	static final String[] DROPS = { "drop database if exists " + DB, "drop database if exists freebase",
			"drop database if exists querylog", "drop user if exists 'dbuser'@'%', '<db-user>'@'%'" };
	/**
	 * This root connection, with an empty password, is the one exec uses for setup, inserts and
	 * teardown.
	 */
	static Connection root;

	@BeforeClass
	public static void setUp() throws Exception {
		// Loads the MySQL Connector/J driver class before the first connection.
		Class.forName("com.mysql.jdbc.Driver");
		root = DriverManager.getConnection(URL, "root", "");
		for (String sql : DROPS)
			exec(sql);
		exec("create database " + DB);
		exec("use " + DB);
		// The \A delimiter reads the whole resource at once. Lines starting with -- are blanked,
		// then the text is split on semicolons, so the schema may use a semicolon only to end a
		// statement.
		String schema = new Scanner(DBOperator.class.getResourceAsStream("/sql/DBOperator-mysql.sql"), "UTF-8")
				.useDelimiter("\\A").next().replaceAll("(?m)^--.*$", "");
		for (String sql : schema.split(";"))
			if (!sql.trim().isEmpty())
				exec(sql);
		String[][] users = { { "dbuser", "<password>" }, { "<db-user>", "<db-password>" } };
		for (String[] u : users) {
			exec("create user '" + u[0] + "'@'%' identified by '" + u[1] + "'");
			// Each user receives all rights on the three databases the code queries.
			for (String db : new String[] { DB, "freebase", "querylog" })
				exec("grant all on " + db + ".* to '" + u[0] + "'@'%'");
		}
		// the driver reads local files for "load data local infile" only when asked to
		new DBOperator().connectDBServer(DB + "?allowLoadLocalInfile=true", URL);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// A new instance disconnects the connection opened in setUp by another instance, so the
		// connection is held across instances.
		new DBOperator().DisconnectDB();
		for (String sql : DROPS)
			exec(sql);
		root.close();
	}

	/**
	 * Each statement runs on its own Statement, which try-with-resources closes.
	 */
	static void exec(String sql) throws Exception {
		try (Statement st = root.createStatement()) {
			st.execute(sql);
		}
	}

	@Test
	public void bulkLoadThenRefinedSchema() throws Exception {
		File in = File.createTempFile("infobox", ".txt");
		// The four tab-separated rows give Ulm two attributes and Bonn two, but Bonn's pop value
		// is empty.
		Files.write(in.toPath(), ("Ulm\tinfobox city\tname\tUlm\nUlm\tinfobox city\tpop\t120000\n"
				+ "Bonn\tinfobox city\tname\tBonn\nBonn\tinfobox city\tpop\t\n").getBytes("UTF-8"));
		// The terminators are passed as the two-character texts backslash-t and backslash-n, which
		// MySQL's load data reads as tab and newline.
		new DBOperator().loadDataInFileIntoDB(in.getPath(), "infobox20070716", "\\t", "\\n");
		exec("insert into titleclass20070716_ca values ('Ulm','infobox city','infobox city'),"
				+ " ('Bonn','infobox city','infobox city')");
		File out = File.createTempFile("refined", ".txt");
		DBOperator.getRefinedInfoboxSchema(out.getPath(), 0.6);
		// At threshold 0.6 only name is kept: both titles have it, so 2 of 2 gives 1.0. pop is
		// empty for Bonn and does not appear. Columns are separated by double tabs.
		assertEquals("infobox city \t\t2\t\tname\t\t2\t\t1.0\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
		in.delete();
		out.delete();
	}

	@Test
	public void editHistoryMapsAttributeNames() throws Exception {
		exec("insert into titleclass20060925_ca values ('Pisa','infobox cityit','infobox cityit'),"
				+ " ('Siena','infobox cityit','infobox cityit')");
		exec("insert into titleclass20070527_ca values ('Pisa','infobox settlement','infobox settlement'),"
				+ " ('Siena','infobox settlement','infobox settlement')");
		exec("insert into infobox20060925 values ('Pisa','infobox cityit','abitanti','88000'),"
				+ " ('Siena','infobox cityit','abitanti','54000'), ('Siena','infobox cityit','nome','Siena')");
		exec("insert into infobox20070527 values ('Pisa','infobox settlement','population','88000'),"
				+ " ('Siena','infobox settlement','population','54000'), ('Siena','infobox settlement','name','Siena')");
		DBOperator.createClassChangeTable("20060925", "20070527");
		// createClassChangeTable runs first. The map keys are oldName@@newName.
		// abitanti@@population is 2 because Pisa and Siena both keep their values (88000 and
		// 54000). nome@@name is 1 because only Siena has it.
		HashMap map = DBOperator.attriMapByEditH("20060925", "20070527", "infobox cityit", "infobox settlement");
		assertEquals(2, map.size());
		assertEquals("2", map.get("abitanti@@population").toString());
		assertEquals("1", map.get("nome@@name").toString());
	}

	@Test
	public void classSimilarityAndOriginalClass() throws Exception {
		exec("insert into simMatrix values ('infobox a','infobox b',0.2,0.7,0,1), ('infobox a','infobox c',0.3,0.1,0.5,0)");
		// The four scores of the ordered pair come back in column order.
		assertArrayEquals(new double[] { 0.2, 0.7, 0, 1 }, DBOperator.simMatrixInfoBetweenClasses("infobox a", "infobox b"), 0);
		// Pairs are ordered, so b→a, which has no row yet, reads 0 in the fourth slot.
		assertEquals(0, DBOperator.simMatrixInfoBetweenClasses("infobox b", "infobox a")[3], 0);
		// a→b, whose scores include 0.7, is listed. a→c, whose highest score is 0.5, is not.
		assertEquals("[infobox a;;infobox b]", DBOperator.getCandidatePairForGoogleQuery(0.6).toString());
		// the graph's edge weights use the given weights of attriN, category, firstSnt and editH
		exec("insert into simMatrix values ('infobox b','infobox a',0.4,0,0,1)");
		File labels = File.createTempFile("labels", ".txt"), graph = File.createTempFile("graph", ".txt");
		// The weights {0,0,0,1} keep only the fourth score. a→b and b→a each have 1 there, and a→c
		// has 0. The file gets a header line and then, per node, a neighbour number and its
		// weight.
		DBOperator.getWeightedSimMatrix(new double[] { 0, 0, 0, 1 }, labels.getPath(), graph.getPath());
		assertEquals("2 3\n2 1.0 \n1 1.0 ", Files.readString(graph.toPath()));
		exec("insert into titleclass20070716_ca values ('P1','infobox footballer','infobox athlete'),"
				+ " ('P2','infobox swimmer','infobox athlete'), ('P3','infobox swimmer','infobox athlete')");
		// Among the athlete titles, swimmer occurs twice and footballer once, so swimmer is
		// returned. woe's DBOperator gives the same answer on its own connection.
		assertEquals("infobox swimmer", DBOperator.originalClassNameForInfobox("infobox athlete"));
		edu.washington.cs.woe.util.DBOperator woe = new edu.washington.cs.woe.util.DBOperator();
		woe.connectDBServer(DB, URL);
		assertEquals("infobox swimmer", edu.washington.cs.woe.util.DBOperator.originalClassNameForInfobox("infobox athlete"));
		woe.DisconnectDB();
	}

	@Test
	public void attributeTypes() throws Exception {
		exec("insert into attriNCanonical values ('born','birth_date')");
		exec("insert into aggregatedAttriType values ('birth_date','NULL',9), ('birth_date','date',2),"
				+ " ('birth_date','place',1), ('birth_date','date',1)");
		exec("insert into attriNameType values ('infobox person','born','date','simple')");
		// born maps to birth_date. Its rows give NULL 9, date 2+1=3 and place 1, yet the answer is
		// date, so the NULL type is passed over.
		assertEquals("date", DBOperator.queryAggregatedAttriType("born"));
		// died has no canonical mapping, and the string "NULL" comes back.
		assertEquals("NULL", DBOperator.queryAggregatedAttriType("died"));
		assertEquals("date", DBOperator.queryAttriNameType("infobox person", "born"));
	}

	@Test
	public void freebaseChainsAndQueryLog() throws Exception {
		exec("insert into freebase.includedtype values ('/people/person','/common/topic',2),"
				+ " ('/common/topic','/base/thing',0), ('/people/person','/user/x/y',2)");
		// The chain follows includedtype from /people/person through /common/topic to /base/thing.
		// The /user/ row is not part of the output.
		assertEquals("[/people/person;;/common/topic;;/base/thing]",
				new DBOperator().ISAChainForAllPubTypeInFreebase().toString());
		exec("insert into freebase.assertion values ('/people/person','Albert Einstein','born','1879'),"
				+ " ('/people/person','Albert Einstein','died','NULL')");
		// The assertion whose value is 'NULL' is left out. Each record joins type, title,
		// attribute and value with ;;.
		assertEquals("[/people/person;;Albert Einstein;;born;;1879]",
				DBOperator.queryFreebaseRecordsForGivenTitle("Albert Einstein", null).toString());
		exec("insert into querylog.samples values ('Albert Einstein','web','einstein',3),"
				+ " ('Albert Einstein','web','einstein',4), ('Albert Einstein','news','relativity',5)");
		// Rows with the same title, source and query are summed (3+4=7). Each entry lists source,
		// title, query and total, and the larger total comes first here.
		assertEquals("[web;;Albert Einstein;;einstein;;7, news;;Albert Einstein;;relativity;;5]",
				DBOperator.queryQuerylogsForGivenTitle("Albert Einstein", null).toString());
	}
}
