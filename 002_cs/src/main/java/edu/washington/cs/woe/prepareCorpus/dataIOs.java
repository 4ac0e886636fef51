/*
 * Prepares Wikipedia-derived corpus files for loading by turning XML infobox records and
 * "::::"-separated extraction lines into delimited text records, and by rendering wiki markup to
 * HTML. Articles sit in one merged file and are addressed by a byte offset and a byte length.
 * Those pairs come either from a MyJDBM table or from a "title@@offset;length" text index, and
 * getFragmentFromFile reads one such slice. The batch renderer sends each slice to an HTTP
 * rendering service, then writes the HTML into a new merged file together with a matching index
 * whose offsets it accumulates. cleanedOriClassName normalizes class names for the infobox
 * extractor, and main times one run of the extraction converter.
 */
package edu.washington.cs.woe.prepareCorpus;

import edu.washington.cs.kylin.prepareCorpus.MyJDBM;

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

/**
 * Holds only static methods and no fields, so calls share no state beyond the files they read and
 * write.
 */
public class dataIOs {
	
	/**
	 * extract the attribute tuples of every infobox in the XML infobox file,
	 * one ";@;"-separated record per attribute
	 * @param inputFilename the XML infobox file
	 * @param outputfile the file the records are written to
	 */
	public static void extractTuplesFromXMLInfoboxForDB(String inputFilename,String outputfile){
		
			
			String rawtriple = null;
		
			String primaryEntityName = null;
			String primaryEntityUrl = null;
			String infoboxClass = null;
			String cleanedClassName = null;
			String attributeName = null;
			String rawAttributeValue =null;
			String attributeValue =null;
			String attributeUrl =null;
			
			List <String> triples = new ArrayList <String> ();
			List <String> infoboxes = new ArrayList <String>();
			
			String filename = null;
			String outputFileForDb = outputfile;
			FileOutputStream fout = null;
			
			String outForDbStr = null;
			String line = null;
			
			StringBuffer sntBuf = null;
		
			
	        SAXBuilder builder = new SAXBuilder();
	        Document doc = null;
	        
	        
	        // The output file is opened before the input, so an unwritable output path returns
	        // before any input is read.
	        try {
				fout = new FileOutputStream (outputFileForDb);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return;
			}
	        PrintStream p = new PrintStream(fout);
	        	            
	            StringBuilder   strBuilder = new StringBuilder();
	            String[][] re = null;
	            int entryNum = 0;
	            try{
	                BufferedReader br = new BufferedReader(new FileReader(inputFilename));
	                // Stops once the reader reports nothing more ready, which for a local file
	                // means end of file.
	                while(br.ready()){
	                    line = br.readLine();
	                    // Only a line starting with "<infobox " opens a record. A self-closing tag
	                    // is complete on its own line; otherwise lines are joined, without
	                    // newlines, up to and including the line whose trimmed text is
	                    // "</infobox>". If the file ends before that line, readLine returns null,
	                    // trim throws, and the outer catch ends the whole extraction.
	                    if(line.startsWith("<infobox ")){
	                    	sntBuf = new StringBuffer();
	                       sntBuf.append(line);
	                       if (!line.endsWith("/>"))  {
	                    	   while (!(line = br.readLine()).trim().equals("</infobox>")) {
	                    		   sntBuf.append(line);
	                    	   }
	                    	   sntBuf.append(line);
	                       }
  
		             		try {
		             			// A record that fails to parse as XML is skipped, and the loop
		             			// goes on with the next line.
		             			doc = builder.build(new StringReader(sntBuf.toString()));
		             		} catch (Exception e) {
		             			e.printStackTrace();
		             			continue;
		             		}
		            		// Assumes the first content node of the parsed record is the infobox
		            		// element itself.
		            		Element snt = (Element) doc.getContent(0);
		            		List <Element> attris = snt.getChildren();
		            		
		            		infoboxClass = snt.getAttributeValue("class");
		            		cleanedClassName = cleanedOriClassName(infoboxClass);
		            		
		            		primaryEntityName = snt.getAttributeValue("title");
		            		
		            		
		            		for (int i=0; i<attris.size(); i++) {
		            			Element tempEle = attris.get(i);
		            			attributeName = tempEle.getAttributeValue("name");
		            			attributeValue = tempEle.getText();
		            			
		            			// Each attribute becomes one record, followed by a ";;;" line as
		            			// terminator so multi-line values stay delimited. For example,
		            			// class "Template:Infobox_City", title "Paris", attribute "name",
		            			// value "Paris" gives
		            			// "Template:Infobox_City;@;city;@;Paris;@;name;@;Paris" and then
		            			// ";;;".
		            			outForDbStr = infoboxClass +";@;"+ cleanedClassName +";@;"+ primaryEntityName+";@;"+ attributeName +";@;"
		            			+attributeValue+"\n"+";;;"+"\n";
		            			
		            			
		            				p.print(outForDbStr); 
		            				if(primaryEntityName.equals("!!!Fuck You!!!")) System.out.print(outForDbStr);
			            			entryNum++;
			            			// The counter runs across all infoboxes, so progress is
			            			// printed every 1000 attribute records, not every 1000
			            			// infoboxes.
			            			if(entryNum%1000==0)
			            				System.out.println(entryNum);
		            				
		            		}
            			}
            		}
            	br.close();
			} catch (Exception e) {
				//a read error ends the extraction
				e.printStackTrace();
			}
	            
	            try {
					fout.close();
				} catch (IOException e) {
	
					e.printStackTrace();
				}
				p.close();
	}
	
