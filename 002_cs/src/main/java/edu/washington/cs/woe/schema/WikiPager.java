package edu.washington.cs.woe.schema;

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

// WikiText processing Class: store key information about a wikidocument
// built upon article, category and article structure Classes
// store categories and structures of an article in Vectors
public class WikiPager {
	String articleTitle = "";
	Vector<String> categories = new Vector<String>();
	Vector<String> structures = new Vector<String>();
	public Vector<Sentencer> sentenceList = new Vector<Sentencer>();
	Vector<String> allHyperlinkVec = new Vector<String>();
	Vector<String> allAnchorVec= new Vector<String>();
	Vector<Sentencer> entryVec = new Vector<Sentencer>();
	String firstParagraph = "";
	String  firstSentence = "";
	String wikiTextStr = ""; 	//data source for first paragraph
	String htmlStr = "";
	String infoboxPartStr = "";
	String bodyTextStr = "";
	String textStrAsVisual = "";
	String configurationDir = "";
	Node[] links = null;
	int processWikiTextMode = 1;//default is wiki_doc_fromHash

	Vector<String> typesFromFirstSnt; 	//store the type or class of a wikidocument

	//ideally this attribute can be stored at global level since
	//most popular nouns are always popular regardless of articles
	String[] mostFreqPrnouns = null;
	public int sentenceLengthLimit = 50;

	//two variables of table dataset
	public static String JDBMDBName;
	public static String JDBMDHashTableName;

	//or three variable of table dataset: hashmap for offset
	public static HashMap<String,String> titleOffSetPairMap;
	public static String wholeDataDumpDir;
	public static String mergedFileName;
	public static String hashWikiDocFileName;

	// four variable of table dataset: hashfile
	public static Hashtable titleOffsetHash;

	static Pattern infoboxRegex = Pattern.compile("\\{\\{[^\\}\\}]*Infobox\\p{Space}*.*\\}\\}", Pattern.DOTALL
			| Pattern.CASE_INSENSITIVE);
	//specify attributes to test. for all the attributes in this array, we do
	//extraction and evaluation experiments
	public static Vector<String> specifiedAttriVec = null;
	public static HashMap htmlHexCodeMap = null;

	private static boolean INCLUDE_PARENS = false;
	/**
	 * The flag is static, so this setter changes the behaviour of every instance.
	 */
	public boolean getIncludeParens() { return INCLUDE_PARENS; }
	public void setIncludeParens(boolean includeParens) { INCLUDE_PARENS = includeParens; }
	private static boolean INCLUDE_BRACKET = false;
	private static boolean INCLUDE_BRACE = false;
	private static boolean INCLUDE_HardBrace = false;
	private static boolean GET_POSTAG = true;
	private static boolean GET_TOKENIZE = true;
	private static boolean GET_NPCHUNK = true;
	private static boolean GET_STEM = true;

	public static boolean localWikiToHtml = true;
	public boolean getLocalWikiToHtml() { return localWikiToHtml; }
	/**
	 * localWikiToHtml is static, so this setter changes it for every instance.
	 */
	public void setLocalWikiToHtml(boolean localWikiToHtml) { this.localWikiToHtml = localWikiToHtml; }


