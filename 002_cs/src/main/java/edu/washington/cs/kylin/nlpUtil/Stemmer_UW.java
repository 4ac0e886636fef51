/*
 * Lemmatizes one word at a time by feeding a Morpha lexer the string word_TAG. The lexer is built
 * once, when INSTANCE is created during class initialization, and is reset on each call, so all
 * calls share it.
 */
package edu.washington.cs.kylin.nlpUtil;

import java.io.StringReader;

import uk.ac.susx.informatics.Morpha;

public class Stemmer_UW {

	private static Morpha _lexer;

	public static final Stemmer_UW INSTANCE = new Stemmer_UW();
		
	private Stemmer_UW() {	
		_lexer = new Morpha(System.in);
	}
	
	
	/**
	 * Proper-noun tags NNP and NNPS both become NP before stemming.
	 */
	private static String mapTag(String posTag) {
		// map the tags NNP and NNPS to NP
		if (posTag.startsWith("NNP"))
			return "NP";
		return posTag;
	}
	
	/** stemming token with POS tag */
	public static String stem(String word, String oldTag) {
		String tag = mapTag(oldTag);
		String wordtag = word + "_" + tag;
		try {
			_lexer.yyreset(new StringReader(wordtag));
			_lexer.yybegin(4);
			String word_norm = _lexer.next();
			_lexer.next();
			return word_norm;
		} catch (Throwable e) {
			return word;
		}		
	}
	
	private static void hackTest() {
		String word = "eats", tag = "VBZ";
		Stemmer_UW uw = INSTANCE;
		
		String stemStr = uw.stem(word, tag);
		System.out.println(stemStr);
	}
	
	
	
	public static void main(String [] args){
		hackTest();		
	}
}
