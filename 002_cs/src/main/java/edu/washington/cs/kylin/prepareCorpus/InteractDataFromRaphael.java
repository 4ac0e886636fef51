/*
 * Reads a gzip stream of records in order, because each record's length tells where the next one
 * begins. Each record is an int sentence id, an ignored boolean, an int byte count, and that many
 * bytes holding a Java-serialized parse Tree. For each record it prints the id followed by the
 * parse-tree and collapsed-dependency strings that StanfordParserWrapper builds from the tree.
 */
package edu.washington.cs.kylin.prepareCorpus;

import edu.stanford.nlp.trees.Tree;
import edu.washington.cs.kylin.nlpUtil.StanfordParserWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;

public class InteractDataFromRaphael {
    public static void readParseTreeForAllSnt(String outFile) throws FileNotFoundException,
            IOException, ClassNotFoundException {

        String inFile = "Y:/s2/jdoe/data/all/sentences.stanford.parsed.gz";
        DataInputStream dis = new DataInputStream(new GZIPInputStream(new BufferedInputStream(
                new FileInputStream(inFile))));
        int count = 0;
        try {
            // The loop has no end test of its own: reaching the end of the stream throws
            // EOFException, and a record cut short ends it the same way through readBoolean,
            // readInt or readFully.
            while (true) {
                int sentenceId = dis.readInt();
                dis.readBoolean(); // flag, not used
                int length = dis.readInt();
                byte[] data = new byte[length];
                dis.readFully(data);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                ObjectInputStream ois = new ObjectInputStream(bais);
                Serializable o = (Serializable) ois.readObject();
                ois.close();

                Tree tree = (Tree) o;
                count++;
                String treeStr = StanfordParserWrapper.getParseTreeFromTree(tree);
                String depTreeStr = StanfordParserWrapper.getCollapsedDepFromTree(tree);
                System.out.println(sentenceId + "\n" + treeStr + "\n" + depTreeStr);
                // The process exits once the eleventh tree has been printed, so no more than 11
                // records are shown.
                if (count > 10) {
                    System.exit(-1);
                }
            }
        } catch (EOFException e) {
            // end of input
        } finally {
            dis.close();
        }
    }

    public static void hackTest() throws FileNotFoundException, IOException, ClassNotFoundException {
        readParseTreeForAllSnt(null);
    }

    public static void main(String[] args) throws FileNotFoundException, IOException,
            ClassNotFoundException {
        hackTest();
    }
}
