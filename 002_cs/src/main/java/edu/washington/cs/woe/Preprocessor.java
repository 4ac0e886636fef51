package edu.washington.cs.woe;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.CoreLabel;
import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreeCoreAnnotations;
import edu.stanford.nlp.util.CoreMap;
import edu.washington.cs.kylin.nlpUtil.OpenNLPChunkerWrapper;
import edu.washington.cs.kylin.nlpUtil.StanfordBaselineNLProcessorWrapper;
import edu.washington.cs.kylin.nlpUtil.StanfordParserWrapper;
import edu.washington.cs.woe.prepareCorpus.Pageprocessor;
import edu.washington.cs.kylin.schema.Point;
import edu.washington.cs.kylin.schema.Sentencer;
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

/**
 * 
 * Convert input text to sentencer vector
 * 
 *
 */
public class Preprocessor {

	/**
	 * Penn Treebank tags plus AUX; only key presence is read, and the values are unused.
	 */
	final static HashMap<String, String> pennPOSTags = new HashMap<String,String>(){{
		put("CC","1");
		put("CD","1");
		put("DT","1");
		put("EX","1");
		put("FW","1");
		put("IN","1");
		put("JJ","1");
		put("JJR","1");
		put("JJS","1");
		put("LS","1");
		put("MD","1");
		put("NN","1");
		put("NNS","1");
		put("NNP","1");
		put("NNPS","1");
		put("PDT","1");
		put("POS","1");
		put("PRP","1");
		put("PRP$","1");
		put("RB","1");
		put("RBR","1");
		put("RBS","1");
		put("RP","1");
		put("SYM","1");
		put("TO","1");
		put("UH","1");
		put("VB","1");
		put("VBD","1");
		put("VBG","1");
		put("VBN","1");
		put("VBP","1");
		put("VBZ","1");
		put("WDT","1");
		put("WP","1");
		put("WP$","1");
		put("WRB","1");
		put("AUX","1");
	}};
	/**
	 * True only for an ASCII A-Z first character; null, empty and accented capitals give false.
	 */
	public static boolean ifInitCapital(String text)
  {
		boolean re =false;
		if (text!=null&&text.length()>=1&&text.charAt(0)>='A'&&text.charAt(0)<='Z'){
			re=true;
		}
		return re;
  }
	

	
	/**
	 * use Stanford BaselineNLPProcessor to handle within-sentence parsing information.
	 * @param inText: input raw text
	 * @return a sentencer vector, one element per sentence
	 * @throws FileNotFoundException 
	 */
	public static Vector<Sentencer> annotateInputTextUsingBaselineNLProcessor(String inText, String propertyFileName) 
	 throws FileNotFoundException
	{
	  // The annotator is initialized on every call before annotating; one Sentencer is made per
	  // detected sentence.
	  Vector<Sentencer> re = new Vector<Sentencer>();
	  
	  StanfordBaselineNLProcessorWrapper wrapper = StanfordBaselineNLProcessorWrapper.INSTANCE;
	  StanfordBaselineNLProcessorWrapper.initAnnotator(propertyFileName, false);
	  //call annotation
   StanfordBaselineNLProcessorWrapper wrapper1 = StanfordBaselineNLProcessorWrapper.INSTANCE;
	  Annotation annotation = StanfordBaselineNLProcessorWrapper.annotateText(inText);
	  
	  
	  System.out.println("finished baseline-nlprocessor annotation!");
	  
	  List<CoreMap> sentences = annotation.get(CoreAnnotations.SentencesAnnotation.class);
	  for (CoreMap sentence : sentences) 
	  {
     Sentencer snter = new Sentencer();
     int tokenNum = sentence.get(CoreAnnotations.TokensAnnotation.class).size();
     String[] words = new String[tokenNum];
     String[] poss = new String[tokenNum];
     String[] stemwords=new String[tokenNum];
     
     //fetch tok / pos information
     int i =0;
     for (CoreLabel token: sentence.get(CoreAnnotations.TokensAnnotation.class)) 
     {
       //word 
       String word = token.get(CoreAnnotations.TextAnnotation.class);
       //this is the POS tag of the token
       String pos = token.get(CoreAnnotations.PartOfSpeechAnnotation.class);
       
       words[i]=word;
       poss[i]=pos;
     
       i++;
     }
     
     
     //fill tokenized text and its pos tags
     snter.setTokenizedText(words);
     // Stem text is set to the surface words; no stemming is done here.
     snter.setTokenizedStemText(words);
     snter.setPOS(poss);
     
     
     snter.setTextVisual(StringOperator.concatenateStringArray(words));
                       
     //this is the parse tree of the current sentence
     Tree tree = sentence.get(TreeCoreAnnotations.TreeAnnotation.class);
     
     //fetch typed dependency    
     String parseTree = StanfordParserWrapper.getParseTreeFromTree(tree);
     String depParse = StanfordParserWrapper.getDepFromTree(tree);
     snter.setParseTree(parseTree);
     // One dependency per line of the parse output.
     snter.setDependencyParse(depParse.split("\\n"));
     
     //add to return
     re.add(snter);
	  }   
	  
	  return re;
	}
	
  
  
  /**
   * run the BaselineNLPProcessor annotation on a sample paragraph.
   * @throws FileNotFoundException 
   */
	  private static void hackTestBaselineNLProcessorAnnotation() 
	 throws FileNotFoundException
	{

    //read property file
	  String rootDir2 = "/projects/pardosa/data04/";
    // Falls back to the second root when the first is not a directory.
    if (!(new File(rootDir2).isDirectory()))
    {
      rootDir2 = "Y:/data04/";
    }
	  String propertyFile = rootDir2+"someuser/TRWiki/myJavaWorkSpace/Kylin-S1Backed/classPath/BaselineNLProcessor.properties";
	  
	  //deal with single paragraph text
	  String text = "University of Washington (UW, commonly pronounced UDub) was founded in 1861 and is a public"+" "
	        +"research university in Seattle, Washington, United States. UW is the largest university"+" "
	        +"in the northwestern United States and one of the oldest universities on the west coast."+" "
	        +"The university has three campuses, with its flagship campus in Seattle's University"+" "
	        +"District and much smaller branch campuses in Tacoma and Bothell. Its operating budget"+" "
	        +"for fiscal year 2005 was $3.1 billion.[3] The university is also considered a Public Ivy."+" "
	        +"In 2009, the school placed 16th in the world's top universities, according to the Academic"+" "
	        +"Ranking of World Universities.";

	  annotateInputTextUsingBaselineNLProcessor(text, propertyFile);
	}	
	
	/**
	 * convert input text into sentencer vector
	 * @param inText
	 * @return
	 * @throws Exception 
	 */
	public static Vector<Sentencer> convertInputTextIntoSentencerVec(String cfDir, String inText) throws Exception
	{
		//call prepareCorpus.pageProcessor to process
		
		//set up pageProcessor
	  Pageprocessor pageprocessor = new Pageprocessor();
		
		// Order matters: wiki cleanup, then element 1 of the infobox/body split taken as the body,
		// wiki to HTML, HTML cleanup, sentence splitting with link info, then anchor joining per
		// sentence.
		String wikiStr = Pageprocessor.preProcessWikiDoc(inText);
		String[] infoAndBody=Pageprocessor.getInfoboxAndTextBodyStr(wikiStr);
		/* pipeline: use Bliki to clean sentence first. */
		String htmlStr = Pageprocessor.wiki2HtmlViaBliki(infoAndBody[1]);
		htmlStr = Pageprocessor.cleanBodyHtmlText(htmlStr);
		//do sentence extraction
		HTMLSentencer htmlSnter = new HTMLSentencer(cfDir);
		Vector<String> sntInfos = htmlSnter.grokHTMLWithLinkInfo(htmlStr);
		//convert sentence info into sentencers
		Vector<Sentencer> snters = convertSntInfosIntoSntVec(sntInfos);
		//refine sentencer 
		Vector<Sentencer> re = new Vector<Sentencer>();
		int n = snters.size();
		for (int i=0; i<n; i++)
		{
			re.add(concatenateAnchors(snters.get(i)));
		}
		
		return re;
	}
	
	/**
	 * with a tokenized sentence, force user-input tokenization.
	 * @param snter
	 * @return
	 */
	public static Sentencer forceTokenization(Sentencer snter)
	{
		// Returns null for empty text and leaves the sentence unchanged unless its force flag is
		// set. Otherwise the visual text, split on single spaces, is read as token/TAG words. A
		// suffix counts as a tag only if isValidPOSTag accepts it. Example: "Seattle/NNP grew/VBD"
		// gives {Seattle, grew} and {NNP, VBD}, while "AC/DC" stays whole with tag "". Stem text
		// is not touched.
		if (snter==null || snter.getTextVisual()==null || snter.getTextVisual().equals(""))
		{
			return null;
		}
		else if (!snter.getForceTokenAndPOS())
		{//do not apply tokenization
			return snter;
		}
		else
		{
			boolean gotValidPOS=false;
			String[] strs = snter.getTextVisual().split(" ");
			String[] inputPOS= new String[strs.length];
			int n= strs.length;
			for (int i=0; i<n; i++)
			{
				String[] strs2 = Preprocessor.getTokenAndPOSFromString(strs[i],true);
				strs[i]=strs2[0];
				inputPOS[i] = strs2[1];
				if (strs2[1]!=null && !strs2[1].equals("") && !gotValidPOS)
				{//double check if any word has a valid POS tag...
					gotValidPOS=true;
				}
			}
			snter.setTokenizedText(strs);
			snter.setPOS(inputPOS);
			return snter;
		}
	}
	
	/**
	 * get NP chunk based on token/POS information
	 * @param snter: a sentencer that token and POS information has been available
	 * @return a sentencer with NPChunk information filled in
	 */
	public static Sentencer chunkSentencer(Sentencer snter)
	{
		// Returns null for empty text. The chunker runs only when no chunks are set. Chunks are
		// then always refined and reconciled with the parse tree's leaf and root NPs, in that
		// order, since the fix reads the refined tags.
		if (snter==null || snter.getTextVisual()==null || snter.getTextVisual().equals(""))
		{
			return null;
		}
		else
		{
			
			if (snter.getNPChunks()==null)
			{ 
			  OpenNLPChunkerWrapper wrapper = OpenNLPChunkerWrapper.INSTANCE;
	      boolean hasModel = OpenNLPChunkerWrapper.hasLoadedModel();
		    if (!hasModel)
		    {
		      System.err.println("hasn't loaded OpenNLPChunkerWrapper... quit!");
		      // The whole JVM stops here, with exit status 0.
		      System.exit(0);
		    }
		    else
		    {
		      String[] npchunks = OpenNLPChunkerWrapper.INSTANCE.findChunks(snter.getTokenizedText(), snter.getPOS(),true);
		      snter.setNPChunks(npchunks);
		    }
			}
	    
	    //refine npchunks
	    String[] npchunks = refineNPChunks(snter.getTokenizedText(), snter.getPOS(),snter.getNPChunks());
	    snter.setNPChunks(npchunks);
	    
	    //construct leaf, root, all NPs
	    StanfordParserWrapper wrapper = StanfordParserWrapper.INSTANCE;
      Vector<Point> allNPs=StanfordParserWrapper.findAllNPFromParsetree(snter.getParseTree());
      StanfordParserWrapper wrapper1 = StanfordParserWrapper.INSTANCE;
      Vector<Point> leafNPs=StanfordParserWrapper.findLeafNPFromParsetree(allNPs);
      StanfordParserWrapper wrapper2 = StanfordParserWrapper.INSTANCE;
      Vector<Point> rootNPs=StanfordParserWrapper.findRootNPFromParsetree(allNPs);   
      
      npchunks=fixNPChunkWithLeafNPInfo(snter.getNPChunks(),leafNPs,rootNPs);   

      //update snter
      snter.setNPChunks(npchunks);
			
			return snter;
		}
	}
	
