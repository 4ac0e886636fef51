/*
 * Wraps one shared Stanford lexicalized parser model and turns text into its outputs. Whitespace
 * tokens, optionally written as word/TAG pairs, are parsed into a tree, which is then printed as
 * Penn brackets, word/tag text or typed dependencies. The model lives in a static field loaded by
 * setupLexicalizedParser, which must run before any getParseTree call; hasNullModel reports
 * whether it has run. Separate string scanners read a printed Penn tree to find the word spans of
 * S clauses and NP phrases, and filters then keep the nested or the outermost NPs.
 * convertRawStanfordDepParse reformats printed dependency lines against the sentence's words,
 * stems and tags.
 */
package edu.washington.cs.kylin.nlpUtil;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.parser.lexparser.LexicalizedParser;
import edu.stanford.nlp.process.Tokenizer;
import edu.stanford.nlp.process.WhitespaceTokenizer;
import edu.stanford.nlp.ling.TaggedWordFactory;
import edu.stanford.nlp.trees.HeadFinder;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreePrint;
import edu.stanford.nlp.util.ScoredObject;
import edu.washington.cs.kylin.schema.Point;
import edu.washington.cs.kylin.util.GeneralPurpose;
import edu.washington.cs.kylin.util.StringOperator;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Vector;

public class StanfordParserWrapper {

	/**
	 * Shared by every static method; stays null until setupLexicalizedParser loads a model.
	 */
	private static LexicalizedParser lp;
	
	/**
	 * Holds no state of its own, since all work goes through static members and the static parser
	 * field.
	 */
	public static final StanfordParserWrapper INSTANCE = new StanfordParserWrapper();
	
	private StanfordParserWrapper() {}
	
	/** make sure parser is not null, when using it */
	public static Boolean hasNullModel() {
		if (lp == null)
			return true;
		
		return false;
	}
	
	
	/**
	 * Splits the sentence on whitespace only, so the text must already be tokenized; each piece
	 * becomes one word for the parser.
	 */
	public static List<? extends HasWord> getTokenizedAndPosTaggedSntToParse (String snt, int tagDelimiter){
		StringReader reader = new StringReader (snt);
		Tokenizer tokenizer = WhitespaceTokenizer.newWordWhitespaceTokenizer(reader, false);
		List<HasWord> words = tokenizer.tokenize();
		
	    // A negative delimiter keeps plain words. Otherwise each token is split into word and tag
	    // at the delimiter character, e.g. 47 is '/', so "dog/NN" becomes a tagged word.
	    if (tagDelimiter >= 0) {	    	
	    	TaggedWordFactory twf = new TaggedWordFactory((char) tagDelimiter);
	    	for (int i = 0; i < words.size(); i++)
	    		words.set(i, (HasWord) twf.newLabelFromString(words.get(i).word()));
	    }
	    
	    return words;
	}
	
