/*
 * Static helpers for file copying, whole or partial file reads, UTF-8 readers and writers,
 * line-based file loading and merging, and running external commands. The command runners start a
 * process with Runtime.exec and hand its stdout, stderr and, for processWithGivenProcess, its
 * stdin to InputReader threads, so no pipe fills up and stalls the child. copyDir recurses through
 * a tree and copies each file through copyfile. mergeFilesLineByLine and readFromFileLineByLine
 * build on getWriterUTF8 and getBufferedReaderUTF8. Several methods print a message and call
 * System.exit when a source file is missing, which ends the whole JVM.
 */
package edu.washington.cs.kylin.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Vector;

public class FileIOs {
	/**
	 * Returns the text stored in bytes offSet to offSet+length-1 of the file, decoded as UTF-8;
	 * both values count bytes, not characters, so a range that cuts a multi-byte character decodes
	 * that piece as a replacement character. Example: offSet 10 and length 5 on a 12-byte file
	 * skips 10 bytes and returns the 2 that remain.
	 */
	public static String readSubContentFromFile(String file, long offSet, int length) throws IOException {
		InputStream in = null;
		in = new BufferedInputStream(new FileInputStream(file));
		String re;
		try {
		
			byte[] buf = new byte[length];
			long toSkip = offSet;
			while (toSkip > 0) {
				// skip may move fewer bytes than asked, or none, so the loop repeats; when it
				// moves none, one byte is read to tell a stall from end of file, and at end of
				// file the loop stops with the offset past the end.
				long skipped = in.skip(toSkip);
				if (skipped > 0) {
					toSkip -= skipped;
				} else if (in.read() != -1) {
					toSkip--;
				} else {
					break;
				}
			}
			// readNBytes blocks until length bytes are read or the file ends, so n is below length
			// only at end of file, and 0 when the offset lay past it.
			int n = in.readNBytes(buf, 0, length);
		
			re = new String(buf, 0, n, "UTF-8");
		} finally {
			if (in != null) {
				in.close();
			}
		}
		
		return re;
	}

	/**
	 * Copies a file or a directory tree. Each directory level is made with mkdir, which creates
	 * one level only, so the parent of dstPath must already exist.
	 */
	public static void copyDir(File srcPath, File dstPath) {
		if (srcPath.isDirectory()) {
			if (!dstPath.exists()) {
				dstPath.mkdir();
			}

			String[] files = srcPath.list();
			// list() returns null when the directory cannot be read; that subtree is then skipped,
			// not treated as fatal.
			if (files == null) {
				System.out.println("Cannot list directory: " + srcPath.getPath());
				return;
			}
			for (int i = 0; i < files.length; i++) {
				copyDir(new File(srcPath, files[i]), new File(dstPath, files[i]));
			}
		} else {
			if (!srcPath.exists()) {
				System.out.println("File or directory does not exist.");
				// A missing source ends the JVM with status 0, so callers cannot recover from it.
				System.exit(0);
			} else {
				FileIOs.copyfile(srcPath.getPath(), dstPath.getPath());
			}
		}
		System.out.println("Directory copied: " + srcPath.getPath());
	}
	
	/**
	 * Null or empty paths are ignored; otherwise every missing directory above the destination
	 * file is created with mkdirs.
	 */
	public static void createParentDirsForDestFile(String destFile) {
		if (destFile == null || destFile.equals("")) {
			return;
		}
		
		File fl = new File(destFile).getParentFile();
		
		if (fl != null && !fl.isDirectory()) {
			fl.mkdirs();
		}
	}

	public static void copyDirByShellCommand(File srcPath, File dstPath) throws IOException {
		// Runtime.exec splits this string on whitespace, so each path must be free of spaces to
		// reach cp as one argument; workDir null makes the command run in the current directory.
		String myCommand = "cp -r " + srcPath.getPath() + " " + dstPath.getPath();
		FileIOs.runScript(myCommand, null);
		System.out.println("Directory copied: " + srcPath.getPath());
	}

	/**
	 * Overwrites dtFile with the bytes of srFile. A FileNotFoundException (missing source or
	 * destination that cannot be opened) ends the JVM with status 0; any other IOException is only
	 * printed, so the caller gets no sign of a partial copy.
	 */
	public static void copyfile(String srFile, String dtFile) {
		try {
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			InputStream in = new FileInputStream(f1);

			OutputStream out = new FileOutputStream(f2);

			// Buffer of 2,048,000 bytes, allocated anew on each call.
			int bufLen = 2048000;

			byte[] buf = new byte[bufLen];
			int len;
			try {
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				// The nested finally closes out even when closing in throws.
				try {
					in.close();
				} finally {
					out.close();
				}
			}
		} catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage() + " in the specified directory.");
			System.exit(0);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Reads the whole file into memory and decodes it with the platform default charset, not
	 * UTF-8. Returns null when a read error other than a missing file occurs.
	 */
	public static String getContentFromFile(String srFile) {
		String re = null;
		try {
			File f1 = new File(srFile);

			InputStream in = new FileInputStream(f1);

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			int bufLen = 2048000;

			byte[] buf = new byte[bufLen];
			int len;
			try {
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			re = out.toString();
			out.close();
		} catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage() + " in the specified directory.");
			System.exit(0);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}