	/**
	 * separate the input string into a two-string array (token, pos).
	 * @param inputStr
	 * @param validatePOS: if true, will check if a string segment has a valid POS tag
	 * @return two strings 
	 */
	public static String[] getTokenAndPOSFromString(String inputStr, boolean validatePOS)
	{
		//"token/POS" -> {"token","POS"}
		String[] re = new String[2];
		// The last slash splits, so a token may contain slashes: "1/2/CD" gives {"1/2","CD"}. No
		// slash, or a leading or trailing slash, keeps the whole string with tag "".
		int pos = inputStr.lastIndexOf("/");
		if (pos<=0||pos>=inputStr.length()-1)
		{
			re[0]=inputStr;
			re[1]="";
		}
		else{
			if (validatePOS)
			{
				if (isValidPOSTag(inputStr.substring(pos+1)))
				{
					re[0]=inputStr.substring(0,pos);
					re[1]=inputStr.substring(pos+1);
				}
				else
				{//does not have a valid POS tag
					re[0]=inputStr;
					re[1]="";
				}
			}
			else
			{//do not check if a string segment has a valid POS tag
				re[0]=inputStr.substring(0,pos);
				re[1]=inputStr.substring(pos+1);
			}
		}
		return re;
	}
	
	/**
	 * check if the input string is a valid POS tag. Unknown tags are accepted unless they start with a capital letter.
	 * @param tag
	 * @return
	 */
	public static boolean isValidPOSTag(String tag)
	{
		// Tags outside the map count as valid unless they start with A-Z: "xyz" passes, "DC"
		// fails, and an empty tag passes.
		boolean re = false;
		if (pennPOSTags.get(tag)==null)
		{//not a Penn Treebank tag
			if (ifInitCapital(tag))
			{//a capitalized segment is not taken as a POS tag
				re=false;
			}
			else
			{
				re=true;
			}
		}
		else
			re=true;
		return re;
	}
	
	/**
	 * separate the input string into a two-string-vector array (token[], pos[]).
	 * @param inputStr
	 * @return two strings 
	 */
	public static Vector<String[]> getTokenAndPOSArrayFromString(String inputStr)
	{
		//"token1/POS1 token2/POS2..." -> {{"token1","token2","token3...},{"POS1","POS2","POS3"...}}
		
		Vector<String[]> re = new Vector<String[]>();
		// No tag validation here, so "AC/DC" splits into "AC" and "DC". Element 0 holds the tokens
		// and element 1 the tags, both as long as the space-split input. Repeated spaces give
		// empty tokens.
		String[] strs = inputStr.split(" ");
		String[] tokens = new String[strs.length];
		String[] poss = new String[strs.length];
		int n=strs.length;
		for (int i=0; i<n; i++)
		{
			String[] strs2 = getTokenAndPOSFromString(strs[i],false);
			tokens[i] = strs2[0];
			poss[i] = strs2[1];
		}
		re.add(tokens);
		re.add(poss);
		
		return re;
	}
	

	/**
	 * refine the chunks: drop lone adjective chunks, and join "of", possessive and adjacent chunks into the previous NP
	 * @param words
	 * @param tags
	 * @param chunktags
	 */
	public static String[] refineNPChunks(String[] words, String[] tags,String[] chunktags)
  {
	  // Changes words and chunktags in place and returns the same chunktags array. Only B-NP
	  // positions are examined. Example: "University of Washington" with chunks B-NP O B-NP
	  // becomes B-NP I-NP I-NP.
	  int numPositions = words.length;
	  int j =0;
	  for (int i=0; i< numPositions; i++){
	   
	    // Any six-character word starting with "&q", such as "&quot;", becomes a plain quote.
	    if (words[i].length()==6&&words[i].charAt(0)=='&'&&words[i].charAt(1)=='q')
	    {//escaped quote back to a plain quote
	      words[i]="\"";
	    }
	      
	    if (chunktags[i].equals("B-NP")){
	      
	      //take care "B-NP" at the last positions, possibly an adjective. Change to O.
	      if (i==numPositions-1){
	        if (tags[i].startsWith("JJ"))
	          { //only adjective, change into O tag
	            chunktags[i]="O";
	        }
        } else if (!chunktags[i+1].equals("I-NP")&&tags[i].startsWith("JJ"))
        {
            
	            if (chunktags[i].equals("B-NP"))
	            { //only adjective, change into O tag
	              chunktags[i]="O";
	            }
	      }
	      
	      //forward search: join "of", "'s" or a non-noun previous chunk with this chunk
        if (i>1)
        {
          // Joining needs i>1 because it reads position i-2. A B-NP turned to O above can still be
          // rejoined as I-NP here.
          if (words[i-1].length()==2 && words[i-1].toLowerCase().equals("of"))
          {//set PP to NP token "of"
         	 if (chunktags[i-2].endsWith("NP"))
          		{
          	  chunktags[i-1]="I-NP";
          	  chunktags[i]="I-NP";
          		}  
          }
          else if (tags[i-1].equals("POS"))
          {//"'s" chunk with previous chunk
          	if (chunktags[i-2].endsWith("NP"))
            {
          		chunktags[i-1]="I-NP";
          	  chunktags[i]="I-NP";
            }
          }
          else
          {
          	// Joins when the previous token is in an NP chunk with a tag that is not noun, PRP, wh
          	// or CC, and the current tag is not PRP or wh. Both tags must be non-empty.
          	if (chunktags[i-1].endsWith("NP")&&tags[i-1].length()>0&&tags[i].length()>0&&tags[i-1].charAt(0)!='N'
          			&&!tags[i-1].equals("PRP")&&tags[i-1].charAt(0)!='W'
          			&&!tags[i-1].equals("CC")
          			&&!tags[i].equals("PRP")
          			&&tags[i].charAt(0)!='W')
          	{//combine this chunk with the previous chunk
          		chunktags[i]="I-NP";
          	}
          }
        }
	    }

	  }//for each seg in the line
    
    return chunktags;
  }
  
	
	 /**
   * get ambiguous attachments
   * @param rawDeps
   */
	public static Vector<int[]> identifyAmbiguousPrepAttachments(Vector<String> rawDeps)
  {
	  // Each raw dependency is read as "gov;;word<TAB>govPOS:rel:agtPOS<TAB>agt;;word" with
	  // 1-based positions. The first pass keeps, per governor, its closest rightward prepositional
	  // dependent. Only governors that are not nouns, or nouns governing an of/about preposition,
	  // take part. Governors that also have any relation containing "obj" are forgotten. The
	  // second pass returns every rightward prepositional pair not kept. Example: verb 3 with
	  // prep_in to 5 and prep_on to 8 keeps 3-5 and returns {3,8}. If 3 also has a dobj, both
	  // {3,5} and {3,8} come back. A noun governor with prep_in is always returned.
	  Vector<int[]> invalidPair = new Vector<int[]>();
	  HashMap<Integer,Integer> validPair = new HashMap<Integer,Integer>();
	  Vector<String> invalidGovs= new Vector<String>();
	  if (rawDeps==null)
    {
      System.err.println("null rawDeps!");
      return invalidPair;
    }
	  int n = rawDeps.size();
	  for (int i=0; i<n; i++)
	  {
      String[] strs = rawDeps.get(i).split("\t");
      String govPosition = strs[0].split(";;")[0];
      String agtPosition = strs[2].split(";;")[0];
      String[] strs2= strs[1].split(":");
      String govPOS=strs2[0];
	    if (!govPOS.startsWith("N")||strs2[1].indexOf("prep_of")>=0||strs2[1].indexOf("prep_about")>=0||strs2[1].indexOf("prepc_of")>=0||strs2[1].indexOf("prepc_about")>=0)
	    {//for "prep_" relationship type for noun phrases, these do not have ambiguity problem
	      if (strs2[1].indexOf("obj")>=0)
	      {
	        if (invalidGovs.indexOf(govPosition)<0)
	        {
	          invalidGovs.add(govPosition);
	        }
	      }
	      
		    if (strs2[1].indexOf("prep")>=0||strs2[1].indexOf("prepc")>=0)
		    {
		      if (Integer.parseInt(agtPosition)>=Integer.parseInt(govPosition))
          {
		        Integer idx = validPair.get(new Integer(govPosition));
            if (idx==null)
            {
              idx = new Integer(agtPosition);
              validPair.put(new Integer(govPosition), idx);
            }
            else if (Math.abs(Integer.parseInt(govPosition)-Integer.parseInt(agtPosition))<Math.abs(Integer.parseInt(govPosition)-idx.intValue()))
            {//update prep attachment: if multiple p attached, choose the closer one
              validPair.put(new Integer(govPosition), new Integer(agtPosition));
            }
          }
		    }
	    }
	  }

	  //remove the tuple here
	  int n1 =invalidGovs.size();
	  for (int i=0; i<n1; i++)
	  {
	    validPair.remove(new Integer(invalidGovs.get(i)));
	  }
	  int n2= rawDeps.size();
	  for (int i=0; i<n2; i++)
	  {
	    String[] strs = rawDeps.get(i).split("\t");
      String govPosition = strs[0].split(";;")[0];
      String agtPosition = strs[2].split(";;")[0];
      String[] strs2= strs[1].split(":");
      if (strs2[1].indexOf("prep")>=0||strs2[1].indexOf("prepc")>=0)
      {
        if (Integer.parseInt(agtPosition)>=Integer.parseInt(govPosition))
        {
          Integer idx = validPair.get(new Integer(govPosition));
          if (idx==null)
          {
            int[] tmpInt = new int[2];
            tmpInt[0]= Integer.parseInt(govPosition);
            tmpInt[1]= Integer.parseInt(agtPosition);    
            invalidPair.add(tmpInt);
          }
          else if (idx.intValue()!=Integer.parseInt(agtPosition))
          {
            int[] tmpInt = new int[2];
            tmpInt[0]= Integer.parseInt(govPosition);
            tmpInt[1]= Integer.parseInt(agtPosition);    
            invalidPair.add(tmpInt);
          }
        }
      }
	  }
	  return invalidPair;
  }
	
	
	/**
	 * check clause boundary pass on any pair nodes between two paths
	 * @param cbs - the result of StanfordParserWrapper.findClauseBoundaries(snter.getParseTree())
	 * @param idxs1 - start nodes 
	 * @param idxs2 - end nodes
	 * @return true if satisfies; else if not...
	 */
	public static boolean satisfyClauseBoundaryConstraint(Vector<Point> cbs, int[] idxs1, int[] idxs2)
	{
		// True only if every start/end pair passes; an empty array on either side gives true.
		boolean re=true;
		int n= idxs1.length;
		for (int i=0; i<n; i++)
		{
			int m= idxs2.length;
			for (int j=0; j<m; j++)
			{
				re=satisfyClauseBoundaryConstraint(cbs,idxs1[i],idxs2[j]);
				if (re==false)
					break;
			}
			if (re==false)
				return re;
		}
		
		return re;
		
	}
	
	
	/*
 * check clause boundary constraint on a pair of nodes.
 */
	public static boolean satisfyClauseBoundaryConstraint(Vector<Point> cbs, int idx1, int idx2)
	{
		// Equal codes pass. Otherwise the codes pass only when one has exactly one more
		// dot-separated part and they agree on all shared parts. Example: "1.2" with "1.2.3"
		// passes, while "1.2" with "1.3.4" and "1" with "1.2.3" fail.
		boolean re=false;
		StanfordParserWrapper wrapper = StanfordParserWrapper.INSTANCE;
		String cbsCode1=StanfordParserWrapper.getClauseBoundaryCode(cbs, idx1);
	  StanfordParserWrapper wrapper1 = StanfordParserWrapper.INSTANCE;
		String cbsCode2=StanfordParserWrapper.getClauseBoundaryCode(cbs, idx2);
		if (cbsCode1.equals(cbsCode2))
			re=true;
		else
		{
			String[] strs1=cbsCode1.split("\\.");
			String[] strs2=cbsCode2.split("\\.");
			//if one clause directly contains the other, the constraint is still satisfied
			int diff= strs1.length-strs2.length;
			if (diff==1||diff==-1)
			{
				re=true;
				for (int i=0; i<strs1.length&&i<strs2.length; i++)
				{
					if (!strs1[i].equals(strs2[i]))
					{
						re=false;
						break;
					}
				}
			}
		}
		return re;
	}
	
