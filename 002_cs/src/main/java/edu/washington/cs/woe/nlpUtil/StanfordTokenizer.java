/*
 * Splits raw sentence text into Penn Treebank-style tokens using one shared PTBTokenizer factory.
 * tokenizeSentenceStr wraps the string in a reader, and getWordsFromText builds a fresh tokenizer
 * over a buffered view of that reader and tokenizes all of it. The resulting Word objects are then
 * reduced to their plain strings. The factory is the only shared state, and every call gets its
 * own tokenizer.
 */
package edu.washington.cs.woe.nlpUtil;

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

    public static List<Word> getWordsFromText(StringReader textReader) {
        Tokenizer tokenizer = tokenizerFactory.getTokenizer(new BufferedReader(textReader));
        return tokenizer.tokenize();
    }

    /**
     * 
     * @param sntStr input sentence string
     * @param suppressEscaping currently unused
     * @return the tokens of the sentence
     */
    public static String[] tokenizeSentenceStr(String sntStr, boolean suppressEscaping) {
        StringReader reader = new StringReader(sntStr);
        List<Word> words = getWordsFromText(reader);
        // The array holds exactly one slot per token, filled in the order the tokenizer returned
        // them.
        String[] re = new String[words.size()];
        int n = words.size();
        for (int i = 0; i < n; i++) {
            re[i] = words.get(i).word();
        }
        return re;
    }

    private static void hackTest() {
        String sntStr = "Tom's friend is a 28-year-old writer!";
        String[] re = tokenizeSentenceStr(sntStr, false);
        System.out.println(StringOperator.concatenateStringArray(re));
    }

    public static void main(String[] args) {
        hackTest();
    }
}
