/*
 * Drives the woe Preprocessor end to end. It annotates a one-sentence text with the Stanford
 * pipeline set up from the built config directory, then chunks it with the OpenNLP chunker loaded
 * once for the class. From there it pulls candidate triples and training triples matched to
 * infobox attributes, builds sentence vectors from wiki text, and checks HTMLSentencer's
 * command-line output. annotate and chunk are the shared steps the other tests build on.
 */
package edu.washington.cs.woe;

import static org.junit.Assert.*;

import edu.washington.cs.kylin.nlpUtil.OpenNLPChunkerWrapper;
import edu.washington.cs.kylin.schema.Sentencer;
import edu.washington.cs.kylin.schema.Triple;
import edu.washington.cs.kylin.util.HTMLSentencer;
import edu.washington.cs.woe.nlpUtil.StanfordBaselineNLProcessorWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2 to 5, through woe.Preprocessor, with the served Stanford and OpenNLP models. */
public class PreprocessorTest {
	/**
	 * This path is relative to the working directory, so the tests run from the module root.
	 */
	static final String CONFIG = "target/classes/config";

	static Sentencer annotate(String text) throws Exception {
		Vector<Sentencer> v = Preprocessor.annotateInputTextUsingBaselineNLProcessor(text, CONFIG + "/BaselineNLProcessor.properties");
		// Each helper input is a single sentence, so the vector must hold exactly one Sentencer.
		assertEquals(1, v.size());
		return v.get(0);
	}

	static Sentencer chunk(String text) throws Exception {
		// The annotated sentence gets NP chunk tags, and the chunked Sentencer is returned.
		return Preprocessor.chunkSentencer(annotate(text));
	}

	@BeforeClass
	public static void loadChunker() {
		// The chunker model is loaded once before all tests, on the shared INSTANCE that chunk
		// uses.
		OpenNLPChunkerWrapper.INSTANCE.loadChunkerModelFile(CONFIG + "/EnglishChunk.bin", false);
	}

	@Test
	public void annotatesWithPipeline() throws Exception {
		Sentencer s = annotate("Einstein met Bohr in Brussels.");
		assertArrayEquals(new String[] {"Einstein", "met", "Bohr", "in", "Brussels", "."}, s.getTokenizedText());
		assertArrayEquals(new String[] {"NNP", "VBD", "NNP", "IN", "NNP", "."}, s.getPOS());
		assertTrue(s.getParseTree(), s.getParseTree().startsWith("(ROOT"));
		// Dependencies are strings with 1-based word positions.
		assertTrue(Arrays.asList(s.getDependencyParse()).contains("nsubj(met-2, Einstein-1)"));

		// a settings path with dots besides the suffix's is read as given
		String dotted = "./" + CONFIG + "/BaselineNLProcessor.properties";
		StanfordBaselineNLProcessorWrapper.initAnnotator(dotted, true);
		edu.washington.cs.kylin.nlpUtil.StanfordBaselineNLProcessorWrapper.initAnnotator(dotted, true);
	}

	@Test
	public void chunksAndExtractsTriples() throws Exception {
		// One triple results. Its predicate runs from the passive subject up to born, then down by
		// prep_in, with each node given as word@@POS@@position. arg2 is the whole NP chunk "Ulm ,
		// Germany", comma included.
		Vector<Triple> ts = Preprocessor.getCandidateTriples(chunk("Albert Einstein was born in Ulm, Germany in 1879."), true, true);
		assertEquals(1, ts.size());
		assertEquals("Albert Einstein", ts.get(0).getArg1());
		assertEquals("R-nsubjpass born@@VBN@@3 L-prep_in", ts.get(0).getPred());
		assertEquals("Ulm , Germany", ts.get(0).getArg2());
		// an NP that ends the sentence counts too
		ts = Preprocessor.getCandidateTriples(chunk("Einstein met Bohr"), true, true);
		assertEquals(1, ts.size());
		assertEquals("Bohr", ts.get(0).getArg2());
		// The one-word span {3,3} widens to {3,4}, the bounds of the NP chunk around it.
		assertArrayEquals(new int[] {3, 4}, Preprocessor.getNPChunkSpanForGivenSpan(chunk("Einstein met Niels Bohr"), new int[] {3, 3}));
	}

