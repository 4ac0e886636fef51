/*
 * Checks wiki page processing in the kylin WikiPager and, side by side, its woe counterparts. It
 * covers infobox parsing, preprocessing, first-paragraph extraction, HTML and wiki body cleaning,
 * category names, attribute-name keyword splitting, and Sentencer's printed fields. The
 * attribute-name list passed to a constructor ends up in a static vector that every instance and
 * the class itself share.
 */
package edu.washington.cs.kylin.schema;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class WikiPagerTest {

	@Test
	public void processesPage() throws Exception {
		String wiki = "{{Infobox City\n| name = Ulm\n| river = [[Danube|Donau]]\n| population = 120000\n}}\n"
				+ "'''Ulm''' is a \"city\" in [[Germany]]<ref name=x/>. It's on the Danube.\n\n"
				+ "Second paragraph.\n[[Category:Cities in Germany|Ulm]]\n[[category:Danube]]";
		// Row 0 holds the template name after "Infobox ". Rows 2 and 3 keep the raw wiki values,
		// markup included. Row 4's name is null, so the array has slots beyond the filled
		// attributes.
		String[][] box = WikiPager.getInfobox(wiki);
		assertArrayEquals(new String[] {"infobox_template_name", "City"}, box[0]);
		assertArrayEquals(new String[] {"river", "[[Danube|Donau]]"}, box[2]);
		assertArrayEquals(new String[] {"population", "120000"}, box[3]);
		assertNull(box[4][0]);

		// the shipped hex-code map turns bliki's numeric entities back into characters
		WikiPager.getHtmlHexCodeMap("target/classes/config/htmlHexCodeMap.txt");
		WikiPager page = new WikiPager();
		// The preprocessed text has to be set back as the page text before getFirstParagraph,
		// which reads that text and fills the public firstParagraph field.
		page.setWikiText(page.preProcessWikiDoc(wiki));
		page.getFirstParagraph();
		// The infobox, bold quotes, link brackets and the ref tag are removed. The double quotes
		// come back as characters through the map loaded above.
		assertEquals("Ulm is a \"city\" in Germany. It's on the Danube.", page.firstParagraph);

		// Parenthesised asides, italic tags, bracketed numbers, braces and sup content are dropped
		// and leave spaces behind. The space inside the link text becomes an underscore.
		assertEquals("<p>Ulm  is a <a href=\"X\">Free_City</a>   on the Danube.</p>", WikiPager.cleanBodyHtmlText(
				"<p>Ulm (German: Ulm) is a <i><a href=\"X\">Free City</a></i> [1] {x} on the Danube<sup>[2]</sup>.</p>"));
		// The abbr tag is reduced to its text. "[1]" and "{river}" are removed, which leaves
		// double spaces.
		assertEquals("Ulm is a city  on the  Danube", WikiPager.cleanBodyWikiText("Ulm <abbr title=\"x\">is</abbr> a city [1] on the {river} Danube"));
		// The Category prefix is matched in either case, and any pipe sort key is dropped.
		assertEquals(Arrays.asList("Cities in Germany", "Danube"), WikiPager.getCanonicalCategoryVec(
				new Vector<String>(Arrays.asList("[[Category:Cities in Germany|Ulm]]", "[[category:Danube]]"))));
	}

	@Test
	public void attributeNamesRefsKeyWordsAndSentencerWriter() throws Exception {
		File names = File.createTempFile("attri", ".txt");
		names.deleteOnExit();
		Files.write(names.toPath(), Arrays.asList("birth_place", "birth_date"));
		// Building with a names file fills a static list, so the static field shows the names
		// afterwards.
		new WikiPager(names.getPath());
		new edu.washington.cs.woe.schema.WikiPager(names.getPath());
		assertEquals(Arrays.asList("birth_place", "birth_date"), WikiPager.specifiedAttriVec);
		assertEquals(Arrays.asList("birth_place", "birth_date"), edu.washington.cs.woe.schema.WikiPager.specifiedAttriVec);

		String ref = "A. B.<ref name=\"y\">Some source\nhere</ref> C. D.";
		// A ref with attributes that spans lines is removed together with its content, and all
		// three preprocessors give the same result.
		assertEquals("A. B. C. D.", new WikiPager().preProcessWikiDoc(ref));
		assertEquals("A. B. C. D.", new edu.washington.cs.woe.schema.WikiPager().preProcessWikiDoc(ref));
		assertEquals("A. B. C. D.", edu.washington.cs.woe.prepareCorpus.Pageprocessor.preProcessWikiDoc(ref));

		assertEquals(Arrays.asList("birth", "Place"), new WikiPager().getAttriNameKeyWords("birthPlace"));
		assertEquals(Arrays.asList("place", "Of", "Birth"), new edu.washington.cs.woe.schema.WikiPager().getAttriNameKeyWords("placeOfBirth"));
		// Camel case splits before each capital and keeps its case. Underscores split too, and
		// give lower-case parts.
		assertEquals(Arrays.asList("birth", "place"), new WikiPager().getAttriNameKeyWords("birth_place"));

		Sentencer s = new Sentencer();
		edu.washington.cs.woe.schema.Sentencer w = new edu.washington.cs.woe.schema.Sentencer();
		s.initialize();
		w.initialize();
		s.setTokenizedText("Rain fell .".split(" "));
		w.setTokenizedText("Rain fell .".split(" "));
		s.setPOS("NN VBD .".split(" "));
		w.setPOS("NN VBD .".split(" "));
		s.setNPChunks("B-NP O O".split(" "));
		w.setNPChunks("B-NP O O".split(" "));
		StringWriter kylinOut = new StringWriter(), woeOut = new StringWriter();
		s.printout(new PrintWriter(kylinOut, true));
		w.printout(new PrintWriter(woeOut, true));
		// printout labels each array and joins its items with spaces. println ends each line with
		// the platform separator, so the expected text is joined the same way.
		String lines = String.join(System.lineSeparator(), "Tokenized: Rain fell .", "POS: NN VBD .", "npChunks: B-NP O O");
		assertTrue(kylinOut.toString().contains(lines));
		assertTrue(woeOut.toString().contains(lines));
	}
}
