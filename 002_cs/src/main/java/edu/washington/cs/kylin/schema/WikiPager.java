package edu.washington.cs.kylin.schema;

import edu.washington.cs.kylin.util.FileIOs;

import info.bliki.wiki.model.WikiModel;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.ParserException;

/**
 *          Input: a text of a wiki page. Output: low-level parsing results.
 *          It does the following things:
 *          <ol>
 *          <li>Cleanup the "useless" text using some regrex</li>
 *          <li>Utilize "info.bliki.wiki.filter.WikiModel":Generates HTML
 *          from Wikipedia source text</li>
 *          <li>Extracts the infobox, the first paragraph and the positions
 *          of the tags in the HTML</li>
 *          </ol>
 */
public class WikiPager {

	String articleTitle = "";

	Vector<String> categories = new Vector<String>();

	Vector<String> structures = new Vector<String>();

	public Vector<Sentencer> sentenceList = new Vector<Sentencer>();

	Vector<String> allHyperlinkVec = new Vector<String>();

	Vector<String> allAnchorVec = new Vector<String>();

	Vector<Sentencer> entryVec = new Vector<Sentencer>();

	// Only keep the first paragraph

	String firstParagraph = "";

	String firstSentence = "";

	String wikiTextStr = "";

	String htmlStr = "";

	String infoboxPartStr = "";

	String bodyTextStr = "";

	String textStrAsVisual = ""; // the text with all tags removed

	String configurationDir = ""; // A directory that contains all configuration

	// files

	Node[] links = null;

	int processWikiTextMode = 1; // 1: the file is read as a whole; otherwise
	// it is read line by line

	Vector<String> typesFromFirstSnt;

	String[] mostFreqPrnouns = null;

	public int sentenceLengthLimit = 50;

	public static String JDBMDBName;

	public static String JDBMDHashTableName;

	public static HashMap<String, String> titleOffSetPairMap;

	public static String wholeDataDumpDir;

	public static String mergedFileName; // the full path file name of merged

	// wikipedia dump file

	public static String hashWikiDocFileName;

	public static Hashtable titleOffsetHash;

	// ....The following treats infobox as three parts of (prefix, infobox,
	// suffix)

