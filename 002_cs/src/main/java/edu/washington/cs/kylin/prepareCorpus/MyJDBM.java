/*
 * Wraps a jdbm record manager that holds string-keyed HTree tables. A constructor opens one
 * working table by name, and insertDataToHashtable fills it from a delimited text file. The lookup
 * methods for title offsets, title indexes, categories and redirects each load their own named
 * table on first use. Every field is static, so all instances and static methods share one open
 * database, and the two-arg constructor repoints it for everyone. A constructor with a non-empty
 * database name must run before any lookup.
 */
package edu.washington.cs.kylin.prepareCorpus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import jdbm.RecordManager;
import jdbm.RecordManagerFactory;
import jdbm.helper.FastIterator;
import jdbm.htree.HTree;

public class MyJDBM {
    public static RecordManager recman; // 数据库管理类
    public static HTree hashtable; // 按hash方式存储数据的表,一个数据库可以有多个hashtable
    /**
     * Loaded on first use from the name "Redirect" by getRedirect or getFinalRedirects; while that
     * name is unregistered it stays null and the load is tried again on each call.
     */
    public static HTree redirectHashtable;
    /**
     * Table named "Category", loaded on first use by getCategoryInfo or reloadCategoryHashtable.
     */
    public static HTree categoryHashtable;
    static HTree articleHashtable; // store <Title,Block;IndexInBlock>
    static HTree articleNLPHashtable;
    static FastIterator iter; // 用来遍历 hashtable
    static String title; // key being shown
    static String OffSetInfo; // value being shown
    /**
     * Set by the two-arg constructor and read by the no-arg constructor and by
     * insertDataToHashtable with mode 0.
     */
    static String dbName;
    static String hashtableName;

    // 创建一个 MyJDBM 实例时，按照指定的名字打开数据库并创建或载入hashtable。
    // 插入数据要通过 insertDataToHashtable(inputDataFileName, mode) 来实现
    public MyJDBM() throws IOException {
        // open the database
        Properties props = new Properties();
        // The no-arg constructor uses names set earlier, for instance by a previous two-arg
        // constructor; with none set it prints a message and returns without touching recman or
        // hashtable.
        if (dbName == null || dbName.equals("")) {
            System.out.println("didn't specify dbName");
            return;
        }
        recman = RecordManagerFactory.createRecordManager(dbName, props);

        // create or load a hashtable
        // 如果数据库中已经有名为 hashtableName 的表，则reload；否则就创建一个。
        if (hashtableName == null || hashtableName.equals("")) {
            System.out.println("didn't specify hashtableName");
            return;
        }
        // A recid of 0 is treated as no table under that name; otherwise the stored tree is
        // reloaded with its contents kept.
        long recid = recman.getNamedObject(hashtableName);
        if (recid != 0) {
            System.out.println("Reloading existing " + hashtableName);
            hashtable = HTree.load(recman, recid);
        } else {
            System.out.println("Creating new " + hashtableName);
            hashtable = HTree.createInstance(recman);
            recman.setNamedObject(hashtableName, hashtable.getRecid());
        }
    }

    /**
     * Returns a new HTree handle for any named table on the already opened recman, or null when
     * the name is unregistered.
     */
    public static HTree getHTreeForHTable(String hTable) throws IOException {
        long recid = recman.getNamedObject(hTable);
        if (recid == 0) {
            System.out.println("no such table! Return!: " + hTable);
            return null;
        } else {
            return HTree.load(recman, recid);
        }
    }

    /**
     * Both static names are written before opening, so every other instance and static method now
     * works on this database and table.
     */
    public MyJDBM(String databaseName, String hashTName) throws IOException {
        dbName = databaseName;
        hashtableName = hashTName;

        // open the database
        Properties props = new Properties();
        if (dbName == null || dbName.equals("")) {
            System.out.println("didn't specify dbName");
            return;
        }
        recman = RecordManagerFactory.createRecordManager(dbName, props);

        // create or load a hashtable
        // 如果数据库中已经有名为 hashtableName 的表，则reload；否则就创建一个。
        if (hashtableName == null || hashtableName.equals("")) {
            System.out.println("didn't specify hashtableName");
            return;
        }
        long recid = recman.getNamedObject(hashtableName);
        if (recid != 0) {
            System.out.println("Reloading existing " + hashtableName);
            hashtable = HTree.load(recman, recid);
        } else {
            System.out.println("Creating new " + hashtableName);
            hashtable = HTree.createInstance(recman);

            // 给 hashtable 一个名字，让recman 管理它.
            recman.setNamedObject(hashtableName, hashtable.getRecid());
        }
    }

