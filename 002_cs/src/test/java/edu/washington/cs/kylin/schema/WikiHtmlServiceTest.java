/*
 * Starts a local HTTP rendering server on a free port and points both wiki-to-HTML settings at it.
 * It then checks a single render and a batch render that reads an offset index and writes one HTML
 * file with its own index. The server is stopped in finally, so a failed assertion does not leave
 * the port bound.
 */
package edu.washington.cs.kylin.schema;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import edu.washington.cs.kylin.prepareCorpus.dataIOs;
import stubs.wikirender.WikiRender;

/** The remote wiki-to-HTML calls, pointed by their settings at the stand-in in stubs/nlphosts. */
public class WikiHtmlServiceTest {

	@Test
	public void rendersRemotelyOneTextAndABatch() throws Exception {
		HttpServer server = WikiRender.start(0);
		String host = "127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("wikiservice.host", host);
		System.setProperty("wikirender.host", host);
		try {
			assertEquals("<p><b>Ulm</b> is a <a href=\"City\" title=\"city\">city</a> in Germany.</p>",
					WikiPager.wikiToHtml("'''Ulm''' is a [[city]] in Germany."));

			File dir = Files.createTempDirectory("render").toFile();
			String doc = "'''Bonn''' is a city.";
			Files.write(new File(dir, "wiki").toPath(), ("xx" + doc).getBytes("UTF-8"));
			// The index entry locates the document at start 2 with its character length, which
			// skips the "xx" prefix. The text is ASCII, so chars and bytes agree.
			Files.write(new File(dir, "index").toPath(), ("Bonn@@2;" + doc.length() + "\n").getBytes("UTF-8"));
			dataIOs.renderWikiDocsToHtmlInBatch(dir + "/wiki", dir + "/index", dir + "/html", dir + "/htmlIndex");
			String out = new String(Files.readAllBytes(new File(dir, "html").toPath()), "UTF-8");
			assertEquals("<p><b>Bonn</b> is a city.</p>", out);
			// The output index restarts offsets at 0 in the HTML file and records the length of
			// the rendered text.
			assertEquals("Bonn@@0;" + out.length() + "\n",
					new String(Files.readAllBytes(new File(dir, "htmlIndex").toPath()), "UTF-8"));

			// an error answer fails the batch instead of being stored as an empty document
			System.setProperty("wikirender.host", host + "/missing");
			try {
				dataIOs.renderWikiDocsToHtmlInBatch(dir + "/wiki", dir + "/index", dir + "/html", dir + "/htmlIndex");
				fail("rendered without the service");
			} catch (IOException expected) {
			}
		} finally {
			server.stop(0);
		}
	}
}
