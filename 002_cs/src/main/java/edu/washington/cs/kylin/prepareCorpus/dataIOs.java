/*
 * Static helpers that turn Wikipedia-derived files into delimited text for database loading and
 * turn stored articles into HTML. Infobox XML records are parsed with JDOM and flattened to one
 * record per attribute, with the class name normalized by cleanedOriClassName. Articles in a
 * merged document file are located by byte offset and length, either through MyJDBM or from a
 * title-offset file. They are rendered with Bliki or a remote HTTP service. The batch renderer
 * writes a new merged HTML file plus its own offset file as it goes. main runs only the tuple
 * conversion, building paths from a root directory that "-rootDir" can override.
 */
package edu.washington.cs.kylin.prepareCorpus;

import info.bliki.wiki.model.WikiModel;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class dataIOs {
	/**
	 * Miscellaneous functions to process the Wikiepdia data, revolving around Wikipedia and its ecosystem, such as MyJDBM
	 * 
	 * 
	 * Note: many of the functions also serve as examples on how to use these
	 * 
	 * **/
	
	 
	/**
	 * 
	 * parse the infobox XML and transfer these to strings can be used for DB
	 * input
	 * 
	 * */
	public  static void extractTuplesFromXMLInfoboxForDB(String inputFilename, String outputfile ) {
		String rawtriple = null;
		String primaryEntityName = null;
		String primaryEntityUrl = null;
		String infoboxClass = null;
		String cleanedClassName = null;
		String attributeName = null;
		String rawAttributeValue = null;
		String attributeValue = null;
		String attributeUrl = null;
		List<String> retainedRawAttributeValues = new ArrayList<String>();
		List<String> retainedAttributeValues = new ArrayList<String>();
		
		String filename = null;
		
		String outputFileForDb = outputfile;
		FileOutputStream fout = null;
		String outForDbStr = null;
		String line = null;
		StringBuffer sntBuf = null;
		
		SAXBuilder builder = new SAXBuilder();
		Document doc =null;
		
		// The output file is opened before any input is read; if it cannot be created, the method
		// returns without touching the input.
		try {
			fout = new FileOutputStream(outputFileForDb);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		PrintStream dbPrinter = new PrintStream(fout);
		StringBuilder trainingSb = new StringBuilder();
		String re[][] = null;
		int entryNum = 0;
		BufferedReader br = null;
		
		try {

			br = new BufferedReader(new FileReader(inputFilename));
			// Lines that do not start with "<infobox " are skipped, so any text between records is
			// ignored.
			while (br.ready()) {
				line = br.readLine();
				if (!(line.startsWith("<infobox "))) {

					continue;
				}
				// get the snt
				sntBuf = new StringBuffer();
				sntBuf.append(line);
				// A self-closing record fits on one line. Otherwise lines are appended until one
				// whose trimmed text is "</infobox>", and that closing line is appended too. Lines
				// are joined with no separator, so text broken across lines runs together. An
				// unclosed record at end of file makes readLine return null, and trim then throws
				// into the outer catch, which stops the loop.
				if (!(line.endsWith("/>"))) {
					while ((line = br.readLine()).trim().equals("</infobox>") == false)
						 sntBuf.append(line );
					sntBuf.append(line);
				}
				try {
					// A record that JDOM cannot parse is printed and skipped, and reading
					// continues with the next line.
					doc = builder.build(new StringReader(sntBuf.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				// The root element's "class" and "title" attributes apply to every child attribute
				// element of this record.
				Element snt = (Element) doc.getContent(0);
				List<Element> attris = snt.getChildren();

				infoboxClass = snt.getAttributeValue("class");
				cleanedClassName = cleanedOriClassName(infoboxClass);
				
				primaryEntityName = snt.getAttributeValue("title");
				
				for (int i = 0; i < attris.size(); i++) {

					Element tempEle = (Element) attris.get(i);
					attributeName = tempEle.getAttributeValue("name");


					attributeValue = tempEle.getText();
						
						// Each child gives one record with fields joined by ";@;" and ended by a
						// ";;;" line, so values containing newlines stay in one record. Example:
						// class "Template:Infobox_Country", title "France", child "capital" with
						// text "Paris" gives
						// "Template:Infobox_Country;@;country;@;France;@;capital;@;Paris".
						outForDbStr = infoboxClass + ";@;" + cleanedClassName + ";@;" + primaryEntityName + ";@;" + attributeName + ";@;"
							+ attributeValue + "\n;;;\n";
					    dbPrinter.print(outForDbStr);
					    
					    if(primaryEntityName.equals("!!!Fuck You!!!"))
					    	System.out.print(outForDbStr);
					    
					   // Progress is counted in attribute records, not infoboxes.
					   entryNum++;
					   if(entryNum % 1000 == 0)
						   System.out.println(entryNum);

				}
			}

			br.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null)
				try { br.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		try {
			fout.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		dbPrinter.close();

	}
	
	
	/**clean the class names, this can be further enhanced.
	 * 
	 * **/
	public static String cleanedOriClassName(String oriInfobox) {
		String re = "";

		// Underscores become spaces, then runs of spaces or tabs collapse to one.
		re = oriInfobox.replaceAll("_", " ");
		re = re.replaceAll("__", " ");
		re = re.replaceAll("[ \t]{1,}", " ");
		// Everything up to and including "Template:" (9 characters) is dropped, then the same is
		// done for lowercase "template:".
		int pos = re.indexOf("Template:");
		if (pos >= 0) {
			re = re.substring(pos + 9);
		}
         
	  	pos = re.indexOf("template:");
		
		if (pos >= 0)
			re = re.substring(pos + 9);
		re = re.trim();
		String tempStr = "";

		tempStr = re;

		// The prefixes are checked in any case. This early return gives uppercase "NULL",
		// while an empty result at the end comes back lowercased as "null".
		if (tempStr.toLowerCase().indexOf("user:") >= 0 || tempStr.toLowerCase().indexOf("wikipedia:") >= 0)

		{
			re = "NULL";
			return re;
		}
		int pos1 = tempStr.indexOf("(");
		int pos2 = tempStr.indexOf(")");
		// "name(qualifier)rest" becomes "name of qualifierrest"
		if (pos1 >= 0 && pos2 >= 0) {
			if (pos2 + 1 == tempStr.length())
				tempStr = tempStr.substring(0, pos1) + " of " + tempStr.substring(pos1 + 1, pos2);
			else
				tempStr = tempStr.substring(0, pos1) + " of " + tempStr.substring(pos1 + 1, pos2)
						+ tempStr.substring(pos2 + 1);
		}

		// remove markup tags
		Pattern p1 = Pattern.compile("<[^<]*>");
		tempStr = p1.matcher(tempStr).replaceAll("");

		// Hyphens become spaces, so each hyphenated part is handled as its own word below.
		tempStr = tempStr.replaceAll("-", " ");

		String[] strs = tempStr.split(" ");

		// pos is the index where the trailing digits of a word start;
		// these digits are cut off

		int k;
		for (int j = 0; j < strs.length; j++) {
			strs[j] = strs[j].trim();
			// "infobox" or "Infobox" inside a word becomes a space. A word that was only "Infobox"
			// thus vanishes after the join, trim and space collapse below.
			if (strs[j].indexOf("infobox") >= 0)
				strs[j] = strs[j].replaceAll("infobox", " ");

			if (strs[j].indexOf("Infobox") >= 0)
				strs[j] = strs[j].replaceAll("Infobox", " ");

			// pos starts at the word's length and moves left while characters are ASCII digits
			// 48..57. Example: "album2" becomes "album", and "123" becomes an empty word.
			pos = strs[j].length();

			for (k = strs[j].length() - 1; k >= 0; k--) {
				if (strs[j].charAt(k) >= 48 && strs[j].charAt(k) <= 57)
					pos = k;
				else
					break;
			}
			strs[j] = strs[j].substring(0, pos);
		}

		tempStr = "";
		// Words are rejoined with single spaces, then trimmed and collapsed, so emptied words
		// leave no gaps. Example: "Template:Infobox_Country" ends as "Country", returned as
		// "country".
		for (int j = 0; j < strs.length; j++) {
			tempStr += strs[j] + " ";
		}

		tempStr = tempStr.trim();

		tempStr = tempStr.replaceAll("[ \t]{1,}", " ");

		

		if ( tempStr.equals("")) {

			re = "NULL";

		} else {
			re = tempStr;
		}
		return re.toLowerCase();
	}
	
	
	
	
	/**
	 * 
	 * MyJDBM Structure:
	 * mergedWikidoc
	 * 		WikiDoc	
	 * 		MyJDBMTitleOffSetTable: key,value
	 * 			key:title(of wikidoc)
	 * 			value:offsetInfo: startPosition;length =>  offSet[0] ; offSet[1]
	 * 		MyJDBMRedirectTable: key,value
	 * 			key: Redirect tile
	 * 			value: origional title
	 * 
	 * */
	
	
	public static String retrieveWikiArticleViaJDBM(MyJDBM myJDBM, String mergedFileName, String title) throws IOException {
		String re="";
		File fl=new File(mergedFileName);
		// A missing merged file gives an empty string, before MyJDBM is even checked.
		if(!fl.isFile()) {
			System.out.println("please first set the wikidocFileName");
			return re;
		}
		
		long[] offSetInfo=null;
		
		// A null myJDBM ends the whole JVM with status -1 instead of throwing.
		if(myJDBM==null)
		{
			System.err.println("please load JDBM first. Refer to MyJDBM's function: loadMyJDBM2");
			System.exit(-1);
		}
		
		// The result is {start, length} in bytes of the merged file. No entry, or an empty array,
		// gives an empty string.
		offSetInfo=myJDBM.getOffSetInfo(title);
		
		if(offSetInfo==null || offSetInfo.length==0)
			return re;
		
		InputStream in=null;
		in = new BufferedInputStream(new FileInputStream(mergedFileName));
		
		// The article is that byte range of the merged file, read after skipping to the start and
		// decoded as UTF-8.
		int length=(int)offSetInfo[1];
		byte[] buf=new byte[length];
		
		in.skip(offSetInfo[0]);
		in.read(buf, 0, length);

		re=new String(buf,"UTF8");
		if (in != null)
			in.close();
		return re;
	}

	
	/**
	 * Builds a new Bliki WikiModel per call. The first argument is the image base URL, here empty.
	 * The second turns internal links into English Wikipedia article URLs by filling in
	 * "${title}".
	 */
	public static  String wiki2HtmlViaBliki(String wikiStr){
		String htmlStr = null;
		WikiModel wikiModel = new WikiModel("", "http://en.wikipedia.org/wiki/${title}");
		htmlStr = wikiModel.render(wikiStr);
		
		return htmlStr;
		
	}
	
	 
	/**
	 * Posts the text form-encoded as field "wiki" to a render service. The host and port come from
	 * the system property "wikirender.host", with a default; the reply body is returned.
	 */
	public static String wikiToHtmlViaHttpService(String wikiText) throws IOException
	{
		 
			 StringBuilder sb = new StringBuilder();
		        OutputStreamWriter wr = null;
		        BufferedReader rd = null;
		        try {
		            // Construct data
		            String data = URLEncoder.encode("wiki", "UTF-8") + "=" + URLEncoder.encode(wikiText, "UTF-8");

		            // Send data
		            URL url = new URL("http://" + System.getProperty("wikirender.host", "wikirender.example:3030") + "/w/wiki_to_html2.php");
		            URLConnection conn = url.openConnection();
		            // setDoOutput makes the connection send a request body, and the flush pushes
		            // it out before the response is read.
		            conn.setDoOutput(true);
		            wr = new OutputStreamWriter(conn.getOutputStream());
		            wr.write(data);
		            wr.flush();

		            // Get the response
		            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		            String line;

		            while ((line = rd.readLine()) != null) {
		                sb.append(line);
		            }
		            wr.close();
		            rd.close();
		        } finally {
		            try { if (wr != null) wr.close(); } catch (IOException e) { }
		            try { if (rd != null) rd.close(); } catch (IOException e) { }
		        }
		
		        // The response lines are joined without line breaks. A failed request throws.
		        return sb.toString();

		
	}
	
	
	/**
	 * both startPosition and length are measured in bytes, not chars
	 * 
	 * */
	public static String getFragmentFromFile(String fileName, long startPosition, int length) throws IOException
	{
		InputStream in=null;
		in = new BufferedInputStream(new FileInputStream(fileName));
		byte[] buf=new byte[length];
		
		// Skips startPosition bytes, reads length bytes and decodes them as UTF-8. A range that
		// cuts a multibyte character yields replacement characters at that edge.
		in.skip(startPosition);
		in.read(buf, 0, length);
		String re=new String(buf,"UTF8");
		if (in != null)
			in.close();
		
		return re;
		
		
	}
	
	/**
	 * batch render html files from KylinWikiJDBM
	 * 
	 * **/
	public  static void renderWikiDocsToHtmlInBatch(String mergedWikiDocFile, String titleOffsetFile, String mergedHtmlDocFile, String htmlTitleOffSetFile)throws IOException
	{
		boolean debug=false;
		/**retrieve the wiki docs according to the title offset file
		 * for each wiki doc, convert it into html doc, and populate the above fields
		 * **/
		InputStream in=null;
		in = new BufferedInputStream(new FileInputStream(mergedWikiDocFile));
		
		// Each line of the title offset file is read as UTF-8 in the form "title@@start;length".
		BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(titleOffsetFile),"UTF-8"));
		String line=null;
		String title;
		
		FileOutputStream fout1 = new FileOutputStream(new File(mergedHtmlDocFile));
		FileOutputStream fout2 = new FileOutputStream(new File(htmlTitleOffSetFile));
		PrintStream p1=new PrintStream(fout1);
		PrintStream p2=new PrintStream(fout2);
		String[] tos;
		String offSetInfo;
		String[] strs;
		long offSet=0;
		int length=0;
		int count=0;
		byte[] texts;
		String htmlDoc;
		long htmlOffset=0;
		String wikiDoc;
		StringBuffer sb;
		try {
		
		while(br.ready())
		{
			line=br.readLine();
			if(line==null||line.equals("")) continue;
			// Lines that do not split into exactly two parts at "@@" are skipped silently. An
			// offset part that does not split into two at ";" is reported, then skipped.
			tos=line.split("@@");
			if(tos.length!=2) continue;
			title=tos[0].trim();
			
			offSetInfo=tos[1].trim();
			offSet=0;
			length=0;
			strs=offSetInfo.split(";");
			if(strs.length!=2) {
				System.out.println("offSetInfo not correct form: "+offSetInfo);
				continue;
			}
			
			
			// this is for debug
			if(debug && count<=644)
			{
				// When debug is set, entries numbered 0 through 644 are only listed and skipped.
				System.out.println(count+":\t"+title);
				count++;
				continue;
			}
			
			offSet=new Long(strs[0].trim());
			length=new Integer(strs[1].trim());
			 // Each article is fetched by its byte range with getFragmentFromFile, which reopens
			 // the merged wiki file per call.
			 wikiDoc=getFragmentFromFile(mergedWikiDocFile, offSet, length);
			
			System.out.println(title);
			System.out.println(wikiDoc);
			
			// An IOException from the service propagates and ends the batch; the finally block
			// still closes both outputs.
			htmlDoc=wikiToHtmlViaHttpService(wikiDoc);
			
			//building new offSetInfo
			texts=htmlDoc.getBytes("UTF-8");
			length=texts.length;
			sb=new StringBuffer(1024);
			sb.append(title);sb.append("@@"); sb.append(htmlOffset);sb.append(";");  sb.append(length);
			p2.println(sb.toString());
			htmlOffset=htmlOffset+length;
			
			//write new htmlDoc
			p1.write(texts);
			
			if(debug){
				System.out.println("--------------------------");
				System.out.println("title: "+title);
				System.out.println("WikiDoc: \n"+wikiDoc);
				System.out.println("htmlDoc: \n"+htmlDoc);
				System.out.println("--------------------------");
			}
			count++;
			
			// Any count is divisible by 1, so progress prints after every document.
			if(count % 1 ==0)
				System.out.println(count+":\t"+title);
			
			if(debug&&count>3) return;
		}
		} finally {
			p1.close();
			p2.close();
		}
		br.close();
		in.close();
			System.out.println("batch render html done!");
		}
	
	/***
	 * 
	 * convert tr's extraction to db readable format
	 * 
	 * */
	
	
	public static void convertTRExtractionForDB(String inputFile, String outputFile) throws IOException
	{
		BufferedReader br =null;
		String line=null ;
		String[] strs;
		String freq;
		String arg1;
		String pred; 
		String arg2;
		String title;
		String url;
		
		Writer out=null;
		int titleStartPos;
		int num;
		
		
		
		// A null or empty path prints a message and exits the JVM, for input and output alike.
		if (inputFile != null && !inputFile.equals(""))
			br = new BufferedReader(
					new InputStreamReader(new FileInputStream(inputFile),
							"UTF-8"));
		else {
			System.out.println("inputFile wrong: " + inputFile);
			System.exit(-1);
		}

		if (outputFile != null && !outputFile.equals("")) {
			
			
			
			out = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(outputFile),"utf-8")); 
			
		} else {
			System.out.println("outputFile wrong: " + outputFile);
			System.exit(-1);
		}
		
		
		num=0;
		while(br.ready())
		{
			line=br.readLine();
			if(line==null||line.equals(""))
				continue;
			
			// format: freq :::: arg1 :::: predicate :::: arg2 :::: url(s) whose last path part is the title
			strs=line.split("::::");
			
			// Lines with fewer than five parts are skipped. The four leading fields are trimmed,
			// while URL parts are used as they stand.
			if(strs.length<5)
				continue;
			freq=strs[0].trim();
			arg1=strs[1].trim();
			pred=strs[2].trim();
			arg2=strs[3].trim();
			
			String toPrintStr = freq+";;"+arg1+";;"+pred+";;"+arg2+";;";
			
			// Each URL part gives its own output line. The line is the shared
			// "freq;;arg1;;pred;;arg2;;" prefix plus the text after the part's last "/", with
			// underscores as spaces. Example: "3 :::: Paris :::: is in :::: France ::::
			// x/Eiffel_Tower" gives "3;;Paris;;is in;;France;;Eiffel Tower". A part with no "/" is
			// skipped.
			for(int i=4;i<strs.length;i++)
			{
				url=strs[i];
				titleStartPos = strs[i].lastIndexOf("/");
				
				if(titleStartPos<0)
					continue;
				
				title=strs[i].substring(titleStartPos+1);
				title= title.replaceAll("_", " ").trim();
				
					out.write(toPrintStr+title+"\n");
						
					num++;
					if(num%500==0)
						System.out.println(num);
			
				
				
			}
			
	
			
		}
		
		if(br!=null)
			br.close();
		if(out!=null)
			out.close();
	}
	
	public static void main(String[] args) throws IOException {
		
		long startBuild = System.currentTimeMillis();
		String rootDir = "Y:/data04/";
		 // "-rootDir <dir>" as the first two arguments replaces the default root; any other
		 // arguments are ignored.
		 if(args.length>1&&args[0].equals("-rootDir")) 
		  rootDir = args[1];
		 
		 String timeVersion = "20080714";
		 String mergedWikiDocFile = rootDir+"researcher/TRWiki/experiments/dataset/"+timeVersion+"/mergedWikiDoc_" + timeVersion;
		 String mergedHtmlDocFile = rootDir+"researcher/TRWiki/experiments/dataset/"+timeVersion+"/mergedHtmlDoc_" + timeVersion;
		 String titleOffsetFile = rootDir+"researcher/TRWiki/experiments/dataset/"+timeVersion+"/titleOffsetPair_" + timeVersion;
		 String htmlTitleOffsetFile = rootDir+"researcher/TRWiki/experiments/dataset/"+timeVersion+"/htmlTitleOffsetPair_" + timeVersion;
		 
		 String jdbmDBName = rootDir+"researcher/TRWiki/experiments/dataset/"+timeVersion+"/MyJDBMWiki_" + timeVersion;
		
		 
		 String JDBMTitleOffSetTableName = "TitleOffSetPair";
		 String JDBMRedirectTableName = "Redirect";

		 String infoboxXMLFile = "/scratch2/researcher/KylinProj/dataset/Wikipedia/parsedData/20080714/Infobox20080714";
		 String infoboxForDBFile = "/scratch2/researcher/KylinProj/dataset/Wikipedia/parsedData/20080714/Infobox20080714ForDB";
		 
		 
		// The conversion's input and output paths are absolute and do not depend on rootDir.
		String trExtractionInputFile = "/scratch2/researcher/KylinProj/dataset/Wikipedia/textRunnerExtractioin/tuples-with-urls.txt";
		 String trExtractionOutputFile = "/scratch2/researcher/KylinProj/dataset/Wikipedia/textRunnerExtractioin/tuples-with-urls-forDB.txt";

			/*
			parse the raw TextRunner Extraction for DB  
			 */
			convertTRExtractionForDB( trExtractionInputFile, trExtractionOutputFile);

		
		long endBuild = System.currentTimeMillis();
		// Elapsed milliseconds become minutes. Example: 90000 ms gives 90.0 seconds, then 1.5
		// minutes.
		double timeInSeconds = (double) (endBuild - startBuild) / (double) 1000;
		double timeInMinutes = timeInSeconds / 60;
		System.out.println();
		System.out.println("Main func Start:\t" + new Date(startBuild).toString());
		System.out.println("Main func End:\t" + new Date(endBuild).toString());
		System.out.println("took "+timeInMinutes+" minutes");
        System.out.println("Main function done!");
	}
}
