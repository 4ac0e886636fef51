/*
 * Exercises corpus input and output on temporary files. It loads a title-to-offset table into a
 * JDBM store and fetches articles by byte ranges of a merged file. It also turns infobox XML and
 * template text into records, and converts tuple extractions into database lines. The helpers read
 * and write UTF-8 files under a folder the TemporaryFolder rule removes after each test.
 */
package edu.washington.cs.kylin.prepareCorpus;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataIOsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void jdbmToolLoadsAndArticlesAreRetrieved() throws Exception {
		String ulm = "'''Ulm''' is a city on the Danube.";
		String zurich = "'''Zürich''' is a city in Switzerland.";
		File merged = write("merged", ulm + zurich);
		int ulmBytes = ulm.getBytes(StandardCharsets.UTF_8).length;
		// Pairs lines take the form Title@@start;length or Title TAB start;length, measured in
		// UTF-8 bytes. The ü in Zürich makes bytes and chars differ, so ulmBytes rather than
		// ulm.length() gives Zürich's start. The last line matches neither form, and the
		// retrievals below still succeed.
		File pairs = write("pairs", "Ulm@@0;" + ulmBytes + "\nZürich\t" + ulmBytes + ";"
				+ zurich.getBytes(StandardCharsets.UTF_8).length + "\nbroken line\n");
		String db = new File(tmp.getRoot(), "wiki").getPath();
		// The arguments are the store path, the table name and the pairs file.
		MyJDBM.main(new String[] {db, "TitleOffSetPair", pairs.getPath()});
		// a misspelled pairs file leaves the loaded table as it was
		MyJDBM.main(new String[] {db, "TitleOffSetPair", pairs.getPath() + "-missing"});

		MyJDBM jdbm = new MyJDBM(db, "TitleOffSetPair");
		assertEquals(zurich, dataIOs.retrieveWikiArticleViaJDBM(jdbm, merged.getPath(), "Zürich"));
		assertEquals(ulm, dataIOs.retrieveWikiArticleViaJDBM(jdbm, merged.getPath(), "Ulm"));
		// A title missing from the table yields an empty string rather than null.
		assertEquals("", dataIOs.retrieveWikiArticleViaJDBM(jdbm, merged.getPath(), "Bern"));
		// the store has no Redirect table
		assertNull(jdbm.getRedirect("Ulm"));
		// recman is a static field shared by the main calls and the instance above, and it is
		// closed once here.
		MyJDBM.recman.close();
	}

	@Test
	public void dbLoadFiles() throws Exception {
		File xml = write("infobox.xml", "header\n"
				+ "<infobox class=\"Template:Infobox_City2\" title=\"A & B\">\n</infobox>\n"
				+ "<infobox class=\"Template:Infobox_City2\" title=\"Ulm\">\n"
				+ "<attribute name=\"country\">Germany</attribute>\n"
				+ "<attribute name=\"population\">120000</attribute>\n"
				+ "</infobox>\n");
		File out = tmp.newFile("infoboxForDB");
		dataIOs.extractTuplesFromXMLInfoboxForDB(xml.getPath(), out.getPath());
		// The infobox with no attributes yields no record. Each attribute becomes one ;@;-joined
		// line followed by a ;;; line.
		assertEquals("Template:Infobox_City2;@;city;@;Ulm;@;country;@;Germany\n;;;\n"
				+ "Template:Infobox_City2;@;city;@;Ulm;@;population;@;120000\n;;;\n", read(out));

		// Nested link and template markup stays inside the value. A pipe inside [[...]] or {{...}}
		// does not split attributes, and names and values are trimmed.
		Infobox box = InfoboxExtractor.getInfobox("x {{Infobox City | name = Ulm |river=[[Danube|Donau]] |pop={{num|120000}}}} y");
		assertEquals("Infobox City", box.title);
		assertEquals("Ulm", box.attributes.get("name"));
		assertEquals("[[Danube|Donau]]", box.attributes.get("river"));
		assertEquals("{{num|120000}}", box.attributes.get("pop"));

		File tr = write("tuples", "3 :::: Einstein :::: was born in :::: Ulm :::: http://en.wikipedia.org/wiki/Albert_Einstein :::: nourl\n"
				+ "1 :::: too :::: short\n");
		File trOut = tmp.newFile("tuplesForDB");
		dataIOs.convertTRExtractionForDB(tr.getPath(), trOut.getPath());
		// Fields are split on " :::: ". The URL's last path segment, with underscores turned to
		// spaces, becomes the final field. The three-field line produces nothing.
		assertEquals("3;;Einstein;;was born in;;Ulm;;Albert Einstein\n", read(trOut));
	}
}
