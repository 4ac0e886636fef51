/*
 * Holds one shared Stanford CoreNLP pipeline built from a properties file and uses it to annotate
 * raw text. initAnnotator reads the file through loadProperties, which makes relative model paths
 * absolute, then builds the pipeline; later calls keep it unless force is set. annotateText must
 * come after a successful init, since it calls the static pipeline directly. samplePipeline
 * instead builds its own local pipeline from fixed model paths, and prints each sentence's tagged
 * words and parse.
 */
package edu.washington.cs.kylin.nlpUtil;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.CoreLabel;
import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.AnnotationPipeline;
import edu.stanford.nlp.pipeline.Annotator;
import edu.stanford.nlp.pipeline.StanfordCoreNLP;
import edu.stanford.nlp.pipeline.POSTaggerAnnotator;
import edu.stanford.nlp.pipeline.PTBTokenizerAnnotator;
import edu.stanford.nlp.pipeline.ParserAnnotator;
import edu.stanford.nlp.pipeline.WordsToSentencesAnnotator;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreeCoreAnnotations;
import edu.stanford.nlp.util.CoreMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public class StanfordBaselineNLProcessorWrapper {
	public static final StanfordBaselineNLProcessorWrapper INSTANCE = new StanfordBaselineNLProcessorWrapper();
	private StanfordBaselineNLProcessorWrapper() {
		
	}
    /**
     * Shared by all callers, and null until an initAnnotator call succeeds.
     */
    private static Annotator pipeline; 
    public static void initAnnotator(String propertyFileName, boolean force) throws FileNotFoundException {
		// An existing pipeline is kept unless force is set. A path that is not a regular file is
		// reported, and the old pipeline, if any, stays.
		if(StanfordBaselineNLProcessorWrapper.pipeline != null && !force) return;

			//BaselineNLProcessor.properties
		if(!new File(propertyFileName).isFile()){
			System.err.println("invalid propertyFile at: " + propertyFileName );
			return;
		}

		Properties result =  loadProperties(propertyFileName,  Thread.currentThread().getContextClassLoader());	
		initAnnotator(result,  force) ;
	}
    public static void initAnnotator(Properties properties, boolean force) {
    	 if(StanfordBaselineNLProcessorWrapper.pipeline != null && !force) return;
    	 // A null here comes from loadProperties when reading the file fails.
    	 if(properties == null){
 			System.err.println("null properties" );
 			return;
 		}
    	 // Only at this point is any earlier pipeline replaced, after the properties are known to
    	 // be present.
    	 StanfordBaselineNLProcessorWrapper.pipeline = new StanfordCoreNLP(properties);
    }	
    public static Annotation annotateText(String text){
        Annotation annotation = new Annotation(text);
        // With no pipeline built yet, this throws NullPointerException. The annotation is filled
        // in place and returned.
        pipeline.annotate(annotation);
        return annotation;
    }
				
	 /**
	  * The name is turned into a path: ".properties" is dropped and added back, so the file
	  * initAnnotator checked is the one opened.
	  */
	 private static Properties loadProperties (String name, ClassLoader loader) throws FileNotFoundException{
	        String PROPS_SUFFIX = ".properties";
	        if (name.endsWith(PROPS_SUFFIX)) {
	            name = name.substring(0, name.length() - PROPS_SUFFIX.length());
	        }
	        name = name + PROPS_SUFFIX;
	        Properties result = null;
	        
	        System.out.println("name: " + name);
	        System.err.println("Searching for resource: " + name);
	        // A missing file throws FileNotFoundException to the caller before any reading; an
	        // IOException while loading yields null instead.
	        FileInputStream  in = new FileInputStream (name);
	        try {
	            if (in != null) {
	                result = new Properties();
	                result.load(in); // Can throw IOException
	            }
	        } catch (IOException e) {
	            return null;
	        } finally {
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (Throwable ignore) {}
	            }
	        }
	        // Model paths starting with "." are rebased on the properties file's own directory, so
	        // they resolve the same from any working directory. Example: /conf/X.properties with
	        // pos.model set to ./tagger gives /conf/./tagger.
	        String posModel = result.getProperty("pos.model");
	        String parserModel = result.getProperty("parser.model");
	        //convert to absolute path
	        if(posModel != null && posModel.startsWith(".")){
	        	posModel = new File(name).getAbsoluteFile().getParent() + "/" + posModel; 
	        	result.setProperty("pos.model", posModel);
	        }
	        if(parserModel != null && parserModel.startsWith(".")){
	        	parserModel = new File(name).getAbsoluteFile().getParent() + "/" + parserModel; 
	        	result.setProperty("parser.model", parserModel);
	        }
	        System.out.println(posModel + "\n" + parserModel); 
	        return result; 
	 }
	 private static void hackTest()  throws FileNotFoundException{
		 // Uses the first root directory if it exists, otherwise the second. It then force-builds
		 // the shared pipeline from the properties file under that root, annotates a sample
		 // paragraph, and prints each sentence's token count and parse string.
		 String rootDir = "/projects/shared01/data04/";
		 if(!new File(rootDir).isDirectory())
			 rootDir = "Y:/data04/";
		 String propertyFile = rootDir + "user01/TRWiki/myJavaWorkSpace/Kylin-S1Backed/classPath/BaselineNLProcessor.properties";
		 INSTANCE.initAnnotator(propertyFile, true);
		 String text =  "University of Washington (UW, commonly pronounced UDub) was founded in 1861 and is a public research university in Seattle, Washington, United States. UW is the largest university in the northwestern United States and one of the oldest universities on the west coast. The university has three campuses, with its flagship campus in Seattle's University District and much smaller branch campuses in Tacoma and Bothell. Its operating budget for fiscal year 2005 was $3.1 billion.[3] The university is also considered a Public Ivy. In 2009, the school placed 16th in the world's top universities, according to the Academic Ranking of World Universities.";
		 StanfordBaselineNLProcessorWrapper nlw = StanfordBaselineNLProcessorWrapper.INSTANCE;
		 Annotation annotation = INSTANCE.annotateText(text);
		 System.out.println("finished annotate!");
		 List<CoreMap> sentences = annotation.get(CoreAnnotations.SentencesAnnotation.class);
		 for(CoreMap sentence: sentences) {
	           // traversing the words in the current sentence
	           // "word" is an instance of CoreLabel, which is an extension of label, word, tag, lemma token, etc.
	           for (CoreLabel token: sentence.get(CoreAnnotations.TokensAnnotation.class)) {
	              // this is the text of the token
	              String word = token.get(CoreAnnotations.TextAnnotation.class);
	              // this is the POS tag of the token
	              String pos = token.get(CoreAnnotations.PartOfSpeechAnnotation.class);
	          }
	          // this is the parse tree of the current sentence
	          Tree tree = sentence.get(TreeCoreAnnotations.TreeAnnotation.class);
	          // The tree read from the sentence's annotation is turned into text by
	          // StanfordParserWrapper.
	          String parseTree = StanfordParserWrapper.INSTANCE.getParseTreeFromTree(tree);
	          System.out.println( sentence.get(CoreAnnotations.TokensAnnotation.class).size());
	          System.out.println(parseTree);
	      }	
		 
	 }
				
	 public static void samplePipeline(String text) throws Exception {
		 String posModelLoc = "/projects/shared01/data04/user01/TRWiki/myJavaWorkSpace/Kylin-S1Backed/config/left3words-wsj-0-18.tagger";
		 String parserModelLoc = "/projects/shared01/data04/user01/TRWiki/myJavaWorkSpace/Kylin-S1Backed/config/englishPCFG.ser.gz";
		 // Annotators run in the order they are added: tokens, then sentence splits, then
		 // part-of-speech tags, then parses. Each later step reads the tokens and sentences set by
		 // the steps before it.
		 AnnotationPipeline pipeline = new AnnotationPipeline();
		   // Basic tokenization 
		    pipeline.addAnnotator(new PTBTokenizerAnnotator(false));
		    // Sentence splitting
		    pipeline.addAnnotator(new WordsToSentencesAnnotator(false));

		    pipeline.addAnnotator(new POSTaggerAnnotator(posModelLoc, false));
		    // parser
		    
		    pipeline.addAnnotator(new ParserAnnotator(parserModelLoc, false, -1, ParserAnnotator.DEFAULT_FLAGS));
		 
		// create the empty annotation just with the given text
		    Annotation annotation = new Annotation(text);
		 
		    // run all Annotators on this text
		    pipeline.annotate(annotation);
		    // For each sentence, prints the word/tag pairs on one line, then a separator, then the
		    // parse string from StanfordParserWrapper.
		    List<CoreMap> sentences = annotation.get(CoreAnnotations.SentencesAnnotation.class);
		    for(CoreMap sentence: sentences) {
		           // traversing the words in the current sentence
		           // "word" is an instance of CoreLabel, which is an extension of label, word, tag, lemma token, etc.
		           for (CoreLabel token: sentence.get(CoreAnnotations.TokensAnnotation.class)) {
		              // this is the text of the token
		              String word = token.get(CoreAnnotations.TextAnnotation.class);
		              // this is the POS tag of the token
		              String pos = token.get(CoreAnnotations.PartOfSpeechAnnotation.class);
		              System.out.print(word + "/" + pos + " ");
		           }
		           System.out.println("\n-----------------------");
		          // this is the parse tree of the current sentence
		          Tree tree = sentence.get(TreeCoreAnnotations.TreeAnnotation.class);
		          String parseTree = StanfordParserWrapper.INSTANCE.getParseTreeFromTree(tree);
		          System.out.println(parseTree);
		      }
	
	 }
	 public static void main(String[] args) throws Exception {
		 hackTest();
		 String text =  "University of Washington (UW, commonly pronounced UDub) was founded in 1861 and is a public research university in Seattle, Washington, United States. UW is the largest university in the northwestern United States and one of the oldest universities on the west coast. The university has three campuses, with its flagship campus in Seattle's University District and much smaller branch campuses in Tacoma and Bothell. Its operating budget for fiscal year 2005 was $3.1 billion.[3] The university is also considered a Public Ivy. In 2009, the school placed 16th in the world's top universities, according to the Academic Ranking of World Universities.";
		 
		 
	 }
}
