package edu.washington.cs.woe.nlpUtil;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.parser.lexparser.LexicalizedParser;
import edu.stanford.nlp.process.Tokenizer;
import edu.stanford.nlp.process.WhitespaceTokenizer;
import edu.stanford.nlp.ling.TaggedWordFactory;
import edu.stanford.nlp.trees.HeadFinder;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreePrint;
import edu.stanford.nlp.util.ScoredObject;
import edu.washington.cs.woe.schema.Point;
import edu.washington.cs.kylin.util.GeneralPurpose;
import edu.washington.cs.kylin.util.StringOperator;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Vector;

/**
 * This is a wrapper class of Stanford parser.
 */
public class StanfordParserWrapper {
    private static LexicalizedParser lp;
    public static final StanfordParserWrapper INSTANCE = new StanfordParserWrapper();

    private StanfordParserWrapper() {
    }

    /**
     * Whether no parser model has been loaded yet.
     */
    public static Boolean hasNullModel() {
        if (lp == null) {
            return true;
        }
        return false;
    }

    public static List<? extends HasWord> getTokenizedAndPosTaggedSntToParse(String snt,
            int tagDelimiter) {
        StringReader reader = new StringReader(snt);
        Tokenizer tokenizer = WhitespaceTokenizer.newWordWhitespaceTokenizer(reader, false);
        List<HasWord> words = tokenizer.tokenize();
        // A negative delimiter leaves the tokens untagged. Otherwise each whitespace token is
        // split into word and tag at the delimiter character.
        if (tagDelimiter >= 0) {
            TaggedWordFactory twf = new TaggedWordFactory((char) tagDelimiter);
            for (int i = 0; i < words.size(); i++)
                words.set(i, (HasWord) twf.newLabelFromString(words.get(i).word()));
        }
        return words;
    }

    /**
     * Method to find parse-tree-based clause boundaries. Clause boundaries here are defined
     * as the words spanned by S's
     * 
     * @param parseTreeStr The parse tree (penn tree format) string
     * @return clause boundaries, start & end point
     */
    public static Vector<Point> findClauseBoundaries(String parseTreeStr) {
        Vector<Point> re = new Vector<Point>();
        if (parseTreeStr == null || parseTreeStr.equals("")) {
            return re;
        }
        // total length of the parseTree
        int totalLength = parseTreeStr.length();
        int currentWordPos = 0;
        // the type of each clause boundary, same size as cbIdx
        Vector<String> cbTypes = new Vector<String>();
        
        // contains 3 int values [0] startWord,[1] stackCount,[2] endWord
        // finished detected CBs will have stackCount==0,
        // still open CBs have stackCount!=0
        Vector<int[]> cbIdx = new Vector<int[]>();
        boolean lastParenthesisLeft = false;
        // Iterate over each character, to generate the Vectors counting parenthesis logic
        for (int i = 0; i < totalLength; i++) {
            // we use the stack count and word count to calculate the cb span
            if (parseTreeStr.charAt(i) == ')') {
                // if the last marker was a leftParenth add +1 to the wordCounter
                if (lastParenthesisLeft == true) {
                    // A ')' right after a '(' closes a leaf, so one more word has been passed. In
                    // "(S (NP (NNP Tom)) (VP (VBZ eats)))" the count goes to 1 after "Tom)" and to
                    // 2 after "eats)".
                    currentWordPos++;
                }
                // set the lastLeft marker to false
                lastParenthesisLeft = false;
                // now iterate over all the open cbStacks and subtract 1, closing those reaching 0
                for (int j = 0; j < cbTypes.size(); j++) {
                    int[] tmpInt = cbIdx.get(j);
                    // Per entry, [1] counts the parentheses still open since its "(S". The entry
                    // closes when the last one closes, so [2] is the word count at that point.
                    // With the tree above, S gets start 0 and end 2: the start is inclusive and
                    // the end exclusive, both 0-based.
                    if (tmpInt[1] == 1) {
                            tmpInt[2] = currentWordPos;
                            tmpInt[1] = 0;
                    }
                    if (tmpInt[1] > 1) {
                            tmpInt[1]--;
                    }
                }
            }
            if (parseTreeStr.charAt(i) == '(') {
                lastParenthesisLeft = true;
                // iterate over all the open cbStacks and add 1
                for (int j = 0; j < cbTypes.size(); j++) {
                    int[] tmpInt = cbIdx.get(j);
                    // Closed entries stay at 0 and never reopen, so each span is fixed once found.
                    if (tmpInt[1] != 0 ) {
                        tmpInt[1]++;
                    }
                }
            }
            // does not take S-DEP etc. into account, & continue if S is not clause-identifier (eg,
            // happens in pp attachment, PRN)
            if ((parseTreeStr.charAt(i) == 'S') && (i + 1 < totalLength)
                    && (parseTreeStr.charAt(i - 1) == '(')
                    && ((parseTreeStr.charAt(i + 1) == '\n') || (parseTreeStr.charAt(i + 1) == '\t') || (parseTreeStr
                            .charAt(i + 1) == ' '))) {
                // The '(' before this 'S' was counted on the previous character, so a new entry
                // starts at 1 to stand for it. Only a bare "S" label followed by whitespace
                // matches; "(SBAR", "(SINV" and "(SQ" do not. An entry whose parentheses never
                // balance keeps end index 0.
                cbTypes.add("S");
                int[] tmpInt = new int[3];
                tmpInt[0] = currentWordPos;
                tmpInt[1]++;
                cbIdx.add(tmpInt);
            }
        }// for (int i = 0; i < totalLength; i++)
        // add the clause boundaries
        for (int i = 0; i < cbTypes.size(); i++) {
            Point tmpPT = new Point();
            tmpPT.setName(cbTypes.get(i));
            int[] tmpInt = cbIdx.get(i);
            tmpPT.setSIdx(tmpInt[0]);
            tmpPT.seteIdx(tmpInt[2]);
            re.add(tmpPT);
        }
        return re;
    }

