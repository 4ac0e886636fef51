/*
 * Runs MiniParWrapper against a pdemo program under a local directory, first on one sentence and
 * then on a directory of text files. Both runs check the dependency triples it produces.
 * initialize receives the root and the program path, and must be called before either method.
 */
package edu.washington.cs.kylin.nlpUtil;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/** MiniParWrapper running the pdemo stand-in in stubs/nlphosts/minipar. */
public class MiniParWrapperTest {

	@Test
	public void dependencyTriplesOfSentencesAndFiles() throws Exception {
		String root = new File("../stubs/nlphosts/minipar").getCanonicalPath() + "/";
		MiniParWrapper miniParer = new MiniParWrapper();
		miniParer.initialize(root, root + "pdemo/pdemo");
		Vector<String> deps = miniParer.getDependencyTriple("Seattle has a history of boom and bust cycles.");
		// Each triple is govIndex;;word;;stem TAB govPOS:relation:depPOS TAB depIndex;;word;;stem.
		// Here "has" at 2, with stem "have", governs "Seattle" at 1.
		assertTrue(deps.toString(), deps.contains("2;;has;;have\tV:nsubj:N\t1;;Seattle;;Seattle"));
		assertTrue(deps.toString(), deps.contains("5;;of;;of\tPrep:pobj:N\t9;;cycles;;cycle"));

		File in = Files.createTempDirectory("minipar-in").toFile();
		File out = Files.createTempDirectory("minipar-out").toFile();
		Files.write(new File(in, "a.txt").toPath(), "Einstein met Bohr.\n\nBohr smiled.\n".getBytes("UTF-8"));
		// The first argument is null. The output path ends in a slash, and the result for a.txt is
		// written as a.txt.mini inside it.
		miniParer.getDepTripleForTextDir(null, root, in.getPath(), out.getPath() + "/");
		// The blank line splits the input into two sentences. Each block starts with a dashed line
		// and the sentence, followed by that sentence's triples.
		assertEquals("--------\nEinstein met Bohr.\n2;;met;;meet\tV:nsubj:N\t1;;Einstein;;Einstein\n"
				+ "2;;met;;meet\tV:dobj:N\t3;;Bohr;;Bohr\n--------\nBohr smiled.\n2;;smiled;;smile\tV:nsubj:N\t1;;Bohr;;Bohr\n",
				new String(Files.readAllBytes(new File(out, "a.txt.mini").toPath()), "UTF-8"));
	}
}