	static Pattern infoboxRegex = Pattern.compile("\\{\\{[^\\}\\}]*Infobox\\p{Space}*.*\\}\\}",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	// common control constants
	private static boolean INCLUDE_PARENS = false; // false: remove the text
	// within ( )

	private static boolean INCLUDE_BRACKET = false; // false: remove the text
	// within [ ]

	private static boolean INCLUDE_BRACE = false; // false: remove the text
	// within { }

	private static boolean INCLUDE_HardBrace = false; // false: remove the text
	// within < >

	// processing modes

	private static boolean GET_POSTAG = true;

	private static boolean GET_TOKENIZE = true;

	private static boolean GET_NPCHUNK = true;

	private static boolean GET_STEM = true;

	public static boolean localWikiToHtml = true;

	public boolean getIncludeParens() {
		return INCLUDE_PARENS;
	}

	/**
	 * INCLUDE_PARENS is static, so this changes the behaviour of every WikiPager and of the static
	 * cleaners.
	 */
	public void setIncludeParens(boolean includeParens) {
		INCLUDE_PARENS = includeParens;
	}

	public boolean getLocalWikiToHtml() {
		return localWikiToHtml;
	}

	public void setLocalWikiToHtml(boolean localWikiToHtml) {
		// The field is static, so this applies to every instance.
		WikiPager.localWikiToHtml = localWikiToHtml;
	}

	public static Vector<String> specifiedAttriVec;

	public WikiPager(String specifiedAttriFileName)
			throws UnsupportedEncodingException {
		File tmpFile = new File(specifiedAttriFileName);
		if (tmpFile.isFile() && (specifiedAttriVec == null || specifiedAttriVec.size() == 0)) {
			try {
				specifiedAttriVec = getSpecifiedAttriNamesFromFile(specifiedAttriFileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	public WikiPager() {
	}

	/**
	 * Loads the title/offset pairs, separated by "@@", from a file
	 * 
	 * @param pairFile
	 */
	public static void setupTitleOffsetHashMap(String pairFile)
			throws IOException {
		// Each call replaces the whole map. A later line with the same title overwrites the
		// earlier one, and a non-empty line without "@@" throws ArrayIndexOutOfBoundsException.
		titleOffSetPairMap = new HashMap<String, String>();
		BufferedReader br = FileIOs.getBufferedReaderUTF8(pairFile);
		String line = null;
		System.err.println("loading titleOffsetPairMap.....");
		try {
			while (br.ready()) {
				line = br.readLine();
				if (line != null && !line.equals("")) {
					String[] strs = line.split("@@");
					titleOffSetPairMap.put(strs[0].trim(), strs[1].trim());
				}
			}
		} finally {
			if (br != null) {
				br.close();
			}
		}
	}

	public String returnHtmlStr() {
		return htmlStr;
	}

	public String returnWikiTextStr() {
		return wikiTextStr;
	}

	public String returnWikiBodyStr() {
		return bodyTextStr;
	}

	public void getWikiTextStrAndTitle(File textStrFile, int mode) throws Exception {
		processWikiTextMode = mode;
		String[] re = new String[2];
		try {
			// In mode 1 the file name is the title and the whole file is decoded as UTF-8, and a
			// missing or unreadable file gives empty text. Other modes go through
			// getStrByReadingFile.
			if (mode == 1) {
				re[0] = textStrFile.getName();
				re[1] = new String(read2array(textStrFile.getPath()), "UTF8");

			} else {
				re = this.getStrByReadingFile(textStrFile, mode);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		this.wikiTextStr = preProcessWikiDoc(re[1]);
		this.articleTitle = re[0];

	}

	/**
	 * Body text and HTML are computed only while still empty, so once set they are reused by later
	 * calls.
	 */
	public void getFirstParagraph() throws IOException, ParserException {
		if (wikiTextStr.equals("")) {
			System.out.println("wikitext of " + this.articleTitle + " is empty");
			return;
		}

		// step 1: get infobox and the remaining of body text from wiki text
		// string
		if (bodyTextStr.length() == 0)
			getInfoboxAndTextBodyStr(wikiTextStr);

		// step 2: get html string from body text
		if (htmlStr.length() == 0) {
			htmlStr = wiki2Html(bodyTextStr); // use Bliki parser to transform

		}

		// step 3: get first paragraph from wiki html
		Pattern p = Pattern.compile("<[^>]*>");
		int pos1 = htmlStr.indexOf("<p>");
		int pos2 = htmlStr.indexOf("</p>");
		// Only the first <p> block is taken; the 4 keeps "</p>" in the cut before all tags are
		// stripped. When the first "</p>" comes before the first "<p>", firstParagraph keeps its
		// old value.
		if (pos1 >= 0 && pos2 >= pos1) {
			this.firstParagraph = htmlStr.substring(pos1, pos2 + 4);
			this.firstParagraph = p.matcher(firstParagraph).replaceAll("");
		}

	}

	/**
	 * For each tag in document order, returns its offset in the text with all tags removed, moved
	 * past any spaces that follow the tag. That tag-free text is stored in textStrAsVisual. Every
	 * tag is counted, not only links. For "a <b>x</b>" the offsets are 2 and 3.
	 */
	public Vector<Integer> getLinkTagAbsolutePositionsinDoc(String docWithLinks) {
		Vector<Integer> re = new Vector<Integer>();

		Pattern p = Pattern.compile("<[^>]*>");
		Matcher m = p.matcher(docWithLinks);

		String linkAddress = null;
		int start = -1;
		int truestart = 0;
		int alllinkslength = 0;
		int totalstart = 0;
		String tempStr1 = docWithLinks, tempStr2 = null;
		int i = 0;

		LinkTag lt = new LinkTag();

		while (m.find()) {
			linkAddress = m.group();

			start = -1;
			// Searching only the unconsumed suffix finds this very match, because the matcher
			// reports tags in order.
			start = tempStr1.indexOf(linkAddress);

			if (start >= 0) {
				tempStr1 = tempStr1.substring(start + linkAddress.length());
				totalstart += start;

				// use a count for all the linktags
				truestart = totalstart - alllinkslength;

				// for the spaces following the tag
				for (i = 0; i < tempStr1.length(); i++) {
					if (tempStr1.charAt(i) == ' ') {
						truestart++;
					} else
						break;
				}
				re.add(new Integer(truestart));
				totalstart += (linkAddress.length());

				alllinkslength += (linkAddress.length());
			}

		}

		// keep the textStr shown to user
		this.textStrAsVisual = m.replaceAll("");

		return re;
	}

	/**
	 * Preprocess the wiki document (text)
	 * <P>
	 * mainly do the below things: 1. remove all <ref /> tags; 2. remove
	 * all the <ref </ref> tag pairs; 3. remove all lines holding only a
	 * [[File:...]] link
	 * 
	 * The closing tag is optional if the opening tag makes use of an initial
	 * slash in front of the closing bracket. <br/> So, in WIKI, except for the
	 * above mentioned characters, the closing tag also can be "<ref ... />"
	 * 
	 * @param wikiDoc
	 * @return
	 */
	public String preProcessWikiDoc(String wikiDoc) {

		// Self-closing refs go first. Otherwise "<ref [^>]*?>" below would take "<ref name=x/>" as
		// an opening tag and delete everything up to a later </ref>. Only tags written "<ref "
		// with a space are matched, so a bare "<ref>" is left.
		Pattern p = Pattern.compile("<ref [^>]*?/>");
		Matcher m = p.matcher(wikiDoc);
		// Rescanning after each removal also removes matches that an earlier removal brings
		// together.
		while (m.find()) {
			wikiDoc = m.replaceFirst("");
			m = p.matcher(wikiDoc);
		}

		p = Pattern.compile("<ref [^>]*?>.*?</ref>", Pattern.DOTALL); // have to be a
																// non-greedy
																// mode
		m = p.matcher(wikiDoc);
		while (m.find()) {
			wikiDoc = m.replaceFirst("");
			m = p.matcher(wikiDoc);
		}

		// remove [[File:xxx|]]
		p = Pattern.compile("^\\[\\[File:.*\\]\\]$", Pattern.MULTILINE);
		// With MULTILINE, ^ and $ match at line breaks and .* cannot cross one. So only a line
		// that starts with "[[File:" and ends with "]]" is blanked, and its line break stays.
		m = p.matcher(wikiDoc);
		while (m.find()) {
			wikiDoc = m.replaceFirst("");
			m = p.matcher(wikiDoc);
		}

		return wikiDoc.trim();
	}

	/**
	 * Get the infobox StringStr between {{Infobox XXX and }}
	 * 
	 * @param text
	 * @return
	 */
	public static String getInfoboxPartStr(String text) {
		String re = "";
		int start = 0, totalend = 0;
		String tempStr1 = null;

		String matchedStr = "";
		// Patterns are tried in order: "{{Infobox", then "{{infobox", then either spelling after
		// other text inside the same "{{" with no "}" in between. The first that finds anything
		// wins.
		Pattern p = Pattern.compile("\\{\\{Infobox");
		Matcher m = p.matcher(text);
		if (m.find()) {
			matchedStr = m.group();
		}
		if (matchedStr == null || matchedStr.equals("")) {
			p = Pattern.compile("\\{\\{infobox");
			m = p.matcher(text);
			if (m.find()) {
				matchedStr = m.group();
			}
		}

		if (matchedStr == null || matchedStr.equals("")) {
			p = Pattern.compile("\\{\\{[^\\}]*infobox");
			m = p.matcher(text);
			if (m.find()) {
				matchedStr = m.group();
			}
		}

		if (matchedStr == null || matchedStr.equals("")) {
			p = Pattern.compile("\\{\\{[^\\}]*Infobox");
			m = p.matcher(text);
			if (m.find()) {
				matchedStr = m.group();
			}
		}

		if (matchedStr != null && !matchedStr.equals("")) {
			start = text.indexOf(matchedStr);

			if (start == -1)
				return re;
			// *******************************
			// solving the brace matching within infobox
			int depth = 0;
			int openBracePos = -1, closeBracePos = -1;
			// The 9 is the length of "{{Infobox". When one of the longer patterns matched, the
			// scan starts inside the template name.
			tempStr1 = text.substring(start + 9);
			totalend = totalend + start + 9;
			// *******************************

			openBracePos = tempStr1.indexOf("{{");
			closeBracePos = tempStr1.indexOf("}}");

			// The loop runs while a "{{" or "}}" remains and depth is not positive. Depth drops on
			// each "{{" and rises on each "}}", so the loop stops at the "}}" that closes the
			// opening template. For "{{Infobox a {{b}} c}}", totalend goes 9, 14, 17, 21, and the
			// result is the whole 21-character string.
			while (!(!(openBracePos >= 0 || closeBracePos >= 0) || depth > 0)) {

				if (closeBracePos < 0) {
					// Returns null, not an empty string, when a "{{" has no later "}}".
					return null;// infobox not valid as lack of "}}" "
				} else if (openBracePos >= 0 && openBracePos <= closeBracePos) {
					depth--;
					totalend = totalend + (openBracePos) + 2;
					tempStr1 = tempStr1.substring(openBracePos + 2);
				} else {
					depth++;
					totalend = totalend + (closeBracePos) + 2;
					tempStr1 = tempStr1.substring(closeBracePos + 2);
				}

				openBracePos = tempStr1.indexOf("{{");
				closeBracePos = tempStr1.indexOf("}}");

				if (depth > 0) {
					break;
				}
			}

			tempStr1 = text.substring(start, totalend);

			re = tempStr1;
		}
		return re;
	}

	/**
	 * Parses the infobox into rows of a 300x2 array. Row 0 holds "infobox_template_name" and the
	 * template name, later rows hold attribute names and values, and unused rows stay null.
	 * Returns null when the braces do not close, when there is no '|' at all, or after 300
	 * attribute passes.
	 */
	public static String[][] getInfobox(String text)
			throws UnsupportedEncodingException {

		String[][] re = new String[300][2];
		int start = 0, end = 0, openPos = 0, closePos = 0, equalsPos = 0, i = 0, current_re_sub = 0, totalend = 0;

		String tempStr1 = null, tempStr2 = null, tempStr3 = null;

		boolean isValidSeparator = false;
		int innercount = 0, toobig = 300;
		
		// remove html comments
		Pattern p_Noise = Pattern.compile("<!--[^>]*>");
		// Comments are removed before brace matching, so braces inside them are not counted. Each
		// removal ends at the first '>'.
		Matcher m_Noise = p_Noise.matcher(text);
		text = m_Noise.replaceAll("");

		String matchedStr = "";
		Pattern p = Pattern.compile("\\{\\{Infobox");
		Matcher m = p.matcher(text);
		if (m.find()) {
			matchedStr = m.group();
		}
		if (matchedStr == null || matchedStr.equals("")) {
			p = Pattern.compile("\\{\\{infobox");
			m = p.matcher(text);
			if (m.find()) {
				matchedStr = m.group();
			}
		}

		if (matchedStr == null || matchedStr.equals("")) {
			p = Pattern.compile("\\{\\{[^\\}]*infobox");
			m = p.matcher(text);
			if (m.find()) {
				matchedStr = m.group();
			}
		}

		if (matchedStr == null || matchedStr.equals("")) {
			p = Pattern.compile("\\{\\{[^\\}]*Infobox");
			m = p.matcher(text);
			if (m.find()) {
				matchedStr = m.group();
			}
		}

		if (matchedStr != null && !matchedStr.equals("")) {
			start = text.indexOf(matchedStr);

			if (start == -1) {
				return re;
			}

			// *******************************
			// solving the brace matching within infobox
			int depth = 0;
			int openBracePos = -1, closeBracePos = -1, tempPosPos = -1;
			tempStr1 = text.substring(start + 9);
			totalend = totalend + start + 9;
			// *******************************

			openBracePos = tempStr1.indexOf("{{");
			closeBracePos = tempStr1.indexOf("}}");

			while ((openBracePos >= 0 || closeBracePos >= 0) && !(depth > 0)) {

				if (closeBracePos < 0) {
					return null;// infobox not valid as lack of "}}" "
				} else if (openBracePos >= 0 && openBracePos <= closeBracePos) {
					depth--;
					totalend = totalend + (openBracePos) + 2;
					tempStr1 = tempStr1.substring(openBracePos + 2);
				} else {
					depth++;
					totalend = totalend + (closeBracePos) + 2;
					tempStr1 = tempStr1.substring(closeBracePos + 2);
				}

				openBracePos = tempStr1.indexOf("{{");
				closeBracePos = tempStr1.indexOf("}}");

				if (depth > 0) {
					break;
				}
			}

			// The 2 drops the closing "}}", so the parsed text ends before it.
			tempStr1 = text.substring(start, totalend - 2);

			end = tempStr1.indexOf((int) '|');
			if (end < 0) {
				return null;
			}

			// The template name is the text before the first '|' without "{{", "Infobox",
			// "infobox" or '_'. "{{Infobox_Ship\n| name = X" gives "Ship" and then the row
			// ("name", "X").
			tempStr2 = tempStr1.substring(0, end);

			tempStr2 = tempStr2.replaceAll("\\{\\{", "");
			tempStr2 = tempStr2.replaceAll("Infobox", "");
			// possibly the template name's first character is not capitalized
			tempStr2 = tempStr2.replaceAll("infobox", "");
			tempStr2 = tempStr2.replaceAll("_", "");
			tempStr2 = tempStr2.trim();

			re[0][0] = "infobox_template_name";

			Pattern pattern = Pattern.compile("<[^>]*>");
			m = pattern.matcher(tempStr2);

			while (m.find()) {
				tempStr3 = m.group();

				tempPosPos = tempStr2.indexOf(tempStr3);

				tempStr2 = (tempStr2.substring(0, tempPosPos))
						+ (tempStr2.substring(tempPosPos + tempStr3.length()));

			}

			re[0][1] = tempStr2;
			current_re_sub++;

			// Each pass skips the '|' at the front of tempStr1 and takes the text up to the next
			// valid separator as one attribute.
			while (tempStr1.indexOf((int) '|') >= 0 && innercount < toobig) {

				start = tempStr1.indexOf((int) '|');

				if (tempStr1.length() == 1)
					break;

				tempStr1 = tempStr1.substring(start + 1);

				isValidSeparator = false;
				tempStr2 = tempStr1;
				totalend = 0;
				// A '|' counts as a separator only if the text before it has no unclosed "[[" and
				// contains '=', and the '|' is not squeezed between non-blank characters. In "| a
				// = [[B|C]] | d = e" the '|' inside the link is passed over, and the one before "
				// d" ends the first attribute.
				while (!isValidSeparator) {
					end = tempStr2.indexOf((int) '|');
					totalend = totalend + end;
					// No separator is left, so the rest is the final attribute, split at its first
					// '='. Without '=' it becomes a name with an empty value, and a blank rest
					// adds nothing.
					if (end == -1) {
						{
							openPos = tempStr1.indexOf("=");
							if (openPos < 0) {
								{
									if (tempStr1.trim().length() == 0)
										return re;
									re[current_re_sub][0] = tempStr1.trim();
									re[current_re_sub][1] = "";
									current_re_sub++;
								}
							} else {
								re[current_re_sub][0] = tempStr1
										.substring(0, openPos).trim();
								re[current_re_sub][1] = tempStr1.substring(
										openPos + 1).trim();
								current_re_sub++;
							}

							return re;
						}
					} else if (end < 0) {
					} else {
						tempStr3 = tempStr1.substring(0, totalend);
						openPos = tempStr3.lastIndexOf("[[");
						closePos = tempStr3.lastIndexOf("]]");
						equalsPos = tempStr3.indexOf("=");

						// a '|' inside an open [[...]] link is not a separator
						if (openPos > closePos) {
							isValidSeparator = false;
							// At the end of the text the search stops, and this pass adds no
							// attribute.
							if (totalend + 1 >= tempStr1.length())
								break;
							tempStr2 = tempStr1.substring(totalend + 1);
							totalend++;
						} else if ((totalend > 0
								&& tempStr1.charAt(totalend - 1) != ' '
								&& tempStr1.charAt(totalend - 1) != '\n'
								&& tempStr1.charAt(totalend - 1) != '='
								&& totalend < tempStr1.length() - 1
								&& tempStr1.charAt(totalend + 1) != ' ' && tempStr1
								.charAt(totalend + 1) != '\n')
								|| (totalend == 0

										&& totalend < tempStr1.length() - 1
										&& tempStr1.charAt(totalend + 1) != ' ' && tempStr1
										.charAt(totalend + 1) != '\n')
								|| (totalend > 0 && tempStr1
										.charAt(totalend - 1) != ' '
										&& tempStr1.charAt(totalend - 1) != '\n'
										&& tempStr1.charAt(totalend - 1) != '=' && totalend == tempStr1
										.length() - 1)) {
							isValidSeparator = false;
							if (totalend + 1 >= tempStr1.length())
								break;
							tempStr2 = tempStr1.substring(totalend + 1);
							totalend++;
						} else
							isValidSeparator = true;

						if (equalsPos < 0) {
							isValidSeparator = false;
							if (totalend + 1 >= tempStr1.length())
								break;
							tempStr2 = tempStr1.substring(totalend + 1);
							totalend++;
						}
					}
				}

				if (isValidSeparator) {

					tempStr2 = tempStr1.substring(0, totalend);
					openPos = tempStr2.indexOf("=");

					if (openPos < 0) {
						{
							if (tempStr2.trim().length() == 0)
								return re;
							re[current_re_sub][0] = tempStr1.trim();
							re[current_re_sub][1] = "";
							current_re_sub++;
						}
					} else {

						// replace the '|' symbos in the attribute with space
						// E.g.,: | light = [[Japanese aircraft carrier
						// Hiryū|''Hiryū'']] ([[attack aircraft carrier|attack
						// carrier]])

						re[current_re_sub][0] = tempStr2.substring(0, openPos)
								.replace('|', ' ').trim();

						re[current_re_sub][1] = tempStr2.substring(
								openPos + 1).trim();

						current_re_sub++;
					}
				}

				// The separator '|' stays at the front, so the next pass finds it at index 0.
				tempStr1 = tempStr1.substring(totalend);

				innercount++;
				if (innercount >= toobig) {
					return null; // treat as invalid infobox because it may run
					// into the inifintely run
				}
			}
		}

		return re;
	}

	/**
	 * Get the attribute name keywords To get them which has more lenient
	 * matching with the corresponding tagname in HTML
	 * 
	 * @param attriName
	 * @return
	 */
	public Vector<String> getAttriNameKeyWords(String attriName) {

		// Splits on '_', then before an uppercase letter that follows a non-uppercase one.
		// "birth_place" gives "birth" and "place", and "name" gives "name". Character 0 never
		// starts a split.
		Vector<String> re = new Vector<String>();
		String[] innerRe = attriName.split("_");

		String str1 = null, str2 = null;
		int start = 0, end = 0;
		for (int i = 0; i < innerRe.length; i++) {
			str1 = innerRe[i];
			start = 0;
			end = -1;
			for (int j = 1; j < str1.length(); j++) {
				if (str1.charAt(j) >= 'A' && str1.charAt(j) <= 'Z'
						&& !(str1.charAt(j - 1) >= 'A' && str1.charAt(j - 1) <= 'Z')) {
					end = j;
					str2 = str1.substring(start, end);
					str2 = str2.trim();
					re.add(str2);
					start = j;

				}
			}

			str1 = str1.substring(start).trim();
			re.add(str1);
		}

		return re;
	}

	/**
	 * This method setup a hashMap by reading a file. It is used to do the
	 * mapping between html hex characters to ASCII ones
	 */
	public static HashMap htmlHexCodeMap = null;

	public static void getHtmlHexCodeMap(String fileName)
			throws FileNotFoundException, UnsupportedEncodingException {
		// The map is shared and only grows. Later files add to it, and a repeated code keeps the
		// last value read.
		if (htmlHexCodeMap == null) {
			htmlHexCodeMap = new HashMap();
		}

		// each line holds fields separated by ";;": the hex code and its
		// character are the second and third ones
		Vector<String> maps = FileIOs.getStringVecLineByLineFromFile(fileName);
		for (int i = 0; i < maps.size(); i++) {
			// A line with fewer than three fields throws ArrayIndexOutOfBoundsException.
			String[] strs = maps.get(i).split(";;");
			htmlHexCodeMap.put(strs[1].trim(), strs[2].trim());
		}
	}

	/**
	 * This method is used to replace all the htmlHexCode in aStr with the target character based on a hashMap
	 */
	public static String getStrOfHtmlHexCode(String oriStr) {

		// Exits the JVM, not just the method, when getHtmlHexCodeMap has not loaded the map.
		if (htmlHexCodeMap == null || htmlHexCodeMap.size() == 0) {
			System.out.println("htmlHexCodeMap is empty. Please load the map first!");
			System.exit(-1);
		}

		// Each key is used as a regular expression and each value as a replacement string, hence
		// the escaping of "$" and "\" below. The replacement order follows HashMap iteration and
		// is not fixed.
		Iterator myVeryOwnIterator = htmlHexCodeMap.keySet().iterator();
		String hexCode = "";
		String character = "";
		while (myVeryOwnIterator.hasNext()) {
			hexCode = myVeryOwnIterator.next().toString();
			character = htmlHexCodeMap.get(hexCode).toString();
			// "NULL" entries are skipped, and "space" stands for a single blank.
			if (character.equals("NULL")) {
				continue;
			}
			if (character.equals("space")) {
				character = " ";
			}

			if (character.equals("$")) {
				character = "\\$";
			}
			if (character.equals("\\")) {
				character = "\\\\";
			}

			oriStr = oriStr.replaceAll(hexCode, character);
		}

		return oriStr;
	}

	/**
	 *  Post process the html string by using a hashMap for the htmlHexCode and the target character 
	 */
	public static String postProcessHtmlStr(String htmlStr) {
		String re = getStrOfHtmlHexCode(htmlStr);
		return re;
	}

	
	public static String wiki2Html(String wikiStr) {

		String htmlStr = null;

		// Bliki fills ${title} with the link target, so internal links point at the bare page
		// title. The empty first argument is the image base.
		WikiModel wikiModel = new WikiModel("", "${title}");
		htmlStr = wikiModel.render(wikiStr);
		// postprocess the htmlstring
		htmlStr = getStrOfHtmlHexCode(htmlStr);
		return htmlStr;

	}

	/**
	 * Get all the attribute names from the attributeName file
	 * 
	 * @param filename
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 */
	public Vector<String> getSpecifiedAttriNamesFromFile(String filename)
			throws FileNotFoundException, UnsupportedEncodingException {
		Vector<String> re = new Vector<String>();
		File fl = new File(filename);
		if (!fl.isFile()) {
			System.out.println("---No specfiedAttri file: " + filename);
			return re;
		}

		BufferedReader br = FileIOs.getBufferedReaderUTF8(filename);

		String str = null;

		try {
			while (br.ready()) {
				str = br.readLine();
				if (!str.equalsIgnoreCase("")) {
					re.add(str.trim());
				}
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
	 * Read the content from the filename line by line
	 * 
	 * @param filename
	 * @return
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 */
	public static Vector<String> getStringVecLineByLineFromFile(String filename)
			throws FileNotFoundException, UnsupportedEncodingException {
		Vector<String> re = new Vector<String>();
		File fl = new File(filename);
		if (!fl.isFile()) {
			System.out.println("---No file: " + filename);
			return re;
		}

		BufferedReader br = FileIOs.getBufferedReaderUTF8(filename);

		String str = null;

		try {
			while (br.ready()) {
				str = br.readLine();
				if (!str.equalsIgnoreCase("")
						&& !str.equals("\n") && str != null) {
					re.add(str.trim());
				}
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
	 * In current situations, use reference length This is used for comparing
	 * two matched keywords in a potential tagName based on an infobox attribute
	 * name
	 * 
	 * @param str1
	 * @param str2
	 * @return 1 if str1 is better; 2 if str2 is better
	 */
	public int isBetterMatch(String str1, String str2, String goldStr) {

		// Ties go to str1. Equal strings return 1 even when neither matches goldStr, str1 is
		// checked against goldStr first (ignoring case), and equal lengths return 1.
		if (str1.equals(str2)) {
			return 1;
		} else if (str1.equalsIgnoreCase(goldStr)) {
			return 1;
		} else if (str2.equalsIgnoreCase(goldStr)) {
			return 2;
		} else {
			if (str1.length() >= str2.length())
				return 1;
			else
				return 2;
		}
	}

	/**
	 * Extract the canonical forms of the categories
	 * 
	 * @param oriCategoryVec
	 *            the CategoryVec, dirty formats
	 * @return
	 */
	public static Vector<String> getCanonicalCategoryVec(
			Vector<String> oriCategoryVec) {
		Vector<String> re = new Vector<String>();
		String str = null;
		for (int i = 0; i < oriCategoryVec.size(); i++) {
			str = oriCategoryVec.get(i);
			str = str.replaceAll("\\[\\[", "");
			str = str.replaceAll("\\]\\]", "");
			str = str.replaceAll("Category:", "");
			str = str.replaceAll("category:", "");

			// [[Category:Caves of Oklahoma|De Soto Cave]]
			String[] strs = str.split("\\|");

			if (!strs[0].equals("")) {
				str = strs[0].trim();
			}
			if (str != null && !str.equals("")) {
				re.add(str.trim());
			}
		}

		return re;
	}

	/**
	 * Remove some words from the words list
	 * 
	 * @param inputVec
	 * @param baseList
	 * @return
	 */
	public Vector<String> discardWordsBasedOnGivenList(Vector<String> inputVec,
			String[] baseList) {
		Vector<String> re = new Vector<String>();

		boolean discard = false;
		// Words are compared and returned trimmed, and the kept words stay in order with
		// duplicates.
		for (int i = 0; i < inputVec.size(); i++) {
			discard = false;
			for (int j = 0; j < baseList.length; j++) {
				if (inputVec.get(i).trim().equals(baseList[j].trim())) {
					discard = true;
					break;
				}
			}
			if (!discard) {
				re.add(inputVec.get(i).trim());
			}

		}
		return re;
	}

	public boolean wordHasLetterOrNumber(String inputStr) {
		boolean re = false;
		// Only ASCII letters and digits count, so an accented letter alone gives false.
		for (int i = 0; i < inputStr.length(); i++) {
			if (inputStr.charAt(i) >= 'A' && inputStr.charAt(i) <= 'Z'
					|| inputStr.charAt(i) >= 'a' && inputStr.charAt(i) <= 'z'
					|| inputStr.charAt(i) >= '0' && inputStr.charAt(i) <= '9') {
				re = true;
				break;
			}
		}
		return re;
	}

	public void getInfoboxAndTextBodyStr(String str) {

		infoboxPartStr = getInfoboxPartStr(str);

		// The body starts after the infobox, so any text before the infobox is dropped too. With
		// no infobox the whole text is the body.
		if (infoboxPartStr != null && infoboxPartStr.length() > 0 && str.indexOf(infoboxPartStr) >= 0) {
			int pos = str.indexOf(infoboxPartStr);
			bodyTextStr = str.substring(pos + infoboxPartStr.length());
		} else {
			bodyTextStr = str;
		}

	}

	public void setWikiText(String wikiStr) {
		this.wikiTextStr = wikiStr;
	}

	public String getHtmlStr() {

		// preprocess the body text, convert it remotely and fall back to
		// the local conversion
		String textStr = preProcessWikiDoc(bodyTextStr);

		
		// The local Bliki conversion runs only when the remote call returns an empty string for
		// non-empty text. wikiToHtml also returns that on any exception.
		htmlStr = wikiToHtml(textStr);
		if(!textStr.equals("") && htmlStr.equals("")){
			htmlStr = wiki2Html(textStr);
		}

		// remove <sup> XXX</sup> tags
		Pattern p = Pattern.compile("<sup>[^<]*</sup>");
		// Only <sup> spans holding plain text are removed. Unlike getFirstParagraph, this always
		// reconverts and overwrites htmlStr.
		htmlStr = p.matcher(htmlStr).replaceAll("");

		return htmlStr;
	}

	/**
	 * Clean some WikiText with square/angle /brace or italic pairs
	 * 
	 * e.g. <abbr title="iterator"></abbr>[[sadf]] 
	 * [[Software maintenance| <abbr title="maintainenance"></abbr>]]
	 * 
	 * @param oriStr
	 * @return
	 */
	public static String cleanBodyWikiText(String oriStr) {

		// .............1\ clean hardbrace < ...> .............
		if (!INCLUDE_HardBrace) {

			Pattern hb = Pattern.compile("<[^>](.*?)>");

			Matcher m = hb.matcher(oriStr);

			// Each loop removes the first match and rescans from the start until none is left.
			// Each pattern needs at least one character between the delimiters.
			while (m.find()) {
				oriStr = m.replaceFirst("");
				m = hb.matcher(oriStr);
			}

		}

		// ..................2\ clean bracket [ ...] ..................
		if (!INCLUDE_BRACKET) {
			Pattern brackets = Pattern.compile("\\[[^\\[](.*?)\\]");

			Matcher m = brackets.matcher(oriStr);
			while (m.find()) {
				oriStr = m.replaceFirst("");
				m = brackets.matcher(oriStr);
			}

		}

		// ...............3/ clean braces { ...} ....................
		if (!INCLUDE_BRACE) {
			Pattern braces = Pattern.compile("\\{[^{](.*?)\\}");

			Matcher m = braces.matcher(oriStr);
			while (m.find()) {
				oriStr = m.replaceFirst("");
				m = braces.matcher(oriStr);
			}

		}

		return oriStr;
	}

	/**
	 * Clean the HTML body text: remove <sup> tags and bracket, brace and
	 * paren contents, and join the words of italic spans with underscores
	 * 
	 * @param oriStr
	 * @return
	 */
	public static String cleanBodyHtmlText(String oriStr) {
		Matcher m;
		// ............4/ For <sup></sup> tag pairs:
		Pattern pp = Pattern.compile("<sup>.*?</sup>");
		// Non-greedy, so each <sup> is cut at its own </sup>, including spans that hold other
		// tags.
		oriStr = pp.matcher(oriStr).replaceAll("");

		// ...............1/ clean the [...] ..................

		if (!INCLUDE_BRACKET) {
			// The class excludes '[', so the innermost pair goes first and the rescan loop peels
			// the nesting. "[a [b] c]" loses "[b]" and then the rest. Braces and parens below work
			// the same way.
			Pattern brackets = Pattern.compile("\\[[^\\[]*?\\]");

			m = brackets.matcher(oriStr);
			while (m.find()) {
				oriStr = m.replaceFirst("");
				m = brackets.matcher(oriStr);
			}

		}

		// .................2/ clean the braces { ...} ....................
		if (!INCLUDE_BRACE) {
			Pattern braces = Pattern.compile("\\{[^{]*?\\}");

			m = braces.matcher(oriStr);
			while (m.find()) {
				oriStr = m.replaceFirst("");
				m = braces.matcher(oriStr);
			}

		}

		// ................3/ clean the parens ...)......
		if (!INCLUDE_PARENS) {
			Pattern braces = Pattern.compile("\\([^\\(]*?\\)");

			m = braces.matcher(oriStr);
			while (m.find()) {
				oriStr = m.replaceFirst("");
				m = braces.matcher(oriStr);
			}

		}

		// *****Clean the italic tag*******
		Pattern hrefTagPattern = Pattern.compile("<[^>]*?href=[^>]*?>");
		Pattern hrefAttrPattern = Pattern.compile("href=[^>]*?>");
		Pattern anyTagPattern = Pattern.compile("<[^>]*?>");

		// Each italic span with at most one link becomes plain text with spaces turned into '_',
		// rewrapped in that link. "<i><a href="X">Big Sleep</a></i>" becomes "<a
		// href="X">Big_Sleep</a>". Spans with two or more links stay as they are.
		Pattern p = Pattern.compile("<i>.*?</i>");
		m = p.matcher(oriStr);
		String tmpStr = null, tmpStr2 = null, hyperStr = null;
		while (m.find()) {
			tmpStr = m.group();
			Matcher m0 = hrefTagPattern.matcher(tmpStr);

			// skip the italic spans containing more than one hyperlink
			int hyperNum = 0;
			while (m0.find()) {
				hyperNum++;
			}
			if (hyperNum >= 2)
				continue;

			// keep the last href attribute, if any
			Matcher m2 = hrefAttrPattern.matcher(tmpStr);
			hyperStr = "";
			while (m2.find()) {
				hyperStr = m2.group();
			}

			// remove the <a>.... tags
			m0 = anyTagPattern.matcher(tmpStr);
			tmpStr2 = tmpStr;
			while (m0.find()) {
				tmpStr = m0.replaceFirst("");
				m0 = anyTagPattern.matcher(tmpStr);
			}

			if (!hyperStr.equals("")) {
				tmpStr = "<a " + hyperStr + tmpStr.replaceAll(" ", "_").trim() + "</a>";
			} else {
				tmpStr = tmpStr.replaceAll(" ", "_").trim();
			}

			// The rewritten span has no <i>, so restarting the matcher cannot find it again.
			// Skipped spans are found again and skipped again.
			oriStr = oriStr.substring(0, m.start()) + tmpStr
					+ oriStr.substring(m.end());

			// a new m
			m = p.matcher(oriStr);
		}

		// remove the &quot; entities before the first "."

		int pos = oriStr.indexOf(".");
		// The &quot; entities before the first '.' are removed only when that '.' lies at index 1
		// to 199.
		if (pos > 0 && pos < 200) {
			tmpStr = oriStr.substring(0, pos);
			tmpStr = tmpStr.replaceAll("&quot;", "");
			oriStr = tmpStr + oriStr.substring(pos);
		}

		return oriStr;
	}

	/**
	 * Collects the text of all the italic spans
	 * 
	 * @param htmlStr
	 * @return
	 */
	public static Vector<String> getItalicStringVec(String htmlStr) {
		Vector<String> re = new Vector<String>();
		String oriStr;

		Pattern p0 = Pattern.compile("<[^>]*?>");

		Pattern p = Pattern.compile("<i>.*?</i>");
		Matcher m = p.matcher(htmlStr);
		// Each span is printed, stripped of tags and trimmed. It is then removed from the running
		// string and the search restarts, so spans come out in document order.
		while (m.find()) {
			oriStr = m.group();

			System.out.println(oriStr);

			Matcher m0 = p0.matcher(oriStr);
			String tmpStr = oriStr;
			while (m0.find()) {
				tmpStr = m0.replaceFirst("");
				m0 = p0.matcher(tmpStr);
			}

			re.add(tmpStr.trim());

			oriStr = m.replaceFirst("");
			m = p.matcher(oriStr);
		}

		return re;
	}

	/**
	 * Find the position of the nearest noun after the central verb that is
	 * linked to it by a dependency
	 * 
	 * @param rawDeps
	 * @param centralVerbPos
	 * @return
	 */
	public static int findCentralGovernee(Vector<String> rawDeps,
			int centralVerbPos) {
		String[] strs;
		// Lines split on tabs or spaces, and fields 0 and 2 start with "position;;". Returns the
		// smallest position above centralVerbPos of a noun (NN, NNS, NNP, NNPS) at the other end
		// of a dependency with the verb, or 1000 when there is none. For verb 3 and "3;;is VBZ:NN
		// 5;;actor" the result is 5.
		int typePos = 1000;
		for (int i = 0; i < rawDeps.size(); i++) {
			strs = rawDeps.get(i).split("[\t ]{1,}");
			// only deal with subj|obje(NP) case
			if (strs[0].startsWith(centralVerbPos + ";;")
					&& (strs[1].endsWith(":NN") || strs[1].endsWith(":NNS")
							|| strs[1].endsWith(":NNP") || strs[1]
							.endsWith(":NNPS"))) {
				int pos = Integer.parseInt(strs[2].split(";;")[0]);
				if (pos > centralVerbPos) {
					if (typePos > pos)
						typePos = pos;
				}
			}

			if (strs[2].startsWith(centralVerbPos + ";;")
					&& (strs[1].startsWith("NN:") || strs[1].startsWith("NNS:")
							|| strs[1].startsWith("NNP:") || strs[1]
							.startsWith("NNPS:"))) {
				int pos = Integer.parseInt(strs[0].split(";;")[0]);
				if (pos > centralVerbPos) {
					if (typePos > pos)
						typePos = pos;
				}
			}

		}
		return typePos;
	}

	public void getTriplesFromSntsBasedDependency() {
	}

	public static String fixTokenizationErrorForUnderline(String inStr) {
		// Removes spaces next to underscore-joined words. "a ''_b" becomes "a''_b", "b_'' c"
		// becomes "b_''c", and "John 's_car" becomes "John's_car". Each edit removes one space, so
		// the rescanning loops end.
		Pattern p0 = Pattern.compile(" [^0-9a-zA-Z]*_");
		Pattern p1 = Pattern.compile("_[^0-9a-zA-Z]* ");
		Pattern p2 = Pattern.compile(" 's_");
		String oriStr = inStr;
		Matcher m = p0.matcher(oriStr);
		String tmpStr = null;

		while (m.find()) {
			tmpStr = m.group().substring(1);
			oriStr = oriStr.substring(0, m.start()) + tmpStr
					+ oriStr.substring(m.end());

			m = p0.matcher(oriStr);
		}

		m = p1.matcher(oriStr);

		while (m.find()) {

			tmpStr = m.group();
			tmpStr = tmpStr.substring(0, tmpStr.length() - 1);

			oriStr = oriStr.substring(0, m.start()) + tmpStr
					+ oriStr.substring(m.end());

			m = p1.matcher(oriStr);

		}

		m = p2.matcher(oriStr);
		while (m.find()) {
			tmpStr = m.group().substring(1);
			oriStr = oriStr.substring(0, m.start()) + tmpStr
					+ oriStr.substring(m.end());

			m = p2.matcher(oriStr);

		}

		return oriStr;
	}

	/*
	 * This method is implemented as the tokenizedSentence may remove the space
	 * characters in the anchor text, such as " ''Hiryū'' "
	 */
	public static Sentencer concatenateAnchors(Sentencer tempSnt) {
		int pos = -1;
		String oldAnchor = null;
		String tempStr = null;

		if (tempSnt.getTokenizedAnchorlist() == null) {
			tempSnt.setTokenizedAnchorlist(new Vector<String>());
		}

		for (int j = 0; j < tempSnt.getAnchorlist().size(); j++) {

			// Anchors containing a space are rewritten with '_' in the anchor list and everywhere
			// in the visual text. The tokenized list gets one appended entry per anchor, so a
			// second call adds them again.
			if (((String) tempSnt.getAnchorlist().get(j)).indexOf(" ") >= 0) {
				oldAnchor = (String) tempSnt.getAnchorlist().get(j);
				tempStr = ((String) tempSnt.getAnchorlist().get(j)).replaceAll(" ", "_");

				// Each pass removes at least one space from the text, so the loop ends.
				while (true) {
					pos = tempSnt.getTextVisual().indexOf(oldAnchor);
					if (pos < 0)
						break;
					tempSnt
							.setTextVisual(tempSnt.getTextVisual().substring(0,
									pos)
									+ tempStr
									+ tempSnt.getTextVisual().substring(
											pos + oldAnchor.length()));
				}

				tempSnt.getAnchorlist().remove(j);
				tempSnt.getAnchorlist().insertElementAt(tempStr, j);
				tempSnt.getTokenizedAnchorlist().add(tempStr);

			} else {
				tempSnt.getTokenizedAnchorlist().add(
						tempSnt.getAnchorlist().get(j));
			}

		}

		return tempSnt;
	}

	/**
	 * Modify a raw titlestr (offline, typical for querying) in order to be more
	 * friendly to Windows/Linux file system for getting file contents.
	 * 
	 * @param titlestr
	 * @return
	 */
	public static String postProcessTitleStr(String titlestr) {

		// Replaces \ / : * ? < > | with '_', so "AC/DC: Live?" becomes "AC_DC_ Live_".
		for (int i = 0; i < titlestr.length(); i++) {
			char c = titlestr.charAt(i);
			if (c == '\\' || c == '/' || c == ':' || c == '*' || c == '?'
					|| c == '<' || c == '>' || c == '|') {
				titlestr = titlestr.replace(c, '_');
			}
		}

		return titlestr;
	}

	/**
	 * Extract the content from the merged dump file (mergedFileName) based on
	 * offset
	 * 
	 * @param offSet
	 * @param length
	 * @return
	 * @throws Exception
	 */
	public static String retrieveWikiDocByOffset(long offSet, int length)
			throws Exception {
		String re = "";

		if (mergedFileName == null) {
			System.out.println("please first set the wikidocFileName");
			return re;
		}
		File fl = new File(mergedFileName);

		// Returns "" when mergedFileName does not name an existing file.
		if (!fl.isFile()) {
			System.out.println("please first set the wikidocFileName");
			return re;
		}

		re = FileIOs.readSubContentFromFile(mergedFileName, offSet, length);

		return re;
	}

	public static byte[] read2array(String file) throws Exception {
		InputStream in = null;
		byte[] out = new byte[0];
		File fl = new File(file);

		// A missing or unreadable file yields an empty array, not an exception.
		if (!fl.isFile()) {
			System.out.println("file not exist: " + file);
			return out;
		} else if (!fl.canRead()) {
			return out;
		}

		try {
			in = new BufferedInputStream(new FileInputStream(file));

			int bufLen = 2048000;
			byte[] buf = new byte[bufLen];
			byte[] tmp = null;
			int len = 0;

			while ((len = in.read(buf, 0, bufLen)) != -1) {
				tmp = new byte[out.length + len];
				System.arraycopy(out, 0, tmp, 0, out.length);
				System.arraycopy(buf, 0, tmp, out.length, len);
				out = tmp;
				tmp = null;
			}

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

		return out;
	}

	public String[] getStrByReadingFile(File filename, int mode)
			throws IOException {
		String[] re = new String[2];
		StringBuilder sb = new StringBuilder();
		BufferedReader br = FileIOs.getBufferedReaderUTF8(filename.getPath());

		try {
			// Mode 0 layout: the title is on line 1, lines 2 and 3 are skipped, and the body follows.
			// For any mode other than 0 or 1 the title stays null.
			if (mode == 0) {
				if (br.ready()) {
					re[0] = br.readLine();
					br.readLine();
					br.readLine();
				}
			}
			if (mode == 1) {
				re[0] = filename.getName();
			}

			while (br.ready()) {

				// Each line gets "\n" back, so the body ends with a line break.
				sb.append(br.readLine() + "\n");

			}
			re[1] = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			br.close();
		}
		return re;
	}

	/**
	 * Get the anchor texts in the sentence (based on all the HTML links).
	 * The indices of the matching links will be returned
	 * 
	 * @param sentenceStr
	 * @param rawSentStart
	 * @param rawSentEnd
	 * @param LinkTagPositions
	 * @return
	 */
	public Vector<Integer> getLinksInSentence(String sentenceStr,
			int rawSentStart, int rawSentEnd, Vector<Integer> LinkTagPositions) {

		Vector<Integer> re = new Vector<Integer>();
		int ifIn = -1, anchorStart = 0, anchorEnd = 0;
		String anchortext = null;
		LinkTag lt = null;
		int i = 0;

		for (i = 0; i < links.length; i++) {
			lt = (LinkTag) links[i];
			anchortext = lt.getLinkText();

			// still the original absolute position
			anchorStart = ((Integer) LinkTagPositions.get(i)).intValue();
			anchorEnd = anchorStart + anchortext.length();

			if (anchorStart >= rawSentStart && anchorEnd <= rawSentEnd) {

				ifIn = -1;
				ifIn = sentenceStr.indexOf(anchortext);
				// An anchor counts only if it lies wholly inside the raw sentence span and its
				// text also occurs in the sentence string. Blank anchors are ignored.
				if (ifIn != -1 && !anchortext.trim().equals("")) {

					re.add(new Integer(i));
				}

			}
		}
		return re;
	}

	/**
	 * Write strVec to file line by line
	 * 
	 * @param outputFile
	 * @param dataVec
	 * @throws IOException
	 */
	public void writeStrVecToFileLineByLine(String outputFile,
			Vector<String> dataVec) throws IOException {
		if (outputFile == null || outputFile.equals("")) {
			System.out.println("null filename, quit");
			return;
		} else {
			Writer fout = FileIOs.getWriterUTF8(outputFile);

			for (int i = 0; i < dataVec.size(); i++) {
				// Every element, the last included, is followed by "\n".
				fout.write(dataVec.get(i) + "\n");
			}
			if (fout != null) {
				fout.close();
			}
		}
	}

	/**
	 *  Get html from wiki text by posting it to a remote web service 
	 */
	public static String wikiToHtml(String str) {
		StringBuilder sb = new StringBuilder();
		OutputStreamWriter wr = null;
		BufferedReader rd = null;

		try {
			// The text is sent as a form field named "wiki", and response lines are joined with no
			// line breaks. Any exception is swallowed and yields "".
			String data = URLEncoder.encode("wiki", "UTF8")
					+ "="
					+ URLEncoder.encode(str, "UTF8");
			// Send data
			URL url = new URL("http://" + System.getProperty("wikiservice.host", "wikiservice.example:3030") + "/w/wiki_to_html.php");
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			wr = new OutputStreamWriter(conn
					.getOutputStream());
			wr.write(data);
			wr.flush();

			// Get the response
			rd = new BufferedReader(new InputStreamReader(conn
					.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			sb.setLength(0);
		} finally {
			try {
				if (wr != null)
					wr.close();
			} catch (IOException e) {
			}
			try {
				if (rd != null)
					rd.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();

	}

	public static void main(String[] args) throws Exception {

	}
}