    /**
     * Method to find parse-tree-based NP boundaries of all NPs.
     * 
     * @param parseTreeStr The parse tree (penn tree format) string
     * @return NP phrases vector, start & end point
     */
    public static Vector<Point> findAllNPFromParsetree(String parseTreeStr) {
        Vector<Point> re = new Vector<Point>();
        if (parseTreeStr == null || parseTreeStr.equals("")) {
            return re;
        }
        // total length of the parseTree
        int totalLength = parseTreeStr.length();
        int currentWordPos = 0;
        // contains 3 int values [0] startWord,[1] stackCount,[2] endWord
        // finished detected NPs will have stackCount==0,
        // still open NPs have stackCount!=0
        Vector<int[]> cbIdx = new Vector<int[]>();
        boolean lastParenthesisLeft = false;
        // Iterate over each character, to generate the Vectors counting parenthesis logic
        for (int i = 0; i < totalLength; i++) {
            // we use the stack count and word count to calculate the NP span
            if (parseTreeStr.charAt(i) == ')') {
                // if the last marker was a leftParenth add +1 to the wordCounter
                if (lastParenthesisLeft == true) {
                    currentWordPos++;
                }
                // set the lastLeft marker to false
                lastParenthesisLeft = false;
                // now iterate over all the open cbStacks and subtract 1, closing those reaching 0
                for (int j = 0; j < cbIdx.size(); j++) {
                    int[] tmpInt = cbIdx.get(j);
                    if (tmpInt[1] == 1) {
                        tmpInt[2] = currentWordPos;
                        tmpInt[1] = 0;
                    }
                    if (tmpInt[1] > 1) {
                        tmpInt[1]--;
                    }
                }
            }
            if (parseTreeStr.charAt(i) == '(') {
                lastParenthesisLeft = true;
                // iterate over all the open cbStacks and add 1
                for (int j = 0; j < cbIdx.size(); j++) {
                    int[] tmpInt = cbIdx.get(j);
                    if (tmpInt[1] != 0) {
                        tmpInt[1]++;
                    }
                }
            }
            // Matches any label starting with "NP", e.g. "NP-TMP". "(NNP" does not match, because
            // the 'N' after '(' is followed by 'N'.
            if ((parseTreeStr.charAt(i) == 'N') && (i + 1 < totalLength)
                    && (parseTreeStr.charAt(i - 1) == '(') && (parseTreeStr.charAt(i + 1) == 'P')) {
                int[] tmpInt = new int[3];
                tmpInt[0] = currentWordPos;
                tmpInt[1]++;
                cbIdx.add(tmpInt);
            }
        }// for (int i = 0; i < totalLength; i++)
        // add the NP boundaries
        for (int i = 0; i < cbIdx.size(); i++) {
            int[] tmpInt = cbIdx.get(i);
            Point tmpPT = new Point();
            tmpPT.setSIdx(tmpInt[0]);
            tmpPT.seteIdx(tmpInt[2]);
            re.add(tmpPT);
        }
        return re;
    }