	/**
	 * Returns a lower-cased class name, or "NULL" in upper case through the early user/wikipedia
	 * return. For example, "Template:Infobox_Football_club2" becomes "Infobox Football club2"
	 * after the first steps, the "Infobox" token becomes blank, "club2" loses its trailing digit,
	 * and the result is "football club".
	 */
	public static String cleanedOriClassName (String oriInfobox) {
		String re = "";
		re = oriInfobox.replaceAll("_", " ");
		re = re.replaceAll("__", " ");
		re = re.replaceAll("[ \t]{1,}", " ");
		
		int pos = re.indexOf("Template:");
		if (pos >= 0) {
			// Adding 9, the length of "Template:", drops everything up to and including the
			// prefix. Both the capitalized and the lower-case spelling are handled.
			re = re.substring(pos+9);
		}
		pos = re.indexOf("template:");
		if (pos >= 0) {
			re = re.substring(pos+9);
		}
		re = re.trim();
		
		String tempStr = "";
		tempStr = re;
		//user and wikipedia pages get no class name
		if ( tempStr.toLowerCase().indexOf("user:") >=0 || tempStr.toLowerCase().indexOf("wikipedia:") >= 0) {
			re = "NULL";
			return re;
		}
		
		// Only the first "(" and the first ")" are used. "Station (rail)" becomes "Station  of
		// rail", and the double space is collapsed later.
		int pos1 = tempStr.indexOf("(");
		int pos2 = tempStr.indexOf(")");
		if (pos1 >= 0 && pos2 >= 0) {
			if (pos2 +1 == tempStr.length()) {
				tempStr = tempStr.substring(0, pos1) + " of " 
				+ tempStr.substring(pos1+1, pos2);
			}
			else {
				tempStr = tempStr.substring(0, pos1) + " of " 
				+ tempStr.substring(pos1+1, pos2) + tempStr.substring(pos2+1);
			}
		}
		
		
		
		// Deletes every span that looks like a tag, from "<" to the next ">".
		Pattern p1 = Pattern.compile("<[^<]*>");
		tempStr = p1.matcher(tempStr).replaceAll ("");
		tempStr = tempStr.replaceAll("-", " ");
		

		
		
		//去除尾部的数字
		String[] strs = tempStr.split(" ");
		for (int j=0; j<strs.length; j++) {
			strs[j] = strs[j].trim();
			if (strs[j].indexOf("infobox") >=0) {
				strs[j] = strs[j].replaceAll("infobox", " ");
			}
			if (strs[j].indexOf("Infobox") >=0) {
				strs[j] = strs[j].replaceAll("Infobox", " ");
			}
			
			pos = strs[j].length();
			// Scans back from the end of the token, leaving pos at the start of the trailing digit
			// run. "club2" gives pos 4 and "club", while a token made only of digits becomes
			// empty.
			for (int k=strs[j].length()-1; k>=0; k--) {
				char ch = strs[j].charAt(k);
				if (ch >='0' && ch <=  '9') {
					pos = k;
				}
				else {
					break;
				}
			}
			
			strs[j] = strs[j].substring(0,pos);
			
		}
		tempStr = "";
		for (int j=0; j<strs.length; j++) {
			tempStr += (strs[j] + " ");
		}
		
		tempStr = tempStr.trim();
		tempStr = tempStr.replaceAll("[ \t]{1,}", " ");

		

		
			
		
			// An empty result, for example from a name that was only "Infobox", becomes "NULL",
			// which the final toLowerCase returns as "null".
			if (tempStr.equals("")) {
				re = "NULL";
			}
			else re = tempStr;
			return re.toLowerCase();
		
	}
	
	
	/**
	 * retrieve wikiArticle using JDBM
	 * @param myJDBM the loaded title/offset table
	 * @param mergedFileName the merged wiki document file
	 * @param title the article title
	 * @throws IOException 
	 */
	public static String retrieveWikiArticleViaJDBM(MyJDBM myJDBM, String mergedFileName, String title) throws IOException{
		// An empty string is returned when the merged file is missing or the title has no offset
		// entry.
		String re = "";
		
        File fl = new File(mergedFileName);
        if (!fl.isFile()) {
        	System.out.println("please first set the wikidocFileName");
        	return re;
        }
        
        long[] offSetInfo = null;
        // A missing table ends the whole JVM instead of throwing.
        if (myJDBM == null) {
    		System.err.println("please load JDBM first. Refer to MyJDBM's function: loadMyJDBM2");
    		System.exit(-1);
    	}
        
        offSetInfo = myJDBM.getOffSetInfo(title);
    	
    	//read the wikiText at the stored offset
    	if (offSetInfo == null || offSetInfo.length == 0) return re;
    	InputStream in =null;
    	in = new BufferedInputStream(new FileInputStream(mergedFileName));
    	
    	// offSetInfo[0] is the start byte in the merged file and offSetInfo[1] the byte length.
    	// The length is narrowed to int to size the buffer.
    	int length = (int) offSetInfo[1];
    	byte[] buf  = new byte[length];
    	
    	in.skip(offSetInfo[0]);
    	in.read(buf, 0, length);
    	
    	
    	// The bytes are decoded as UTF-8, so the stored span must cover whole characters.
    	re = new String(buf, "UTF8");
    	if(in!=null)
			in.close();
    	
    	return re;
	}
	
