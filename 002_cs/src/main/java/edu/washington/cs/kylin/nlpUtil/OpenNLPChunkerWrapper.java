/*
 * Wraps one shared OpenNLP ChunkerME that gives each tagged token a chunk tag such as B-NP, I-NP
 * or O, and can correct its noun-phrase tags with fixed rules. loadChunkerModelFile must run
 * first, since findChunks returns null until the static chunker is set. Input in "word/tag" form
 * is split into parallel word and tag arrays and chunked. Five rewrite passes may then run in a
 * fixed order, each seeing the edits of those before it. getNPChunkSpans turns a finished tag
 * array into index pairs, one per noun phrase.
 */
package edu.washington.cs.kylin.nlpUtil;

import edu.washington.cs.kylin.util.StringOperator;

import java.io.FileInputStream;
import java.util.Vector;

import opennlp.tools.chunker.ChunkerME;
import opennlp.tools.chunker.ChunkerModel;

public class OpenNLPChunkerWrapper  {
	private OpenNLPChunkerWrapper(){
		
	}
	/*
	 * return: a vector of span pairs [start, end]
	 * 
	 */
	public static Vector<int[]> getNPChunkSpans(String[] npchunks){
		Vector<int[]> re = new Vector<int[]>();
		// Null or empty input gives null rather than an empty vector, so callers must check for
		// it.
		if(npchunks == null || npchunks.length == 0) return null;
		
		// A span starts at a B-NP and stretches over the I-NP tags that follow it; an I-NP with no
		// B-NP before it opens no span. Example: B-NP I-NP O B-NP gives [0,1] and [3,3].
		for(int i = 0; i < npchunks.length; i++){
			if(npchunks[i].equals("B-NP")){
				int[] tmpInt = new int[2];
				tmpInt[0] = i;
				tmpInt[1] = i;
				for(i = i + 1; i< npchunks.length; i++){
					if(npchunks[i].equals("I-NP")){
						tmpInt[1] = i;
					}
					else 
						break;
				}
				re.add(tmpInt);
				// The inner scan stops one past the span, so stepping back lets the outer
				// increment revisit that tag, which may itself be a B-NP opening the next span.
				i -- ;
			}
		}
		return re;
	}
	/**
	 * Shared by every instance, and null until a model file loads.
	 */
	private static ChunkerME _chunker = null; 
	public static final OpenNLPChunkerWrapper INSTANCE = new OpenNLPChunkerWrapper();
	
	public static boolean hasLoadedModel(){
		if(OpenNLPChunkerWrapper._chunker == null) 
			return false;
		else 
			return true;
	}
	
