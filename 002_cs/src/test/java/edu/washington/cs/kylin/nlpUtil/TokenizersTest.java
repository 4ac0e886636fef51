/*
 * Checks the UW tokenizer's space-joined output, the Stanford tokenizer's token array, and the UW
 * stemmer's POS-guided stems for a regular verb and an irregular plural.
 */
package edu.washington.cs.kylin.nlpUtil;

import static org.junit.Assert.*;

import org.junit.Test;

public class TokenizersTest {

	@Test
	public void tokenizeAndStem() {
		assertEquals("Tom 's father has 1,000 books , he said .",
				Tokenizer_UW.INSTSNCE.tokenize("Tom's father has 1,000 books, he said."));
		assertArrayEquals(new String[] {"Tom", "'s", "friend", "is", "a", "28-year-old", "writer", "!"},
				StanfordTokenizer.tokenizeSentenceStr("Tom's friend is a 28-year-old writer!", false));
		assertEquals("eat", Stemmer_UW.stem("eats", "VBZ"));
		assertEquals("mouse", Stemmer_UW.stem("mice", "NNS"));
	}
}
