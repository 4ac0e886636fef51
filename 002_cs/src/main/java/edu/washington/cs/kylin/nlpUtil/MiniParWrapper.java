/*
 * Runs the MiniPar `pdemo` executable as a child process, feeding text on stdin and collecting
 * stdout, and turns its tab-separated output into dependency strings. One of the `initialize`
 * overloads sets `command` and `miniParRootDir`, which `getRawMiniParseToStringVec` and
 * `getDependencyTriple` use to build the argument array. `runScript` moves stdout, stderr and
 * stdin on three threads through `InputReader`. `getDependencyTriple` passes its output to
 * `extractDepsFromRawOutput`, which joins per-word records with their governor relations; the file
 * and directory methods apply this line by line. The static `rootDir` is shared and is overwritten
 * by the no-argument `initialize` and by `main`.
 */
package edu.washington.cs.kylin.nlpUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

public class MiniParWrapper {

	/**
	 * Base directory of the MiniPar install; its "data/" subdirectory is passed after "-p".
	 */
	public String miniParRootDir;
	public String command;

	public static String rootDir;

	public void initialize(String rootDir, String mycommand) {
		this.miniParRootDir = rootDir;
		this.command = mycommand;
	}

	/**
	 * Sets the static `rootDir` as well as this instance's fields.
	 */
	public void initialize() {
		rootDir = "/scratch/data04/";
		this.miniParRootDir = rootDir
				+ "kuser/TRWiki/myJavaWorkSpace/kylin/program/minipar-0.5-Linux32/";
		this.command = miniParRootDir + "pdemo/pdemo";
	}

	/**
	 * Runs `pdemo` without "-c" and returns the nonempty output lines in order.
	 */
	public Vector<String> getRawMiniParseToStringVec(String text)
			throws IOException {
		Vector<String> re = new Vector<String>();
		String[] cmd = new String[3];
		cmd[0] = this.command;
		cmd[1] = "-p";
		cmd[2] = miniParRootDir + "data/";

		String rawParse = runScript(cmd, text);
		String[] strs = rawParse.split("\n");
		for (int i = 0; i < strs.length; i++)
			if (strs[i] != null && !strs[i].equals(""))
				re.add(strs[i]);
		return re;
	}

