/*
 * Holds one shared StanfordCoreNLP pipeline, built by initAnnotator from a properties file or a
 * Properties object. annotateText runs that pipeline over raw text. initAnnotator must succeed
 * first, because annotateText uses the static pipeline directly. When read from a file, pos.model
 * and parser.model values that begin with "." are resolved against the properties file's
 * directory. samplePipeline instead builds its own tokenizer, sentence splitter, tagger and parser
 * without touching the shared pipeline.
 */
package edu.washington.cs.woe.nlpUtil;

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

/**
 * wrapper around a single BaselineNLProcessor annotator configured from a
 * properties file
 */
public class StanfordBaselineNLProcessorWrapper {

  public static final StanfordBaselineNLProcessorWrapper INSTANCE = new StanfordBaselineNLProcessorWrapper();

  /**
   * Null until initAnnotator succeeds; after that it is replaced only when force is true.
   */
  private static Annotator pipeline;

  private StanfordBaselineNLProcessorWrapper() {
  }

  /** Initialize the annotator. This should be called before query this annotator */
  public static void initAnnotator(String propertyFileName, boolean force)
      throws FileNotFoundException {
    // An existing pipeline is kept unless force is set. A path that is not a regular file is
    // printed and ignored, leaving any earlier pipeline in place.
    if (pipeline != null && !force) {
      return;
    }

    // check if the property file exists at a given location
    if (!(new File(propertyFileName)).isFile()) {
      System.err.println("invalid propertyFile at: " + propertyFileName);
      return;
    }

    // The class loader is passed along, but loadProperties opens the file with FileInputStream
    // only.
    Properties result = loadProperties(propertyFileName, Thread.currentThread()
        .getContextClassLoader());

    initAnnotator(result, force);
  }

  /**
   * Builds the pipeline from the given properties. Null properties are printed and ignored, so any
   * earlier pipeline survives.
   */
  public static void initAnnotator(Properties properties, boolean force) {
    if (pipeline != null && !force) {
      return;
    }
    if (properties == null) {
      System.err.println("null properties");
      return;
    }
    // The annotators listed in the properties are set up here.
    pipeline = new StanfordCoreNLP(properties);
  }

  /** wrapper the class of Stanford core nlp */
  public static Annotation annotateText(String text) {
    Annotation annotation = new Annotation(text);

    // If no pipeline was ever built, pipeline is null and this call throws NullPointerException.
    pipeline.annotate(annotation);
    return annotation;
  }

  /**
   * The name is normalised by stripping ".properties" and adding the suffix back, so the file that
   * initAnnotator checked is the one opened.
   */
  private static Properties loadProperties(String name, ClassLoader loader)
      throws FileNotFoundException {
    // Normalises the name so "conf/a" and "conf/a.properties" both open "conf/a.properties", the
    // same file initAnnotator checked.
    String PROPS_SUFFIX = ".properties";
    if (name.endsWith(PROPS_SUFFIX))
      name = name.substring(0, name.length() - PROPS_SUFFIX.length());
    name = name + PROPS_SUFFIX;
    Properties result = null;
    System.out.println("name: " + name);
    System.err.println("Searching for resource: " + name);

    // direct read
    FileInputStream in = new FileInputStream(name);

    // A missing file has already thrown FileNotFoundException from the constructor. A read error
    // here returns null, which initAnnotator then reports as null properties.
    try {
      if (in != null) {
        result = new Properties();
        result.load(in);
      }
    } catch (IOException e) {
      return null;
    } finally {
      if (in != null)
        try {
          in.close();
        } catch (Throwable ignore) {
        }
    }

    // if the model is in relative path, attach the property file's directory to the
    // model name to make it a full path:
    String posModel = result.getProperty("pos.model");
    String parserModel = result.getProperty("parser.model");

    // Only values starting with "." are rewritten. For example, "./models/tagger" in
    // "/cfg/x.properties" becomes "/cfg/./models/tagger". Values not starting with "." are left as
    // written.
    if (posModel != null && posModel.startsWith(".")) {
      posModel = new File(new File(name).getParentFile(), posModel).getPath();
      result.setProperty("pos.model", posModel);
    }

    if (parserModel != null && parserModel.startsWith(".")) {
      parserModel = new File(new File(name).getParentFile(), parserModel).getPath();
      result.setProperty("parser.model", parserModel);
    }

    System.out.println(posModel + "\n" + parserModel);

    return result;
  }