	public static String wiki2HtmlViaBliki (String wikiStr) {
		String htmlStr = null;
		
		// Empty image base URL; the link template has ${title} replaced by the target page name in
		// rendered links.
		WikiModel wikiModel = new WikiModel("",
				"http://en.wikipedia.org/wiki/${title}");
		htmlStr = wikiModel.render(wikiStr); 
		
		return htmlStr;
	}
	
	/**
	 * Sends the text as the form field "wiki" and returns the response with its lines joined
	 * without newlines. A failed request throws.
	 */
	public static String wikiToHtmlViaHttpService (String str) throws IOException {
		StringBuilder sb = new StringBuilder();
		OutputStreamWriter wr = null;
		BufferedReader rd = null;
	    try {
	      // Construct data
	      String data = URLEncoder.encode("wiki", "UTF-8") + "="
	          + URLEncoder.encode(str, "UTF-8");

	      // Send data
	      URL url = new URL("http://" + System.getProperty("wikirender.host", "wikirender.example:3030") + "/w/wiki_to_html2.php");
	      // The host comes from the wikirender.host system property, falling back to a built-in
	      // default. setDoOutput makes the request carry the encoded form body as a POST.
	      URLConnection conn = url.openConnection();
	      conn.setDoOutput(true);
	      wr = new OutputStreamWriter(conn.getOutputStream());
	      wr.write(data);
	      wr.flush();

	      // Get the response
	      
	      rd = new BufferedReader(new InputStreamReader(conn
	          .getInputStream()));
	      String line;
	      
	      while ((line = rd.readLine()) != null) {
	          sb.append(line);
	        }
	      // Closing here and again in finally is harmless. The finally block ignores close errors,
	      // so a failure while sending or reading still releases both streams before the
	      // IOException propagates.
	      wr.close();
	      rd.close();
	    }
	    finally {
	      try { if (wr != null) wr.close(); } catch (IOException e) { }
	      try { if (rd != null) rd.close(); } catch (IOException e) { }
	    }
	    
	    return sb.toString();
	}
	