	/** parse tree string to clause boundary */
	public static Vector <Point> findClauseBoundaries (String parseTreeStr){
		// Scans the bracket string character by character, counting words by closed leaves and
		// tracking each S node's depth until its own bracket closes. Start is inclusive and end
		// exclusive. E.g. "(ROOT (S (NP (NN it)) (VP (VBZ rains))))" gives one S with start 0 and
		// end 2. Returns an empty vector for null or "".
		Vector <Point> re = new Vector <Point> ();
		if (parseTreeStr == null || parseTreeStr.equals(""))
			return re;
		int totalLength = parseTreeStr.length();
		int currentWordPos = 0;
		
		Vector <String> cbTypes = new Vector <String> ();
		Vector <int []> cbIdx = new Vector <int []> ();
		
		// True while the last bracket seen was '(', so a ')' right after it closes a leaf such as
		// "(NN it)" and advances the word count.
		boolean lastParenthesisLeft = false;
		for (int i = 0 ; i < totalLength; i++){
			if (parseTreeStr.charAt(i) == ')'){
				if (lastParenthesisLeft)
					currentWordPos ++;
				lastParenthesisLeft = false;
				
				// Each record is {start word, open-bracket depth, end word}, and depth 0 means
				// closed. Depth 1 at a ')' means the clause's own bracket is closing, so the
				// current word count becomes its exclusive end.
				for (int j = 0 ; j < cbTypes.size(); j++){
					int [] tmpInt = cbIdx.get(j);
					if (tmpInt[1] == 1){
						tmpInt[2] = currentWordPos; tmpInt[1] = 0;
					}
					if (tmpInt[1] > 1)
						tmpInt[1]--;					
				}
			}
			if (parseTreeStr.charAt(i) == '('){
				lastParenthesisLeft = true;
				// Only still-open records deepen, so closed ones stay at depth 0.
				for (int j = 0 ; j < cbTypes.size(); j++){
					int [] tmpInt = cbIdx.get(j);
					if (tmpInt[1] != 0)
						tmpInt[1]++;
				}
			}
			// see a clause boundary start
			if (parseTreeStr.charAt(i) == 'S' && i+1 < totalLength){
				// Only the exact tag S followed by whitespace counts, so SBAR or SINV do not. The
				// '(' before it was already handled on the previous character, so depth starts at
				// 1 for the clause's own bracket.
				if (parseTreeStr.charAt(i-1) == '(' &&				
						(parseTreeStr.charAt(i+1) == '\n'|| 
								parseTreeStr.charAt(i+1) == '\t'||
								parseTreeStr.charAt(i+1) == ' ')){
					cbTypes.add("S");
					int [] tmpInt = new int [3];
					tmpInt[0] = currentWordPos;
					tmpInt[1] ++;
					cbIdx.add(tmpInt);					
				}					
			}					
		}
				
		// output into re
		for (int i = 0 ; i < cbTypes.size(); i++){
			// A clause whose bracket never closes keeps end index 0.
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
	 * Uses the same bracket scan as findClauseBoundaries, but records spans for every tag starting
	 * with "NP", such as NP or NP-TMP. The returned points carry only start and end, with no name.
	 */
	public static Vector <Point> findAllNPFromParsetree (String parseTreeStr){
		Vector <Point> re = new Vector <Point> ();
		if (parseTreeStr == null || parseTreeStr.equals(""))
			return re;
		int totalLength = parseTreeStr.length();
		int currentWordPos = 0;
		
		Vector <int []> cbIdx = new Vector <int []> ();
		
		boolean lastParenthesisLeft = false;
		for (int i = 0 ; i < totalLength; i++){
			if (parseTreeStr.charAt(i) == ')'){
				if (lastParenthesisLeft)
					currentWordPos ++;
				lastParenthesisLeft = false;
				
				for (int j = 0 ; j < cbIdx.size(); j++){
					int [] tmpInt = cbIdx.get(j);
					if (tmpInt[1] == 1){
						tmpInt[2] = currentWordPos; tmpInt[1] = 0;
					}
					if (tmpInt[1] > 1)
						tmpInt[1]--;					
				}
			}
			if (parseTreeStr.charAt(i) == '('){
				lastParenthesisLeft = true;
				for (int j = 0 ; j < cbIdx.size(); j++){
					int [] tmpInt = cbIdx.get(j);
					if (tmpInt[1] != 0)
						tmpInt[1]++;
				}
			}
			// see an NP start
			if (parseTreeStr.charAt(i) == 'N' && i+1 < totalLength){
				// "(NNP" does not match: its first N is followed by N, and its second N is not
				// preceded by '('.
				if (parseTreeStr.charAt(i-1) == '(' &&				
						(parseTreeStr.charAt(i+1) == 'P')){
					int [] tmpInt = new int [3];
					tmpInt[0] = currentWordPos;
					tmpInt[1] ++;
					cbIdx.add(tmpInt);					
				}					
			}					
		}
				
		// output into re
		for (int i = 0 ; i < cbIdx.size(); i++){
			int[] tmpInt = cbIdx.get(i);
			Point tmpPT = new Point();
			tmpPT.setSIdx(tmpInt[0]);
			tmpPT.seteIdx(tmpInt[2]);
			re.add(tmpPT);
		}		
		
		return re;		
	}
	/**
	 * <PRE>
	 * currently return non-nested NP (no NP which contains other NP)
	 * i.e., call findAllNPFromParsetree() and get non-nested NP.
	 * </PRE>
	 */
	public static Vector <Point> findLeafNPFromParsetree (String parseTreeStr){
		// Keeps an NP only when no other NP's start or end falls strictly inside it. E.g. with
		// spans [0,5) and [0,2), the end 2 of the second lies inside 0..5, so [0,5) is dropped and
		// [0,2) is kept.
		Vector <Point> re = new Vector <Point> ();
		Vector <Point> allNPs = findAllNPFromParsetree (parseTreeStr);
		
		int n = allNPs.size();
		for (int i=0;i<n;i++){
			Point p1 = allNPs.get(i);
			boolean valid = true;
			int m = allNPs.size();
			for (int j=0;j<m;j++){
				if (i==j)
					continue;
				
				Point p2 = allNPs.get(j);
				// The tests are strict, so two NPs with identical spans, as from a unary NP over
				// NP, do not exclude each other and both are kept.
				if ((p2.getSIdx() > p1.getSIdx() && p2.getSIdx()<p1.getEIdx()) || 
						(p2.getEIdx()>p1.getSIdx() && p2.getEIdx()<p1.getEIdx())){
					valid = false;
					break;
				}
			}
			if (valid)
				re.add(p1);
		}
		
		return re;
	}
	/**
	 * <PRE>
	 * currently return non-nested NP (no NP which contains other NP)
	 * from the given NP list.
	 * </PRE>
	 */
	public static Vector <Point> findLeafNPFromParsetree (Vector <Point> allNPs){
		// Applies the same filter as the String overload, to a list of spans already found.
		Vector <Point> re = new Vector <Point> ();
		
		int n = allNPs.size();
		for (int i=0;i<n;i++){
			Point p1 = allNPs.get(i);
			boolean valid = true;
			int m = allNPs.size();
			for (int j=0;j<m;j++){
				if (i==j)
					continue;
				
				Point p2 = allNPs.get(j);
				if ((p2.getSIdx() > p1.getSIdx() && p2.getSIdx()<p1.getEIdx()) || 
						(p2.getEIdx()>p1.getSIdx() && p2.getEIdx()<p1.getEIdx())){
					valid = false;
					break;
				}
			}
			if (valid)
				re.add(p1);
		}
		
		return re;
	}
	/** find root NP, i.e. NP whose boundaries do not fall inside any other NP */
	public static Vector <Point> findRootNPFromParsetree (Vector <Point> allNPs){
		// This is the reverse test: p1 is dropped when its own start or end lies strictly inside
		// another span. E.g. with [0,5) and [0,2), [0,2) is dropped because its end 2 lies inside
		// 0..5, while [0,5) is kept.
		Vector <Point> re = new Vector <Point> ();
		
		int n = allNPs.size();
		for (int i=0;i<n;i++){
			Point p1 = allNPs.get(i);
			boolean valid = true;
			int m = allNPs.size();
			for (int j=0;j<m;j++){
				if (i==j)
					continue;
				
				Point p2 = allNPs.get(j);
				if ((p1.getSIdx() > p2.getSIdx() && p1.getSIdx()<p2.getEIdx()) || 
						(p1.getEIdx()>p2.getSIdx() && p1.getEIdx()<p2.getEIdx())){
					valid = false;
					break;
				}
			}
			if (valid)
				re.add(p1);
		}		
		return re;
	}

	
	
	/** given a position, return all clause boundary it belongs to */
	public static String getClauseBoundaryCode (Vector <Point> cbs, int pos){
		String re = "";
		for (int i = 0 ; i < cbs.size(); i++){
			int s_Idx = cbs.get(i).getSIdx();
			int e_Idx = cbs.get(i).getEIdx();
			
			// The start is inclusive and the end exclusive. The result lists matching indices, each
			// followed by '.', e.g. "0.2.", or "" when none match.
			if (pos >= s_Idx && pos < e_Idx)
				re += i+".";
		}
		
		return re;
	}
	
	/** parse raw Stanford Dep string, as well as format check */
	@SuppressWarnings("unchecked")
	public static Vector <String> convertRawStanfordDepParse (String [] words, String [] stemWords, 
			String [] poss, String [] rawDeps){		
		// Returns null for any null array, and also for a malformed dependency line below.
		if (words == null || stemWords == null || poss == null || rawDeps == null){
			System.err.println("null input: "+words+"\t"+stemWords+"\t"+poss+"\t"+rawDeps);
			return null;
		}
		
		// Each output line reads "govIdx;;govWord;;govStem TAB govPOS:rel:depPOS TAB
		// depIdx;;depWord;;depStem".
		Vector <String> re = new Vector <String> ();
		
		// format checking, to make sure the length match!
		if (words.length != stemWords.length || stemWords.length != poss.length || 
				words.length != poss.length){
			System.out.println("wrong format, skip!");
			System.out.println("snt:\t"+StringOperator.concatenateStringArray(words));
			System.out.println("stemSnt:\t"+StringOperator.concatenateStringArray(stemWords));
			for (int i=0;i<poss.length;i++)
				System.out.print(poss[i]+" ");
			System.out.println();
			
			return re;
		}
		
		// E.g. words {it, rains}, stems {it, rain}, tags {PRP, VBZ} and "nsubj(rains-2, it-1)"
		// give "2;;rains;;rain\tVBZ:nsubj:PRP\t1;;it;;it".
		for (int i=0;i<rawDeps.length;i++){
			String toStr = "";			
			// Lines not ending in ')', such as blank ones, are skipped rather than treated as
			// errors.
			if (!rawDeps[i].endsWith(")"))
				continue;
			
			int pos1 = rawDeps[i].indexOf("(");
			int pos2 = rawDeps[i].length()-1;
			int pos3 = rawDeps[i].indexOf(", ");
			if (pos1<0 || pos3<0)
				return null;
			String depStr = rawDeps[i].substring(0, pos1);			
			
			// substring
			String [] govs = new String[2];
			String [] agents = new String[2];
			String gov = rawDeps[i].substring(pos1+1, pos3).trim();
			String agent = rawDeps[i].substring(pos3+2, pos2).trim();
			// last hyphen separates word and index
			int pos4 = gov.lastIndexOf("-");
			int pos5 = agent.lastIndexOf("-");
			
			if (pos4<0 || pos5<0)
				return null;
			
			govs[0] = gov.substring(0, pos4);
			govs[1] = gov.substring(pos4+1);
			agents[0] = agent.substring(0, pos5);
			agents[1] = agent.substring(pos5+1);	

			// A copy index such as "3'" has its apostrophes removed, leaving "3".
			if (govs[1].endsWith("'"))
				govs[1] = govs[1].replaceAll("'", "").trim();		
			if (agents[1].endsWith("'"))
				agents[1] = agents[1].replaceAll("'", "").trim();
			
			// Self-dependencies, where both ends share an index, are skipped, and so is root(ROOT-0, x).
			if (govs[1].equals(agents[1]) || govs[1].equals("0"))
				continue;
			if (!GeneralPurpose.isPureNumber(govs[1]) || ! GeneralPurpose.isPureNumber(agents[1]))
				return null;

			// Indices are 1-based. Only the governor's word is compared, case-insensitively, with
			// the sentence. On a mismatch the method returns the lines converted so far.
			if (Integer.parseInt(govs[1]) > words.length
					|| words[Integer.parseInt(govs[1])-1].equalsIgnoreCase(govs[0]) == false){
				System.out.println("dep-word-index not match snt ");
				System.out.println("snt: "+StringOperator.concatenateStringArray(words));
				for (int j=0;j<rawDeps.length;j++)
					System.out.println("dep: "+rawDeps[j]);				
				return re;
			}			
			
			toStr += govs[1]+";;"+govs[0]+";;"+stemWords[Integer.parseInt(govs[1])-1]+"\t";		
			try{
				toStr += poss[Integer.parseInt(govs[1])-1]+":"+depStr+":"+
				poss[Integer.parseInt(agents[1])-1]+"\t";
			}catch (ArrayIndexOutOfBoundsException e){
				System.out.println("snt: "+StringOperator.concatenateStringArray(words));
				System.out.println("snt: "+StringOperator.concatenateStringArray(poss));
				System.out.println("snt: "+StringOperator.concatenateStringArray(rawDeps));
				System.out.println(govs[0]+"\t"+govs[1]+"\t"+agents[0]+"\t"+agents[1]);
				// An agent index outside poss makes the whole line malformed.
				return null;
			}
			
			// stemWords has the same length as poss, so an agent index that passed the poss lookup
			// above is in range here too.
			toStr += agents[1]+";;"+agents[0]+";;"+stemWords[Integer.parseInt(agents[1])-1];
			
			re.add(toStr);		
		}
		
		return re;		
	}
	
	public static Vector <String> convertRawStanfordDepParse (String [] snt, String [] stemSnt, 
			String [] posStr, String rawStanfordParse, String lineSeparator){
		
		if (rawStanfordParse == null)
			return null;
		
		// String.split treats the separator as a regular expression.
		String [] rawDeps = rawStanfordParse.split(lineSeparator);	
		
		// When the given separator yields fewer than two pieces, the method tries newline instead.
		if (rawDeps.length < 2)
			rawDeps = rawStanfordParse.split("\n");		
		
		@SuppressWarnings("unchecked")
		Vector <String> re = convertRawStanfordDepParse (snt, stemSnt, posStr, rawDeps);
		
		return re;
	}
	
	
	/**
	 * Needs a loaded model. Returns null when the parser reports that it could not parse.
	 */
	public static Tree getParseTree (List<? extends HasWord> tmpWords){
		Tree tree = null;
		if (lp.parse(tmpWords)){
			tree = lp.getBestParse();
		}			
		
		return tree;		
	}
	
	
	/** note: tag delimiter is "/" */
	public static Tree getParseTree (String [] words, String []posTags){
		Tree tree = null;
		
		if (words.length != posTags.length){
			System.err.println("words and posTags length not match!");
			return null;
		}
		
		// Joins the pairs as "w1/t1 w2/t2", so words or tags containing spaces would split into
		// extra tokens.
		String snt = "";
		for (int i=0;i<words.length;i++)
			snt += words[i]+"/"+posTags[i]+" ";
		snt = snt.trim();
		// 47 is the character code of '/', matching the join above, so the parser gets the given
		// tags.
		List<? extends HasWord> tmpWords = getTokenizedAndPosTaggedSntToParse (snt, 47);
		if (lp.parse(tmpWords)){
			tree = lp.getBestParse();
		}			
		
		return tree;		
	}
	
	/** get parsing tree from token and POS string, 
	 * note: tag delimiter is "/" */
	public static Tree getParseTreeFromTokenAndPOSStr (String tokenAndPOS){
		Tree tree = null;
		
		List<? extends HasWord> tmpWords = getTokenizedAndPosTaggedSntToParse (tokenAndPOS, 47);
		if (lp.parse(tmpWords)){
			tree = lp.getBestParse();
		}			
		
		return tree;		
	}
	
	/** get collapsed dep string from tree */
	public static String getCollapsedDepFromTree (Tree tree){
		String re = null;
		if (tree == null || tree.isEmpty())
			return re;
		
		// Prints the tree in the library's collapsed typed-dependency format, one relation per
		// line. A NullPointerException from the printer gives null.
		TreePrint tp = new TreePrint("typedDependenciesCollapsed");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		try{
			tp.printTree(tree, pw);
			re = sw.toString().trim();
		}catch (NullPointerException e){
			return null;
		}
				
		return re;
	}
	
	/** get dep string from tree */
	public static String getDepFromTree (Tree tree){
		String re = null;
		if (tree == null || tree.isEmpty())
			return re;
		
		TreePrint tp = new TreePrint("typedDependencies");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		try{
			tp.printTree(tree, pw);
			re = sw.toString().trim();
		}catch (NullPointerException e){
			return null;
		}
				
		return re;
	}
	
	/** get token/POS string from tree */
	public static String getWordAndTagFromTree (Tree tree){
		String re = null;	
		if (tree == null || tree.isEmpty())
			return re;
		
		// Unlike the dependency methods, this output is neither trimmed nor guarded against
		// exceptions.
		TreePrint tp = new TreePrint("wordsAndTags");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		tp.printTree(tree, pw);
		re = sw.toString();
		return re;
	}
	/** get parse string from tree */
	public static String getParseTreeFromTree  (Tree tree){
		String re = null;
		if (tree == null || tree.isEmpty())
			return re;
		
		TreePrint tp = new TreePrint("penn");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		tp.printTree(tree, pw);
		re = sw.toString();
		
		// Turns Windows line breaks into '\n', so a tag followed by a line break matches the
		// whitespace test in findClauseBoundaries.
		re = re.replaceAll("\r\n", "\n");
		return re;
	}
	
	/**
	 * With force set, a new model always replaces the current one. Otherwise an already loaded
	 * model is kept whatever modelFile names.
	 */
	public static void setupLexicalizedParser (String modelFile, boolean forece){
		if (forece){
			lp = new LexicalizedParser(modelFile);
			return;
		}
		
		if (lp != null){
			System.err.println("already loaded stanford parser!");
			return;
		}
		
		lp = new LexicalizedParser(modelFile);
	}
	
	/**
	 * Takes the head finder from a Penn-format TreePrint. Returns the head leaf's text, or null
	 * when none is found. The tree must not be null.
	 */
	public static String getHeadTerminal(Tree tree) {
		TreePrint tp = new TreePrint("penn");
		HeadFinder hf = tp.getHeadFinder();
		
		Tree tmptree = tree.headTerminal(hf);
		if (tmptree != null)
			return tmptree.toString();
		
		return null;
	}
	
	/**
	 * Parses a sample sentence and prints its k-best tree, that tree's dependency forms and its
	 * leaf NP spans.
	 */
	private static void hackTesting() throws IOException {
		String cfDir = "Y:/data04/user/TRWiki/myJavaWorkSpace/kylin/config/";
		String modelFile = cfDir + "englishPCFG.ser.gz";
		
		StanfordParserWrapper wrapper = INSTANCE;
		wrapper.setupLexicalizedParser(modelFile, true);
		
		String snt = "Morrow co-founded Netbot Incorporated , which was acquired by Excite; AdRelevance , which was acquired by Media_Metrix and then by Nielsen_NetRatings; and Nimble Technology , which was acquired by Actuate.";
		List<? extends HasWord> tmpWords = getTokenizedAndPosTaggedSntToParse (snt, 47);
		
		// get KBest parse list
		lp.parse(tmpWords);
		@SuppressWarnings("unchecked")
		List<ScoredObject<Tree>> trees = lp.getKBestPCFGParses(1);
		System.out.println("tree num: "+trees.size());
		double maxScore = trees.get(0).score();
		for (int i=0;i<trees.size();i++){
			ScoredObject<Tree> tree = trees.get(i);
			double score = tree.score();
			// Scores are log values, so exp(score - maxScore) gives each tree's probability
			// relative to the best; the best tree itself gets 1.0.
			score = Math.pow(Math.E, score-maxScore);
			
			System.out.println(tree.score()+"\t"+score);
			
			String parseStr = getParseTreeFromTree (tree.object());
			String depStr = getCollapsedDepFromTree(tree.object());	
			String depStr2 = getDepFromTree (tree.object());
			
			String depStr3 = PennTreeToStanfordStructure.pennTreeToCollapsedDep(parseStr);
			
			System.out.println("---  " +i+"\n"+ depStr+"\n"+parseStr+"\n"+depStr2+"\n"+depStr3+"\n");	
			
			Vector <Point> cbs = StanfordParserWrapper.findLeafNPFromParsetree(parseStr);
			for (int j=0;j<cbs.size();j++)
				cbs.get(j).printout();			
		}
	}
	
	public static void main(String[] args) throws Exception {
		hackTesting();
	}
	
}
