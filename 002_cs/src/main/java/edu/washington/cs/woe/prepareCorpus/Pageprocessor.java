/*
 * Turns raw wiki markup of an article into cleaned, link-annotated text and picks capitalised
 * noun-phrase names out of tagged sentences. The demo path runs preProcessWikiDoc to drop ref tags
 * and file lines, then getInfoboxAndTextBodyStr to split off the infobox (found by
 * getInfoboxPartStr's brace matching). The body is rendered to HTML, locally with bliki or through
 * a remote HTTP renderer, and cleanBodyHtmlText then strips footnotes and bracketed asides and
 * turns each italic span into one underscore-joined anchor. findConcreteNames works on a
 * Sentencer's tokens, NP chunk tags and POS tags, and fixTokenizationErrorForUnderline rejoins
 * underscores that tokenisation split off with spaces. Every method is static; the only shared
 * state is the three private flags read by cleanBodyHtmlText.
 */
package edu.washington.cs.woe.prepareCorpus;

import edu.washington.cs.woe.extractor.Preprocessor;
import edu.washington.cs.woe.schema.Sentencer;
import edu.washington.cs.kylin.prepareCorpus.MyJDBM;

import info.bliki.wiki.model.WikiModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pageprocessor {
	/**
	 * While false, each flag makes cleanBodyHtmlText delete innermost square-bracket, curly-brace
	 * or parenthesised spans respectively; they are never reassigned in this class.
	 */
	private static boolean INCLUDE_BRACKET = false;
	private static boolean INCLUDE_BRACE = false;
	private static boolean INCLUDE_PARENS = false;

	// process wikitext, separate the infobox and raw body text 
	public static String[] getInfoboxAndTextBodyStr(String wikiText) {
		// re[0] holds the infobox markup, or "" when there is none or it is unbalanced; re[1]
		// holds the body.
		String[] re = new String[2];
		re[0] = getInfoboxPartStr(wikiText);
		if (re[0] == null) {
			re[0] = "";
		}

		// The body is everything after the first occurrence of the infobox, so text before the
		// infobox is dropped along with it.
		if (re[0].length() > 0 && wikiText.indexOf(re[0])>=0) {
			int pos = wikiText.indexOf(re[0]);
			re[1] = wikiText.substring(pos + re[0].length());
		} else {
			re[1] = wikiText;
		}
		return re;
	}
	
    /**
     * Removes spaces around underscores: "foo _bar" and "foo_ bar" both become "foo_bar", and "
     * 's_" becomes "'s_".
     */
    public static String fixTokenizationErrorForUnderline(String inStr){
	    	String oriStr = inStr;
	    	Pattern spaceUnderscorePattern = Pattern.compile(" [^0-9a-zA-Z]*_");
	    	Pattern underscoreSpacePattern = Pattern.compile("_[^0-9a-zA-Z]* ");
	    	Pattern quotedPossessivePattern = Pattern.compile(" 's_");

	    	String tmpStr = null;
	    	Matcher m = null;
	    	m = spaceUnderscorePattern.matcher(oriStr);
	    	// The matcher is rebuilt after each edit because the string changed; each pass removes
	    	// one space, so the loop ends, and "a  _b" takes two passes to become "a_b".
	    	while(m.find()){
		    	tmpStr = m.group().substring(1);
		    	oriStr = oriStr.substring(0,m.start()) + tmpStr + oriStr.substring(m.end());
			m = spaceUnderscorePattern.matcher(oriStr);
	    	}

	    	m = underscoreSpacePattern.matcher(oriStr);
	    	while(m.find()){
		    	tmpStr = m.group();
		    	// Only the trailing space of the match is dropped, keeping the underscore and any
		    	// punctuation before it.
		    	tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
		    	oriStr = oriStr.substring(0,m.start()) + tmpStr + oriStr.substring(m.end());
			m = underscoreSpacePattern.matcher(oriStr);
	    	}

	    	m = quotedPossessivePattern.matcher(oriStr);
	    	while(m.find()){
		    	tmpStr = m.group().substring(1);
		    	oriStr = oriStr.substring(0,m.start()) + tmpStr + oriStr.substring(m.end());
			m = quotedPossessivePattern.matcher(oriStr);
	    	}
	    	
	    	return oriStr;
	}
    
    /**
     * centralSubjs entries are "start-end" token spans, 1-based and inclusive; any NP chunk
     * overlapping one is excluded. Returns each distinct chunk text, tokens joined by single
     * spaces.
     */
    public static Vector<String> findConcreteNames(Sentencer snter, Vector<String> centralSubjs){
	Vector<String> re = new Vector<String>();
	boolean toValidRange = true;
	int[][] ranges = null;
	if(centralSubjs == null || centralSubjs.size() == 0){
		toValidRange = false;
	}else{
	    	ranges = new int[centralSubjs.size()][2];
	    	for(int i=0; i<centralSubjs.size(); i++){
	    		String[] strs = centralSubjs.get(i).split("-");
	    		// "3-5" becomes the 0-based range [2,4].
	    		ranges[i][0] = Integer.parseInt(strs[0])-1;
	    		ranges[i][1] = Integer.parseInt(strs[1])-1;
	    	}
	}
	
	for(int i=0; i<snter.getNPChunks().length; i++){
		if(!snter.getNPChunks()[i].equals("B-NP")){continue;}
		
		// aggregate a lengthy NP 
		boolean valid = false;
		int sidx = i;
		int tidx = i;
		
		// A chunk counts as a name when any of its tokens of two or more characters starts with A
		// to Z, so a lone "A" does not qualify.
		if(snter.getTokenizedText()[i].length()>=2){
			if(ifInitCapital(snter.getTokenizedText()[i])){
				valid = true;
			}
		}
		
		// A sentence-initial chunk whose first tag is not a noun tag starts out invalid, but a
		// capitalised I-NP token later in the chunk sets it valid again.
		if(sidx == 0){
			if(!snter.getPOS()[sidx].startsWith("NN")){
				valid = false;
			}
		}
		
		for(int j=i+1; j<snter.getNPChunks().length; j++){
			if(!snter.getNPChunks()[j].equals("I-NP")){
				break;
			}else{
				tidx = j;
				if(snter.getTokenizedText()[j].length()>=2){
					if(ifInitCapital(snter.getTokenizedText()[j])){
						valid = true;
					}
				}
			}
		}
		
		// if only one word and it is a pronoun, then this NP is not valid 
    		if(sidx == tidx && (snter.getPOS()[sidx].equals("PRP") || snter.getPOS()[sidx].equals("PRP$"))){
    			valid = false;
    		}
    		
		if(toValidRange){
			for(int j=0; j<ranges.length; j++){
				// This is an overlap test: with range [2,4], chunk 4..6 overlaps and is dropped,
				// while chunk 5..6 is kept.
				if( ! (tidx < ranges[j][0] || sidx > ranges[j][1])){
					valid = false;
					break;
				}
			}
		}
		
		
		if(valid){
			String tmpRe = "";
			for(int j=sidx; j<=tidx; j++){
				tmpRe += snter.getTokenizedText()[j] + " ";
			}
			tmpRe = tmpRe.trim();
			// Vector.indexOf compares with equals, so a repeated name is kept once, in first-seen
			// order.
			if(re.indexOf(tmpRe) < 0){
				re.add(tmpRe);
			}
		}
		// Jumps to the chunk's last token; the loop's i++ then resumes just after the chunk.
		i=tidx;
		
	}
	return re;
    }
	
    /**
     * Checks ASCII capitals only; null, "" and accented capitals give false.
     */
    public static boolean ifInitCapital(String str){
    		boolean re = false;
    		if(str == null || str.equals("")){
    			re = false;
    		}else if((str.charAt(0) >= 'A') && (str.charAt(0) <= 'Z')){
    			re = true;
    		}
    	return re;
    }
	
	// get the infobox part of the article
	public static String getInfoboxPartStr(String text) {
		String re = new String("");

		int start = 0;
		int totalend = 0;
		String tempStr1 = null;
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
		
		if (matchedStr == null || matchedStr.equals("")) {
			return re;
		}

		start = text.indexOf(matchedStr);
		if (start == -1) {
			return re;
		}

		int depth = 0;
		int openIdx = -1;
		int closeIdx = -1;

		// Skips 9 characters, the length of "{{Infobox"; for a longer match from the last two
		// patterns, the rest of the matched text is scanned as content.
		tempStr1 = text.substring(start + 9);
		totalend = totalend + start + 9;

		openIdx = tempStr1.indexOf("{{");
		closeIdx = tempStr1.indexOf("}}");

		// walk nested {{ }} pairs until the infobox's closing braces are passed
		while (openIdx >= 0 || closeIdx >= 0) {
			
			// depth counts "}}" minus "{{" consumed, and scanning stops once it turns positive,
			// just past the pair closing the infobox. For "{{Infobox a}} body", the scan covers "
			// a}} body", finds "}}" at index 2, sets totalend to 9+2+2=13 and returns "{{Infobox
			// a}}".
			if( depth > 0){
				break;
			}
			
			// An opening pair with no closing pair left means the infobox never closes.
			if (closeIdx < 0) {
				return null;
			} else if (openIdx < 0) {
				depth++;
				totalend = totalend + closeIdx + 2;
				tempStr1 = tempStr1.substring(closeIdx + 2);
			} else if (openIdx > closeIdx) {
				depth++;
				totalend = totalend + closeIdx + 2;
				tempStr1 = tempStr1.substring(closeIdx + 2);
			} else {
				depth--;
				totalend = totalend + openIdx + 2;
				tempStr1 = tempStr1.substring(openIdx + 2);

			}
			openIdx = tempStr1.indexOf("{{");
			closeIdx = tempStr1.indexOf("}}");

		}

		tempStr1 = text.substring(start, totalend);
		re = tempStr1;
		return re;
	}

	/**
	 * Self-closing refs are removed first; otherwise "<ref name=x/>" would match the paired
	 * pattern and delete everything up to the next "</ref>".
	 */
	public static String preProcessWikiDoc(String wikiDoc) {
		Pattern p = Pattern.compile("<ref [^>]*?/>");
		Matcher m = p.matcher(wikiDoc);
		while (m.find()) {
			wikiDoc = m.replaceFirst("");
			m = p.matcher(wikiDoc);
		}

		p = Pattern.compile("<ref [^>]*?>.*?</ref>", Pattern.DOTALL);
		m = p.matcher(wikiDoc);
		while (m.find()) {
			wikiDoc = m.replaceFirst("");
			m = p.matcher(wikiDoc);
		}

		// MULTILINE anchors mean only lines consisting solely of a [[File:...]] link are removed.
		p = Pattern.compile("^\\[\\[File:.*\\]\\]$", Pattern.MULTILINE);
		m = p.matcher(wikiDoc);
		while(m.find()){
	    		wikiDoc = m.replaceFirst("");
	    		m = p.matcher(wikiDoc);
		}
		
		return wikiDoc.trim();
	}
	

	// wiki text to html text, via bliki parsing tool
	public static String wiki2HtmlViaBliki(String wikiStr) {
		String htmlStr = null;

		// The empty first argument is the image base URL; wiki links are rendered through the
		// ${title} URL template.
		WikiModel wikiModel = new WikiModel("",
				"http://en.wikipedia.org/wiki/${title}");
		htmlStr = wikiModel.render(wikiStr);
		
		return htmlStr;
	}

	// wiki text to html text, via a http service
	public static String wikiToHtmlViaHttpService(String str) throws IOException {
		StringBuilder sb = new StringBuilder();
		OutputStreamWriter wr = null;
		BufferedReader rd = null;

		try {
			String data = URLEncoder.encode("wiki", "UTF-8") + "="
					+ URLEncoder.encode(str, "UTF-8");

			// Send data
			URL url = new URL("http://" + System.getProperty("wiki-render.host", "wiki-render.example:3030") + "/w/wiki_to_html2.php");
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
			// readLine strips line terminators, so response lines are concatenated without
			// separators.
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}

			wr.close();
			rd.close();
		} finally {
			// Streams are closed again here with exceptions swallowed, so a failing close never
			// propagates out of the method.
			try {
				if (wr != null) {
					wr.close();
				}
			} catch (Exception e) {
			}
			try {
				if (rd != null) {
					rd.close();
				}
			} catch (Exception e) {
			}
		}

		// A failed request throws.
		return sb.toString();
	}
	
	//clean and extract plain text of an html text
	public static String cleanBodyHtmlText(String oriStr){
		// Drops superscript content such as footnote markers.
		Pattern pp = Pattern.compile("<sup>.*?</sup>");
		oriStr = pp.matcher(oriStr).replaceAll("");
		
		if(!INCLUDE_BRACKET){
	    		// Excluding "[" inside the match removes innermost brackets first: "[a [b] c]"
	    		// loses "[b]" on one pass, and the remaining "[a  c]" goes on the next.
	    		Pattern brackets = Pattern.compile("\\[[^\\[]*?\\]");
		    Matcher m = brackets.matcher(oriStr);
		    while (m.find()) {
			    	oriStr = m.replaceFirst("");
				m = brackets.matcher(oriStr);
		    }
		}
		
		if(!INCLUDE_BRACE){
		    	Pattern braces = Pattern.compile("\\{[^{]*?\\}");
		    Matcher m = braces.matcher(oriStr);
		    while (m.find()) {
			    	oriStr = m.replaceFirst("");
				m = braces.matcher(oriStr);
		    }
		}
		
		if(!INCLUDE_PARENS){
	    	Pattern braces = Pattern.compile("\\([^\\(]*?\\)");
	    	Matcher m = braces.matcher(oriStr);
	    	while (m.find()) {
		    	oriStr = m.replaceFirst("");
		    	m = braces.matcher(oriStr);
	    	}
		}
	    	
	    	Pattern hyperLinkTagPattern = Pattern.compile("<[^>]*?href=[^>]*?>");
	    	Pattern hrefAttrPattern = Pattern.compile("href=[^>]*?>");
	    	Pattern tagPattern = Pattern.compile("<[^>]*?>");
	    	Pattern p = Pattern.compile("<i>.*?</i>");
	    	Matcher m = p.matcher(oriStr);
	    	String tmpStr = null;
	    	String hyperStr = null;
	    	// Each italic span ends at its first "</i>" because the pattern is lazy.
	    	while(m.find()){
	    		tmpStr = m.group();
	    		
	    		// the case that <i> <a> </a> ...<a> </a> </i>  
	    		int hyperNum = 0;
	    		Matcher hyperMatcher = hyperLinkTagPattern.matcher(tmpStr);
	    		while(hyperMatcher.find()){
	    			hyperNum ++;
	    		}
	    		// Spans with two or more links are left unchanged, and the search continues past
	    		// them.
	    		if(hyperNum >= 2){
	    			continue;
	    		}
	    		
	    		// extract the <a href> tag
	    		Matcher hrefMatcher = hrefAttrPattern.matcher(tmpStr);
	    		hyperStr = "";
	    		// Keeps the last href fragment, which runs through the tag's closing ">".
	    		while(hrefMatcher.find()){
	    			hyperStr = hrefMatcher.group();
	    		}
	    		
	    		// remove all inside tags
	    		hyperMatcher = tagPattern.matcher(tmpStr);
	    		String tmpStr2 = tmpStr;
	    		while(hyperMatcher.find()){
	    			tmpStr = hyperMatcher.replaceFirst("");
	    			hyperMatcher = tagPattern.matcher(tmpStr);
	    		}
	    		
	    		// add one tag: this whole block is taken an anchor 
	    		if(!hyperStr.equals("")){
	    			// "<i><a href=\"/wiki/X\">The Book</a></i>" becomes "<a
	    			// href=\"/wiki/X\">The_Book</a>", so the italic title reads as one anchored
	    			// token.
	    			tmpStr = "<a " + hyperStr + tmpStr.replaceAll(" ", "_").trim() + "</a>";
	    		}else{
	    			tmpStr = tmpStr.replaceAll(" ", "_").trim();
	    		}
	    		
	    		// The replacement contains no <i>, so re-matching from the start moves on to the
	    		// next span.
	    		oriStr = oriStr.substring(0,m.start()) + tmpStr + oriStr.substring(m.end());
	    		m = p.matcher(oriStr);
	    	}
	    	
	    	// remove &quot; entities before the first period
	    	int pos = oriStr.indexOf(".");
	    	// Only when the first period falls at index 1 to 199 are &quot; entities deleted from
	    	// the text before it.
	    	if(pos > 0 && pos < 200){
	    		tmpStr = oriStr.substring(0, pos);
	    		tmpStr = tmpStr.replaceAll("&quot;", "");
	    		oriStr = tmpStr + oriStr.substring(pos);
	    	}
	    	
		return oriStr;
	}
	
	/**
	 * Runs the full pipeline on one article and prints the sentences carrying at least two links.
	 */
	private static void demoProcessWikipediaArticle(String title) throws Exception{
		String rootDir = "Y:/data04/";
		String cfDir = rootDir + "researcher/TRWiki/myJavaWorkSpace/Kylin-S1Backed/config/";
		
		// offline/local retrieve
		String timeVersion = "20090707";
		String JDBMName = rootDir + "researcher/TRWiki/dataset/wikipedia/parsedData/" + timeVersion
				+"/MyJDBMWiki_"+timeVersion;
		String HASHTName = "TitleOffSetPair";
		String mergedFileName = rootDir + "researcher/TRWiki/dataset/wikipedia/parsedData/" + timeVersion +"/mergedDoc"+ timeVersion;
		MyJDBM jdbm = new MyJDBM(JDBMName, HASHTName);
		Pageprocessor pp = new Pageprocessor();
		// Fetches the article's wikitext for the title through the MyJDBM store and the merged
		// document file.
		String wikiArticle = dataIOs.retrieveWikiArticleViaJDBM(jdbm, mergedFileName,title);

		// Refs are stripped before splitting, so the infobox search and the body rendering both
		// see markup without them.
		String wikiStr = pp.preProcessWikiDoc(wikiArticle);
		String[] infoAndBody = pp.getInfoboxAndTextBodyStr(wikiStr);
		String htmlStr = pp.wiki2HtmlViaBliki(infoAndBody[1]);
		htmlStr = pp.cleanBodyHtmlText(htmlStr);
		
		// Splits the cleaned HTML into Sentencer objects, using the configuration directory.
		Vector<Sentencer> snts = Preprocessor.convertInputTextIntoSentencerVec(cfDir, htmlStr);
		int n = snts.size();
		for(int i=0; i<n; i++){
			Sentencer snter = snts.get(i);
			if(snter.getLinklist().size() >= 2){
				System.out.println("--------------\n"+snter.getTextVisual());

				int m = snter.getLinklist().size();
				for(int j=0; j<m; j++){
					// Anchors store multiword titles with underscores, as produced by
					// cleanBodyHtmlText; they are turned back into spaces for each anchor pair.
					String s1 = snter.getAnchorlist().get(j).replaceAll("_", " ");
					for(int k=j+1; k<m; k++){
						String s2 = snter.getAnchorlist().get(k).replaceAll("_", " ");
					}
				}
			}
		}
	}
	
	public static void main(String args[]) throws Exception { 
		String title = "Albert Einstein";
		
		demoProcessWikipediaArticle(title);
	}


}