	@Test
	public void trainingTriplesForMatchedAttributes() throws Exception {
		Sentencer s = chunk("Albert Einstein was born in Ulm, Germany in 1879.");
		s.initialize();
		// The title, the central subject span "1-2-NNP" and three parallel vectors are set. The
		// name, value and match-method vectors line up by index.
		s.setTitle("Albert Einstein");
		s.setCentralSubjs(new Vector<String>(Arrays.asList("1-2-NNP")));
		s.setAttriNames(new Vector<String>(Arrays.asList("birth_place", "spouse")));
		s.setAttriValues(new Vector<String>(Arrays.asList("Ulm", "Mileva Maric")));
		s.setAttriMatchMethods(new Vector<String>(Arrays.asList("exact", "exact")));
		Vector<Triple> ts = Preprocessor.getCandidateTriplesForMatchedAttributes(s, true, true);
		// Only birth_place produces a triple, because its value Ulm occurs in the sentence and
		// Mileva Maric does not.
		assertEquals(1, ts.size());
		Triple t = ts.get(0);
		assertEquals("Albert Einstein", t.getArg1());
		assertEquals("Ulm", t.getArg2());
		assertEquals("birth_place", t.getCanonicalPredName());
		assertEquals("Albert Einstein", t.getCanonicalArg1Name());
		assertTrue(t.getPred(), t.getPred().startsWith("R-nsubjpass born@@VBN@@3 L-prep_in"));
		// A capitalised word node such as Einstein@@NNP@@1 becomes NOUN@@NNP, dropping the word
		// and its position, while the edge labels stay.
		assertEquals("R-nsubjpass NOUN@@NNP L-prep_in", Preprocessor.generalizeCapNPInDepPath("R-nsubjpass Einstein@@NNP@@1 L-prep_in"));
	}

	@Test
	public void wikiTextAndHtmlToSentences() throws Exception {
		String wiki = "{{Infobox scientist\n| name = Albert Einstein\n| birth_place = [[Ulm]]\n}}\n"
				+ "'''Albert Einstein''' was a [[Germany|German]] physicist. He was born in [[Ulm]] in 1879.\n\n"
				+ "[[Category:Physicists]]";
		// The infobox and category lines give no sentences. The two prose sentences come back with
		// link brackets resolved to their shown text.
		Vector<Sentencer> v = Preprocessor.convertInputTextIntoSentencerVec(CONFIG, wiki);
		assertEquals(2, v.size());
		assertEquals("Albert Einstein was a German physicist.", v.get(0).getTextVisual());
		// The anchor keeps the displayed text, German, while the link is built from the target
		// page, Germany.
		assertEquals(Arrays.asList("German"), v.get(0).getAnchorlist());
		assertEquals("http://en.wikipedia.org/wiki/Germany", v.get(0).getLinklist().get(0));
		assertEquals("He was born in Ulm in 1879.", v.get(1).getTextVisual());

		// the command-line tool: HTML file, then config directory
		File html = File.createTempFile("page", ".html");
		html.deleteOnExit();
		Files.write(html.toPath(), "<html><head><title>T</title></head><body><p>Ulm is a city in <a href=\"http://en.wikipedia.org/wiki/Germany\">Germany</a>. It lies on the Danube.</p></body></html>".getBytes("ISO-8859-1"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// HTMLSentencer.main prints to System.out, so output is captured into the buffer and
			// restored in finally.
			HTMLSentencer.main(new String[] {html.getPath(), CONFIG});
		} finally {
			System.setOut(old);
		}
		String printed = out.toString("UTF-8");
		// The output holds a count line, then each sentence followed by ;@;. A sentence with a
		// link also lists url@@anchor;@;. The input file is written as ISO-8859-1.
		assertTrue(printed, printed.contains("got 2 snts.\nUlm is a city in Germany.;@;http://en.wikipedia.org/wiki/Germany@@Germany;@;\nIt lies on the Danube.;@;\n"));
	}
}