	// specifiedAttriVec is for one-file
	public WikiPager(String specifiedAttriFileName) throws UnsupportedEncodingException{
		File fl2 = new File(specifiedAttriFileName);
		//2. load attribute names that we are testing
		if(fl2.isFile()&&(specifiedAttriVec==null||specifiedAttriVec.size()==0)){
			try {
				specifiedAttriVec  = getSpecifiedAttriNamesFromFile(specifiedAttriFileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	public WikiPager(){}


	//titleOffsetMap file based retrieving
	// setup Offset position
	public static void setupTitleOffsetHashMap(String pairFile) throws IOException{
		// This replaces any earlier map. Each non-empty line is "title@@offset" with both sides
		// trimmed. Later duplicates overwrite earlier ones, and a line without "@@" throws.
		titleOffSetPairMap = new HashMap();
		BufferedReader br = FileIOs.getBufferedReaderUTF8(pairFile);
		String line=null;

		System.err.println("loading titleOffsetPairMap.....");
		try {
		while(br.ready()){
			line = br.readLine();
			if(line!=null&&!line.equals("")){
				String[] strs = line.split("@@");
				titleOffSetPairMap.put(strs[0].trim(), strs[1].trim());
			}
		}
		} finally {
		if(br!=null){br.close();}
		}
	}

	public String returnHtmlStr(){
		return htmlStr;
	}
	public String returnWikiTextStr(){
		return wikiTextStr;
	}
	public String returnWikiBodyStr(){
		return bodyTextStr;
	}

	public void getWikiTextStrAndTitle(File textStrFile,int mode) throws Exception{
		this.processWikiTextMode = mode;
		String re[]=new String[2];

		try {
			// In mode 1 the title is the file name and the whole file is decoded as UTF-8; a
			// missing or unreadable file gives empty text. Other modes read through
			// getStrByReadingFile.
			if(this.processWikiTextMode ==1){
				re[0]= textStrFile.getName();
				re[1]= new String(read2array(textStrFile.getPath()), "UTF8");
			}
			else{
				re = getStrByReadingFile(textStrFile, mode);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		wikiTextStr = preProcessWikiDoc(re[1]);
		articleTitle=re[0];
	}


	/**
	 * @note after this function, both wikiTextStr and htmlStr are ready, next step's inputs
	 * are wikiTextStr and htmlStr
	 */
	public void getFirstParagraph() throws IOException, ParserException{

		if(wikiTextStr.equals("")){System.out.println("wikitext of " + this.articleTitle +" is empty");return;}

		// Body and html are built only while still empty, so values set earlier on this instance
		// are reused, not recomputed.
		if(bodyTextStr.length()==0){
			getInfoboxAndTextBodyStr(this.wikiTextStr);
		}

		if(htmlStr.length()==0){
			this.htmlStr = wiki2Html(this.bodyTextStr);
		}

		Pattern p = Pattern.compile("<[^>]*>");

		//get the first paragraph from html str within "<p" tags
		int pos1 = htmlStr.indexOf("<p>");
		int pos2 = htmlStr.indexOf("</p>");

		//do not set up the firstParagraph if fails to retrieve first paragraph
		if(pos1>=0&&pos2>=pos1){
			// The +4 keeps the closing "</p>" so the tag regex removes it with the rest.
			this.firstParagraph = htmlStr.substring(pos1,pos2+4);
			firstParagraph  = p.matcher(firstParagraph).replaceAll("");
		}

	}// end of function getFirstParagraph


	/**@function: this function is different from the function in
	 * class ExtractorMain, which parses the current wikiStr.
	 * This function can get the info beforehand
	 * Note: we cannot parse HTMLs here
	 * output: positions of the tags in the text without tags;
	 * 			textStrAsVisual: the text without tags
	 */
	public Vector<Integer> getLinkTagAbsolutePositionsinDoc(String docWithLinks){

		// For each tag, this records where the text after it starts in the tag-free text, after
		// any spaces. E.g. for "a <b>c</b>" the result is [2, 3] and textStrAsVisual is "a c".
		Vector<Integer> re = new Vector<Integer>();
		Pattern p =Pattern.compile("<[^>]*>");
		Matcher m = p.matcher(docWithLinks);

		int start = -1;
		int truestart = 0;
		String tempStr2 = null;
		int alllinkslength = 0;
		LinkTag lt = new LinkTag();
		int totalstart = 0;
		int totalend = 0;
		String tempStr1 = docWithLinks;

		while(m.find()){
			tempStr2 = m.group();
			start = -1;
			// Searching the remaining suffix finds the same tag the matcher found, since the
			// matcher reports tags in order and tempStr1 starts just past the previous tag.
			start = tempStr1.indexOf(tempStr2);
			if(start>=0){//may be "<em>" tag
				tempStr1 = tempStr1.substring(start+tempStr2.length());

				totalstart = totalstart + start;
				totalend = totalstart + tempStr2.length();
				truestart = totalstart - alllinkslength;

				int i = 0;
				while(i<tempStr1.length()&&tempStr1.charAt(i)==' '){truestart++;i++;}

				re.add(new Integer(truestart));

				totalstart = totalend;
				alllinkslength =  alllinkslength + tempStr2.length();
			}
		}// end of while(m.find())

		// replaceAll resets the matcher, so every tag is removed whatever state the loop left.
		textStrAsVisual = m.replaceAll("");
		return re;
	}



	@SuppressWarnings("unused")
	public String preProcessWikiDoc(String wikiDoc){
		//remove (<ref ></ref>) and <ref /> tags, and [[File:...]] lines

		Pattern p = Pattern.compile("<ref [^>]*?/>");
		Matcher m= p.matcher(wikiDoc);
		// Each pass removes the first match and rescans the shortened string.
		while(m.find()){
			wikiDoc = m.replaceFirst("");
			m = p.matcher(wikiDoc);
		}

		p = Pattern.compile("<ref [^>]*?>.*?</ref>", Pattern.DOTALL);
		m= p.matcher(wikiDoc);
		while(m.find()){
			wikiDoc = m.replaceFirst("");
			m = p.matcher(wikiDoc);
		}

		// MULTILINE makes ^ and $ match at line breaks, so only lines that are entirely a File
		// link are removed; their newline stays.
		p = Pattern.compile("^\\[\\[File:.*\\]\\]$",
		        Pattern.MULTILINE);
		m = p.matcher(wikiDoc);
		while(m.find()){
			wikiDoc = m.replaceFirst("");
			m = p.matcher(wikiDoc);
		}

		return wikiDoc.trim();

	}

	/**
	 * @function: get infobox part String from a wikitext
	 * @input: text: original text str
	 * @output: the infobox part string, i.e. everything between a pair of {{ and }}
	 */
	public static String getInfoboxPartStr(String text){
		String re = "";
		String patternStr = "\\{\\{Infobox";
		//1. identify the position of the infobox string
		int start =0;
		int totalend = 0;
		String tempStr1 = null;
		String matchedStr="";

		Pattern p = Pattern.compile(patternStr);
		Matcher m = p.matcher(text);

		if(m.find()){
			matchedStr = m.group();
		}
		if(matchedStr==null||matchedStr.equals("")){
			patternStr = "\\{\\{infobox";
			p = Pattern.compile(patternStr);
			m = p.matcher(text);
			if(m.find()){
				matchedStr=m.group();
			}
		}
		if(matchedStr==null||matchedStr.equals("")){
			patternStr = "\\{\\{[^\\}]*infobox";
			p = Pattern.compile(patternStr);
			m = p.matcher(text);
			if(m.find()){
				matchedStr = m.group();
			}
		}
		if(matchedStr==null||matchedStr.equals("")){
			patternStr = "\\{\\{[^\\}]*Infobox";
			p = Pattern.compile(patternStr);
			m = p.matcher(text);
			if(m.find()){
				matchedStr = m.group();
			}
		}



		if(matchedStr==null||matchedStr.equals("")){
			return re;
		}else {

			start = text.indexOf(matchedStr);
			if(start==-1) return re;
			int depth = 0;	//infobox depth
			int openIdx = -1;
			int closeIdx = -1;
			//it is possible that the attr_val contain nested {{ }}
			tempStr1 =text.substring(start+9);
			totalend = totalend + start+9;

			//search the infobox end
			openIdx = tempStr1.indexOf("{{");
			closeIdx = tempStr1.indexOf("}}");
			// depth counts the "}}" seen minus the "{{" seen. The loop stops at the first "}}"
			// that no earlier "{{" pairs with, and that "}}" closes the infobox. E.g. for
			// "{{Infobox a|b={{x}}}}" totalend ends at 21, just past the last "}}".
			while(openIdx>=0||closeIdx>=0){
				if(depth>0) break;
				if(closeIdx<0){
					// A "{{" that has no "}}" after it makes the result null, not "".
					return null;
				}
				if(openIdx<0||openIdx>closeIdx){
					depth = depth + 1;
					totalend = totalend + closeIdx+2;
					tempStr1 = tempStr1.substring(closeIdx+2);
				}
				else{
					depth = depth - 1;
					totalend = totalend + openIdx+2;
					tempStr1 = tempStr1.substring(openIdx+2);
				}

				openIdx = tempStr1.indexOf("{{");
				closeIdx = tempStr1.indexOf("}}");
			}

			// The result includes the closing "}}".
			tempStr1 =text.substring(start,totalend);
			re = tempStr1;
			return re;
		}
	}



	/**
	 * @function: get infobox from a wikitext
	 * @input: text: original text str
	 * @output: [attribute, value] pairs of the infobox, the first one is
	 * [infobox_template_name, X]; null if the infobox cannot be parsed
	 * Note this does not include the string "}}" at the end.
	 */
	public static String[][] getInfobox(String text) throws UnsupportedEncodingException{
		// There are a fixed 300 rows, and row 0 holds the template name; rows not filled stay
		// null. The array is returned with every row null when no infobox is found.
		String attrib_value[][] = new String[300][2];
		int start = 0;
		int end = 0;
		int sIdx = 0;
		int eIdx = 0;
		int i = 0;
		int current_re_sub = 0;
		int totalend = 0;
		String tempStr1 = null;
		String tempStr2 = null;
		String tempStr3 = null;
		boolean isValidSeparator = false;
		int innercount = 0;
		int toobig = 300;
		Pattern p_Noise = null;
		Matcher m_Noise = null;

		// remove comment signs before identifing infobox block
		p_Noise = Pattern.compile("<!--[^>]*>");
		m_Noise = p_Noise.matcher(text);
		text = m_Noise.replaceAll("");

		String matchedStr="";

		//search how infobox decominasor is presented
		Pattern p = Pattern.compile("\\{\\{Infobox");
		Matcher m = p.matcher(text);

		if(m.find()){
			matchedStr = m.group();
		}
		if(matchedStr==null||matchedStr.equals("")){
			p = Pattern.compile("\\{\\{infobox");
			m = p.matcher(text);
			if(m.find()){
				matchedStr=m.group();
			}
		}
		if(matchedStr==null||matchedStr.equals("")){
			p = Pattern.compile("\\{\\{[^\\}]*infobox");
			m = p.matcher(text);
			if(m.find()){
				matchedStr = m.group();
			}
		}
		if(matchedStr==null||matchedStr.equals("")){
			p = Pattern.compile("\\{\\{[^\\}]*Infobox");
			m = p.matcher(text);
			if(m.find()){
				matchedStr = m.group();
			}
		}
		if(matchedStr==null||matchedStr.equals("")){
			return attrib_value;
		}else {

			start = text.indexOf(matchedStr);
			if(start==-1) return attrib_value;

			//1. find position of the end }}
			int depth = 0;	//infobox depth
			int openIdx = -1;
			int closeIdx = -1;
			int eqIdx = -1;	//position of equal string

			//it is possible that the attr_val contain nested {{ }}
			tempStr1 =text.substring(start+9);
			totalend = totalend + start+9;

			//search the infobox end
			openIdx = tempStr1.indexOf("{{");
			closeIdx = tempStr1.indexOf("}}");
			while(openIdx>=0||closeIdx>=0){
				if(depth>0) break;
				if(closeIdx<0){
					return null;
				}
				if(openIdx<0||openIdx>closeIdx){
					depth = depth + 1;
					totalend = totalend + closeIdx+2;
					tempStr1 = tempStr1.substring(closeIdx+2);
				}
				else{
					depth = depth - 1;
					totalend = totalend + openIdx+2;
					tempStr1 = tempStr1.substring(openIdx+2);
				}

				openIdx = tempStr1.indexOf("{{");
				closeIdx = tempStr1.indexOf("}}");
			}

			// totalend-2 drops the closing "}}" so the last value does not end in braces.
			tempStr1 =text.substring(start,totalend-2);

			//2. Output first [infobox, X] and get rid of the first "infoboox"
			end = tempStr1.indexOf('|');
			// A block without any '|' has no pairs and yields null.
			if(end<0) return null;
			tempStr2 = tempStr1.substring(0,end);
			tempStr2 = tempStr2.replaceAll("\\{\\{","");
			tempStr2 = tempStr2.replaceAll("Infobox","");
			tempStr2 = tempStr2.replaceAll("infobox","");
			tempStr2 = tempStr2.replaceAll("_","");
			tempStr2 = tempStr2.trim();
			attrib_value[0][0] = "infobox_template_name";
			m = Pattern.compile("<[^>]*>").matcher(tempStr2);
			while(m.find()){
				tempStr3 = m.group();
				int tempPos1= tempStr2.indexOf(tempStr3);
				tempStr2 = tempStr2.substring(0,tempPos1)+ tempStr2.substring(tempPos1+tempStr3.length());
			}
			attrib_value[0][1] = tempStr2;
			current_re_sub++;


			//3. find separator '|' and output [attri,value] in the infobox
			while(tempStr1.indexOf('|')>=0 && innercount<toobig){

				start = tempStr1.indexOf('|');

				// check before the |, ing or not
				if(tempStr1.length()==1) break;
				tempStr1 = tempStr1.substring(start+1);

				isValidSeparator = false;
				tempStr2 = tempStr1;
				totalend=0;
				// totalend is the index in tempStr1 of the candidate '|'. tempStr2 is the rest of
				// tempStr1 after the last rejected candidate, so adding its indexOf gives the
				// index in tempStr1. E.g. in "a=[[x|y]] |b=1" the '|' at 5 is inside "[[" and is
				// skipped; the next one gives totalend 10, so the pair is a = "[[x|y]]".
				while(!isValidSeparator){

					end=0;
					end = tempStr2.indexOf('|');
					totalend = totalend + end;

					// With no '|' left, the remainder is the final pair and the method returns.
					if(end == -1){//the last attribute-value after the last valid '|'
						sIdx = tempStr1.indexOf("=");
						if(sIdx<0){
							if(tempStr1.trim().length()==0) return attrib_value;
							attrib_value[current_re_sub][0] =tempStr1.trim();
							attrib_value[current_re_sub][1] = "";
							current_re_sub++;
						}else{
							attrib_value[current_re_sub][0] =tempStr1.substring(0,sIdx).trim();
							attrib_value[current_re_sub][1] = tempStr1.substring(sIdx+1).trim();
							current_re_sub++;
						}
						return attrib_value;
					}

					if(end<0){	//means there is no valid '|'
						continue;
					}

					tempStr3 = tempStr1.substring(0,totalend);
					sIdx = tempStr3.lastIndexOf("[[");
					eIdx = tempStr3.lastIndexOf("]]");
					eqIdx = tempStr3.indexOf("=");

					//if invalid, such as "["
					if(sIdx>eIdx){
						//"|" is in "[["
						isValidSeparator = false;
						if(totalend+1>=tempStr1.length()){break;}
						tempStr2 = tempStr1.substring(totalend+1);
						totalend=totalend+1;
					}else{
						//the chars around '|' must be a space, a newline or, before it, an "="
						if((totalend>0&& tempStr1.charAt(totalend-1)!=' '
								&&tempStr1.charAt(totalend-1)!='\n'
									&&tempStr1.charAt(totalend-1)!='=' && totalend<tempStr1.length()-1
						&& tempStr1.charAt(totalend+1)!=' ' && tempStr1.charAt(totalend+1)!='\n')
						||(totalend==0&& totalend<tempStr1.length()-1
						&&tempStr1.charAt(totalend+1)!=' ' && tempStr1.charAt(totalend+1)!='\n')
						||(totalend>0
								&&tempStr1.charAt(totalend-1)!=' '
								&&tempStr1.charAt(totalend-1)!='\n'
									&&tempStr1.charAt(totalend-1)!='='
										&& totalend==tempStr1.length()-1)){
							isValidSeparator = false;
							if(totalend+1>=tempStr1.length()){break;}
							tempStr2 = tempStr1.substring(totalend+1);
							totalend=totalend+1;
						}else{
							//valid separotor, the string before |  belongs to an attri-value pair
							isValidSeparator = true;
						}
					}

					//a separator is only valid if an "=" comes before it
					if(eqIdx<0){
						isValidSeparator = false;
						if(totalend+1>=tempStr1.length()){break;}
						tempStr2 = tempStr1.substring(totalend+1);
						totalend=totalend+1;
					}
				}//end of while loop searching valid '|' position

				if(isValidSeparator){
					// proceed for pattern matching
					tempStr2 = tempStr1.substring(0,totalend);
					sIdx = tempStr2.indexOf("=");
					if(sIdx<0){
						// no "=" before the separator: attribute without value
						if(tempStr2.trim().length()==0) return attrib_value;
						attrib_value[current_re_sub][0] =tempStr1.trim();
						attrib_value[current_re_sub][1] = "";
						current_re_sub++;
					}else
					{
						attrib_value[current_re_sub][0] =tempStr2.substring(0,sIdx).replace('|',' ').trim();
						attrib_value[current_re_sub][1] = tempStr2.substring(sIdx+1).trim();
						current_re_sub++;
					}
				}// end of if(isValidSeparator)
				// What remains starts with the accepted '|', which the next pass strips.
				tempStr1 = tempStr1.substring(totalend);

				// to avoid endless loop
				innercount++;
				// Reaching the cap returns null and drops the pairs already collected.
				if(innercount>=toobig){return null;}
			}//end of while(tempStr1.indexOf('|')>=0){
		}
		return attrib_value;
	}//end of function public static String[][] getInfobox(String text)



	//split attribute names into pieces at '_' and at lower-to-upper-case
	//boundaries (later all these pieces are used for matching prepositions)
	public Vector<String> getAttriNameKeyWords(String attriName){
		Vector<String> re = new Vector<String>();
		String[]innerRe = attriName.split("_");

		String str1 = null;
		String str2 = null;
		int start = 0;
		int end = 0;
		for(int i=0;i<innerRe.length;i++){
			str1 = innerRe[i];
			start = 0;end = -1;
			for(int j=1;j<str1.length();j++){
				if(str1.charAt(j)>='A' && str1.charAt(j)<='Z'
						&&(str1.charAt(j-1)<'A'||str1.charAt(j-1)>'Z')){
					end = j;
					str2 = str1.substring(start,end);
					str2=str2.trim();
					re.add(str2);start=j;
				}
			}
			str1 = str1.substring(start).trim();
			re.add(str1);
		}
		return re;
	}



	public static void getHtmlHexCodeMap(String fileName) throws FileNotFoundException, UnsupportedEncodingException{
		if(htmlHexCodeMap==null) htmlHexCodeMap = new HashMap();

		// Each line is split on ";;": field 1 is the key and field 2 the value, and field 0 is not
		// used. A line with fewer than three fields throws. Entries are added to any map already
		// loaded, and a repeated key keeps the last value.
		Vector<String> maps = FileIOs.getStringVecLineByLineFromFile(fileName);
		for(int i=0;i<maps.size();i++){
			String[] strs = maps.get(i).split(";;");
			htmlHexCodeMap.put(strs[1].trim(), strs[2].trim());
		}
	}


	//replace hex str in htmlStr

	public static String getStrOfHtmlHexCode(String oriStr){
		// This ends the whole JVM if getHtmlHexCodeMap has not loaded the map.
		if(htmlHexCodeMap==null||htmlHexCodeMap.size()==0){
			System.out.println("htmlHexCodeMap is empty. Please load the map first!");
			System.exit(-1);
		}

		Iterator myVeryOwnIterator=htmlHexCodeMap.keySet().iterator();
		String hexCode= "";
		String character = "";
		// Keys are used as regex patterns and applied in HashMap iteration order.
		while(myVeryOwnIterator.hasNext()) {
			hexCode=myVeryOwnIterator.next().toString();
			character=htmlHexCodeMap.get(hexCode).toString();

			// "NULL" entries are skipped and "space" stands for one blank. "$" and "\" are escaped
			// because replaceAll treats them as special in the replacement.
			if(character.equals("NULL")){continue;}
			if(character.equals("space")){character=" ";}
			if(character.equals("$")){character="\\$";}
			if(character.equals("\\")){character="\\\\";}

			oriStr = oriStr.replaceAll(hexCode,character);
		}
		return oriStr;
	}

	public static String postProcessHtmlStr(String htmlStr) {
	    String re = getStrOfHtmlHexCode(htmlStr);
	    return re;
	}
    public static String wiki2Html(String wikiStr){
        String htmlStr = null;
        WikiModel wikiModel = new WikiModel("", "${title}");
        htmlStr = wikiModel.render(wikiStr);
        htmlStr = getStrOfHtmlHexCode(htmlStr);
        return htmlStr;
    }



	public Vector<String> getSpecifiedAttriNamesFromFile(String filename)
	throws FileNotFoundException, UnsupportedEncodingException{
		Vector<String> re = new Vector<String>();
		File fl = new File(filename);
		if(!fl.isFile()){System.out.println("---No specfiedAttri file: "+ filename); return re;}

		BufferedReader br = FileIOs.getBufferedReaderUTF8(filename);

		String str = null;
		try {
			while(br.ready()){
				str = br.readLine();
				if(str.equalsIgnoreCase("")){continue;}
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


	public static Vector<String> getStringVecLineByLineFromFile(String filename)
	throws FileNotFoundException, UnsupportedEncodingException{
		Vector<String> re = new Vector<String>();
		File fl = new File(filename);
		if(!fl.isFile()){System.out.println("---No file: "+ filename); return re;}

		BufferedReader br = FileIOs.getBufferedReaderUTF8(filename);

		String str = null;
		try {
			while(br.ready()){
				str = br.readLine();
				if(str.equalsIgnoreCase("")||str.equals("\n")){continue;}
				if(str!=null)			re.add(str.trim());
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


	/** @function: isBetterMatch is for comparing two similar strings that might
	 * not be exactly the same str. They are to find which string is better given
	 * that goldStr is the true and ideal one.
	 * str1 is to be compared with str2
	 * @return: 1 means str1 is better, 2 means str2 is better
	 */
	public int isBetterMatch(String str1, String str2, String goldStr){
		// Identical inputs return 1. Otherwise a case-insensitive match with goldStr wins, then
		// the longer string, with ties going to str1.
		if(str1.equals(str2)) return 1;

		if(str1.equalsIgnoreCase(goldStr)) return 1;
		if(str2.equalsIgnoreCase(goldStr)) return 2;

		int len1 = str1.length();
		int len2 = str2.length();

		if(len1>=len2) return 1;else return 2;
	}


	public static Vector<String> getCanonicalCategoryVec(Vector<String> oriCategoryVec){
		Vector<String> re = new Vector<String>();
		String str = null;
		for(int i=0;i<oriCategoryVec.size();i++){
			str = oriCategoryVec.get(i);
			// E.g. "[[Category:Foo|sort]]" gives "Foo". If the part before '|' is empty, the whole
			// stripped string is kept.
			str = str.replaceAll("\\[\\[", "" );
			str = str.replaceAll("\\]\\]", "" );
			str = str.replaceAll("Category:", "" );
			str = str.replaceAll("category:", "" );

			String[]strs = str.split("\\|");
			if(!strs[0].equals("")){str = strs[0].trim();}
			if(str!=null&&!str.equals("")){
				re.add(str.trim());
			}
		}

		return re;
	}


	public Vector<String> discardWordsBasedOnGivenList(Vector<String> inputVec, String[] baseList){
		Vector<String> re = new Vector<String>();

		boolean discard = false;
		// Comparison and output both use trimmed words, and matching is exact and case-sensitive.
		for(int i=0;i<inputVec.size();i++){
			discard = false;
			for(int j=0;j<baseList.length;j++){
				if(inputVec.get(i).trim().equals(baseList[j].trim())){discard = true; break;}
			}
			if(!discard)re.add(inputVec.get(i).trim());
		}
		return re;
	}


	/**
	 * @function: check whether a word has a letter or a number
	 */
	public boolean wordHasLetterOrNumber(String inputStr){
		boolean re=false;
		// Only ASCII letters and digits count; accented letters do not.
		for (int i=0; i<inputStr.length(); i++){
			if ((inputStr.charAt(i)>='A'&&inputStr.charAt(i)<='Z')||
					(inputStr.charAt(i)>='a'&&inputStr.charAt(i)<='z')
					||(inputStr.charAt(i)>='0'&&inputStr.charAt(i)<='9')){
				re = true;
				break;
			}
		}
		return re;
	}

	/**input is wikiDoc
	 * feature:
	 * 1. two kinds of starting line of infobox
	 * 2. nested { }
	 * output:
	 * infoboxPartStr: the infobox part
	 * bodyTextStr: the text after the infobox part
	 */
	public void getInfoboxAndTextBodyStr(String textStr){
		// The body is only the text after the infobox; anything before it is dropped.
		infoboxPartStr = getInfoboxPartStr(textStr);

		if(infoboxPartStr!=null && infoboxPartStr.length()>0 && textStr.indexOf(infoboxPartStr)>=0){
			int pos = textStr.indexOf(infoboxPartStr);
			//without infobox part
			bodyTextStr = textStr.substring(pos+infoboxPartStr.length());
		}else{//seems that there is no infobox
			bodyTextStr = textStr;
		}
	}

	public void setWikiText(String wikiStr){
		wikiTextStr = wikiStr;
	}

	public String getHtmlStr(){
		String textStr = preProcessWikiDoc(this.bodyTextStr);

		htmlStr = wikiToHtml(textStr);
		// The local renderer is used only when the remote call gave nothing for non-empty input.
		if(!textStr.equals("")&&htmlStr.equals("")){
			htmlStr = wiki2Html(textStr);
		}

		// Removes <sup> elements that have no nested tags, such as footnote markers.
		Pattern p = Pattern.compile("<sup>[^<]*</sup>");

		htmlStr = p.matcher(htmlStr).replaceAll("");

		return htmlStr;
	}


	public static String cleanBodyWikiText(String oriStr){
		if(!INCLUDE_HardBrace){
			//define patterns
	        Pattern hb = Pattern.compile("<[^>](.*?)>");

	        Matcher m = hb.matcher(oriStr);
	        // Each pass removes the first match and rescans, so text exposed by a removal can be
	        // matched again.
	        while(m.find()){
	        	oriStr = m.replaceFirst("");
	        	m = hb.matcher(oriStr);
	        }

		}

		if(!INCLUDE_BRACKET){
	        Pattern brackets = Pattern.compile("\\[[^\\[](.*?)\\]");
	        Matcher m = brackets.matcher(oriStr);
	        while(m.find()){
	        	oriStr = m.replaceFirst("");
	        	m = brackets.matcher(oriStr);
	        }
		}


	    if(INCLUDE_BRACE!=true){
	        Pattern braces = Pattern.compile("\\{[^{](.*?)\\}");
	        Matcher m = braces.matcher(oriStr);
	        while(m.find()){
	        	oriStr = m.replaceFirst("");
	        	m = braces.matcher(oriStr);
	        }
	    }


        return oriStr;

	}

	/**
	 * get rid of quoco mark &quot; &quot; inside entry two-side quaotedquoted strs
	 * note: there are three kind of tags"&quot; &lt; &gt;"
	 * could be "&quot; &amp; &quot;"
	 */
	public static String cleanBodyHtmlText(String oriStr){

		// only remove sup env
		Pattern pp= Pattern.compile("<sup>.*?</sup>");
		oriStr = pp.matcher(oriStr).replaceAll("");

		if(INCLUDE_BRACKET!=true){
            Pattern brackets = Pattern.compile("\\[[^\\[]*?\\]");
            Matcher m = brackets.matcher(oriStr);
            while (m.find()) {
                oriStr = m.replaceFirst("");
                m = brackets.matcher(oriStr);
            }
        }


        if(INCLUDE_BRACE!=true){
        	Pattern braces = Pattern.compile("\\{[^{]*?\\}");
        	Matcher m = braces.matcher(oriStr);
            while (m.find()) {
                oriStr = m.replaceFirst("");
                m = braces.matcher(oriStr);
            }
        }

        //remove parenthesized text
        if(INCLUDE_PARENS!=true){
        	// The class excludes the opening character, so innermost groups go first: "(a (b) c)"
        	// loses "(b)" and then the outer group. The bracket and brace passes above work the
        	// same way.
        	Pattern braces = Pattern.compile("\\([^\\(]*?\\)");
        	Matcher m = braces.matcher(oriStr);
            while (m.find()) {
                oriStr = m.replaceFirst("");
                m = braces.matcher(oriStr);
            }
        }

		Pattern hrefTagPattern = Pattern.compile("<[^>]*?href=[^>]*?>");
		Pattern hrefAttrPattern = Pattern.compile("href=[^>]*?>");
		Pattern tagPattern = Pattern.compile("<[^>]*?>");

        //transform <i>.. </i> into href=""></a> tags
        Pattern p = Pattern.compile("<i>.*?</i>");
        Matcher m = p.matcher(oriStr);

		String tmpStr = null;
        // Italic runs with at most one link become one token. Spaces turn into "_", and a single
        // link is rebuilt as "<a href=...>Text_Here</a>" using the last href attribute found.
        while(m.find()){
        	tmpStr = m.group();

			// skip entries with two or more hyperlinks
			int hyperNum = 0;
			Matcher hrefTagMatcher = hrefTagPattern.matcher(tmpStr);
			while(hrefTagMatcher.find()){
				hyperNum++;
			}
			// Runs with two or more links are left as they are.
			if(hyperNum>=2){continue;}



        	Matcher attrMatcher = hrefAttrPattern.matcher(tmpStr);
        	String hyperStr = "";
        	while(attrMatcher.find()){
        		hyperStr = attrMatcher.group();
        	}

        	Matcher tagMatcher = tagPattern.matcher(tmpStr);
        	String tmpStr2 = tmpStr;
        	while(tagMatcher.find()){
        		tmpStr = tagMatcher.replaceFirst("");
        		tagMatcher = tagPattern.matcher(tmpStr);
        	}

        	//Form href=""></a>or <i></i> tags, make sure there is always NO space inside those tags
        		if(!hyperStr.equals("")) tmpStr = "<a "+hyperStr+tmpStr.replaceAll(" ", "_").trim()+"</a>";
        		else tmpStr = tmpStr.replaceAll(" ", "_").trim();


        	// Rescanning from the start still ends, since the rebuilt text holds no "<i>".
        	oriStr = oriStr.substring(0, m.start()) + tmpStr + oriStr.substring(m.end());
        	m = p.matcher(oriStr);
        }


        //remove &quot; before the first "." if it is within the first 200 characters
		int pos = oriStr.indexOf(".");
		// &quot; is dropped only before the first ".", and only if that "." is within the first
		// 200 characters.
		if(pos>0&&pos<200){
			tmpStr = oriStr.substring(0, pos);
			tmpStr = tmpStr.replaceAll("&quot;","");
			oriStr = tmpStr + oriStr.substring(pos);
		}

        return oriStr;
	}




	public static Vector<String> getItalicStringVec(String htmlStr){
		Vector<String> re = new Vector<String>();


		Pattern tagPattern = Pattern.compile("<[^>]*?>");
		Pattern p = Pattern.compile("<i>.*?</i>");
		Matcher m = p.matcher(htmlStr);
		String tmpStr;

		// Each found run is removed from the scanned string before rescanning, so the list keeps
		// document order.
		while(m.find()){
			tmpStr = m.group();
			System.out.println(tmpStr);
			Matcher tagMatcher = tagPattern.matcher(tmpStr);
			while(tagMatcher.find()){
				tmpStr = tagMatcher.replaceFirst("");
				tagMatcher = tagPattern.matcher(tmpStr);
			}
			re.add(tmpStr.trim());
			tmpStr = m.replaceFirst("");
			m = p.matcher(tmpStr);
		}

		return re;
	}





	/**
	 * @param rawDeps a set of DependencyTree
	 * @param centralVerbPos is the head verb/adjp position of the DependencyTree
	 * @return the position of the head noun in the tree
	 */
	public static int findCentralGovernee(Vector<String> rawDeps, int centralVerbPos){
		// 1000 is returned when no noun follows the verb, so callers must treat it as none found.
		int typePos = 1000;

		for(int i=0;i<rawDeps.size();i++){

			// Each line needs at least three fields: the governor "pos;;...", a relation field of
			// the form "TAG:TAG", and the dependent "pos;;...".
			String[]strs = rawDeps.get(i).split("[\t ]{1,}");

			// the verb-noun pattern
			//note: two neighouring "[\t ]" might means ""
			if(strs[0].startsWith(centralVerbPos+";;")
					&&(strs[1].endsWith(":NN")||strs[1].endsWith(":NNS")||strs[1].endsWith(":NNP")||strs[1].endsWith(":NNPS"))){
				int pos = Integer.parseInt(strs[2].split(";;")[0]);
				// Only nouns after the verb count, and the closest one wins.
				if(pos>centralVerbPos&&typePos>pos){
					typePos = pos;
				}
			}

			//the noun-verb pattern
			if(strs[2].startsWith(centralVerbPos+";;")
					&&(strs[1].startsWith("NN:")||strs[1].startsWith("NNS:")||strs[1].startsWith("NNP:")||strs[1].startsWith("NNPS:"))){
				int pos = Integer.parseInt(strs[0].split(";;")[0]);
				if(pos>centralVerbPos&&typePos>pos){
					typePos = pos;
				}
			}
		}//end of for(int i=0;i<rawDeps.size();i++)

		return typePos;
	}


	public void getTriplesFromSntsBasedDependency(){

	}




	/**
	 * deal with the tagging problems in underline problems: the following
	 * comes from the bug in tokenization: " _ a" "a _ "  (the words around "_")
	 * we move _ adjacent to other words
	 * (a) check precedent;
	 * (b)check following
	 * (c)check "'s"
	 * @param inStr  the tokenized string
	 * @return	the string with "_" moved next to the adjacent words
	 */
	public static String fixTokenizationErrorForUnderline(String inStr){

        Pattern p0 = Pattern.compile(" [^0-9a-zA-Z]*_");
        Pattern p1 = Pattern.compile("_[^0-9a-zA-Z]* ");
        Pattern p2 = Pattern.compile(" 's_");
        Matcher m;
        String oriStr = inStr;
        String tmpStr  = null;



        // E.g. "New _ York" becomes "New_ York" after this loop and "New_York" after the next; "
        // 's_" becomes "'s_".
        m = p0.matcher(oriStr);
        while(m.find()){
        	tmpStr= m.group().substring(1);

        	oriStr = oriStr.substring(0, m.start()) + tmpStr + oriStr.substring(m.end());

        	m = p0.matcher(oriStr);
        }


        m = p1.matcher(oriStr);
        while(m.find()){
        	tmpStr= m.group();
        	tmpStr  = tmpStr.substring(0, tmpStr.length()-1);

        	oriStr = oriStr.substring(0, m.start()) + tmpStr + oriStr.substring(m.end());

        	m = p1.matcher(oriStr);
        }


        m = p2.matcher(oriStr);
        while(m.find()){
        	tmpStr= m.group().substring(1);

        	oriStr = oriStr.substring(0, m.start()) + tmpStr + oriStr.substring(m.end());

        	m = p2.matcher(oriStr);
        }


        return oriStr;
	}

	/**
	 * @function: replace all " " inside an anchor with"_"
	 * 1. all anchorlist can be only "", "A", or "A_B" etc.
	 * overwrite!
	 */
	public static Sentencer concatenateAnchors(Sentencer tempSnt){
		String oldAnchor = null;
		String tempStr = null;
		if(tempSnt.getTokenizedAnchorlist()==null){
			tempSnt.setTokenizedAnchorlist(new Vector<String>());
		}

		int pos = -1;
		// Anchors are rewritten in place, both in the anchor list and at every occurrence in the
		// visual text. The tokenized list is only appended to, so it lines up with the anchor list
		// only if it started empty.
		for(int j=0;j<tempSnt.getAnchorlist().size();j++){
		//for one anchor
			if(((String)tempSnt.getAnchorlist().get(j)).indexOf(" ")>=0){
				oldAnchor = (String)tempSnt.getAnchorlist().get(j);
				tempStr = ((String)tempSnt.getAnchorlist().get(j)).replaceAll(" ", "_");
				//update Text with changed anchor by: removing old + insert new
				while(true){
					pos = tempSnt.getTextVisual().indexOf(oldAnchor);
					if(pos<0)break;

					tempSnt.setTextVisual(tempSnt.getTextVisual().substring(0,pos)+tempStr +
							tempSnt.getTextVisual().substring(pos+oldAnchor.length()));

				}//end of while(true)

				//update anchorList
				tempSnt.getAnchorlist().remove(j);
				tempSnt.getAnchorlist().insertElementAt(tempStr, j);

				tempSnt.getTokenizedAnchorlist().add(tempStr);	//use _ as connector for retrieving corresponding string
			}else{
				tempSnt.getTokenizedAnchorlist().add(tempSnt.getAnchorlist().get(j));
			}
		}// end of for(int j=0;j<tempSnt.getAnchorlist().size();j++)

		return tempSnt;
	}

	/**
	 * @function post-process: convert all \ / : * ? < > and | in original article title str to _ in filename
	 * @note: the original WP title might contain following chars
	 * */
	public static String postProcessTitleStr(String titlestr) {
	    // E.g. "AC/DC: Live" becomes "AC_DC_ Live".
	    for (int i = 0; i < titlestr.length(); i++) {
	        char c = titlestr.charAt(i);
	        if (c == '\\' || c == '/' || c == ':' || c == '*'
	            || c == '?' || c == '<' || c == '>' || c == '|') {
	            titlestr = titlestr.replace(c, '_');
	        }
	    }
	    return titlestr;
	}



	public static String retrieveWikiDocByOffset(long offSet, int length) throws Exception{
		String re="";
		// mergedFileName must be set first; otherwise an empty string is returned.
		if(mergedFileName==null){System.out.println("please first set the wikidocFileName");return re;}
		File fl = new File(mergedFileName);
		if(!fl.isFile()){System.out.println("please first set the wikidocFileName");return re;}

		re =  FileIOs.readSubContentFromFile(mergedFileName, offSet, length);

		return re;
	}



	public static byte[] read2array(String file)
	        throws Exception{
		    InputStream in = null;
		    byte[] out = new byte[0];
		    File fl = new File(file);
		    if(!fl.isFile()){System.out.println("file not exist: "+ file); return out;}
		    if(!fl.canRead()){return out;}
		    try {
		        in = new BufferedInputStream(new FileInputStream(file));
		        // Reads in 2,048,000-byte chunks and copies the whole array on each chunk. A
		        // missing or unreadable file yields an empty array, not an exception.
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
		            } catch (Exception e) {}
		        }
		    }
		    return out;
	}


	/**
	 * @function: read strs from a file
	 * @param mode: 0: wiki_doc file; 1:wiki_doc file from Hashtable
	 * @return re[2]: 0 for article title; 1 for wikitext.
	 */
	public String[] getStrByReadingFile(File filename, int mode) throws IOException{
		String re[] = new String[2];

		StringBuilder sb = new StringBuilder();
		BufferedReader br = FileIOs.getBufferedReaderUTF8(filename.getPath());

        // Mode 0 files start with the title line followed by two lines that are skipped. The rest
        // is the wikitext, with "\n" after each line. For modes other than 0 and 1 the title stays
        // null.
        if(mode==0&&br.ready()){
        	re[0] = br.readLine();//line 1 is title
        	br.readLine();//line 2
        	br.readLine();//line 3
        }

		if(mode ==1){re[0] = filename.getName();}

		try {
			while(br.ready()){
				sb.append(br.readLine()+"\n");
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

	public Vector<Integer> getLinksInSentence(String sentenceStr, int rawSentStart, int rawSentEnd,
			Vector<Integer> LinkTagPositions){
		Vector<Integer> re = new Vector<Integer>();
		String anchortext;
		int ifIn = -1;
		int anchorStart=0;
		int anchorEnd = 0;
		LinkTag lt = null;
		int i = 0;

		// links and LinkTagPositions must be parallel: position i belongs to links[i], and links
		// must be set before this call. The returned values are indices into links. An anchor
		// counts only if it lies fully inside [rawSentStart, rawSentEnd] and its text occurs in
		// the sentence.
		for(i=0; i<links.length;i++){
			lt = (LinkTag)links[i];
			anchortext=lt.getLinkText();
			anchorStart = LinkTagPositions.get(i).intValue();
			anchorEnd = anchorStart + anchortext.length();
			// if anchorPosition belongs to sentence, rawSentStart<anchorPosition<rawSentEnd, then add it
			// anchor is within the sentence, not out of the sentence range yet
			if(anchorStart>=rawSentStart&&anchorEnd<=rawSentEnd){
				ifIn = -1;
				//anchor text appears in sentence or not
				ifIn=sentenceStr.indexOf(anchortext);
				if(ifIn!=-1 && !anchortext.trim().equals(""))
					re.add(new Integer(i));
			}
		}

		return re;
	}

	/**
	 * @function: file writing
	 */
	public void writeStrVecToFileLineByLine(String outputFile, Vector<String> dataVec) throws IOException{
		if(outputFile==null||outputFile.equals("")){System.out.println("null filename, quit"); return;}
		Writer fout=FileIOs.getWriterUTF8(outputFile);
		for(int i=0;i<dataVec.size();i++){
			fout.write(dataVec.get(i)+"\n");
		}
		if(fout!=null)   fout.close();
	}


	/**
	 * call a remote wiki-to-html web app, returns the rendered html as a string
	 * (empty if the call fails)
	 */
	public static String wikiToHtml(String str){

		StringBuilder sb = new StringBuilder();
		OutputStreamWriter wr = null;
		BufferedReader rd = null;
		try
		{
			// The body is a form-encoded field named "wiki". Any failure is swallowed and gives "".
			// Response lines are joined without newlines.
			String data = URLEncoder.encode("wiki", "UTF8") + "=" +
			URLEncoder.encode(str, "UTF8");

			URL url = new URL("http://" + System.getProperty("wiki-render.host", "wiki-render.example:3030") + "/w/wiki_to_html.php");
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();

			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String line;
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
			wr.close();
			rd.close();
		}
		catch (Exception e)
		{
			sb.setLength(0);
		}
		finally
		{
			try { if(wr!=null) wr.close(); } catch (IOException e) {}
			try { if(rd!=null) rd.close(); } catch (IOException e) {}
		}

		return sb.toString();
	}

	public static void main(String[] args) throws Exception{


	}



}