	/**
	 * 
	 * @param snter: the sentence has tokenized, pos tagged, dependency parsed, np chunked.
	 * @param applyClauseBoundary
	 * @param checkPrepAttachment
	 * @return
	 */
	public static Vector<Triple> getCandidateTriples(Sentencer snter, boolean applyClauseBoundary, boolean checkPrepAttachment)
	{
		
		Vector<Triple> re= new Vector<Triple>();
		if (snter==null || snter.getParseTree()==null)
			return re;
		
		//find clause boundary
		Vector<Point> cbs=new Vector<Point>();
		if (applyClauseBoundary)
		{
		  StanfordParserWrapper wrapper = StanfordParserWrapper.INSTANCE;
			cbs=StanfordParserWrapper.findClauseBoundaries(snter.getParseTree());
		}
		//check clause boundary
		//for each NP pair, check if they pass the clause boundary constraint
		Vector<int[]> npSpans=OpenNLPChunkerWrapper.getNPChunkSpans(snter.getNPChunks());
		if (npSpans==null||npSpans.size()==0)
			return re;
		Vector<int[]> validNPPairs=new Vector<int[]>();
		// Pairs take i<j, so arg1 starts as the earlier chunk; reversal may swap them later. Only
		// the first token of the earlier NP and the last token of the later NP are checked against
		// clause boundaries.
		for (int i=0; i<npSpans.size()-1; i++)
		{
			for (int j=i+1; j<npSpans.size(); j++)
			{
				boolean valid=true;
				if (applyClauseBoundary)
					valid=satisfyClauseBoundaryConstraint(cbs,(npSpans.get(i))[0],(npSpans.get(j))[1]);
				if (valid)
				{
					int[] tmpI = new int[2];
					tmpI[0]=i;
					tmpI[1]=j;
					validNPPairs.add(tmpI);
				}
			}
		}
		
		//refine dependency parse
	  Vector<String> rawDeps = StanfordParserWrapper.convertRawStanfordDepParse(snter.getTokenizedText(), snter.getTokenizedStemText(), snter.getPOS(), snter.getDependencyParse());
		//mark prep attachment ambiguity here
	  Vector<int[]> invalidPrepAttachments = new Vector<int[]>();
			if (checkPrepAttachment){
				invalidPrepAttachments= identifyAmbiguousPrepAttachments(rawDeps);
			}

			//build dijkstra for path finding
			MyDijkstra djk = buildDijkstraGraphForDependencyParse(rawDeps);
			for (int i=0; i<validNPPairs.size(); i++)
			{
				//get NPs' span
				int[] np1Span=npSpans.get((validNPPairs.get(i))[0]);
				int[] np2Span=npSpans.get(((validNPPairs.get(i))[1]));
				
				//get NPs' string
				String np1Str="";
				for (int j=np1Span[0]; j<=np1Span[1]; j++)
				{
					np1Str+=snter.getTokenizedText()[j]+" ";
				}
				np1Str=np1Str.trim();
				String np2Str="";
				for (int j=np2Span[0]; j<=np2Span[1]; j++)
				{
					np2Str+=snter.getTokenizedText()[j]+" ";
				}
				np2Str=np2Str.trim();
				//get tail from next NP
				String[] tUris= new String[np2Span[1]-np2Span[0]+1];
				for (int j=np2Span[0]; j<=np2Span[1]; j++)
				{
					// NP spans are 0-based here while graph nodes are 1-based, hence j+1.
					tUris[j-np2Span[0]]=(j+1)+"";
				}
				String[] sUris= new String[np1Span[1]-np1Span[0]+1];
				for (int j=np1Span[0]; j<=np1Span[1]; j++)
				{
					sUris[j-np1Span[0]]=(j+1)+"";
				}
				Vector<Vector<String>> minPaths=djk.findPathBetweenClusters(sUris,tUris);
				//discard paths that have only 1 nodes
				Vector<String> minPath= new Vector<String>();
				// The first path of two or more nodes with nouns at both ends wins. If none has
				// nouns at both ends, the last path of two or more nodes examined is used.
				for (int j=0; j<minPaths.size(); j++)
				{
					if (minPaths.get(j).size()>=2)
					{
						minPath=minPaths.get(j);	
						//make sure that start and end are Nouns
						int pos1=Integer.parseInt(minPath.get(0));
						int pos2=Integer.parseInt(minPath.get(minPath.size()-1));
						if (snter.getPOS()[pos1-1].startsWith("N")&&snter.getPOS()[pos2-1].startsWith("N"))
						{
							break;
						}
					}
				}
				//get the most likely shortest path
				if (minPath.size()>0)
				{
					//get the path string, and LLDep
					String tmpStr=np1Span[0]+1+"-"+(np1Span[1]+1)+";@;";
					String pathNodes="";
					for (int j=0; j<minPath.size(); j++)
					{
						if (j<minPath.size()-1)
							pathNodes+=minPath.get(j)+"\t";
						else
							pathNodes+=minPath.get(j);
					}
					tmpStr=tmpStr+pathNodes+";@;"+(np2Span[0]+1)+"-"+(np2Span[1]+1);
					//get string dep path
					String[] pathStr=getDepPathString(snter, rawDeps,tmpStr);
						
					// A null core path means the record was malformed or two consecutive path
					// nodes share no dependency; that NP pair yields no triple.
					if (pathStr[0]==null){
						continue;
					}
					
					//build triples
					Triple tmpTriple= new Triple();
					String[] strs = tmpStr.split(";@;");
					//Source span as arg1
					String[] strs2=strs[0].split("-");
					tmpStr="";
					int pos1=Integer.parseInt(strs2[0]);
					int pos2=Integer.parseInt(strs2[1]);
					//note that index are indexed from 0. However, minPath index from 1
					int[] arg1Idxs = new int[pos2-pos1+1];
					for (int j=pos1; j<=pos2; j++)
					{
						tmpStr+=snter.getTokenizedText()[j-1]+" ";
						arg1Idxs[j-pos1] = j-1;
					}
					tmpTriple.setArg1(tmpStr.trim());
					tmpTriple.setArg1Idxs(arg1Idxs);
					//Tail span as arg2
					strs2=strs[2].split("-");
					tmpStr="";
					pos1=Integer.parseInt(strs2[0]);
					pos2=Integer.parseInt(strs2[1]);
					//note that index are indexed from 0. However, minPath index from 1
					int[] arg2Idxs = new int[pos2-pos1+1];
					for (int j=pos1; j<=pos2; j++)
					{
						tmpStr+=snter.getTokenizedText()[j-1]+" ";
						arg2Idxs[j-pos1]=j-1;
					}
					tmpTriple.setArg2(tmpStr.trim());
					tmpTriple.setArg2Idxs(arg2Idxs);
					//core nodes as relation
					strs2=strs[1].split("\t");
					//note that index are indexed from 0. However, minPath index from 1
					int[] predIdxs = new int[strs2.length-2];
					// The first and last path nodes lie in the arguments, so only inner nodes form
					// the predicate, converted to 0-based. Example: "3\t5\t7" gives {4}; a
					// two-node path gives an empty array.
					for (int j=1; j<strs2.length-1; j++)
					{
						predIdxs[j-1]=Integer.parseInt(strs2[j])-1;
					}
					tmpTriple.setPredIdxs(predIdxs);
					tmpTriple.setPred(pathStr[0]);
					tmpTriple.setExpandPred(pathStr[1]);
					tmpTriple.setNoPrepAttachAmbiguity(true);
					tmpTriple.setSourceSnt(snter.getTextVisual());
				
					//make sure triple is like (arg1, rel, arg2) here, not (rel,arg1,arg2)
					int subjAlike=startOrEndWithSubjLikeDependency(pathStr[0]);
					// Reversal happens only when the subject-like relation is at the tail alone
					// (-1); 0, 1 and 2 keep the order.
					if (subjAlike==-1)
					{//means that the subject is at the tail of the dependency path
						tmpTriple.reverseTriple();
					}
					
					//generalize the capitalized NPs in the dependency path
					String nowDepStr=Preprocessor.generalizeCapNPInDepPath(tmpTriple.getPred());
					Vector<String> generalizedPaths=generalizeDepPath(nowDepStr);
					tmpTriple.setGeneralizedPreds(generalizedPaths);
					
					//record source snt, pos tags, and attachment info
					tmpTriple.setSourceSnt(StringOperator.concatenateStringArray(snter.getTokenizedText()));
					tmpTriple.setSourceSntPOS(snter.getPOS());
					
					if (checkPrepAttachment){
						for (int j=0; j<minPath.size()-1; j++)
						{
							pos1=Integer.parseInt(minPath.get(j));
							pos2=Integer.parseInt(minPath.get(j+1));
							boolean found=false;
							for (int k=0; k<invalidPrepAttachments.size(); k++)
							{
								int[] tmpInt=invalidPrepAttachments.get(k);
								// An ambiguous pair matches in either direction along the path.
								if (pos1==tmpInt[0]&&pos2==tmpInt[1]||pos1==tmpInt[1]&&pos2==tmpInt[0])
								{
									found=true;
									break;
								}
							}
							if (found)
							{
								tmpTriple.setNoPrepAttachAmbiguity(false);
							
								break;
							}
						}
					}
					
					// With checkPrepAttachment false the flag stays true, so every path found
					// yields a triple.
					if (tmpTriple.getNoPrepAttachAmbiguity())
						re.add(tmpTriple);
				}
			}
			return re;
	}
	
	
	/**
	 * Positions in and out are 1-based. Returns {0,0} unless the first token is B-NP or I-NP and
	 * every later one is I-NP. Otherwise the start moves back to the chunk's B-NP and the end
	 * moves forward over I-NP tokens. Example: chunks B-NP I-NP I-NP O with span {2,2} give {1,3}.
	 * An I-NP start with no B-NP before it leaves the start at 0.
	 */
	public static int[] getNPChunkSpanForGivenSpan(Sentencer snt, int[] currentSpan)
	{
		//decide if the entire span is a span in NP chunks
		//if yes, get the max NP chunk span, and extend; the extended NP span will be from 1 to NE.
		int[] re = new int[2];
		String[] chunks=snt.getNPChunks();
		for (int i=currentSpan[0]; i<=currentSpan[1]; i++)
		{
			if (i==currentSpan[0])
			{
				if (!chunks[i-1].equals("B-NP")&&!chunks[i-1].equals("I-NP"))
				{
					return re;
				}
			}
			else 
			{
				if (!chunks[i-1].equals("I-NP"))
				{
					return re;
				}
			}
		}
		
		if (chunks[currentSpan[0]-1].equals("B-NP"))
		{//since start position is the first token in its chunk...
			re[0]=currentSpan[0];
		}
		else
		{
			for (int i= currentSpan[0]-1; i>0; i--)
			{
				if (chunks[i-1].equals("B-NP"))
				{
					re[0]=i;
					break;
				}
			}
		}
		re[1]=chunks.length;
		for (int i=currentSpan[1]+1; i<=chunks.length; i++)
		{
			if (!chunks[i-1].equals("I-NP"))
			{
				re[1]=i-1;
				break;
			}
		}
		
		return re;
	}
	/**
	 * 
	 * @param snter: the sentence has tokenized, pos tagged, dependency parsed, np chunked, has central subjects filled already.
	 * @param applyClauseBoundary
	 * @param checkPrepAttachment
	 * @return
	 */
	public static Vector<Triple> getCandidateTriplesForMatchedAttributes(Sentencer snter, boolean applyClauseBoundary, boolean checkPrepAttachment)
	{
		
		// Central subjects are read as "start-end-TAG" with 1-based positions. Attribute names,
		// values and match methods are index-aligned lists. At most one triple is made per
		// attribute whose value is found in the tokens.
		Vector<Triple> re= new Vector<Triple>();
		// Returns null, not an empty vector, when there is no parse tree or no central subject. It
		// returns an empty vector when every subject is filtered out.
		if (snter==null || snter.getParseTree()==null || snter.getCentralSubjs()==null||snter.getCentralSubjs().size()==0)
			return null;
		String sourceSnt=StringOperator.concatenateStringArray(snter.getTokenizedText());
		//find clause boundary
		Vector<Point> cbs=new Vector<Point>();
		if (applyClauseBoundary)
		{
		  StanfordParserWrapper wrapper = StanfordParserWrapper.INSTANCE;
			cbs=StanfordParserWrapper.findClauseBoundaries(snter.getParseTree());
		}
		
		//prepare for subject spans
		Vector<int[]> centralSubjSpans=new Vector<int[]>();
		Vector<String> centralSubjStrs=new Vector<String>();
		int n=snter.getCentralSubjs().size();
		for (int i=0; i<n; i++)
		{
			String[] strs = ((String)snter.getCentralSubjs().get(i)).split("-");
			int[] pos = new int[2];
			pos[0]=Integer.parseInt(strs[0]);
			pos[1]=Integer.parseInt(strs[1]);
			//make sure the subject span do not contain PRP$ or it (as an only word)
			if ((strs[2].equals("PRP$"))||
					(strs[2].equals("PRP")&&pos[0]==pos[1]&&snter.getTokenizedText()[pos[0]-1].equalsIgnoreCase("it")))
				continue;
			centralSubjSpans.add(pos);
			centralSubjStrs.add(snter.getCentralSubjs().get(i));
		}
		if (centralSubjSpans.size()==0){
			return re;
		}
		Vector<String> rawDeps = StanfordParserWrapper.convertRawStanfordDepParse(snter.getTokenizedText(), snter.getTokenizedStemText(), snter.getPOS(), snter.getDependencyParse());
		//build dijkstra for dependency path
		MyDijkstra djk=buildDijkstraGraphForDependencyParse(rawDeps);
		
		//go through each attribute in infobox, get its NP, paths and infos.
		n=snter.getAttriNames().size();
		for (int i=0; i<n; i++)
		{
			String[] matchedWords=((String)(snter.getAttriValues().get(i))).split(" ");
			
			int[] matchedValueSpan=StringOperator.findSubstringSpan((String[])snter.getTokenizedText(), (int[])centralSubjSpans.get(0), matchedWords);
			// The substring span is shifted to 1-based; a start of 0 or less after the shift means
			// no match.
			matchedValueSpan[0]+=1;
			matchedValueSpan[1]+=1;
			
			if (matchedValueSpan[0]<=0)//this attribute does not have a match value 
				continue;
			
			//extend matched value span
			int[] extendedMatchedValueSpan=getNPChunkSpanForGivenSpan(snter, matchedValueSpan);
			
			//check if there are paths...
			Vector<String> paths = new Vector<String>();
			int m=centralSubjSpans.size();
			for (int j=0; j<m; j++)
			{
				int[] subjSpan=centralSubjSpans.get(j);
				//check if satisfies clause boundary...
				boolean valid=true;
				if (applyClauseBoundary)
					valid=satisfyClauseBoundaryConstraint(cbs,new int[]{subjSpan[0]-1,subjSpan[1]-1},
							new int[]{matchedValueSpan[0]-1,matchedValueSpan[1]-1});
				if (!valid)
					continue;
				
				//get NPs' string
				String np1Str="";
				for (int k=subjSpan[0]; k<=subjSpan[1]; k++)
				{
					np1Str+=snter.getTokenizedText()[k-1]+" ";
				}
				np1Str=np1Str.trim();
				String np2Str="";
				for (int k=matchedValueSpan[0]; k<=matchedValueSpan[1]; k++)
				{
					np2Str+=snter.getTokenizedText()[k-1]+" ";
				}
				np2Str=np2Str.trim();
				//get span to find dependency path
				String[] tUris= new String[matchedValueSpan[1]-matchedValueSpan[0]+1];
				for (int k=matchedValueSpan[0]; k<=matchedValueSpan[1]; k++)
				{
					// Central subject spans and matched value spans are already 1-based, so no +1
					// here, unlike getCandidateTriples.
					tUris[k-matchedValueSpan[0]]=(k)+"";
				}
				String[] sUris= new String[subjSpan[1]-subjSpan[0]+1];
				for (int k=subjSpan[0]; k<=subjSpan[1]; k++)
				{
					sUris[k-subjSpan[0]]=(k)+"";
				}
				Vector<Vector<String>> minPaths=djk.findPathBetweenClusters(sUris,tUris);
				//discard paths that have only 1 nodes
				Vector<String> minPath= new Vector<String>();
				int l=minPaths.size();
				for (int k=0; k<l; k++)
				{
					if (minPaths.get(k).size()>=2)
					{
						minPath=minPaths.get(k);	
						//make sure that start and end are Nouns
						int pos1=Integer.parseInt(minPath.get(0));
						int pos2=Integer.parseInt(minPath.get(minPath.size()-1));
						if (snter.getPOS()[pos1-1].startsWith("N")&&snter.getPOS()[pos2-1].startsWith("N"))
						{
							break;
						}
					}
				}
				//get the most likely shortest path
				if (minPath.size()>0)
				{
					// The raw central subject string keeps its tag, which becomes strs2[2] and the
					// subject match type below.
					String tmpStr=centralSubjStrs.get(j)+";@;";
					String pathNodes="";
					for (int k=0; k<minPath.size(); k++)
					{
						if (k<minPath.size()-1)
							pathNodes+=minPath.get(k)+"\t";
						else 
							pathNodes+=minPath.get(k);
					}
					tmpStr=tmpStr+pathNodes+";@;"+matchedValueSpan[0]+"-"+matchedValueSpan[1];
					paths.add(tmpStr);
				}
			}
			
			//pick the shortest path, skipping "it"-like subjects
			String bestPath=pickBestDepPath(snter.getTokenizedText(), paths);
			if (bestPath==null||bestPath.equals(""))
			{
				continue;
			}
			
			//get the path string, and LLDep
			String[] pathStr=getDepPathString(snter,rawDeps,bestPath);
			if (pathStr==null||pathStr[0]==null)
				continue;
			
			//build triples
			Triple tmpTriple = new Triple();
			String[] strs = bestPath.split(";@;");
			
			//Source span as arg1
			String[] strs2=strs[0].split("-");
			//record possessive attributes
			tmpTriple.setSubjMatchType(strs2[2]);
			
			String tmpStr="";
			int pos1=Integer.parseInt(strs2[0]);
			int pos2=Integer.parseInt(strs2[1]);
			//note that index are indexed from 0. However, minPath index from 1
			int[] arg1Idxs = new int[pos2-pos1+1];
			for (int j=pos1; j<=pos2; j++)
			{
				tmpStr+=snter.getTokenizedText()[j-1]+" ";
				arg1Idxs[j-pos1] = j-1;
			}
			tmpTriple.setArg1(tmpStr.trim());
			tmpTriple.setArg1Idxs(arg1Idxs);
			
			//re-write the arg1Idx by expanding it...
			int[] subjSpan=new int[2];
			subjSpan[0]=pos1;
			subjSpan[1]=pos2;
			int[] extendedSubjSpan=getNPChunkSpanForGivenSpan(snter, subjSpan);
			// When the subject span is not wholly inside an NP chunk the extension is {0,0},
			// stored here as {-1,-1}.
			tmpTriple.setExtendArg1Idxs(new int[]{extendedSubjSpan[0]-1,extendedSubjSpan[1]-1});
			
			//Tail span as arg2
			strs2=strs[2].split("-");
			tmpStr="";
			pos1=Integer.parseInt(strs2[0]);
			pos2=Integer.parseInt(strs2[1]);
			//note that index are indexed from 0. However, minPath index from 1
			int[] arg2Idxs = new int[pos2-pos1+1];
			for (int j=pos1; j<=pos2; j++)
			{
				tmpStr+=snter.getTokenizedText()[j-1]+" ";
				arg2Idxs[j-pos1]=j-1;
			}
			tmpTriple.setArg2(tmpStr);
			tmpTriple.setArg2Idxs(arg2Idxs);
			// Same shift as for arg1: a failed extension is stored as {-1,-1}.
			tmpTriple.setExtendArg2Idxs(new int[]{extendedMatchedValueSpan[0]-1, extendedMatchedValueSpan[1]-1});
			
			//core nodes as relation
			strs2=strs[1].split("\t");
			//note that index are indexed from 0. However, minPath index from 1
			int[] predIdxs = new int[strs2.length-2];
			// Same rule as in getCandidateTriples: the inner path nodes, 0-based.
			for (int j=1; j<strs2.length-1; j++)
			{
				predIdxs[j-1]=Integer.parseInt(strs2[j])-1;
			}
			tmpTriple.setPredIdxs(predIdxs);
			
			//assign attribute info
			tmpTriple.setCanonicalArg1Name(snter.getTitle());
			// This replaces the token text set as arg2 above; the anchor lookup below matches on
			// this attribute value.
			tmpTriple.setArg2(((String)snter.getAttriValues().get(i)));
			tmpTriple.setPred(pathStr[0]);
			tmpTriple.setExpandPred(pathStr[1]);
			tmpTriple.setCanonicalPredName(((String)snter.getAttriNames().get(i)));
			tmpTriple.setMatchingType((String)snter.getAttriMatchMethods().get(i));
			
			//assign attachment ambiguity
			tmpTriple.setNoPrepAttachAmbiguity(true);
			
			//snt related
			tmpTriple.setSourceSnt(sourceSnt);
			
			//get url if necessary
			String cAnchorUrl=getCorrespondingAnchorUrl(snter,tmpTriple.getArg2());
			tmpTriple.setCanonicalArg2Name(cAnchorUrl);
			
			//make sure triple is like (arg1, rel, arg2) here, not (rel,arg1,arg2)
			int subjAlike=startOrEndWithSubjLikeDependency(pathStr[0]);
			if (subjAlike==-1)
			{//means that the subject is at the tail of the dependency path
				tmpTriple.reverseTriple();
			}
			//generalize the capitalized NPs in the dependency path
			String nowDepStr=Preprocessor.generalizeCapNPInDepPath(tmpTriple.getPred());
			Vector<String> generalizedPaths=generalizeDepPath(nowDepStr);
			tmpTriple.setGeneralizedPreds(generalizedPaths);
			
			//record source snt, pos tags, and attachment info
			tmpTriple.setSourceSntPOS(snter.getPOS());
			tmpTriple.setSourceSntParseTree(snter.getParseTree());
			//derive display predicate
			tmpTriple.deriveDisplayPred();
			//make sure that these two NPs are intersect or connect in dependency parse tree
	
			//1.this handles the case of "David, originating from Ireland, immigrated to US.", i.e., no villain
			if (extendedSubjSpan[1]>=extendedMatchedValueSpan[0]&&extendedMatchedValueSpan[1]>=extendedSubjSpan[0])
			{//intersect
				tmpTriple.setArgsAreCenter(false);
			}
			else//2. make sure the path between the extended source and tail NPs goes through the same predicate nodes
			{
				String[] tUris= new String[extendedMatchedValueSpan[1]-extendedMatchedValueSpan[0]+1];
				for (int k=extendedMatchedValueSpan[0]; k<=extendedMatchedValueSpan[1]; k++)
				{
					tUris[k-extendedMatchedValueSpan[0]]=(k)+"";
				}
				String[] sUris= new String[extendedSubjSpan[1]-extendedSubjSpan[0]+1];
				for (int k=extendedSubjSpan[0]; k<=extendedSubjSpan[1]; k++)
				{
					sUris[k-extendedSubjSpan[0]]=(k)+"";
				}
				Vector<Vector<String>> minPaths=djk.findPathBetweenClusters(sUris,tUris);
				Vector<String> minPath=null;
				if (minPaths.size()>0)
					minPath=minPaths.get(0);
				if (minPath!=null)
				{
					// The path between the extended spans must repeat exactly the predicate nodes,
					// in order. A different length or node clears argsAreCenter.
					if (minPath.size()-2==predIdxs.length)
					{
						for (int k=1; k<minPath.size()-1; k++)
						{
							if (!minPath.get(k).equals(""+(predIdxs[k-1]+1)))
							{
								tmpTriple.setArgsAreCenter(false);
								break;
							}
						}
					}
					else
					{
						tmpTriple.setArgsAreCenter(false);
					}
				}
				else
					tmpTriple.setArgsAreCenter(false);
			}
			tmpTriple.setSourceCentralSubjNum(snter.getCentralSubjs().size());
			re.add(tmpTriple);
		}
		
		return re;
	}

	
	