    /**
     * Method to emit only the leaf NPs
     * 
     * @param parseTreeStr The parse tree (penn tree format) string
     * @return leaf NP phrases vector, start & end point
     */
    public static Vector<Point> findLeafNPFromParsetree(String parseTreeStr) {
        Vector<Point> re = new Vector<Point>();
        Vector<Point> allNPs = StanfordParserWrapper.findAllNPFromParsetree(parseTreeStr);
        // now remove the ones, where the borders span another NPs, given the assumption that they
        // are already withinthe sentence
        int n = allNPs.size();
        for (int i = 0; i < n; i++) {
            Point p1 = allNPs.get(i);
            boolean valid = true;
            int m = allNPs.size();
            for (int j = 0; j < m; j++) {
                if (i != j) {
                    Point p2 = allNPs.get(j);
                    // p1 is dropped if another NP's start or end lies strictly inside p1. Example:
                    // outer [0,4) and inner [0,2): the inner end 2 is inside the outer span, so
                    // only [0,2) is kept. NPs with identical spans, such as NP over NP, are all
                    // kept.
                    if ((p2.getSIdx() > p1.getSIdx() && p2.getSIdx() < p1.getEIdx())
                            || (p2.getEIdx() > p1.getSIdx() && p2.getEIdx() < p1.getEIdx())) {
                        valid = false;
                        break;
                    }
                }
            }// for all NPs
            if (valid) {
                re.add(p1);

            }
        }// all nps again
        return re;
    }

    public static Vector<Point> findLeafNPFromParsetree(Vector<Point> allNPs) {
        Vector<Point> re = new Vector<Point>();
        // now remove the ones, where the borders span another NPs, given the assumption that they
        // are already withinthe sentence
        int n = allNPs.size();
        for (int i = 0; i < n; i++) {
            Point p1 = allNPs.get(i);
            boolean valid = true;
            int m = allNPs.size();
            for (int j = 0; j < m; j++) {
                if (i != j) {
                    Point p2 = allNPs.get(j);
                    if ((p2.getSIdx() > p1.getSIdx() && p2.getSIdx() < p1.getEIdx())
                            || (p2.getEIdx() > p1.getSIdx() && p2.getEIdx() < p1.getEIdx())) {
                        valid = false;
                        break;
                    }
                }
            }// for all NPs
            if (valid) {
                re.add(p1);
            }
        }// all nps again
        return re;
    }

    /**
     * Method to emit only the root NPs
     */
    public static Vector<Point> findRootNPFromParsetree(Vector<Point> allNPs) {
        Vector<Point> re = new Vector<Point>();
        // now remove the ones, whose borders lie within another NP
        int n = allNPs.size();
        for (int i = 0; i < n; i++) {
            Point p1 = allNPs.get(i);
            boolean valid = true;
            int m = allNPs.size();
            for (int j = 0; j < m; j++) {
                if (i != j) {
                    Point p2 = allNPs.get(j);
                    // Mirror of the leaf test: p1 is dropped if its own start or end lies strictly
                    // inside another NP. With [0,4) and [0,2), only [0,4) survives.
                    if ((p1.getSIdx() > p2.getSIdx() && p1.getSIdx() < p2.getEIdx())
                            || (p1.getEIdx() > p2.getSIdx() && p1.getEIdx() < p2.getEIdx())) {
                        valid = false;
                        break;
                    }
                }
            }// for all NPs
            if (valid) {
                re.add(p1);

            }
        }// all nps again
        return re;
    }

