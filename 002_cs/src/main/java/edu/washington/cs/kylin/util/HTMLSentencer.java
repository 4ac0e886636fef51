package edu.washington.cs.kylin.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.ParserException;
import org.htmlparser.visitors.ObjectFindingVisitor;

/**
 * Patterns are instance fields built once in the constructor and only read afterwards, while the
 * sentence detector is a static field shared by all instances.
 */
public class HTMLSentencer
{
    /**
     * Upper bound on candidate length: the filters keep a sentence only when its word count is
     * below this value, so at most 69 words are allowed and a 70-word run-on is dropped.
     */
    private static final int MAX_LENGTH = 70;
    /**
     * Compile-time switches. The grok methods test the bracket and brace switches before running
     * their extraction loops, and the constructor tests the same switches before compiling those
     * patterns, so each loop only runs when its pattern exists.
     */
    private static final boolean EXTRACT_PARENS = false;
    private static final boolean EXTRACT_BRACKETS = true;
    private static final boolean EXTRACT_BRACES = true;
    /**
     * When true, the constructor compiles sentEnd, which both grok methods use to require a final
     * period or exclamation mark.
     */
    private static final boolean ENFORCE_SENTENCE_ENDS = true;
    private static final boolean ENFORCE_SENTENCE_STARTS = true;
    private static final boolean CONVERT_TO_ASCII = false;
    private static final boolean STRIP_UNKNOWN_ASCII = false;
    /**
     * When true, the constructor compiles the strong-tag pair pattern that processEmphasisTags
     * scans with.
     */
    private static final boolean PROCESS_EMPHASIS_TAGS = true;
    private static final boolean DISALLOW_ABNORMAL_CHARS = false;
    private static final boolean DISALLOW_FLOATING_REPLACEMENTS = false;
    private static final String REPLACE_CHAR = "_";
    
    /**
     * The match is lazy and allows no '<' inside, so it runs from a '<' to the nearest '>' with no
     * other '<' between; in "a < b <i>x</i>" the stray "< b " stays as text and only "<i>" and
     * "</i>" are removed.
     */
    private Pattern tag = Pattern.compile("<[^<]*?>");
    /**
     * Compiled in the constructor; group 1 is the text inside a strong pair and group 2 is the
     * text after it, up to the next tag or newline.
     */
    private Pattern emphasisTagPair = null;
    /**
     * Any run of whitespace, newlines included, becomes one space at the start of both grok
     * methods, so every newline seen later was inserted by a tag pass or by bracket extraction.
     */
    private Pattern whiteSpace = Pattern.compile("\\s+");
    /**
     * Matches two or more spaces; it is used after bracket and brace extraction, which leave
     * double spaces where text was cut out.
     */
    private Pattern multiSpace = Pattern.compile("  +");
    /**
     * Collapses consecutive newlines so that adjacent break tags give one line boundary instead of
     * a series of empty lines.
     */
    private Pattern multiBreaks = Pattern.compile("\n\n+");
    private Pattern parens = null;
    private Pattern brackets = null;
    private Pattern braces = null;
    /**
     * This matches only decimal numeric entities. Named entities go through patternHash, and
     * hexadecimal forms like "&#x41;" are not matched.
     */
    private Pattern entity = Pattern.compile("&#(\\d+);");
    /**
     * The mark may be followed by one single or double quote and one trailing space before the
     * end: "He left." and "She said 'go!' " match, while "Why?" and "Done. Next" do not.
     */
    private Pattern sentEnd = null; //period or !
    private Pattern badChars = null;
    private Pattern floatingQues = null;

    // tags that are replaced by line breaks
    private String breakTags[] = { "blockquote", "br", "center", "dd", "div",
                                   "dt", "fieldset", "h\\d", "hr", "img",
                                   "input", "isindex", "li", "noframes",
                                   "noscript", "p", "pre", "q", "table",
                                   "td", "textarea", "th", "xmp" };
                                   
    /**
     * Holds one case-insensitive pattern per break tag plus one bare open/close pattern per remove
     * tag, and each match is replaced by a newline. The tag name is followed directly by the
     * attribute part with no word boundary, so the p pattern also matches <pre> and <param ...>,
     * and h\d covers h1 to h9.
     */
    private HashSet<Pattern> breakPatterns = null;

    /**
     * These elements are deleted together with everything between their opening and closing tags;
     * initPatterns builds one block pattern and one bare-tag pattern from each name.
     */
    private String removeTags[] = { "applet", "form", "head", "iframe",
                                    "legend", "map", "object", "script",
                                    "select", "style", "title" };
    /**
     * Block patterns from initPatterns; they are applied before breakPatterns so that an element's
     * content is gone before its bare tags are turned into newlines.
     */
    private HashSet<Pattern> removePatterns = null;
    
    // a class var so the model doesn't have to be loaded for every new object
    private static SentenceDetectorME sentencer = null;

    /**
     * Maps a literal pattern for each named entity to its character. The Hashtable's iteration
     * order is unspecified, which does not change the result: no replacement forms a new entity,
     * and the one entry that could, &amp;, is skipped in the loop and applied last.
     */
    private Hashtable<Pattern, String> patternHash = null;

    private Charset cs  = null;
    private CharsetEncoder ce = null;
    