	/**
	 * Returns whatever stdout produced even if an exception occurs, in which case it may be empty.
	 * Stderr is read into a discarded buffer.
	 */
	public String runScript(String[] cmd, String text) throws IOException {
		java.lang.String re = "";
		StringBuffer buf = new StringBuffer();
		Runtime run = Runtime.getRuntime();
		Process p;
		int exitVal = Integer.MAX_VALUE;
		try {
			p = run.exec(cmd);
			Thread inputThread = new Thread(new InputReader(p.getInputStream(),
					buf));
			Thread errorThread = new Thread(new InputReader(
					p.getErrorStream(), new StringBuffer()));
			// This reader closes the process's stdin after writing `text`, so `pdemo` sees end of
			// input. The bytes come from the platform default charset.
			Thread outputThread = new Thread(new InputReader(
					new ByteArrayInputStream(text.getBytes()),
					p.getOutputStream()));

			inputThread.start();
			errorThread.start();
			outputThread.start();
			// Joining all three threads before `waitFor` makes sure `buf` is complete when it is
			// returned.
			inputThread.join();
			errorThread.join();
			outputThread.join();

			exitVal = p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buf.toString();
	}

	/**
	 * Returns true only if every char is an ASCII '0'–'9'; an empty string returns true.
	 */
	public boolean isDigit(String inStr) {
		boolean re = true;
		for (int i = 0; i < inStr.length(); i++) {
			if (inStr.charAt(i) < '0' || inStr.charAt(i) > '9') {
				re = false;
				break;
			}
		}
		return re;
	}

	/**
	 * Reads the input as UTF-8 and exits if it is not a file. Each nonempty line starts a new
	 * `pdemo` run and is written as "--------", then the line, then its triples.
	 */
	public void getDepTripleForTextFile(String inFile, String outFile)
			throws IOException {
		if (!new File(inFile).isFile()) {
			System.out.println("no inFile: " + inFile);
			System.exit(-1);
		}

		BufferedReader br = null;
		br = new BufferedReader(new InputStreamReader(new FileInputStream(
				inFile), "UTF-8"));
		String line = null;

		FileOutputStream fout = new FileOutputStream(outFile);
		PrintStream p = new PrintStream(fout);

		try {
		while (br.ready()) {
			line = br.readLine();
			if (line == null || line.equals(""))
				continue;
			Vector<String> tmpRes = getDependencyTriple(line);
			p.println("--------\n" + line);
			for (int i = 0; i < tmpRes.size(); i++)
				p.println(tmpRes.get(i));
		}
		} finally {
		if (br != null)
			br.close();
		if (p != null) {
			p.close();
			fout.close();
		}
		}
	}

	/**
	 * Output files are named `outFileDir` + input name + ".mini", so `outFileDir` must end with a
	 * separator.
	 */
	public void getDepTripleForTextDir(String command, String miniParRootDir,
			String inFileDir, String outFileDir) throws IOException {
		File[] inFiles = null;
		inFiles = new File(inFileDir).listFiles();

		for (int i = 0; i < inFiles.length; i++) {
			System.out.println(i + " / " + inFiles.length);
			getDepTripleForTextFile(inFiles[i].getPath(), outFileDir
					+ inFiles[i].getName() + ".mini");
		}
	}

	public static Vector<String> getCorePath(Vector<String> rawDeps,
			String[] corePathIdxs) {
		Vector<String> re = new Vector<String>();
		return re;
	}

	/**
	 * Each relation string has the form
	 * "headId;;headWord;;headLemma<TAB>headCat:rel:modCat<TAB>modId;;modWord;;modLemma". For
	 * example, take tab fields "3", "(dog", "dog N", "4", "subj", "(gov bark)". Word 3 is stored
	 * as "3;;dog;;dog;;N" and its relation as "3;;subj;;4". If word 4 is "4;;barks;;bark;;V", the
	 * output is "4;;barks;;bark<TAB>V:subj:N<TAB>3;;dog;;dog".
	 */
	public static Vector<String> extractDepsFromRawOutput(String rawParse) {
		Vector<String> re = new Vector<String>();
		String[] strs = rawParse.split("\n");
		HashMap<String, String> words = new HashMap<String, String>();
		Vector<String> relations = new Vector<String>();
		for (int i = 0; i < strs.length; i++) {
			// Lines starting with ">" and lines with fewer than five tab fields are skipped.
			if (strs[i].startsWith(">"))
				continue;
			String[] strs2 = strs[i].split("\t");
			if (strs2.length < 5)
				continue;
			String wordInfo = "";
			String reInfo = "";
			wordInfo = strs2[0].trim();

			// The first char of field 1 is dropped to get the word form.
			wordInfo += ";;" + strs2[1].substring(1).trim() + ";;";
			String[] strs3 = strs2[2].split(" ");
			// A lemma of "~" means the word form is reused as the lemma; otherwise every token but
			// the last is the lemma, and the last token is the category.
			if (strs3[0].equals("~")) {
				wordInfo += strs2[1].substring(1).trim();
			} else {
				for (int j = 0; j < strs3.length - 1; j++)
					wordInfo += strs3[j] + " ";
				wordInfo = wordInfo.trim();
			}
			wordInfo += ";;" + strs3[strs3.length - 1].trim();
			// Keyed by word id; a later line with the same id replaces the earlier one.
			words.put(strs2[0].trim(), wordInfo);

			// Only lines with at least six fields that contain "(gov " add a relation, stored as
			// "modId;;field4;;field3", where field 3 is the head id.
			if (strs2.length < 6 || strs[i].indexOf("(gov ") < 0)
				continue;

			reInfo = strs2[0].trim() + ";;" + strs2[4] + ";;" + strs2[3];
			relations.add(reInfo);
		}
		for (int i = 0; i < relations.size(); i++) {
			String[] strs2 = relations.get(i).split(";;");
			String headWord = words.get(strs2[2]);
			String modWord = words.get(strs2[0]);
			// Relations whose head or modifier id has no word record are dropped.
			if (headWord == null || modWord == null)
				continue;
			String tmpRe = headWord.substring(0, headWord.lastIndexOf(";;"))
					+ "\t"
					+ headWord.substring(headWord.lastIndexOf(";;") + 2) + ":"
					+ strs2[1] + ":"
					+ modWord.substring(modWord.lastIndexOf(";;") + 2) + "\t"
					+ modWord.substring(0, modWord.lastIndexOf(";;"));
			re.add(tmpRe);
		}
		return re;
	}

	/**
	 * Adds "-c" to the `pdemo` arguments and prints the raw output before extracting triples.
	 */
	public Vector<String> getDependencyTriple(String oriSnt) throws IOException {
		Vector<String> re = new Vector<String>();
		String[] myCommand2 = new String[4];
		myCommand2[0] = this.command;
		myCommand2[1] = "-p";
		myCommand2[2] = this.miniParRootDir + "data/";
		myCommand2[3] = "-c";
		String rawParse = runScript(myCommand2, oriSnt);
		System.out.println(rawParse);
		re = extractDepsFromRawOutput(rawParse);
		return re;
	}

	/**
	 * Works in one of two modes. With a `StringBuffer`, it collects all bytes and appends them
	 * once at end of stream, decoded with the default charset. With an `OutputStream`, it copies
	 * the bytes through and closes the stream at the end.
	 */
	private static class InputReader implements Runnable {
		private InputStream iStream = null;
		private OutputStream oStream = null;
		private StringBuffer sb = null;

		public InputReader(InputStream iStream, StringBuffer sb) {
			this.iStream = iStream;
			this.sb = sb;
		}

		public InputReader(InputStream iStream, OutputStream oStream) {
			this.iStream = iStream;
			this.oStream = oStream;
		}

		public void run() {
			try {
				boolean go = true;
				byte[] buf = new byte[2048];
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				while (go) {
					int read = this.iStream.read(buf);
					if (read != -1) {
						if (sb != null) {
							bytes.write(buf, 0, read);
						} else if (oStream != null) {
							oStream.write(buf, 0, read);
						}
					} else {
						go = false;
					}
				}
				if (sb != null)
					this.sb.append(bytes.toString());
				if (oStream != null)
					oStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Processes one fixed input directory into its matching output directory.
	 */
	public void hackForGood() throws IOException {
		String rootDir = "/scratch/data04/";
		MiniParWrapper miniParer = new MiniParWrapper();
		String miniParRootDir = rootDir
				+ "kuser/TRWiki/program/minipar-0.5-Linux32/";
		String command = miniParRootDir + "pdemo/pdemo";
		String option = "-p " + miniParRootDir + "data/ -i";
		String inputFile = miniParRootDir + "pdemo/test.txt";
		String[] myCommand = new String[3];
		myCommand[0] = command;
		myCommand[1] = "-p";
		myCommand[2] = miniParRootDir + "data/";

		String inFileDir = rootDir + "kuser/tmp/forPeer/text/1/";
		String outFileDir = rootDir
				+ "kuser/tmp/forPeer/text-processed/1/";

		miniParer.getDepTripleForTextDir(command, miniParRootDir, inFileDir,
				outFileDir);
	}

	public void test() throws IOException {
	}

	/**
	 * "-rootDir" must be followed by a value in `args[1]`. The sentence is first run with "-t" and
	 * printed raw, then run through `getDependencyTriple`.
	 */
	public static void main(String[] args) throws IOException {
		rootDir = "/scratch/data04/";

		if (args.length > 0)
			if (args[0].equals("-rootDir"))
				rootDir = args[1];

		MiniParWrapper miniParer = new MiniParWrapper();
		String miniParRootDir = rootDir
				+ "kuser/TRWiki/myJavaWorkSpace/kylin/program/minipar-0.5-Linux32/";
		String command = miniParRootDir + "pdemo/pdemo";
		String option = "-p " + miniParRootDir + "data/ -i";
		String inputFile = miniParRootDir + "pdemo/test.txt";
		String[] myCommand = new String[4];
		myCommand[0] = command;
		myCommand[1] = "-p";
		myCommand[2] = miniParRootDir + "data/";
		myCommand[3] = "-t";

		String oriSnt = "In December 1932 , in response to this growing threat , Einstein had prudently traveled to the U.S.";
		String[] myCommand2 = new String[3];
		myCommand2[0] = command;
		myCommand2[1] = "-p";
		myCommand2[2] = miniParRootDir + "data/";

		System.out.println(miniParer.runScript(myCommand, oriSnt));

		miniParer.initialize(miniParRootDir, command);
		System.out.println(oriSnt);
		Vector<String> res = miniParer.getDependencyTriple(oriSnt);
		for (int i = 0; i < res.size(); i++) {
			System.out.println(res.get(i));
		}

	}
}
