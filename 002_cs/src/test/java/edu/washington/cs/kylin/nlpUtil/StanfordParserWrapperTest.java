/*
 * Runs the Stanford parser wrapper from pre-tagged words to a Penn tree and typed dependencies,
 * then converts those dependencies into index;;word;;stem triples. It also locates clause
 * boundaries in a bracketed tree and turns a Penn tree into collapsed dependencies. Every call is
 * static, so the model loaded first serves all of the later calls.
 */
package edu.washington.cs.kylin.nlpUtil;

import static org.junit.Assert.*;

import edu.stanford.nlp.trees.Tree;
import edu.washington.cs.kylin.schema.Point;

import java.util.Vector;

import org.junit.Test;

public class StanfordParserWrapperTest {

	@Test
	public void parsesToTreeDependenciesAndRawDeps() throws Exception {
		StanfordParserWrapper.setupLexicalizedParser("edu/stanford/nlp/models/lexparser/englishPCFG.ser.gz", false);
		String[] words = "Albert Einstein received the Nobel Prize .".split(" ");
		String[] tags = "NNP NNP VBD DT NNP NNP .".split(" ");
		// Tags are supplied one per word, so the two arrays must have the same length; here both
		// have 7.
		Tree tree = StanfordParserWrapper.getParseTree(words, tags);
		String penn = StanfordParserWrapper.getParseTreeFromTree(tree);
		assertTrue(penn, penn.startsWith("(ROOT\n  (S\n    (NP (NNP Albert) (NNP Einstein))"));
		String[] deps = StanfordParserWrapper.getDepFromTree(tree).split("\n");
		assertTrue(java.util.Arrays.asList(deps).contains("nsubj(received-3, Einstein-2)"));

		// root(ROOT-0, received-3) is skipped; the rest become govIdx;;gov;;stem TAB POS:dep:POS TAB ...
		Vector<String> raw = StanfordParserWrapper.convertRawStanfordDepParse(words, words, tags, deps);
		assertEquals(deps.length - 1, raw.size());
		assertTrue(raw.contains("3;;received;;received\tVBD:nsubj:NNP\t2;;Einstein;;Einstein"));

		// the word after the inner clause lies only in the outer one
		Vector<Point> cbs = StanfordParserWrapper.findClauseBoundaries(
				"(ROOT (S (NP (PRP He)) (VP (VBD said) (SBAR (S (NP (PRP she)) (VP (VBD left))))) (. .)))");
		// Positions are counted from zero (He, said, she, left, .), so 4 is the final period.
		assertEquals("0.", StanfordParserWrapper.getClauseBoundaryCode(cbs, 4));

		// The tree has S1 as its root label and AUX for "was". The collapsed output gives a
		// passive subject and folds the preposition into the relation name, with 1-based positions
		// such as born-3 and Ulm-5.
		String collapsed = PennTreeToStanfordStructure.pennTreeToCollapsedDep(
				"(S1 (S (NP (NNP Einstein)) (VP (AUX was) (VP (VBN born) (PP (IN in) (NP (NNP Ulm))))) (. .)))");
		assertTrue(collapsed, collapsed.contains("nsubjpass(born-3, Einstein-1)"));
		assertTrue(collapsed, collapsed.contains("prep_in(born-3, Ulm-5)"));
	}
}
