/*
 * Initialises JWNL from the shipped settings file. It checks the WordNet relation codes between
 * word pairs, with and without sense tags, and finds the longest part of an underscore-joined name
 * that WordNet knows.
 */
package edu.washington.cs.kylin.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** WordNet relations through the shipped JWNL settings and Debian's wordnet-base dictionary. */
public class JWNLExampleTest {

	@Test
	public void hypernymRelations() throws Exception {
		JWNLExample.main(new String[] {
				new File(JWNLExample.class.getResource("/config/file_properties_wordnet.xml").toURI()).getPath() });
		// The codes follow argument order: 1 here and -1 when the pair is swapped. 3 means the
		// same word. 0 means an unknown word or, with sense tags, a verb sense against a noun
		// sense.
		assertEquals(1, JWNLExample.findRelationshipByWordNet("animal", "dog"));
		assertEquals(-1, JWNLExample.findRelationshipByWordNet("dog", "animal"));
		assertEquals(2, JWNLExample.findRelationshipByWordNet("city", "town"));
		assertEquals(3, JWNLExample.findRelationshipByWordNet("dog", "dog"));
		assertEquals(0, JWNLExample.findRelationshipByWordNet("dog", "xyzzy"));
		assertEquals(-1, JWNLExample.findRelationshipWithSenseIndicationByWordNet("company-noun-1", "organization-noun-1"));
		assertEquals(0, JWNLExample.findRelationshipWithSenseIndicationByWordNet("company-verb-1", "organization-noun-1"));
		// Underscores become spaces and the longest span found in WordNet is returned. When no
		// span matches, the result is null.
		assertEquals("vice president", JWNLExample.getMaxSubstringMapToWN("former_vice_president"));
		assertNull(JWNLExample.getMaxSubstringMapToWN("xyzzy qqq"));
	}
}