    /**
     * Method to get the clause-boundary-code from the list of cb's for a certain word given
     * the position
     */
    public static String getClauseBoundaryCode(Vector<Point> cbs, int pos) {
        String re = "";
        for (int i = 0; i < cbs.size(); i++) {
            int s_Idx = cbs.get(i).getSIdx();
            int e_Idx = cbs.get(i).getEIdx();
            // The start is compared inclusively and the end exclusively, as produced by
            // findClauseBoundaries. Clauses 0 and 2 containing pos give "0.2."; no match gives "".
            if (pos >= s_Idx && pos < e_Idx) {
                re += i + ".";
            }
        }
        return re;
    }

    /**
     * Converts raw Stanford dependencies such as "nsubj(eats-2, Tom-1)" into the internal format.
     * 
     * @param words raw word array
     * @param stemWords raw stemWord array
     * @param poss raw pos array
     * @param rawDeps raw dependencies array
     * @return dependencies with the format of
     *         govIdx;;govWord;;govStem\tgovPOS:depType:agentPOS\tagentIdx;;agentWord;;agentStem,
     *         offset starts with 1; null on malformed input
     */
    public static Vector<String> convertRawStanfordDepParse(String[] words, String[] stemWords,
            String[] poss, String[] rawDeps) {
        // Null input gives null, length mismatch gives an empty vector, and malformed entries give
        // null.
        if (words == null || stemWords == null || poss == null || rawDeps == null) {
            System.err.println("null input: " + words + "\t" + stemWords + "\t" + poss + "\t"
                    + rawDeps);
            return null;
        }
        Vector<String> re = new Vector<String>();
        if (words.length != stemWords.length || stemWords.length != poss.length
                || words.length != poss.length) {
            System.out.println("wrong format, skip!");
            System.out.println("snt:\t" + StringOperator.concatenateStringArray(words));
            System.out.println("stemSnt:\t" + StringOperator.concatenateStringArray(stemWords));
            for (int i = 0; i < poss.length; i++) {
                System.out.print(poss[i] + " ");
            }
            System.out.println();
            return re;
        }
        for (int i = 0; i < rawDeps.length; i++) {
            // Attention: here we don't consider incomplete dependencies.
            if (rawDeps[i].endsWith(")")) {
                String toStr = "";
                int pos1 = rawDeps[i].indexOf("(");
                int pos2 = rawDeps[i].length() - 1;
                // The first ", " separates governor from dependent.
                int pos3 = rawDeps[i].indexOf(", ");
                if (pos1 < 0 || pos3 < 0) {
                    return null;
                }
                String depStr = rawDeps[i].substring(0, pos1);
                String[] govs = new String[2];
                String[] agents = new String[2];
                String gov = rawDeps[i].substring(pos1 + 1, pos3).trim();
                String agent = rawDeps[i].substring(pos3 + 2, pos2).trim();
                // The last '-' separates word from index, so hyphenated words such as
                // "co-founded-2" stay whole.
                int pos4 = gov.lastIndexOf("-");
                int pos5 = agent.lastIndexOf("-");
                if (pos4 < 0 || pos5 < 0) {
                    return null;
                }
                govs[0] = gov.substring(0, pos4);
                govs[1] = gov.substring(pos4 + 1);
                agents[0] = agent.substring(0, pos5);
                agents[1] = agent.substring(pos5 + 1);
                // Primed indices such as "2'" are reduced to plain digits. A copy node then equals
                // its original's index and is skipped just below as a self-dependency.
                if (govs[1].endsWith("'")) {
                    govs[1] = govs[1].replaceAll("'", "").trim();
                }
                if (agents[1].endsWith("'")) {
                    agents[1] = agents[1].replaceAll("'", "").trim();
                }
                // dependencies between a word and itself are skipped, and so is root(ROOT-0, x)
                if (govs[1].equals(agents[1]) || govs[1].equals("0")) {
                    continue;
                }
                if (!GeneralPurpose.isPureNumber(govs[1]) || !GeneralPurpose.isPureNumber(agents[1])) {
                    return null;
                }
                // Indices are 1-based and checked against the governor word case-insensitively. On
                // mismatch the entries built so far are returned, not null. Only the governor
                // index gets this check.
                if (!((Integer.parseInt(govs[1]) <= words.length) && 
                		words[Integer.parseInt(govs[1]) - 1]
                        .equalsIgnoreCase(govs[0]))) {
                    System.out.println("dep-word-index not match snt ");
                    System.out.println("snt: " + StringOperator.concatenateStringArray(words));
                    for (int j = 0; j < rawDeps.length; j++) {
                        System.out.println("dep: " + rawDeps[j]);
                    }
                    return re;
                }
                // Example: words {Tom, eats}, stems {tom, eat}, tags {NNP, VBZ} and "nsubj(eats-2,
                // Tom-1)" give "2;;eats;;eat\tVBZ:nsubj:NNP\t1;;Tom;;tom".
                toStr += govs[1] + ";;" + govs[0]
                        + ";;"
                        + stemWords[Integer.parseInt(govs[1]) - 1] + "\t";

                try {
                    toStr += (poss[Integer.parseInt(govs[1]) - 1] + 
                    		":" + depStr
                            + ":" + poss[Integer
                            .parseInt(agents[1]) - 1])
                            + "\t";
                } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                    System.out.println("snt: " + StringOperator.concatenateStringArray(words));
                    System.out.println("snt: " + StringOperator.concatenateStringArray(poss));
                    System.out.println("snt: " + StringOperator.concatenateStringArray(rawDeps));
                    System.out
                            .println(govs[0] + "\t" + govs[1] + "\t" + agents[0] + "\t" + agents[1]);
                    return null;
                }
                toStr += agents[1] + ";;" + agents[0]
                        + ";;"
                        + stemWords[Integer.parseInt(agents[1]) - 1];
                re.add(toStr);
            }
        }// for (int i = 0; i < rawDeps.length; i++) {
        return re;
    }

    public static Vector<String> convertRawStanfordDepParse(String[] snt, String[] stemSnt,
            String[] posStr, String rawStanfordParse, String lineSeparator) {
        if (rawStanfordParse == null) {
            return null;
        }
        // split() takes a regular expression. If fewer than two pieces come out, it falls back to
        // splitting on "\n".
        String[] rawDeps = rawStanfordParse.split(lineSeparator);
        if (rawDeps.length < 2) {
            rawDeps = rawStanfordParse.split("\n");
        }
        Vector<String> re = convertRawStanfordDepParse(snt, stemSnt, posStr, rawDeps);
        return re;
    }


    public static Tree getParseTree(List<? extends HasWord> tmpWords) {
        Tree tree = null;
        // Requires setupLexicalizedParser to have run, since lp is the single shared static model.
        // Gives null if parsing fails.
        if(lp.parse(tmpWords))
        {
            tree = lp.getBestParse();
        }
        return tree;
    }

    public static Tree getParseTree(String[] words, String[] posTags) {
         Tree tree = null;
         if(words.length != posTags.length)
         {
             System.err.println("words and posTags length not match!");
             return null;
         }
         String snt = "";
         for(int i=0;i<words.length;i++)
         {
             // Joined as "word/TAG" for the '/' delimiter below. A word containing whitespace
             // becomes several tokens.
             snt+=words[i]+"/"+posTags[i]+" ";
         }
         snt = snt.trim();

         List<? extends HasWord> tmpWords = getTokenizedAndPosTaggedSntToParse(snt,
                     '/');          
         if (lp.parse(tmpWords)) {
             tree = lp.getBestParse();
         }
         return tree;
    }

    // get tree from the format of the original text, e.g. "John/NNP"
    public static Tree getParseTreeFromTokenAndPOSStr(String tokenAndPOS) {
        Tree tree = null;
        List<? extends HasWord> tmpWords = getTokenizedAndPosTaggedSntToParse(tokenAndPOS,
                    '/');        
        if (lp.parse(tmpWords)) {
            tree = lp.getBestParse();
        }
        return tree;
    }

    public static String getCollapsedDepFromTree(Tree tree) {
        String re = null;
        // Null or empty trees give null, and so does a NullPointerException while printing. The
        // output is trimmed.
        if (tree != null && !tree.isEmpty()) {
            TreePrint tp = new TreePrint("typedDependenciesCollapsed");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);

            try {
                tp.printTree(tree, pw);
                re = sw.toString().trim();
            } catch (java.lang.NullPointerException e) {
                return null;
            }
        }
        return re;
    }

    public static String getDepFromTree(Tree tree) {
        String re = null;
        if (tree != null && !tree.isEmpty()) {
            TreePrint tp = new TreePrint("typedDependencies");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
           
            try {
              tp.printTree(tree, pw);
                re = sw.toString().trim();
            } catch (java.lang.NullPointerException e) {
                return null;
            }            
        }
        return re;
    }

    public static String getWordAndTagFromTree(Tree tree) {
        String re = null;
        if (tree != null && !tree.isEmpty()) {
            TreePrint tp = new TreePrint("wordsAndTags");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            tp.printTree(tree, pw);
            re = sw.toString();
        }
        return re;
    }

    public static String getParseTreeFromTree(Tree tree) {
        String re = null;
        if (tree != null && !tree.isEmpty()) {
            TreePrint tp = new TreePrint("penn");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            tp.printTree(tree, pw);
            re = sw.toString();
        }
        if (re != null) {
            // Turns "\r\n" into "\n" so that "(S" followed by a line break passes the whitespace
            // test in findClauseBoundaries, which does not accept '\r'.
            re = re.replaceAll("\r\n", "\n");
        }
        return re;
    }

    public static void setupLexicalizedParser(String modelFile, boolean forece) {
        // forece reloads even when a model exists; otherwise an existing model is kept and only a
        // message is printed.
        if (forece) {
            lp = new LexicalizedParser(modelFile);
        } else {
            if (lp != null) {
                System.err.println("already loaded stanford parser!");
            } else {
                lp = new LexicalizedParser(modelFile);
            }
        }
    }


    public static String getHeadTerminal(Tree tree) {
        // Only the head finder of a "penn" printer is used; tree must not be null.
        TreePrint tp = new TreePrint("penn");
        HeadFinder hf = tp.getHeadFinder();
        Tree tmptree = tree.headTerminal(hf);
        if (tmptree != null) {
            return tmptree.toString();
        }
        return null;
    }


    private static void hackTesting() throws IOException {
        String cfDir = "Y:/data04/someuser/TRWiki/myJavaWorkSpace/kylin/config/";
        String modelFile = cfDir + "englishPCFG.ser.gz";
        StanfordParserWrapper wrapper = INSTANCE;
        setupLexicalizedParser(modelFile, true);
        String snt = "Weld co-founded Netbot Incorporated , which was acquired by Excite; AdRelevance , which was acquired by Media_Metrix and then by Nielsen_NetRatings; and Nimble Technology , which was acquired by Actuate.";
        List<? extends HasWord> tmpWords = getTokenizedAndPosTaggedSntToParse(snt, '/');

        // Parse
         lp.parse(tmpWords);
         List<ScoredObject<Tree>> trees = lp.getKBestPCFGParses(1);
         System.out.println("tree num: " + trees.size());
         double maxScore = trees.get(0).score();
         for (int i = 0; i < trees.size(); i++) {
             ScoredObject<Tree> tree2 = trees.get(i);
             double score = tree2.score();
             // Treats scores as natural logs, so this is each tree's probability relative to the
             // best one, which gets 1.0.
             score = Math.pow(Math.E, (score - maxScore));
             System.out.println(tree2.score() + "\t" + score);
             String parseStr = getParseTreeFromTree(tree2.object());
             String depStr = getCollapsedDepFromTree(tree2.object());
             String depStr2 = getDepFromTree(tree2.object());
             String depStr3 = PennTreeToStanfordStructure.pennTreeToCollapsedDep(parseStr);
             System.out.println("---  " + i + "\n" + depStr + "\n" + parseStr + "\n" + depStr2
                     + "\n" + depStr3 + "\n");

            Vector<Point> cbs = findLeafNPFromParsetree(parseStr);
            for (int j = 0; j < cbs.size(); j++) {
                cbs.get(j).printout();
            }
         }
    }
    
    public static void main(String args[]) throws Exception {
        hackTesting();
    }

}