	/**
	 * check whether the input span belongs to the chunk denoted by its chunk tag
	 * @param span: the input span [startPosition, endPosition] to be checked
	 * @param idxStart: the number that token/POS starts at. e.g. we use start with 1, "chunks" starts with 0, so idxStart = 1 
	 * @return true if belongs to chunk, else if not...
	 */
	public static boolean belongToNPChunk(Sentencer snter, int[] span, int idxStart)
	{
		// Only the positions listed in span are checked; with a {start,end} pair the tokens
		// between are not. B-NP counts at any position, and missing chunks give false.
		boolean re = true;
		if (snter.getNPChunks()==null)
		{
			System.err.println("NPChunk is NULL --- no way to check NPChunk membership...");
			return false;
		}
		String[] npchunks=snter.getNPChunks();
		int n=span.length;
		for (int i=0; i<n; i++)
		{
			if (!npchunks[span[i]-idxStart].equals("B-NP")&&!npchunks[span[i]-idxStart].equals("I-NP"))
			{
				re=false;
				break;
			}
		}
		return re;
	}

	
	/**
	 * get target sentence's anchor name and its correspoding anchor URL
	 * @param inStr: the anchor text to look up
	 * @return
	 */
	public static String getCorrespondingAnchorUrl(Sentencer snter, String inStr)
	{
		
		// Tokenized anchors and links are index-aligned, and "" means no match. A multi-word miss
		// is retried once after trimming non-NN tokens from both ends, using 0-based token
		// positions. Example: "the Seattle campus" tagged DT NNP NN retries as "Seattle campus".
		String re="";
		if (snter.getTokenizedAnchorlist()==null)
		{
			return re;
		}
		
		for (int i=0; i<snter.getTokenizedAnchorlist().size(); i++)
		{
			
			if (((String)snter.getTokenizedAnchorlist().get(i)).equals(inStr))
			{
				re=(String)snter.getLinklist().get(i);
				break;
			}
		}
		//trim non-noun tokens at both ends and try again...
		if (re.equals("")&&inStr.split(" ").length>1)
		{
			String[] strs = inStr.split(" ");
			int[] span = StringOperator.findSubstringSpan(snter.getTokenizedText(), strs);
			int sidx=span[0];
			int eidx=span[1];
			for (int i=span[0];i<=span[1];i++)
			{
				if (!snter.getPOS()[i].startsWith("NN"))
					sidx=i+1;
				else
					break;
			}
			for (int i=span[1];i>=span[0];i--)
			{
				if (!snter.getPOS()[i].startsWith("NN"))
					eidx=i-1;
				else
					break;
			}
			// The retry runs only if trimming removed something.
			if (sidx>span[0]||eidx<span[1])
			{
			inStr="";
			for (int i=sidx;i<=eidx;i++){
				inStr=inStr+(snter.getTokenizedText()[i])+" ";
			}
			inStr=inStr.trim();
			for (int i=0; i<snter.getTokenizedAnchorlist().size(); i++)
			{
				
				if (((String)snter.getTokenizedAnchorlist().get(i)).equals(inStr))
				{
					re=(String)snter.getLinklist().get(i);
					break;
				}
						
			}
			}
		}
		
		
		return re;
	}
	