	/**
	 * startPosition and length are in bytes. A slice that splits a multi-byte UTF-8 character
	 * decodes that character as a replacement character.
	 */
	public static String getFragmentFromFile (String fileName, long startPosition, int length) throws IOException {
		InputStream in =null;
    	in = new BufferedInputStream(new FileInputStream(fileName));
    	
    	byte[] buf  = new byte[length];
    	
    	in.skip(startPosition);
    	in.read(buf, 0, length);
    	
    	
    	String re = new String(buf, "UTF8");
    	if(in!=null)
			in.close();
    	
    	return re;
		
	}
	
	public static void renderWikiDocsToHtmlInBatch (String mergedWikiDocFile, String titleOffsetFile, 
			String mergedHtmlDocFile, String htmlTitleOffSetFile) throws IOException {
		boolean debug = false;
		
		InputStream in =null;
    	in = new BufferedInputStream(new FileInputStream(mergedWikiDocFile));
		
    	BufferedReader br = new BufferedReader(new InputStreamReader(
    			new FileInputStream(titleOffsetFile), "UTF-8"));
		String line = null;
		
		FileOutputStream fout1 = new FileOutputStream(new File(mergedHtmlDocFile));
		FileOutputStream fout2 = new FileOutputStream(new File(htmlTitleOffSetFile));
		
		PrintStream p1 = new PrintStream(fout1);
		PrintStream p2 = new PrintStream(fout2);
		
		int count=0;
		
		// Running total of HTML bytes written so far, so each new index entry points at its own
		// slice. With outputs of 120 and 80 bytes, the entries are "A@@0;120" and "B@@120;80".
		long htmlOffset = 0;
		while (br.ready()) {
			line = br.readLine();
			if (line==null || line.equals("")) continue;
			String[] tos = line.split("@@");
			if (tos.length != 2) continue;
			String title = tos[0].trim();
			String offSetInfo = tos[1].trim();
			long offSet = 0;
			int length = 0;
			String[] strs = offSetInfo.split(";");
			if (strs.length != 2) {
				System.out.println("offSetInfo not correct form: " + offSetInfo);
				continue;
			}
			
			// In debug mode the first 645 entries (count 0 to 644) are only printed and are not
			// rendered.
			if (debug && count <= 644) {
				System.out.println(count + ":\t" + title);
				count++;
				continue;
			}
			
			offSet = new Long(strs[0].trim());
			length = new Integer(strs[1].trim());
		
			String wikiDoc = getFragmentFromFile(
					mergedWikiDocFile, offSet, length);
			System.out.println(title);
			System.out.println(wikiDoc);
			
			// Any IOException from the service ends the whole batch.
			String htmlDoc = wikiToHtmlViaHttpService(wikiDoc);
		
			//output htmlDoc
			 byte[] texts = htmlDoc.getBytes("UTF-8");
			  length = texts.length;
			  StringBuffer sb = new StringBuffer(1024);
			  sb.append(title);
			  sb.append("@@");
			  sb.append(htmlOffset);
			  sb.append(";");
			  sb.append(length);
				 
			  p2.println(sb.toString());
			 
			  // store text
			  htmlOffset += length;
			  p1.write(texts);
			  
			  if (debug) {
					System.out.println("--------------------------");
					System.out.println("title: " + title);
					System.out.println("WikiDoc: \n" + wikiDoc);
					System.out.println("htmlDoc: \n" + htmlDoc);
					System.out.println("--------------------------");
				}
			  count++;
			  // count%1 is always 0, so every rendered entry is logged.
			  if (count%1 == 0) {
				  System.out.println(count + ":\t" + title);
			  }
			  
			  // In debug mode the count already exceeds 3 after the skipped entries, so exactly
			  // one entry is rendered before returning.
			  if (debug && count > 3) return;
		}
		br.close();
		in.close();
		p1.close();
		p2.close();
		System.out.println("batch render html done!");
	}
	
