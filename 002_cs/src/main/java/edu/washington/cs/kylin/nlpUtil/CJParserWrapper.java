/*
 * Gets raw parser output from an external reranking parser in three ways: from a long-lived
 * `parse.sh -K` process, over a TCP socket to a parse server, or by a one-shot run of `parse.sh
 * -K` on a file. The process path needs `startProcess` to be called before
 * `getRawParseFromProcess`. The file path needs `parserDir` to name an existing directory.
 * `getRawParseForStrViaTempFile` reaches the file path by writing the text to a temporary file
 * first. `parserDir` and `parseServiceProcess` are static, so every caller of the singleton shares
 * them.
 */
package edu.washington.cs.kylin.nlpUtil;

import edu.washington.cs.kylin.util.FileIOs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;

public class CJParserWrapper {

	/**
	 * Working directory for `parse.sh`; it is static, so `setParserDir` changes it for every
	 * caller.
	 */
	private static String parserDir = "/projects/pardosa/data04/kuser/TRWiki/program/reranking-parser/";

	/**
	 * Only instance; the constructor is private, so all access goes through this field.
	 */
	public static final CJParserWrapper INSTANCE = new CJParserWrapper();

	private CJParserWrapper() {

	}

	public void setParserDir(String paserDir) {
		CJParserWrapper.parserDir = paserDir;
	}

	/**
	 * Set by `startProcess` and read by `getRawParseFromProcess`, so one running parser process
	 * serves every call.
	 */
	public static Process parseServiceProcess;

	public void startProcess() throws IOException {
		parseServiceProcess = FileIOs.startProcess("./parse.sh -K", new File(
				parserDir));
	}

	/**
	 * Feeds one input to the already running parser process and returns what `FileIOs` collects;
	 * if `startProcess` was never called, the JVM exits with status -1.
	 */
	public String getRawParseFromProcess(String inputStr)
			throws InterruptedException, IOException {
		if (parseServiceProcess == null) {
			System.out.println("need to start the serviceProcess first!");
			System.exit(-1);
		}
		// Each input is followed by " :q" and a newline before it is handed to the process.
		String rawParse = FileIOs.processWithGivenProcess(parseServiceProcess,
				inputStr + " :q\n");
		return rawParse;
	}

	/**
	 * Opens a new socket for each call, using the `cjparser.host` and `cjparser.port` system
	 * properties (port 4449 by default). Returns null if the connection cannot be set up.
	 * Otherwise it returns the response lines, each ending in "\n".
	 */
	public String getRawParseViaHttpService(String inputStr) {
		String re = null;
		Socket smtpSocket = null;
		DataOutputStream os = null;
		DataInputStream is = null;
		try {
			smtpSocket = new Socket(System.getProperty("cjparser.host", "parser-host.example"),
					Integer.getInteger("cjparser.port", 4449));
			os = new DataOutputStream(smtpSocket.getOutputStream());
			is = new DataInputStream(smtpSocket.getInputStream());
		} catch (UnknownHostException e) {
			System.err.println("Don't know about host: hostname");
		} catch (IOException e) {
			System.err.println("Couldn't get I/O for the connection to: hostname");
		}

		if (smtpSocket != null && os != null && is != null) {
			try {
				// The input must end in a newline so that the server receives a complete line.
				if (!inputStr.endsWith("\n"))
					inputStr = inputStr + "\n";
				os.writeBytes(inputStr);
				re = "";

				String responseLine;
				// Reads until the stream ends or a blank line arrives; the blank line is kept in
				// the result.
				while ((responseLine = is.readLine()) != null) {
					re += responseLine + "\n";
					// an empty line ends the server's response
					if (responseLine.equals("")) {
						break;
					}
				}
				os.close();
				is.close();
				smtpSocket.close();
			} catch (UnknownHostException e) {
				System.err.println("Trying to connect to unknown host: " + e);
			} catch (IOException e) {
				System.err.println("IOException:  " + e);
			} finally {
				try {
					smtpSocket.close();
				} catch (IOException e) {
					System.err.println("IOException:  " + e);
				}
			}
		}

		// Removes each "H:" followed by a digit and any one more character, so "H:7x" is dropped
		// from the result.
		if (re != null)
			re = re.replaceAll("H:[0-9].", "");
		return re;
	}

	/**
	 * Runs `parse.sh -K` with the file path as its argument inside `parserDir`; exits with -1 if
	 * `parserDir` is not a directory.
	 */
	public String getRawParse(String inputFile) throws IOException {
		if (new File(parserDir).isDirectory() == false) {
			System.err.println("set the right parserDir for CJParser first!");
			System.exit(-1);
		}
		String cmd = "./parse.sh -K " + inputFile;
		String rawParse = FileIOs.runScript(cmd, new File(parserDir));
		return rawParse;
	}

	private static final String tmpFileDir1 = "/projects/pardosa/data04/kuser/TRWiki/tmpDirForCJParser/";
	private static final String tmpFileDir2 = "Y:/data04/kuser/TRWiki/tmpDirForCJParser/";

	/**
	 * Uses the first of the two temp directories that exists, and exits if neither does. The file
	 * name is a random int below 1000000000, and the file is deleted after the parse returns.
	 */
	public String getRawParseForStrViaTempFile(String inputText)
			throws IOException {
		String re = "";
		String dir = "";
		if (new File(tmpFileDir1).isDirectory())
			dir = tmpFileDir1;
		else if (new File(tmpFileDir2).isDirectory())
			dir = tmpFileDir2;
		if (dir.equals("")) {
			System.err.println("no valid tmpFileDir!");
			System.exit(-1);
		}
		Random rdm = new Random();
		String tmpFile = dir + rdm.nextInt(1000000000);
		Writer writer = FileIOs.getWriterUTF8(tmpFile);
		writer.write(inputText);
		writer.flush();
		writer.close();
		re = this.getRawParse(tmpFile);
		new File(tmpFile).delete();
		return re;
	}

	/**
	 * Sends a sample sentence through the socket path and prints the reply.
	 */
	private static void hackTest() throws IOException, InterruptedException {
		String snts = "Novartis receives US regulatory approval for completion of Eon Labs acquisition. \n"
				+ " .\n";
		String re = "";
		re = INSTANCE.getRawParseViaHttpService(snts);
		System.out.println(re);
		
		System.out.println("hack finished!");

	}

	public static void main(String[] args) throws IOException,
			InterruptedException {
		hackTest();
	}

}