	/**
	 * check if the dependency path pattern follows subj like pattern...
	 * @param depPath
	 * @return 1 means at the head...2 means both at head and tail; 0 means no detection.; -1 means on tail
	 */
	public static int startOrEndWithSubjLikeDependency(String depPath)
	{
		// Only the first and last space-separated tokens are tested. Example: "R-nsubj found@@VBN
		// L-dobj" gives 1 and "L-dobj x@@NN L-nsubj" gives -1. Starting with R-nsubj and ending
		// with L-nsubjpass gives 2.
		int re=0;
		if (depPath==null||depPath.equals(""))
			return re;
		String[] strs = depPath.split(" ");
		int length=strs.length;
		if (strs[0].endsWith("R-nsubj")||strs[0].endsWith("R-nsubjpass")||strs[0].endsWith("L-partmod"))
			re=1;
		if (strs[length-1].endsWith("L-nsubj")||strs[length-1].endsWith("L-nsubjpass")||strs[length-1].endsWith("R-partmod"))
		{
			if (re==1)
				re=2;
			if (re==0)
				re=-1;
		}
		return re;
	}
	
	
	/**
	 * choose the best dependency path...
	 * @param depPaths
	 * @return the path with shortest length, and not "it PRP/PRP$"
	 */
	public static String pickBestDepPath(String[] words, Vector<String> depPaths)
	{
		// Picks the path with the fewest tab-separated nodes; ties keep the earlier path, and 100
		// nodes or more are never picked. Returns "" for an empty list, or when every path starts
		// at "it"/"its" tagged PRP or PRP$.
		String bestPath="";
		int pathLength=100;
		boolean hasVerb=false;
		boolean foundVerb=false;
		for (int i=0; i<depPaths.size(); i++)
		{
			String[] strs = depPaths.get(i).split(";@;");
			String[] tmpStrs=strs[0].split("-");
			if (tmpStrs[2].equals("PRP")||tmpStrs[2].equals("PRP$"))
			{//skip "it"/"its"
				int pos=Integer.parseInt(tmpStrs[0]);
				if (words[pos-1].equalsIgnoreCase("it")||words[pos-1].equalsIgnoreCase("its"))
				{
					continue;
				}
			}
			if (pathLength>strs[1].split("\t").length)
			{//update the best path...
				bestPath=depPaths.get(i);
				pathLength=strs[1].split("\t").length;
			}
		}
		return bestPath;
	}
	