	/**
	 * Each input line is "freq::::arg1::::pred::::arg2::::url" with one or more url fields. One
	 * "freq;;arg1;;pred;;arg2;;title" line is written per url that contains "/", where title is
	 * the text after its last "/" with underscores turned to spaces; for example "x/New_York"
	 * gives "New York".
	 */
	public static void convertTRExtractionForDB (String inputFile, String outputFile) throws IOException {
		BufferedReader br = null;
		String line = null;
		Writer out = null;
		
		// A null or empty file name ends the JVM, not only this method.
		if (inputFile == null || inputFile.equals("")) {
			System.out.println("inputFile wrong: " + inputFile);
			System.exit(-1);
		}
		else {
			br = new BufferedReader(new InputStreamReader(
	    			new FileInputStream(inputFile), "UTF-8"));
		}
		
		if (outputFile == null || outputFile.equals("")) {
			System.out.println("outputFile wrong: " + outputFile);
			System.exit(-1);
		}
		else {
			out = new BufferedWriter(new OutputStreamWriter(
			        new FileOutputStream(outputFile), "utf-8"));
		}
		
		int num = 0;
		while (br.ready()) {
			line = br.readLine();
			if (line == null || line.equals("")) continue;
			
			String[] strs = line.split("::::");
			// Lines with fewer than five fields carry no url and are dropped.
			if (strs.length < 5) continue;
			String freq = strs[0].trim();
			String arg1 = strs[1].trim();
			String pred = strs[2].trim();
			String arg2 = strs[3].trim();
			
			String toPrintStr = freq + ";;" + arg1 + ";;" + pred + ";;" + arg2 + ";;";
			
			for (int i=4; i<strs.length; i++) {
				String url = strs[i];
				int titleStartPos = strs[i].lastIndexOf("/");
				if (titleStartPos >=0) {
					String title = strs[i].substring(titleStartPos+1);
					title = title.replaceAll("_", " ").trim();
					out.write(toPrintStr + title + "\n");
					
					num++;
					if (num%500== 0) 
						System.out.println(num);
				}
			}
			
		}
		
		if (br != null) br.close();
		if (out != null) out.close();
	}
	
	
	public static void main(String[] args) throws IOException {
		
		long startBuild = System.currentTimeMillis();
		
		
		String rootDir = "Y:/data04/";
		// The default root directory is replaced only when the first two arguments are "-rootDir"
		// and a path.
		if (args.length >1) {
			if (args[0].equals("-rootDir")) {
				rootDir = args[1];
			}
		}
		
		String timeVersion= "20080714";
		
		String mergedWikiDocFile =rootDir+ "jdoe/TRWiki/experiments/dataset/" + 
			timeVersion + "/mergedWikiDoc_" + timeVersion;
		String mergedHtmlDocFile =rootDir+ "jdoe/TRWiki/experiments/dataset/" + 
			timeVersion + "/mergedHtmlDoc_" + timeVersion;
		String titleOffsetFile =rootDir+ "jdoe/TRWiki/experiments/dataset/" + 
			timeVersion + "/titleOffsetPair_" + timeVersion;
		String htmlTitleOffsetFile = rootDir+"jdoe/TRWiki/experiments/dataset/" + 
			timeVersion + "/htmlTitleOffsetPair_" + timeVersion;
		
		String jdbmDBName =rootDir+ "jdoe/TRWiki/experiments/dataset/" + 
			timeVersion + "/MyJDBMWiki_" + timeVersion;
		String JDBMTitleOffSetTableName = "TitleOffSetPair";
		String JDBMRedirectTableName = "Redirect";
		
		
		String infoboxXMLFile = "/scratch2/jdoe/KylinProj/dataset/Wikipedia/parsedData/20080714/Infobox20080714";
		String infoboxForDBFile = "/scratch2/jdoe/KylinProj/dataset/Wikipedia/parsedData/20080714/Infobox20080714ForDB";
		
		
		
		String trExtractionInputFile = "/scratch2/jdoe/KylinProj/dataset/Wikipedia/textRunnerExtractioin/tuples-with-urls.txt";
		String trExtractionOutputFile = "/scratch2/jdoe/KylinProj/dataset/Wikipedia/textRunnerExtractioin/tuples-with-urls-forDB.txt";
		// Only the extraction conversion runs in this entry point.
		convertTRExtractionForDB(trExtractionInputFile, trExtractionOutputFile);
		
			
		
		long endBuild = System.currentTimeMillis();
	    // Elapsed wall-clock time, converted first to seconds and then to minutes for the summary.
	    double timeInSeconds = (endBuild - startBuild)/1000.0;
	    double timeInMinutes = timeInSeconds/60;
		
	    System.out.println();
	    System.out.println("Main func Start:\t" + new Date(startBuild).toString());
		System.out.println("Main func End:\t" + new Date(endBuild).toString());
	    System.out.println("took " + timeInMinutes + " minutes");
	    System.out.println("Main function done!");
	}	
}
