package edu.washington.cs.kylin.nlpUtil;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/** Link Grammar through Debian's liblink-grammar-java and link-grammar-dictionaries-en. */
public class LinkGrammarWrapperTest {

	@Test
	public void linksOfSentence() {
		// the JNI folder differs between architectures: take the one on the library path
		String lib = null;
		for (String dir : System.getProperty("java.library.path").split(File.pathSeparator))
			if (new File(dir, System.mapLibraryName("link-grammar-java")).isFile())
				lib = new File(dir, System.mapLibraryName("link-grammar-java")).getPath();
		assertNotNull(lib);
		LinkGrammarWrapper.initialize(lib, "/usr/share/link-grammar");
		Vector<String> links = new LinkGrammarWrapper().getLinks("Einstein met Bohr.");
		assertTrue(links.toString(), links.stream().anyMatch(l -> l.matches("1;;Einstein\\S*\tS\\S*:S\\S*:S\\S*\t2;;met\\S*")));
		assertTrue(links.toString(), links.stream().anyMatch(l -> l.matches("2;;met\\S*\tO\\S*\t3;;Bohr\\S*")));
	}
}