	/**
	 * use two way to generalize the dependency path: make it short, simple and generalized
	 * @param oldDepPath: the old dependency path
	 * @return a vector, with first element for level1 abstract dep path, and second element for level2 abstract dep path.
	 */
	public static Vector<String> generalizeDepPath(String oldDepPath)
	{
		// Level 1 keeps words but maps tags to J, N (nouns and PRP), R or V; other tags stay as
		// they are. Level 2 keeps only those tags and cuts prepositional relations to
		// "L-prep"/"R-prep". Example: "R-nsubj found@@VBN L-prep_in Seattle@@NNP" gives "R-nsubj
		// found@@V L-prep_in Seattle@@N" and "R-nsubj V L-prep N". Parts after the second "@@",
		// such as token indexes, are dropped.
		Vector<String> re = new Vector<String>();
		String level1Str="";
		String level2Str="";
		String[] tmpStrs=oldDepPath.split(" ");
		for (int j=0; j<tmpStrs.length; j++)
		{	
			if (tmpStrs[j].indexOf("@@")>0)
			{
				String[] tmpStrs2=tmpStrs[j].split("@@");
				//level1
				if (tmpStrs2[1].startsWith("JJ"))//adjective
					tmpStrs2[1]="J";
				else if (tmpStrs2[1].startsWith("N")||tmpStrs2[1].equals("PRP"))//noun
					tmpStrs2[1]="N";
				else if (tmpStrs2[1].startsWith("RB"))//adverb
					tmpStrs2[1]="R";
				else if (tmpStrs2[1].startsWith("VB"))//verb
					tmpStrs2[1]="V";
				level1Str+=tmpStrs2[0]+"@@"+tmpStrs2[1]+" ";
				
				//level2
				level2Str+=tmpStrs2[1]+" ";
			}
			else
			{
				level1Str+=tmpStrs[j]+" ";
				//level2
				if (tmpStrs[j].indexOf("-prep")>0)
				{
					tmpStrs[j]=tmpStrs[j].charAt(0)+"-prep";
				}
				level2Str+=tmpStrs[j]+" ";
			}
		}
		level1Str=level1Str.trim();
		level2Str=level2Str.trim();
		//clean repeat conjunction of AND
		//level1
		String heStrs[]=level1Str.split(" ");
		level1Str="";
		int n=heStrs.length;
		for (int i=0; i<n; i++)
		{//remove the short-cut transfer...
			// An "R-conj_and" drops itself and the next token; a token followed by "L-conj_and" is
			// dropped together with it.
			if (heStrs[i].equals("R-conj_and")&&i<n-1)
			{
				i++;
			}
			else if ((i<n-1)&&heStrs[i+1].equals("L-conj_and"))
			{
				i++;
			}
			else
			{
				level1Str+=heStrs[i]+" ";
			}
		}
		//level2
		heStrs=level2Str.split(" ");
		level2Str="";
		n=heStrs.length;
		for (int i=0; i<n; i++)
		{//remove the short-cut transfer...
			if (heStrs[i].equals("R-conj_and")&&i<n-1)
			{
				i++;
			}
			else if ((i<n-1)&&heStrs[i+1].equals("L-conj_and"))
			{
				i++;
			}
			else
			{
				level2Str+=heStrs[i]+" ";
			}
		}
		//prepare for return
		re.add(level1Str.trim());
		re.add(level2Str.trim());
		
		return re;
	}
	
	/**
	 * generalize capitalized NP in dependency path to the "NOUN@@NNP/NNPS" 
	 * @param inStr
	 * @return
	 */
	public static String generalizeCapNPInDepPath(String inStr)
	{
		// Even tokens are relations and odd ones are word@@TAG. Capitalized noun words become
		// "NOUN": "R-nsubj Seattle@@NNP L-dobj" gives "R-nsubj NOUN@@NNP L-dobj", and so does
		// "Seattle@@NNP@@4". A word token without the "@@" makes the input come back unchanged.
		String re="";
		String[] strs=inStr.split(" ");
		for (int i=0; i<strs.length; i++ )
		{
			if (i%2==0)
				re+=strs[i]+" ";
			else
			{
				String[] tmpStrs=strs[i].split("@@");
				if (tmpStrs.length<2)
				{
					return inStr;
				}
				if (ifInitCapital(tmpStrs[0])&&tmpStrs[1].startsWith("NN"))
				{
					re+="NOUN@@"+tmpStrs[1]+" ";
				}
				else
				{
					re+=strs[i]+" ";
				}
			}
		}
		return re.trim();
	}
	
	/**
	 *  check whether there is a negative marker in the dependency path, given source words' POS tags
	 * @param rawDeps
	 * @param path
	 * @return
	 */
	public static Vector<String> checkNegative(Vector<String> rawDeps, String[] path)
	{
		// Returns governor positions on the path that have a neg dependent, or a DT
		// "no"/"neither"/"nor" dependent, lying off the path. A governor may appear more than
		// once.
		Vector<String> re = new Vector<String>();
		
		for (int i=0; i<rawDeps.size(); i++)
		{
			String[] strs = rawDeps.get(i).split("\t");
			String govPos = strs[0].split(";;")[0];
			String agentPos = strs[2].split(";;")[0];
			boolean valid =false;
			//is a well-formed dependency?
			if (strs[1].split(":").length==3)
			{
				//cover the gov position
				for (int j=0; j<path.length; j++)
				{
					if (path[j].equals(govPos))
					{
						valid=true;
						break;
					}
				}
				if (valid)
				{
					//agent position should never appear in the path...
					for (int j=0; j<path.length; j++)
					{
						if (path[j].equals(agentPos))
						{
							valid=false;
							break;
						}
					}
					if (!valid)
						continue;
					String rel=strs[1].split(":")[1];
					if (rel.equals("neg"))
					{//include negation
						re.add(govPos);
					}
					String agentPOS=strs[1].split(":")[2];
					//a DT pos may be incorrectly recognized as N. We might check its string instead... 
					//For example, "born in 1933 to neither parent who had attended college."
					String agentStr=strs[2].split(";;")[1].toLowerCase();
					if (agentPOS.equals("DT")&&(agentStr.equals("no")||agentStr.equals("neither")||agentStr.equals("nor")))
					{
						re.add(govPos);
					}
				}
			}
		}
		return re;
	}
	
	/**
	 *	get a dependency for given idx pair from raw dependency. If the dependency does not exist, return an empty string;
	 *	Further, the returned dependency also specifies source and tail positions 
	 * @param rawDeps
	 * @param sIdx: source idx
	 * @param tIdx: tail idx
	 * @return
	 */
	public static String getDependencyForIdxPair(Vector<String> rawDeps, int sIdx, int tIdx)
	{
		// The first POS field always belongs to sIdx and the last to tIdx. "L-" means sIdx
		// governs; "R-" means tIdx governs. Example: prep_in from 3 (VBN) to 5 (NNP) gives
		// "L-VBN:prep_in:NNP" for (3,5) and "R-NNP:prep_in:VBN" for (5,3). Callers read the
		// direction from the first character and the relation from field 1.
		String re="";
		for (int i=0; i<rawDeps.size(); i++)
		{
			String[] strs = rawDeps.get(i).split("\t");
			//not "Eui" or "Ewo"
			if (strs[0].split(";;")[0].startsWith("E")||strs[2].split(";;")[0].startsWith("E"))
			{
				continue;
			}
			int pos1 = Integer.parseInt(strs[0].split(";;")[0]);
			int pos2 = Integer.parseInt(strs[2].split(";;")[0]);
			String[] tmpStrs=strs[1].split(":");
			// A relation field that is not three colon-separated parts ends the search with "",
			// even if a later line would match.
			if (tmpStrs.length!=3){
				return re;
			}
			else if (sIdx==pos1&&tIdx==pos2)
			{
				re="L-"+tmpStrs[0]+":"+tmpStrs[1]+":"+tmpStrs[2];
				return re;
			}
			else if (sIdx==pos2&&tIdx==pos1)
			{
				re="R-"+tmpStrs[2]+":"+tmpStrs[1]+":"+tmpStrs[0];
				return re;
			}
		}
		return re;
	}
	
	
	
	/**
	 * check which nodes are "inside" the dependency path
	 * @param rawDeps
	 * @param depPath: start-end, core dep path, start-end
	 * @return for each core path node, the attached nodes to expand it with
	 */
	public static HashMap<String, Vector<String>> expandDepPath(Vector<String> rawDeps, String depPath)
	{
		// Collects, per path node, dependents to print with it: neg, cop, aux, auxpass, amod,
		// acomp, prt, or a DT "no"/"neither"/"nor". A dependent is taken only if it lies outside
		// both argument spans and the path, and takes part in exactly one dependency. Keys and
		// values are 1-based position strings.
		String[] parts = depPath.split(";@;");
		Vector<String> containedIdxs=new Vector<String>();
		String[] startAndEnd=parts[0].split("-");
		for (int j=Integer.parseInt(startAndEnd[0]); j<=Integer.parseInt(startAndEnd[1]); j++)
		{
			if (containedIdxs.indexOf(""+j)<0)
			{
				containedIdxs.add(""+j);
			}
		}
		startAndEnd=parts[2].split("-");
		for (int j=Integer.parseInt(startAndEnd[0]); j<=Integer.parseInt(startAndEnd[1]); j++)
		{
			if (containedIdxs.indexOf(""+j)<0)
			{
				containedIdxs.add(""+j);
			}
		}
		String[] tmpStrs=parts[1].split("[ \t]{1,}");
		for (int j=0; j<tmpStrs.length; j++)
		{
			if (containedIdxs.indexOf(tmpStrs[j])<0)
			{
				containedIdxs.add(tmpStrs[j]);
			}
		}
		String[] path=parts[1].split("\t");
		HashMap<String, Vector<String>> re= new HashMap<String, Vector<String>>();
		for (int i=0; i<rawDeps.size(); i++)
		{
			
			String[] strs = rawDeps.get(i).split("\t");
			String govPos = strs[0].split(";;")[0];
			String agentPos = strs[2].split(";;")[0];
			boolean valid =false;
			//is a well-formed dependency?
			if (strs[1].split(":").length==3)
			{
				//cover the gov position
				for (int j=0; j<path.length; j++)
				{
					if (path[j].equals(govPos))
					{
						valid=true;
						break;
					}
				}
				if (valid)
				{
					//agent position should never be one of the contained nodes...
					if (containedIdxs.indexOf(agentPos)>=0)
					{
						valid=false;
					}
					if (!valid)
						continue;
					//the agent node must take part in exactly one dependency
					{
						int times=0;
						int m=rawDeps.size();
						for (int j=0; j<m; j++)
						{
							String[] strsTmp = rawDeps.get(j).split("\t");
							String govPosTmp = strsTmp[0].split(";;")[0];
							String agentPosTmp = strsTmp[2].split(";;")[0];
							if (agentPosTmp.equals(agentPos)||govPosTmp.equals(agentPos))
							{
								times++;
							}
						}
						if (times!=1)
							continue;
					}
					boolean toAdd=false;
					String[] tmpStrs2=strs[1].split(":");
					String rel=tmpStrs2[1];
					String agentPOS=tmpStrs2[2];
					if (rel.equals("neg"))
					{//include negation
						toAdd=true;
					}
					if (rel.equals("cop"))
					{
						toAdd=true;
					}
					
					if (rel.equals("aux"))
					{
						toAdd=true;
					}
					if (rel.equals("auxpass"))
					{
						toAdd=true;
					}
					if (rel.equals("amod"))
					{
						toAdd=true;
					}
					if (rel.equals("acomp"))
					{
						toAdd=true;
					}
					if (rel.equals("prt"))
					{
						//for "turn ... off", "turn .. on", etc.
						toAdd=true;
					}
					//a DT pos may be incorrectly recognized as N. We might check its string instead... 
					//For example, "born in 1933 to neither parent who had attended college."
					String agentStr=strs[2].split(";;")[1].toLowerCase();
					if (agentPOS.equals("DT")&&(agentStr.equals("no")||agentStr.equals("neither")||agentStr.equals("nor")))
					{
						toAdd=true;
					}
					if (toAdd)
					{
						Vector<String> ls = re.get(govPos);
						if (ls==null)
							ls= new Vector<String>();
						ls.add(agentPos);
						re.put(govPos, ls);
					}
				}
			}
		}
		for (String key:re.keySet())
		{
			Vector<String> ls=re.get(key);
			// Positions are strings, so this sort is lexicographic: "10" sorts before "9".
			Collections.sort(ls);
			re.put(key, ls);
		}
		return re;
	}
	
