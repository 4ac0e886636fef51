/*
 * Holds one static JDBC connection to a MySQL database and runs queries, table rebuilds and file
 * exports against tables of infobox snapshots, class similarity scores, keyword tables, title
 * label tables and type inclusion chains. One of the connect methods must set the shared
 * connection before any other method runs, and DisconnectDB closes it; every static and instance
 * method reads that same field. Each query method prepares a statement, copies the rows into a
 * Vector, HashMap, String or output file, then closes the result set and statement, printing any
 * SQLException and carrying on. Results with several fields are packed into strings joined by ";;"
 * or ";@;", which callers split. The edit-history methods form a pipeline: createClassChangeTable
 * builds the classchange tables that the extract methods read, and attriMapByEditH merges two
 * opposite runs of extractEditHBetweenTwoClassAtTwoTimes.
 */
package edu.washington.cs.kylin.util;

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

public class DBOperator{

    /**
     * Static, so all instances and all static methods share one connection; whichever connect
     * method ran last decides which database every later query uses, and the field stays null
     * until one of them succeeds.
     */
    static Connection conn;//db connection

    /**
     * Hands out the shared static connection, not a per-instance one; it is null until a connect
     * method has succeeded.
     */
    public Connection getConn() {
        return conn;
    }

    //connect to local db
    public void local_getDbConnection(String databasename){
		
		// Opens a connection to the named database on the local MySQL server with fixed
		// credentials. On any exception the stack trace is printed, whatever connection conn
		// already holds is closed, and the method returns before printing the success line, so
		// callers can only tell success from the console.
		try {
		    // Loading the driver class registers it with DriverManager, which then resolves the
		    // jdbc:mysql URL built below.
		    Class.forName("com.mysql.jdbc.Driver"); 
			String username="root";
			String password="";
			String address = "jdbc:mysql://localhost/"+databasename;
			conn = DriverManager.getConnection(address, username, password);
			
		} catch (Exception e) {
			e.printStackTrace();
			// A failed getConnection leaves conn unchanged, so the connection closed here is one
			// left by an earlier connect call, not the one that just failed.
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
	}
	
	//get remote DB connection
	public void remote_getServerDbConnection(String databasename){
    	// Same steps as the local connect, except the server host comes from the db05.host system
    	// property, with a built-in default when that property is unset; two success lines are
    	// printed on success.
    	try {
			Class.forName("com.mysql.jdbc.Driver");
			String username="dbuser";
			String password="<password>";
			String address = "jdbc:mysql://" + System.getProperty("db05.host", "db05.example") + "/"+databasename;
			conn = DriverManager.getConnection(address, username, password);			
			System.out.println("connected to db05");			
		} catch (Exception e) {
			e.printStackTrace();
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
	}
	
	//load file into DB
    public void loadDataInFileIntoDB(String inputFile, String tableName, String fieldSeparator, String lineSeparator){
    	// Loads a delimited file straight into an existing table with MySQL's LOAD DATA statement
    	// and prints the statement before running it.
    	String query = "";
    	PreparedStatement ps = null;
        ResultSet rs = null;
        
        // The file name, table name and separators are concatenated into the SQL because none of
        // them can be bound as ? parameters. The separators sit inside single quotes, so MySQL's
        // escape rules apply: a Java argument "\\t" passes backslash-t, which the server reads as
        // a tab. LOCAL makes the client send the file, so the path is resolved on this machine.
        query = "load data local infile '" + inputFile + "' " +
        		"into table "+ tableName + " " +
        		"fields terminated by '" + fieldSeparator + "' " +
        		"lines terminated by '" + lineSeparator + "';";
        System.out.println(query);
        
        try {
            // The statement has no parameters; preparing it only gives a handle on which
            // executeUpdate runs the load, and the returned row count is discarded.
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

        // Printed whether or not the load succeeded, since earlier exceptions are caught and only
        // printed.
        System.out.println("finished populating " + tableName);
    }
    
 //connect to remote db 
 public void connectDBServer(String databasename, String address){
        try {
            Class.forName("com.mysql.jdbc.Driver");
            
            
            String username="dbuser";
            String password="<password>";
            
            // The credentials are fixed in code; only the address and database name vary between
            // calls.
            conn = DriverManager.getConnection(address+databasename, username, password);			
                     
            
        } catch (Exception e) {
            e.printStackTrace();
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
        
        
    }

 //disconnect
 public void DisconnectDB(){
	 // Closing leaves the reference in conn, so a query made after this call reaches a closed
	 // connection rather than a null one.
	 if (conn!=null) {
     		try {
				conn.close();
			} catch (SQLException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
			
			
		}
     // Printed even when conn was null or close failed.
     System.out.println("Disconnected to db");
	}  

//given two classes S,T, obtain scores of all similarity towards <S,T>. the results are stored in the array double[] re, 
//re[0] -- attriN score
//re[1] -- category score
//re[2] -- firstSnt score
//re[3] -- editH score
public static double[] simMatrixInfoBetweenClasses(String sClass, String tClass) {
    	
    // The four slots start at 0.0 and keep that value when no simMatrix row matches, so a missing
    // pair reads the same as a pair whose scores are all zero.
    double[] re = new double[4];
    String query = "";
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // The pair is ordered: (S,T) and (T,S) are separate rows, and only the row with class1 =
    // sClass and class2 = tClass is read.
    query = "select attriN, category, firstSnt, editH from simMatrix where class1=? " +
    		"and class2=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, sClass);
        ps.setString(2, tClass);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        // When several rows match, each overwrites the array, so the values from the last row read
        // are returned.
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

//given a threshold, return a vector of infobox-class pairs whose any similarity value > threshold
//the string contained in each vector element is in the format of "class1;;class2;;attriN @@ category@@firstSnt @@ editH"

public static Vector<String> similarInfoboxPairs(double threshold) {
	
	// Filled in table order, since the query has no ORDER BY; every simMatrix row is read and
	// filtered here in Java rather than in SQL.
	Vector<String> re = new Vector<String>();
    
    //contruct the query
    String query = "";
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;
    double maxScore = 0;
    String scoreStr = "";
    
    query = "select class1, class2, attriN, category, " +
    		"firstSnt, editH from simMatrix;";
    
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
            // maxScore restarts at 0 for every row, so negative scores cannot raise it. Example:
            // scores 0.2, 0.7, 0.1 and 0 give 0.7, which passes a threshold of 0.5 but not 0.7,
            // because the test is strictly greater.
            maxScore = 0;
            scoreStr = "";
            if(maxScore<rs.getDouble("attriN")) maxScore = rs.getDouble("attriN");
            if(maxScore<rs.getDouble("category")) maxScore = rs.getDouble("category");
            if(maxScore<rs.getDouble("firstSnt")) maxScore = rs.getDouble("firstSnt");
            if(maxScore<rs.getDouble("editH")) maxScore = rs.getDouble("editH");
           
            if(maxScore>threshold){ //valid
                // Scores are re-read as strings so they appear as the database renders them. The
                // separators differ: " @@ " around the first and last score but "@@" with no
                // spaces in the middle, so callers should split on "@@" and trim each part.
                scoreStr = rs.getString("attriN") + " @@ " + rs.getString("category") + "@@" + 
                    rs.getString("firstSnt") + " @@ " + rs.getString("editH");
                re.add(rs.getString("class1") + ";;" + rs.getString("class2") + ";;" + scoreStr);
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

//return keyphrases for a specified infobox
public static Vector<String> keyphraseByClassCategoryForInfobox(String infoboxClassName){
    // Rows come back in server order with duplicates kept; each keyword is trimmed before it is
    // stored.
    Vector<String> re = new Vector<String>();
    String query = "";
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    query = "select keyphrase from keyphraseByClassCategory " +
            "where class=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, infoboxClassName);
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
           // Trimming here means callers can compare entries against trimmed text without cleaning
           // them again.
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

//return first-sentence keywords for a specified infobox
public static Vector<String> keywordByFirstSntForInfobox(String infoboxClassName){
    // Same shape as keyphraseByClassCategoryForInfobox, reading keywordByFirstSnt instead;
    // duplicates are kept and entries are trimmed.
    Vector<String> re = new Vector<String>();
    //contruct the query
    String query = "";
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;

    query = "select keyword from keywordByFirstSnt " +
            "where class=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, infoboxClassName);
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

//return a hashmap structured as <category, category frequency>. 
//the stored category strings are split by ';;' before counting
public static HashMap categoryPhraseByArticleCategoryForInfobox(String infoboxClassName){
    // Raw map from category string to an Integer count; only categories seen at least once become
    // keys.
    HashMap re = new HashMap();
    Vector<String> strVec1 = new Vector<String>();
    Vector<String> strVec2 = new Vector<String>();
    
    String query = "";
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    query = "select category from categoryFirstSnt " +
    		"where class_ca=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, infoboxClassName);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        // strVec1 collects every trimmed category occurrence from all rows, while strVec2 keeps
        // the distinct ones in first-seen order; the counting pass below relies on the two lists
        // together.
        while (rs.next()) {
           tempStr = rs.getString("category");
           // Example: a row "A;; B;;A" splits into "A", " B" and "A", which after trimming add A,
           // B, A to strVec1 and A, B to strVec2. An empty category column still yields one
           // empty-string entry.
           String[] strs = tempStr.split(";;");
           for(int i=0; i<strs.length; i++){
               strVec1.add(strs[i].trim());
               if(strVec2.indexOf(strs[i].trim())<0){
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
   
    // freq runs parallel to strVec2, so freq[k] counts the category at strVec2 position k.
    int phraseNum = strVec2.size();
    int[] freq = new int[phraseNum];
    int pos = -1;
    
    // Each occurrence bumps the counter at its distinct position; with the example above, A at
    // index 0 is bumped twice and B at index 1 once, giving {A=2, B=1}. indexOf makes this
    // quadratic in the number of categories.
    for(int i=0; i<strVec1.size(); i++){
        pos = strVec2.indexOf(strVec1.get(i));
        // Every entry of strVec1 was also placed in strVec2 when it was read, so pos is not
        // negative here.
        if(pos>=0){
            freq[pos]++;
        }
    }
    
    for(int i=0; i<phraseNum; i++){
        re.put(strVec2.get(i), freq[i]);
    }
    
    return re;
}

//return a Vector of keywords for a specified infobox
public static Vector<String> keywordByArticleCategoryForInfobox(String infoboxClassName) {
    // Same lookup pattern as the other keyword methods, against keywordByArticleCategory; entries
    // are trimmed and duplicates are kept.
    Vector<String> re = new Vector<String>();
    
    //contruct the query
    String query = "";
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;

    
    query = "select keyword from keywordByArticleCategory " +
            "where class=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, infoboxClassName);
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

//return a hash map structured as <"sAttriName@@eAttriName", frequency>, merged over both directions
public static HashMap attriMapByEditH(String sTime, String eTime, 
        String sClass, String eClass){
    HashMap re = new HashMap();
    // re1 maps attribute names when articles moved from sClass to eClass; re2 comes from the same
    // extraction with the classes swapped, so its keys describe the opposite move.
    HashMap re1 = extractEditHBetweenTwoClassAtTwoTimes(sTime, eTime, sClass, eClass);
    HashMap re2 = extractEditHBetweenTwoClassAtTwoTimes(sTime, eTime, eClass, sClass);
    
    String key = "";
    String value = "";
    String key2 = "";
    String value2 = "";
    
    // Entries from the forward run are copied first, with values turned into Strings.
    for(Iterator it = re1.keySet().iterator(); it.hasNext();){
        key = it.next().toString();
        value = re1.get(key).toString();
        re.put(key, value);
    }
    
    for(Iterator it1 = re2.keySet().iterator(); it1.hasNext();){
        key2 = it1.next().toString();
        value2 = re2.get(key2).toString();
        // Reverses the reverse-run key so it lines up with the forward orientation: "b@@a" becomes
        // "a@@b", with each half trimmed.
        key = key2.split("@@")[1].trim() + "@@" + key2.split("@@")[0].trim();
        // A key seen only in the reverse run is added as is; a key seen in both has its two counts
        // added. Example: re1 holds "a@@b" = 2 and re2 holds "b@@a" = 3, so re ends with "a@@b" =
        // 5.
        if(!re.containsKey(key)){
            re.put(key, value2);
        }
        else{
            value = re.get(key).toString();
            re.remove(key);
            // Values end up mixed: copied entries are Strings and summed ones are Integers, so
            // readers should go through toString, as this method itself does.
            re.put(key, (new Integer(value).intValue())+(new Integer(value2).intValue()));
        }
    }
    
    // Prints the merged map as tab-separated key and count for inspection.
    for(Iterator it2 = re.keySet().iterator(); it2.hasNext();){
        key = it2.next().toString();
        value = re.get(key).toString();
        System.out.println(key+ "\t" + value);
    }
    
    // Only the two intermediate maps are emptied; the merged map re holds its own entries.
    re1.clear();
    re2.clear();
    
    return re;
}

//given two snapshot times, eTime is later than sTime, and two classes, extract edit histroy records between two classes
//first find out titles which had a certain class at sTime, and had another class at eTime
//then check their attri-value pairs, find out common attri-value in both versions, and these attri names are mapped.
//return a hash map <"sAttriName@@eAttriName", frequency>
public static HashMap extractEditHBetweenTwoClassAtTwoTimes(String sTime, String eTime, String sClass, String eClass){
    String query = "";
    // Built from the two times, e.g. "T1" and "T2" give "classchangeT1toT2";
    // createClassChangeTable must have created this table first.
    String tableName = "classchange" + sTime + "to" + eTime;
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    //find out titles
    Vector<String> titleVec = new Vector<String>();
    
    String title = "";
    String sAttriN = "";
    String eAttriN = "";
    String attriV = "";
    
    HashMap re = new HashMap();
    String key = "";
    String value = "0";
    
    // Finds the titles whose class was sClass at sTime and eClass at eTime, using the f_ca and
    // t_ca columns of the classchange table.
    query = "select title from " + tableName +
    		" where f_ca=? and t_ca=?;";
 
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, sClass);
        ps.setString(2, eClass);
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
        // Both closes share one try, so if rs.close throws, ps.close is skipped.
        rs.close();
        ps.close();
    } catch (SQLException e1) {
        e1.printStackTrace();
    }
    
    //check attri-values
    for(int i=0; i<titleVec.size(); i++){
        title = titleVec.get(i);
        // Fresh lists for each title, so values from one article are never matched against
        // another's.
        Vector<String> attriValueVecE = new Vector<String>();
        Vector<String> attriValueVecS = new Vector<String>();
        
        String attriVStr = "";
        int attriVFreq = 0;
        
        // Groups this title's rows in the sTime snapshot by value; freq counts how many of its
        // attributes carry that value.
        query = "select attrivalue, count(*) as freq from " +
                "infobox" + sTime + " as c where c.title=?" +
                " group by attrivalue";
        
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
                attriVStr = rs.getString("attriValue");
                // Blank, "none" and "unknown" values, compared trimmed and case-insensitively, are
                // skipped so these filler values never produce a mapping.
                if(attriVStr.trim().equals("") 
                        || attriVStr.trim().equalsIgnoreCase("none") || attriVStr.trim().equalsIgnoreCase("unknown")){
                    continue;
                }
                
                // The count arrives as text and is parsed, so a non-numeric value would throw
                // NumberFormatException outside the SQLException handler.
                attriVFreq = (new Integer(rs.getString("freq"))).intValue();
                // Only values held by exactly one attribute of the title are kept. Example: with
                // born = "1900", died = "1900" and name = "X", "1900" has freq 2 and is dropped
                // while "X" is kept, so each kept value names one attribute.
                if(attriVFreq==1) attriValueVecS.add(attriVStr);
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
        
        // Repeats the uniqueness count on the eTime snapshot; a value counts only if it is unique
        // in both versions.
        query = "select attrivalue, count(*) as freq from " +
        "infobox" + eTime + " as c where c.title=?" +
        " group by attrivalue";
        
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
                attriVStr = rs.getString("attriValue");
                if(attriVStr.trim().equals("") 
                        || attriVStr.trim().equalsIgnoreCase("none") || attriVStr.trim().equalsIgnoreCase("unknown")){
                    continue;
                }
                attriVFreq = (new Integer(rs.getString("freq"))).intValue();
                if(attriVFreq==1) attriValueVecE.add(attriVStr);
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
        
        // Progress line; i is zero-based, so the last title prints as size-1 / size.
        System.out.println(i + " / " + titleVec.size() + "; sTime-" + sTime + " ; eTime-" + eTime);
        
        for(int j=0; j<attriValueVecS.size(); j++){
            attriVStr = attriValueVecS.get(j);
            
            if(attriValueVecE.indexOf(attriVStr)>=0){ //attriVStr is unique in both versions
                // Joins the two snapshot tables on title and value. The value occurs once for this
                // title on each side, by the counts above, so the join pairs the old attribute
                // name with the new one. Unlike the single-class variant, pairs whose names did
                // not change are counted too.
                query = "select a.title as title, a.class as sClass, b.class as eClass, " + 
                        "a.attriname as sAttriN, b.attriname as eAttriN, " +
                        "a.attrivalue as attriV from " +
                        "infobox" + sTime + " as a, " +
                        "infobox" + eTime + " as b " +
                        "where a.title=? and b.title=?" +
                        " and a.attrivalue=? and b.attrivalue=?" + ";";
                
                try {
                    ps = conn.prepareStatement(query);
                    ps.setString(1, title);
                    ps.setString(2, title);
                    ps.setString(3, attriVStr);
                    ps.setString(4, attriVStr);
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
                        System.out.println(title + " ;; " + sClass + 
                                " ;; " + sClass + " ;; " + sAttriN +
                                " ;; " + eAttriN + " ;; " + attriV);              
                        
                        // Keys take the form "oldName@@newName", the orientation attriMapByEditH
                        // expects when it flips the reverse run.
                        key = sAttriN + "@@" + eAttriN;
                        // First sight stores the String "1"; later sights parse the current value
                        // and store an Integer, e.g. "1", 2, 3 for three titles that map
                        // name@@fullname.
                        if(!re.containsKey(key)){
                            re.put(key, "1");
                        }
                        else{
                            System.out.println(key + " ;; " + re.get(key));
                            value = re.get(key).toString();
                            re.remove(key);
                            re.put(key, new Integer(value).intValue()+1);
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
    
    System.out.println("finished extract editH between " + sClass + " and " + eClass + " at " + sTime + " and " + eTime + "\n------------------------");
    // Prints the finished map, one tab-separated key and count per line, after the summary line.
    for(Iterator it=re.keySet().iterator(); it.hasNext();){
        key = it.next().toString();
        value = re.get(key).toString();
        System.out.println(key+ "\t" + value);
    }
    
    return re;
}

public static Vector<String> getCandidatePairForGoogleQuery(double threshold) {
    String query = "";
    PreparedStatement ps = null;
    ResultSet rs = null;
    String tempStr = "";
    Vector<String> re = new Vector<String>();

    // threshold is concatenated as Java renders the double, e.g. 0.3 gives "attriN>0.3". editH
    // only has to exceed 0 whatever the threshold, and pairs of a class with itself are excluded.
    query = "select class1, class2 from simMatrix " +
    		"where (editH>0 or attriN>" + threshold + " or category>" + threshold + " or firstSnt>" + threshold + " ) and class1!=class2;";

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
            tempStr = rs.getString("class1") + ";;" + rs.getString("class2");
            // Entries read "class1;;class2" in server order; a pair and its reverse may both
            // appear if both rows qualify.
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

public static String sampleISAResult(int sampleNum, String columnName) {

	String query = "";
	PreparedStatement ps = null;
	ResultSet rs = null;
	String tempStr = "";
	String re = "";
	Vector<String> results = new Vector<String>();

	// columnName is used both as the selected column and in the filter, so it has to be a column
	// of showAllISA; populateShowAllISA creates wordNet, editH and category.
	query = "select f, t, " + columnName + " from showAllISA " + "where "
			+ columnName + "!=0;";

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
			tempStr = rs.getString("f") + ";;" + rs.getString("t") + ";;"
					+ rs.getString(columnName);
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

	// totalNum bounds the random index; with no matching rows it is 0 and nextInt throws
	// IllegalArgumentException.
	int totalNum = results.size();

	Random rdm = new Random();
	// Draws with replacement, so a row can appear more than once and sampleNum may exceed the row
	// count; e.g. 3 rows and sampleNum 5 give five lines, each ending in "\n".
	for (int i = 0; i < sampleNum; i++) {
		re += results.get(rdm.nextInt(totalNum)) + "\n";
	}

	return re;
}

public static HashMap extractEditHForSingleClassAtTwoTimes(String sTime, String eTime, String sClass){
    String query = "";
    // Reads the same classchange table as the two-class extraction; it must exist for these two
    // times.
    String tableName = "classchange" + sTime + "to" + eTime;
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;
    //find out titles
    Vector<String> titleVec = new Vector<String>();
    
    String title = "";
    String sAttriN = "";
    String eAttriN = "";
    String attriV = "";
    
    HashMap re = new HashMap();
    String key = "";
    String value = "0";
    
    query = "select title from " + tableName +
    		" where f_ca=? and t_ca=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, sClass);
        // Binding sClass to both columns selects titles whose class stayed the same between the
        // two snapshots.
        ps.setString(2, sClass);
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
    
    //check attri-values
    for(int i=0; i<titleVec.size(); i++){
        title = titleVec.get(i);
        Vector<String> attriValueVecE = new Vector<String>();
        Vector<String> attriValueVecS = new Vector<String>();
        
        String attriVStr = "";
        int attriVFreq = 0;
        
        query = "select attrivalue, count(*) as freq from " +
                "infobox" + sTime + " as c where c.title=?" +
                " group by attrivalue";
        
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
                attriVStr = rs.getString("attriValue");
                if(attriVStr.trim().equals("") 
                        || attriVStr.trim().equalsIgnoreCase("none") || attriVStr.trim().equalsIgnoreCase("unknown")){
                    continue;
                }
                attriVFreq = (new Integer(rs.getString("freq"))).intValue();
                if(attriVFreq==1) attriValueVecS.add(attriVStr);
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
        
        query = "select attrivalue, count(*) as freq from " +
        "infobox" + eTime + " as c where c.title=?" +
        " group by attrivalue";
        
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
                attriVStr = rs.getString("attriValue");
                if(attriVStr.trim().equals("") 
                        || attriVStr.trim().equalsIgnoreCase("none") || attriVStr.trim().equalsIgnoreCase("unknown")){
                    continue;
                }
                attriVFreq = (new Integer(rs.getString("freq"))).intValue();
                if(attriVFreq==1) attriValueVecE.add(attriVStr);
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
        
        System.out.println(i + " / " + titleVec.size() + "; sTime-" + sTime + " ; eTime-" + eTime);
        
        for(int j=0; j<attriValueVecS.size(); j++){
            attriVStr = attriValueVecS.get(j);
            
            if(attriValueVecE.indexOf(attriVStr)>=0){ //attriVStr is unique in both versions
                // Same join as the two-class extraction plus a.attriname != b.attriname, so only
                // renamed attributes are counted; an attribute that kept its name and value adds
                // nothing.
                query = "select a.title as title, a.class as sClass, b.class as eClass, " + 
                        "a.attriname as sAttriN, b.attriname as eAttriN, " +
                        "a.attrivalue as attriV from " +
                        "infobox" + sTime + " as a, " +
                        "infobox" + eTime + " as b " +
                        "where a.title=? and b.title=?" +
                        " and a.attrivalue=? and b.attrivalue=?" +
                        " and a.attriname!=b.attriname";

                try {
                    ps = conn.prepareStatement(query);
                    ps.setString(1, title);
                    ps.setString(2, title);
                    ps.setString(3, attriVStr);
                    ps.setString(4, attriVStr);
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
                        System.out.println(title + " ;; " + sClass + 
                                " ;; " + sClass + " ;; " + sAttriN +
                                " ;; " + eAttriN + " ;; " + attriV);             
                        
                        key = sAttriN + "@@" + eAttriN;
                        if(!re.containsKey(key)){
                            re.put(key, "1");
                        }
                        else{
                            System.out.println(key + " ;; " + re.get(key));
                            value = re.get(key).toString();
                            re.remove(key);
                            re.put(key, new Integer(value).intValue()+1);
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
    
    System.out.println("finished extract editH between " + sClass + " and " + sClass + " at " + sTime + " and " + eTime + "\n------------------------");
    for(Iterator it=re.keySet().iterator(); it.hasNext();){
        key = it.next().toString();
        value = re.get(key).toString();
        System.out.println(key+ "\t" + value);
    }
    
    return re;
}

public static void populateEditHBetweenTwoTimes(String sTime, String eTime){
    String query = "";
    // Table named from the two times, e.g. "infoboxchangeT1toT2"; it is rebuilt from scratch on
    // every call.
    String tableName = "infoboxchange" + sTime + "to" + eTime;
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    System.out.println("start populating editH between " + sTime + " and " + eTime);
    
    // Dropping first lets the method be rerun without a "table exists" error from the create
    // below.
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
    
    // Columns hold title, the class at each time, the attribute name at each time and the shared
    // value, with indexes on the class and name columns for lookups by class pair and attribute
    // pair.
    query = "create table " + tableName + 
    "(title varchar(300), f_class varchar(200), t_class varchar(200), " +
    "f_attriname varchar(200),t_attriname varchar(200),attrivalue varchar(1000), " +
    "index i_fclass(f_class), index i_tclass(t_class), index i_t_class(f_class,t_class), " +
    "index i_fattrin(f_attriname), index i_f_t_attrin(f_attriname, t_attriname), " +
    "index i_attriv(attrivalue));" ;
    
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
    
    // Inserts each pair of rows for the same title whose class changed and whose value matches,
    // provided the value occurs exactly once for that title in the eTime snapshot. Uniqueness is
    // checked only on the eTime side, and blank or "none" values are not filtered here, unlike the
    // Java extraction methods.
    query = "insert into " + tableName + " select a.title, a.class, b.class, a.attriname, " +
    		"b.attriname, a.attrivalue from " +
    		"infobox" + sTime + " as a, " +
    		"infobox" + eTime + " as b " +
    		"where a.title=b.title " +
    		"and a.class!=b.class and a.attrivalue=b.attrivalue and " +
    		"(select count(*) from " +
    		"infobox" + eTime + " as c where a.title=c.title " +
    		"and a.attrivalue=c.attrivalue)=1";
    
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
    
    System.out.println("finished populating editH between " + sTime + " and " + eTime);
}

public static void populateShowAllISA(String inFile) {
    String query = "";
    String tableName = "showAllISA";
    String tempStr = "";
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // The table is dropped and recreated, so each call replaces its whole content with the file's.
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
    
    // Columns f, t, wordNet, editH and category, in the order the loaded file must supply them.
    query = "create table " + tableName +
    "(f varchar(200), t varchar(200), " +
    "wordNet int, editH int, category int, " +
    "index i_f(f), index i_t(t), index i_f_t(f, t));" ;
    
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
    
    // Without LOCAL the server reads inFile from its own file system. Fields are split on ";;" and
    // records end with the four-part terminator newline, ";;;", newline; the Java "\\n" passes
    // backslash-n, which MySQL reads as a newline.
    query = "load data infile '" + inFile
    + "' into table showAllISA fields terminated by ';;' " +
    "lines terminated by '\\n;;;\\n';" ;
    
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


// normalize the different kinds of scores using static weights
public static void getWeightedSimMatrix(double [] weights, String rawLabelFile, String graphFile) throws IOException{
		
	String query = new String();
	String rawLabelStr = new String();
	String tempStr = new String();
	PreparedStatement ps = null;
	ResultSet rs = null;

	// Two outputs: rawLabelFile lists class names, one per line, and graphFile holds the weighted
	// adjacency lists that refer to those lines by number.
	FileOutputStream fout1 = new FileOutputStream(rawLabelFile);
	PrintStream p1 = new PrintStream(fout1);
	FileOutputStream fout2 = new FileOutputStream(graphFile);
	PrintStream p2 = new PrintStream(fout2);

	// Positions in this list become node numbers; the graph query below sorts by class1 the same
	// way, which keeps the rows grouped in list order.
	Vector<String> rawLabelVec = new Vector<String>();

	//get class names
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

	//output class names
	for (int i = 0; i < rawLabelVec.size(); i++) {
		// Line k of the label file (1-based) names node k of the graph file.
		p1.println(rawLabelVec.get(i));
	}

	// The edge count is every simMatrix row, including self pairs and rows written twice in both
	// directions.
	int totalEdgeNum = 0;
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
	
	// The weight sums the four scores times weights[0..3], in the order attriN, category,
	// firstSnt, editH. For example, weights of 0.25 and scores 0.8, 0.4, 0 and 0 give 0.3.
	query = "select class1, class2, " +
	"(?*attriN+?*category+?*firstsnt+?*editH) as weight " +
	"from simMatrix order by class1;";
	
	// The four weights fill the four ? placeholders in order, so weights must hold at least four
	// entries.
	try {
		ps = conn.prepareStatement(query);
		for (int i = 0; i < 4; i++)
			ps.setDouble(i + 1, weights[i]);
	} catch (SQLException e) {
		e.printStackTrace();
	}

	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	try {
		// Header "nodeCount edgeCount"; each later line lists one class's neighbours as pairs of
		// 1-based node number and weight.
		p2.println(rawLabelVec.size() + " " + totalEdgeNum);
		// prePos starts at 0, the first class's position, so its neighbours go on the line
		// straight after the header without an extra line break.
		int prePos = 0;
		int currentPos = 0;
		int neighborPos = 0;
		double weight = 0;
		
		while (rs.next()) {
			String str1 = rs.getString("class1");
			String str2 = rs.getString("class2");
			weight = rs.getDouble("weight");
			// indexOf gives 0-based positions; -1 means the class is not in the list.
			currentPos = rawLabelVec.indexOf(str1);
			// The +1 turns positions into 1-based node numbers, so a class2 that is not a class1
			// value gives 0.
			neighborPos = rawLabelVec.indexOf(str2) + 1;

			if (currentPos == prePos) {
				// In this branch an entry with node number 0, a class2 missing from the list, is
				// left out.
				if(neighborPos>=1){
				    p2.print(neighborPos + " " + weight + " ");
				}
			} else {
				// A new class1 starts a new line. Example: classes [a, b, c] and rows (a,b,0.3),
				// (a,c,0.1), (b,a,0.3) give the lines "2 0.3 3 0.1 " and "1 0.3 ".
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
	
	// Closing each PrintStream also closes its FileOutputStream, so the two closes that follow
	// have nothing left to do.
	p1.close();
	p2.close();
	fout1.close();
	fout2.close();
}

public static void getSimMatrixByMaximum(String rawLabelFile, String graphFile) throws IOException{
	String query = new String();
	String rawLabelStr = new String();
	String tempStr = new String();
	PreparedStatement ps = null;
	ResultSet rs = null;

	// Same two outputs and file layout as getWeightedSimMatrix; only the edge weight differs.
	FileOutputStream fout1 = new FileOutputStream(rawLabelFile);
	PrintStream p1 = new PrintStream(fout1);
	FileOutputStream fout2 = new FileOutputStream(graphFile);
	PrintStream p2 = new PrintStream(fout2);

	Vector<String> rawLabelVec = new Vector<String>();

	//get class names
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

	//output class names
	for (int i = 0; i < rawLabelVec.size(); i++) {
		p1.println(rawLabelVec.get(i));
	}

	int totalEdgeNum = 0;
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
	
	query = "select class1, class2, " +
	"attriN,category,firstsnt,editH from simMatrix order by class1;" ;
	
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
		p2.println(rawLabelVec.size() + " " + totalEdgeNum);
		int prePos = 0;
		int currentPos = 0;
		int neighborPos = 0;
		double attriN = 0;
		double category = 0;
		double firstSnt = 0;
		double editH = 0;
		double weight = 0;
		
		while (rs.next()) {
			String str1 = rs.getString("class1");
			String str2 = rs.getString("class2");
			attriN = rs.getDouble("attriN");
			category = rs.getDouble("category");
			firstSnt = rs.getDouble("firstSnt");
			editH = rs.getDouble("editH");
			// The weight is the largest of the four scores, starting from attriN, so a row whose
			// scores are all negative keeps a negative weight. Example: 0.2, 0.5, 0.1 and 0 give
			// 0.5.
			weight = attriN;
			if(weight<category) weight = category;
			if(weight<firstSnt) weight = firstSnt;
			if(weight<editH) weight = editH;
			
			// Node numbering and line breaking work as in getWeightedSimMatrix.
			currentPos = rawLabelVec.indexOf(str1);
			neighborPos = rawLabelVec.indexOf(str2) + 1;

			if (currentPos == prePos) {
				if(neighborPos>=1){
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


// find out classChange between two snapshot times. the resulted classchange table has fields of title, f_ca, t_ca
public static void createClassChangeTable(String sTime, String eTime){
    String query = new String();
    String tableName = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;

    // Name pattern "classchange" + sTime + "to" + eTime, the same one the extract methods rebuild
    // to find this table.
    tableName = "classchange" + sTime + "to" + eTime;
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
	
    // Indexes on title, each class column and the class pair serve the f_ca/t_ca lookups done by
    // the extract methods.
    query = "create table " + tableName + 
    " (title varchar(300), f_ca varchar(200), " + 
    "t_ca varchar(200), index i_t(title), index i_f(f_ca), " + 
    "index i_to(t_ca), index i_f_t(f_ca,t_ca), " + 
    "index i_t_f_t(title, f_ca, t_ca));" ;
    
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
	
	// Joins the two canonical title-class tables on title, so every title present in both
	// snapshots gets a row whether or not its class changed; the rows with f_ca equal to t_ca are
	// what extractEditHForSingleClassAtTwoTimes reads. A title with several classes yields every
	// combination.
	query = "insert into " + tableName + " select a.title, a.class_ca, b.class_ca from titleclass" + sTime +
			"_ca as a, titleclass" + eTime + "_ca as b where a.title=b.title";
	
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

// get refined schema from a snapshot. the schema contains attri names with appearance ratio above a threshold
// output file is organized as <classname, titlenum, attriname, #entities, ratio>
public static void getRefinedInfoboxSchema(String outFileName, double threshold) throws SQLException, IOException{
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    int tempInt = 0;
    
    // Lines are written per attribute that passes the threshold; the file is the input format
    // getRefinedInfoboxSchema2 parses.
    FileOutputStream fout = new FileOutputStream(outFileName);
    PrintStream p = new PrintStream(fout);
    
    Vector<String> classVec = new Vector<String>();
    Vector<Integer> totalNumVec = new Vector<Integer>();
    
    //get all classes and corresponding article num
    query = "select class_ca, count(distinct title) as num from titleclass20070716_ca " +
            "group by class_ca";
    // Counts distinct titles per canonical class in a fixed snapshot table; the counts become the
    // denominators of the ratios below.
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
        while ( rs.next() ) {
            // classVec and totalNumVec stay parallel, so index i refers to the same class in both.
            tempInt = rs.getInt("num");
            tempStr = rs.getString("class_ca");                
            classVec.add(tempStr);
            totalNumVec.add(new Integer(tempInt));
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
    	System.out.println(classVec.get(i) + "\t\t" + totalNumVec.get(i));
    }
   
    
    double ratio = 0;
    
    for(int i=0; i<classVec.size(); i++){
        System.out.println(i + " / " + classVec.size());
        String class_ca = classVec.get(i);
        
        // For one class, counts the distinct titles that have a non-empty, non-null value for each
        // attribute name.
        query = "select a.class_ca as class, b.attriName as attriN, count(distinct b.title) as num " +
                "from titleclass20070716_ca as a, infobox20070716 as b " +
                "where a.title=b.title and a.class_ca=" + 
                "? and b.attriValue!='' and b.attriValue is not null " +
                "group by a.class_ca, b.attriName;";
        
        try {
            ps = conn.prepareStatement(query);
            ps.setString(1, class_ca);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        try {
            rs = ps.executeQuery();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        try {
            while ( rs.next() ) {
                tempInt = rs.getInt("num");
                tempStr = rs.getString("attriN");                
                // Ratio of titles using the attribute to titles in the class, e.g. 30 of 120 gives
                // 0.25.
                ratio = (double)tempInt/(double)(totalNumVec.get(i).intValue());
                
                // The threshold is inclusive; the line carries class, total, attribute, count and
                // ratio, separated by tabs.
                if (ratio>=threshold){
                    p.println(classVec.get(i) + " \t\t" + totalNumVec.get(i) + "\t\t" + tempStr + "\t\t" + tempInt + "\t\t" + ratio);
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

//given threshold = 0.1, className="actor", timeVersion="20070716", outputs refined infobox for class actor at
// snapshot timeVersion with threshold 0.1
public static void getRefinedInfoboxSchemaForGivenClassAtGivenTime(String outFileName, double threshold, String className, String timeVersion) throws SQLException, IOException{
    String query = new String();
    // Table names are built from timeVersion, so both snapshot tables for that version must exist.
    String tableName = "titleclass"+timeVersion+"_ca";
    String tableName2 = "infobox"+timeVersion;
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    int tempInt = 0;    
    FileOutputStream fout = new FileOutputStream(outFileName);
    PrintStream p = new PrintStream(fout);
    
    int totalArticleNum = 0;
    // Callers pass the bare class name; the prefix makes e.g. "actor" into "infobox actor", the
    // form stored in class_ca.
    className = "infobox " + className;
    
    //get article num of the given class
    query = "select count(distinct title) as num from " + tableName + " where class_ca=?;";
    // One count for the class gives the denominator used for every attribute ratio below.
    System.out.println("----- start query: " + query);
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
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
        while ( rs.next() ) {
            tempInt = rs.getInt("num");         
            totalArticleNum = tempInt;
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
     
    double ratio = 0;
    // Same per-attribute count as getRefinedInfoboxSchema, but limited to one class and to the
    // snapshot tables named by timeVersion.
    query = "select a.class_ca as class, b.attriName as attriN, count(distinct b.title) as num " +
    "from " + tableName + " as a, " + tableName2 + " as b " +
    "where a.title=b.title and " +
    "a.class_ca=? and b.attriValue!='' and b.attriValue is not null " +
    "group by a.class_ca, b.attriName;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        while ( rs.next() ) {
            tempInt = rs.getInt("num");
            tempStr = rs.getString("attriN");                
            // This query joins on the same class, so it returns rows only when the title count
            // above is positive, and the division cannot be by zero.
            ratio = (double)tempInt/(double)totalArticleNum;
            
            if (ratio>=threshold){
                p.println(className + " \t\t" + totalArticleNum + "\t\t" + tempStr + "\t\t" + tempInt + "\t\t" + ratio);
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

// get a refined infobox from a snapshot. the refined schema contains attribute names with appearance ratio above
// a threshold, or the occurrences of an attri name is above a threshold. the output is organized in format
// <classname, attriname>
public static void getRefinedInfoboxSchema2(String inFile, String outFile, int threshold2, double threshold) throws IOException {
    // Reads the five-field tab-separated lines written by getRefinedInfoboxSchema.
    File fl = new File(inFile);
    BufferedReader br = new BufferedReader(new FileReader(fl));
    String line = null;
    FileOutputStream fout = new FileOutputStream(outFile);
    PrintStream p = new PrintStream(fout);
    
    // The loop runs while ready() reports input available, which for a local file lasts until its
    // end.
    while(br.ready()){
        line = br.readLine();
        if(line!=null && !line.equals("")){
            // Splits on runs of tabs, e.g. "actor \t\t120\t\tname\t\t30\t\t0.25" gives "actor ",
            // "120", "name", "30" and "0.25"; a line with any other field count is skipped.
            String[] strs = line.split("[\t]{1,}");
            if(strs.length!=5){
                continue;
            }
            // Keeps an attribute when its ratio reaches threshold or its title count reaches
            // threshold2; e.g. a ratio of 0.05 under a threshold of 0.1 still passes with a count
            // of 30 and threshold2 of 20. Bad numbers throw NumberFormatException out of the
            // method.
            if( ((new Double(strs[4].trim()).doubleValue()>=threshold) 
                    || (new Integer(strs[3].trim()).intValue()>=threshold2))){
                p.println(strs[0].trim() + "\t\t" + strs[2].trim());
            }
        
        }
    }
    
    p.close();
    fout.close();
    br.close();
}

public static Vector<String> getAllOriInfoboxNameVec(){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Reads the original, non-canonical class column, returning each name once in server order.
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
        while ( rs.next() ) {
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

//return ca_classVec in the format of class
public static Vector<String> queryOriInfoboxClassVec(Vector<String> ca_classVec){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector<String> oriClassVec = new Vector<String>();
    Vector<String> ca_classVec2 = new Vector<String>();
    
    // Reads every distinct pair of original and canonical class name; the two lists below stay
    // parallel.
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
        while ( rs.next() ) {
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
    
    // The result has one entry per input name, in input order, so callers can match the two by
    // index.
    int pos = -1;
    for(int i=0; i<ca_classVec.size(); i++){
        // indexOf finds the first pair with that canonical name, so when several original names
        // share one canonical name, the first pair returned wins; a name with no pair gives "".
        pos = ca_classVec2.indexOf(ca_classVec.get(i));
        if(pos<0){
            re.add("");
        }
        else{
            re.add(oriClassVec.get(pos));
        }
    }
    
    return re;
}


//return a Vector of attri values for given class and attri name
public static Vector<String> queryAttriValueVec(String className, String attriName){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Empty and null values are excluded in SQL; repeated values are kept, one entry per row.
    query = "select attrivalue from infobox20070716_ca where class_ca=? " +
    		"and attriname=? and attrivalue!='' and attrivalue is not null;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
        ps.setString(2, attriName);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        while ( rs.next() ) {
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

//query titleVec for given class at 20070716 version. the given class is taken as canonical
public static Vector<String> querytitleVec(String className){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Reads a fixed snapshot table; the two-argument overload takes the version instead.
    query = "select distinct title from titleclass20070716_ca where class_ca=?;";
    
    System.out.println("----- start query: " + query);
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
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
        while ( rs.next() ) {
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

//query titleVec for given class at given version. the given class is taken as canonical
public static Vector<String> querytitleVec(String className, String timeVersion){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    // Table name is "titleclass" + timeVersion + "_ca", so the version string must match an
    // existing table.
    String tableName = "titleclass" + timeVersion + "_ca";
    
    query = "select distinct title from " + tableName + " where class_ca=?;";
    
    System.out.println("----- start query: " + query);
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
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
        while ( rs.next() ) {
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

//query titleVec for given class at given version. the given class is taken as canonical
public static Vector<String> querytitleVecByCanonicalClass(String className, String timeVersion){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Same table name and query as querytitleVec(String, String).
    String tableName = "titleclass" + timeVersion + "_ca";
    
    query = "select distinct title from " + tableName + " where class_ca=?;";
    
    System.out.println("----- start query: " + query);
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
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
        while ( rs.next() ) {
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

//populate table: <title, class_ca, categories, first sentence>
public static void createCategoryFirstSntTable(String inFileName) throws SQLException, IOException{
    String query = new String();
    String tableName = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    int tempInt = 0;
    
    // The reformatted records go to a temporary file beside the input; it is loaded into the table
    // and deleted at the end.
    String tempOutFile = inFileName + "_tempForDB";
    FileOutputStream fout = new FileOutputStream(tempOutFile );
    PrintStream p = new PrintStream(fout);
    
    //drop table
    query = "drop table if exists categoryFirstSnt;";
    // Dropping and recreating empties the table, so each call replaces all rows; the SQLException
    // that ps.close may throw propagates out.
    try {
        ps = conn.prepareStatement(query);
        ps.executeUpdate();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    ps.close();
    
    //create table
    query = "create table categoryFirstSnt" +
    		"(title varchar(300), class_ca varchar(300), category varchar(1000), firstsnt varchar(1000), " +
    		"index ca_i(class_ca));";
    // Columns title, class_ca, category and firstsnt; only class_ca is indexed, matching lookups
    // by class.
    try {
        ps = conn.prepareStatement(query);
        ps.executeUpdate();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    ps.close();
    //read and write to file
    BufferedReader br = new BufferedReader(new FileReader(new File(inFileName)));
    // Input lines hold five fields separated by ";@;"; the second field is not used.
    String line = "";
    String tostore = null;
    String ctitle = null;
    String cclass = null;
    String ccategory = null;
    String cfirstsnt = null;
    String[] strs = null;
    int insNum = 0;
	// The loop runs while ready() reports input available, reading one line at a time.
	while (br.ready()) {
		line = br.readLine();
		if (line == null || line.equals("")) {
			continue;
		}
		// Lines that are empty or do not split into exactly five fields are skipped.
		strs = line.split(";@;");
		if (strs.length != 5) {
			continue;
		}
		ctitle = strs[0].trim();
		cclass = strs[2].trim();
		cfirstsnt = strs[3].trim();
		// Inner ";;" separators between categories become spaces, so the stored category column
		// holds space-separated text.
		ccategory = strs[4].replaceAll(";;", " ");
		// Fields are reordered to match the table columns: input fields three and four are
		// swapped. Example: "T;@;x;@;C;@;S;@;a;;b" is written as "T;@;C;@;a b;@;S" followed by the
		// record terminator.
		tostore = ctitle + ";@;" + cclass + ";@;" + ccategory + ";@;" + cfirstsnt + "\n;;;\n";
		p.print(tostore);
		insNum++;
		System.out.println(insNum);
	}
    
    p.close();
    fout.close();
    
    br.close();
    // The terminator matches the one written above; the Java "\n" puts real newline characters in
    // the SQL text. Without LOCAL the server reads tempOutFile, so it must be visible to the
    // server.
    query = "load data infile '" + tempOutFile + "' " +
    		"into table categoryFirstSnt fields terminated by ';@;' " +
    		"lines terminated by '\n;;;\n';";
    
    System.out.println("load data infile ......");
    
    try {
        ps = conn.prepareStatement(query);
        ps.executeUpdate();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    ps.close();
    
    // The temporary file is removed after the load, whether or not the load succeeded.
    new File(tempOutFile).delete();
}

//get all classes whose class article number is small than a threshold
public static Vector<String> excludeRareInfobox(int threshold){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    int tempInt = 0;
    PreparedStatement ps = null;
    ResultSet rs = null;
   
    // Counts titles per class, smallest first, so rare classes come at the head of the result.
    query = "select class_ca, count(distinct title) as num from titleclass20070716_ca " +
    "group by class_ca order by num;";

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
        while ( rs.next() ) {
            tempStr = rs.getString("class_ca");
            tempInt = (new Integer(rs.getString("num"))).intValue();
            // Because rows are sorted by count, the first class at or above threshold ends the
            // scan. Example: counts 1, 3, 5 and 8 with threshold 5 return the first two classes.
            if(tempInt>=threshold){
                break;
            }
            else{
                re.add(tempStr);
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

// return the refined attri names of a given class
public static Vector<String> queryRefinedAttriVec(String className){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Reads the refined schema table, one entry per distinct attribute name of the class.
    query = "select distinct attriN from refinedClass20070716 " + 
    		"where class=?;";
    
    System.out.println("----- start query: " + query);
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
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
        while ( rs.next() ) {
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

//return [<t;;attri2>] with which attri1 is mapped at least freqThres times in both directions
public static Vector<String> queryRelatedAttriByEditH(String className,
		String attriName, int freqThres) {
	Vector<String> re = new Vector<String>();
	String query = new String();
	String tempStr = new String();
	PreparedStatement ps = null;
	ResultSet rs = null;

	// freqThres is concatenated as an int; results read "t;;attri2", highest frequency first.
	query = "select distinct t,attri2 from attriMapSumDualDirection where "
			+ "f=? and attri1= ? "
			+ "and freq >= " + freqThres + " order by freq desc;";

	try {
		ps = conn.prepareStatement(query);
		ps.setString(1, className);
		ps.setString(2, attriName);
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
			tempStr = rs.getString("t") + ";;" + rs.getString("attri2");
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

//return the original attri names of a canonical class whose value count reaches freqThres
public static Vector<String> queryOriAttriNameVecForGivenClass(String className, int freqThres){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    int freq = 0;
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // count(attrivalue) counts non-null values, empty strings included, per attribute of the
    // class.
    query = "select class_ca, attriname, count(attrivalue) as freq from infobox20070716_ca "+ 
    		"where class_ca=? group by class_ca, attriname;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        while ( rs.next() ) {
            tempStr = rs.getString("attriname");
            freq = (new Integer(rs.getString("freq"))).intValue();
            // The threshold is inclusive; names come back in server order.
            if(freq>=freqThres){
                re.add(tempStr);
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

//get originalClassName for given canonical infobox name
public static String originalClassNameForInfobox(String className){
    String re = "";
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Ranks the original names behind one canonical name by how many title rows use each.
    query = "select class, count(title) as freq from titleclass20070716_ca " +
    		"where class_ca=? group by class order by freq desc;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        // Only the first, most frequent, row is read; ties follow server order, and no row leaves
        // "".
        while ( rs.next() ) {
            re = rs.getString("class");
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

public static int articleNumForInfobox(String className){
    int re = 0;
    
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // count always yields one row, so an unknown class gives 0 rather than no result.
    query = "select count(distinct title) as num from titleclass20070716_ca " +
            "where class_ca=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        while ( rs.next() ) {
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

public static Vector<String> getInfoboxClassToWNLabel(Vector<String> classVec){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // The two arrays run parallel to classVec; classes in the table but not in classVec are
    // ignored, and listed classes with no rows keep 0.
    int classNum = classVec.size();
    int[] articleNums = new int[classNum];
    int[] articleNumsByDBpedia = new int[classNum];
    String className = "";
    String wnName = "";
    int articleNum = 0;
    int pos = 0;
    
    // First pass: distinct titles per class, the total used in the last ratio.
    query = "select class_ca, count(distinct title) as num from titleclass20070716_ca group by class_ca;";
    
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
        while ( rs.next() ) {
            className = rs.getString("class_ca");
            articleNum = new Integer(rs.getString("num")).intValue();
            pos = classVec.indexOf(className);
            if(pos>=0) articleNums[pos] = articleNum;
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
    
    // Second pass: joined label rows per class, counted with count(*), so a title with two labels
    // adds 2.
    query = "select class_ca, count(*) as num from titleclass20070716_ca as a, titleToWNByDBpedia as b " +
            "where a.title=b.title group by class_ca;";
    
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
        while ( rs.next() ) {
            className = rs.getString("class_ca");
            articleNum = new Integer(rs.getString("num")).intValue();
            pos = classVec.indexOf(className);
            if(pos>=0) articleNumsByDBpedia[pos] = articleNum;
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
    
    // Third pass: rows per class and label; each yields "class;;label;;count;;share of labelled
    // rows;;share of all titles".
    query = "select class_ca, wn, count(*) as num from " + 
            "titleclass20070716_ca as a, titleToWNByDBpedia as b where a.title=b.title " +
            "group by class_ca, wn;";
    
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
        while ( rs.next() ) {
            className = rs.getString("class_ca");
            wnName = rs.getString("wn");
            articleNum = new Integer(rs.getString("num")).intValue();
            pos = classVec.indexOf(className);
            // Example: 100 titles, 80 joined rows and 40 rows with label x give
            // "c;;x;;40;;0.5;;0.4". A class reaching this loop has at least one joined row, so
            // both denominators are positive, and one class's fourth fields sum to 1.
            if(pos>=0) re.add(className + ";;" + wnName + ";;" + articleNum + ";;" + ((double)articleNum)/((double)articleNumsByDBpedia[pos]) + ";;" + ((double)articleNum)/((double)articleNums[pos]));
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

public static Vector<String> getInfoboxClassToYagoLabel(Vector<String> classVec){
    Vector<String> re = new Vector<String>();
    
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Same three-pass layout as getInfoboxClassToWNLabel, reading titleYagoLabel and its yago
    // column; the array named by the other table holds counts from this one.
    int classNum = classVec.size();
    int[] articleNums = new int[classNum];
    int[] articleNumsByDBpedia = new int[classNum];
    String className = "";
    String yagoName = "";
    int articleNum = 0;
    int pos = 0;
    
    query = "select class_ca, count(distinct title) as num from titleclass20070716_ca group by class_ca;";
    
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
        while ( rs.next() ) {
            className = rs.getString("class_ca");
            articleNum = new Integer(rs.getString("num")).intValue();
            pos = classVec.indexOf(className);
            if(pos>=0) articleNums[pos] = articleNum;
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
    
    // Second pass: joined label rows per class, counted with count(*), so a title with two labels
    // adds 2.
    query = "select class_ca, count(*) as num from titleclass20070716_ca as a, titleYagoLabel as b " +
            "where a.title=b.title group by class_ca;";
    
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
        while ( rs.next() ) {
            className = rs.getString("class_ca");
            articleNum = new Integer(rs.getString("num")).intValue();
            pos = classVec.indexOf(className);
            if(pos>=0) articleNumsByDBpedia[pos] = articleNum;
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
    
    query = "select class_ca, yago, count(*) as num from " + 
            "titleclass20070716_ca as a, titleYagoLabel as b where a.title=b.title " +
            "group by class_ca, yago;";
    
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
        while ( rs.next() ) {
            className = rs.getString("class_ca");
            yagoName = rs.getString("yago");
            articleNum = new Integer(rs.getString("num")).intValue();
            pos = classVec.indexOf(className);
            // Same output layout as the WN variant: class, label, count, share of labelled rows,
            // share of all titles.
            if(pos>=0) re.add(className + ";;" + yagoName + ";;" + articleNum + ";;" + ((double)articleNum)/((double)articleNumsByDBpedia[pos]) + ";;" + ((double)articleNum)/((double)articleNums[pos]));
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

//get similarity features up to now for given classes. the features are output to outFile
public static void getSimilarityFeature(Vector<String> classVec, String outFile) throws IOException{
    
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;

    // One line per qualifying simMatrix row, written with 0-based classVec positions.
    FileOutputStream fout1 = new FileOutputStream(outFile);
    PrintStream p1 = new PrintStream(fout1);
    
    // All pairs are read and filtered in Java against classVec.
    query = "select class1, class2, " + 
            "attriN,category,firstsnt,editH from simMatrix;";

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
        int currentPos = 0;
        int neighborPos = 0;
        double attriN = 0;
        double category = 0;
        double firstSnt = 0;
        double editH = 0;
        double weight = 0;

        while (rs.next()) {
            String str1 = rs.getString("class1");
            String str2 = rs.getString("class2");
            attriN = rs.getDouble("attriN");
            category = rs.getDouble("category");
            firstSnt = rs.getDouble("firstSnt");
            editH = rs.getDouble("editH");

            // indexOf returns the first position, so a class listed twice is always written under
            // its first index.
            currentPos = classVec.indexOf(str1);
            neighborPos = classVec.indexOf(str2);
            // Self pairs and pairs with a class outside classVec are skipped; lines read
            // "i;;j;;attriN;;category;;firstSnt;;editH".
            if((currentPos!=neighborPos) && (currentPos>=0) && (neighborPos>=0)){
                p1.println(currentPos + ";;" + neighborPos + ";;" + attriN + ";;" + category + ";;" + firstSnt + ";;" + editH );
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

//get maximum similarity features up to now for given classes. the features are output to outFile
public static void getMaximumSimilarityFeature(Vector<String> classVec, String outFile) throws IOException{
    
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;

    FileOutputStream fout1 = new FileOutputStream(outFile);
    PrintStream p1 = new PrintStream(fout1);
    
    // Same scan and filtering as getSimilarityFeature, but each line carries only the largest
    // score.
    query = "select class1, class2, " + 
            "attriN,category,firstsnt,editH from simMatrix;";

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
        int currentPos = 0;
        int neighborPos = 0;
        double attriN = 0;
        double category = 0;
        double firstSnt = 0;
        double editH = 0;
        double weight = 0;
        double maxV = 0;
        
        while (rs.next()) {
            String str1 = rs.getString("class1");
            String str2 = rs.getString("class2");
            attriN = rs.getDouble("attriN");
            category = rs.getDouble("category");
            firstSnt = rs.getDouble("firstSnt");
            editH = rs.getDouble("editH");

            currentPos = classVec.indexOf(str1);
            neighborPos = classVec.indexOf(str2);
            
            // The maximum starts at 0, so a row whose scores are all negative is written as 0;
            // e.g. 0.2, 0.5, 0.1 and 0 give "i;;j;;0.5".
            maxV = 0;
            if(maxV<attriN) maxV = attriN;
            if(maxV<category) maxV = category;
            if(maxV<firstSnt) maxV = firstSnt;
            if(maxV<editH) maxV = editH;
            
            if((currentPos!=neighborPos) && (currentPos>=0) && (neighborPos>=0)){
                p1.println(currentPos + ";;" + neighborPos + ";;" + maxV);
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

//return vector of yago names for a given title
public static Vector<String> yagoLabelForGivenTitle(String title){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Returns every label row for the title, in server order, duplicates kept.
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
        while ( rs.next() ) {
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

//return hashmap of <yago/wn name, freq> for a given class attri pair in a given table
public static HashMap DBpediaLabelForAttriName(String tableName, String className, String attriName){
    HashMap re = new HashMap();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    String labelStr = "";
    String label = "";
    int freq = 0;
    
    // The column is chosen from the table name: a name containing "Yago" (case-sensitive) reads
    // yago, any other name reads wn.
    if(tableName.indexOf("Yago")>=0){
        labelStr = "yago";
    }
    else{
        labelStr = "wn";
    }
    
    // tableName and the label column are concatenated, so the table must have that column plus
    // freq, class and attriname.
    query = "select " + labelStr + ", freq from " + tableName + " where class=? and attriname=?;";
 
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
        ps.setString(2, attriName);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        while ( rs.next() ) {
            label = rs.getString(labelStr);
            freq = new Integer(rs.getString("freq")).intValue();
            // put overwrites, so when one label appears in several rows the last row's freq is
            // kept, not a sum.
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

//return hashmap of <yago/wn name, freq> for a given  attri in a given table
public static HashMap DBpediaLabelForAttriName(String tableName, String attriName){
    HashMap re = new HashMap();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    String labelStr = "";
    String label = "";
    int freq = 0;
    
    // Same column choice as the three-argument overload, without the class filter.
    if(tableName.indexOf("Yago")>=0){
        labelStr = "yago";
    }
    else{
        labelStr = "wn";
    }
    
    query = "select " + labelStr + ", freq from " + tableName + " where attriname=?;";
 
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, attriName);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        while ( rs.next() ) {
            label = rs.getString(labelStr);
            freq = new Integer(rs.getString("freq")).intValue();
            // Without the class filter a label can appear once per class; only the last row's freq
            // survives in the map.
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

//return vector of WN names for a given title
public static Vector<String> WNDBpediaLabelForGivenTitle(String title){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Returns every wn row for the title, in server order, duplicates kept.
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
        while ( rs.next() ) {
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

public static Vector<String> editHBetweenTwoClasses(int thres, String class1, String class2) throws IOException{
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    int freq = 0;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String attri1 = "";
    String attri2 = "";

    // thres is concatenated as an int and is inclusive; rows come back lowest frequency first, as
    // "attri1;;attri2;;freq".
    query = "select attri1, attri2, freq as freq from attriMapSumDualDirection where freq>= " + thres + " and " +
            "f = ? and t = ? order by freq;";

    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, class1);
        ps.setString(2, class2);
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
            freq = (new Integer(rs.getString("freq"))).intValue();
            
            // freq is parsed and re-rendered, so it appears as a plain integer string.
            re.add(attri1 + ";;" + attri2 + ";;" + freq);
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

public static String queryAttriNameType(String className, String attriName){
    String re = "";
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // The query text is printed before running; the class and attribute are bound as parameters.
    query = "select type from attriNameType where class=? and attriname=?;";
    System.out.println(query);
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
        ps.setString(2, attriName);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        rs = ps.executeQuery();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    
    try {
        // If several rows match, the last one read wins; with none the result is "".
        while ( rs.next() ) {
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

public static Vector<String> queryTriplesForGivenClass(String className, String timeVersion){
    Vector<String> re = new Vector<String>();
    String query = "";
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // The table is qualified with the trwiki schema, so the lookup does not depend on which
    // database the connection opened. Entries read "title;;attriname;;attrivalue".
    query = "select title, attriname, attrivalue from trwiki.infobox" + timeVersion + "_ca " +
    		"where class_ca=?;";
    System.out.println(query);
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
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
            re.add(rs.getString("title") + ";;" + rs.getString("attriname")  +  ";;" + rs.getString("attrivalue"));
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

public static Vector<String> queryFreebaseRecordsForGivenTitle(String title, PrintWriter out){
    Vector<String> re = new Vector<String>();
    String query = "";
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Excludes null values, empty strings and the literal text 'NULL'.
    query = "select typeId, attriN, attriV from freebase.assertion where insName=? and attriV is not NULL and attriV<>'' and attriV<>'NULL';";
    
    // out is optional. When given, debug lines end in "<br/>" so they show as separate lines in an
    // HTML page, and "conn:true" means no connection is open.
    if (out != null) {
        out.println("conn:" + (conn==null) + "<br/>");
        out.println("query: " + query + "<br/>");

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
            re.add(rs.getString("typeId") + ";;" + title  +  ";;" + rs.getString("attriN") + ";;" + rs.getString("attriV"));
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

public static Vector<String> queryQuerylogsForGivenTitle(String title, PrintWriter out){
    Vector<String> re = new Vector<String>();
    String query = "";
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Sums logstr_imp per source and query string for the title, largest sum first; entries read
    // "source;;title;;logstr;;num".
    query = "select source, logstr, sum(logstr_imp) as num from querylog.samples where ins=? group by source, logstr order by num desc;";
    if (out != null) {
        out.println("conn:" + (conn==null) + "<br/>");
        out.println("query: " + query + "<br/>");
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
            re.add(rs.getString("source") + ";;" + title  +  ";;" + rs.getString("logstr") + ";;" + rs.getString("num"));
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

//randomly sample an amount of random classes
public static Vector<String> randomSampleAttriType(int sampleNum) throws FileNotFoundException{
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    String className = "";
    String attriName = "";
    String type = "";
    String kind = "";
    int num = 0;
    Vector<String> classVec = new Vector<String>();
    
    Vector<String> sampleClassVec = new Vector<String>();
    Random rdm = new Random();
    
    // Every class that has a type row is a candidate for sampling.
    query = "select distinct class from attriNameType;";
    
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
    
    int sampledNum = 0;
    int sampleID = 0;
    
    while(sampledNum<sampleNum){
        // Indexes drawn are 0..size-1, so sampleNum must stay at most size or this loop never
        // ends. An empty table makes nextInt throw.
        sampleID = rdm.nextInt(classVec.size());
        // Rejection sampling: a drawn class already chosen is drawn again, so the result holds
        // sampleNum distinct classes. Example: 10 classes and sampleNum 3 end with 3 different
        // names.
        if(sampleClassVec.indexOf(classVec.get(sampleID))<0){
            sampleClassVec.add(classVec.get(sampleID));
            sampledNum++;
        }
    }
    
    System.out.println("sampled: " + sampledNum + " classes.....");
    
    // The left join keeps refined attributes with no type row; their type and kind are null and
    // appear as "null" in the joined string.
    query = "select b.class as class, b.attriN as attriname, a.type as type, a.kind as kind from refinedClass20070716 as b " +
    		"left join attriNameType as a on a.class=b.class and " +
    		"a.attriname=b.attriN order by b.class;";
    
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
            className = rs.getString("class");
            // Only rows of sampled classes are kept; entries read "class;;attribute;;type;;kind",
            // grouped by class through the ORDER BY.
            if(sampleClassVec.indexOf(className)>=0){
                attriName = rs.getString("attriname");
                type = rs.getString("type");
                kind = rs.getString("kind");
                re.add(className + ";;" + attriName + ";;" +  type + ";;" + kind);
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

// look up the canonical form of an attri name in table attriNCanonical <attri, attri_ca>
public static String queryAttriNCanonicalForm(String attriName){
    String re = "";
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    // Looks up the canonical attribute name; with several rows the last wins, and with none the
    // result is "".
    query = "select attri_ca from attriNCanonical where attri=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, attriName);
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

public static String optimalWordSense(String WNLabel,String className){
    String re = WNLabel;
    Vector<String> keyWordVec = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    query = "select keyword from keywordByFirstSnt where class=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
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

public static Vector<String> attriMapWithinGivenClass(String className){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    String f = "";
    String t = "";
    int freq = -1;
    
    // Sums frequencies per from/to attribute pair within class c; entries read "f;;t;;sum".
    query = "select f,t,sum(freq) as fr from attriMapDualWithinClass where c=? group by f,t;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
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
            freq = new Integer(rs.getString("fr")).intValue();
            re.add(f + ";;" + t + ";;" + freq);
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

public static String queryAggregatedAttriType(String attriName) {
	String re = "";
	String query = new String();
	String tempStr = new String();
	PreparedStatement ps = null;
	ResultSet rs = null;
	String a_ca = "";
	String typeStr = "";

	// First step: canonical form of the attribute; with several rows the last one read wins.
	query = "select attri_ca from attriNCanonical where attri=?"
			+ ";";

	try {
		ps = conn.prepareStatement(query);
		ps.setString(1, attriName);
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

	// Without a canonical form there is nothing to aggregate, so the text "NULL" is returned at
	// once.
	if (a_ca.equals("")) {
		re = "NULL";
		return re;
	}

	// Second step: summed frequency per type for the canonical attribute.
	query = "select a_ca, type, sum(freq) as fr from aggregatedAttriType "
			+ "where a_ca=? group by a_ca, type;";

	try {
		ps = conn.prepareStatement(query);
		ps.setString(1, a_ca);
	} catch (SQLException e) {
		e.printStackTrace();
	}

	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}

	try {
		int maxFreq = 0;
		int freq = 0;

		while (rs.next()) {
			a_ca = rs.getString("a_ca");
			typeStr = rs.getString("type");
			// Rows whose type is the text "NULL" are skipped, so the answer is a real type when
			// one exists.
			if (typeStr.equals("NULL")) {
				continue;
			}
			freq = new Integer(rs.getString("fr")).intValue();
			// A strictly greater test keeps the first type on ties. Example: date 5, NULL 9 and
			// place 3 give "date".
			if (maxFreq < freq) {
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
	
	// If only "NULL" rows or rows with summed freq of 0 or less were found, the result is again
	// the text "NULL".
	if(re.equals("")) re = "NULL";

	return re;
}

public static Vector<String> queryAttriTypeForGivenClass(String className){
    Vector<String> re = new Vector<String>();
    String query = new String();
    String tempStr = new String();
    PreparedStatement ps = null;
    ResultSet rs = null;
    String attriN = "";
    String typeStr = "";
    
    // Entries read "attriname;;type"; a null type is rendered as "null".
    query = "select attriname, type from attriNameType where class=?;";
    
    try {
        ps = conn.prepareStatement(query);
        ps.setString(1, className);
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
            attriN = rs.getString("attriname");
            typeStr = rs.getString("type");
            re.add(attriN + ";;" + typeStr);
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
 * General Query function
 * 
 * @param queryStr
 *            Query String
 * @param targetStrs
 *            the String Name of Returned results you want
 * @return Vector
 *            results, fields joined by ';@;'
 */
public Vector<String> generalQuery(String queryStr, Vector<String> targetStrs) {

	// Runs whatever query text it is given and copies the named columns of each row.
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
			String tmpRe = "";
			// Fields follow targetStrs order with ";@;" between them and none after the last; e.g.
			// columns title and class give "T;@;C". An empty targetStrs gives "" per row, and null
			// values appear as "null".
			for (int i = 0; i < targetStrs.size(); i++) {
				if (i < targetStrs.size() - 1) {
					tmpRe += rs.getString(targetStrs.get(i)) + ";@;";
				} else {
					tmpRe += rs.getString(targetStrs.get(i));
				}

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
 * General Query function
 * 
 * @param queryStr
 *            Query String
 * @param targetStrs
 *            the String Name of Returned results you want
 * @param separator
 *            the separator placed between returned fields
 * @return Vector
 *            results
 */
public Vector<String> generalQuery(String queryStr, Vector<String> targetStrs, String separator) {
	// Same as the two-argument generalQuery with the caller's separator in place of ";@;".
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
			String tmpRe = "";
			for (int i = 0; i < targetStrs.size(); i++) {
				if (i < targetStrs.size() - 1) {
					tmpRe += rs.getString(targetStrs.get(i)) + separator;
				} else {
					tmpRe += rs.getString(targetStrs.get(i));
				}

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
 * Recursively extends chains with the included (parent) types of typeId,
 * skipping user types. Each chain value is the path joined by ';;'.
 */
public HashMap<String, String> ISAChainForGivenTypeInFreebase(HashMap<String, String> chains, String typeId) {

	String query = "";
	PreparedStatement ps = null;
	ResultSet rs = null;

	// Contruct query for get only one level up-type chains
	query = "select intypeId from freebase.includedtype where curtypeId=?";
	// One level of parents per call; deeper levels come from the recursion below.
	try {
		ps = conn.prepareStatement(query);
		ps.setString(1, typeId);
	} catch (SQLException e) {
		e.printStackTrace();
	}

	try {
		rs = ps.executeQuery();
	} catch (SQLException e) {
		e.printStackTrace();
	}

	try {
		// First pass writes each parent's chain as the child's chain plus ";;" plus the parent.
		// chains must already hold typeId, otherwise the chain starts with "null". Example:
		// {A:"A"} with parents B and C gives B:"A;;B" and C:"A;;C".
		while (rs.next()) {
			String intypeId = rs.getString("intypeId");
			if (intypeId.startsWith("/user/"))
				continue;
			// Keys are type ids, so each type has one chain; a type reached by two paths keeps the
			// chain written last.
			chains.put(intypeId, chains.get(typeId) + ";;" + intypeId);
		}
		// Rewinds to the first row so the second loop sees the same parents again; this needs a
		// result set that can be repositioned.
		rs.beforeFirst();
		// All parents get their chain before any recursion, so each recursive call finds its own
		// chain in the map. Example: B's parent D then gets "A;;B;;D".
		while (rs.next()) {
			String intypeId = rs.getString("intypeId");
			if (intypeId.startsWith("/user/"))
				continue;
			chains = ISAChainForGivenTypeInFreebase(chains, intypeId);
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



/**
 * Builds the chains for typeId and drops every chain that is a prefix of another one.
 */
public HashMap<String, String> ISAChainForGivenTypeInFreebaseNonRepeat(HashMap<String, String> chains, String typeId) {
	// Builds all chains first, then removes every chain that is a prefix of another, leaving the
	// longest paths.
	chains = ISAChainForGivenTypeInFreebase(chains, typeId);

	// delete repeat chains
	boolean outmark = false;
	// After each removal the scan restarts, because removing a key while iterating over keySet
	// would break the iteration; the loop ends after a full pass with no removal.
	while (!outmark) {
		outmark = true;
		for (String k : chains.keySet()) {
			boolean mark = false;
			for (String kk : chains.keySet()) {
				if (k.equals(kk))
					continue;
				// The test compares strings, so the seed chain "A" is a prefix of every other
				// chain and goes whenever parents exist. Example: {A:"A", B:"A;;B", C:"A;;C",
				// D:"A;;B;;D"} ends as {C:"A;;C", D:"A;;B;;D"}.
				if (chains.get(kk).startsWith(chains.get(k))) {
					mark = true;
					chains.remove(k);
					break;
				}
			}
			if (mark) {
				outmark = false;
				break;
			}
		}
	}

	return chains;
}

/**
 * Collects the non-repeating ISA chains of all public types.
 */
public Vector<String> ISAChainForAllPubTypeInFreebase() {
	Vector<String> re = new Vector<String>();
	String query = "";

	PreparedStatement ps = null;
	ResultSet rs = null;
	Vector<String> typeIds = new Vector<String>();

	// Collects the types whose pub column is 2 as starting points.
	query = "select distinct curtypeId from freebase.includedtype where pub=2;";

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

	// One map is reused for every type; the chain method returns that same map, so clear empties
	// it for the next type.
	HashMap<String, String> chains = new HashMap<String, String>();
	for (int i = 0; i < typeIds.size(); i++) {
		System.out.println(typeIds.get(i) + "\t" + i + " / " + typeIds.size());

		chains.clear();
		// Seeding the type with itself lets the first level of parents build chains like "A;;B"
		// instead of starting with "null".
		chains.put(typeIds.get(i), typeIds.get(i));
		chains = ISAChainForGivenTypeInFreebaseNonRepeat(chains, typeIds.get(i));

		for (String k : chains.keySet()) {
			re.add(chains.get(k));
		}

	}
	
	return re;
}

    public static void main(String[] args) throws SQLException, IOException{
        
        // Start time in milliseconds, used for the elapsed time printed at the end.
        long startBuild = System.currentTimeMillis();
        
        
        DBOperator dber = new DBOperator();
        String dbName = "trwiki";
        String outFileName = "Y:/data04/jdoe/TRWiki/experiments/infobox-clean/refinedInfobox20070716";
        String outFileName2 = "Y:/data04/jdoe/TRWiki/experiments/infobox-clean/2_refinedInfobox20070716";
        // The URL prefix ends with "/", as connectDBServer needs; the host comes from the
        // db04.host system property, with a default when it is unset.
        dber.connectDBServer("trwiki", "jdbc:mysql://" + System.getProperty("db04.host", "db04.example") + "/");
        
        System.out.println(queryFreebaseRecordsForGivenTitle("Albert Einstein", null).size());
        System.out.println(queryQuerylogsForGivenTitle("Albert Einstein", null).size());
        
        if(true) System.exit(-1);
        
        double threshold = 0.0;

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
        // Milliseconds to seconds to minutes, e.g. 90000 ms gives 90.0 seconds and 1.5 minutes.
        double timeInSeconds = (endBuild -startBuild)/1000.0;
        double timeInMinutes = timeInSeconds/60.0;
        System.out.println("main function took " + timeInMinutes + " minutes");
        
    }
    
}