    // mode, 0: replace the existing table with a new one; otherwise append.
    public static void insertDataToHashtable(String inputDataFileName, int mode) throws IOException {
        // Requires recman and hashtableName from a constructor. Mode 0 binds hashtableName to a
        // new empty tree; any other mode appends to the current hashtable.
        File fl = new File(inputDataFileName);
        if (!fl.isFile()) {
            System.out.println("no file: " + inputDataFileName);
            return;
        }
        if (mode == 0) {
            hashtable = HTree.createInstance(recman);
            recman.setNamedObject(hashtableName, hashtable.getRecid());
        } // 否则直接appending
        BufferedReader br = new BufferedReader(new FileReader(fl));
        try {
        String line = "";
        String[] strs = null;
        int insNum = 0;
        while (br.ready()) {
            line = br.readLine();
            if (line != null && !line.equals("") && !line.equals("\n")) {
                // A line is key@@value, or else key and value separated by one or more tabs:
                // "Paris@@12;3" stores Paris -> 12;3, "a\t\tb" stores a -> b, and other splits are
                // skipped. A repeated key overwrites its earlier value.
                strs = line.split("@@");
                // 再尝试用\t做分隔符
                if (strs.length != 2) {
                    strs = line.split("[\t]{1,}"); // 以\t为分割单位,会把\t连续出现当成一个\t
                }
                if (strs.length != 2) {
                    continue;
                }
                hashtable.put(strs[0].trim(), strs[1].trim());
                insNum++;
            }
            // insNum grows only on inserts, so blank or skipped lines read while it sits on a
            // multiple of 1000, including 0, print the same count again.
            if (insNum % 1000 == 0) {
                System.out.println(insNum);
            }
        } // end while.
        } finally {
            br.close();
        }
        recman.commit(); // 没有这句话的话，数据库没有内容
    } // end insert()


    // 把数据库的内容遍历，显示在控制台上。一般是用来检验是否插入成功。
    public void demoShowHashtable() throws IOException {
        // print the data stored in the database.
        iter = hashtable.keys();

        // FastIterator.next returns null once the keys run out, which ends the loop.
        title = (String) iter.next();
        while (title != null) {
            OffSetInfo = (String) hashtable.get(title);
            System.out.println(title + ": " + OffSetInfo);
            title = (String) iter.next();
        }
    } // end demoShowHashtable()

    /**
     * Returns an empty array when the TitleOffSetPair table or the title is missing, and {0, 0}
     * when the value is not two ';'-separated parts. Otherwise it parses the pair, so "1200;7"
     * gives {1200, 7}; the second part must fit an int, and non-numeric text throws
     * NumberFormatException.
     */
    public long[] getOffSetInfo(String title) throws IOException {
        long[] re = {};
        if (articleHashtable == null) {
            long recid = recman.getNamedObject("TitleOffSetPair");
            if (recid != 0) {
                System.out.println("Reloading TitleOffSetPair hashtable");
                articleHashtable = HTree.load(recman, recid);
            }
        }
        if (articleHashtable == null) {
            return re;
        }
        String offSet = (String) articleHashtable.get(title);
        if (offSet == null) {
            return re;
        }
        re = new long[2];
        String[] strs = offSet.split(";");
        if (strs.length != 2) {
            System.out.println("offSetInfo not correct form: " + offSet);
            return re;
        }
        re[0] = new Long(strs[0].trim()).longValue();
        re[1] = new Integer(strs[1].trim()).intValue();
        return re;
    } // end getOffSetInfo()


    // look up the index info of a title in the titleIndex table
    public String getTitleIndexInfoForNLPWiki(String title) throws IOException {
        // A null title returns null before any table access; otherwise the titleIndex value for
        // the exact title is returned, or null when the table or key is absent.
        if (title == null) {
            System.err.println("NULL title, don't retrieve indexInfo!");
            return null;
        }
        if (articleNLPHashtable == null) {
            long recid = recman.getNamedObject("titleIndex");
            if (recid != 0) {
                System.out.println("Reloading titleIndex hashtable");
                articleNLPHashtable = HTree.load(recman, recid);
                if (articleNLPHashtable == null) {
                    System.err.println("fail to reload titleIndex hashtable....");
                } else {
                    System.err.println("Reloaded titleIndex hashtable!");
                }
            }
        }
        System.out.println(title);
        if (articleNLPHashtable == null) {
            return null;
        }
        String offSet = (String) articleNLPHashtable.get(title);
        return offSet;
    } // end getTitleIndexInfoForNLPWiki() 