	/**
	 * get dependency core string and path string from raw dependency and a given matching NP chunk pair.
	 * The core string is denoted as: word@@POS RELATION1 word@@POS RELATION2 ... word@@POS
	 * The expansion string is denoted as: word@@POS RELATION1 word@@POS RELATION2 ... word@@POS (word@@POS RELATION) ...
	 * @param rawDeps: the raw dependency parse.Note that the raw dependency comes from a full sentence...
	 * @param depPath: a subspan in the given raw dependency, with triple like:0-idx;@;1-idx2-idx3-idx4-idx;@;5-idx6--idxs
	 * @return
	 */
	public static String[] getDepPathString(String[] words, String[] POSTags, Vector<String> rawDeps, String depPath)
	{

		// Returns {null,null} if depPath lacks three parts or two consecutive nodes share no
		// dependency. conj_and edges are left out, and the last node adds only its expansions.
		String[] re= new String[2];
		String[] parts = depPath.split(";@;");
		if (parts.length!=3)
		{
			return re;
		}
		String coreDepPath="";
		String expandDepPath="";
		//get the path nodes' positions
		String[] strs2=parts[1].split("[ \t]{1,}");
		HashMap<String,Vector<String>> expansion=expandDepPath(rawDeps, depPath);
		for (int j=0; j<strs2.length; j++)
		{
			Vector<String> ls=expansion.get(strs2[j]);
				if (j==strs2.length-1)
				{
					//at the last position, only the expansion nodes are added
						if (ls!=null&&ls.size()>0){
							int n=ls.size();
							for (int k=0; k<n; k++)
							{//get the expandDepPath nodes...
								String tmpdepStr=getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
								expandDepPath+="("+words[Integer.parseInt(ls.get(k))-1]+"@@"+POSTags[Integer.parseInt(ls.get(k))-1]+" "+tmpdepStr.split(":")[1]+") ";
							}
						}
				}
				else
				{
					String depStr = getDependencyForIdxPair(rawDeps, Integer.parseInt(strs2[j]), Integer.parseInt(strs2[j+1]));
					if (depStr==null||depStr.equals(""))
					{
						return re;
					}
					String[] tmpStrs=depStr.split(":");
					if (tmpStrs[1].equals("conj_and"))//which means upper concept levels...
					{
						continue;
					}
					if (j==0)
					{
						coreDepPath+=depStr.charAt(0)+"-"+tmpStrs[1]+" ";
						//get the expandDepPath nodes...
						if (ls!=null&&ls.size()>0){
							int n=ls.size();
							for (int k=0; k<n; k++)
							{//get the expandDepPath nodes...
								String tmpdepStr=getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
								expandDepPath+="("+words[Integer.parseInt(ls.get(k))-1]+"@@"+POSTags[Integer.parseInt(ls.get(k))-1]+" "+tmpdepStr.split(":")[1]+") ";
							}
						}
						expandDepPath+=depStr.charAt(0)+"-"+tmpStrs[1]+" ";
					}
					else
					{
						if (Integer.parseInt(strs2[j])>words.length)
						{
							continue;
						}
						coreDepPath+=words[Integer.parseInt(strs2[j])-1]+"@@"+POSTags[Integer.parseInt(strs2[j])-1]+" "+
									depStr.charAt(0)+"-"+tmpStrs[1]+" ";
						//get the expandDepPath nodes...
						if (ls!=null&&ls.size()>0){
							int n=ls.size();
							for (int k=0; k<n; k++)
							{//get the expandDepPath nodes...
								String tmpdepStr=getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
								expandDepPath+="("+words[Integer.parseInt(ls.get(k))-1]+"@@"+POSTags[Integer.parseInt(ls.get(k))-1]+" "+tmpdepStr.split(":")[1]+") ";
							}
						}
						expandDepPath+=words[Integer.parseInt(strs2[j])-1]+"@@"+POSTags[Integer.parseInt(strs2[j])-1]+" "+
									depStr.charAt(0)+"-"+tmpStrs[1]+" ";
					}
					//add "by" for passive verb
					if (tmpStrs[1].equals("agent"))
					{
						expandDepPath+="by@@IN ";
					}
				}
		}

		coreDepPath=coreDepPath.trim();
		expandDepPath=expandDepPath.trim();
		re[0]=coreDepPath;
		re[1]=expandDepPath;
		
		return re;
	}
	
