/*
 * Checks that CJParserWrapper returns the same Penn tree for one sentence through its three
 * routes: a socket server on a free local port, a parser process started from a directory, and a
 * run over a whole text file. The two settings must be set before the socket call, and
 * setParserDir must come before startProcess.
 */
package edu.washington.cs.kylin.nlpUtil;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

import stubs.cjparser.CJParser;

/** CJParserWrapper's socket, process and script ways, answered by the stand-in in stubs/nlphosts/cjparser. */
public class CJParserWrapperTest {

	static final String TREE = "(ROOT (S (NP (NNP Einstein)) (VP (VBD met) (NP (NNP Bohr))) (. .)))\n";

	@Test
	public void parsesViaSocketProcessAndScript() throws Exception {
		// Port 0 lets the operating system pick a free port. getLocalPort then reports that port,
		// and it is passed to the wrapper through system properties.
		ServerSocket server = CJParser.serve(0);
		System.setProperty("cjparser.host", "127.0.0.1");
		System.setProperty("cjparser.port", String.valueOf(server.getLocalPort()));
		// The socket route's answer ends in one more newline than the tree itself; the process
		// route at the next assert returns the tree alone.
		assertEquals(TREE + "\n", CJParserWrapper.INSTANCE.getRawParseViaHttpService("Einstein met Bohr."));
		server.close();

		// The path is resolved against the working directory and made canonical, so the process
		// starts from an absolute directory.
		CJParserWrapper.INSTANCE.setParserDir(new File("../stubs/nlphosts/cjparser").getCanonicalPath());
		CJParserWrapper.INSTANCE.startProcess();
		assertEquals(TREE, CJParserWrapper.INSTANCE.getRawParseFromProcess("Einstein met Bohr."));

		File in = File.createTempFile("cjparser", ".txt");
		Files.write(in.toPath(), "Einstein met Bohr. Bohr smiled.".getBytes("UTF-8"));
		// The file route parses each of the two sentences and joins their trees, each ending in
		// its own newline.
		assertEquals(TREE + "(ROOT (S (NP (NNP Bohr)) (VP (VBD smiled)) (. .)))\n",
				CJParserWrapper.INSTANCE.getRawParse(in.getPath()));
		in.delete();
	}
}