  private static void hackTest() throws FileNotFoundException {

    // Picks the first root directory that exists, then forces a fresh shared pipeline from a
    // properties file under it.
    String rootDir2 = "/projects/pardosa/data04/";
    if (!(new File(rootDir2)).isDirectory()) {
      rootDir2 = "Y:/data04/";
    }
    String propertyFile = rootDir2
        + "exampleuser/TRWiki/myJavaWorkSpace/Kylin-S1Backed/classPath/BaselineNLProcessor.properties";
    initAnnotator(propertyFile, true);

    String text = "University of Washington (UW, commonly pronounced UDub) was founded in 1861 and is a public research university in Seattle, Washington, United States. UW is the largest university in the northwestern United States and one of the oldest universities on the west coast. "
        + "The university has three campuses, with its flagship campus in Seattle's University District "
        + "and much smaller branch campuses in Tacoma and Bothell. "
        + "Its operating budget for fiscal year 2005 was $3.1 billion.[3] The university is also considered a Public Ivy."
        + " In 2009, the school placed 16th in the world's top universities, according to the Academic Ranking of World Universities.";

    StanfordBaselineNLProcessorWrapper wrapper = StanfordBaselineNLProcessorWrapper.INSTANCE;
    Annotation annotation = wrapper.annotateText(text);
    System.out.println("finished annotate!");
    List<CoreMap> sentences = annotation.get(CoreAnnotations.SentencesAnnotation.class);
    // For each sentence, prints the token count and the string produced by
    // StanfordParserWrapper.getParseTreeFromTree for the sentence's tree.
    for (CoreMap sentence : sentences) {
      for (CoreLabel token : sentence.get(CoreAnnotations.TokensAnnotation.class)) {
        String word = token.get(CoreAnnotations.TextAnnotation.class);
        String pos = token.get(CoreAnnotations.PartOfSpeechAnnotation.class);
      }
      Tree tree = sentence.get(TreeCoreAnnotations.TreeAnnotation.class);
      String parseTree = StanfordParserWrapper.getParseTreeFromTree(tree);
      System.out.println(sentence.get(CoreAnnotations.TokensAnnotation.class).size());
      System.out.println(parseTree);
    }

  }

  /** build a tokenize/ssplit/pos/parse pipeline and annotate the given text */
  public static void samplePipeline(String text) throws Exception {
    String posModelLoc = "/projects/pardosa/data04/exampleuser/TRWiki/myJavaWorkSpace/Kylin-S1Backed/config/left3words-wsj-0-18.tagger";
    String parserModelLoc = "/projects/pardosa/data04/exampleuser/TRWiki/myJavaWorkSpace/Kylin-S1Backed/config/englishPCFG.ser.gz";

    // A local pipeline, separate from the shared static one. Annotators run in the order they are
    // added: tokenizing, sentence splitting, tagging, then parsing. Each reads the annotations the
    // earlier ones produced.
    AnnotationPipeline pipeline = new AnnotationPipeline();
    pipeline.addAnnotator(new PTBTokenizerAnnotator(false));
    pipeline.addAnnotator(new WordsToSentencesAnnotator(false));
    pipeline.addAnnotator(new POSTaggerAnnotator(posModelLoc, false));
    pipeline.addAnnotator(new ParserAnnotator(parserModelLoc, false, -1, ParserAnnotator.DEFAULT_FLAGS));
    Annotation annotation = new Annotation(text);
    pipeline.annotate(annotation);
    List<CoreMap> sentences = annotation.get(CoreAnnotations.SentencesAnnotation.class);
    for (CoreMap sentence : sentences) {
      for (CoreLabel token : sentence.get(CoreAnnotations.TokensAnnotation.class)) {
        String word = token.get(CoreAnnotations.TextAnnotation.class);
        String pos = token.get(CoreAnnotations.PartOfSpeechAnnotation.class);
        System.out.print(word + "/" + pos + " ");
      }
      System.out.println("\n-----------------------");
      Tree tree = sentence.get(TreeCoreAnnotations.TreeAnnotation.class);
      String parseTree = StanfordParserWrapper.getParseTreeFromTree(tree);
      System.out.println(parseTree);

    }

  }

  public static void main(String[] args) throws Exception {
    hackTest();

    String text = "University of Washington (UW, commonly pronounced UDub) was founded in 1861 and is a public research university in Seattle, Washington, United States. UW is the largest university in the northwestern United States and one of the oldest universities on the west coast. "
        + "The university has three campuses, with its flagship campus in Seattle's University District "
        + "and much smaller branch campuses in Tacoma and Bothell. "
        + "Its operating budget for fiscal year 2005 was $3.1 billion.[3] The university is also considered a Public Ivy."
        + " In 2009, the school placed 16th in the world's top universities, according to the Academic Ranking of World Universities.";

  }
}