	/**
	 * Words and tags must be parallel arrays of equal length; the result has one chunk tag per
	 * word.
	 */
	public String[] findChunks(String[] words, String[] tags){
		if(_chunker == null){
			System.out.println("load opennlp chuner model file first: e.g., EnglishChunk.bin");
			return null;
		}
		return _chunker.chunk(words, tags);
	}
	/**
	 * With force the model is re-read; otherwise it loads only when none exists. A failure such as
	 * a missing file is printed and swallowed, so the earlier chunker, or null, stays in place.
	 */
	public void loadChunkerModelFile(String chunk_model_file, boolean forece){
		try{
			if(forece){
				System.err.println("loading chunkME from " + chunk_model_file);
				try (FileInputStream in = new FileInputStream(chunk_model_file)) {
					this._chunker = new ChunkerME(new ChunkerModel(in));
				}
			}
			else if(this._chunker != null){
				System.err.println("already loaded chunkME!");
			}
			else {
				System.err.println("loading chunkME from " + chunk_model_file);
				try (FileInputStream in = new FileInputStream(chunk_model_file)) {
					this._chunker = new ChunkerME(new ChunkerModel(in));
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}	
	}
	private boolean isPunctuation(String tag){
		return tag.equals(",") || tag.equals(".") || tag.equals(":") || tag.endsWith("RB-");
	}
	/**
	 * An empty word counts as not capitalized, which keeps the "of" rule from firing at a sentence
	 * edge, where the neighbour word defaults to empty.
	 */
	private boolean isCapitalized(String word){
		if(word.length() > 0){
			return Character.isUpperCase(word.charAt(0));
		}
		return false;
	}
	/*
	 * input format: word/tag word/tag ... a space as delimiter
	 */
	public String[] findChunks(String inStr, boolean postprocessNPs){
		String[] re = null;
		if(inStr == null || inStr.equals("")) return re;
		String[] words = inStr.split(" ");
		String[] tags = new String[ words.length];
		int pos = -1;
		//separate word and tag
		for(int i = 0 ;i < words.length; i++){
			// Splitting at the last slash keeps slashes inside the word: "1/2/CD" gives word "1/2"
			// and tag "CD". A token with no slash, such as an empty one from a double space, makes
			// the whole call return null.
			pos = words[i].lastIndexOf("/"); 
			if(pos < 0 || pos+1 > words[i].length()) {
				System.err.println("wrong format!" + 
						"\tpos:" + pos + 
						"\tLength:" + words[i].length());
				return re;
			}
			else{
				tags[i] = words[i].substring(pos+1).trim();
				words[i] = words[i].substring(0,pos).trim();
			}
		}
		re = findChunks(words, tags, postprocessNPs);
		return re;
	}
	public String[] findChunks(String[] words, String[] tags,
			boolean postprocessNPs) {
		String[] chunktags = findChunks(words, tags);
		if(!postprocessNPs || chunktags == null) return chunktags;

		boolean debug = false;
// fix for the "of" problem
		for(int i = 0; i < words.length; i++){
			String wordsLC = words[i].toLowerCase();
			
			// Merges "X of Y" and "X of the Y" into one noun phrase when both neighbours are
			// capitalized and inside NP chunks; "the" is skipped only in lower case. Example: B-NP
			// O B-NP over "Duke of York" becomes B-NP I-NP I-NP.
			if(wordsLC.equals("of")){
				String prevWord = "";
				String prevChunk = "";
				if(i > 0){
					prevWord = words[i-1];
					prevChunk = chunktags[i-1];
				}
		
				String nextWord = "";
				String nextChunk = "";
				int nextNPidx = -1;
				if(i + 1 < words.length) {
					nextWord = words[i+1];
					nextChunk = chunktags[i+1];
					nextNPidx = i + 1;
						if(nextWord.equals("the") && i + 2 < words.length){
							nextWord = words[i+2];
							nextChunk = chunktags[i+2];
							nextNPidx = i + 2;
						}
				}
				if(this.isCapitalized(prevWord) && prevChunk.endsWith("NP") 
					&&	this.isCapitalized(nextWord) && nextChunk.endsWith("NP")
					){
					for(int j = i; j <= nextNPidx && j < chunktags.length; j++){
						if(debug)
						  System.out.println("chunktag[" + j + "] " + 
							words[j] +   
							":  \t"	+ chunktags[j] + "  ->   " + "I-NP");
						chunktags[j] = "I-NP";
					}
				}
			}				
		}// fix for the "of" problem
// creating I-NP 's POS or static I-NP '+' pos
// example: [NP:Obama_'s] [NP:surge_strategy]
		for(int i = 0; i < words.length; i++){
			// A possessive marker after an NP token joins the token after it to that NP, so "X 's
			// Y" becomes one chunk. A marker at either end of the sentence is left alone.
			if(i > 0 && i+1 < words.length){
				if(tags[i].equals("POS")  && chunktags[i-1].endsWith("NP")){
					int i2 = i + 1;
					if(debug){
						System.out.println("chunktag[" + i + "] " + 
							words[i] +   
							":  \t"	+ chunktags[i] + "  ->   " + "I-NP");	
						System.out.println("chunktag[" + i2 + "] " + 
								words[i2] +   
								":  \t"	+ chunktags[i2] + "  ->   " + "I-NP");
					}
					chunktags[i] = "I-NP";
					chunktags[i2] = "I-NP";
				}	
			}
		}// creating I-NP 's POS or static I-NP '+' pos

		for(int i = 0; i < words.length; i++){
			String wordsLC = words[i].toLowerCase();
			if(wordsLC.endsWith(".")){
				wordsLC = wordsLC.substring(0, wordsLC.length() - 1);
			}
			if(	wordsLC.equals("inc") 		||
				wordsLC.equals("ltd") 		||
				wordsLC.equals("co") 		||
				wordsLC.equals("company")		){
				
				// The suffix, and the comma or "and" before it, are folded into the NP two tokens
				// back. Example: "X , Inc." tagged B-NP O B-NP ends as B-NP I-NP I-NP.
				if(	i > 1 && 
					(words[i-1].equals(",") || words[i-1].equals("and")) &&
					chunktags[i-2].endsWith("NP")
						){
					int i2 = i-1;
					if(debug){
						System.out.println("chunktag[" + i2 + "] " + 
								words[i2] +   
								":  \t"	+ chunktags[i2] + "  ->   " + "I-NP");
						System.out.println("chunktag[" + i + "] " + 
								words[i] +   
								":  \t"	+ chunktags[i] + "  ->   " + "I-NP");
					}
					chunktags[i2] = "I-NP";
					chunktags[i] = "I-NP";
				}
			}	
		} //end of 	if(wordsLC.equals("inc") 	
		
		for(int i = 0; i < words.length; i++){
			String wordsLC = words[i].toLowerCase();
			if(wordsLC.endsWith(".")){
				wordsLC = wordsLC.substring(0, wordsLC.length() - 1);
			}
			// After lowercasing and dropping one final period, "Ph.D." compares as "ph.d". Unlike
			// the company pass, only a comma may link the suffix to the NP before it.
			if(	wordsLC.equals("ph.d") 		||
				wordsLC.equals("jr") 		||
				wordsLC.equals("sr")		){
				
				if(	i > 1 &&
					words[i-1].equals(",") &&
					chunktags[i-2].endsWith("NP")
						){
					int i2 = i-1;
					if(debug){
						System.out.println("chunktag[" + i2 + "] " + 
								words[i2] +   
								":  \t"	+ chunktags[i2] + "  ->   " + "I-NP");
						System.out.println("chunktag[" + i + "] " + 
								words[i] +   
								":  \t"	+ chunktags[i] + "  ->   " + "I-NP");
					}
					chunktags[i2] = "I-NP";
					chunktags[i] = "I-NP";
				}
			}	
		} //end of 	creating I-NP for Ph.D. Jr.
		
		for(int i = 1; i <  words.length; i++){
			if(words[i].length() <= 2){
				if(words[i].equals("a") || words[i].equals("an")){
					// After "is", an article that the chunker opened as B-NP is moved out of the
					// phrase. A following I-NP is promoted to B-NP, so the phrase still opens with
					// a B tag.
					if(chunktags[i].equals("B-NP") && words[i-1].length() == 2 && words[i-1].equals("is")){//only if word[i-1] == "is"
						chunktags[i]  ="O";
						if(i+1 < words.length){
							if(chunktags[i+1].equals("I-NP"))
								chunktags[i+1] = "B-NP";
						}
					}
				}
			}
		}
	
		
		return chunktags;
	}
 	
	/**
	 * Loads the model only if none is loaded yet, then chunks a fixed tagged sentence with
	 * post-processing and prints the input and the result.
	 */
	public static void hackTest(){
		String modelFile = "Y:/data04/user01/TRWiki/myJavaWorkSpace/kylin/config/EnglishChunk.bin";
		OpenNLPChunkerWrapper chunkWper = OpenNLPChunkerWrapper.INSTANCE;
		if(!chunkWper.hasLoadedModel()){
			chunkWper.loadChunkerModelFile(modelFile, false);
		}
		String line = "Georgia-Pacific/NNP Corp./NNP 's/POS unsolicited/JJ $/$ 3.19/CD billion/CD bid/NN for/IN Great/NNP Northern/NNP Nekoosa/NNP Corp./NNP was/VBD hailed/VBN by/IN Wall/NNP Street/NNP despite/IN a/DT cool/JJ reception/NN by/IN the/DT target/NN company/NN ./.";
		String[] chunks = chunkWper.findChunks(line, true);
		System.out.println(line);
		System.out.println(StringOperator.concatenateStringArray(chunks));
		
	}
	public static void main(String[] args) {
		hackTest();
	}

}
