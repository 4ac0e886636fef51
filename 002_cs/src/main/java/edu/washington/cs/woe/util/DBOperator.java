/*
 * Holds one shared MySQL JDBC connection and many helpers that read, rebuild and export tables
 * about infobox classes, their attributes and values across dated snapshot tables, similarity
 * scores between classes, and external label tables. One of the connect methods must run first:
 * each assigns the static conn, which every other method, static or not, uses directly. Most
 * helpers follow the same path: build a SQL string, prepare and run it, copy rows into a Vector,
 * HashMap, String or output file using separators such as ';;', then close the result set and
 * statement. Some methods fill tables that others read, such as createClassChangeTable feeding the
 * edit-history extractors and populateShowAllISA feeding sampleISAResult. Each SQL step sits in
 * its own try block, so an SQLException is printed and the next step still runs.
 */
package edu.washington.cs.woe.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class DBOperator {
	/**
	 * Shared by every instance and every static helper, so connecting through any DBOperator
	 * object switches the connection for all callers; it stays null until a connect method
	 * succeeds.
	 */
	static Connection conn;

	/**
	 * Returns the shared static connection, not a per-object one; it is null if no connect call
	 * has succeeded yet.
	 */
	public Connection getConn(){
		return conn;
	}

	/**
	 * Opens a connection to a MySQL database on localhost as root with an empty password and
	 * stores it in the shared conn field.
	 */
	public void local_getDbConnection(String databasename) {
		try {
			// Loading the driver class registers it with DriverManager so the following
			// getConnection call can resolve the jdbc:mysql URL.
			Class.forName("com.mysql.jdbc.Driver");
			String username = "root";
			String password = "";
			String address = "jdbc:mysql://localhost/" + databasename;
			conn = DriverManager.getConnection(address, username, password);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure conn still holds whatever an earlier call stored, so this closes that
			// older connection rather than a new one; the field is not reset to null.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			return;
		}

		System.out.println("Connected to localdb: " + databasename);
		return;
	}

	/**
	 * Connects to the host named by the db05.host system property, falling back to "db05.example"
	 * when the property is unset, and stores the connection in the shared conn field.
	 */
	public void remote_getServerDbConnection(String databasename) {
		try {
			Class.forName("com.mysql.jdbc.Driver");
			String address = "jdbc:mysql://" + System.getProperty("db05.host", "db05.example") + "/"
					+ databasename;
			String username = "<db-user>";
			String password = "<db-password>";
			conn = DriverManager.getConnection(address, username, password);
			System.out.println("connected to db05");

		} catch (Exception e) {
			e.printStackTrace();
			// As in the local variant, a failed attempt closes the previously stored connection,
			// if any, and leaves the closed object in conn.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			return;
		}

		System.out.println("Connected to remote db: " + databasename);
		return;
	}

	/**
	 * Bulk-loads a client-side text file into an existing table with MySQL LOAD DATA LOCAL INFILE;
	 * the file path and both separators are spliced into single-quoted SQL literals.
	 */
	public void loadDataInFileIntoDB(String inputFile, String tableName,
			String fieldSeparator, String lineSeparator) {

		String query = "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		// The separators pass through MySQL string-literal escaping, so a Java argument of "\\n"
		// (backslash, n) reaches the server as a newline terminator; for fieldSeparator ";;" and
		// lineSeparator "\\n" the clause reads fields terminated by ';;' lines terminated by '\n'.
		query = "load data local infile '" + inputFile + "' into table "
				+ tableName + " fields terminated by '" + fieldSeparator
				+ "' lines terminated by '" + lineSeparator + "';";

		// Echoes the full statement to stdout before running it, which helps when the load reports
		// no error but fills nothing.
		System.out.println(query);
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			// executeUpdate is used because LOAD DATA returns a row count, not a result set.
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		System.out.println("finished populating " + tableName);
	}

	public void connectDBServer(String databasename, String address) {
		try {
			Class.forName("com.mysql.jdbc.Driver");
			String username = "<db-user>";
			String password = "<db-password>";
			conn = DriverManager.getConnection(address + databasename,
					username, password);
		} catch (Exception e) {
			e.printStackTrace();
			// Closes any connection left from an earlier successful call when this attempt fails,
			// matching the other connect methods.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			return;
		}

		System.out.println("Connected to remote db: " + databasename);
		return;
	}

	/**
	 * Closes the shared connection if one exists; conn keeps the closed object, so later queries
	 * through this class need a fresh connect call first.
	 */
	public void DisconnectDB() {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		}
		// Printed whether or not a connection was open or closed cleanly.
		System.out.println("Disconnected to db");
		return;

	}

	/**
	 * Returns the four similarity scores stored in simMatrix for the ordered class pair as
	 * {attriN, category, firstSnt, editH}.
	 */
	public static double[] simMatrixInfoBetweenClasses(String sClass,
			String tClass) {
		// Stays all zeros when no row matches, so callers cannot tell a missing pair from a pair
		// whose scores are all zero.
		double[] re = new double[4];
		String query = "";
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		query = "select attriN, category, firstSnt, editH from simMatrix where class1='"
				+ sClass + "' and class2='" + tClass + "';";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			// If the table holds several rows for the same pair, each pass overwrites the array
			// and the last row returned wins.
			while (rs.next()) {
				re[0] = rs.getDouble("attriN");
				re[1] = rs.getDouble("category");
				re[2] = rs.getDouble("firstSnt");
				re[3] = rs.getDouble("editH");
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return re;
	}

	public static Vector<String> similarInfoboxPairs(double threshold) {
		Vector<String> re = new Vector<String>();
		String query = "";
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		double maxScore = 0;
		String scoreStr = "";

		query = "select class1, class2, attriN, category, firstSnt, editH from simMatrix;";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				// maxScore restarts at 0 per row, so negative scores behave as 0; with threshold 0
				// a row whose scores are all zero or negative is never kept.
				maxScore = 0;
				scoreStr = "";
				if (maxScore < rs.getDouble("attriN")) {
					maxScore = rs.getDouble("attriN");
				}
				if (maxScore < rs.getDouble("category")) {
					maxScore = rs.getDouble("category");
				}
				if (maxScore < rs.getDouble("firstSnt")) {
					maxScore = rs.getDouble("firstSnt");
				}
				if (maxScore < rs.getDouble("editH")) {
					maxScore = rs.getDouble("editH");
				}
				// Worked case: scores 0.2, 0.7, 0.1, 0 with threshold 0.5 give maxScore 0.7 > 0.5,
				// so the row is kept; a maximum equal to the threshold is dropped.
				if (maxScore > threshold) {
					// The score text comes from getString, so it is the database's own rendering
					// of each value; the separator after category has no surrounding spaces,
					// unlike the other two, and any parser must allow for that.
					scoreStr = rs.getString("attriN") + " @@ "
							+ rs.getString("category") + "@@"
							+ rs.getString("firstSnt") + " @@ "
							+ rs.getString("editH");
					re.add(rs.getString("class1") + ";;" + rs.getString("class2")+";;"+scoreStr);
				}
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return re;
	}

	/**
	 * Returns the trimmed keyphrase column of every keyphraseByClassCategory row for the class, in
	 * result order with duplicates kept; empty when the class has no rows.
	 */
	public static Vector<String> keyphraseByClassCategoryForInfobox(
			String infoboxClassName) {
		Vector<String> re = new Vector<String>();
		String query = "";
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		query = "select keyphrase from keyphraseByClassCategory where class='"
				+ infoboxClassName + "';";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				// trim is applied per value so callers can compare phrases directly; a NULL
				// keyphrase would make trim throw NullPointerException, which is not an
				// SQLException and is not caught here.
				re.add(rs.getString("keyphrase").trim());
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return re;
	}

	/**
	 * Returns the trimmed keywords stored in keywordByFirstSnt for the class, duplicates kept and
	 * in result order.
	 */
	public static Vector<String> keywordByFirstSntForInfobox(
			String infoboxClassName) {
		Vector<String> re = new Vector<String>();
		String query = "";
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		query = "select keyword from keywordByFirstSnt where class='"
				+ infoboxClassName + "';";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				re.add(rs.getString("keyword").trim());
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return re;
	}

	/**
	 * Counts how often each category phrase occurs across all categoryFirstSnt rows of the class,
	 * where each row's category cell may hold several phrases separated by ";;"; the map goes from
	 * trimmed phrase to Integer count.
	 */
	public static HashMap categoryPhraseByArticleCategoryForInfobox(
			String infoboxClassName) {
		HashMap re = new HashMap();
		// strVec1 receives every trimmed phrase occurrence; strVec2 receives each distinct phrase
		// once, in first-seen order, and fixes the slot of each counter in freq.
		Vector<String> strVec1 = new Vector<String>();
		Vector<String> strVec2 = new Vector<String>();
		String query = "";
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		query = "select category from categoryFirstSnt where class_ca='"
				+ infoboxClassName + "';";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				tempStr = rs.getString("category");
				// Rows "a;;b" and "b ;; c" give strVec1 [a, b, b, c] and strVec2 [a, b, c] after
				// trimming, so the map ends as a=1, b=2, c=1.
				String[] strs = tempStr.split(";;");
				for (int i = 0; i < strs.length; i++) {
					strVec1.add(strs[i].trim());
					// indexOf is a linear scan, so building the distinct list costs time
					// proportional to occurrences times distinct phrases.
					if (strVec2.indexOf(strs[i].trim()) < 0) {
						strVec2.add(strs[i].trim());
					}
				}
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		int phraseNum = strVec2.size();
		int[] freq = new int[phraseNum];

		int pos = -1;
		// Every entry of strVec1 was also placed in strVec2, so the lookup always succeeds and
		// each occurrence adds one to its phrase's counter.
		for (int i = 0; i < strVec1.size(); i++) {
			pos = strVec2.indexOf(strVec1.get(i));
			if (pos >= 0) {
				freq[pos]++;
			}
		}

		for (int i = 0; i < phraseNum; i++) {
			// The int counters are autoboxed to Integer values; the raw HashMap gives no ordering
			// of phrases.
			re.put(strVec2.get(i), freq[i]);
		}

		return re;
	}

	/**
	 * Returns the trimmed keywords stored in keywordByArticleCategory for the class, with
	 * duplicates and result order kept.
	 */
	public static Vector<String> keywordByArticleCategoryForInfobox(
			String infoboxClassName) {
		Vector<String> re = new Vector<String>();
		String query = "";
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		query = "select keyword from keywordByArticleCategory where class='"
				+ infoboxClassName + "';";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				re.add(rs.getString("keyword").trim());
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return re;
	}

	/**
	 * Builds a two-way count of attribute-name correspondences between two classes across two
	 * snapshots: pairs found moving sClass to eClass and pairs found moving eClass to sClass are
	 * merged under the sClass-side orientation and their counts summed.
	 */
	public static HashMap attriMapByEditH(String sTime, String eTime,
			String sClass, String eClass) {
		HashMap re = new HashMap();
		// re1 keys are "startAttr@@endAttr" for titles that moved from sClass to eClass; the
		// second call swaps the classes, so its keys name the eClass attribute first.
		HashMap re1 = extractEditHBetweenTwoClassAtTwoTimes(sTime, eTime,
				sClass, eClass);
		HashMap re2 = extractEditHBetweenTwoClassAtTwoTimes(sTime, eTime,
				eClass, sClass);
		String key = "";
		String value = "";
		String key2 = "";
		String value2 = "";
		// Values from the extractor are a String "1" or an Integer, so both are read through
		// toString and copied as Strings.
		for (Iterator it = re1.keySet().iterator(); it.hasNext();) {
			key = it.next().toString();
			value = re1.get(key).toString();
			re.put(key, value);
		}
		for (Iterator it = re2.keySet().iterator(); it.hasNext();) {
			key2 = it.next().toString();
			value2 = re2.get(key2).toString();
			// Flips "x@@y" to "y@@x" so both directions share one orientation; each half is
			// trimmed. Example: re1 has "name@@title"="2", re2 has "title@@name"=3, so the flipped
			// key matches and the stored value becomes Integer 5.
			key = key2.split("@@")[1].trim() + "@@" + key2.split("@@")[0].trim();
			if (!re.containsKey(key)) {
				re.put(key, value2);
			} else {
				value = re.get(key).toString();
				re.remove(key);
				// Summing parses both values from their text, so the map may end with a mix of
				// String and Integer values; callers should read them via toString.
				re.put(key, new Integer(value).intValue()
						+ new Integer(value2).intValue());
			}

		}

		// Dumps the merged map to stdout as key, tab, count.
		for (Iterator it = re.keySet().iterator(); it.hasNext();) {
			key = it.next().toString();
			value = re.get(key).toString();
			System.out.println(key + "\t" + value);
		}
		// Only the two intermediate maps are cleared; the merged map holds its own copies of the
		// keys and values.
		re1.clear();
		re2.clear();
		return re;
	}

	public static HashMap extractEditHBetweenTwoClassAtTwoTimes(String sTime,
			String eTime, String sClass, String eClass) {
		String query = "";
		// For sTime "A" and eTime "B" this reads classchangeAtoB, which createClassChangeTable
		// builds, and the per-snapshot tables infoboxA and infoboxB.
		String tableName = "classchange" + sTime + "to" + eTime;
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector<String> titleVec = new Vector<String>();
		String title = "", sAttriN = "", eAttriN = "", attriV = "";
		HashMap re = new HashMap();
		String key = "";
		// Values start as the String "1" and become Integers once incremented, so the returned map
		// holds both types.
		String value = "0";

		query = "select title from " + tableName + " where f_ca=\"" + sClass
				+ "\" and t_ca=\"" + eClass + "\";";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// All titles are copied into memory first so the shared connection is free for the
		// per-title queries that follow.
		try {
			while (rs.next()) {
				titleVec.add(rs.getString("title"));
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		for (int i = 0; i < titleVec.size(); i++) {
			title = titleVec.get(i);
			title = title.replaceAll("\"", "\\\\\"");
			Vector<String> attriValueVecE = new Vector<String>();
			Vector<String> attriValueVecS = new Vector<String>();
			String attriVStr = "";
			int attriVFreq = 0;

			// Grouping by value across all of a title's attributes yields how many times each
			// value appears in that title's start-snapshot infobox.
			query = "select attrivalue, count(*) as freq from " + "infobox"
					+ sTime + " as c where c.title='" + title + "'"
					+ " group by attrivalue";

			try {
				ps = conn.prepareStatement(query);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				rs = ps.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				while (rs.next()) {
					attriVStr = rs.getString("attriValue");
					// Blank values and the literal placeholders none and unknown, compared
					// case-insensitively, are skipped because they would match unrelated
					// attributes.
					if (attriVStr.trim().equals("")
							|| attriVStr.trim().equalsIgnoreCase("none")
							|| attriVStr.trim().equalsIgnoreCase("unknown")) {
						continue;
					} else {
						attriVFreq = new Integer(rs.getString("freq"))
								.intValue();
						// Only values appearing once are kept, so each kept value points to
						// exactly one attribute in this snapshot.
						if (attriVFreq == 1) {
							attriValueVecS.add(attriVStr);
						}
					}
				}
			} catch (SQLException e3) {
				e3.printStackTrace();
			}

			try {
				rs.close();
				ps.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			// Same counting for the end snapshot, filling attriValueVecE.
			query = "select attrivalue, count(*) as freq from " + "infobox"
					+ eTime + " as c where c.title='" + title + "'"
					+ " group by attrivalue";

			try {
				ps = conn.prepareStatement(query);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				rs = ps.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				while (rs.next()) {
					attriVStr = rs.getString("attriValue");
					if (attriVStr.trim().equals("")
							|| attriVStr.trim().equalsIgnoreCase("none")
							|| attriVStr.trim().equalsIgnoreCase("unknown")) {
						continue;
					} else {
						attriVFreq = new Integer(rs.getString("freq"))
								.intValue();
						if (attriVFreq == 1) {
							attriValueVecE.add(attriVStr);
						}
					}
				}
			} catch (SQLException e3) {
				e3.printStackTrace();
			}

			try {
				rs.close();
				ps.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			System.out.println(i + " / " + titleVec.size() + "; sTime-" + sTime
					+ " ; eTime-" + eTime);
			// only attribute values occurring once in both versions are matched

			for (int j = 0; j < attriValueVecS.size(); j++) {
				attriVStr = attriValueVecS.get(j);
				// A value qualifies only when it is unique in both snapshots; indexOf makes this a
				// linear scan of the end-snapshot list for every start-snapshot value.
				if (attriValueVecE.indexOf(attriVStr) >= 0) {
					// Escapes single quotes so the value can sit inside the quoted SQL literals
					// below.
					attriVStr = attriVStr.replaceAll("\\'", "\\\\'");
					// Joins the two snapshot tables on title and value; unlike the single-class
					// variant, this query does not require the attribute names to differ, so an
					// attribute that kept its name is counted as "born@@born".
					query = "select a.title as title, a.class as sClass, b.class as eClass, "
							+ "a.attriname as sAttriN, b.attriname as eAttriN, a.attrivalue as attriV from "
							+ "infobox"
							+ sTime
							+ " as a, "
							+ "infobox"
							+ eTime
							+ " as b where a.title='"
							+ title
							+ "'"
							+ " and b.title='"
							+ title
							+ "'"
							+ " and a.attrivalue='"
							+ attriVStr
							+ "'"
							+ " and b.attrivalue='" + attriVStr + "';";

					try {
						ps = conn.prepareStatement(query);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						rs = ps.executeQuery();
					} catch (SQLException e) {
						e.printStackTrace();
					}

					try {
						while (rs.next()) {
							// Reassigns title from the row, which is the same title the query
							// filtered on.
							title = rs.getString("title");
							sAttriN = rs.getString("sAttriN");
							eAttriN = rs.getString("eAttriN");
							attriV = rs.getString("attriV");

							System.out.println(title + " ;; " + sClass + " ;; "
									+ sClass + " ;; " + sAttriN + " ;; "
									+ eAttriN + " ;; " + attriV);

							// Example: title T had born=1900 once in the start snapshot and
							// birth_date=1900 once in the end snapshot, so the key is
							// "born@@birth_date".
							key = sAttriN + "@@" + eAttriN;
							if (!re.containsKey(key)) {
								re.put(key, "1");
							} else {
								System.out.println(key + " ;; "
										+ re.get(key));
								value = re.get(key).toString();
								re.remove(key);
								// The first repeat replaces the String "1" with Integer 2; later
								// repeats parse the current value's text and add one.
								re.put(key, new Integer(value).intValue() + 1);
							}
						}
					} catch (SQLException e3) {
						e3.printStackTrace();
					}

					try {
						rs.close();
						ps.close();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			}
		}

		// Progress and the final map are printed so long runs can be followed on stdout.
		System.out.println("finished extract editH between " + sClass
				+ " and " + eClass + " at " + sTime + " and " + eTime
				+ "\n------------------------");

		for (Iterator it = re.keySet().iterator(); it.hasNext();) {
			key = it.next().toString();
			value = re.get(key).toString();
			System.out.println(key + "\t" + value);
		}

		return re;
	}
	
	/**
	 * Lists class pairs worth an external lookup: pairs with any positive editH score, or any of
	 * the other three scores above threshold, excluding pairs of a class with itself.
	 */
	public static Vector<String> getCandidatePairForGoogleQuery(double threshold){
		String query = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		String tempStr = "";
		Vector<String> re = new Vector<String>();
		
		// The threshold is inserted through Double's text form, so 0.3 yields the condition
		// attriN>0.3; with threshold 0.3, a row with category 0.4 qualifies even if the other
		// scores are 0.
		query = "select class1, class2 from simMatrix where (editH>0 or " +
				"attriN>"+threshold+" or category>"+threshold+" or firstSnt>" +
				threshold+" ) and class1!=class2;";
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				// Each entry is "class1;;class2", so a pair stored in both orders appears twice.
				tempStr = rs.getString("class1")+";;"+rs.getString("class2");
				re.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		return re;
	
	}
	
	
	/**
	 * Returns sampleNum randomly drawn rows of showAllISA whose chosen column is non-zero, one
	 * "f;;t;;value" per line, each followed by a newline.
	 */
	public static String sampleISAResult(int sampleNum, String columnName){
		String query = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		String tempStr = "";
		String re = "";
		Vector<String> results = new Vector<String>();
		
		// columnName is used both as the selected column and in the filter, so it must be one of
		// the integer columns populateShowAllISA creates: wordNet, editH or category.
		query = "select f, t, " + columnName + " from showAllISA where " +
				columnName +"!=0;";
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				tempStr = rs.getString("f")+";;"+rs.getString("t")+";;"+
					rs.getString(columnName);
				results.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		int totalNum = results.size();
		Random rdm = new Random();
		// Draws are with replacement: with 3 qualifying rows and sampleNum 5, five lines come out
		// and some rows repeat. With no qualifying rows and a positive sampleNum,
		// Random.nextInt(0) throws IllegalArgumentException.
		for(int i=0; i<sampleNum; i++){
			re = re + results.get(rdm.nextInt(totalNum)) + "\n";
		}
		
		return re;
	}

	public static HashMap extractEditHForSingleClassAtTwoTimes(String sTime,
			String eTime, String sClass) {
		String query = "";
		String tableName = "classchange" + sTime + "to" + eTime;
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector<String> titleVec = new Vector<String>();
		String title = "", sAttriN = "", eAttriN = "", attriV = "";
		HashMap re = new HashMap();
		String key = "";
		String value = "0";

		// f_ca and t_ca are both sClass, so only titles that kept their class between the two
		// snapshots are examined.
		query = "select title from " + tableName + " where f_ca=\"" + sClass
				+ "\" and t_ca=\"" + sClass + "\";";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				titleVec.add(rs.getString("title"));
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		for (int i = 0; i < titleVec.size(); i++) {
			title = titleVec.get(i);
			// Single quotes in the title are escaped because the title is placed inside
			// single-quoted literals in the following queries.
			title = title.replaceAll("\\'", "\\\\'");
			Vector<String> attriValueVecE = new Vector<String>();
			Vector<String> attriValueVecS = new Vector<String>();
			String attriVStr = "";
			int attriVFreq = 0;

			query = "select attrivalue, count(*) as freq from " + "infobox"
					+ sTime + " as c where c.title='" + title + "'"
					+ " group by attrivalue";

			try {
				ps = conn.prepareStatement(query);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				rs = ps.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				while (rs.next()) {
					attriVStr = rs.getString("attriValue");
					// The same blank, none and unknown placeholders are skipped as in the
					// two-class extractor.
					if (attriVStr.trim().equals("")
							|| attriVStr.trim().equalsIgnoreCase("none")
							|| attriVStr.trim().equalsIgnoreCase("unknown")) {
						continue;
					} else {
						attriVFreq = new Integer(rs.getString("freq"))
								.intValue();
						// Only values that appear once for this title in this snapshot are kept,
						// so each maps to one attribute.
						if (attriVFreq == 1) {
							attriValueVecS.add(attriVStr);
						}
					}
				}
			} catch (SQLException e3) {
				e3.printStackTrace();
			}

			try {
				rs.close();
				ps.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			query = "select attrivalue, count(*) as freq from " + "infobox"
					+ eTime + " as c where c.title='" + title + "'"
					+ " group by attrivalue";

			try {
				ps = conn.prepareStatement(query);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				rs = ps.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				while (rs.next()) {
					attriVStr = rs.getString("attriValue");
					if (attriVStr.trim().equals("")
							|| attriVStr.trim().equalsIgnoreCase("none")
							|| attriVStr.trim().equalsIgnoreCase("unknown")) {
						continue;
					} else {
						attriVFreq = new Integer(rs.getString("freq"))
								.intValue();
						if (attriVFreq == 1) {
							attriValueVecE.add(attriVStr);
						}
					}
				}
			} catch (SQLException e3) {
				e3.printStackTrace();
			}

			try {
				rs.close();
				ps.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			System.out.println(i + " / " + titleVec.size() + "; sTime-" + sTime
					+ " ; eTime-" + eTime);
			// only attribute values occurring once in both versions are matched

			for (int j = 0; j < attriValueVecS.size(); j++) {
				attriVStr = attriValueVecS.get(j);
				// Example: a title with population=5000 once in the start snapshot and pop=5000
				// once in the end snapshot qualifies, giving key "population@@pop".
				if (attriValueVecE.indexOf(attriVStr) >= 0) {
					attriVStr = attriVStr.replaceAll("\\'", "\\\\'");
					query = "select a.title as title, a.class as sClass, b.class as eClass, "
							+ "a.attriname as sAttriN, b.attriname as eAttriN, a.attrivalue as attriV from "
							+ "infobox"
							+ sTime
							+ " as a, "
							+ "infobox"
							+ eTime
							+ " as b where a.title='"
							+ title
							+ "'"
							+ " and b.title='"
							+ title
							+ "'"
							+ " and a.attrivalue='"
							+ attriVStr
							+ "'"
							+ " and b.attrivalue='"
							+ attriVStr
							+ "'"
							+ " and a.attriname!=b.attriname";

					try {
						ps = conn.prepareStatement(query);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						rs = ps.executeQuery();
					} catch (SQLException e) {
						e.printStackTrace();
					}

					try {
						while (rs.next()) {
							title = rs.getString("title");
							sAttriN = rs.getString("sAttriN");
							eAttriN = rs.getString("eAttriN");
							attriV = rs.getString("attriV");

							System.out.println(title + " ;; " + sClass + " ;; "
									+ sClass + " ;; " + sAttriN + " ;; "
									+ eAttriN + " ;; " + attriV);

							key = sAttriN + "@@" + eAttriN;
							if (!re.containsKey(key)) {
								re.put(key, "1");
							} else {
								System.out.println(key + " ;; "
										+ re.get(key));
								value = re.get(key).toString();
								re.remove(key);
								// As elsewhere, the count moves from the String "1" to Integer
								// values on the second occurrence.
								re.put(key, new Integer(value).intValue() + 1);
							}
						}
					} catch (SQLException e3) {
						e3.printStackTrace();
					}

					try {
						rs.close();
						ps.close();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			}
		}

		System.out.println("finished extract editH between " + sClass
				+ " and " + sClass + " at " + sTime + " and " + eTime
				+ "\n------------------------");

		for (Iterator it = re.keySet().iterator(); it.hasNext();) {
			key = it.next().toString();
			value = re.get(key).toString();
			System.out.println(key + "\t" + value);
		}

		return re;
	}

	/**
	 * Rebuilds the infoboxchange table for two snapshots from scratch: every row pairs a title
	 * whose class differs between the snapshots with the start and end attribute names that carry
	 * the same value.
	 */
	public static void populateEditHBetweenTwoTimes(String sTime, String eTime) {

		String query = "";
		// For sTime "A" and eTime "B" the table is infoboxchangeAtoB, filled from infoboxA and
		// infoboxB.
		String tableName = "infoboxchange" + sTime + "to" + eTime;
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		System.out
				.println("start populating editH between " + sTime + " and "
						+ eTime);

		// Dropping first lets the method be rerun; any earlier contents of the table are lost.
		query = "drop table if exists " + tableName + ";";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		// The indexes cover lookups by class, by class pair, by attribute name pair and by value.
		query = "create table "
				+ tableName
				+ "(title varchar(300), f_class varchar(200), t_class varchar(200), "
				+ "f_attriname varchar(200),t_attriname varchar(200),attrivalue varchar(1000), "
				+ "index i_fclass(f_class), index i_tclass(t_class), index i_t_class(f_class,t_class), "
				+ "index i_fattrin(f_attriname), index i_f_t_attrin(f_attriname, t_attriname), "
				+ "index i_attriv(attrivalue));";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		// The correlated subquery keeps a match only when the value occurs exactly once for that
		// title in the end snapshot; uniqueness in the start snapshot is not checked here, so one
		// end-snapshot attribute may pair with several start-snapshot attributes carrying the same
		// value.
		query = "insert into "
				+ tableName
				+ " select a.title, a.class, b.class, a.attriname, "
				+ "b.attriname, a.attrivalue from "
				+ "infobox"
				+ sTime
				+ " as a, "
				+ "infobox"
				+ eTime
				+ " as b where a.title=b.title "
				+ "and a.class!=b.class and a.attrivalue=b.attrivalue and "
				+ "(select count(*) from "
				+ "infobox"
				+ eTime
				+ " as c"
				+ " where a.title=c.title "
				+ "and a.attrivalue=c.attrivalue)=1";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		System.out.println("finished populating editH between " + sTime
				+ " and " + eTime);
	}

	/**
	 * Recreates the showAllISA table and bulk-loads it from a file that the database server reads,
	 * since LOAD DATA without LOCAL looks for the file on the server host.
	 */
	public static void populateShowAllISA(String inFile) {

		String query = "";
		String tableName = "showAllISA";
		String tempStr = "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		// Each statement is echoed before running so a failed load can be reproduced by hand.
		query = "drop table if exists " + tableName + ";";

		System.out.println(query);
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		// Columns are two class names and three integer scores; sampleISAResult later filters on
		// one of the integer columns being non-zero.
		query = "create table "
				+ tableName
				+ "(f varchar(200), t varchar(200), "
				+ "wordNet int, editH int, category int, "
				+ "index i_f(f), index i_t(t), index i_f_t(f, t));";

		System.out.println(query);
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		// Records must be five fields separated by ";;" and terminated by a newline, ";;;" and
		// another newline; the Java "\\n" passes a backslash-n that MySQL decodes into a newline
		// inside the literal.
		query = "load data infile '"
				+ inFile
				+ "' into table showAllISA fields terminated by ';;' "
				+ "lines terminated by '\\n;;;\\n';";

		System.out.println(query);
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		System.out.println("finished populating " + tableName);
	}

	/**
	 * Writes two files for a graph tool: a node-label file listing each distinct class1 of
	 * simMatrix in sorted order, and an adjacency file whose edge weights are the plain average of
	 * the four similarity scores.
	 */
	public static void getWeightedSimMatrix(double[] weights,
			String rawLabelFile, String graphFile) throws IOException {

		String query = new String();
		String tempStr = new String();

		PreparedStatement ps = null;
		ResultSet rs = null;

		FileOutputStream fout1 = new FileOutputStream(rawLabelFile);
		PrintStream p1 = new PrintStream(fout1);
		FileOutputStream fout2 = new FileOutputStream(graphFile);
		PrintStream p2 = new PrintStream(fout2);

		Vector<String> rawLabelVec = new Vector<String>();

		// Node numbers are 1-based positions in this sorted list, so line i of the label file
		// names node i of the graph file.
		query = "select distinct class1 from simMatrix order by class1;";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				tempStr = rs.getString("class1");
				rawLabelVec.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		for (int i = 0; i < rawLabelVec.size(); i++){
			p1.println(rawLabelVec.get(i));
		}
		int totalEdgeNum = 0;
		// The header edge count is simply the number of simMatrix rows, counted before any
		// filtering done while writing.
		query = "select count(*) as num from simMatrix;";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				totalEdgeNum = rs.getInt("num");
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		// Each score contributes one quarter: scores 0.4, 0.2, 0 and 1 give 0.1 + 0.05 + 0 + 0.25
		// = 0.4.
		query = "select class1, class2, " + "(0.25*attriN+0.25*category"
				+ "+0.25*firstsnt+0.25*editH) as weight from simMatrix order by class1;";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Adjacency graph file format:
		// #total_nodes #total_edges
		// neighbor1 weight1 neighbor2 weight2 ...   (one line per node, 1-based neighbors)

		try {
			// The header is written first as node count, a space, then edge count.
			p2.println(rawLabelVec.size() + " " + totalEdgeNum);
			// prePos starts at 0, so the rows for the first label are written on the line right
			// after the header without an extra line break.
			int prePos = 0, currentPos = 0, neighborPos = 0;
			double weight = 0.0;
			String str1, str2;
			while (rs.next()) {
				str1 = rs.getString("class1");
				str2 = rs.getString("class2");
				weight = rs.getDouble("weight");

				// Both queries order by class1, so all rows of one label arrive together and in
				// label order, and each label's neighbours end up on one line.
				currentPos = rawLabelVec.indexOf(str1);
				// Adding 1 converts indexOf's 0-based result to a 1-based node number; a class2
				// that is not among the class1 labels yields 0.
				neighborPos = rawLabelVec.indexOf(str2) + 1;

				// While the node is unchanged, entries with neighbour 0 are skipped.
				if (currentPos == prePos) {
					if (neighborPos >= 1){
						p2.print(neighborPos + " " + weight + " ");
					}
				} else {
					// A new class1 starts a new line. Example: labels [A, B] and rows (A,B,w1),
					// (B,A,w2) give "2 2", then "2 w1 ", then "1 w2 ".
					p2.println();
					p2.print(neighborPos + " " + weight + " ");
					prePos = currentPos;
				}
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		// Closing the PrintStreams flushes buffered output; the FileOutputStream closes after
		// them.
		p1.close();
		p2.close();
		fout1.close();
		fout2.close();

	}

	/**
	 * Writes the same label and adjacency files as getWeightedSimMatrix, but each edge weight is
	 * the largest of the four similarity scores rather than their average.
	 */
	public static void getSimMatrixByMaximum(String rawLabelFile,
			String graphFile) throws IOException {

		String query = new String();
		String tempStr = new String();

		PreparedStatement ps = null;
		ResultSet rs = null;

		FileOutputStream fout1 = new FileOutputStream(rawLabelFile);
		PrintStream p1 = new PrintStream(fout1);
		FileOutputStream fout2 = new FileOutputStream(graphFile);
		PrintStream p2 = new PrintStream(fout2);

		Vector<String> rawLabelVec = new Vector<String>();

		// Labels are the sorted distinct class1 values; line i of the label file is node i.
		query = "select distinct class1 from simMatrix order by class1;";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				tempStr = rs.getString("class1");
				rawLabelVec.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		for (int i = 0; i < rawLabelVec.size(); i++){
			p1.println(rawLabelVec.get(i));
		}
		int totalEdgeNum = 0;
		// The edge count in the header is the raw number of simMatrix rows.
		query = "select count(*) as num from simMatrix;";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				totalEdgeNum = rs.getInt("num");
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		query = "select class1, class2, attriN,category"+
			",firstsnt,editH from simMatrix order by class1;";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Adjacency graph file format:
		// #total_nodes #total_edges
		// neighbor1 weight1 neighbor2 weight2 ...   (one line per node, 1-based neighbors)

		try {
			p2.println(rawLabelVec.size() + " " + totalEdgeNum);
			int prePos = 0, currentPos = 0, neighborPos = 0;
			double attriN = 0.0, category = 0.0, firstSnt =0.0, editH = 0.0;
			double weight = 0.0;
			String str1, str2;
			while (rs.next()) {
				str1 = rs.getString("class1");
				str2 = rs.getString("class2");
				attriN = rs.getDouble("attriN");
				category = rs.getDouble("category");
				firstSnt = rs.getDouble("firstSnt");
				editH = rs.getDouble("editH");
				// The maximum starts from attriN rather than 0, so if all four scores are negative
				// the weight is the largest negative; scores 0.4, 0.2, 0 and 1 give weight 1.
				weight = attriN;
				if(weight < category){
					weight = category;
				}
				if(weight < firstSnt){
					weight = firstSnt;
				}
				if(weight< editH){
					weight = editH;
				}

				currentPos = rawLabelVec.indexOf(str1);
				// The neighbour number is 1-based, with 0 standing for a class2 missing from the
				// label list.
				neighborPos = rawLabelVec.indexOf(str2) + 1;

				// Same line-per-node grouping as the weighted variant, relying on both queries
				// ordering by class1.
				if (currentPos == prePos) {
					if (neighborPos >= 1){
						p2.print(neighborPos + " " + weight + " ");
					}
				} else {
					p2.println();
					p2.print(neighborPos + " " + weight + " ");
					prePos = currentPos;
				}
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		p1.close();
		p2.close();
		fout1.close();
		fout2.close();

	}

	/**
	 * Rebuilds the classchange table for two snapshots, pairing each title's canonical class at
	 * sTime with its canonical class at eTime.
	 */
	public static void createClassChangeTable(String sTime, String eTime) {

		String query = new String();
		String tableName = new String();
		String tempStr = new String();
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		// For sTime "A" and eTime "B" the table is classchangeAtoB, filled from titleclassA_ca and
		// titleclassB_ca.
		tableName = "classchange" + sTime + "to" + eTime;

		// Dropping first makes reruns repeatable; earlier contents are discarded.
		query = "drop table  if exists " + tableName + ";";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		query = "create table "
				+ tableName
				+ " (title varchar(300), f_ca varchar(200), "
				+ "t_ca varchar(200), index i_t(title), index i_f(f_ca), "
				+ "index i_to(t_ca), index i_f_t(f_ca,t_ca), "
				+ "index i_t_f_t(title, f_ca, t_ca));";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		// The join keeps every title present in both snapshots, including titles whose class did
		// not change, which the single-class extractor relies on; a title with several class rows
		// in a snapshot yields one row per combination.
		query = "insert into " + tableName + " select a.title, "
				+ "a.class_ca, b.class_ca from titleclass" + sTime + "_ca as a, "
				+ "titleclass" + eTime + "_ca as b " + "where a.title=b.title";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		System.out.println("finished create and populte " + tableName);
	}

	/**
	 * Writes, for every canonical class in a fixed snapshot, each attribute name that enough of
	 * the class's articles fill in: the ratio is articles with a non-empty value for the attribute
	 * divided by all articles of the class.
	 */
	public static void getRefinedInfoboxSchema(String outFileName, double threshold)
		throws SQLException, IOException {

		String query = new String();
		String tempStr = new String();
		PreparedStatement ps = null;
		ResultSet rs = null;

		FileOutputStream fout = new FileOutputStream(outFileName);
		PrintStream p = new PrintStream(fout);

		Vector<String> classVec = new Vector<String>();
		Vector<Integer> totalNumVec = new Vector<Integer>();

		// Collects each class with its count of distinct titles; classVec and totalNumVec stay
		// index-aligned so the second loop can find the total by position.
		query = "select class_ca, count(distinct title) as num from titleclass20070716_ca "+
			"group by class_ca";
		
		System.out.println("----- start query: "+ query);
		try {
				ps = conn.prepareStatement(query);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				rs = ps.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		System.out.println("----- end query: "+ query);

		try {
			while (rs.next()) {
				int tempint = rs.getInt("num");
				tempStr = rs.getString("class_ca");
				classVec.add(tempStr);
				totalNumVec.add(new Integer(tempint));
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		for(int i=0; i<classVec.size(); i++){
			System.out.println(classVec.get(i)+"\t\t"+totalNumVec.get(i));
		}

		for (int i = 0; i < classVec.size(); i++) {
			System.out.println(i+" / "+classVec.size());
			String class_ca = classVec.get(i);
			// Counts, per attribute name, the distinct titles of the class that have a non-empty,
			// non-null value.
			query = "select a.class_ca as class, b.attriName as attriN, count(distinct b.title) as num "+
				"from titleclass20070716_ca as a, infobox20070716 as b "+
				"where a.title=b.title and "+
				"a.class_ca='"+ class_ca+"' and b.attriValue!='' and b.attriValue is not null "+
				"group by a.class_ca, b.attriName;";
			try {
				ps = conn.prepareStatement(query);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				rs = ps.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				while (rs.next()) {
					int tempint = rs.getInt("num");
					tempStr = rs.getString("attriN");
					// Example: a class with 200 articles and an attribute filled in 50 of them
					// gives 0.25; with threshold 0.2 the line is written, and with threshold 0
					// every attribute is written.
					double ratio = (double) tempint / totalNumVec.get(i).intValue();
					
					if (ratio >= threshold) {
						// Each output line is class, total, attribute, count and ratio separated
						// by tabs, with a space before the first tab pair;
						// getRefinedInfoboxSchema2 reads this layout.
						p.println(classVec.get(i) + " \t\t" + totalNumVec.get(i) + "\t\t" + tempStr
								+ "\t\t" + tempint + "\t\t" + ratio);
					}
				}
			} catch (SQLException e3) {
				e3.printStackTrace();
			}

			try {
				rs.close();
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
			try {
				ps.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}

		p.close();
		fout.close();
	}

	/**
	 * Same per-attribute fill ratio as getRefinedInfoboxSchema, but for one class in a chosen
	 * snapshot, with table names built from timeVersion.
	 */
	public static void getRefinedInfoboxSchemaForGivenClassAtGivenTime(String outFileName, 
			double threshold, String className, String timeVersion)
		throws SQLException, IOException {

		String query = new String();
		String tableName = "titleclass"+timeVersion+"_ca";
		String tableName2 = "infobox" + timeVersion;
		String tempStr = new String();
		PreparedStatement ps = null;
		ResultSet rs = null;

		FileOutputStream fout = new FileOutputStream(outFileName);
		PrintStream p = new PrintStream(fout);

		int totalArticleNum = 0;
		
		// The class name gets the "infobox " prefix, so "settlement" is looked up as "infobox
		// settlement" and printed that way.
		className = "infobox "+ className;
		
		query = "select count(distinct title) as num from "+tableName+" " +
		    		"where class_ca='"+className+"';";

		System.out.println("----- start query: "+ query);
		try {
				ps = conn.prepareStatement(query);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				rs = ps.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		System.out.println("----- end query: "+ query);

		// count always returns one row, so totalArticleNum is 0 for an unknown class; then the
		// second query, filtered on the same class, returns no rows and no ratio is computed.
		try {
			while (rs.next()) {
				int tempint = rs.getInt("num");
				totalArticleNum = tempint;
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

	
		query = "select a.class_ca as class, b.attriName as attriN, " +
				"count(distinct b.title) as num "+
			"from "+tableName+" as a, "+tableName2 +" as b where a.title=b.title and "+
			"a.class_ca='"+ className+"' and b.attriValue!='' and b.attriValue is not null "+
			"group by a.class_ca, b.attriName;";
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				int tempint = rs.getInt("num");
				tempStr = rs.getString("attriN");
				// The cast to double keeps the fraction: 30 of 120 articles gives 0.25.
				double ratio = (double) tempint / totalArticleNum;

				if (ratio >= threshold) {
					p.println(className + " \t\t" + totalArticleNum + "\t\t" + tempStr
							+ "\t\t" + tempint + "\t\t" + ratio);
				}
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		p.close();
		fout.close();

	}

	/**
	 * Filters a file in the layout written by getRefinedInfoboxSchema and writes
	 * "class\t\tattribute" for each line whose ratio reaches threshold or whose article count
	 * reaches threshold2.
	 */
	public static void getRefinedInfoboxSchema2(String inFile, String outFile,
			int threshold2, double threshold) throws IOException {

		File fl = new File(inFile);
		BufferedReader br = new BufferedReader(new FileReader(fl));
		String line = null;
		String[] strs = null;
		FileOutputStream fout = new FileOutputStream(outFile);
		PrintStream p = new PrintStream(fout);

		while (br.ready()) {
			line = br.readLine();
			if (line != null && !line.equals("")) {
				// Splitting on runs of tabs turns "infobox x \t\t200\t\tname\t\t30\t\t0.15" into
				// five fields; the stray space on the first field is removed by trim.
				strs = line.split("[\t]{1,}");
				// Lines that do not split into exactly five fields are skipped, as are empty
				// lines.
				if (strs.length != 5) {
					continue;
				}
				// Either condition is enough: with threshold 0.2 and threshold2 25, the line above
				// has ratio 0.15 but count 30, so "infobox x\t\tname" is written. Non-numeric
				// fields throw NumberFormatException, which this method does not catch.
				if ((new Double(strs[4].trim()) >= threshold)
						|| new Integer(strs[3].trim()).intValue() >= threshold2) {
					p.println(strs[0].trim() + "\t\t" + strs[2].trim());// separator
				// "\t\t"
				}
			}
		}
		p.close();
		fout.close();
		br.close();
	}

	/**
	 * Returns the distinct original class names in the fixed snapshot's title-class table.
	 */
	public static Vector<String> getAllOriInfoboxNameVec() {
		Vector<String> re = new Vector<String>();
		String query = new String();
		String tempStr = new String();
		PreparedStatement ps = null;
		ResultSet rs = null;

		query = "select distinct class from titleclass20070716_ca";

		System.out.println("----- start query: " + query);
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("----- end query: " + query);
		try {
			while (rs.next()) {
				tempStr = rs.getString("class");
				re.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return re;
	}

	/**
	 * Maps each canonical class name in ca_classVec to an original class name, returning a list
	 * aligned index-by-index with the input and holding "" where no mapping exists.
	 */
	public static Vector<String> queryOriInfoboxClassVec(Vector<String> ca_classVec) {
		Vector<String> re = new Vector<String>();
		String query = new String();
		String tempStr = new String();
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector<String> oriClassVec = new Vector<String>();
		Vector<String> ca_classVec2 = new Vector<String>();

		// All distinct original and canonical class pairs are loaded once, into two parallel
		// lists, so the lookups below need no further queries.
		query = "select distinct class, class_ca from titleclass20070716_ca";

		System.out.println("----- start query: " + query);
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("----- end query: " + query);
		try {
			while (rs.next()) {
				tempStr = rs.getString("class");
				oriClassVec.add(tempStr);
				tempStr = rs.getString("class_ca");
				ca_classVec2.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		int pos = -1;
		for (int i = 0; i < ca_classVec.size(); i++) {
			// indexOf picks the first pair with that canonical name; when several original classes
			// share one canonical name, which one comes first depends on the unordered query
			// result.
			pos = ca_classVec2.indexOf(ca_classVec.get(i));
			if (pos < 0) {
				re.add("");
			} else {
				re.add(oriClassVec.get(pos));
				// only store the original infobox label
			}
		}

		return re;
	}

	/**
	 * Returns every non-empty value stored for the attribute in the given canonical class,
	 * duplicates kept.
	 */
	public static Vector<String> queryAttriValueVec(String className,
			String attriName) {
		Vector<String> re = new Vector<String>();
		String query = new String();
		String tempStr = new String();
		PreparedStatement ps = null;
		ResultSet rs = null;

		// Single quotes in the attribute name are escaped because it sits inside a single-quoted
		// literal.
		attriName = attriName.replaceAll("\\'", "\\\\'");
		attriName = attriName.replaceAll("\"", "\\\"");

		query = "select attrivalue from infobox20070716_ca where class_ca='"
				+ className
				+ "' and attriname='"
				+ attriName
				+ "' and "
				+ "attrivalue!='' and attrivalue is not null;";

		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			while (rs.next()) {
				tempStr = rs.getString("attrivalue");
				re.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return re;
	}

	/**
	 * Returns the distinct titles whose canonical class is className in the fixed snapshot's
	 * title-class table.
	 */
	public static Vector<String> querytitleVec(String className) {
		Vector<String> re = new Vector<String>();
		String query = new String();
		String tempStr = new String();
		PreparedStatement ps = null;
		ResultSet rs = null;

		query = "select distinct title from titleclass20070716_ca where "
				+ "class_ca='" + className + "';";

		System.out.println("----- start query: " + query);
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("----- end query: " + query);
		try {
			while (rs.next()) {
				tempStr = rs.getString("title");
				re.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return re;
	}
	
	/**
	 * Same title lookup, but in the title-class table of the snapshot named by timeVersion, such
	 * as titleclassA_ca for "A".
	 */
	public static Vector<String> querytitleVec(String className, String timeVersion) {
		Vector<String> re = new Vector<String>();
		String query = new String();
		String tempStr = new String();
		PreparedStatement ps = null;
		ResultSet rs = null;

		String tableName = "titleclass"+timeVersion+"_ca" ;
		query = "select distinct title from "+tableName+" where "
				+ "class_ca='" + className + "';";

		System.out.println("----- start query: " + query);
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("----- end query: " + query);
		try {
			while (rs.next()) {
				tempStr = rs.getString("title");
				re.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return re;
	}
	
	/**
	 * Builds the same query as the two-argument querytitleVec, on the canonical class column of
	 * the timeVersion table.
	 */
	public static Vector<String> querytitleVecByCanonicalClass(String className, String timeVersion) {
		Vector<String> re = new Vector<String>();
		String query = new String();
		String tempStr = new String();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		
		String tableName = "titleclass"+timeVersion+"_ca" ;
		query = "select distinct title from "+tableName+" where "
				+ "class_ca='" + className + "';";

		System.out.println("----- start query: " + query);
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			rs = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("----- end query: " + query);
		try {
			while (rs.next()) {
				tempStr = rs.getString("title");
				re.add(tempStr);
			}
		} catch (SQLException e3) {
			e3.printStackTrace();
		}

		try {
			rs.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return re;
	}
	
	

	/**
	 * Rebuilds the categoryFirstSnt table from a ";@;"-separated input file by rewriting it into a
	 * temporary file in the load format and bulk-loading that file.
	 */
	public static void createCategoryFirstSntTable(String inFileName)
		throws SQLException, IOException {

		String query = new String();
		String tempStr = new String();
		int tempInt = 0;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
				
		// The temporary file sits next to the input and is deleted at the end; the server-side
		// LOAD DATA reads it by path, so the database server must see that path.
		String tempOutFile = inFileName + "_tempForDB";
		FileOutputStream fout = new FileOutputStream(tempOutFile);
		PrintStream p = new PrintStream(fout);

		query = "drop table if exists categoryFirstSnt;";
		
		try {
			ps = conn.prepareStatement(query);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Outside any try block, so a failure to close propagates as the SQLException this method
		// declares.
		ps.close();

		// The column order title, class_ca, category, firstsnt matches the order in which fields
		// are written to the temporary file.
		query = "create table categoryFirstSnt(title varchar(300), "
				+ "class_ca varchar(300), category varchar(1000), "
				+ "firstsnt varchar(1000), index ca_i(class_ca));";
		
		try {
			ps = conn.prepareStatement(query);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(new FileReader(new File(inFileName)));
		String line = "";
		String[] strs = null;
		String cclass, ctitle, ccategory, cfirstsnt, tostore = null;
		int insNum = 0;
		while(br.ready()){
			line = br.readLine();
			if(line==null ||line.equals(""))
				continue;
			// Lines must have exactly five fields; field 0 is the title, field 2 the class, field
			// 3 the first sentence, field 4 the ";;"-separated categories, and field 1 is ignored.
			strs = line.split(";@;");
			if(strs.length != 5)
				continue;
			ctitle = strs[0].trim();
			cclass = strs[2].trim();
			cfirstsnt = strs[3].trim();
			// Example: "T;@;x;@;infobox a;@;T is a thing.;@;Cats;;Dogs" is stored as title T,
			// class "infobox a", category "Cats Dogs" and first sentence "T is a thing.", since
			// the category separators become spaces.
			ccategory = strs[4].replaceAll(";;", " ");
			// Each record ends with a newline, ";;;" and a newline, matching the terminator in the
			// load statement so first sentences containing single newlines are not split.
			tostore = ctitle+ ";@;"+cclass+ ";@;" +ccategory  +";@;"+cfirstsnt + "\n;;;\n";
			p.print(tostore);	
			insNum++;
			// Prints a running record count per written line.
			System.out.println(insNum);
		}
		p.close();
		fout.close();

		// Here the Java "\n" places real newline characters in the SQL literal, giving the same
		// terminator the records were written with.
		query = "load data infile '"
				+ tempOutFile
				+ "' into table categoryFirstSnt fields terminated by ';@;' "
				+ "lines terminated by '\n;;;\n';";

		System.out.println("load data infile ......");

		try {
			ps = conn.prepareStatement(query);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ps.close();

		new File(tempOutFile).delete();
	}

/**
 * Returns the canonical classes that have fewer than threshold distinct titles in the fixed
 * snapshot.
 */
public static Vector<String> excludeRareInfobox(int threshold){
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	int tempInt = 0;
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	// Ordering by count ascending lets the loop stop at the first class that reaches threshold.
	query = "select class_ca, count(distinct title) as num from "+
		"titleclass20070716_ca group by class_ca order by num;";
	
	System.out.println("----- start query: " + query);
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	System.out.println("----- end query: " + query);
	try {
		while (rs.next()) {
			tempStr = rs.getString("class_ca");
			tempInt = new Integer(rs.getString("num")).intValue();
			// Example: counts 1, 3, 5 and 10 with threshold 5 return the first two classes;
			// threshold 0 returns an empty list.
			if(tempInt>= threshold)
				break;
			re.add(tempStr);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Returns the distinct attribute names kept for the class in the refinedClass table.
 */
public static Vector<String> queryRefinedAttriVec(String className) {
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	query = "select distinct attriN from refinedClass20070716 where "
			+ "class='" + className + "';";
	
	System.out.println("----- start query: " + query);
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	System.out.println("----- end query: " + query);
	try {
		while (rs.next()) {
			tempStr = rs.getString("attriN");
			re.add(tempStr);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Lists the attributes of other classes linked to attriName of className in
 * attriMapSumDualDirection with frequency at least freqThres, as "targetClass;;attribute", most
 * frequent first.
 */
public static Vector<String> queryRelatedAttriByEditH(String className, 
		String attriName, int freqThres){
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	// The attribute name is escaped for its single-quoted literal.
	attriName = attriName.replaceAll("\\'", "\\\\'");
	
	query = "select distinct t,attri2 from attriMapSumDualDirection where " +
			"f='"+className+"' and attri1= '"+attriName+"' and " +
			"freq >= "+freqThres+" order by freq desc;";
	
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			// DISTINCT applies to the target class and attribute, so each pair appears at most
			// once even if stored with several frequencies.
			tempStr = rs.getString("t")+";;"+rs.getString("attri2");
			re.add(tempStr);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Returns the attribute names of a canonical class that carry at least freqThres values in the
 * fixed snapshot's infobox table.
 */
public static Vector<String> queryOriAttriNameVecForGivenClass(String className,
		int freqThres){
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	int freq = 0;
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	// count(attrivalue) skips NULL values, so only non-null values count, but empty strings still
	// count toward the total.
	query = "select class_ca, attriname, count(attrivalue) as freq " +
			"from infobox20070716_ca " +
			"where class_ca='"+className+"' group by class_ca, attriname;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			tempStr = rs.getString("attriname");
			freq = new Integer(rs.getString("freq")).intValue();
			// With freqThres 0 or 1 every attribute with at least one counted value is kept; with
			// 0 even attributes whose values are all NULL are kept.
			if(freq >= freqThres)
				re.add(tempStr);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	return re;	
}

/**
 * Returns the original class name most often used by titles of a canonical class, or "" when the
 * class has no titles.
 */
public static String originalClassNameForInfobox(String className){
	String re ="";
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	// Sorting by title count descending puts the most common original class first; ties come in no
	// set order.
	query = "select class, count(title) as freq from " +
			"titleclass20070716_ca where " +
			"class_ca='"+className+"' group by class order by freq desc;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			re = rs.getString("class");
			// Only the first row is read, so the loop acts as a single if.
			break;
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}	
	
	return re;
}

/**
 * Returns the number of distinct titles of a canonical class in the fixed snapshot; an unknown
 * class gives 0 because count always yields one row.
 */
public static int articleNumForInfobox(String className){
	int re = 0;
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	query = "select count(distinct title) as num from "+
		"titleclass20070716_ca where class_ca='"+className+"';";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			re = new Integer(rs.getString("num")).intValue();
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	return re;
}

/**
 * For each class in classVec, reports how its titles spread over labels in titleToWNByDBpedia, as
 * "class;;label;;count;;count/labelledRows;;count/articles".
 */
public static Vector<String> getInfoboxClassToWNLabel(Vector<String> classVec){
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	int classNum = classVec.size();
	// articleNums and articleNumsByDBpedia are indexed like classVec; classes outside classVec are
	// ignored, and a duplicate name in classVec fills only its first slot.
	int[] articleNums = new int[classNum];
	int[] articleNumsByDBpedia = new int[classNum];
	String className ="", wnName = "";
	int articleNum = 0;
	int pos = 0;
		
	query = "select class_ca, count(distinct title) as num from "+
		"titleclass20070716_ca group by class_ca;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		while (rs.next()) {
			className = rs.getString("class_ca");
			articleNum = new Integer(rs.getString("num")).intValue();
			pos = classVec.indexOf(className);
			if(pos >= 0){
				articleNums[pos] = articleNum;
			}
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	// count(*) over the join counts label rows, not distinct titles, so a title with several
	// labels contributes once per label.
	query = "select class_ca, count(*) as num from "+
		"titleclass20070716_ca as a, titleToWNByDBpedia as b" +
		" where a.title=b.title group by class_ca;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		while (rs.next()) {
			className = rs.getString("class_ca");
			articleNum = new Integer(rs.getString("num")).intValue();
			pos = classVec.indexOf(className);
			if(pos >= 0){
				articleNumsByDBpedia[pos] = articleNum;
			}
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	// A row here implies at least one joined row and at least one title for the class, so both
	// divisors are positive. Example: 100 articles, 40 labelled rows, 10 with label X give
	// "c;;X;;10;;0.25;;0.1".
	query = "select class_ca, wn, count(*) as num from "+
		"titleclass20070716_ca as a, titleToWNByDBpedia as b" +
		" where a.title=b.title group by class_ca, wn;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		while (rs.next()) {
			className = rs.getString("class_ca");
			wnName = rs.getString("wn");
			articleNum = new Integer(rs.getString("num")).intValue();
			pos = classVec.indexOf(className);
			if(pos >= 0){
				re.add(className +";;" + wnName+";;"+articleNum+";;"+
						(double) articleNum/articleNumsByDBpedia[pos]+";;" +
						(double) articleNum/articleNums[pos]);
			}
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Same class-to-label distribution as getInfoboxClassToWNLabel, but using titleYagoLabel and its
 * yago column.
 */
public static Vector<String> getInfoboxClassToYagoLabel(Vector<String> classVec){
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	int classNum = classVec.size();
	int[] articleNums = new int[classNum];
	// articleNumsByDBpedia here holds each class's row count from the join with titleYagoLabel.
	int[] articleNumsByDBpedia = new int[classNum];
	String className ="", yagoName = "";
	int articleNum = 0;
	int pos = 0;
		
	query = "select class_ca, count(distinct title) as num from "+
		"titleclass20070716_ca group by class_ca;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		while (rs.next()) {
			className = rs.getString("class_ca");
			articleNum = new Integer(rs.getString("num")).intValue();
			pos = classVec.indexOf(className);
			if(pos >= 0){
				articleNums[pos] = articleNum;
			}
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	// Counts joined label rows per class, so titles with several labels count several times.
	query = "select class_ca, count(*) as num from "+
		"titleclass20070716_ca as a, titleYagoLabel as b" +
		" where a.title=b.title group by class_ca;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		while (rs.next()) {
			className = rs.getString("class_ca");
			articleNum = new Integer(rs.getString("num")).intValue();
			pos = classVec.indexOf(className);
			if(pos >= 0){
				articleNumsByDBpedia[pos] = articleNum;
			}
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	// Each output line is "class;;label;;count;;count/labelledRows;;count/articles"; for example
	// 20 articles, 8 labelled rows and 2 with label Y give "c;;Y;;2;;0.25;;0.1".
	query = "select class_ca, yago, count(*) as num from "+
		"titleclass20070716_ca as a, titleYagoLabel as b" +
		" where a.title=b.title group by class_ca, yago;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		while (rs.next()) {
			className = rs.getString("class_ca");
			yagoName = rs.getString("yago");
			articleNum = new Integer(rs.getString("num")).intValue();
			pos = classVec.indexOf(className);
			if(pos >= 0){
				re.add(className +";;" + yagoName+";;"+articleNum+";;"+
						(double) articleNum/articleNumsByDBpedia[pos]+";;" +
						(double) articleNum/articleNums[pos]);
			}
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Writes one line per simMatrix row whose two classes are both in classVec and differ: their
 * 0-based positions in classVec followed by the four raw similarity scores, all joined with ";;".
 */
public static void getSimilarityFeature(Vector<String> classVec, String outFile)
	throws IOException{
	
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	FileOutputStream fout1 = new FileOutputStream(outFile);
	PrintStream p1 = new PrintStream(fout1);
		
	query = "select class1, class2, attriN,category,firstsnt,editH from simMatrix;";

	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		int currentPos = 0, neighborPos = 0;
		double attriN = 0.0, category = 0.0, firstSnt =0.0, editH = 0.0;
		double weight = 0.0;
		String str1, str2;
		while (rs.next()) {
			str1 = rs.getString("class1");
			str2 = rs.getString("class2");
			attriN = rs.getDouble("attriN");
			category = rs.getDouble("category");
			firstSnt = rs.getDouble("firstSnt");
			editH = rs.getDouble("editH");
							
			// Example: classVec [A, B, C] and a row for C and A give "2;;0;;" followed by the
			// scores; a row naming a class not in classVec is skipped.
			currentPos = classVec.indexOf(str1);
			neighborPos = classVec.indexOf(str2);

			if(currentPos!=neighborPos && currentPos >=0 && neighborPos >=0){
				p1.println(currentPos+";;"+neighborPos+";;"+
					attriN+";;"+category+";;"+firstSnt+";;"+editH);
			}

		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}

	p1.close();
	fout1.close();
}

/**
 * Same row selection as getSimilarityFeature, but writes only the largest of the four scores after
 * the two class positions.
 */
public static void getMaximumSimilarityFeature(Vector<String> classVec, String outFile)
	throws IOException{
	
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	FileOutputStream fout1 = new FileOutputStream(outFile);
	PrintStream p1 = new PrintStream(fout1);
		
	query = "select class1, class2, attriN,category,firstsnt,editH from simMatrix;";

	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		int currentPos = 0, neighborPos = 0;
		double attriN = 0.0, category = 0.0, firstSnt =0.0, editH = 0.0;
		double weight = 0.0;
		double maxV = 0.0;
		String str1, str2;
		while (rs.next()) {
			str1 = rs.getString("class1");
			str2 = rs.getString("class2");
			attriN = rs.getDouble("attriN");
			category = rs.getDouble("category");
			firstSnt = rs.getDouble("firstSnt");
			editH = rs.getDouble("editH");
							
			currentPos = classVec.indexOf(str1);
			neighborPos = classVec.indexOf(str2);
			
			// The maximum restarts at 0 for each row, so negative scores are written as 0.
			maxV = 0.0;
			if(maxV<attriN)
				maxV = attriN;
			if(maxV<category)
				maxV = category;
			if(maxV<firstSnt)
				maxV = firstSnt;
			if(maxV<editH)
				maxV = editH;
			if(currentPos!=neighborPos && currentPos >=0 && neighborPos >=0){
				p1.println(currentPos+";;"+neighborPos+";;"+
					maxV);
			}

		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}

	p1.close();
	fout1.close();
}

/**
 * Returns every yago label stored for the title; the title is bound as a statement parameter, so
 * quotes in it need no escaping.
 */
public static Vector<String> yagoLabelForGivenTitle(String title){
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	query = "select yago from titleYagoLabel where title=?;";
	
	try {
		ps = conn.prepareStatement(query);
		ps.setString(1, title);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			tempStr = rs.getString("yago");
			re.add(tempStr);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Maps each label recorded for an attribute of a class in tableName to its integer frequency; the
 * label column is yago when the table name contains "Yago" (case-sensitive) and wn otherwise.
 */
public static HashMap DBpediaLabelForAttriName(String tableName,
		String className, String attriName){
	HashMap re = new HashMap();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	String labelStr= "";
	String label = "";
	int freq = 0;
	attriName = attriName.replaceAll("\\'", "\\\\'");
	attriName = attriName.replaceAll("\"", "\\\"");
	if(tableName.indexOf("Yago")>=0)
		labelStr = "yago";
	else
		labelStr = "wn";
	
	query = "select "+labelStr+", freq from "+tableName+" where class='"+
		className+"' and attriname='"+attriName+"';";
	
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			// The label column name was chosen above, so the same loop serves both kinds of table;
			// a label seen twice keeps the frequency of its last row.
			label = rs.getString(labelStr);
			freq = new Integer(rs.getString("freq")).intValue();
			re.put(label, freq);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Same label-to-frequency map without a class filter, so rows for the attribute from every class
 * are read.
 */
public static HashMap DBpediaLabelForAttriName(String tableName,
		String attriName){
	HashMap re = new HashMap();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	String labelStr= "";
	String label = "";
	int freq = 0;
	attriName = attriName.replaceAll("\\'", "\\\\'");
	attriName = attriName.replaceAll("\"", "\\\"");
	if(tableName.indexOf("Yago")>=0)
		labelStr = "yago";
	else
		labelStr = "wn";
	
	query = "select "+labelStr+", freq from "+tableName+" where "+
		"attriname='"+attriName+"';";
	
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			label = rs.getString(labelStr);
			freq = new Integer(rs.getString("freq")).intValue();
			// When the same label occurs under several classes, each put overwrites the earlier
			// one and only the last row's frequency survives.
			re.put(label, freq);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}
/**
 * Returns every wn label stored in titleToWNByDBpedia for the title, bound as a statement
 * parameter.
 */
public static Vector<String> WNDBpediaLabelForGivenTitle(String title){
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	query = "select wn from titleToWNByDBpedia where title=?;";
	
	try {
		ps = conn.prepareStatement(query);
		ps.setString(1, title);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			tempStr = rs.getString("wn");
			re.add(tempStr);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Lists attribute correspondences from class1 to class2 in attriMapSumDualDirection with frequency
 * at least thres, as "attri1;;attri2;;freq", least frequent first.
 */
public static Vector<String> editHBetweenTwoClasses(int thres, String class1, 
		String class2)
throws IOException{
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	
	int freq = 0;
	PreparedStatement ps = null;
	ResultSet rs = null;
	String attri1 = "", attri2 = "";
	
	query = "select attri1, attri2, freq as freq from " +
			"attriMapSumDualDirection where freq>= "+thres+
			" and f = '"+class1+"' and t = '"+class2+"' order by freq;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			attri1 = rs.getString("attri1");
			attri2 = rs.getString("attri2");
			freq = new Integer(rs.getString("freq")).intValue();
			
			re.add(attri1+";;"+attri2+";;"+freq);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	return re;
}

/**
 * Returns the type recorded for a class attribute in attriNameType, or "" when none is stored; if
 * several rows match, the last one read wins.
 */
public static String queryAttriNameType(String className, String attriName){
	String re ="";
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	attriName = attriName.replaceAll("\\'", "\\\\'");
	query = "select type from attriNameType where class='"+className+
			"' and attriname='"+attriName+"';";
	
	// The query is echoed to stdout on each call.
	System.out.println(query);
	
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			re = rs.getString("type");
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Returns every title, attribute and value of a canonical class in the snapshot named by
 * timeVersion, as "title;;attriname;;attrivalue".
 */
public static Vector<String> queryTriplesForGivenClass(String className,
		String timeVersion){
	Vector<String> re = new Vector<String>();
	String query = "";
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	// The table is qualified with the trwiki schema, so it is read from there whichever database
	// the connection was opened on.
	query = "select title, attriname, attrivalue " +
		"from trwiki.infobox"+timeVersion+"_ca " +
		"where class_ca='"+className+"';";
	
	System.out.println(query);
	
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			re.add(rs.getString("title")+";;"+rs.getString("attriname")+";;"+
					rs.getString("attrivalue"));
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Returns the assertions whose instance name equals title from the freebase schema, as
 * "typeId;;title;;attriN;;attriV", leaving out values that are NULL, empty or the literal text
 * NULL.
 */
public static Vector<String> queryFreebaseRecordsForGivenTitle(String title,
		PrintWriter out){
	Vector<String> re = new Vector<String>();
	String query = "";
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	query = "select typeId, attriN, attriV from freebase.assertion where " +
			"insName=? and attriV is not NULL and " +
			"attriV<>'' and attriV<>'NULL';";
	// When a writer is given, diagnostics go to it with HTML line breaks; "conn:true" means no
	// connection is set.
	if(out!=null){
		out.println("conn:"+(conn==null) +"<br/>");
		out.println("query: "+query +"<br/>");
	}	
	
	try {
		ps = conn.prepareStatement(query);
		// The title is bound as a parameter rather than spliced into the SQL.
		ps.setString(1, title);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			re.add(rs.getString("typeId")+";;"+title+";;"+
					rs.getString("attriN")+";;"+ rs.getString("attriV"));
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Returns the query-log strings recorded for an instance title, with their summed impression
 * counts per source and string, most frequent first, as "source;;title;;logstr;;num".
 */
public static Vector<String> queryQuerylogsForGivenTitle(String title, 
	PrintWriter out){
	Vector<String> re = new Vector<String>();
	String query = "";
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	query = "select source, logstr, sum(logstr_imp) as num from querylog.samples " +
			"where ins=? group by source, logstr " +
			"order by num desc;";
	// Optional diagnostics go to the given writer as HTML lines; null disables them.
	if(out!=null){
		out.println("conn:"+(conn==null) +"<br/>");
		out.println("query: "+query +"<br/>");
	}
	
	try {
		ps = conn.prepareStatement(query);
		ps.setString(1, title);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			re.add(rs.getString("source")+";;"+title+";;"+
					rs.getString("logstr")+";;"+ rs.getString("num"));
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Picks sampleNum distinct classes at random from attriNameType and returns every refined
 * attribute of those classes with its recorded type and kind, as "class;;attribute;;type;;kind".
 */
public static Vector<String> randomSampleAttriType(int sampleNum)
	throws FileNotFoundException{
	Vector<String> re = new Vector<String>();
	
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	String className = "", attriName = "", type= "", kind= "";
	int num = 0;
	Vector<String> classVec = new Vector<String>();
	Vector<String> sampleClassVec = new Vector<String>();
	Random rdm = new Random();
	
	query ="select distinct class from attriNameType;";
	
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			classVec.add(rs.getString("class"));
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	//sample sampleNum number of classes
	int sampledNum = 0;
	int sampleID= 0;
	// Draws repeat until sampleNum different classes are gathered, discarding repeats, so
	// sampleNum must not exceed the number of classes the draws can reach or the loop never ends.
	while(sampledNum < sampleNum){
		sampleID = rdm.nextInt(classVec.size()-1);
		if(sampleClassVec.indexOf(classVec.get(sampleID))<0){
			sampleClassVec.add(classVec.get(sampleID));
			sampledNum++;
		}
	}
	
	System.out.println("sampled: "+sampledNum+" classes.....");
	
	// The left join keeps every refined attribute even without a type row; then type and kind are
	// SQL NULL, and string concatenation writes them as "null".
	query = "select b.class as class, b.attriN as attriname, a.type as type, " +
			"a.kind as kind from " +
			"refinedClass20070716 as b " +
			"left join attriNameType as a " +
			"on a.class=b.class and a.attriname=b.attriN " +
			"order by b.class;";
	
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			className  = rs.getString("class");
			// Only rows of sampled classes are returned; the list keeps the query's class order.
			if(sampleClassVec.indexOf(className)>=0){
				attriName = rs.getString("attriname");
				type = rs.getString("type");
				kind = rs.getString("kind");
				re.add(className+";;"+attriName+";;"+type+";;"+kind);
			}
			classVec.add(rs.getString("class"));
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
}

/**
 * Returns the canonical form of an attribute name from attriNCanonical, or "" when none exists;
 * with several matching rows, the last one read wins.
 */
public static String queryAttriNCanonicalForm(String attriName){
	String re ="";
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	// Escapes single quotes so the name fits in the quoted literal.
	attriName = attriName.replaceAll("\\'", "\\\\'");
	
	query = "select attri_ca from attriNCanonical where attri='"+
		attriName+"';";
	
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			re = rs.getString("attri_ca");
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;	
}

/**
 * Returns WNLabel as passed; the keyword rows for className are read from keywordByFirstSnt into a
 * local list before that return.
 */
public static String optimalWordSense(String WNLabel, String className){
	String re =WNLabel;
	Vector<String> keyWordVec = new Vector<String>();
	
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	
	query = "select keyword from keywordByFirstSnt where class='"
			+ className + "';";	
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			keyWordVec.add(rs.getString("keyword").trim());
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;	
	
}

/**
 * Sums the frequencies stored in attriMapDualWithinClass for each attribute pair of a class and
 * returns them as "from;;to;;sum".
 */
public static Vector<String> attriMapWithinGivenClass(String className){
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	String f, t;
	int freq = -1;
	
	query = "select f,t,sum(freq) as fr from attriMapDualWithinClass " +
			"where c='"+className+"' group by f,t;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			f = rs.getString("f");
			t = rs.getString("t");
			// The summed frequency is read as text and parsed, so a non-integer sum would throw
			// NumberFormatException here.
			freq = new Integer(rs.getString("fr")).intValue();
			re.add(f+";;"+t+";;"+freq);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;
	
}

/**
 * Finds the most frequent type for an attribute's canonical form: first looks up the canonical
 * name, then picks the type with the largest summed frequency from aggregatedAttriType, returning
 * the text NULL when either step finds nothing.
 */
public static String queryAggregatedAttriType(String attriName){
	String re = "", query = new String(), tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	String a_ca = "";
	String typeStr = "";
	
	query = "select attri_ca from attriNCanonical where attri='"+
		attriName+"';";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			a_ca = rs.getString("attri_ca");
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	// No canonical form means no type lookup; the early return skips the second query.
	if(a_ca.equals("")){
		re = "NULL";
		return re;
	}
	
	// Escaping happens only now because the raw canonical name was used for the emptiness check.
	a_ca = a_ca.replaceAll("\\'", "\\\\'");
	query = "select a_ca, type, sum(freq) as fr from aggregatedAttriType " +
			"where a_ca='"+a_ca+"' group by a_ca, type;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		int maxFreq = 0, freq = 0;
		while (rs.next()) {
			a_ca = rs.getString("a_ca");
			typeStr = rs.getString("type");
			// Rows whose type is the text NULL are ignored, so an unknown type never wins even if
			// it is the most frequent.
			if(typeStr.equals("NULL"))
				continue;
			freq = new Integer(rs.getString("fr")).intValue();
			// Strict comparison keeps the first type on ties and needs a positive sum: types date
			// 5, string 5 and NULL 9 give whichever of date or string comes first.
			if(maxFreq < freq){
				maxFreq = freq;
				re = typeStr;
			}
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	// No type with a positive sum also yields the text NULL.
	if(re.equals(""))
		re ="NULL";
	
	return re;
	
}

/**
 * Returns every attribute of a class with its recorded type from attriNameType, as
 * "attribute;;type".
 */
public static Vector<String> queryAttriTypeForGivenClass(String className){
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	String attriN = "", typeStr="";
	
	query = "select attriname, type from attriNameType where class='"+
		className+"';";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			attriN=rs.getString("attriname");
			typeStr = rs.getString("type");
			re.add(attriN+";;"+typeStr);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;	
}

/**
 * Runs any SELECT statement and returns one string per row made of the named columns in targetStrs
 * order, joined with ";@;".
 */
public Vector<String> generalQuery(String queryStr, Vector<String> targetStrs){
	Vector<String> re = new Vector<String>();
		
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	try {
		ps = conn.prepareStatement(queryStr);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			String tmpRe="";
			// Example: targetStrs [title, class] give "T;@;C" per row; an empty targetStrs gives
			// an empty string per row.
			for(int i=0; i<targetStrs.size(); i++){
				if(i<targetStrs.size()-1)
					tmpRe = tmpRe+rs.getString(targetStrs.get(i))+";@;";
				else
					tmpRe = tmpRe+rs.getString(targetStrs.get(i));
			}
			re.add(tmpRe);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;	
}

/**
 * Same as the two-argument generalQuery but joins the columns with the caller's separator;
 * separator "\t" gives "T\tC".
 */
public Vector<String> generalQuery(String queryStr, Vector<String> targetStrs, 
		String separator){
	Vector<String> re = new Vector<String>();
		
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	try {
		ps = conn.prepareStatement(queryStr);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			String tmpRe="";
			for(int i=0; i<targetStrs.size(); i++){
				if(i<targetStrs.size()-1)
					tmpRe = tmpRe+rs.getString(targetStrs.get(i))+separator;
				else
					tmpRe = tmpRe+rs.getString(targetStrs.get(i));
			}
			re.add(tmpRe);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return re;	
}

//////////////////////////  for FREEBASE related functions //////////////////////////////
public HashMap<String,String> ISAChainForGivenTypeInFreebase(
	HashMap<String,String> chains, String typeId){
	// Recursively records, for each type reachable from typeId through the freebase includedtype
	// table, its path from the starting type as type ids joined by ";;"; the caller must already
	// have placed typeId in chains, because each child's path extends chains.get(typeId).
	String query = "";
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	query = "select intypeId from freebase.includedtype where curtypeId='"+typeId+"'";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			String intypeId = rs.getString("intypeId");
			// Types under /user/ are skipped, so neither they nor anything reachable only through
			// them enter the map.
			if(intypeId.startsWith("/user/"))
				continue;
			// Example: chains holds "/a"="/a" and "/a" includes "/b", so "/b" gets "/a;;/b"; the
			// recursive call for "/b" then gives an included "/c" the path "/a;;/b;;/c".
			chains.put(intypeId, chains.get(typeId)+";;"+intypeId);
		}
		// second pass: recurse into the included types
		rs.beforeFirst();
		// All direct children get their paths before any recursion runs; a type reached along
		// several routes keeps the path written last.
		while (rs.next()) {
			String intypeId = rs.getString("intypeId");
			if(intypeId.startsWith("/user/"))
				continue;
			ISAChainForGivenTypeInFreebase(chains, intypeId);
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	try {
		rs.close();
	} catch (SQLException e2) {
		e2.printStackTrace();
	}
	try {
		ps.close();
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
	
	return chains;
}

public HashMap<String,String> ISAChainForGivenTypeInFreebaseNonRepeat(
	HashMap<String,String> chains, String typeId){
	// Takes the full path map for typeId and drops every entry whose path is a prefix of another
	// entry's path, leaving only paths that end at the deepest types found.
	chains = ISAChainForGivenTypeInFreebase(chains, typeId);
	// remove redundant paths
	boolean mark = false, outmark = true;
	do{
		outmark = true;
		for(String k: chains.keySet()){
			mark = false;
			for(String kk: chains.keySet()){
				if(!k.equals(kk)){
					// Example: "/a"="/a", "/b"="/a;;/b" and "/c"="/a;;/b;;/c" reduce to just "/c",
					// since the first two paths are prefixes of the third.
					if(chains.get(kk).startsWith(chains.get(k))){
						mark = true;
						// Removing during a keySet loop makes further iteration throw
						// ConcurrentModificationException, so the scan breaks out at once and the
						// do-while restarts it from the beginning.
						chains.remove(k);
						break;
					}
				}
			}
			if(mark){
				outmark = false;
				break;
			}
		}
	}while(!outmark);
	
	return chains;
	
}


/**
 * Builds the deepest inclusion paths for every distinct current type whose pub column equals 2,
 * returning all paths of all those types in one list.
 */
public Vector<String> ISAChainForAllPubTypeInFreebase(){
	Vector<String> re = new Vector<String>();
	String query = "";
	PreparedStatement ps = null;
	ResultSet rs = null;
	Vector<String> typeIds = new Vector<String>();
	
	query = "select distinct curtypeId from " +
			"freebase.includedtype where pub=2;";
	try {
		ps = conn.prepareStatement(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		while (rs.next()) {
			typeIds.add(rs.getString("curtypeId"));
		}
	} catch (SQLException e3) {
		e3.printStackTrace();
	}
	
	HashMap<String,String> chains = new HashMap<String,String>();
	for(int i=0; i<typeIds.size(); i++){
		System.out.println(typeIds.get(i)+"\t"+i+" / "+typeIds.size());
		// The map is reset and seeded with the type mapped to itself before each computation,
		// which the recursive helper needs to extend paths.
		chains.clear();
		chains.put(typeIds.get(i), typeIds.get(i));
		chains = ISAChainForGivenTypeInFreebaseNonRepeat(chains, typeIds.get(i));
		// One entry per remaining deepest path is added; the order within one type follows HashMap
		// iteration.
		for(String k: chains.keySet()){
			re.add(chains.get(k));
		}
	}
	
	return re;
}

/**
 * Times the run, connects through connectDBServer to the host in the db04.host system property
 * (default db04.example) and prints how many records the freebase and query-log lookups return for
 * a sample title.
 */
public static void main(String[] args) throws SQLException, IOException {
	long startBuild = System.currentTimeMillis();
	
	DBOperator dber = new DBOperator();
	String dbName = "trwiki";
	
	String outFileName = 
		"Y:/data04/jdoe/TRWiki/experiments/infobox-clean/refinedInfobox20070716";
				
	String outFileName2 = "Y:/data04/jdoe/TRWiki/experiments/infobox-clean/2_refinedInfobox20070716";
	
	// The URL prefix ends with '/' because connectDBServer appends the database name directly.
	dber.connectDBServer(dbName, "jdbc:mysql://" + System.getProperty("db04.host", "db04.example") + "/");
	
	System.out.println(queryFreebaseRecordsForGivenTitle("Albert Einstein", null).size());
	System.out.println(queryQuerylogsForGivenTitle("Albert Einstein", null).size());
	
	// Ends the JVM with status -1 right after the two lookups.
	System.exit(-1);

	double threshold = 0.00;// for refining the infobox schema
	String inFile = "Y:/data04/jdoe/TRWiki/experiments/infobox-clean/titleclass20070716_ca_ca_1snt";
	
	
	Vector<String> timeSeqVec = new Vector<String>();
	timeSeqVec.add("20060925");
	timeSeqVec.add("20061104");
	timeSeqVec.add("20070206");
	timeSeqVec.add("20070527");
	timeSeqVec.add("20070716");
	String eClass = "infobox settlement";
	String sClass = "infobox cityit";
	
	String showAllISAFile = "/scratch/data05/jdoe/showAllISAFile";

	
	populateShowAllISA(showAllISAFile);
	
	dber.DisconnectDB();
	System.out.println("InfoboxClean main function ends!");

	long endBuild = System.currentTimeMillis();

	// Converts milliseconds to minutes: 90000 ms is 90 seconds, which prints as 1.5 minutes.
	double timeInSeconds = (endBuild - startBuild) / 1000.0;
	double timeInMinutes = timeInSeconds / 60.0;
	System.out.println("main function took " + timeInMinutes + " minutes");
}

}
