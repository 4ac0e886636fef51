/*
 * Tokenizes raw text with a shared Penn Treebank tokenizer factory. getWordsFromText yields Word
 * objects, and tokenizeSentenceStr copies their text out in order.
 */
package edu.washington.cs.kylin.nlpUtil;

import edu.stanford.nlp.ling.Word;
import edu.stanford.nlp.objectbank.TokenizerFactory;
import edu.stanford.nlp.process.PTBTokenizer;
import edu.stanford.nlp.process.Tokenizer;
import edu.washington.cs.kylin.util.StringOperator;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

public class StanfordTokenizer {

	static TokenizerFactory tokenizerFactory = PTBTokenizer.factory();
	
	public static List<Word> getWordsFromText(StringReader input) {
		Tokenizer tokenizer = tokenizerFactory.getTokenizer(new BufferedReader(input));
	    return tokenizer.tokenize();
	}
	
	public static String [] tokenizeSentenceStr (String sntStr, boolean suppressEscaping){
		StringReader reader = new StringReader(sntStr);
		List<Word> words = getWordsFromText (reader);
		
		// Text with no tokens gives an empty array.
		String [] re = new String [words.size()];
		
		int n = words.size();
		for (int i=0;i<n;i++)
			re[i] = words.get(i).word();
		
		return re;
	}
	
	
	/**
	 * Prints the tokens of a sample sentence joined by StringOperator.
	 */
	private static void hackTest(){
		String sntStr = "Tom's friend is a 28-year-old writer!";
		boolean suppressEscaping = false;
		String [] re = tokenizeSentenceStr (sntStr, suppressEscaping);
		
		System.out.println(StringOperator.concatenateStringArray(re));	
	}
	
	public static void main (String [] args){
		hackTest();		
	}
}
