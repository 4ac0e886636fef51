package edu.washington.cs.kylin.schema;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class WikiPagerTest {

	@Test
	public void processesPage() throws Exception {
		String wiki = "{{Infobox City\n| name = Ulm\n| river = [[Danube|Donau]]\n| population = 120000\n}}\n"
				+ "'''Ulm''' is a \"city\" in [[Germany]]<ref name=x/>. It's on the Danube.\n\n"
				+ "Second paragraph.\n[[Category:Cities in Germany|Ulm]]\n[[category:Danube]]";
		String[][] box = WikiPager.getInfobox(wiki);
		assertArrayEquals(new String[] {"infobox_template_name", "City"}, box[0]);
		assertArrayEquals(new String[] {"river", "[[Danube|Donau]]"}, box[2]);
		assertArrayEquals(new String[] {"population", "120000"}, box[3]);
		assertNull(box[4][0]);

		// the shipped hex-code map turns bliki's numeric entities back into characters
		WikiPager.getHtmlHexCodeMap("target/classes/config/htmlHexCodeMap.txt");
		WikiPager page = new WikiPager();
		page.setWikiText(page.preProcessWikiDoc(wiki));
		page.getFirstParagraph();
		assertEquals("Ulm is a \"city\" in Germany. It's on the Danube.", page.firstParagraph);

		assertEquals("<p>Ulm  is a <a href=\"X\">Free_City</a>   on the Danube.</p>", WikiPager.cleanBodyHtmlText(
				"<p>Ulm (German: Ulm) is a <i><a href=\"X\">Free City</a></i> [1] {x} on the Danube<sup>[2]</sup>.</p>"));
		assertEquals("Ulm is a city  on the  Danube", WikiPager.cleanBodyWikiText("Ulm <abbr title=\"x\">is</abbr> a city [1] on the {river} Danube"));
		assertEquals(Arrays.asList("Cities in Germany", "Danube"), WikiPager.getCanonicalCategoryVec(
				new Vector<String>(Arrays.asList("[[Category:Cities in Germany|Ulm]]", "[[category:Danube]]"))));
	}
}