	/**
	 * 
	 * @param snter: the snter filled with word, pos, dep parse, etc infos...
	 * @param rawDeps: the raw dependency parse.Note that the raw dependency comes from a full sentence...
	 * @param depPath: a subspan in the given raw dependency, with triple like:0-idx;@;1-idx2-idx3-idx4-idx;@;5-idx6-idxs
	 * @return {corePart_of_depPath,expandPart_of_depPath}
	 */
	public static String[] getDepPathString(Sentencer snter, Vector<String> rawDeps, String depPath)
	{

	 //use suffix @@(positions)
	  
		String[] re= new String[2];
		// The core path uses stem text with "@@index" (0-based). The expanded path uses surface
		// text and writes attached words as "(word@@TAG@@index rel)". It returns {null,null} in
		// the same cases as the other overload.
		String[] parts = depPath.split(";@;");
		if (parts.length!=3)
		{
			return re;
		}
		String coreDepPath="";
		String expandDepPath="";
		//get the path nodes' positions
		String[] strs2=parts[1].split("[ \t]{1,}");
		HashMap<String,Vector<String>> expansion=expandDepPath(rawDeps, depPath);
	  
		// Inserted "by" and preposition words get indexes counting up from 90, one per insertion,
		// in the slot where real tokens carry their 0-based index. Example: an agent edge then a
		// prep_because_of edge add "by@@IN@@90" and "because of@@IN@@91".
		int suffixForExpandPredIdStart=90;
		for (int j=0; j<strs2.length; j++)
		{ 
			Vector<String> ls=expansion.get(strs2[j]);
				if (j==strs2.length-1)
				{ 
					//special handling for last triple-bulk
						if (ls!=null&&ls.size()>0){
							int n=ls.size();
							for (int k=0; k<n; k++)
							{//get the expandDepPath nodes...   
								String tmpdepStr=getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
								if (tmpdepStr.indexOf(":")>=0)
								{//we might get "Eui" or "Ewo"
									expandDepPath+="("+snter.getTokenizedText()[Integer.parseInt(ls.get(k))-1]+"@@"+snter.getPOS()[Integer.parseInt(ls.get(k))-1]+"@@"+(Integer.parseInt(ls.get(k))-1)+" "+tmpdepStr.split(":")[1]+") ";
								}
							}
						}
				}
				else
				{	
					//for dependency pair
					String depStr = getDependencyForIdxPair(rawDeps, Integer.parseInt(strs2[j]), Integer.parseInt(strs2[j+1]));
					if (depStr==null||depStr.equals(""))
					{
						return re;
					}
					String[] tmpStrs=depStr.split(":");
					
					if (j==0)
					{//first dependency type
						coreDepPath+=depStr.charAt(0)+"-"+tmpStrs[1]+" ";
						//get the expandDepPath nodes...
						if (ls!=null&&ls.size()>0){
							int n=ls.size();
							for (int k=0; k<n; k++)
							{
								//get the anchor nodes...
								String tmpdepStr=getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
								String[] tmpdepStrStrs=tmpdepStr.split(":");
								if (tmpdepStrStrs.length>=2) 
								{//should be like "L-nsubj:type", we might get "Eui" or "Ewo" kinds of values			
									expandDepPath+="("+snter.getTokenizedText()[Integer.parseInt(ls.get(k))-1]+"@@"+snter.getPOS()[Integer.parseInt(ls.get(k))-1]+"@@"+(Integer.parseInt(ls.get(k))-1)+" "+tmpdepStr.split(":")[1]+") ";
								}	
							}
						}
						expandDepPath+=depStr.charAt(0)+"-"+tmpStrs[1]+" ";
					}
					else
					{
						if (Integer.parseInt(strs2[j])>snter.getTokenizedText().length)
						{
							continue;
						}
						if (j==1&&coreDepPath.equals(""))
						{
							coreDepPath+=depStr.charAt(0)+"-"+tmpStrs[1]+" ";
							expandDepPath+=depStr.charAt(0)+"-"+tmpStrs[1]+" ";
						}
						else{
							coreDepPath+=snter.getTokenizedStemText()[Integer.parseInt(strs2[j])-1]+"@@"+snter.getPOS()[Integer.parseInt(strs2[j])-1]+"@@"+(Integer.parseInt(strs2[j])-1)
									+" "+depStr.charAt(0)+"-"+tmpStrs[1]+" ";
							//get the anchor nodes...
							String corePos=strs2[j];//as core position
							if (ls==null)
							{
								ls=new Vector<String>();
							}
							
							// The core position is merged into its own expansion list and sorted
							// numerically, so attached words print on the right side of the core
							// word. Example: aux at 4 and core at 5 give "(has@@VBZ@@3 aux)
							// founded@@VBN@@4 ...". When the list came from the expansion map,
							// that map entry changes too.
							ls.add(corePos);//"dynamic" core position insertion to their expansion
							//sort
							Vector<Integer> ls2= new Vector<Integer>();
							for (int k=0; k<ls.size(); k++)
							{
								ls2.add(new Integer(ls.get(k)));
							}
							Collections.sort(ls2);
							ls.clear();
							for (int k=0; k<ls2.size(); k++)
							{
								ls.add(""+((Integer)ls2.get(k)).intValue());
							}
							if (ls!=null&&ls.size()>0){
								
								int n=ls.size();
								for (int k=0; k<n; k++)
								{//get the anchor nodes...
									if (ls.get(k).equals(corePos))
									{
										expandDepPath+=snter.getTokenizedText()[Integer.parseInt(strs2[j])-1]+"@@"+snter.getPOS()[Integer.parseInt(strs2[j])-1]+"@@"+(Integer.parseInt(strs2[j])-1)
												+" "+depStr.charAt(0)+"-"+tmpStrs[1]+" ";
									}
									else
									{
										String tmpdepStr=getDependencyForIdxPair(rawDeps, Integer.parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
										if (tmpdepStr.indexOf(":")>=0)
										{
                      expandDepPath+="("+snter.getTokenizedText()[Integer.parseInt(ls.get(k))-1]+"@@"+snter.getPOS()[Integer.parseInt(ls.get(k))-1]+"@@"+(Integer.parseInt(ls.get(k))-1)+" "+tmpdepStr.split(":")[1]+") ";
										}
									}
								}
							}
						}
					}
					//add "by" for passive verb
					if (tmpStrs[1].equals("agent"))
					{//means ended by "by" behind this triple-bulk
						expandDepPath+="by@@IN@@"+(suffixForExpandPredIdStart)+" ";
						suffixForExpandPredIdStart++;
					}
					// Preposition words come from the relation name: prep_because_of adds "because
					// of" with the next synthetic index.
					if (tmpStrs[1].indexOf("prep_")>=0||tmpStrs[1].indexOf("prepc_")>=0)
					{//append the preposition words behind this triple-bulk
					String[] strsTmp = tmpStrs[1].split("_");
						for (int i=1; i<strsTmp.length; i++)//only use the prep part..
						{
							if (i<strsTmp.length-1)
							{
								expandDepPath+=strsTmp[i]+" ";
							}
							else
							{
								expandDepPath+=strsTmp[i];
							}
						}
	          expandDepPath+="@@IN@@"+(suffixForExpandPredIdStart)+" ";
						suffixForExpandPredIdStart++;
					}
				}
		}
		// Tokens are split on single spaces, so an expansion "(word@@TAG@@i rel)" becomes two
		// tokens: one starts with "(" and one ends with ")". That is why both tests are used.
		// After an "R-conj_and", the parenthesised tokens and the first plain token are dropped.
		// Before an "L-conj_and", the token just ahead of it and the parenthesised tokens before
		// that are dropped.
		String[] heStrs=expandDepPath.split(" ");
		int[] mark = new int[heStrs.length];//0 means not to delete; 1 means to delete
		int n= heStrs.length;
		for (int i=0; i<n;i++)
		{
			if (heStrs[i].equals("R-conj_and"))
			{//start from "R-conj_and"
				//including all following positions till to a non-"(...)" position
				mark[i]=1;
				for (int j=i+1; j<n; j++)
				{
					if (!(heStrs[j].startsWith("(")||heStrs[j].endsWith(")")))
					{//first position that does not start with (...
						mark[j]=1;
						//let i be j
						i=j;
						break;
					}
					else
					{
						mark[j]=1;
					}
				}
			}
			else if (heStrs[i].equals("L-conj_and"))
			{//finish with "L-conj_and"
				mark[i]=1;
				if (i-1>=0)
				{	mark[i-1]=1;
				}
				//go from the "L-conj_and" backwards
				for (int j=i-2; j>=0; j--)
				{
					if (heStrs[j].startsWith("(")||heStrs[j].endsWith(")"))
					{//we need to remove these expansion parts...
						mark[j]=1;
					}
					else
					{//break at the first non-(...) position
						break;
					}
				}
			}
		}
		expandDepPath="";
		int n1=heStrs.length;
		for (int i=0; i<n1; i++)
		{
			if (mark[i]!=1)
			{
				expandDepPath+=heStrs[i]+" ";
			}
		}
		
		coreDepPath=coreDepPath.trim();
		expandDepPath=expandDepPath.trim();
		re[0]=coreDepPath;
		re[1]=expandDepPath;
		
		return re;
	}
	
	
	/**
	 * Null is treated as empty. Lines without three tab fields, or whose governor or dependent
	 * field starts with E, are left out, so nodes are 1-based position strings. Edges are split on
	 * "-", so positions must not contain one.
	 */
	public static MyDijkstra buildDijkstraGraphForDependencyParse(Vector<String> rawDeps)
	{	
		Vector<String> edges = new Vector<String>();	
		if (rawDeps==null)rawDeps= new Vector<String>();
		for (int i=0; i<rawDeps.size(); i++)
		{
			String[] strs= rawDeps.get(i).split("\t");
			if (strs.length!=3){
				continue;
			}
			//we don't want "Eui" or "Ewo" to be involved in path...
			if (strs[0].startsWith("E")||strs[2].startsWith("E"))
			{
				continue;
			} 
			String tmpStr=strs[0].split(";;")[0]+"-"+strs[2].split(";;")[0];
			edges.add(tmpStr);
		}
		String[][] graph= new String[edges.size()][2]; 
		for (int i=0; i<edges.size(); i++)
		{
			String[] strs = edges.get(i).split("-");
			graph[i]=strs;
		}
		MyDijkstra djk = new MyDijkstra();
		djk.initializeTree(graph);	
		
		return djk;
	}

	/**
	 * convert sntInfos into Sentencer vector
	 * @param sntInfos
	 * @return 
	 */
	public static Vector<Sentencer> convertSntInfosIntoSntVec(Vector<String> sntInfos) 
	{
	  // Each entry is read as "text;@;link@@anchor;@;...". Pieces without exactly one "@@" are
	  // dropped, keeping anchors and links index-aligned. The position is the entry's index.
	  Vector<Sentencer> snters = new Vector<Sentencer>();
		for (int i=0 ; i<sntInfos.size(); i++){
			String[] strs= sntInfos.get(i).split(";@;");
			Vector<String> anchors = new Vector<String>();
			Vector<String> links = new Vector<String>();
			if (strs.length>1){
				for (int j=1; j<strs.length; j++)
				{
					String[] strs2=strs[j].split("@@");
					if (strs2.length==2)
					{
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
			tempSnt.setPosition(i);
			snters.add(tempSnt);
		}
		return snters;
	}
	/**
	 * combine anchor text by its url, i.e., "University of Washington" instead of "University, of, Washington"
	 * @param tempSnt
	 * @return
	 */
	public static Sentencer concatenateAnchors(Sentencer tempSnt)
	{
		// Multi-word anchors have spaces replaced by underscores in the anchor list and at every
		// occurrence in the text, so "University of Washington" becomes one token
		// "University_of_Washington". Tokenized anchors are appended one per anchor in order,
		// keeping them index-aligned with the links.
		if (tempSnt.getTokenizedAnchorlist()==null){
			tempSnt.setTokenizedAnchorlist(new Vector<String>());
		}
		if (tempSnt.getAnchorlist()==null){
			return tempSnt;
		}
			
		for(int j=0; j<tempSnt.getAnchorlist().size();j++){
			if (((String)tempSnt.getAnchorlist().get(j)).indexOf(" ")>=0)
			{
				String oldAnchor = (String)tempSnt.getAnchorlist().get(j);
				String tempStr=((String)tempSnt.getAnchorlist().get(j)).replaceAll(" ", "_");
				// Each replacement removes at least one space from the text, so the loop ends.
				while (true)
				{
					int pos = tempSnt.getTextVisual().indexOf(oldAnchor);
					if (pos>=0){
						tempSnt.setTextVisual(tempSnt.getTextVisual().substring(0, pos)+tempStr+tempSnt.getTextVisual().substring(pos+oldAnchor.length()));
					}
					else{
						break;
					}
				}
				tempSnt.getAnchorlist().remove(j);
				tempSnt.getAnchorlist().insertElementAt(tempStr, j);
				tempSnt.getTokenizedAnchorlist().add(tempStr);
				
			}
			else
			{
				tempSnt.getTokenizedAnchorlist().add((tempSnt.getAnchorlist()).get(j));
			}
		}
		return tempSnt;
	}
	
	
	/**
   * use some known knowledge to fix/adjust current np chunks
   * @param oldChunk
   * @param leafNPs
   * @param rootNPs
   * @return
   */
  public static String[] fixNPChunkWithLeafNPInfo(String[] oldChunk, Vector<Point> leafNPs, Vector<Point> rootNPs)
  {
    // Point indexes are 0-based with an exclusive end, and the leaf pass changes oldChunk in
    // place. Every NP tag is then reset to O. Only tokens that held NP tags inside a root NP get
    // them back, so NP tokens outside every root NP end as O. The last pass turns a leading NP
    // tag, or an I-NP after a non-NP tag, into B-NP.
    int chunkLength=oldChunk.length;

    //use leaf-level NPs to adjust...
    int n=leafNPs.size();
    for(int i=0; i<n; i++)
    { 
      Point point=leafNPs.get(i);
      for (int j=point.getSIdx(); j<point.getEIdx(); j++)// we use "<" instead of "<=" to consider "A4F, Call TF"...
      { 
        if (j==point.getSIdx())
        { 
          // A leaf NP starting on a token that is already I-NP keeps joining the earlier chunk.
          if (j<oldChunk.length&&!oldChunk[j].equals("I-NP"))
          {
            oldChunk[j]="B-NP";
          }
        } 
        else 
          if (j<oldChunk.length)
          {
            oldChunk[j]="I-NP";
          }
      }
    }
    
    //"O" out old chunks
    String[] nowChunk=new String[chunkLength];
    for (int i=0; i< chunkLength; i++)
    {
      if (!oldChunk[i].endsWith("-NP"))
      {
        nowChunk[i]=oldChunk[i];
      }
      else
        nowChunk[i]="O";
    }
    
    //use root-level NPs to adjust...
    n=rootNPs.size();
    for(int i=0; i<n; i++)
    {
      Point point=rootNPs.get(i);
      //avoid small case, e.g.: "  A (novel) on Dec. 28."
      if (oldChunk.length>=point.getEIdx())//the end index is exclusive, so an NP may end at the last position
      {
      	for(int j=point.getSIdx(); j<point.getEIdx(); j++)
        {
          if (oldChunk[j].endsWith("-NP"))
          {//has been adjusted by leaf-layered data
            if (j==point.getSIdx())
            {
              nowChunk[j]="B-NP";
            }
            else 
            {
              nowChunk[j]=oldChunk[j];//this line added for situating bigger chunks
            }
          }
        }
      }
    }
    
    //adjust again
    for(int i=0; i< chunkLength; i++)
    {
      if (i==0)
      {
        if (nowChunk[i].endsWith("-NP"))
          nowChunk[i]="B-NP";
      }
      else if (nowChunk[i].equals("I-NP")&&!nowChunk[i-1].endsWith("-NP"))
      {
        nowChunk[i]="B-NP";
      }
    }
    
    return nowChunk;
  }
  
	public static void main(String[] args)
	throws Exception
	{
	
    hackTestBaselineNLProcessorAnnotation();
	  
	}







}