		return re;
	}

	/**
	 * Same copy as the two-argument copyfile, but with append true the bytes are added to the end
	 * of an existing dtFile; the streams are closed only on the success path.
	 */
	public static void copyfile(String srFile, String dtFile, boolean append) {
		try {
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			InputStream in = new FileInputStream(f1);

			OutputStream out = new FileOutputStream(f2, append);

			int bufLen = 2048000;

			byte[] buf = new byte[bufLen];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage() + " in the specified directory.");
			System.exit(0);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Concatenates the files in array order into targetFile, which is truncated first. Any entry
	 * that is not a regular file ends the JVM with status -1 before it is read, though lines from
	 * earlier files may already be written.
	 */
	public static void mergeFilesLineByLine(String[] oriFiles, String targetFile) throws IOException {
		// each line is written with its own line break, so a source file
		// missing the final new line does not get glued to the next one.
		
		createParentDirsForDestFile(targetFile);
		Writer fout = FileIOs.getWriterUTF8(targetFile);
		BufferedReader br = null;
		String line = null;

		System.out.println("merging files ......");
		for (int i = 0; i < oriFiles.length; i++) {
			System.out.println(i + " / " + oriFiles.length);
			if (!new File(oriFiles[i]).isFile()) {
				System.out.println("no file: " + oriFiles[i]);
				System.exit(-1);
			}

			br = FileIOs.getBufferedReaderUTF8(oriFiles[i]);
			while (br.ready()) {
				// readLine strips the line terminator, so output lines always end in "\n",
				// whatever endings the sources used.
				fout.write(br.readLine() + "\n");
			}
			br.close();

		}

		if (fout != null) {
			fout.close();
		}

	}

	/**
	 * NOTES: 
	 * 	extra trimming is applied to each line.
	 * 	extra line filter is applied here: 
	 * 	
	 * 	Current extra filtering includes: 
	 * 	-No emtpy string: 		"" or equals "\n" will be filtered
	 * 	-Lines that are empty: 	null
	 * 	
	 * 	And it creates a vector for upper level application to use for more elegant programming
	 */
	public static Vector<String> getStringVecLineByLineFromFile(String filename) throws FileNotFoundException,
			UnsupportedEncodingException {
		// A missing file yields an empty vector rather than an exception.
		Vector<String> re = new Vector<String>();
		File fl = new File(filename);
		if (!fl.isFile()) {
			System.out.println("---No file: " + filename);
			return re;
		}

		BufferedReader br = null; 
		br = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
		String str = null;
		try {
			while (br.ready()) {
				str = br.readLine();
				// Only truly empty lines are skipped; a line of spaces passes this test and is
				// stored as "" after trim.
				if (str.equalsIgnoreCase("") || str.equals("\n") || str == null) {
					continue;
				}
				re.add(str.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return re;
	}

	/**
	 * Returns null instead of throwing when inputFile is not a regular file, so callers must check
	 * before use.
	 */
	public static BufferedReader getBufferedReaderUTF8(String inputFile) throws UnsupportedEncodingException,
			FileNotFoundException {
		if (!new File(inputFile).isFile()) {
			return null;
		}

		BufferedReader br = null;
		br = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), "UTF8"));

		return br;
	}
	
	/**
	 * Returns null for a null or empty path; otherwise creates missing parent directories and
	 * truncates any existing file. The caller owns the writer and must close it.
	 */
	public static Writer getWriterUTF8(String outFile) throws FileNotFoundException, UnsupportedEncodingException {
		if (outFile == null || outFile.equals("")) {
			return null;
		}
		
		File parent = new File(outFile).getParentFile();
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
		
		Writer out = null;
		FileOutputStream fos = new FileOutputStream(outFile);
		out = new OutputStreamWriter(fos, "UTF8");
		
		return out;
	}
	
	/**
	 * Unlike the one-argument form, this does not create parent directories, so a missing parent
	 * gives a FileNotFoundException.
	 */
	public static Writer getWriterUTF8(String outFile, boolean append) throws FileNotFoundException, UnsupportedEncodingException {
		if (outFile == null || outFile.equals("")) {
			return null;
		}
		
		Writer out = null;
		FileOutputStream fos = new FileOutputStream(outFile, append);
		out = new OutputStreamWriter(fos, "UTF8");
		
		return out;
	}

	/**
	 * Pumps one stream until end of file. With a StringBuffer it collects all bytes and appends
	 * them once at the end, decoded with the default charset, so multi-byte characters are never
	 * split across buffer reads; with an OutputStream it copies each chunk and closes the target
	 * at the end.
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

		@Override
		public void run() {
			try {
				boolean go = true;
				byte[] buf = new byte[2048];
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				while (go) {
					int read = iStream.read(buf);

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

				if (sb != null) {
					sb.append(bytes.toString());
				}
				// Closing the target here matters when it is a process's stdin: the child sees end
				// of input and can finish.
				if (oStream != null) {
					oStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Feeds inputText to an already started process and returns its stdout. One thread writes the
	 * text to stdin and closes it, one collects stdout and one drains stderr; running all three
	 * together keeps any pipe from filling and blocking the child.
	 */
	public static String processWithGivenProcess(Process p, String inputText) throws InterruptedException, IOException {
		String re = "";
		StringBuffer buf = new StringBuffer();
		int exitVal = Integer.MAX_VALUE;
		System.out.println("inputText: " + inputText);

		Thread inputThread = new Thread(new InputReader(p.getInputStream(), buf));
		Thread errorThread = new Thread(new InputReader(p.getErrorStream(), new StringBuffer()));
		Thread outputThread = new Thread(new InputReader(new ByteArrayInputStream(inputText.getBytes()), p
				.getOutputStream()));

		inputThread.start();
		errorThread.start();
		outputThread.start();

		// Joining the stdout thread waits for the child to close its output; the process exit
		// itself is not awaited.
		inputThread.join();
		errorThread.join();
		outputThread.join();

		return buf.toString();
	}

	/**
	 * A null environment makes the child inherit this JVM's environment; parserDir becomes its
	 * working directory.
	 */
	public static Process startProcess(String cmd, File parserDir) throws IOException {
		Runtime run = Runtime.getRuntime();
		Process p = run.exec(cmd, null, parserDir);

		return p;
	}

	/**
	 * Runs cmd in workDir and returns its whole stdout, "" if exec fails. Stdout and stderr are
	 * read on separate threads, then the method waits for exit; the exit value is not returned.
	 */
	public static String runScriptViaThread(String cmd, File workDir) {
		String re = "";
		StringBuffer buf = new StringBuffer();
		int exitVal = Integer.MAX_VALUE;
		System.out.println("cmd: " + cmd);
		System.out.println("workDir: " + workDir);
		Runtime run = Runtime.getRuntime();
		try {
			Process p = run.exec(cmd, null, workDir);

			// collect the process' stdout
			Thread inputThread = new Thread(new InputReader(p.getInputStream(), buf));
			// drain the process' stderr so it cannot block
			Thread errorThread = new Thread(new InputReader(p.getErrorStream(), new StringBuffer()));

			inputThread.start();
			errorThread.start();

			// wait until all input/err read has been finished and the process
			// has been terminated
			try {
				inputThread.join();
				errorThread.join();
				// waitFor follows the joins, so by now all output has been read and the process
				// has ended.
				exitVal = p.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return buf.toString();
	}

	/**
	 * Runs the command and returns its stdout, one line per "\n".
	 * 
	 * @param cmd
	 * @param workDir
	 * @return
	 */
	public static String runScript(String cmd, File workDir) throws IOException {
		String re = "";
		System.out.println("cmd: " + cmd);

		BufferedReader input;
		Runtime run = Runtime.getRuntime();
		int exitVal = Integer.MAX_VALUE;
		String line;
		try {
			// Stdout is read here on the calling thread while a thread that is never joined drains
			// stderr; the method returns once stdout closes, without waiting for the process to
			// exit.
			Process p = run.exec(cmd, null, workDir);
			// drain the process' stderr so it cannot block
			new Thread(new InputReader(p.getErrorStream(), new StringBuffer())).start();
			input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = input.readLine()) != null) {
				// Each line gets "\n" appended, so non-empty output always ends with a line break;
				// exec errors are printed and rethrown.
				re += line + "\n";
			}

			input.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return re;
	}

	/**
	 * Unlike getStringVecLineByLineFromFile, every line is kept as read, including empty ones,
	 * with no trimming; a missing file gives an empty vector.
	 */
	public static Vector<String> readFromFileLineByLine(String inFile) throws IOException {
		Vector<String> re = new Vector<String>();
		if (new File(inFile).isFile()) {
			BufferedReader br = getBufferedReaderUTF8(inFile);
			String line = null;
			while (br.ready()) {
				line = br.readLine();
				re.add(line);
			}
			br.close();
		} else {
			System.out.println("no file: " + inFile);
		}

		return re;
	}

	/**
	 * Runs a fixed directory listing through runScriptViaThread and prints its output.
	 */
	private static void hackTest() throws IOException, InterruptedException {
		String cmd = "ls -l /projects/pardosa/";
		String re = runScriptViaThread(cmd, new File("/projects/pardosa/data04/"));

		System.out.println(re);
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		hackTest();
	}

}
