/*
 * Checks reversing a Triple whose predicates are dependency paths with argument indexes, shortest
 * paths over an undirected tree of nodes, and span search for a multi-word name in a token array.
 */
package edu.washington.cs.kylin.util;

import static org.junit.Assert.*;

import edu.washington.cs.kylin.schema.Triple;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/** The small utilities with demo mains: Triple, MyDijkstra, StringOperator. */
public class UtilitiesTest {

	@Test
	public void tripleDijkstraAndStrings() {
		Triple t = new Triple();
		t.setArg1("Ulm");
		t.setArg2("Albert Einstein");
		t.setPred("L-prep_in born@@VBN@@3 R-nsubjpass");
		t.setExpandPred("L-prep_in (was@@VBD@@2 auxpass) born@@VBN@@3 R-nsubjpass");
		t.setArg1Idxs(new int[] {5});
		t.setArg2Idxs(new int[] {0, 1});
		t.setPredIdxs(new int[] {3});
		t.reverseTriple();
		assertEquals("Albert Einstein", t.getArg1());
		// Reversal swaps the arguments and their index arrays and flips L- and R- edge labels,
		// leaving a trailing space.
		assertEquals("L-nsubjpass born@@VBN@@3 R-prep_in ", t.getPred());
		assertEquals("L-nsubjpass (was@@VBD@@2 auxpass) born@@VBN@@3 R-prep_in ", t.getExpandPred());
		assertArrayEquals(new int[] {5}, t.getArg2Idxs());
		// The display predicate takes the words of the expanded path in order of their @@
		// positions, was(2) then born(3).
		assertEquals("was born", t.getDisplayPred());
		t.setExpandPred("R-nsubj (will@@MD@@2 aux) (become@@VB@@3 cop)");
		t.deriveDisplayPred();
		assertEquals("will become", t.getDisplayPred());

		MyDijkstra dj = new MyDijkstra();
		// Edges are "a;b" pairs. From cluster {3}, one path is returned, 3-4-7-8-10, to 10, the
		// nearest reachable target. 11 and 12 are not in the tree.
		dj.initializeTree(new Vector<String>(Arrays.asList("1;2", "3;4", "4;7", "5;7", "6;7", "7;8", "8;10", "9;10")));
		assertEquals(Arrays.asList(Arrays.asList("3", "4", "7", "8", "10")),
				dj.findPathBetweenClusters(new String[] {"3"}, new String[] {"9", "10", "11", "12"}));
		// 1 belongs to the separate piece 1-2, so no path reaches 9 and the list is empty.
		assertTrue(dj.findPathBetweenNodes("1", "9").isEmpty());

		String[] words = "Tom Mark , born as Tile Mark , is a writer named Mark .".split(" ");
		HashMap<int[], String> spans = StringOperator.findPartialOrFullSubstringSpanWithEnd(words, new String[] {"Tile", "Mark"});
		Vector<String> found = new Vector<String>();
		for (int[] k : spans.keySet())
			found.add(k[0] + "-" + k[1] + " " + spans.get(k));
		java.util.Collections.sort(found);
		// Keys are inclusive 0-based start and end. The lone "Mark" tokens at 1 and 12 are partial
		// matches, and "Tile Mark" at 5-6 is a full match.
		assertEquals(Arrays.asList("1-1 PartialMatch", "12-12 PartialMatch", "5-6 FullMatch"), found);
		assertTrue(StringOperator.findPartialOrFullSubstringSpanWithEnd("Tile Mark Mark".split(" "),
				new String[] {"Tile", "Mark"}).containsValue("FullMatch"));
		assertArrayEquals(new int[] {5, 6}, StringOperator.findSubstringSpan(words, new int[] {0, 1}, new String[] {"Tile", "Mark"}));
		// The result lies outside the given span 0-1: "Mark" is found at 6, not at 1.
		assertArrayEquals(new int[] {6, 6}, StringOperator.findSubstringSpan(words, new int[] {0, 1}, new String[] {"Mark"}));
		// Counts word sequences of length 2, so "a b" occurs twice in "a b a b".
		assertEquals(Integer.valueOf(2), StringOperator.getSubSeqFreq("a b a b", 2).get("a b"));
		assertEquals("Tom Mark", StringOperator.concatenateStringArray(new String[] {"Tom", "Mark"}));
	}
}
