/*
 * Lemmatizes one word at a time with a single static Morpha lexer. The lexer is created when
 * INSTANCE is initialized. stem joins the word and its mapped tag as "word_tag", resets the lexer
 * onto that string and takes its first token as the stem.
 */
package edu.washington.cs.woe.nlpUtil;

import java.io.StringReader;

import uk.ac.susx.informatics.Morpha;

public class Stemmer_UW {
	private static Morpha _lexer;
    
    public static final Stemmer_UW INSTANCE = new Stemmer_UW();

	private Stemmer_UW(){
		_lexer = new Morpha(System.in);
	}
	
	/**
	 * Any tag starting with NNP, such as NNP or NNPS, becomes "NP"; every other tag passes through
	 * unchanged.
	 */
	private static String mapTag(String posTag)
	{		
		if(posTag.startsWith("NNP"))
		{
			return "NP";
		}
		else
		{
			return posTag;
		}
	}		
	public static String stem(String word, String oldTag)
	{			
		// find the corresponding tag
		String tag = mapTag(oldTag);
		String wordtag = word+"_"+tag;
		try {
			_lexer.yyreset(new StringReader(wordtag));
			_lexer.yybegin(4); // lexical state for word_tag input
			String word_norm = _lexer.next();
			_lexer.next();  
			return word_norm;
		} catch (Throwable e) {
			return word; // fall back to the original word
		} 
	}
	
	private static void hackTest() {
	    String word = "eats";
	    String tag = "VBZ";
	    Stemmer_UW uw = INSTANCE;
	    String stemStr = stem(word, tag);
	    System.out.println(stemStr);	    
	}
	
	public static void main(String args[]) {
	    hackTest();
	}
}
