/*
 * Checks that findConcreteNames returns the NNP-tagged words of a tagged, chunked sentence:
 * Einstein and Bohr.
 */
package edu.washington.cs.woe.prepareCorpus;

import static org.junit.Assert.*;

import edu.washington.cs.woe.schema.Sentencer;

import java.util.Arrays;

import org.junit.Test;

public class PageprocessorTest {

	@Test
	public void findsConcreteNamesByPOSWithoutSkippingAdjacentNPs() {
		Sentencer s = new Sentencer();
		s.setTokenizedText("Einstein met physicist Bohr .".split(" "));
		s.setPOS("NNP VBD NN NNP .".split(" "));
		// Physicist and Bohr open back-to-back chunks, with no O tag between them.
		s.setNPChunks("B-NP O B-NP B-NP O".split(" "));
		assertEquals(Arrays.asList("Einstein", "Bohr"), Pageprocessor.findConcreteNames(s, null));
	}
}
