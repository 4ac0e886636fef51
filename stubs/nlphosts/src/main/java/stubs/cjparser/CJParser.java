/*
 * Stand-in for the Charniak-Johnson reranking parser, which can't be had; 002_cs's
 * CJParserWrapper reaches it three ways, all answered here with Penn trees, one line per sentence,
 * computed by the Stanford parser:
 *   parse.sh -K <file>   parses the file's text;
 *   parse.sh -K          parses standard input up to a ":q" token or its end, then exits;
 *   CJParser -server <port>   listens on 127.0.0.1:<port>; each connection sends one line of text
 *                        and gets its trees followed by an empty line.
 */
package stubs.cjparser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.parser.lexparser.LexicalizedParser;
import edu.stanford.nlp.process.DocumentPreprocessor;
import edu.stanford.nlp.trees.Tree;

public class CJParser {

	static LexicalizedParser lp;

	/** The trees of the sentences of text, one line each. */
	static synchronized String parse(String text) {
		if (lp == null)
			lp = new LexicalizedParser("edu/stanford/nlp/models/lexparser/englishPCFG.ser.gz");
		StringBuilder re = new StringBuilder();
		for (List<HasWord> sentence : new DocumentPreprocessor(new StringReader(text)))
			re.append(((Tree) lp.apply(sentence)).toString()).append('\n');
		return re.toString();
	}

	/** Serves one line of text per connection on 127.0.0.1:port, in a daemon thread. */
	public static ServerSocket serve(int port) throws Exception {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					String line = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
					PrintWriter out = new PrintWriter(s.getOutputStream());
					out.print(parse(line == null ? "" : line) + "\n");
					out.flush();
				} catch (Exception e) {
					if (!server.isClosed())
						e.printStackTrace();
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 2 && args[0].equals("-server")) {
			serve(Integer.parseInt(args[1]));
			Thread.currentThread().join();
		}
		String text;
		if (args.length > 1)
			text = new String(Files.readAllBytes(Paths.get(args[args.length - 1])), "UTF-8");
		else {
			StringBuilder sb = new StringBuilder();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				int q = (" " + line + " ").indexOf(" :q ");
				sb.append(q < 0 ? line : line.substring(0, q)).append('\n');
				if (q >= 0)
					break;
			}
			text = sb.toString();
		}
		System.out.print(parse(text));
	}
}