    /**
     * Returns null when the Category table or the exact title is absent.
     */
    public String getCategoryInfo(String title) throws IOException {
        if (categoryHashtable == null) {
            long recid = recman.getNamedObject("Category");
            if (recid != 0) {
                System.out.println("Reloading Category hashtable");
                categoryHashtable = HTree.load(recman, recid);
            }
        }
        if (categoryHashtable == null) {
            return null;
        }
        String category = (String) categoryHashtable.get(title);
        return category;
    } // end getCategoryInfo()

    /**
     * Unlike getCategoryInfo, a missing Category table ends the process with status -1.
     */
    public static void reloadCategoryHashtable() throws IOException {
        if (categoryHashtable == null) {
            long recid = recman.getNamedObject("Category");
            if (recid != 0) {
                System.out.println("Reloading Category hashtable");
                categoryHashtable = HTree.load(recman, recid);
            } else {
                System.out.println("has no category hashtable in MyJDBM, quit");
                System.exit(-1);
            }
        }
    }// end reloadCategoryHashtable()


    public String getRedirect(String title) throws IOException {
        if (redirectHashtable == null) {
            long recid = recman.getNamedObject("Redirect");
            if (recid != 0) {
                System.out.println("Reloading Redirect hashtable");
                redirectHashtable = HTree.load(recman, recid);
            }
        }
        // Keys are matched with spaces turned into underscores, so "New York" is looked up as
        // "New_York"; title must not be null.
        title = title.replaceAll(" ", "_");
        if (redirectHashtable == null) {
            return null;
        }
        String redirect = (String) redirectHashtable.get(title);
        return redirect;
    } // end getRedirect()

    // return the final of the chain of title
    public Vector<String> getFinalRedirects(String title) throws IOException {
        if (redirectHashtable == null) {
            long recid = recman.getNamedObject("Redirect");
            if (recid != 0) {
                System.out.println("Reloading Redirect hashtable");
                redirectHashtable = HTree.load(recman, recid);
            }
        }
        title = title.replaceAll(" ", "_");
        Vector<String> links = new Vector<String>();
        Vector<String> re = new Vector<String>();
        String redirect = null;
        int pathLength = 0;
        if (redirectHashtable == null) {
            return re;
        }
        // Follows redirects until a title has no entry or maps to "". Example: A -> B, B -> C,
        // with no entry for C, gives links [B, C] and result [C]. A title with no redirect gives
        // an empty result, not the title itself. For A -> B, B -> A, links become [B, A] and B
        // then repeats, so the chain is printed and an empty result returned.
        while ((redirect = (String) redirectHashtable.get(title)) != null) {
            if (redirect.equals("")) {
                break;
            }
            if (links.indexOf(redirect) >= 0) {
                System.out.println("redirect cycle: ");
                links.add(redirect);
                for (int i = 0; i < links.size(); i++) {
                    System.out.println(links.get(i));
                }
                return re;
            }
            title = redirect;
            pathLength++;
            links.add(redirect);
        }
        if (links.size() > 0) {
            re.add(links.get(links.size() - 1)); // 最后一个
        }

        return re;
    }// end getFinalRedirects()

    /**
     * Takes a database name, a table name and a data file. It opens or creates the table, replaces
     * its contents with the file's pairs through mode 0, then closes the record manager.
     */
    public static void main(String[] args) throws IOException {
        String hashDataFileName = "Y:/data04/jdoe/TRWiki/experiments/dataset/test";
        String offSet = "";
        String title = "";
        String databaseName = "";
        String hashTName = "";

        MyJDBM myJDBM = null;
        if (args.length != 3) {
            System.err.println("Usage: MyJDBM <databaseName> <hashTName> <hashDataFileName>");
            return;
        }// if

        if (args.length == 3) {
            databaseName = args[0];
            hashTName = args[1];
            hashDataFileName = args[2];
            myJDBM = new MyJDBM(databaseName, hashTName);
            myJDBM.insertDataToHashtable(hashDataFileName, 0);
        }// if

        myJDBM.recman.close();
        return;
    }// main()
}
