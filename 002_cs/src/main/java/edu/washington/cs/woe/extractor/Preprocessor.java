/*
 * Turns text into annotated sentence records and mines candidate relation triples by following
 * shortest dependency-parse paths between noun-phrase spans. Sentences come either from a CoreNLP
 * run on plain text or from wiki markup split into sentences with anchor links. chunkSentencer
 * adds and repairs NP chunk tags, and needs the chunker model loaded and a parse tree already set.
 * The two triple extractors build a graph from converted dependency lines, choose a path, render
 * it with getDepPathString into core and expanded predicates, orient the triple by subject-like
 * edges and generalize it. Paths travel as "s-e;@;node\tnode...;@;s-e" strings with 1-based token
 * positions.
 */
package edu.washington.cs.woe.extractor;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.CoreLabel;
import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreeCoreAnnotations;
import edu.stanford.nlp.util.CoreMap;
import edu.washington.cs.woe.nlpUtil.OpenNLPChunkerWrapper;
import edu.washington.cs.woe.nlpUtil.StanfordBaselineNLProcessorWrapper;
import edu.washington.cs.woe.nlpUtil.StanfordParserWrapper;
import edu.washington.cs.woe.prepareCorpus.Pageprocessor;
import edu.washington.cs.woe.schema.Point;
import edu.washington.cs.woe.schema.Sentencer;
import edu.washington.cs.kylin.schema.Triple;
import edu.washington.cs.kylin.util.HTMLSentencer;
import edu.washington.cs.kylin.util.MyDijkstra;
import edu.washington.cs.kylin.util.StringOperator;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Preprocessor {
	/**
	 * Membership table for isValidPOSTag: only the presence of a key matters, and the "1" values
	 * are never read here. A tag found here is accepted even though it starts with a capital
	 * letter.
	 */
	static final HashMap<String, String> pennPOSTags = new HashMap<String, String>() {
		{
		put("CC", "1");	// coordinating conjunction
		put("CD", "1");	// cardinal number
		put("DT", "1");	// determiner
		put("EX", "1");	// existential there (like: “there is” … think of it like “there exists”)
		put("FW", "1"); // foreign word
		put("IN", "1");	// preposition/subord. conjunction
		put("JJ", "1");	// adjective ‘big’
		put("JJR", "1");	// adj., comparative ‘bigger’
		put("JJS", "1");	// adj., superlative ‘biggest’
		put("LS", "1");	// list marker 1)
		put("MD", "1");	// modal could, will
		put("NN", "1");	// noun, singular ‘desk’
		put("NNS", "1");	// noun plural ‘desks’
		put("NNP", "1");	// proper noun, singular ‘Harrison’
		put("NNPS", "1");	// proper noun, plural ‘Americans’
		put("PDT", "1");	// predeterminer ‘all the kids’
		put("POS", "1");	// possessive ending parent’s
		put("PRP", "1");	// personal pronoun I, he, she
		put("PRP$", "1");	// possessive pronoun my, his, hers
		put("RB", "1");	// adverb very, silently,
		put("RBR", "1");	// adverb, comparative better
		put("RBS", "1");	// adverb, superlative best
		put("RP", "1");	// particle give up
		put("SYM", "1");	// symbol
		put("TO", "1");	// to go ‘to’ the store.
		put("UH", "1");	// interjection errrrrrrrm
		put("VB", "1");	// verb, base form take
		put("VBD", "1");	// verb, past tense took
		put("VBG", "1");	// verb, gerund/pres. part taking
		put("VBN", "1");	// verb, past part. taken
		put("VBP", "1");	// verb, sing. pres., non-3d take
		put("VBZ", "1");	// verb, 3rd ps. sing. pres. takes
		put("WDT", "1");	// wh-determiner which
		put("WP", "1");	// wh-pronoun who, what
		put("WP$", "1");	// possessive wh- whose
		put("WRB", "1");	// wh-adverb where, when
		put("AUX", "1");	// auxiliary
		}
	};
	
	/** if the input string has the initial caps: [A-Z] */
	public static boolean ifInitCapital(String str)
	{
		boolean re = false;
		// Only ASCII A to Z counts, so null, empty strings, digits and accented capitals all give
		// false.
		if(str!=null && str.length()>=1 && str.charAt(0)>='A' && str.charAt(0)<='Z')
			re = true;
		return re;
	}
	
	/**
	 * 	input a text
	 * 	run BaselineNLProcessor via Stanford CoreNLP
	 * 	return: annotated sentences in a vector
	 * */
	public static Vector<Sentencer> annotateInputTextUsingBaselineNLProcessor(String inText, String propertyFileName) throws FileNotFoundException
	{
		Vector<Sentencer> re = new Vector<Sentencer>();
		// The annotator is set up from the property file on every call, ahead of annotateText.
		StanfordBaselineNLProcessorWrapper.initAnnotator(propertyFileName, false);
		Annotation annotation = StanfordBaselineNLProcessorWrapper.annotateText(inText);
		System.out.println("finished baseline-nlprocessor annotation!");
		
        List<CoreMap> sentences = annotation.get(CoreAnnotations.SentencesAnnotation.class); 
        
        for(CoreMap sentence: sentences) {
        	Sentencer snter = new Sentencer();
        	// Both arrays are sized by the token count and filled in token order, so words and
        	// poss stay parallel and i ends at tokenNum.
        	int tokenNum = sentence.get(CoreAnnotations.TokensAnnotation.class).size();
        	String[] words = new String[tokenNum];
        	String[] poss = new String[tokenNum];
        	String[] stemwords = new String[tokenNum];
        	int i=0;
            // traversing the words in the current sentence
            // a CoreLabel is a CoreMap with additional token-specific methods
            for (CoreLabel token: sentence.get(CoreAnnotations.TokensAnnotation.class)) {
              // this is the text of the token
              String word = token.get(CoreAnnotations.TextAnnotation.class);
              // this is the POS tag of the token
              String pos = token.get(CoreAnnotations.PartOfSpeechAnnotation.class);
              
              words[i] = word;
              poss[i] = pos;
              i += 1;
            }
            
            snter.setTokenizedText(words);
            // The stem slot receives the surface tokens, not stems; getDepPathString later writes
            // core path words from the stem text, so for these sentences core paths carry the
            // words as written.
            snter.setTokenizedStemText(words);
            snter.setPOS(poss);
            // The visual text is the tokens joined back together; forceTokenization and
            // chunkSentencer test it for emptiness.
            snter.setTextVisual(StringOperator.concatenateStringArray(words));
            
            // this is the parse tree of the current sentence
               Tree tree = sentence.get(TreeCoreAnnotations.TreeAnnotation.class);
               
	           // Both parse strings come from the same tree; the dependency output is then split
	           // on newlines so each array element holds one dependency.
	           String parseTree = StanfordParserWrapper.getParseTreeFromTree(tree);
	       	
	       	String depParse = StanfordParserWrapper.getDepFromTree(tree);

	       	snter.setParseTree(parseTree);
	       	snter.setDependencyParse(depParse.split("\\n"));
            re.add(snter);
        }
		return re;
	}
	
	/**
	 * Sample run called by main: it picks one of two data roots by whether the first is a
	 * directory, annotates a fixed paragraph and discards the result.
	 */
	private static void hackTestBaselineNLProcessorAnnotation() throws FileNotFoundException
	{
		String rootDir2 = "/projects/pardosa/data04/";
        File f = new File(rootDir2);
        if(!f.isDirectory())
        	rootDir2 = "Y:/data04/";
        
		String propertyFile = rootDir2+ 
			"someuser/TRWiki/myJavaWorkSpace/Kylin-S1Backed/classPath/BaselineNLProcessor.properties";
		
		String text = "University of Washington (UW, commonly pronounced UDub) was founded in 1861 and is a public " +
				"research university in Seattle, Washington, United States. UW is the largest university in the " +
				"northwestern United States and one of the oldest universities on the west coast. The university " +
				"has three campuses, with its flagship campus in Seattle's University District and much smaller " +
				"branch campuses in Tacoma and Bothell. Its operating budget for fiscal year 2005 was $3.1 billion.[3] " +
				"The university is also considered a Public Ivy. In 2009, the school placed 16th in the world's top " +
				"universities, according to the Academic Ranking of World Universities.";
		
		annotateInputTextUsingBaselineNLProcessor(text, propertyFile);
	}
	
	/**
	 * Wiki page to sentences: the markup is preprocessed, only element 1 of the infobox/body split
	 * (the body) is rendered to HTML and cleaned, the HTML is split into sentence strings carrying
	 * link info, and each sentence gets its multi-word anchors joined. cfDir is passed only to
	 * HTMLSentencer.
	 */
	public static Vector<Sentencer> convertInputTextIntoSentencerVec(String cfDir, String inText) throws Exception
	{
		Pageprocessor pp = new Pageprocessor();
		
		String wikiStr = pp.preProcessWikiDoc(inText);
        String[] infoAndBody = pp.getInfoboxAndTextBodyStr(wikiStr);
        String htmlStr = pp.wiki2HtmlViaBliki(infoAndBody[1]);
        htmlStr = pp.cleanBodyHtmlText(htmlStr);
        HTMLSentencer htmlSnter = new HTMLSentencer(cfDir);
        
        // Each returned string is read as "text;@;link@@anchor;@;..." by
        // convertSntInfosIntoSntVec, which also numbers the sentences in this order.
        Vector<String> sntInfos = htmlSnter.grokHTMLWithLinkInfo(htmlStr);
       
        Vector<Sentencer> snters = convertSntInfosIntoSntVec(sntInfos);
        
        Vector<Sentencer> re = new Vector<Sentencer>();
	    // re-organize the sentence based upon the link/anchor information
        int n = snters.size();
        for(int i=0; i<n; i++) 
        {
    		// concatenateAnchors edits and returns the same Sentencer, so re holds the objects
    		// built by convertSntInfosIntoSntVec.
    		Sentencer newSnt = concatenateAnchors(snters.get(i));
    		re.add(newSnt);
         }
		return re;
	}
	
	/**
	 * Returns null for a null sentence or empty visual text, and the sentence unchanged unless its
	 * force flag is set. Otherwise the visual text is read as space-separated "word/TAG" items:
	 * "we/PRP use/VBP" gives tokens we, use and tags PRP, VBP. An item whose tag fails
	 * isValidPOSTag keeps its full text and gets an empty tag.
	 */
	public static Sentencer forceTokenization(Sentencer snter) 
	{
		if(snter==null || snter.getTextVisual()==null || snter.getTextVisual().equals(""))
			return null;

		if(!snter.getForceTokenAndPOS())
			return snter;
    		
        boolean gotValidPOS = false;
        // Splitting on a single space means two spaces in a row produce an empty item, which
        // becomes an empty token with an empty tag.
        String[] strs = snter.getTextVisual().split(" ");
	    String[] inputPOS = new String[strs.length];
	    int n = strs.length;
	    for(int i=0;i<n;i++) {
	    	String strs2[] = getTokenAndPOSFromString(strs[i], true);
	    	strs[i] = strs2[0];
	    	inputPOS[i] = strs2[1];
	    	if(strs2[1]!=null && !strs2[1].equals("") && !gotValidPOS) {
	    		gotValidPOS = true;
	    	}
	    }
        snter.setTokenizedText(strs);
        snter.setPOS(inputPOS); 
        
        return snter;
	}
	
	/**
	 * Returns null on empty visual text. Otherwise it fills NP chunks if absent, then applies
	 * refineNPChunks and the parse-tree repair in that order, storing each result before the next
	 * step reads it. The parse tree must already be set, since the NP spans come from it.
	 */
	public static Sentencer chunkSentencer(Sentencer snter) {
		if(snter==null || snter.getTextVisual()==null || snter.getTextVisual().equals(""))
			return null;
		
		// NP chunk
		if(snter.getNPChunks()==null)
		{
			// Without a loaded chunker model the whole JVM exits here with status 0 instead of
			// returning.
			if(!OpenNLPChunkerWrapper.hasLoadedModel()) {
				System.err.println("hasn't loaded OpenNLPChunkerWrapper... quit!");
				System.exit(0);
			}
			
			String npchunks[] = OpenNLPChunkerWrapper.INSTANCE.findChunks(snter.getTokenizedText(), snter.getPOS(), true);
			snter.setNPChunks(npchunks);
		}
		
		// refiner: fix some easy but frequent errors
		String npchunks[] = refineNPChunks(snter.getTokenizedText(), snter.getPOS(), snter.getNPChunks());
	    // refineNPChunks writes into the token and chunk arrays it is given and returns that same
	    // chunk array.
	    snter.setNPChunks(npchunks);

		// leafNPs and rootNPs are both derived from one list of all NP spans in the parse tree;
		// fixNPChunkWithLeafNPInfo rebuilds the chunk tags from them.
		Vector<Point> allNPs = StanfordParserWrapper.findAllNPFromParsetree(snter.getParseTree());
	    Vector<Point> leafNPs = StanfordParserWrapper.findLeafNPFromParsetree(allNPs);
	    Vector<Point> rootNPs = StanfordParserWrapper.findRootNPFromParsetree(allNPs);
	    npchunks = fixNPChunkWithLeafNPInfo(snter.getNPChunks(), leafNPs, rootNPs);
	    snter.setNPChunks(npchunks);
	    
		return snter;
	}
	
	/**
	 *  input string: we/PRP
	 *  output re[0]-token and re[1]-POS_tag
	 * */
	public static String[] getTokenAndPOSFromString(String inputStr, boolean validatePOS)
	{
		String[] re = new String[2];
		
		// Splitting at the last slash means "tokens/POS/NNS" yields "tokens/POS" and "NNS".
		int pos = inputStr.lastIndexOf("/");
		// A slash at index 0 or at the very end, or no slash at all, leaves the whole string as
		// the token with an empty tag, so "/NN" stays "/NN".
		if(pos>0 && pos<inputStr.length()-1) {
			if(validatePOS) 
			{
				// With validation a suffix that is neither a known tag nor free of an initial
				// capital is treated as part of the word: "AT/T" stays whole because "T" is
				// capitalized and not in the table.
				if(isValidPOSTag(inputStr.substring(pos+1))) {
					re[0] = inputStr.substring(0, pos);
					re[1] = inputStr.substring(pos+1);
				}
				else {
					re[0] = inputStr;
					re[1] = "";
				}
			}
			else
			{
				re[0] = inputStr.substring(0, pos);
				re[1] = inputStr.substring(pos+1);
			}
		}
		else {
			re[0] = inputStr;
			re[1] = "";
		}
		
		return re;
	}
	
	/** a tag is valid if it is a known Penn tag or does not start with a capital letter */
	public static boolean isValidPOSTag(String str)
	{
		boolean re = false;
	    // The table is checked first; anything else passes if it does not start with A to Z, so
	    // "NNP", "foo" and "-LRB-" pass while "Foo" fails.
	    if(Preprocessor.pennPOSTags.get(str)!=null)
	    	re = true;
	    else if(!Preprocessor.ifInitCapital(str))
	    	re = true;

	    return re;
	}
	
	/** example input:
	 * --- we/PRP use/VBP tokens/POS/NNS and/CC POS/NNS tags/NNS
	 *    return re[0]: tokens
	 *    return re[1]: POS
	 * */
	public static Vector<String[]> getTokenAndPOSArrayFromString(String inputStr)
	{
		Vector<String[]> re = new Vector<String[]>();
		String strs[] = inputStr.split(" ");
		
		String tokens[] = new String[strs.length];
		String poss[] = new String[strs.length];
		
		int n = strs.length;
		for(int i=0; i<n; i++) {
			// Unlike forceTokenization there is no tag validation, so every item with an inner
			// slash is split at its last slash. The result holds two parallel arrays, tokens first
			// and tags second.
			String[] strs2 = getTokenAndPOSFromString(strs[i], false);
			tokens[i] = strs2[0];
			poss[i] = strs2[1];
		}
		
		re.add(tokens);
		re.add(poss);
		
		return re;
		
	}
	
	/** input: refine the NP chunks from POS based heuristic rules*/
	public static String[] refineNPChunks(String[] words, String[] tags, String[] chunktags)
	{
		// Works in place: words and chunktags are changed and chunktags itself is returned. tags
		// and chunktags must be at least as long as words, since every index of words is read in
		// them.
		int numPositions = words.length;
        int j = 0;
        for (int i = 0; i < numPositions; i++) {
            // an escaped quote entity becomes a plain quote
            if (words[i].length() == 6 && (words[i]).charAt(0) == '&'
                    && (words[i]).charAt(1) == 'q') {
                // A six-character token starting with "&q", such as "&quot;", becomes a plain
                // quote. The change is written back into words.
                words[i] = "\"";
            }
            // avoid JJ get into NP; especially for the last position of NP
            if (chunktags[i].equals("B-NP"))
            {
            	// A B-NP adjective that opens no longer chunk, either as the last token or not
            	// followed by I-NP, is dropped to "O". The joining rules below still run for this
            	// token, because the B-NP test is not repeated.
            	if(i==numPositions-1)
            	{
            		if(tags[i].startsWith("JJ"))
            			chunktags[i] = "O";
            	}
            	else if(!chunktags[i+1].equals("I-NP")) {
            		if(tags[i].startsWith("JJ"))
            			chunktags[i] = "O";
            	}
            	
            	// "of" --- a key chain word that helps combine two NPs as one
           		if( i>1 )
           		{
                	// Needs two tokens before i. For "president/B-NP of/O France/B-NP" the token
                	// two back ends in "NP", so "of" and "France" become I-NP and the three tokens
                	// form one chunk; "of" is matched case-insensitively.
                	if(words[i-1].length()==2 && words[i-1].toLowerCase().equals("of")) 
                	{
                		if(chunktags[i-2].endsWith("NP")) 
                		{
                			chunktags[i-1] = "I-NP";
                			chunktags[i] = "I-NP";
                		}
                	}
                	else if(tags[i-1].equals("POS")) 
                	{
                		// The same joining across a possessive ending: "city/B-NP 's/POS
                		// mayor/B-NP" becomes one chunk.
                		if(chunktags[i-2].endsWith("NP"))
                		{
                			chunktags[i-1] = "I-NP";
                			chunktags[i] = "I-NP";
                		}
                	}
                	// extend chunker into the preceding NP
            		else if(	chunktags[i-1].endsWith("NP") 
            				&& tags[i-1].length()>0 && tags[i].length()>0 
            				&& (tags[i-1].charAt(0)!='N') && (!tags[i-1].equals("PRP")) 
            				&& (tags[i-1].charAt(0)!='W') 
            				&& (!tags[i-1].equals("CC"))
            				&& (!tags[i].equals("PRP")) 
            				&& (tags[i].charAt(0)!='W') )
            		{
            			// Reached when the previous word is neither "of" nor tagged POS. The
            			// current B-NP becomes I-NP when the previous token sits in an NP, both
            			// tags are non-empty, the previous tag is not a noun, PRP, W-tag or CC,
            			// and the current tag is neither PRP nor W-initial. In "the/DT/B-NP
            			// house/NN/B-NP" the house token joins the chunk opened by "the".
            			chunktags[i] = "I-NP";
            		}
                }
            	
            }
        }
		
		return chunktags;
	}
	
	/** input: raw dependencies
	 * --- return: invalid pairs of tokens for prep attachments
	 * */
	public static Vector<int[]> identifyAmbiguousPrepAttachments(Vector<String> rawDeps)
	{
		// Each line is read as "govPos;;word<TAB>govTag:rel:depTag<TAB>depPos;;word". The result
		// lists [governor, dependent] position pairs of prepositional attachments judged wrong:
		// per governor only the nearest rightward prep dependent is kept. A null list gives an
		// empty result.
		Vector<int[]> invalidPair = new Vector<int[]>();
		
		HashMap<Integer, Integer> validPair = new HashMap<Integer, Integer>();
		Vector<String> invalidGovs = new Vector<String>();
		
		if(rawDeps==null) {
			System.err.println("null rawDeps!");
			return invalidPair;
		}

		for(int i=0, n=rawDeps.size(); i<n; i++) 
		{
			String[] strs = rawDeps.get(i).split("\t");
			String govPosition = strs[0].split(";;")[0];
			String agtPosition = strs[2].split(";;")[0];
			
			String[] strs2 = strs[1].split(":");
			
			String govPOS = strs2[0];
			
			// The first pass considers only governors whose tag does not start with N, plus noun
			// governors of "of"/"about" relations. Rightward preps from other noun governors never
			// enter validPair, so the second pass returns every one of them.
			if( !govPOS.startsWith("N") || ( 
					strs2[1].indexOf("prep_of")>=0	|| strs2[1].indexOf("prep_about")>=0
				 || strs2[1].indexOf("prepc_of")>=0	|| strs2[1].indexOf("prepc_about")>=0) ) 
			{	
				
				// Any relation containing "obj", such as dobj, marks its governor; all of that
				// governor's prep attachments are later removed from validPair and so returned as
				// invalid.
				if(strs2[1].indexOf("obj")>=0 && invalidGovs.indexOf(govPosition)<0) {
					// a governor with an object keeps no prep attachment
	      			invalidGovs.add(govPosition);
				}
				
				// govPos is the attached-to word --- except the preposition word
				if(	(strs2[1].indexOf("prep")>=0 || strs2[1].indexOf("prepc")>=0) 
					&& Integer.parseInt(agtPosition)>=Integer.parseInt(govPosition))
				{
					// Keeps the closest attachment per governor. Governor 3 with prep dependents
					// listed at 7 then 5: 7 is stored first, then 5 replaces it because |3-5| <
					// |3-7|; on equal distance the first one stays. Only dependents at or after
					// the governor count, so leftward preps are neither kept nor returned.
					Integer idx = validPair.get(new Integer(govPosition));
					if(idx==null) {
						idx = new Integer(agtPosition);
						validPair.put(new Integer(govPosition), idx);
					}
					else {
						if(Math.abs(Integer.parseInt(govPosition)-Integer.parseInt(agtPosition))<Math.abs(Integer.parseInt(govPosition)-idx.intValue())) {
							validPair.put(new Integer(govPosition), new Integer(agtPosition));
		        			// replace with the shorter distance
						}
        			}
				}	
			}
		}
		
		// delete invalid pair.
		for(int i=0, n=invalidGovs.size(); i<n; i++) {
			// Removal happens after the whole first pass, so the order of obj and prep lines does
			// not matter.
			validPair.remove(new Integer(invalidGovs.get(i)));
		}
		
		// every prep attachment that is not the kept closest one is invalid
		for(int i=0, n=rawDeps.size(); i<n; i++)
		{
			String[] strs = rawDeps.get(i).split("\t");
			String govPosition = strs[0].split(";;")[0];
			String agtPosition = strs[2].split(";;")[0];
	
			String[] strs2 = strs[1].split(":");
			
			// The second pass re-reads every line without the tag filter. A rightward prep whose
			// governor has no kept entry, or whose dependent differs from the kept one, is
			// returned; in the example above [3, 7] is returned and [3, 5] is not.
			if(	(strs2[1].indexOf("prep")>=0 || strs2[1].indexOf("prepc")>=0)
				 && Integer.parseInt(agtPosition)>=Integer.parseInt(govPosition))
			{
    			Integer idx = validPair.get(new Integer(govPosition));
        		if(idx==null) {
        			int[] tmpInt = new int[2];
        			tmpInt[0] = Integer.parseInt(govPosition);
        			tmpInt[1] = Integer.parseInt(agtPosition);
        			invalidPair.add(tmpInt);
        		}
        		else {
        			if(idx.intValue()!=Integer.parseInt(agtPosition)) {
        				int[] tmpInt = new int[2];
            			tmpInt[0] = Integer.parseInt(govPosition);
            			tmpInt[1] = Integer.parseInt(agtPosition);
            			invalidPair.add(tmpInt);
        			}
        		}
			}
		}
		return invalidPair;
	}	
	
	
	/** heuristic rule: every index pair must satisfy the clause boundary constraint */
	public static boolean satisfyClauseBoundaryConstraint(Vector<Point> cbs, int[] idxs1, int[] idxs2)
	{
		// True only if every index of idxs1 passes with every index of idxs2; the first failing
		// pair stops both loops. An empty array on either side gives true.
		boolean re = true;
		
		for(int i=0,n=idxs1.length; i<n; i++)
		{
			for(int j=0,m=idxs2.length; j<m; j++)
			{
				re = satisfyClauseBoundaryConstraint(cbs, idxs1[i], idxs2[j]);
				if(re==false)
					break;
			}
			
			if(re==false)
				return re;
		}
		
		return re;
	}
	
	public static boolean satisfyClauseBoundaryConstraint(Vector<Point> cbs, int idx1, int idx2)
	{
		boolean re = false;
		// Each index maps to a dotted clause code and indices with the same code pass. Otherwise
		// the codes must differ in depth by exactly one and agree on every component of the
		// shorter: "1.2.3" with "1.2" passes, while "1.2" with "1.3" (same depth) and "1" with
		// "1.2.3" (two apart) fail.
		String cbsCode1 = StanfordParserWrapper.getClauseBoundaryCode(cbs, idx1);
		String cbsCode2 = StanfordParserWrapper.getClauseBoundaryCode(cbs, idx2);		
		
		if(cbsCode1.equals(cbsCode2)) {
			re = true;
		}
		else {
			String[] strs1 = cbsCode1.split("\\.");
			String[] strs2 = cbsCode2.split("\\.");
			
			int diff = strs1.length - strs2.length;
			if(diff==1 || diff==-1) {
				re = true;
				// consider a.b.c.d and a.b.c (or a.b.cde.asd and a.b.cde are all valid pairs...)
				for(int i=0;i<strs1.length&&i<strs2.length;i++) {
					if(strs1[i].equals(strs2[i])) {
						// go further till arriving the end or two are different...
					} else { re = false; break; }
					
				}
			}
		}
		
		
		return re;
		
	}
	
	/**
     * abridge the candidate triples from one sentener.
     * extract the dep path info by shortest path
    */
	public static Vector<Triple> getCandidateTriples(Sentencer snter, boolean applyClauseBoundary, boolean checkPrepAttachment)
    {
   		Vector<Triple> re = new Vector<Triple>();
   		   		
  		// Returns an empty vector, never null, when the sentence, its parse tree or its NP chunks
  		// give nothing to pair.
  		if(snter==null || snter.getParseTree()==null) {
            return re;
        }
        
  		Vector<Point> cbs = new Vector<Point>();
  		// cbs stays empty when the constraint is off; satisfyClauseBoundaryConstraint is then
  		// never called because of the short-circuit below.
  		if(applyClauseBoundary) {
  			cbs = StanfordParserWrapper.findClauseBoundaries(snter.getParseTree());
  		}
   		
   		// Spans are 0-based inclusive [start, end] token indices, as the +1 conversions and the <=
   		// loops below use them.
   		Vector<int[]> npSpans = OpenNLPChunkerWrapper.getNPChunkSpans(snter.getNPChunks());
   		if(npSpans==null || npSpans.size()==0) {
   			return re;
   		}

   		Vector<int[]> validNPPairs = new Vector<int[]>();
   		for(int i=0;i<npSpans.size()-1;i++)
   		{
   			for(int j=i+1;j<npSpans.size();j++)
   			{
   				boolean valid = false;
   				// Only the start of the earlier NP and the end of the later NP are tested, not
   				// every token pair. Pairs keep i < j, so arg1 starts as the earlier chunk.
   				if( !applyClauseBoundary || (valid = satisfyClauseBoundaryConstraint(cbs, npSpans.get(i)[0], npSpans.get(j)[1])) ) 
   				{
					int[] tmpI = new int[2];
		   			tmpI[0] = i;
		   			tmpI[1] = j;
					validNPPairs.add(tmpI);
   				}
   			}
   		}
	    	   	
		Vector<String> rawDeps = new Vector<String>();
   		// Dependency lines are rebuilt from tokens, stems, tags and the stored parse, in the
   		// tab-separated form the helper methods split.
   		rawDeps = StanfordParserWrapper.convertRawStanfordDepParse(
   				snter.getTokenizedText(),
   				snter.getTokenizedStemText(),
   				snter.getPOS(),
   				snter.getDependencyParse()
		);
   		
   		// identify prep-attachment ambiguity
   		Vector<int[]> invalidPrepAttachments = new Vector<int[]>();
   		// With the check off the list stays empty and every triple passes the filter at the end.
   		if(checkPrepAttachment)
   			invalidPrepAttachments = identifyAmbiguousPrepAttachments(rawDeps);
   		
  		MyDijkstra djk = Preprocessor.buildDijkstraGraphForDependencyParse(rawDeps);

  		// enumerate all possible np pairs
	    for(int i=0; i<validNPPairs.size(); i++)
	    {
	    	int[] np1Span = npSpans.get(validNPPairs.get(i)[0]);
	    	int[] np2Span = npSpans.get(validNPPairs.get(i)[1]);
	    	String np1Str = "";
	    	for(int j=np1Span[0]; j<=np1Span[1]; j++) {
	    		np1Str += snter.getTokenizedText()[j]+" ";
	    	}
	    	np1Str = np1Str.trim();
	    	
	    	String np2Str = "";
	    	for(int j=np2Span[0]; j<=np2Span[1]; j++) {
	    		np2Str += snter.getTokenizedText()[j]+" ";
	    	}
	    	np2Str = np2Str.trim();
	    	
	    	// dependency graph nodes are 1-based
	    	String[] tUris = new String[np2Span[1] - np2Span[0]+1];
	    	for(int j=np2Span[0]; j<=np2Span[1]; j++) {
	    		tUris[j-np2Span[0]] = (j+1)+"";
	    	}
	    	
	    	String[] sUris = new String[np1Span[1] - np1Span[0]+1];
	    	for(int j=np1Span[0]; j<=np1Span[1]; j++) {
	    		sUris[j-np1Span[0]] = (j+1)+"";
	    	}
	   	
	    	// Asks for paths from the arg1 node cluster to the arg2 node cluster; the loop below
	    	// chooses one of the returned paths.
	    	Vector<Vector<String>> minPaths = djk.findPathBetweenClusters(sUris, tUris);
	   		Vector<String> minPath = new Vector<String>();
	   		
	   		// prefer a dependency path that starts and ends with nouns
	   		for(int j=0, m=minPaths.size(); j<m; j++)
	   		{
		   		// Each path of at least two nodes is taken in turn, stopping at the first whose
		   		// two ends are tagged as nouns; if none is, the last path with two or more nodes
		   		// stays chosen. minPath therefore has either no nodes or at least two.
		   		if(minPaths.get(j).size()>=2) {
		   			minPath = minPaths.get(j);
		   			int pos1 = Integer.parseInt(minPath.get(0));
		   			int pos2 = Integer.parseInt(minPath.get(minPath.size()-1));
		   			if(snter.getPOS()[pos1-1].startsWith("N") && snter.getPOS()[pos2-1].startsWith("N"))
		   				break;
		   		}
	   		}
	   		
	   		if(minPath.size()>0)
	   		{
	    		// Arg1 at tokens 0-1, path nodes 2, 3, 5 and arg2 at token 4 give
	    		// "1-2;@;2\t3\t5;@;5-5".
	    		String tmpStr = (np1Span[0]+1) + "-" + (np1Span[1]+1) + ";@;";
	    		String pathNodes = "";
	    		for(int j=0; j<minPath.size(); j++) {
        			if(j<minPath.size()-1) {
        				pathNodes+=minPath.get(j)+"\t";
        			}
        			else pathNodes+=minPath.get(j);
        		}
	    		tmpStr = tmpStr + pathNodes+";@;"+(np2Span[0]+1)+"-"+(np2Span[1]+1);
	    		
        		// getDepPathString leaves both parts null when the string is malformed or a step
        		// on the path has no dependency, and such pairs are skipped.
        		String pathStr[] = getDepPathString(snter, rawDeps, tmpStr);
        		if(pathStr[0] == null)
	        	{
	        		continue;
	        	}
	        	
	        	Triple tmpTriple = new Triple();
	        	String[] strs = tmpStr.split(";@;");
	        	// Argument ranges are parsed back from the 1-based text and stored as 0-based
	        	// token indices.
	        	String[] strs2 = strs[0].split("-");
	        	tmpStr = "";
	        	int pos1 = Integer.parseInt(strs2[0]);
	        	int pos2 = Integer.parseInt(strs2[1]);
	        	int[] arg1Idxs = new int[pos2 - pos1+1];
				for(int j=pos1; j<=pos2; j++) {
					tmpStr += snter.getTokenizedText()[j-1]+" ";
					arg1Idxs[j-pos1] = j-1;
	        	}
	        	tmpTriple.setArg1(tmpStr.trim());
	        	tmpTriple.setArg1Idxs(arg1Idxs);
	        	
	        	strs2 = strs[2].split("-");
	        	tmpStr = "";
	        	pos1 = Integer.parseInt(strs2[0]);
	        	pos2 = Integer.parseInt(strs2[1]);
	        	int[] arg2Idxs = new int[pos2 - pos1+1];
	        	for(int j=pos1; j<=pos2; j++) {
	        		tmpStr += snter.getTokenizedText()[j-1]+" ";
	        		arg2Idxs[j-pos1] = j-1;
	        	}
	        	tmpTriple.setArg2(tmpStr.trim());
	        	tmpTriple.setArg2Idxs(arg2Idxs);
	        	
	        	
	        	strs2 = strs[1].split("\t");
	        	// Interior nodes only: for "2\t3\t5" the predicate indices are [2]. Since minPath
	        	// has at least two nodes here, the array size is never negative.
	        	int[] predIdxs = new int[strs2.length-2];
	        	for(int j=1; j<strs2.length-1; j++) {
	        		predIdxs[j-1] = Integer.parseInt(strs2[j]) - 1;
	        	}
	        	tmpTriple.setPredIdxs(predIdxs);
	        	
	        	
	        	tmpTriple.setPred(pathStr[0]);
	        	tmpTriple.setExpandPred(pathStr[1]);
	        	// Assumed unambiguous until the prep check below finds an invalid edge.
	        	tmpTriple.setNoPrepAttachAmbiguity(true);
	        	// This source text is replaced further down by the token-joined sentence.
	        	tmpTriple.setSourceSnt(snter.getTextVisual());
	        	
	        	// reverse if needed: if the dep path is the other direction...
	        	int subjAlike = startOrEndWithSubjLikeDependency(pathStr[0]);
	        	if(	subjAlike == -1 )
	        	{
					tmpTriple.reverseTriple();
	        	}
	        	
	        	// Generalization reads the predicate after any reversal: capitalized nouns are
	        	// masked first, then the two generalized levels are built.
	        	String nowDepStr = generalizeCapNPInDepPath(tmpTriple.getPred());
	        	Vector<String> generalizedPaths = generalizeDepPath(nowDepStr);
	        	tmpTriple.setGeneralizedPreds(generalizedPaths);
	        	
				tmpTriple.setSourceSnt(StringOperator.concatenateStringArray(snter.getTokenizedText()));
				tmpTriple.setSourceSntPOS(snter.getPOS());
	        	
	        	if(checkPrepAttachment) {
		        	// Each consecutive pair of path nodes is compared with every invalid pair in
		        	// both orientations; one match marks the triple ambiguous and ends the scan.
		        	for(int j=0; j<minPath.size()-1; j++) 
		        	{
	        			pos1 = Integer.parseInt(minPath.get(j));
	        			pos2 = Integer.parseInt(minPath.get(j+1));
	        			boolean found = false;
	        			for(int k = 0; k<invalidPrepAttachments.size(); k++)
	        			{
	        				int[] tmpInt = invalidPrepAttachments.get(k);
	        				if(	(pos1==tmpInt[0] && pos2==tmpInt[1]) 
	        					|| (pos1==tmpInt[1] && pos2==tmpInt[0]) ) 
	        				{
	        					found = true;
	        					break;
	        				}
	        			}
	        			if(found)  // a violation of the prep attachment rule
	        			{
	        				tmpTriple.setNoPrepAttachAmbiguity(false);
	        				break;
	        			}
	        		}
	        	}
	        	
	        	// Only triples with no invalid prep edge on their path are returned.
	        	if( tmpTriple.getNoPrepAttachAmbiguity() )
	        		re.add(tmpTriple);
   			}
	    }
   				
   		return re;
    }


	/**
	 * Expects a 1-based inclusive span inside one NP chunk, its first token B-NP or I-NP and every
	 * later token I-NP; otherwise returns {0, 0}. The span is widened left to the nearest B-NP and
	 * right over the following I-NP tokens. With chunks [B-NP, I-NP, I-NP, O] and span [2, 2], the
	 * start moves to 1 and the end stops at 3, giving [1, 3].
	 */
	public static int[] getNPChunkSpanForGivenSpan(Sentencer snt, int[] currentSpan)
	{
		int[] re = new int[2];
		
		String[] chunks = snt.getNPChunks();
		
		// this span should be a NP span...
		for(int i=currentSpan[0]; i<=currentSpan[1]; i++)
		{
			if(i == currentSpan[0])
			{
				if(!chunks[i-1].equals("B-NP") && !chunks[i-1].equals("I-NP")) {
					return re;
				}
			}
			else {
				if(!chunks[i-1].equals("I-NP")) {
					return re;
				}
			}
		}
		
		if(!chunks[currentSpan[0]-1].equals("B-NP"))
		{
			// If no B-NP lies to the left, re[0] stays 0.
			for(int i=currentSpan[0]-1; i>0; i--)
			{
				if(chunks[i-1].equals("B-NP")) {
					re[0] = i;
					break;
				}
			}
		}
		else {
			re[0] = currentSpan[0];
		}
		
		// If I-NP runs to the end of the sentence, the end is the last position, chunks.length.
		re[1] = chunks.length; 
		for(int i=currentSpan[1]+1; i<=chunks.length;i++) {
			if(!chunks[i-1].equals("I-NP"))
			{
				re[1] = i-1;
				break;
			}
		}
		
		return re;
	}
	
	/**
     * abridge the candidate triples for the matched attributes of one sentener.
     * extract the dep path info by shortest path
    */
	public static Vector<Triple> getCandidateTriplesForMatchedAttributes(Sentencer snter, boolean applyClauseBoundary, boolean checkPrepAttachment)
    {
   		Vector<Triple> re = new Vector<Triple>();
   		   		
  		// Returns null, not an empty vector, when there is no parse tree or no central subjects,
  		// but an empty vector when every subject is filtered out below. Attribute names, values
  		// and match methods are parallel lists read at the same index.
  		if(snter==null || snter.getParseTree()==null) {
            return null;
        }
        
  		if( snter.getCentralSubjs()==null || snter.getCentralSubjs().size()==0) {
  			return null;
  		}
  		String sourceSnt = StringOperator.concatenateStringArray( snter.getTokenizedText() );
        
  		Vector<Point> cbs = new Vector<Point>();
  		if(applyClauseBoundary) {
  			cbs = StanfordParserWrapper.findClauseBoundaries(snter.getParseTree());
  		}
   		
  		// step1: generate the center span
  		Vector<int[]> centralSubjSpans = new Vector<int[]>();
  		Vector<String> centralSubjStrs = new Vector<String>();
  		for(int i=0,n=snter.getCentralSubjs().size();i<n;i++)
  		{
  			// Each central subject reads "start-end-TAG" with 1-based positions, so "3-4-NNP"
  			// gives span [3, 4] with tag NNP.
  			String[] strs = snter.getCentralSubjs().get(i).split("-");
  			int[] pos = new int[2];
  			pos[0] = Integer.parseInt(strs[0]);
  			pos[1] = Integer.parseInt(strs[1]);
  			
  			// avoid his, her...
  			if(strs[2].equals("PRP$"))
  				continue;
  			
  			// PRP$ subjects were skipped just above; a PRP subject is dropped only when it is the
  			// single token "it", in any letter case.
  			if(strs[2].equals("PRP")) {
  				// drop a lone "it"; other personal pronouns are kept
  				if(pos[0]==pos[1] && snter.getTokenizedText()[pos[0]-1].equalsIgnoreCase("it")) {
  	  		  		continue;
  				}
  			}
  			
  			// Spans and their original strings are kept in parallel so the path string can carry
  			// the tag that pickBestDepPath reads.
  			centralSubjSpans.add(pos);
  			centralSubjStrs.add(snter.getCentralSubjs().get(i));
  		}
  		if(centralSubjSpans.size()==0)
  			return re;
  		
	  	Vector<String> rawDeps = new Vector<String>();
   		rawDeps = StanfordParserWrapper.convertRawStanfordDepParse(
   				snter.getTokenizedText(),
   				snter.getTokenizedStemText(),
   				snter.getPOS(),
   				snter.getDependencyParse()
		);
   		
  		MyDijkstra djk = Preprocessor.buildDijkstraGraphForDependencyParse(rawDeps);

  		// for-loop
  		// (1) the center span is fixed
  		// (2) slide over all the matched attributes
  		for(int i=0, n=snter.getAttriNames().size(); i<n; i++)
	    {
  			// (3) get the value span
  			String[] matchedWords = snter.getAttriValues().get(i).split(" ");
  			// The value words are searched with the first kept subject span as an extra argument;
  			// the returned 0-based span is shifted to 1-based.
  			int[] matchedValueSpan = StringOperator.findSubstringSpan(snter.getTokenizedText(), centralSubjSpans.get(0), matchedWords);
  			matchedValueSpan[0]++;
  			matchedValueSpan[1]++;
  			
  			// (4) Enumerate all the possible center span
  			if(matchedValueSpan[0]<=0) {
  	  			// After the shift a start of 0 or less means the search gave a negative start, and
  	  			// the attribute is skipped.
  	  			continue;
  			}

  			// The value span widened to its whole NP chunk, used for display and the centre check;
  			// it is {0, 0} when the value is not inside one chunk.
  			int[] extendedMatchedValueSpan = Preprocessor.getNPChunkSpanForGivenSpan(snter, matchedValueSpan);
  			
  	    	Vector<String> paths = new Vector<String>();
  			for( int j=0, m=centralSubjSpans.size(); j<m; j++) 
  			{
  				int[] subjSpan = centralSubjSpans.get(j);
  				
  				boolean valid = false;
  				// Every subject token is checked against every value token, as 0-based indices,
  				// unlike getCandidateTriples which checks one pair.
  				if( !applyClauseBoundary || (valid = satisfyClauseBoundaryConstraint(cbs, new int[] {subjSpan[0]-1, subjSpan[1]-1},
  						new int[] {matchedValueSpan[0]-1, matchedValueSpan[1]-1})) ) 
  				{
  					String np1Str = "";
	    			for(int k=subjSpan[0]; k<=subjSpan[1]; k++) {
	    				np1Str += snter.getTokenizedText()[k-1]+" ";
	    			}
		    		np1Str = np1Str.trim();
		    	
	    			String np2Str = "";
		    		for(int k=matchedValueSpan[0]; k<=matchedValueSpan[1]; k++) {
		    			np2Str += snter.getTokenizedText()[k-1]+" ";
		    		}
	    			np2Str = np2Str.trim();
	    	
	    			// Spans are already 1-based here, so the node ids are the positions
	    			// themselves.
	    			String[] tUris = new String[matchedValueSpan[1] - matchedValueSpan[0]+1];
	    			for(int k=matchedValueSpan[0]; k<=matchedValueSpan[1]; k++) {
	    				tUris[k-matchedValueSpan[0]] = k+"";
	    			}
	    	
	    			String[] sUris = new String[subjSpan[1] - subjSpan[0]+1];
	    			for(int k=subjSpan[0]; k<=subjSpan[1]; k++) {
	    				sUris[k-subjSpan[0]] = k+"";
	    			}
	   	
	    			Vector<Vector<String>> minPaths = djk.findPathBetweenClusters(sUris, tUris);
	   		
	   				Vector<String> minPath = new Vector<String>();
	   		
		    		// prefer a path that starts and ends with nouns
		    		for(int k=0, l=minPaths.size(); k<l; k++)
		    		{
		    			// Same choice as in getCandidateTriples: the first noun-to-noun path,
		    			// otherwise the last path with at least two nodes.
		    			if(minPaths.get(k).size()>=2) {
		    				minPath = minPaths.get(k);
		    				int pos1 = Integer.parseInt(minPath.get(0));
		    				int pos2 = Integer.parseInt(minPath.get(minPath.size()-1));
		    				if(snter.getPOS()[pos1-1].startsWith("N") && snter.getPOS()[pos2-1].startsWith("N"))
		    					break;
		    			}
		    		}
		    	
		    		if(minPath.size()>0)
			    	{
			    		// The first part keeps the whole subject string, as in
			    		// "3-4-NNP;@;4\t6\t8;@;8-8", so the tag can be read back after splitting
			    		// on "-".
			    		String tmpStr = centralSubjStrs.get(j) + ";@;";
			    		String pathNodes = "";
			    		for(int k=0; k<minPath.size(); k++) {
			    			if(k<minPath.size()-1) {
			    				pathNodes+=minPath.get(k)+"\t";
			    			}
			    			else pathNodes+=minPath.get(k);
			    		}

			    		tmpStr = tmpStr + pathNodes+";@;"+(matchedValueSpan[0])+"-"+(matchedValueSpan[1]);
			    		paths.add(tmpStr);
		    		}
  				}
    	   	}
  			
  			// (5) find the shortest valid dependency from the candidate sets
  			String bestPath = pickBestDepPath(snter.getTokenizedText(), paths);
  			if(bestPath==null || bestPath.equals(""))
  				continue;
  			
  			// (6) extract the best path from one sentence
  			String pathStr[] = getDepPathString(snter, rawDeps, bestPath);
  			if(pathStr==null || pathStr[0] == null)
  				continue;
  			
        	Triple tmpTriple = new Triple();
        	
        	String[] strs = bestPath.split(";@;");
        	String[] strs2 = strs[0].split("-");
        	// The third part of the subject string, its tag, is stored as the match type.
        	tmpTriple.setSubjMatchType(strs2[2]);
        	String tmpStr = "";
        	int pos1 = Integer.parseInt(strs2[0]);
        	int pos2 = Integer.parseInt(strs2[1]);
        	int[] arg1Idxs = new int[pos2 - pos1+1];
			for(int j=pos1; j<=pos2; j++) {
				tmpStr += snter.getTokenizedText()[j-1]+" ";
				arg1Idxs[j-pos1] = j-1;
        	}
			tmpTriple.setArg1(tmpStr.trim());
        	tmpTriple.setArg1Idxs(arg1Idxs);
			
        	// extend the matched arg1 for display
        	int[] subjSpan = new int[2];
        	subjSpan[0] = pos1;
        	subjSpan[1] = pos2;
        	// The subject widened to its NP chunk and stored 0-based, so a {0, 0} result becomes
        	// {-1, -1}.
        	int[] extendedSubjSpan = Preprocessor.getNPChunkSpanForGivenSpan(snter, subjSpan);
        	tmpTriple.setExtendArg1Idxs(new int[]{extendedSubjSpan[0]-1, extendedSubjSpan[1]-1});
        	
        	strs2 = strs[2].split("-");
        	tmpStr = "";
        	pos1 = Integer.parseInt(strs2[0]);
        	pos2 = Integer.parseInt(strs2[1]);
        	int[] arg2Idxs = new int[pos2 - pos1+1];
        	for(int j=pos1; j<=pos2; j++) {
        		tmpStr += snter.getTokenizedText()[j-1]+" ";
        		arg2Idxs[j-pos1] = j-1;
        	}
        	// This untrimmed span text is overwritten below by the attribute value itself.
        	tmpTriple.setArg2( tmpStr );
        	tmpTriple.setArg2Idxs(arg2Idxs);
        	tmpTriple.setExtendArg2Idxs(new int[]{extendedMatchedValueSpan[0]-1, extendedMatchedValueSpan[1]-1});
        	
        	strs2 = strs[1].split("\t");
        	int[] predIdxs = new int[strs2.length-2];
        	for(int j=1; j<strs2.length-1; j++) {
        		predIdxs[j-1] = Integer.parseInt(strs2[j]) - 1;
        	}
        	tmpTriple.setPredIdxs(predIdxs);
        	
        	// set the page title information rather than arg1
        	tmpTriple.setCanonicalArg1Name( snter.getTitle() );
        	
        	// use the matched attribute value as arg2
        	tmpTriple.setArg2( snter.getAttriValues().get(i) );

        	
        	tmpTriple.setPred(pathStr[0]);
        	tmpTriple.setExpandPred(pathStr[1]);
        	tmpTriple.setCanonicalPredName( snter.getAttriNames().get(i) );
        	tmpTriple.setMatchingType( snter.getAttriMatchMethods().get(i) );
        	tmpTriple.setNoPrepAttachAmbiguity(true);
        	tmpTriple.setSourceSnt(sourceSnt);
        	
        	// Looks the attribute value up among the sentence's anchors; the name is empty when
        	// none matches.
        	String cAnchorUrl = getCorrespondingAnchorUrl(snter, tmpTriple.getArg2());
        	tmpTriple.setCanonicalArg2Name( cAnchorUrl );
        	
      		// Orientation is decided after the fields are filled, so reverseTriple acts on the
      		// complete triple.
      		int subjAlike = startOrEndWithSubjLikeDependency(pathStr[0]);
        	if(	subjAlike == -1 )
        	{
				tmpTriple.reverseTriple();
        	}
        	
        	// Generalization again reads the predicate after any reversal.
        	String nowDepStr = generalizeCapNPInDepPath(tmpTriple.getPred());
        	Vector<String> generalizedPaths = generalizeDepPath(nowDepStr);
        	tmpTriple.setGeneralizedPreds(generalizedPaths);
			tmpTriple.setSourceSntPOS(snter.getPOS());
			tmpTriple.setSourceSntParseTree(snter.getParseTree());
			
			// derive the display predicate
			tmpTriple.deriveDisplayPred();
			
			// (7) Check whether the args match with the center points 
			if(extendedSubjSpan[1] >= extendedMatchedValueSpan[0] && extendedMatchedValueSpan[1] >= extendedSubjSpan[0])
			{
				// overlapping extended spans
				tmpTriple.setArgsAreCenter(false);
			}
			else {
		        // Reached when the widened spans do not overlap; two closed ranges overlap when
		        // each starts no later than the other ends, as [1, 3] and [3, 5] do. The first
		        // path between the widened spans must have exactly the interior nodes in predIdxs;
		        // any difference, or no path, sets argsAreCenter false, and this block never sets
		        // it true.
		        String[] tUris = new String[extendedMatchedValueSpan[1] - extendedMatchedValueSpan[0]+1];
				for(int x=extendedMatchedValueSpan[0]; x<=extendedMatchedValueSpan[1]; x++) {
					tUris[x-extendedMatchedValueSpan[0]] = x+"";
				}
				
				String[] sUris = new String[extendedSubjSpan[1] - extendedSubjSpan[0]+1];	
				for(int x=extendedSubjSpan[0]; x<=extendedSubjSpan[1]; x++) {
					sUris[x-extendedSubjSpan[0]] = x+"";
				}
		   	
				Vector<Vector<String>> minPaths = djk.findPathBetweenClusters(sUris, tUris);
				Vector<String> minPath = null;
				if(minPaths.size()>0) {
					minPath = minPaths.get(0);
				}
	   		
				if(minPath!=null) {
					// Interior nodes are compared as 1-based strings, so a predicate index of 5
					// must match node "6".
					if(minPath.size()-2 == predIdxs.length)
					{
						for(int x = 1; x <minPath.size()-1; x++) {
							if(!minPath.get(x).equals(""+(predIdxs[x-1]+1))) {
								tmpTriple.setArgsAreCenter(false);
								break;
							}
						}
					}
					else tmpTriple.setArgsAreCenter(false);
				}
				else {
					tmpTriple.setArgsAreCenter(false);
				}
			}

			// (8) source central subj num
			tmpTriple.setSourceCentralSubjNum( snter.getCentralSubjs().size() );
			
        	re.add(tmpTriple);
	    }
   				
   		return re;
    }
	
	/**
	 * True when every position in span, shifted down by idxStart, is tagged B-NP or I-NP; idxStart
	 * 1, for example, maps 1-based positions onto the array. An empty span gives true, and missing
	 * chunks print a message and give false.
	 */
	public static boolean belongToNPChunk(Sentencer snter, int[] span, int idxStart)
	{
		boolean re = true;
		if(snter.getNPChunks()==null) {
			System.err.println("NPChunk is NULL --- no way to check NPChunk membership...");
			return false;
		}
		String[] npchunks = snter.getNPChunks();
		for(int i=0, n=span.length; i<n; i++) {
			if( npchunks[ span[i] - idxStart ].equals("B-NP") || npchunks[ span[i] - idxStart ].equals("I-NP") );
			else { re = false; break; }
		}
		
		return re;
	}
	

	public static String getCorrespondingAnchorUrl(Sentencer snter, String inStr)
	{
		// Anchors and links are parallel lists, so the first exact match in the tokenized anchor
		// list gives the link at the same index; no match gives "".
		String re = "";
		
		if(snter.getTokenizedAnchorlist()==null)
			return re;
		
		for(int i=0;i<snter.getTokenizedAnchorlist().size();i++)
		{
			if(snter.getTokenizedAnchorlist().get(i).equals(inStr)) {
				re = snter.getLinklist().get(i);	
				break;
			}
		}
		
		// retry with the non-noun words trimmed from both ends
		if(re.equals("")&&inStr.split(" ").length>1)
		{
			// Fallback for multi-word strings: the string is located among the tokens and tokens
			// whose tags do not start with NN are trimmed from both ends. "the University" tagged
			// DT NNP becomes "University" and is looked up again; the retry runs only if trimming
			// removed something.
			String[] strs = inStr.split(" ");
			// The span is used as 0-based inclusive indices into the tag and token arrays.
			int[] span = StringOperator.findSubstringSpan(snter.getTokenizedText(), strs);
			int sidx = span[0];
			int eidx = span[1];
			// shorter the string
			for(int i = span[0]; i<= span[1]; i++)
			{
				if(!snter.getPOS()[i].startsWith("NN"))
					sidx = i+1;
				else break;
			}

			for(int i = span[1]; i>=span[0]; i--)
			{
				if(!snter.getPOS()[i].startsWith("NN"))
					eidx = i-1;
				else break;
			}
			
			// If no token is a noun the start passes the end and the retried string is empty.
			if(sidx > span[0] || eidx < span[1])
			{
				inStr = "";
				for(int i = sidx; i<=eidx; i++)
				{
					inStr += snter.getTokenizedText()[i] + " ";
				}
				inStr = inStr.trim();
				for(int i=0;i<snter.getTokenizedAnchorlist().size();i++)
				{
					if(snter.getTokenizedAnchorlist().get(i).equals(inStr)) {
						re = snter.getLinklist().get(i);	
						break;
					}
				}
			}
		}
		
		return re;
	}
	
	public static int startOrEndWithSubjLikeDependency(String depPath)
	{
		// Returns 1 when the first edge is R-nsubj, R-nsubjpass or L-partmod, -1 when only the
		// last edge is L-nsubj, L-nsubjpass or R-partmod, 2 when both hold, and 0 otherwise or for
		// null or empty input. A one-edge path tests the same token at both ends. "L-prep_in
		// city@@NN@@4 L-nsubj" gives -1.
		int re = 0;
		
		if(depPath==null || depPath.equals(""))
			return re;
		
		String[] strs = depPath.split(" ");
		
    	int length = strs.length;
    	if( 
    		strs[0].endsWith( "R-nsubj" ) || strs[0].endsWith( "R-nsubjpass" )
    		|| strs[0].endsWith( "L-partmod" ) )
    		re = 1;
    	if( strs[length-1].endsWith( "L-nsubj" ) || strs[length-1].endsWith( "L-nsubjpass" )
    			|| strs[length-1].endsWith( "R-partmod" )
    		)
    	{
    		if(re == 1)	re = 2;
    		if(re == 0) re = -1;
    	}
    	
    	return re;
	}
	

	/** pick up the shortest dependency path, skipping subjects "it" and "its" */
	public static String pickBestDepPath(String[] words, Vector<String> depPaths)
	{
		String bestPath = "";
		
		// Length is the number of tab-separated path nodes; only a strictly shorter path replaces
		// the best, so the first of equal length wins. Starting at 100 excludes paths of 100 or
		// more nodes, and "" is returned when nothing qualifies.
		int pathLength = 100;
		boolean hasVerb = false;
		boolean foundVerb = false;
		
		for(int i=0; i<depPaths.size(); i++)
		{
			String[] strs = depPaths.get(i).split(";@;");
			String[] tmpStrs = strs[0].split("-");
			if(tmpStrs[2].equals("PRP") || tmpStrs[2].equals("PRP$")) {
				int pos = Integer.parseInt(tmpStrs[0]);
				if(words[pos-1].equalsIgnoreCase("it") || words[pos-1].equalsIgnoreCase("its") ) {
					continue;
				}
			}
			
			if(pathLength>strs[1].split("\t").length) 
			{
				bestPath = depPaths.get(i);
				pathLength = strs[1].split("\t").length;
			}
		}
		
		return bestPath;
	}
	
	/** given one single dep path, return two generalized forms:
	 *  level 1 keeps the words with coarse POS tags, level 2 keeps only the coarse tags
	*/
	public static Vector<String> generalizeDepPath(String oldDepPath)
	{
		Vector<String> re = new Vector<String>();
		
		String level1Str = "";
		String level2Str = "";
		
		String[] tmpStrs = oldDepPath.split(" ");
		for(int j=0; j<tmpStrs.length; j++)
		{
			// Tokens with "@@" after index 0 are word@@TAG: JJ* becomes J, N* and PRP become N,
			// RB* R, VB* V, other tags stay. Edge tokens stay whole in level 1; level 2 collapses
			// any "-prep" relation, prepc included, to "L-prep" or "R-prep". "R-nsubj born@@VBN
			// L-prep_in" gives "R-nsubj born@@V L-prep_in" and "R-nsubj V L-prep".
			if(tmpStrs[j].indexOf("@@")>0) 
			{
				String[] tmpStrs2 = tmpStrs[j].split("@@");
				
				if( tmpStrs2[1].startsWith("JJ") )	tmpStrs2[1] = "J";
    			else if(tmpStrs2[1].startsWith("N") || tmpStrs2[1].equals("PRP"))	tmpStrs2[1] = "N";
    			else if(tmpStrs2[1].startsWith("RB"))	tmpStrs2[1] = "R";
    			else if(tmpStrs2[1].startsWith("VB"))	tmpStrs2[1] = "V";
    			
    			level1Str+=tmpStrs2[0]+"@@"+tmpStrs2[1]+" ";
				level2Str+=tmpStrs2[1]+" ";
			}
			else {
				level1Str+=tmpStrs[j]+" ";
				if(tmpStrs[j].indexOf("-prep")>0)
				{
					tmpStrs[j] = tmpStrs[j].charAt(0)+"-prep";
				}
				level2Str+=tmpStrs[j]+" ";
			}
		}
		level1Str = level1Str.trim();
		level2Str = level2Str.trim();
		
		// avoid extra A and B get separated into several dependencies...
		String[] heStrs = level1Str.split(" ");
		// Conjunct removal: "R-conj_and" drops itself and the next token, and a token followed by
		// "L-conj_and" is dropped together with it. "A@@N R-conj_and B@@N L-prep_in" becomes "A@@N
		// L-prep_in"; a trailing "R-conj_and" is kept.
		level1Str = "";
		for(int i=0, n=heStrs.length; i<n; i++)
		{
			if(heStrs[i].equals("R-conj_and") && i<n-1) {
				// just escape the R-conj and the next word
				i++;
			}
			else if(i<n-1)	// B appears here...
			{
				if(heStrs[i+1].equals("L-conj_and")) {
					// just escape the word
					i++;
				}
				else level1Str = level1Str + heStrs[i]+" ";
			}
			else level1Str = level1Str + heStrs[i]+" ";
		}
		// The same removal is applied to level 2.
		heStrs = level2Str.split(" ");
		level2Str = "";
		for(int i=0, n=heStrs.length; i<n; i++)
		{
			if(heStrs[i].equals("R-conj_and") && i<n-1) {
				// just escape the R-conj and the next word
				i++;
			}
			else if(i<n-1)	// B appears here...
			{
				if(heStrs[i+1].equals("L-conj_and")) {
					// just escape the word
					i++;
				}
				else level2Str = level2Str + heStrs[i]+" ";
			}
			else level2Str = level2Str + heStrs[i]+" ";
		}
		
		re.add(level1Str.trim());
		re.add(level2Str.trim());
		
		return re;
	}
	
	/** generalize the capital noun to avoid irrelevant triple quickly*/
	public static String generalizeCapNPInDepPath(String inStr)
	{
		String re = "";		
    	// Expects edges at even positions and word@@TAG at odd ones. Any odd token without an @@
    	// returns the input unchanged. "R-nsubj Paris@@NNP L-prep_in" becomes
    	// "R-nsubj NOUN@@NNP L-prep_in".
    	String[] strs = inStr.split(" ");
    	for(int i=0;i<strs.length;i++)
    	{
    		if(i%2 == 0) {
    			re+=strs[i] + " ";
    		}
    		else 
    		{
    			String[] tmpStrs = strs[i].split("@@");
    			if(tmpStrs.length<2)	
    				return inStr;
    			// Lowercase nouns such as desk@@NN, and capitalized words with non-NN tags, are
    			// copied unchanged.
    			if(Preprocessor.ifInitCapital(tmpStrs[0]) && tmpStrs[1].startsWith("NN"))
    				re+="NOUN@@"+tmpStrs[1]+" ";
    			else re+=strs[i]+" ";
    		}
    	}
    	return re.trim();
	}
	
	/** positions on the path that are marked as negated */
	public static Vector<String> checkNegative(Vector<String> rawDeps, String[] path)
	{
		// For each dependency with a three-part relation field whose governor is on the path and
		// whose dependent is not, the governor is returned when the relation is "neg" or the
		// dependent is a DT "no", "neither" or "nor". A governor appears once per such dependency,
		// so it can repeat.
		Vector<String> re = new Vector<String>();
		
		for(int i=0; i<rawDeps.size(); i++) 
		{
			String[] strs = rawDeps.get(i).split("\t");
			String govPos = strs[0].split(";;")[0];
			String agentPos = strs[2].split(";;")[0];
			
			boolean valid = false;
			if(strs[1].split(":").length==3) {
	    		for(int j=0; j<path.length;j++)	{
	    			if(path[j].equals(govPos)) {
	    				valid = true;
	    				break;
	    			}
	    		}
	    		if(valid) {
	    			for(int j=0; j<path.length;j++)	{
	    				if(path[j].equals(agentPos)) {
	    					valid = false;
	    					break;
	    				}
	    			}
	    			
	    			if(valid) {
	    	    		String rel = strs[1].split(":")[1];
	    	    		if(rel.equals("neg")) {
	    	    			re.add(govPos);
	    	    		}
	    	    		
	    	    		String agentPOS = strs[1].split(":")[2];
	    	    		// okay, this may be a negation sign...
	    	    		String agentStr = strs[2].split(";;")[1].toLowerCase();
						// The dependent's word is compared in lowercase.
						if( agentPOS.equals("DT") && 
								(	agentStr.equals("no") || agentStr.equals("neither") || agentStr.equals("nor")) )
						{
	    	    			re.add(govPos);
						}
	    			}
	    		}
    		}
		}
		
		return re;
	}

	/** get dependency string for any given pair of points*/
	public static String getDependencyForIdxPair(Vector<String> rawDeps, int sIdx, int tIdx)
	{
		// Returns the first dependency between two positions, "L-" when sIdx governs tIdx and "R-"
		// when tIdx governs sIdx, with the tags swapped to match. For
		// "3;;born<TAB>VBN:prep_in:NNP<TAB>5;;Paris", (3, 5) gives "L-VBN:prep_in:NNP" and (5, 3)
		// gives "R-NNP:prep_in:VBN". Callers use only the first character and the relation part.
		String re = "";
		for(int i=0; i<rawDeps.size(); i++)
		{
			String[] strs = rawDeps.get(i).split("\t");
			// Lines with a position starting with "E" are skipped before the positions are parsed
			// as integers.
			if( strs[0].split(";;")[0].startsWith("E" ) || strs[2].split(";;")[0].startsWith("E" ) )
				continue;
			
			int pos1 = Integer.parseInt(strs[0].split(";;")[0]);
			int pos2 = Integer.parseInt(strs[2].split(";;")[0]);
			
			String[] tmpStrs = strs[1].split(":");
			// A scanned line whose relation field is not three parts ends the search with "", even
			// if a later line would match.
			if(tmpStrs.length!=3) {
				return re;
			}
			
			if(sIdx == pos1 && tIdx == pos2) {
				// L- marks the direction pointed to the left only
				re = "L-"+tmpStrs[0]+":"+tmpStrs[1]+":"+tmpStrs[2];
				return re;
			}
			else if(sIdx == pos2 && tIdx == pos1) {
				// R- marks the direction pointed to the right only...
				re = "R-"+tmpStrs[2]+":"+tmpStrs[1]+":"+tmpStrs[0];
				return re;
			}
		}

		return re;
	}
	
	/** expand the given dep path: collect the modifier words (neg, cop, aux, auxpass, amod, acomp, prt, negating DT)
	 *  that hang off the path nodes, keyed by the governor position
	 * */
	public static HashMap<String, Vector<String>> expandDepPath(Vector<String> rawDeps, String depPath)
	{
		String[] parts = depPath.split(";@;");
		// containedIdxs collects both argument ranges and the path nodes as strings without
		// duplicates; a word at any of these positions is never added as a modifier.
		Vector<String> containedIdxs = new Vector<String>();
		String[] startAndEnd = parts[0].split("-");
		for(int j=Integer.parseInt(startAndEnd[0]); j<=Integer.parseInt(startAndEnd[1]); j++) {
			if(containedIdxs.indexOf(""+j)<0)
				containedIdxs.add(""+j);
		}
		
		startAndEnd = parts[2].split("-");
		for(int j=Integer.parseInt(startAndEnd[0]); j<=Integer.parseInt(startAndEnd[1]); j++) {
			if(containedIdxs.indexOf(""+j)<0)
				containedIdxs.add(""+j);
		}
		
		// The middle part is split on spaces or tabs here, while path below splits it on tabs
		// only.
		String[] tmpStrs = parts[1].split("[ \t]{1,}");
		for(int j=0; j<tmpStrs.length; j++) {
			if(containedIdxs.indexOf(tmpStrs[j])<0)
				containedIdxs.add(tmpStrs[j]);
		}
		
		String[] path = parts[1].split("\t");
		
    	HashMap<String, Vector<String>> re = new HashMap<String, Vector<String>>();
    	
    	for(int i=0; i<rawDeps.size(); i++) 
		{
			String[] strs = rawDeps.get(i).split("\t");
			String govPos = strs[0].split(";;")[0];
			String agentPos = strs[2].split(";;")[0];
			
			boolean valid = false;
			// Only dependencies whose governor lies on the path are considered.
			if(strs[1].split(":").length==3) 
			{
	    		for(int j=0; j<path.length;j++)	{
	    			if(path[j].equals(govPos)) {
	    				valid = true;
	    				break;
	    			}
	    		}
	    		if(valid) {
	    			
	    			if(containedIdxs.indexOf(agentPos)>=0) {
	    				valid = false;
	    			}
	    			
	    			if(valid) {
	    				// only when the word takes part in exactly one dependency
	    				int times = 0;
	    				// Counts the lines in which the candidate appears as governor or
	    				// dependent; a count of one means it attaches only to this governor and
	    				// has no dependents of its own.
	    				for(int j=0, m=rawDeps.size(); j<m; j++) {
		    				String[] strsTmp = rawDeps.get(j).split("\t");
		    				String govPosTmp = strsTmp[0].split(";;")[0];
		    				String agentPosTmp = strsTmp[2].split(";;")[0];
		    				if(	agentPosTmp.equals(agentPos)
		    					||	govPosTmp.equals(agentPos)) {
		    					times++;
		    				}
	    				}
	    				if(times!=1) {
	    					continue;
	    				}
	    				// Kept relations: neg, cop, aux, auxpass, amod, acomp, prt, and a DT
	    				// dependent "no", "neither" or "nor".
	    				boolean toAdd = false;
	    				
	    	    		String[] tmpStrs2=strs[1].split(":");
	    	    		String rel = tmpStrs2[1];
	    	    		
	    	    		String agentPOS = tmpStrs2[2];
	    	    		
	    				if(rel.equals("neg")) {
	    					toAdd = true;
	    	    		}
	    				
	    				if(rel.equals("cop")) {
	    					toAdd = true;
	    				}
	    				
	    				if ( rel.equals("aux") ) {
	    					toAdd = true;
	    				}	    				
	    				if ( rel.equals("auxpass") ) {
	    					toAdd = true;
	    				}
	    				if ( rel.equals("amod") ) {
	    					toAdd = true;
	    				}
	    				if ( rel.equals("acomp") ) {
	    					toAdd = true;
	    				}
	    				if ( rel.equals("prt") ) {
	    					toAdd = true;
	    				}
	    				
	    	    		// okay, this may be a negation sign...
	    	    		String agentStr = strs[2].split(";;")[1].toLowerCase();
						if( agentPOS.equals("DT") && 
								(	agentStr.equals("no") || agentStr.equals("neither") || agentStr.equals("nor")) )
						{
	    						toAdd = true;
						}
	    	    	    
	    	    	    // Results are grouped by governor position string.
	    	    	    if(toAdd) {
	    	    	    	Vector<String> ls = re.get(govPos);
		        			if(ls==null)	ls = new Vector<String>();
			        		ls.add(agentPos);
		        			re.put(govPos, ls);
	    	    	    }
	    			}
	    		}
    		}
		}
    	
    	// Lists are sorted as strings, so "10" sorts before "9"; the Sentencer form of
    	// getDepPathString re-sorts numerically where it merges in the core word.
    	for(String key : re.keySet()) {
    		Vector<String> ls = re.get(key);
    		Collections.sort(ls);
    		re.put(key, ls);
    	}
    	
        	
        return re;
	}

	public static String[] getDepPathString(String[] words, String[] POSTags, Vector<String> rawDeps, String depPath)
	{
		String[] re = new String[2];
		
		String[] parts = depPath.split(";@;");
		if(parts.length!=3) {
			return re;
		}
		
		String coreDepPath = "";
		String expandDepPath = "";
    	
    	String[] strs2 = parts[1].split("[ \t]{1,}");
    	
    	// Modifier positions per governor, from expandDepPath.
    	HashMap<String, Vector<String>> expansion = expandDepPath(rawDeps, depPath);
    	
    	for(int j=0; j<strs2.length; j++) {
    		Vector<String> ls = expansion.get( strs2[j]);
    		if(j==strs2.length-1)
    		{
    			if(ls==null || ls.size()==0) {
        			continue;
    			}
    			
    			for(int k =0, n=ls.size(); k<n; k++) {
    				String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
            		expandDepPath = expandDepPath+"("+words[Integer.parseInt(ls.get(k))-1]+"@@"+POSTags[Integer.parseInt(ls.get(k))-1]+" "+tmpdepStr.split(":")[1]+") ";
    			}
    		}
    		else 
    		{
    			// Any missing step aborts the whole rendering, so partial paths are never
    			// returned.
    			String depStr = Preprocessor.getDependencyForIdxPair(rawDeps, Integer.parseInt(strs2[j]), Integer.parseInt(strs2[j+1]));
        		if(depStr==null || depStr.equals(""))    				
        			return re;
        		
        		// A conj_and step is skipped entirely, dropping both the node's word and the edge
        		// from both forms.
        		String[] tmpStrs=depStr.split(":");
        		
        		// skip conj_and edges on the path
        		if(tmpStrs[1].equals("conj_and"))
        			continue;
        		
    			if(j==0) {
    				coreDepPath = coreDepPath+depStr.charAt(0)+"-"+tmpStrs[1]+" ";

    				if(ls==null || ls.size()==0) {
    					// no expansion
    				}
    				else {
    					for(int k =0, n=ls.size(); k<n; k++) {
        					String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
                    		expandDepPath = expandDepPath+"("+words[Integer.parseInt(ls.get(k))-1]+"@@"+POSTags[Integer.parseInt(ls.get(k))-1]+" "+tmpdepStr.split(":")[1]+") ";
        				}
    				}
                	expandDepPath = expandDepPath+depStr.charAt(0)+"-"+tmpStrs[1]+" ";
        		}
        		else {
        			// Positions past the token count are skipped.
        			if(Integer.parseInt(strs2[j]) > words.length)
        				continue;
            		coreDepPath = coreDepPath + words[Integer.parseInt(strs2[j])-1]+"@@"+POSTags[Integer.parseInt(strs2[j])-1] + " " + depStr.charAt(0)+"-"+tmpStrs[1]+" ";
                    
					if(ls==null || ls.size()==0) {
    					// no expansion
					}
					else {
						for(int k =0, n=ls.size(); k<n; k++) {
							String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
                    		expandDepPath = expandDepPath+"("+words[Integer.parseInt(ls.get(k))-1]+"@@"+POSTags[Integer.parseInt(ls.get(k))-1]+" "+tmpdepStr.split(":")[1]+") ";
    					}
					}
                	
                	expandDepPath = expandDepPath + words[Integer.parseInt(strs2[j])-1]+"@@"+POSTags[Integer.parseInt(strs2[j])-1] + " " + depStr.charAt(0)+"-"+tmpStrs[1]+" ";
        		}

        		// An agent edge is followed by "by@@IN" in the expanded form only.
        		if(tmpStrs[1].equals("agent")) {
        			expandDepPath = expandDepPath + "by@@IN ";
        		}
    		}
		}
       		
    	coreDepPath = coreDepPath.trim();
    	expandDepPath = expandDepPath.trim();
    	
    	re[0] = coreDepPath;
    	re[1] = expandDepPath;

		return re;
	}
	
	/**
	 * Like the array version, but reads tokens, tags and stems from the Sentencer and writes core
	 * words from the stem text. Each word carries its 0-based index as a third @@ field, modifiers
	 * merge with the core word in position order, and preposition words are inserted into the
	 * expanded path. conj_and steps are not skipped during the walk; conj_and segments are removed
	 * from the expanded form only, at the end.
	 */
	public static String[] getDepPathString(Sentencer snter, Vector<String> rawDeps, String depPath)
	{
		String[] re = new String[2];
		
		String[] parts = depPath.split(";@;");
		if(parts.length!=3) {
			return re;
		}
		
		String coreDepPath = "";
		String expandDepPath = "";
    	
    	String[] strs2 = parts[1].split("[ \t]{1,}");
    	
    	HashMap<String, Vector<String>> expansion = expandDepPath(rawDeps, depPath);

    	// ids given to inserted preposition tokens in the expanded path
    	int suffixForExpandPredIdStart = 90;
    	
    	// Inserted "by" and preposition tokens get ids 90, 91 and so on, from one counter per
    	// call.
    	for(int j=0; j<strs2.length; j++) {
    		Vector<String> ls = expansion.get( strs2[j]);
    		if(j==strs2.length-1)
    		{
    			if(ls==null || ls.size()==0) {
        			continue;
    			}
    			
    			for(int k =0, n=ls.size(); k<n; k++) {
    				String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
    				// Only modifiers whose dependency to the node is found are written, since an
    				// empty lookup has no ":".
    				if(tmpdepStr.indexOf(":")>=0) {
                		expandDepPath = expandDepPath+"("+snter.getTokenizedText()[Integer.parseInt(ls.get(k))-1]+"@@"+snter.getPOS()[Integer.parseInt(ls.get(k))-1]+"@@"+(Integer.parseInt(ls.get(k))-1)+" "+tmpdepStr.split(":")[1]+") ";
    				}
    			}
    		}
    		else 
    		{
    			String depStr = Preprocessor.getDependencyForIdxPair(rawDeps, Integer.parseInt(strs2[j]), Integer.parseInt(strs2[j+1]));

        		if(depStr==null || depStr.equals(""))    				
        			return re;
        		
        		String[] tmpStrs=depStr.split(":");
        		
    			if(j==0) {
    				coreDepPath = coreDepPath+depStr.charAt(0)+"-"+tmpStrs[1]+" ";

    				if(ls==null || ls.size()==0) {
    					// no expansion
    				}
    				else {
    					for(int k =0, n=ls.size(); k<n; k++) {
    						String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
            				if(tmpdepStr.indexOf(":")>=0) {
            					String[] tmpdepStrStrs = tmpdepStr.split(":");
            					if(tmpdepStrStrs.length>=2) {
                    				expandDepPath = expandDepPath+"("+snter.getTokenizedText()[Integer.parseInt(ls.get(k))-1]+"@@"+snter.getPOS()[Integer.parseInt(ls.get(k))-1]+"@@"+(Integer.parseInt(ls.get(k))-1)+" "+tmpdepStr.split(":")[1]+") ";
                            	}
            				}
        				}
    				}
                	expandDepPath = expandDepPath+depStr.charAt(0)+"-"+tmpStrs[1]+" ";
        		}
        		else {
        			if(Integer.parseInt(strs2[j]) > snter.getTokenizedText().length)
        				continue;
        			
        			// If nothing has been written to the core path yet, this node adds only its
        			// edge label, as the first node does.
        			if(j==1 && coreDepPath.equals("")) {
        				coreDepPath = coreDepPath+depStr.charAt(0)+"-"+tmpStrs[1]+" ";
                        expandDepPath = expandDepPath+depStr.charAt(0)+"-"+tmpStrs[1]+" ";
        			}
        			else {
	            		// For node 4 with stem "born" and tag VBN this adds "born@@VBN@@3
	            		// L-prep_in".
	            		coreDepPath = coreDepPath + snter.getTokenizedStemText()[Integer.parseInt(strs2[j])-1]+"@@"+snter.getPOS()[Integer.parseInt(strs2[j])-1]+"@@"+(Integer.parseInt(strs2[j])-1) + " " + depStr.charAt(0)+"-"+tmpStrs[1]+" ";
	                    
						// The node's own position is added to its modifier list, the list held in
						// the expansion map, and sorted numerically, so the expanded form follows
						// sentence order: node 5 with aux at 3 and neg at 4 yields "(has@@VBZ@@2
						// aux) (not@@RB@@3 neg) won@@VBN@@4" and then the edge label.
						String corePos = strs2[j];
						if(ls==null) {
							ls = new Vector<String>();
						}
						ls.add( corePos );
						
						// logical order - the core word should appear in the logic place
						Vector<Integer> ls2 = new Vector<Integer>();
						for(int k=0; k<ls.size(); k++) {
							ls2.add(new Integer(ls.get(k)));
						}
						Collections.sort(ls2);
						ls.clear();
						for(int k=0; k<ls2.size(); k++) {
							ls.add(ls2.get(k).intValue()+"");
						}
						
						for(int k=0, n=ls.size(); k<n; k++) {
							if(ls.get(k).equals(corePos)) {
		                		expandDepPath = expandDepPath + snter.getTokenizedText()[Integer.parseInt(strs2[j])-1]+"@@"+snter.getPOS()[Integer.parseInt(strs2[j])-1]+"@@"+(Integer.parseInt(strs2[j])-1)+ " " + depStr.charAt(0)+"-"+tmpStrs[1]+" ";
							}
							else {
								String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
        						if(tmpdepStr.indexOf(":")>=0) {
        							expandDepPath = expandDepPath+"("+snter.getTokenizedText()[Integer.parseInt(ls.get(k))-1]+"@@"+snter.getPOS()[Integer.parseInt(ls.get(k))-1]+"@@"+(Integer.parseInt(ls.get(k))-1)+" "+tmpdepStr.split(":")[1]+") ";
        						}
							}
    					}
        			}
        		}
           		
        		if(tmpStrs[1].equals("agent")) {
        			expandDepPath = expandDepPath + "by@@IN@@"+suffixForExpandPredIdStart + " ";
        			suffixForExpandPredIdStart++;
        		}
        		
        		// expand prep_ON in dep path
        		if(tmpStrs[1].indexOf("prep_")>=0 || tmpStrs[1].indexOf("prepc_")>=0) {
        			// "prep_in" adds "in@@IN@@90"; "prep_because_of" adds "because of@@IN@@" with
        			// the next id, the underscore parts becoming words and only the last one
        			// tagged.
        			String[] strsTmp = tmpStrs[1].split("_");
        			for(int i=1; i<strsTmp.length; i++) {
        				if(i<strsTmp.length-1)
        					expandDepPath+= strsTmp[i]+" ";
        				else expandDepPath += strsTmp[i];
        			}
        			expandDepPath = expandDepPath + "@@IN"+"@@"+suffixForExpandPredIdStart + " ";
        			suffixForExpandPredIdStart++;
        		}
    		}
		}
		
    	// remove X conj_and Y from the expanded path
    	String[] heStrs = expandDepPath.split(" ");
    	// Splitting on spaces breaks each "(word@@TAG rel)" modifier into a token starting with
    	// "(" and one ending with ")", which is why the tests below look at either end.
    	int[] mark = new int[ heStrs.length ];
    	for(int i=0, n=heStrs.length; i<n; i++) {
    		// "R-conj_and" marks itself and the following modifier tokens up to and including the
    		// next plain token, then scanning resumes after that token.
    		if(heStrs[i].equals("R-conj_and")) {		
    			mark[i] = 1;
    			for(int j=i+1; j<n; j++) {
    				if(!heStrs[j].startsWith("(") && !heStrs[j].endsWith(")")) {
    					mark[j] = 1;
    					i=j;
    					break;
    				}
    				mark[j] = 1;
    			}
    		}
    		else if(heStrs[i].equals("L-conj_and")) {
    			// "L-conj_and" marks itself, the token just before it and any modifier tokens
    			// before that. "R-nsubj X@@NN@@1 L-conj_and Y@@NN@@3 L-prep_in" keeps "R-nsubj
    			// Y@@NN@@3 L-prep_in".
    			mark[i] = 1;
    			if(i-1>=0)
    				mark[i-1] = 1;
    			for(int j=i-2; j>=0; j--) {
    				if(heStrs[j].startsWith("(") || heStrs[j].endsWith(")")) {
    					mark[j] = 1;
    				}
    				else break;
    			}
    		}
    	}
    	
    	// The expanded form is rebuilt from the unmarked tokens only; the core form is left as it
    	// was.
    	expandDepPath="";
    	for(int i=0, n=heStrs.length; i<n; i++) {
    		if(mark[i]!=1)
    			expandDepPath+=heStrs[i]+" ";
    	}
       		
    	coreDepPath = coreDepPath.trim();
    	expandDepPath = expandDepPath.trim();
    	
    	re[0] = coreDepPath;
    	re[1] = expandDepPath;

		return re;
	}	

	/** build the graph, such that each node is indicated by its own index, starting from 1; nodes starting with E are skipped */
	public static MyDijkstra buildDijkstraGraphForDependencyParse(Vector<String> rawDeps)
	{
		// Turns dependency lines into an edge table of [governor, dependent] position strings and
		// hands it to MyDijkstra; a null list gives an empty graph.
		Vector<String> edges = new Vector<String>();

		if(rawDeps==null) {
			rawDeps = new Vector<String>();
		}

		for(int i=0; i<rawDeps.size(); i++)
		{
			String[] strs = rawDeps.get(i).split("\t");
			// Lines without exactly three tab fields are skipped.
			if(strs.length!=3)
				continue;
			
			// ignore E: rel(E,A)
			if( strs[0].startsWith("E" ) || strs[2].startsWith("E" ) )
				continue;
			
			// The pair is joined with "-" and split again below, so positions must not contain
			// "-".
			String tmpStr = strs[0].split(";;")[0] + "-" + strs[2].split(";;")[0];
			edges.add(tmpStr);
		}
		
		String[][] graph = new String[edges.size()][2];
		for(int i=0; i<edges.size(); i++) {
			String[] strs = edges.get(i).split("-");
			graph[i] = strs;
		}

		MyDijkstra djk = new MyDijkstra();
		djk.initializeTree(graph);
		return djk;
	}
	
	public static Vector<Sentencer> convertSntInfosIntoSntVec(Vector<String> sntInfos)
	{
		Vector<Sentencer> snters = new Vector<Sentencer>();
		
        for(int i=0; i<sntInfos.size(); i++) 
        {
        	// Each string reads "text;@;link@@anchor;@;link@@anchor..."; pieces that do not split
        	// into exactly two parts are dropped, which keeps links and anchors parallel.
        	String[] strs = sntInfos.get(i).split(";@;");
        	
        	Vector<String> anchors = new Vector<String>();
        	Vector<String> links = new Vector<String>();
        	if(strs.length>1) {
	        	for(int j=1; j<strs.length; j++) {
	        		String[] strs2 = strs[j].split("@@");
	        		if(strs2.length==2)	{
	        			links.add(strs2[0]);
	        			anchors.add(strs2[1]);
	        		}
	        	}
        	}
        	
        	Sentencer tempSnt = new Sentencer();
        	tempSnt.initialize();
        	tempSnt.setTextVisual(strs[0].trim());
			tempSnt.setAnchorlist(anchors);
			tempSnt.setLinklist(links);
        	// The position is the sentence's index in the input list.
        	tempSnt.setPosition(i);	// set the sentence position
        	snters.add(tempSnt);
        }
        
        return snters;
	}
	
    public static Sentencer concatenateAnchors(Sentencer tempSnt)
    {
    	// The tokenized anchor list is created empty if absent; with no anchors the sentence is
    	// returned with that empty list.
    	if(tempSnt.getTokenizedAnchorlist()==null)
    		tempSnt.setTokenizedAnchorlist( new Vector<String>());
    	
    	if(tempSnt.getAnchorlist()==null)
    		return tempSnt;
    	
    	for(int j=0; j<tempSnt.getAnchorlist().size(); j++)
    	{
    		// Multi-word anchors are replaced in the visual text by their underscore form, "New
    		// York" becoming "New_York", so later space splitting keeps them as one token; each
    		// pass of the loop replaces the first remaining occurrence until none is found.
    		if(tempSnt.getAnchorlist().get(j).indexOf(" ")>=0)
			{
				String oldAnchor = tempSnt.getAnchorlist().get(j);
				String tempStr = tempSnt.getAnchorlist().get(j).replaceAll(" ", "_");
				while(true)
				{
					int pos = tempSnt.getTextVisual().indexOf(oldAnchor);
					if(pos>=0)
					{
						tempSnt.setTextVisual(tempSnt.getTextVisual().substring(0, pos) + tempStr + 
								tempSnt.getTextVisual().substring(pos + oldAnchor.length()) );
					}
					else break;
				}
				// The anchor list entry is replaced in place with its underscore form.
				tempSnt.getAnchorlist().remove(j);
				tempSnt.getAnchorlist().insertElementAt(tempStr, j);
				
				// One entry is appended per anchor in order, so when the tokenized list starts
				// empty its indices line up with the link list that getCorrespondingAnchorUrl
				// reads.
				tempSnt.getTokenizedAnchorlist().add(tempStr);
			}
    		else tempSnt.getTokenizedAnchorlist().add(tempSnt.getAnchorlist().get(j));
    	}	
    	
    	return tempSnt;
    }
    
    /** re-chunk the NPs using the leaf and root NP spans of the parse tree */
	public static String[] fixNPChunkWithLeafNPInfo(String[] oldChunk , Vector<Point> leafNPs, Vector<Point> rootNPs)
	{
		// Point ranges are read as start inclusive, end exclusive. Leaf ranges are first written
		// into oldChunk itself; then all NP tags are cleared and restored only inside root ranges
		// that fit the array; finally an I-NP not preceded by an NP tag becomes B-NP. Chunks
		// [B-NP, I-NP, O, B-NP] with leaf (3,4) and root (0,2) give [B-NP, I-NP, O, O], since no
		// root range covers token 3.
		int chunkLength = oldChunk.length;

		// mark the lowest-level NP structures
		for(int i=0,n=leafNPs.size();i<n;i++)
		{
			Point point = leafNPs.get(i);
			// Leaf ranges get B-NP at their start, unless already I-NP, and I-NP inside; positions
			// past the array are skipped.
			for(int j=point.getSIdx(); j<point.getEIdx();j++)	
			{
				if(j==point.getSIdx())	{
					if(j < oldChunk.length && ! oldChunk[j].equals("I-NP") )
						oldChunk[j] = "B-NP";
				}
				else if(j < oldChunk.length)
				{
					oldChunk[j] = "I-NP";
				}
			}
		}
		
		String[] nowChunk = new String[chunkLength];

		// turn all NP tags to be "O"
		for(int i=0;i<chunkLength;i++)
		{
			// Non-NP tags are copied; every NP tag starts as "O".
			if(!oldChunk[i].endsWith("-NP"))
				nowChunk[i] = oldChunk[i];
			else nowChunk[i] = "O";
		}
			
		for(int i=0,n=rootNPs.size();i<n;i++)
		{
			Point point = rootNPs.get(i);
			// Only root NPs that end within the chunks are restored. Within them,
			// tokens that still carry an NP tag get it back, and the first token becomes B-NP.
			if(oldChunk.length >= point.getEIdx() )
			{
				// Inside a root range only tokens that already had an NP tag get one back, with
				// the range start as B-NP.
				for(int j=point.getSIdx(); j<point.getEIdx();j++)
				{
					if(oldChunk[j].endsWith("-NP"))	    {
						if(j==point.getSIdx())
							nowChunk[j] = "B-NP";
						else 
							nowChunk[j] = oldChunk[j];
					}
				}
			}
		}

		// an NP chunk must begin with B-NP
		for(int i=0;i<chunkLength;i++)
		{
			if(i==0) {
				if(nowChunk[i].endsWith("-NP"))
					nowChunk[i]= "B-NP";
			}
			else {
				// An I-NP left without an NP tag before it, for example after a root range cut a
				// chunk, opens a new chunk.
				if(nowChunk[i].equals("I-NP") && !nowChunk[i-1].endsWith("-NP"))
					nowChunk[i]= "B-NP";
			}
		}
		
		return nowChunk;
	}	
	
  /**
   * Runs only the sample annotation.
   */
  public static void main(String[] args) throws Exception
  {
	  hackTestBaselineNLProcessorAnnotation();
  }	
}