    /**
     * configDir must contain EnglishSD.bin. If the model file cannot be read or parsed, the
     * exception is printed and construction still completes, leaving the shared detector as it
     * was.
     */
    public HTMLSentencer(String configDir)
    {
        // Builds removePatterns, breakPatterns and patternHash before anything else, since every
        // grok call iterates over them.
        initPatterns();
        
        if (EXTRACT_BRACKETS)
            brackets = Pattern.compile("\\[(.*?)\\]");
        if (EXTRACT_BRACES)
            braces = Pattern.compile("\\{(.*?)\\}");
        if (ENFORCE_SENTENCE_ENDS)
            sentEnd = Pattern.compile("(\\.|!)(\"|')? ?$");
        
        if (PROCESS_EMPHASIS_TAGS)
        {
            // Case-insensitive, so STRONG in capitals is found too.
            emphasisTagPair = 
            Pattern.compile("(?i)<strong>([^<]+)</strong>([^\\n<]+)");
        }
        
        try {
        	// Guarded so that the model is read from disk only while the shared detector is still
        	// null; once it is set, a later instance given a different configDir still uses the
        	// first model.
        	if(sentencer == null)
        	{
        		System.out.println("load SentenceDetectorMe: " + configDir + "/EnglishSD.bin");
        		InputStream modelIn = new FileInputStream(configDir + "/EnglishSD.bin");
        		try {
        			// The stream is closed in the finally block whether or not the model parses; a
        			// parse failure then reaches the outer catch.
        			sentencer = new SentenceDetectorME(new SentenceModel(modelIn));
        		} finally {
        			modelIn.close();
        		}
        	}
        	else
        	{
        		System.out.println("already loaded SentenceDetectorMe: " + configDir + "/EnglishSD.bin");
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
   
    /**
     * Returns the filtered sentences as a Vector, which is empty when nothing qualifies. The order
     * of the passes matters: remove blocks before bare tags, emphasis handling before tag
     * stripping, and entity decoding after it. For example "<p>The cat
     * sat.</p><script>x()</script>" becomes "\nThe cat sat.\n" after the remove and break passes;
     * splitting gives an empty line and "The cat sat.", which has 3 words, ends in a period and
     * starts uppercase, so it is returned.
     */
    public Vector<String> grokHTML(String content)
    {
	    Vector<String> sentences = new Vector<String>();
	
	    // collapse all whitespace, including line breaks
	    content = whiteSpace.matcher(content).replaceAll(" ");

	    // take out all the things we're going to remove - have to do this here,
	    // then strip the leftover tags
	    if (true)
	    {
		    Iterator it = removePatterns.iterator();
		    while (it.hasNext())
		    {
			    // Replacing a block with a newline rather than nothing keeps the words on either
			    // side of it from being joined into one token or one sentence.
			    content = ((Pattern)(it.next())).matcher(content).replaceAll("\n");
		    }
	    }
	
	    if (true)
	    {
		    Iterator it = breakPatterns.iterator();
		    while (it.hasNext())
		    {
			    // A break tag such as <br> or </td> becomes a line boundary here, and since
			    // sentences are detected per line, no returned sentence can span one.
			    content = ((Pattern)(it.next())).matcher(content).replaceAll("\n");
		    }
	    }
	
	    // Must come after the break pass, because the emphasis pattern's body stops at a newline,
	    // and before tag stripping, because it needs the strong markers to find headers.
	    content = processEmphasisTags(content);
	
	    // strip all remaining tags
	    content = tag.matcher(content).replaceAll("");
	
	    // Decoding after tag stripping keeps decoded text such as "&lt;b&gt;" from being removed
	    // as a tag.
	    content = replaceHTMLEscapeChars(content);
	
	    // Each pass cuts the first bracketed span out of the text and appends its inner text as a
	    // separate line at the end, so "See [note] here" becomes "See  here\nnote\n". The loop
	    // ends because each pass removes one ']' and the appended text contains none, since the
	    // lazy match stops at the first ']'.
	    if (EXTRACT_BRACKETS)
	    {
	        // move bracketed text to its own line
	        for (Matcher m = brackets.matcher(content); 
	                m.find();
	                // have to recompile for next round to account for changed text
	                m = brackets.matcher(content)) 
	        {
	            content = m.replaceFirst("");
	            content = content.concat("\n" + m.group(1) + "\n");
	        }
	    }
	
	    // Same procedure for braces; each pass removes one '}' and appends none, so this loop ends
	    // too.
	    if (EXTRACT_BRACES)
	    {
	        // same with braces
	        for (Matcher m = braces.matcher(content); 
	                m.find();
	                m = braces.matcher(content)) 
	        {
	            content = m.replaceFirst("");
	            content = content.concat("\n" + m.group(1) + "\n");
	        }
	    }
	
	    // consolidate space again
	    content = multiSpace.matcher(content).replaceAll(" ");
	
	    // after consolidating spaces so we know that a newline is a true newline
	    content = multiBreaks.matcher(content).replaceAll("\n");
	
	    // Lines are the unit of sentence detection; an empty or space-only line trims to a single
	    // empty token and fails the word-count test below.
	    String[] lines = content.split("\n");
	
	    for (int i = 0; i < lines.length; i++)
	    {
	        String trimLine = lines[i].trim();
	        // Counts space-separated tokens, which works because whitespace was already reduced to
	        // single spaces; a line needs at least 3 words to reach the detector, so "Contact us"
	        // is skipped here.
	        if (trimLine.split(" ").length > 2)
	        {
		        // The detector sees one line at a time, so its output never crosses a line
		        // boundary made by the earlier passes.
		        String sentCands[] = sentencer.sentDetect(trimLine);
		        for (int j = 0; j < sentCands.length; j++)
		        {
			        // ignore sentences of len 1 or 2 - those are generally fragments - also ignore
			        // really long ones
			        int len = sentCands[j].split(" ").length;
			        // Keeps a candidate of 3 to 69 words that matches sentEnd and begins with an
			        // uppercase letter or a digit: "2 cats sat." passes, "read more here." fails
			        // on its lowercase start, and "Is this it?" fails on its ending.
			        if (len > 2 && len < MAX_LENGTH
			                && sentEnd.matcher(sentCands[j]).find()
			                && (Character.isUpperCase(sentCands[j].charAt(0))|| Character.isDigit(sentCands[j].charAt(0)))) 
			            {
			            String str = null;
			            str = sentCands[j];
			            if (str != null)
			            {
			                sentences.add(str);
			            }
	                }
                }
            }
        }

        return sentences;
    }

    public Vector<String> grokHTMLWithLinkInfo(String content)
    {
    	Vector<String> sentences = new Vector<String>();
	    content = whiteSpace.matcher(content).replaceAll(" ");
    	Iterator it = removePatterns.iterator();
	    while (it.hasNext())
	    {
		    content = ((Pattern)(it.next())).matcher(content).replaceAll("\n");
	    }
    	if (true)
	    {
		    it = breakPatterns.iterator();
		    while (it.hasNext())
		    {
			    content = ((Pattern)(it.next())).matcher(content).replaceAll("\n");
		    }
	    }
	    
   	    content = processEmphasisTags(content);
   	    content = replaceHTMLEscapeChars(content);
   	    // Extraction runs on text that still holds tags, so a link whose anchor is bracketed, such
   	    // as <a ...>[1]</a>, is left with an empty anchor and is then skipped by the link loop
   	    // below.
   	    if (EXTRACT_BRACKETS)
	    {
	        // move bracketed text to its own line
	        for (Matcher m = brackets.matcher(content); 
	                m.find();
	                m = brackets.matcher(content)) 
	        {
	            content = m.replaceFirst("");
	            content = content.concat("\n" + m.group(1) + "\n");
	        }
	    }
	
	    if (EXTRACT_BRACES)
	    {
	        // same with braces
	        for (Matcher m = braces.matcher(content); 
	                m.find();
	                m = braces.matcher(content)) 
	        {
	            content = m.replaceFirst("");
	            content = content.concat("\n" + m.group(1) + "\n");
	        }
	    }
	
	    // consolidate space again
	    content = multiSpace.matcher(content).replaceAll(" ");
	
	    // after consolidating spaces so we know that a newline is a true newline
	    content = multiBreaks.matcher(content).replaceAll("\n");
	
	    String[] lines = content.split("\n");
	    LinkTag lt = new LinkTag();
	    // One parser is reused for every line; setInputHTML replaces its input, so each line's
	    // links are gathered separately.
	    Parser parser = new Parser();
	    
	    for (int i = 0; i < lines.length; i++)
	    {
	        String trimLine = lines[i].trim();
	        try 
	        {
				// A parse failure is only printed, and the loop goes on with this line.
				parser.setInputHTML (trimLine);
			} 
	        catch (ParserException e2) 
			{
				e2.printStackTrace();
			}
			// Collects the LinkTag nodes of the current line.
			ObjectFindingVisitor visitor = new ObjectFindingVisitor (LinkTag.class);
				
			try 
			{
				parser.visitAllNodesWith(visitor);
			} 
			catch (ParserException e1) 
			{
				e1.printStackTrace();
			}
			// These links belong to this line only, so a sentence is paired only with links
			// written on its own line.
			Node []links = visitor.getTags ();
		    	
			// links are collected before the tags are stripped from the line
			trimLine = tag.matcher(trimLine).replaceAll("");
		
	    	// Tokens are split on runs of spaces or tabs, unlike grokHTML's single-space split;
	    	// the 3-word and 69-word limits are the same.
	    	if (trimLine.split("[ \t]{1,}").length > 2)
	        {
		        String sentCands[] = sentencer.sentDetect(trimLine);
		        
		        for (int j = 0; j < sentCands.length; j++)
		        {
		    	    int len = sentCands[j].split("[ \t]{1,}").length;
			        if (len > 2 && len < MAX_LENGTH
			                && sentEnd.matcher(sentCands[j]).find()
			                && (Character.isUpperCase(sentCands[j].charAt(0))|| 
			                		Character.isDigit(sentCands[j].charAt(0)))) 
			            {
						String str = null;
						str = sentCands[j];
						if(str!=null)
						{
							// append "link@@anchor;@;" for every link whose anchor text occurs in the sentence
							str = str + ";@;";
							// Anchor text is matched case-sensitively and untrimmed, while the
							// output uses the trimmed target and anchor. The sentence "Paris is in
							// France." with a link to URL whose anchor is "France" yields "Paris
							// is in France.;@;URL@@France;@;", and a sentence with no matching
							// link still ends in ";@;".
							for (int kk = 0; kk < links.length; kk++)
							{
								lt = (LinkTag)links[kk];
								String anchortext = lt.getLinkText();
								// Blank anchors are skipped because indexOf finds an empty string
								// at position 0, which would attach them to every sentence.
								if (!anchortext.trim().equalsIgnoreCase("") && str.indexOf(anchortext) >= 0)
								{
									str = str + lt.getLink().trim() + "@@" + anchortext.trim() + ";@;";
								}
							}
							sentences.add(str);
    			        }
	                }
                }
            }
        }
        
        return sentences;
    }
    
    /**
     * For each strong header followed by body text on the same line, deletes the header text and
     * leaves the tags for later stripping. The header is kept only when the body starts with a
     * non-uppercase character and every space-separated header word starts uppercase.
     * "<strong>Note:</strong> The cat sat." loses "Note:" because the body starts with T,
     * "<strong>New York</strong> is big" keeps its header, and "<strong>very</strong> big" loses
     * "very".
     */
    private String processEmphasisTags(String content)
    {
        // Edits go to a copy, so the matcher keeps scanning the unchanged string and its offsets
        // stay valid until the deletions.
        StringBuffer newcontent = new StringBuffer(content);
        
        // Stores start and end offsets as consecutive pairs; the matches arrive in increasing,
        // non-overlapping order.
        Vector<Integer> deleteRegions = new Vector<Integer>();
        Matcher m = emphasisTagPair.matcher(content);
        while (m.find())
        {
            String header = m.group(1);
            String body = m.group(2);
            body = body.trim();
            // The header cannot be empty because group 1 needs at least one character, but a body
            // of only spaces trims to empty, and such a pair is left alone.
            if (header.length() == 0 || body.length() == 0)
            {
                continue;
            }
            boolean stripHeader = false;
            
            if (!Character.isUpperCase(body.charAt(0)))
            {
                StringTokenizer toks = new StringTokenizer(header, " ");
                boolean upperCaseHeader = true;
                while (toks.hasMoreTokens())
                {
                    String tok = toks.nextToken();
                    if (!Character.isUpperCase(tok.charAt(0)))
                    {
                        upperCaseHeader = false;
                        break;
                    }
                }
                if (!upperCaseHeader)
                {
                    stripHeader = true;
                }
            }
            else
            {
                stripHeader = true;
            }
         
            if (stripHeader)
            {
                deleteRegions.add(new Integer(m.start(1)));
                deleteRegions.add(new Integer(m.end(1)));
            }
        }
        
        // delete from the end so earlier offsets stay valid
        for (int i = deleteRegions.size() - 2; i >= 0; i -= 2)
        {
            // Pairs are read from the last one back, with i indexing each start and i + 1 its end;
            // with regions (5,10) and (20,26), 20..26 is deleted first, so 5..10 still refers to
            // the same characters.
            int start = deleteRegions.elementAt(i).intValue();
            int end = deleteRegions.elementAt(i + 1).intValue();
            newcontent.delete(start, end);
        }
        return newcontent.toString();
    }
    
    /**
     * Decodes decimal numeric entities first, then named ones, and the ampersand last. Holding the
     * ampersand back as &amp; keeps decoded text from joining the following characters into a new
     * entity: "&#38;lt;" becomes "&amp;lt;", is untouched by the named pass, and ends as the
     * literal "&lt;" rather than "<".
     */
    private String replaceHTMLEscapeChars(String content)
    {
        // replace numeric and named character entities with their characters
        TreeMap<String, String> tm = new TreeMap<String, String>();
        
        // we'll get all the entities
        Matcher m = entity.matcher(content);
        // The TreeMap keeps each distinct entity text once, so "&#65;" appearing twice is replaced
        // in a single replaceAll call.
        while( m.find())
        {
            //matcher.group(1) contains the number of the escape char
            tm.put(m.group(), m.group(1));
        }
        
        // at this point the treemap maps each entity's text to its numeric code
        
        // replace all the entities in the content
        Iterator it = tm.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String)it.next();
            try
            {
                // An entity whose number does not fit an int, or is not a valid code point for
                // Character.toChars, throws here; the catch prints it and the entity text stays in
                // the content.
                int codeNum = Integer.parseInt((String)tm.get(key));
                String replacement = new String(Character.toChars(codeNum));
                
                // $ and \ have to be escaped in a replacement string
                if (codeNum == 36)
                {
                    replacement = "\\$";
                }
                if (codeNum == 92)
                {
                    replacement = Matcher.quoteReplacement("\\");
                }
                // an ampersand is turned into its named form and decoded after all other entities
                if (codeNum == 38)
                {
                    replacement = "&amp;";
                }
                // The key is used as a regex, which works because "&#", digits and ";" have no
                // special meaning in a pattern.
                content = content.replaceAll(key, replacement);
            }
            catch (Exception e)
            {
                System.err.println("Caught exception in replaceHTMLEscapeChars: " + e.toString());
                System.err.println("Key " + key + " will not be converted");
            }
        }
        
        // Runs after the numeric pass, so any "&#38;" has already become "&amp;" and is protected
        // by the skip below.
        it = patternHash.keySet().iterator();
        while (it.hasNext())
        {
            Pattern p = (Pattern)it.next();
            if (p.pattern().equals("&amp;"))
            {
                continue;
            }
            content = p.matcher(content).replaceAll(patternHash.get(p));
        }
        // Runs after every other entity, so an ampersand produced here is never read as the start
        // of another entity.
        content = content.replaceAll("&amp;", "&");
        
        return content;
        
    }

    /**
     * Fills the three lookup structures used by both grok methods, and is called from the
     * constructor. Named entities are written with their trailing semicolon and matched
     * case-sensitively, so "&Eacute;" and "&eacute;" give different letters and "&nbsp" without a
     * semicolon is left as text.
     */
    private void initPatterns()
    {
        //init pattern sets

        removePatterns = new HashSet<Pattern>();
        breakPatterns = new HashSet<Pattern>();
        Pattern p;

        // For script, for example, the block pattern matches from "<script" to the first following
        // "</script>" lazily, so two script elements are each removed on their own and the text
        // between them survives.
        for (int i = 0; i < removeTags.length; i++)
        {
            // these can be split over newlines so allow for that
            // (?s) means turn on DOTALL
            p = Pattern.compile("(?is)<" + removeTags[i] + "[^<]*?>.*?</"
                    + removeTags[i] + ">");
            removePatterns.add(p);

            // also have to remove the tags themselves because it's possible
            // to have one without the other if html is badly done
            p = Pattern.compile("(?i)</?" + removeTags[i] + "[^<]*?>");
            breakPatterns.add(p);

        }
    
        for (int i = 0; i < breakTags.length; i++)
        {
            // Matches both the opening and the closing form with any attributes, for example "<div
            // class=x>" and "</DIV>".
            p = Pattern.compile("(?i)</?" + breakTags[i] + "[^<]*?>");
            breakPatterns.add(p);
        } 
        patternHash = new Hashtable<Pattern, String>();
        // &nbsp; maps to a plain space rather than a no-break space, so it acts as a word
        // separator in the space-based splits later on.
        patternHash.put(Pattern.compile("&nbsp;"), " ");
        patternHash.put(Pattern.compile("&iexcl;"), "\u00a1");
        patternHash.put(Pattern.compile("&cent;"), "\u00a2");
        patternHash.put(Pattern.compile("&pound;"), "\u00a3");
        patternHash.put(Pattern.compile("&curren;"), "\u00a4");
        patternHash.put(Pattern.compile("&yen;"), "\u00a5");
        patternHash.put(Pattern.compile("&brvbar;"), "\u00a6");
        patternHash.put(Pattern.compile("&sect;"), "\u00a7");
        patternHash.put(Pattern.compile("&uml;"), "\u00a8");
        patternHash.put(Pattern.compile("&copy;"), "\u00a9");
        patternHash.put(Pattern.compile("&ordf;"), "\u00aa");
        patternHash.put(Pattern.compile("&laquo;"), "\u00ab");
        patternHash.put(Pattern.compile("&not;"), "\u00ac");
        patternHash.put(Pattern.compile("&shy;"), "\u00ad");
        patternHash.put(Pattern.compile("&reg;"), "\u00ae");
        patternHash.put(Pattern.compile("&macr;"), "\u00af");
        patternHash.put(Pattern.compile("&deg;"), "\u00b0");
        patternHash.put(Pattern.compile("&plusmn;"), "\u00b1");
        patternHash.put(Pattern.compile("&sup2;"), "\u00b2");
        patternHash.put(Pattern.compile("&sup3;"), "\u00b3");
        patternHash.put(Pattern.compile("&acute;"), "\u00b4");
        patternHash.put(Pattern.compile("&micro;"), "\u00b5");
        patternHash.put(Pattern.compile("&para;"), "\u00b6");
        patternHash.put(Pattern.compile("&middot;"), "\u00b7");
        patternHash.put(Pattern.compile("&cedil;"), "\u00b8");
        patternHash.put(Pattern.compile("&sup1;"), "\u00b9");
        patternHash.put(Pattern.compile("&ordm;"), "\u00ba");
        patternHash.put(Pattern.compile("&raquo;"), "\u00bb");
        patternHash.put(Pattern.compile("&frac14;"), "\u00bc");
        patternHash.put(Pattern.compile("&frac12;"), "\u00bd");
        patternHash.put(Pattern.compile("&frac34;"), "\u00be");
        patternHash.put(Pattern.compile("&iquest;"), "\u00bf");
        patternHash.put(Pattern.compile("&Agrave;"), "\u00c0");
        patternHash.put(Pattern.compile("&Aacute;"), "\u00c1");
        patternHash.put(Pattern.compile("&Acirc;"), "\u00c2");
        patternHash.put(Pattern.compile("&Atilde;"), "\u00c3");
        patternHash.put(Pattern.compile("&Auml;"), "\u00c4");
        patternHash.put(Pattern.compile("&Aring;"), "\u00c5");
        patternHash.put(Pattern.compile("&AElig;"), "\u00c6");
        patternHash.put(Pattern.compile("&Ccedil;"), "\u00c7");
        patternHash.put(Pattern.compile("&Egrave;"), "\u00c8");
        patternHash.put(Pattern.compile("&Eacute;"), "\u00c9");
        patternHash.put(Pattern.compile("&Ecirc;"), "\u00ca");
        patternHash.put(Pattern.compile("&Euml;"), "\u00cb");
        patternHash.put(Pattern.compile("&Igrave;"), "\u00cc");
        patternHash.put(Pattern.compile("&Iacute;"), "\u00cd");
        patternHash.put(Pattern.compile("&Icirc;"), "\u00ce");
        patternHash.put(Pattern.compile("&Iuml;"), "\u00cf");
        patternHash.put(Pattern.compile("&ETH;"), "\u00d0");
        patternHash.put(Pattern.compile("&Ntilde;"), "\u00d1");
        patternHash.put(Pattern.compile("&Ograve;"), "\u00d2");
        patternHash.put(Pattern.compile("&Oacute;"), "\u00d3");
        patternHash.put(Pattern.compile("&Ocirc;"), "\u00d4");
        patternHash.put(Pattern.compile("&Otilde;"), "\u00d5");
        patternHash.put(Pattern.compile("&Ouml;"), "\u00d6");
        patternHash.put(Pattern.compile("&times;"), "\u00d7");
        patternHash.put(Pattern.compile("&Oslash;"), "\u00d8");
        patternHash.put(Pattern.compile("&Ugrave;"), "\u00d9");
        patternHash.put(Pattern.compile("&Uacute;"), "\u00da");
        patternHash.put(Pattern.compile("&Ucirc;"), "\u00db");
        patternHash.put(Pattern.compile("&Uuml;"), "\u00dc");
        patternHash.put(Pattern.compile("&Yacute;"), "\u00dd");
        patternHash.put(Pattern.compile("&THORN;"), "\u00de");
        patternHash.put(Pattern.compile("&szlig;"), "\u00df");
        patternHash.put(Pattern.compile("&agrave;"), "\u00e0");
        patternHash.put(Pattern.compile("&aacute;"), "\u00e1");
        patternHash.put(Pattern.compile("&acirc;"), "\u00e2");
        patternHash.put(Pattern.compile("&atilde;"), "\u00e3");
        patternHash.put(Pattern.compile("&auml;"), "\u00e4");
        patternHash.put(Pattern.compile("&aring;"), "\u00e5");
        patternHash.put(Pattern.compile("&aelig;"), "\u00e6");
        patternHash.put(Pattern.compile("&ccedil;"), "\u00e7");
        patternHash.put(Pattern.compile("&egrave;"), "\u00e8");
        patternHash.put(Pattern.compile("&eacute;"), "\u00e9");
        patternHash.put(Pattern.compile("&ecirc;"), "\u00ea");
        patternHash.put(Pattern.compile("&euml;"), "\u00eb");
        patternHash.put(Pattern.compile("&igrave;"), "\u00ec");
        patternHash.put(Pattern.compile("&iacute;"), "\u00ed");
        patternHash.put(Pattern.compile("&icirc;"), "\u00ee");
        patternHash.put(Pattern.compile("&iuml;"), "\u00ef");
        patternHash.put(Pattern.compile("&eth;"), "\u00f0");
        patternHash.put(Pattern.compile("&ntilde;"), "\u00f1");
        patternHash.put(Pattern.compile("&ograve;"), "\u00f2");
        patternHash.put(Pattern.compile("&oacute;"), "\u00f3");
        patternHash.put(Pattern.compile("&ocirc;"), "\u00f4");
        patternHash.put(Pattern.compile("&otilde;"), "\u00f5");
        patternHash.put(Pattern.compile("&ouml;"), "\u00f6");
        patternHash.put(Pattern.compile("&divide;"), "\u00f7");
        patternHash.put(Pattern.compile("&oslash;"), "\u00f8");
        patternHash.put(Pattern.compile("&ugrave;"), "\u00f9");
        patternHash.put(Pattern.compile("&uacute;"), "\u00fa");
        patternHash.put(Pattern.compile("&ucirc;"), "\u00fb");
        patternHash.put(Pattern.compile("&uuml;"), "\u00fc");
        patternHash.put(Pattern.compile("&yacute;"), "\u00fd");
        patternHash.put(Pattern.compile("&thorn;"), "\u00fe");
        patternHash.put(Pattern.compile("&yuml;"), "\u00ff");
        patternHash.put(Pattern.compile("&quot;"), "\"");
        // This entry is listed but skipped in the named loop; replaceHTMLEscapeChars applies it in
        // a separate final pass.
        patternHash.put(Pattern.compile("&amp;"), "&");
        patternHash.put(Pattern.compile("&lt;"), "<");
        patternHash.put(Pattern.compile("&gt;"), ">");
        patternHash.put(Pattern.compile("&apos;"), "'");
        //extend more chars
        patternHash.put(Pattern.compile("&OElig;"), "\u0152");
        patternHash.put(Pattern.compile("&oelig;"), "\u0153");
        patternHash.put(Pattern.compile("&Scaron;"),"\u0160");
        patternHash.put(Pattern.compile("&scaron;"),"\u0161");
        patternHash.put(Pattern.compile("&Yuml;"),"\u0178");
        patternHash.put(Pattern.compile("&circ;"),"\u02c6");
        patternHash.put(Pattern.compile("&tilde;"),"\u02dc");
        patternHash.put(Pattern.compile("&ensp;"),"\u2002");
        patternHash.put(Pattern.compile("&emsp;"),"\u2003");
        patternHash.put(Pattern.compile("&thinsp;"),"\u2009");
        patternHash.put(Pattern.compile("&zwnj;"),"\u200c");
        patternHash.put(Pattern.compile("&zwj;"),"\u200d");
        patternHash.put(Pattern.compile("&lrm;"),"\u200e");
        patternHash.put(Pattern.compile("&rlm;"),"\u200f");
        patternHash.put(Pattern.compile("&ndash;"),"\u2013");
        patternHash.put(Pattern.compile("&mdash;"),"\u2014");
        patternHash.put(Pattern.compile("&lsquo;"),"\u2018");
        patternHash.put(Pattern.compile("&rsquo;"),"\u2019");
        patternHash.put(Pattern.compile("&sbquo;"),"\u201a");
        patternHash.put(Pattern.compile("&ldquo;"),"\u201c");
        patternHash.put(Pattern.compile("&rdquo;"),"\u201d");
        patternHash.put(Pattern.compile("&bdquo;"),"\u201e");
        patternHash.put(Pattern.compile("&dagger;"),"\u2020");
        patternHash.put(Pattern.compile("&Dagger;"),"\u2021");
        patternHash.put(Pattern.compile("&permil;"),"\u2030");
        patternHash.put(Pattern.compile("&lsaquo;"),"\u2039");
        patternHash.put(Pattern.compile("&rsaquo;"),"\u203a");
        patternHash.put(Pattern.compile("&euro;"),"\u20ac");
        patternHash.put(Pattern.compile("&fnof;"),"\u0192");
        patternHash.put(Pattern.compile("&Alpha;"),"\u0391");
        patternHash.put(Pattern.compile("&Beta;"),"\u0392");
        patternHash.put(Pattern.compile("&Gamma;"),"\u0393");
        patternHash.put(Pattern.compile("&Delta;"),"\u0394");
        patternHash.put(Pattern.compile("&Epsilon;"),"\u0395");
        patternHash.put(Pattern.compile("&Zeta;"),"\u0396");
        patternHash.put(Pattern.compile("&Eta;"),"\u0397");
        patternHash.put(Pattern.compile("&Theta;"),"\u0398");
        patternHash.put(Pattern.compile("&Iota;"),"\u0399");
        patternHash.put(Pattern.compile("&Kappa;"),"\u039a");
        patternHash.put(Pattern.compile("&Lambda;"),"\u039b");
        patternHash.put(Pattern.compile("&Mu;"),"\u039c");
        patternHash.put(Pattern.compile("&Nu;"),"\u039d");
        patternHash.put(Pattern.compile("&Xi;"),"\u039e");
        patternHash.put(Pattern.compile("&Omicron;"),"\u039f");
        patternHash.put(Pattern.compile("&Pi;"),"\u03a0");
        patternHash.put(Pattern.compile("&Rho;"),"\u03a1");
        patternHash.put(Pattern.compile("&Sigma;"),"\u03a3");
        patternHash.put(Pattern.compile("&Tau;"),"\u03a4");
        patternHash.put(Pattern.compile("&Upsilon;"),"\u03a5");
        patternHash.put(Pattern.compile("&Phi;"),"\u03a6");
        patternHash.put(Pattern.compile("&Chi;"),"\u03a7");
        patternHash.put(Pattern.compile("&Psi;"),"\u03a8");
        patternHash.put(Pattern.compile("&Omega;"),"\u03a9");
        patternHash.put(Pattern.compile("&alpha;"),"\u03b1");
        patternHash.put(Pattern.compile("&beta;"),"\u03b2");
        patternHash.put(Pattern.compile("&gamma;"),"\u03b3");
        patternHash.put(Pattern.compile("&delta;"),"\u03b4");
        patternHash.put(Pattern.compile("&epsilon;"),"\u03b5");
        patternHash.put(Pattern.compile("&zeta;"),"\u03b6");
        patternHash.put(Pattern.compile("&eta;"),"\u03b7");
        patternHash.put(Pattern.compile("&theta;"),"\u03b8");
        patternHash.put(Pattern.compile("&iota;"),"\u03b9");
        patternHash.put(Pattern.compile("&kappa;"),"\u03ba");
        patternHash.put(Pattern.compile("&lambda;"),"\u03bb");
        patternHash.put(Pattern.compile("&mu;"),"\u03bc");
        patternHash.put(Pattern.compile("&nu;"),"\u03bd");
        patternHash.put(Pattern.compile("&xi;"),"\u03be");
        patternHash.put(Pattern.compile("&omicron;"),"\u03bf");
        patternHash.put(Pattern.compile("&pi;"),"\u03c0");
        patternHash.put(Pattern.compile("&rho;"),"\u03c1");
        patternHash.put(Pattern.compile("&sigmaf;"),"\u03c2");
        patternHash.put(Pattern.compile("&sigma;"),"\u03c3");
        patternHash.put(Pattern.compile("&tau;"),"\u03c4");
        patternHash.put(Pattern.compile("&upsilon;"),"\u03c5");
        patternHash.put(Pattern.compile("&phi;"),"\u03c6");
        patternHash.put(Pattern.compile("&chi;"),"\u03c7");
        patternHash.put(Pattern.compile("&psi;"),"\u03c8");
        patternHash.put(Pattern.compile("&omega;"),"\u03c9");
        patternHash.put(Pattern.compile("&thetasym;"),"\u03d1");
        patternHash.put(Pattern.compile("&upsih;"),"\u03d2");
        patternHash.put(Pattern.compile("&piv;"),"\u03d6");
        patternHash.put(Pattern.compile("&bull;"),"\u2022");
        patternHash.put(Pattern.compile("&hellip;"),"\u2026");
        patternHash.put(Pattern.compile("&prime;"),"\u2032");
        patternHash.put(Pattern.compile("&Prime;"),"\u2033");
        patternHash.put(Pattern.compile("&oline;"),"\u203e");
        patternHash.put(Pattern.compile("&frasl;"),"\u2044");
        patternHash.put(Pattern.compile("&weierp;"),"\u2118");
        patternHash.put(Pattern.compile("&image;"),"\u2111");
        patternHash.put(Pattern.compile("&real;"),"\u211c");
        patternHash.put(Pattern.compile("&trade;"),"\u2122");
        patternHash.put(Pattern.compile("&alefsym;"),"\u2135");
        patternHash.put(Pattern.compile("&larr;"),"\u2190");
        patternHash.put(Pattern.compile("&uarr;"),"\u2191");
        patternHash.put(Pattern.compile("&rarr;"),"\u2192");
        patternHash.put(Pattern.compile("&darr;"),"\u2193");
        patternHash.put(Pattern.compile("&harr;"),"\u2194");
        patternHash.put(Pattern.compile("&crarr;"),"\u21b5");
        patternHash.put(Pattern.compile("&lArr;"),"\u21d0");
        patternHash.put(Pattern.compile("&uArr;"),"\u21d1");
        patternHash.put(Pattern.compile("&rArr;"),"\u21d2");
        patternHash.put(Pattern.compile("&dArr;"),"\u21d3");
        patternHash.put(Pattern.compile("&hArr;"),"\u21d4");
        patternHash.put(Pattern.compile("&forall;"),"\u2200");
        patternHash.put(Pattern.compile("&part;"),"\u2202");
        patternHash.put(Pattern.compile("&exist;"),"\u2203");
        patternHash.put(Pattern.compile("&empty;"),"\u2205");
        patternHash.put(Pattern.compile("&nabla;"),"\u2207");
        patternHash.put(Pattern.compile("&isin;"),"\u2208");
        patternHash.put(Pattern.compile("&notin;"),"\u2209");
        patternHash.put(Pattern.compile("&ni;"),"\u220b");
        patternHash.put(Pattern.compile("&prod;"),"\u220f");
        patternHash.put(Pattern.compile("&sum;"),"\u2211");
        patternHash.put(Pattern.compile("&minus;"),"\u2212");
        patternHash.put(Pattern.compile("&lowast;"),"\u2217");
        patternHash.put(Pattern.compile("&radic;"),"\u221a");
        patternHash.put(Pattern.compile("&prop;"),"\u221d");
        patternHash.put(Pattern.compile("&infin;"),"\u221e");
        patternHash.put(Pattern.compile("&ang;"),"\u2220");
        patternHash.put(Pattern.compile("&and;"),"\u2227");
        patternHash.put(Pattern.compile("&or;"),"\u2228");
        patternHash.put(Pattern.compile("&cap;"),"\u2229");
        patternHash.put(Pattern.compile("&cup;"),"\u222a");
        patternHash.put(Pattern.compile("&int;"),"\u222b");
        patternHash.put(Pattern.compile("&there4;"),"\u2234");
        patternHash.put(Pattern.compile("&sim;"),"\u223c");
        patternHash.put(Pattern.compile("&cong;"),"\u2245");
        patternHash.put(Pattern.compile("&asymp;"),"\u2248");
        patternHash.put(Pattern.compile("&ne;"),"\u2260");
        patternHash.put(Pattern.compile("&equiv;"),"\u2261");
        patternHash.put(Pattern.compile("&le;"),"\u2264");
        patternHash.put(Pattern.compile("&ge;"),"\u2265");
        patternHash.put(Pattern.compile("&sub;"),"\u2282");
        patternHash.put(Pattern.compile("&sup;"),"\u2283");
        patternHash.put(Pattern.compile("&nsub;"),"\u2284");
        patternHash.put(Pattern.compile("&sube;"),"\u2286");
        patternHash.put(Pattern.compile("&supe;"),"\u2287");
        patternHash.put(Pattern.compile("&oplus;"),"\u2295");
        patternHash.put(Pattern.compile("&otimes;"),"\u2297");
        patternHash.put(Pattern.compile("&perp;"),"\u22a5");
        patternHash.put(Pattern.compile("&sdot;"),"\u22c5");
        patternHash.put(Pattern.compile("&lceil;"),"\u2308");
        patternHash.put(Pattern.compile("&rceil;"),"\u2309");
        patternHash.put(Pattern.compile("&lfloor;"),"\u230a");
        patternHash.put(Pattern.compile("&rfloor;"),"\u230b");
        patternHash.put(Pattern.compile("&lang;"),"\u2329");
        patternHash.put(Pattern.compile("&rang;"),"\u232a");
        patternHash.put(Pattern.compile("&loz;"),"\u25ca");
        patternHash.put(Pattern.compile("&spades;"),"\u2660");
        patternHash.put(Pattern.compile("&clubs;"),"\u2663");
        patternHash.put(Pattern.compile("&hearts;"),"\u2665");
        patternHash.put(Pattern.compile("&diams;"),"\u2666");
    }

    /**
     * Runs grokHTML on the page and then the keyword filter below, passing url along unchanged.
     */
    public List findRelevantSentences(String content, List keywords, String url)
    {
        return findRelevantSentences(grokHTML(content), keywords, url);
    }

    /**
     * Returns a new list, in input order, of the sentences that contain every keyword as a
     * case-insensitive substring. A null or empty sentence list gives an empty list, and an empty
     * keyword list keeps every sentence. With keywords "cat" and "Sat", "The cat sat." is kept and
     * "The cat ran." is dropped. Sentences and keywords must be Strings, since both are cast.
     */
    public List findRelevantSentences(List allSentences, List keywords, String url)
    {
		List<String> sentences = new ArrayList<String>();
		
        if (allSentences == null || allSentences.size() == 0)
        {
	  	    return sentences;
        }
        
		// keep the sentences that contain every keyword, ignoring case
		for (int i = 0; i < allSentences.size(); i++)
		{
			String s = (String)allSentences.get(i);
			boolean containall = true;
			
			for (int j = 0; j < keywords.size(); j++)
     		{
        		// This is a substring test, so "cat" also matches "concatenate"; the loop keeps
        		// checking after a miss, but the result is already false.
        		if (s.toLowerCase().indexOf(((String)keywords.get(j)).toLowerCase()) == -1)
     			{
         			containall = false;
      			}
  		    }
  		    if (containall)
 		    {
 	   		    sentences.add(s);
  		    }
            
        }
      	
        return sentences;
    }

    /**
     * The first argument is the HTML file and an optional second argument is the config directory
     * holding EnglishSD.bin; with no arguments, built-in defaults are used for both. Prints the
     * time taken by grokHTMLWithLinkInfo and then each sentence with its link suffix.
     */
    public static void main(String[] args)
    {
    	String cfDir = "E:\\Projects\\TRWiki\\program\\project-1.6.1\\config";
    	String htmlStrFile ="O:/unix/homes/gws/someuser/www/TRWikiTest/Adam Sedgwick.html";
    	HTMLSentencer hs = null;
        if (args.length > 0)
        {
        	hs = new HTMLSentencer(args.length > 1 ? args[1] : cfDir);
        	htmlStrFile = args[0];
        }
        else
        {
        	hs = new HTMLSentencer(cfDir);
        }

        // Read all lines from a file
    	try{
	        InputStream    stream      = new FileInputStream(htmlStrFile);
	        // The file is decoded as ISO-8859-1, so every byte becomes one character and no input
	        // fails to decode.
	        Charset        cs          = Charset.forName("ISO-8859-1");
	        BufferedReader br          = new BufferedReader(new InputStreamReader(stream, cs));
	        StringBuilder  sb          = new StringBuilder();
	        // Each line is re-joined with "\n", although grokHTMLWithLinkInfo collapses these
	        // newlines to spaces anyway.
	        while(br.ready())
	        {
	            sb.append(br.readLine());
	            sb.append("\n");
	        }
	        long time =System.currentTimeMillis();
	        Vector<String> sntVec = hs.grokHTMLWithLinkInfo(sb.toString());
	        System.out.println("Processing time: "+(System.currentTimeMillis()- time) +", got "+sntVec.size() + " snts.");
            for (int i = 0; i < sntVec.size(); i++)
	        {
	           System.out.println(sntVec.get(i));
	        }
        }catch(Exception e){e.printStackTrace();}
        
    }
}
