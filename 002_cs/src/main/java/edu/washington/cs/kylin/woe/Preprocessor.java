/*
 * Turns raw text into per-sentence Sentencer records and mines candidate relation triples from
 * them. Sentences come either from an annotation pipeline that supplies tokens, POS tags, a parse
 * tree and dependency lines, or from wiki markup that is cleaned, rendered to HTML and split with
 * its anchor links; chunkSentencer then assigns NP chunk tags and needs the chunker and parser
 * wrapper singletons ready. Triple extraction reads raw dependency records as "gov;;word TAB
 * govPOS:relation:depPOS TAB dep;;word" with 1-based positions, builds a shortest-path graph over
 * them and renders the path between two argument spans into core, expanded and generalized
 * predicate strings. Paths travel between methods as "start-end;@;node TAB node ...;@;start-end"
 * strings.
 */
package edu.washington.cs.kylin.woe;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.CoreLabel;
import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreeCoreAnnotations;
import edu.stanford.nlp.util.CoreMap;
import edu.washington.cs.kylin.nlpUtil.OpenNLPChunkerWrapper;
import edu.washington.cs.kylin.nlpUtil.StanfordBaselineNLProcessorWrapper;
import edu.washington.cs.kylin.nlpUtil.StanfordParserWrapper;
import edu.washington.cs.woe.prepareCorpus.Pageprocessor;
import edu.washington.cs.kylin.schema.Point;
import edu.washington.cs.kylin.schema.Sentencer;
import edu.washington.cs.kylin.schema.Triple;
import edu.washington.cs.kylin.util.HTMLSentencer;
import edu.washington.cs.kylin.util.MyDijkstra;
import edu.washington.cs.kylin.util.StringOperator;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Preprocessor {

  /**
   * Set of accepted tags for isValidPOSTag; only the presence of a key matters and the value "1"
   * is never read. Besides the Penn Treebank tags it holds AUX, and lookups are case-sensitive, so
   * "nn" is not a key, although isValidPOSTag still accepts it because it does not start with a
   * capital.
   */
  static final HashMap<String, String> pennPOSTags = new HashMap<String, String>() {
    {
      put("CC", "1");
      put("CD", "1");
      put("DT", "1");
      put("EX", "1");
      put("FW", "1");
      put("IN", "1");
      put("JJ", "1");
      put("JJR", "1");
      put("JJS", "1");
      put("LS", "1");
      put("MD", "1");
      put("NN", "1");
      put("NNS", "1");
      put("NNP", "1");
      put("NNPS", "1");
      put("PDT", "1");
      put("POS", "1");
      put("PRP", "1");
      put("PRP$", "1");
      put("RB", "1");
      put("RBR", "1");
      put("RBS", "1");
      put("RP", "1");
      put("SYM", "1");
      put("TO", "1");
      put("UH", "1");
      put("VB", "1");
      put("VBD", "1");
      put("VBG", "1");
      put("VBN", "1");
      put("VBP", "1");
      put("VBZ", "1");
      put("WDT", "1");
      put("WP", "1");
      put("WP$", "1");
      put("WRB", "1");
      put("AUX", "1");
    }
  };

  /**
   * True only when the first character is an ASCII capital A to Z; null and empty strings give
   * false. For example "Paris" gives true, while "paris", "3D" and a word starting with an
   * accented capital give false.
   */
  public static boolean ifInitCapital(String str) {
    boolean re = false;
    if (str != null && str.length() >= 1 && str.charAt(0) >= 'A'
        && str.charAt(0) <= 'Z') {
      re = true;
    }
    return re;
  }

  /**
   * Runs the annotator configured by the property file over the whole text and builds one
   * Sentencer per annotated sentence, in sentence order. The annotator is initialized again on
   * every call before the text is annotated. Each Sentencer gets tokens, POS tags, a visual text
   * made by joining the tokens, the parse-tree string and one dependency line per array entry; the
   * tokens also stand in for stems, so tokenized text and stemmed text hold the same words.
   */
  public static Vector<Sentencer> annotateInputTextUsingBaselineNLProcessor(
      String inText, String propertyFileName) throws FileNotFoundException {
    Vector<Sentencer> re = new Vector<Sentencer>();
    StanfordBaselineNLProcessorWrapper
        .initAnnotator(propertyFileName, false);
    Annotation annotation = StanfordBaselineNLProcessorWrapper
        .annotateText(inText);
    System.out.println("finished baseline-nlprocessor annotation!");

    List<CoreMap> sentences = annotation.get(CoreAnnotations.SentencesAnnotation.class);
    for (CoreMap sentence : sentences) {
      Sentencer snter = new Sentencer();

      // Arrays are sized from the token count, so the index filled in the loop below runs from 0
      // to tokenNum - 1 in token order, and each tag sits at the same index as its token.
      int tokenNum = sentence.get(CoreAnnotations.TokensAnnotation.class).size();
      String[] words = new String[tokenNum];
      String[] poss = new String[tokenNum];
      String[] stemwords = new String[tokenNum];

      int i = 0;
      for (CoreLabel token : sentence.get(CoreAnnotations.TokensAnnotation.class)) {
        // this is the text of the token
        String word = token.get(CoreAnnotations.TextAnnotation.class);
        // this is the POS tag of the token
        String pos = token.get(CoreAnnotations.PartOfSpeechAnnotation.class);

        words[i] = word;
        poss[i] = pos;
        i++;
      }

      String[] tempStr = words;
      snter.setTokenizedText(tempStr);

      //set stem of the sentence: the tokens themselves are used
      tempStr = words;
      snter.setTokenizedStemText(tempStr);

      snter.setPOS(poss);
      //set original sentence
      snter.setTextVisual(StringOperator.concatenateStringArray(words));

      // this is the parse tree of the current sentence
      Tree tree = sentence.get(TreeCoreAnnotations.TreeAnnotation.class);
      String parseTree = StanfordParserWrapper.getParseTreeFromTree(tree);
      // Both strings come from the same tree; the dependency string is split on newlines below so
      // each array entry is one dependency line, which convertRawStanfordDepParse later reads
      // together with tokens, stems and tags.
      String depParse = StanfordParserWrapper.getDepFromTree(tree);
      //1. set parse tree string
      snter.setParseTree(parseTree);
      //2. set dependency representation
      snter.setDependencyParse(depParse.split("\\n"));
      re.add(snter);
    }
    return re;
  }

  // Hack & Testing
  private static void hackTestBaselineNLProcessorAnnotation()
      throws FileNotFoundException {
    // Picks the first data root when it exists as a directory and otherwise the second; the
    // property file path is appended to whichever root was chosen. The sample text is annotated
    // and the returned sentences are not kept.
    String rootDir2 = "/projects/pardosa/data04/";
    if (!new File(rootDir2).isDirectory()) {
      rootDir2 = "Y:/data04/";
    }
    String propertyFile = rootDir2
        + "user/TRWiki/myJavaWorkSpace/Kylin-S1Backed/classPath/BaselineNLProcessor.properties";
    String text = "University of Washington (UW, commonly pronounced UDub) was founded "
        + "in 1861 and is a public research university in Seattle, Washington, United States. "
        + "UW is the largest university in the northwestern United States and one of the oldest "
        + "universities on the west coast. The university has three campuses, with its flagship "
        + "campus in Seattle's University District and much smaller branch campuses in Tacoma and Bothell."
        + " Its operating budget for fiscal year 2005 was $3.1 billion.[3] "
        + "The university is also considered a Public Ivy. In 2009, the school placed 16th "
        + "in the world's top universities, according to the Academic Ranking of World Universities.";
    annotateInputTextUsingBaselineNLProcessor(text, propertyFile);
  }

  public static Vector<Sentencer> convertInputTextIntoSentencerVec(
      String cfDir, String inText) throws Exception {
    Pageprocessor tempProcessor = new Pageprocessor();
    // Only the body part, index 1 of the infobox/body split, is rendered to HTML; the infobox part
    // is not used here. HTMLSentencer, configured from cfDir, yields one string per sentence with
    // its anchor links, which convertSntInfosIntoSntVec turns into Sentencers.
    String wikiStr = Pageprocessor.preProcessWikiDoc(inText);
    String[] infoAndBody = Pageprocessor.getInfoboxAndTextBodyStr(wikiStr);
    String htmlStr = Pageprocessor.wiki2HtmlViaBliki(infoAndBody[1]);
    htmlStr = Pageprocessor.cleanBodyHtmlText(htmlStr);
    HTMLSentencer htmlSnter = new HTMLSentencer(cfDir);
    Vector<String> sntInfos = htmlSnter.grokHTMLWithLinkInfo(htmlStr);
    Vector<Sentencer> snters = convertSntInfosIntoSntVec(sntInfos);
    Vector<Sentencer> re = new Vector<Sentencer>();
    // concatenate multi-word anchors into one token
    for (int i = 0; i < snters.size(); i++) {
      // concatenateAnchors also fills the tokenized anchor list that getCorrespondingAnchorUrl
      // later pairs with the link list by index.
      Sentencer tempSnt = concatenateAnchors(snters.get(i));
      re.add(tempSnt);
    }
    return re;
  }

  /**
   * Sometimes we manually type in the input text, as token/POS. This function does some
   * basic work to split them and populate the corresponding tokens and POS tags.
   */
  public static Sentencer forceTokenization(Sentencer snter) {
    // Returns null for a null sentence or empty visual text, and the sentence untouched when
    // forced token/POS input is not flagged. Otherwise each space-separated piece is split at its
    // last slash with tag validation: "dogs/NNS" gives token "dogs" and tag "NNS", while "I/O"
    // stays whole with an empty tag because "O" is capitalized and not a known tag.
    if (snter == null || snter.getTextVisual() == null
        || snter.getTextVisual().equals(""))
      return null;
    if (snter.getForceTokenAndPOS() == false)
      return snter;
    else {
      boolean gotValidPOS = false;
      String[] strs = snter.getTextVisual().split(" ");
      String[] inputPOS = new String[strs.length];
      for (int i = 0, n = strs.length; i < n; i++) {
        String[] strs2 = getTokenAndPOSFromString(strs[i], true);
        strs[i] = strs2[0];
        inputPOS[i] = strs2[1];
        if ((strs2[1] != null && !strs2[1].equals("")) && !gotValidPOS)
          gotValidPOS = true;
      }
      // Only tokens and tags are replaced; the visual text keeps its token/TAG form, and stems and
      // chunk tags are not set here, so a tag entry may be an empty string.
      snter.setTokenizedText(strs);
      snter.setPOS(inputPOS);
    }

    return snter;
  }

  /**
   * Uses the OpenNLP chunker to identify the NP chunks (if not already set), refines
   * them, and then fixes them using the NPs found in the Stanford parse tree.
   */
  public static Sentencer chunkSentencer(Sentencer snter) {
    // Requires tokens, POS tags and a parse tree to be set already. Existing chunk tags are kept
    // and only refined; otherwise the chunker singleton produces them, and if its model has not
    // been loaded the whole process exits. Order matters: refineNPChunks runs first, then the
    // parse-tree leaf and root NPs rewrite the result, so any NP tag the refinement left outside
    // every root NP is reset to O.
    if (snter == null || snter.getTextVisual() == null
        || snter.getTextVisual().equals(""))
      return null;
    else {
      if (snter.getNPChunks() == null) {
        if (!OpenNLPChunkerWrapper.INSTANCE.hasLoadedModel()) {
          System.err
              .println("hasn't loaded OpenNLPChunkerWrapper... quit!");
          System.exit(0);
        } else {
          String[] npchunks = OpenNLPChunkerWrapper.INSTANCE.findChunks(
              snter.getTokenizedText(), snter.getPOS(), true);
          snter.setNPChunks(npchunks);
        }
      }
      String[] npchunks = refineNPChunks(snter.getTokenizedText(),
          snter.getPOS(), snter.getNPChunks());
      snter.setNPChunks(npchunks);
      // Use parse tree to further refine NP chunks
      Vector<Point> allNPs = StanfordParserWrapper.INSTANCE
          .findAllNPFromParsetree(snter.getParseTree());
      Vector<Point> leafNPs = StanfordParserWrapper.INSTANCE
          .findLeafNPFromParsetree(allNPs);
      Vector<Point> rootNPs = StanfordParserWrapper.INSTANCE
          .findRootNPFromParsetree(allNPs);

      npchunks = fixNPChunkWithLeafNPInfo(snter.getNPChunks(), leafNPs, rootNPs);
      snter.setNPChunks(npchunks);
    }
    return snter;
  }

  /**
   * Splits "token/TAG" at the last slash, so "1/2/CD" gives "1/2" and "CD". No slash, a slash at
   * position 0 or a slash at the end leaves the whole string as token with an empty tag, e.g. "/"
   * and "and/" stay whole; with validatePOS, a suffix rejected by isValidPOSTag also keeps the
   * string whole. The result always has two entries and the tag is never null.
   */
  public static String[] getTokenAndPOSFromString(String inputStr,
      boolean validatePOS) {
    String[] re = new String[2];
    int pos = inputStr.lastIndexOf("/");
    if (pos > 0 && pos < inputStr.length() - 1) {
      if (validatePOS) {
        // check if the suffix is a valid POS tag
        if (isValidPOSTag(inputStr.substring(pos + 1))) {
          re[0] = inputStr.substring(0, pos);
          re[1] = inputStr.substring(pos + 1);
        } else {
          // set POS to be empty string
          re[0] = inputStr;
          re[1] = "";
        }
      } else {
        re[0] = inputStr.substring(0, pos);
        re[1] = inputStr.substring(pos + 1);
      }
    } else {
      re[0] = inputStr;
      re[1] = "";
    }
    return re;
  }

  /**
   * Accepts every key of pennPOSTags and every string that does not start with an ASCII capital,
   * so lowercase suffixes such as "b" and bracket tags such as "-LRB-" pass, while a capitalized
   * unknown word such as "Bridge" fails.
   */
  public static boolean isValidPOSTag(String str) {
    boolean re = false;
    if (pennPOSTags.get(str) != null)
      re = true;
    else if (!ifInitCapital(str)) {
      re = true;
    }
    return re;
  }

  /**
   * Splits each space-separated piece at its last slash without tag validation, so any non-empty
   * suffix after the slash is taken as the tag. The result holds exactly two parallel arrays,
   * tokens at index 0 and tags at index 1, each as long as the number of pieces.
   */
  public static Vector<String[]> getTokenAndPOSArrayFromString(String inputStr) {
    Vector<String[]> re = new Vector<String[]>();
    String[] strs = inputStr.split(" ");
    String[] tokens = new String[strs.length];
    String[] poss = new String[strs.length];
    for (int i = 0, n = strs.length; i < n; i++) {
      String[] strs2 = getTokenAndPOSFromString(strs[i], false);
      tokens[i] = strs2[0];
      poss[i] = strs2[1];
    }
    re.add(tokens);
    re.add(poss);
    return re;
  }
  
  /**
   * Refines NP chunk tags: turns "&quot;"-like tokens into a quote, drops a single
   * adjective B-NP, and merges "of"/possessive connections and some modifiers into
   * the preceding NP chunk.
   */
  public static String[] refineNPChunks(String[] words, String[] tags,
      String[] chunktags) {
    // Works in place: words and chunktags are modified and the same chunktags array is returned,
    // so all three arrays must be at least words.length long. Worked example: "capital of France"
    // tagged NN IN NNP with chunks B-NP O B-NP; at i = 2 the previous word is "of" and chunk 0
    // ends with NP, so positions 1 and 2 become I-NP and the phrase forms one chunk. Merging looks
    // two positions back, so a B-NP at index 0 or 1 is never merged.
    int numPositions = words.length;
    int j = 0;
    for (int i = 0; i < numPositions; i++) {
      // Six-character tokens starting with "&q", such as "&quot;", become a double quote.
      if (words[i].length() == 6 && words[i].charAt(0) == '&'
          && words[i].charAt(1) == 'q')
        words[i] = "\"";
      // A B-NP that is the last token or is not followed by I-NP is a one-token chunk; when its
      // tag starts with JJ it is dropped to O. The merge checks below still run for that token and
      // can turn it back into I-NP.
      if (chunktags[i].equals("B-NP")) {

        if (i == numPositions - 1) {
          if (tags[i].startsWith("JJ")) {
            chunktags[i] = "O";
          }
        } else if (!chunktags[i + 1].equals("I-NP")) {
          if (tags[i].startsWith("JJ")) {
            chunktags[i] = "O";
          }
        }
        // The last merge case joins a B-NP to the chunk before it when the previous token is
        // inside an NP chunk but is not a noun, PRP, wh-word or coordinator, and the current token
        // is neither PRP nor a wh-word. For "the big dog" tagged DT JJ NN with chunks B-NP I-NP
        // B-NP, "dog" becomes I-NP. Only the exact tag "PRP" is excluded, so a PRP$ before the
        // chunk does not block the merge.
        if (i > 1) {

          if (words[i - 1].length() == 2
              && words[i - 1].toLowerCase().equals("of")) {
            // The word before must be "of" in any letter case and the token two back must be
            // inside an NP chunk; otherwise no tag changes for this case.
            if (chunktags[i - 2].endsWith("NP")) {

              chunktags[i - 1] = "I-NP";
              chunktags[i] = "I-NP";
            }
          } else if (tags[i - 1].equals("POS")) {
            // For "the city 's port" tagged DT NN POS NN with chunks B-NP I-NP B-NP B-NP, at i = 3
            // the chunk two back ends with NP, so "'s" and "port" become I-NP and the four tokens
            // form one chunk.
            if (chunktags[i - 2].endsWith("NP")) {
              chunktags[i - 1] = "I-NP";
              chunktags[i] = "I-NP";
            }
          } else if (chunktags[i - 1].endsWith("NP")
              && tags[i - 1].length() > 0 && tags[i].length() > 0
              && tags[i - 1].charAt(0) != 'N'
              && !tags[i - 1].equals("PRP") && tags[i - 1].charAt(0) != 'W'
              && !tags[i - 1].equals("CC") && !tags[i].equals("PRP")
              && tags[i].charAt(0) != 'W') {
            chunktags[i] = "I-NP";
          }
        }
      }

    }
    return chunktags;
  }

  /**
   * Identifies ambiguous prepositional attachments. For each governor (non-noun, or
   * one with an of/about preposition) that has no object dependent, only the closest
   * prep attachment to its right is kept as valid; all other rightward prep
   * attachments are returned as invalid (governor, dependent) position pairs.
   */
  public static Vector<int[]> identifyAmbiguousPrepAttachments(
      Vector<String> rawDeps) {
    // Reads each raw record as "gov;;word TAB govPOS:relation:depPOS TAB dep;;word" and needs all
    // three fields and numeric positions in every record. Only attachments whose dependent
    // position is not smaller than the governor's are ever considered or reported.
    Vector<int[]> invalidPair = new Vector<int[]>();
    // governor position -> closest valid prep dependent position
    HashMap<Integer, Integer> validPair = new HashMap<Integer, Integer>();
    Vector<String> invalidGovs = new Vector<String>();

    if (rawDeps == null) {
      System.err.println("null rawDeps!");
      return invalidPair;
    }
    for (int i = 0, n = rawDeps.size(); i < n; i++) {
      String[] strs = rawDeps.get(i).split("\t");
      String govPosition = strs[0].split(";;")[0];
      String agtPosition = strs[2].split(";;")[0];
      // REL
      String[] strs2 = strs[1].split(":");

      String govPOS = strs2[0];
      // First pass: a governor is considered when its tag does not start with N or when the
      // relation is an of/about preposition. Noun governors with other prepositions never get an
      // entry in validPair, so the second pass reports every rightward prep edge of theirs.
      if (!govPOS.startsWith("N")
          || strs2[1].indexOf("prep_of") >= 0
          || strs2[1].indexOf("prep_about") >= 0
          || strs2[1].indexOf("prepc_of") >= 0 || strs2[1]
          .indexOf("prepc_about") >= 0) {
        // governors with an object dependent are not considered
        if (strs2[1].indexOf("obj") >= 0) {
          if (invalidGovs.indexOf(govPosition) < 0)
            invalidGovs.add(govPosition);
        }
        // keep the prep attachment closest to the governor (to its right)
        if (strs2[1].indexOf("prep") >= 0 || strs2[1].indexOf("prepc") >= 0) {
          if (Integer.parseInt(agtPosition) >= Integer.parseInt(govPosition)) {
            Integer idx = validPair.get(new Integer(govPosition));
            if (idx == null) {
              idx = new Integer(agtPosition);
              validPair.put(new Integer(govPosition), idx);
            } else {
              // The kept dependent is replaced only by a strictly closer one, and since only
              // rightward dependents reach here, closer means a smaller position. Example:
              // governor 3 with prep_in to 5 and prep_on to 8 keeps 5, and the second pass then
              // reports the pair (3, 8).
              if (Math.abs(Integer.parseInt(govPosition)
                  - Integer.parseInt(agtPosition)) < Math.abs(Integer
                  .parseInt(govPosition) - idx.intValue())) {
                validPair
                    .put(new Integer(govPosition), new Integer(agtPosition));
              }
            }
          }
        }
      }
    }

    // work on removing invalid ones
    for (int i = 0, n = invalidGovs.size(); i < n; i++) {
      // Governors that also have an object-like dependent, i.e. any relation containing "obj",
      // lose their entry here, so all their rightward prep edges end up reported below.
      validPair.remove(new Integer(invalidGovs.get(i)));
    }

    // collect all prep attachments that are not the valid one
    for (int i = 0, n = rawDeps.size(); i < n; i++) {
      String[] strs = rawDeps.get(i).split("\t");
      String govPosition = strs[0].split(";;")[0];
      String agtPosition = strs[2].split(";;")[0];
      // REL
      String[] strs2 = strs[1].split(":");

      if (strs2[1].indexOf("prep") >= 0 || strs2[1].indexOf("prepc") >= 0) {
        if (Integer.parseInt(agtPosition) >= Integer.parseInt(govPosition)) {
          Integer idx = validPair.get(new Integer(govPosition));
          if (idx == null) {
            int[] tmpInt = new int[2];
            tmpInt[0] = Integer.parseInt(govPosition);
            tmpInt[1] = Integer.parseInt(agtPosition);
            invalidPair.add(tmpInt);
          } else {
            if (idx.intValue() != Integer.parseInt(agtPosition)) {
              int[] tmpInt = new int[2];
              tmpInt[0] = Integer.parseInt(govPosition);
              tmpInt[1] = Integer.parseInt(agtPosition);
              invalidPair.add(tmpInt);
            }
          }
        }
      }

    }
    return invalidPair;
  }

  public static boolean satisfyClauseBoundaryConstraint(Vector<Point> cbs,
      int[] idxs1, int[] idxs2) {
    // Requires every position of idxs1 to satisfy the constraint with every position of idxs2 and
    // stops at the first failing pair; when either array is empty the result stays true.
    boolean re = true;
    for (int i = 0, n = idxs1.length; i < n; i++) {
      for (int j = 0, m = idxs2.length; j < m; j++) {
        re = satisfyClauseBoundaryConstraint(cbs, idxs1[i], idxs2[j]);
        if (!re)
          break;
      }
      if (!re)
        break;
    }
    return re;
  }

  /**
   * Two positions satisfy the constraint if they share the same clause code, or if
   * their codes are exactly one level apart with a common prefix.
   */
  public static boolean satisfyClauseBoundaryConstraint(Vector<Point> cbs,
      int idx1, int idx2) {
    // Clause codes are dot-separated strings from getClauseBoundaryCode. Example: "1.2" and
    // "1.2.3" differ by one level and share the prefix 1, 2, so they pass; "1.2" and "1.3.1" fail
    // at the second field; "1" and "1.2.3" fail because they are two levels apart.
    boolean re = false;
    String cbsCode1 = StanfordParserWrapper.INSTANCE.getClauseBoundaryCode(cbs,
        idx1);
    String cbsCode2 = StanfordParserWrapper.INSTANCE.getClauseBoundaryCode(cbs,
        idx2);
    if (cbsCode1.equals(cbsCode2))
      re = true;
    else
    // check if one position belongs to a clause directly containing the clause of the other
    {
      String[] strs1 = cbsCode1.split("\\.");
      String[] strs2 = cbsCode2.split("\\.");
      int diff = strs1.length - strs2.length;
      if (diff == 1 || diff == -1) {
        re = true;
        for (int i = 0; i < strs1.length && i < strs2.length; i++) {
          if (!strs1[i].equals(strs2[i])) {
            re = false;
            break;
          }
        }
      }
    }
    return re;
  }

  /**
   * Builds candidate triples from pairs of NP chunks of the sentence, using the
   * shortest dependency path between the two NPs as the predicate. Optionally pairs
   * are restricted by clause boundaries, and triples with ambiguous prep attachments
   * along the path are dropped.
   */
  public static Vector<Triple> getCandidateTriples(Sentencer snter,
      boolean applyClauseBoundary, boolean checkPrepAttachment) {
    // Returns an empty vector for a null sentence, a missing parse tree or no NP chunks. NP spans
    // are 0-based and inclusive, and pairs (i, j) always have i < j in span order, so arg1 is the
    // earlier chunk unless reverseTriple swaps the arguments later. Each pair yields at most one
    // triple, built from one shortest dependency path.
    Vector<Triple> re = new Vector<Triple>();
    if (snter == null || snter.getParseTree() == null)
      return re;
    else {

      Vector<Point> cbs = new Vector<Point>();
      if (applyClauseBoundary) {
        cbs = StanfordParserWrapper.INSTANCE.findClauseBoundaries(snter
            .getParseTree());
      }
      Vector<int[]> npSpans = OpenNLPChunkerWrapper.getNPChunkSpans(snter
          .getNPChunks());
      if (npSpans == null || npSpans.size() == 0)
        return re;
      else {

        Vector<int[]> validNPPairs = new Vector<int[]>();
        for (int i = 0; i < npSpans.size() - 1; i++) {
          for (int j = i + 1; j < npSpans.size(); j++) {
            if (applyClauseBoundary) {
              // Only two positions are tested per pair, the first token of the earlier NP and the
              // last token of the later NP, unlike getCandidateTriplesForMatchedAttributes, which
              // tests the start and end of both spans.
              boolean valid = satisfyClauseBoundaryConstraint(cbs,
                  (npSpans.get(i))[0], (npSpans.get(j))[1]);
              if (valid) {
                int[] tmpI = new int[2];
                tmpI[0] = i;
                tmpI[1] = j;
                validNPPairs.add(tmpI);
              }
            } else {
              int[] tmpI = new int[2];
              tmpI[0] = i;
              tmpI[1] = j;
              validNPPairs.add(tmpI);
            }
          }
        }
        // The raw records built from tokens, stems, tags and dependency lines feed the prep check,
        // the path graph and path rendering, so all three use the same 1-based positions.
        Vector<String> rawDeps = StanfordParserWrapper.INSTANCE
            .convertRawStanfordDepParse(snter.getTokenizedText(), snter
                .getTokenizedStemText(), snter.getPOS(), snter
                .getDependencyParse());

        // With prep checking off the list stays empty and no triple is later dropped for
        // ambiguity.
        Vector<int[]> invalidPrepAttachments = new Vector<int[]>();
        if (checkPrepAttachment) {
          invalidPrepAttachments = identifyAmbiguousPrepAttachments(rawDeps);
        }

        // One graph serves every NP pair of the sentence; its nodes are the 1-based position
        // strings of the raw records.
        MyDijkstra djk = buildDijkstraGraphForDependencyParse(rawDeps);
        for (int i = 0; i < validNPPairs.size(); i++) {
          int[] np1Span = npSpans.get((validNPPairs.get(i))[0]);
          int[] np2Span = npSpans.get((validNPPairs.get(i))[1]);
          String np1Str = "";
          for (int j = np1Span[0]; j <= np1Span[1]; j++)
            np1Str = np1Str + snter.getTokenizedText()[j] + " ";
          np1Str = np1Str.trim();
          String np2Str = "";
          for (int j = np2Span[0]; j <= np2Span[1]; j++)
            np2Str = np2Str + snter.getTokenizedText()[j] + " ";
          np2Str = np2Str.trim();
          // graph nodes are 1-based token positions
          String[] tUris = new String[np2Span[1] - np2Span[0] + 1];
          for (int j = np2Span[0]; j <= np2Span[1]; j++)
            tUris[j - np2Span[0]] = (j + 1) + "";
          String[] sUris = new String[np1Span[1] - np1Span[0] + 1];
          for (int j = np1Span[0]; j <= np1Span[1]; j++)
            sUris[j - np1Span[0]] = (j + 1) + "";
          Vector<Vector<String>> minPaths = djk.findPathBetweenClusters(sUris,
              tUris);
          // The first returned path with at least two nodes whose end tokens both have tags
          // starting with N is taken; if none has noun ends, the last path with at least two nodes
          // stays in minPath. Single-node paths are never used, and when no path qualifies minPath
          // stays empty and the pair is skipped.
          Vector<String> minPath = new Vector<String>();
          for (int j = 0, m = minPaths.size(); j < m; j++) {
            if ((minPaths.get(j)).size() >= 2) {
              minPath = minPaths.get(j);

              int pos1 = Integer.parseInt(minPath.get(0));
              int pos2 = Integer.parseInt(minPath.get(minPath.size() - 1));
              // prefer a path with nouns at both ends
              if (snter.getPOS()[pos1 - 1].startsWith("N")
                  && snter.getPOS()[pos2 - 1].startsWith("N")) {
                break;
              }
            }
          }
          // The path string takes the form "start-end;@;node TAB node ...;@;start-end" with
          // 1-based positions; for example NP1 over tokens 0..1, path nodes 2, 4, 6 and NP2 over
          // tokens 5..6 give "1-2;@;2 TAB 4 TAB 6;@;6-7". getDepPathString, expandDepPath and the
          // parsing below all rely on this layout.
          if (minPath.size() > 0) {
            // extracting depPath from minPath.
            String tmpStr = (np1Span[0] + 1) + "-" + (np1Span[1] + 1) + ";@;";
            String pathNodes = "";
            for (int j = 0; j < minPath.size(); j++) {
              if (j < minPath.size() - 1)
                pathNodes = pathNodes + minPath.get(j) + "\t";
              else
                pathNodes = pathNodes + minPath.get(j);
            }
            tmpStr = tmpStr + pathNodes + ";@;" + (np2Span[0] + 1) + "-"
                + (np2Span[1] + 1);
            // new Triple
            String[] pathStr = getDepPathString(snter, rawDeps, tmpStr);
            // A null core path means the path could not be rendered, for instance when two
            // consecutive nodes have no dependency record, and the pair produces no triple.
            if (pathStr[0] != null) {
              Triple tmpTriple = new Triple();
              String[] strs = tmpStr.split(";@;");
              String[] strs2 = strs[0].split("-");
              tmpStr = "";
              int pos1 = Integer.parseInt(strs2[0]);
              int pos2 = Integer.parseInt(strs2[1]);
              int[] arg1Idxs = new int[pos2 - pos1 + 1];
              for (int j = pos1; j <= pos2; j++) {
                tmpStr = tmpStr + snter.getTokenizedText()[j - 1] + " ";
                arg1Idxs[j - pos1] = j - 1;
              }
              tmpTriple.setArg1(tmpStr.trim());
              tmpTriple.setArg1Idxs(arg1Idxs);

              strs2 = strs[2].split("-");
              tmpStr = "";
              pos1 = Integer.parseInt(strs2[0]);
              pos2 = Integer.parseInt(strs2[1]);
              int[] arg2Idxs = new int[pos2 - pos1 + 1];
              for (int j = pos1; j <= pos2; j++) {
                tmpStr = tmpStr + snter.getTokenizedText()[j - 1] + " ";
                arg2Idxs[j - pos1] = j - 1;
              }
              tmpTriple.setArg2(tmpStr.trim());
              tmpTriple.setArg2Idxs(arg2Idxs);

              // Predicate indexes are the interior path nodes made 0-based, leaving out the two
              // end nodes that lie in the arguments; for path 2, 4, 6 this gives [3], and a
              // two-node path gives an empty array.
              strs2 = strs[1].split("\t");
              int[] predIdxs = new int[strs2.length - 2];
              for (int j = 1; j < strs2.length - 1; j++)
                predIdxs[j - 1] = Integer.parseInt(strs2[j]) - 1;
              tmpTriple.setPredIdxs(predIdxs);

              tmpTriple.setPred(pathStr[0]);
              tmpTriple.setExpandPred(pathStr[1]);

              tmpTriple.setNoPrepAttachAmbiguity(true);
              tmpTriple.setSourceSnt(snter.getTextVisual());
              // startOrEndWithSubjLikeDependency gives -1 only when the path ends in a
              // subject-like edge with none at its start, i.e. arg2 is the subject, so the
              // arguments are swapped before the predicate is generalized.
              int subjAlike = startOrEndWithSubjLikeDependency(pathStr[0]);
              if (subjAlike == -1)// resolve subject first
                tmpTriple.reverseTriple();
              String nowDepStr = generalizeCapNPInDepPath(tmpTriple.getPred());
              //generalize path to language style, e.g., 'X-subj() R-conj_and'
              Vector<String> generalizedPaths = generalizeDepPath(nowDepStr);
              tmpTriple.setGeneralizedPreds(generalizedPaths);
              // This replaces the visual text set a few steps above, so the stored source sentence
              // is the joined tokens.
              tmpTriple.setSourceSnt(StringOperator
                  .concatenateStringArray(snter.getTokenizedText()));
              tmpTriple.setSourceSntPOS(snter.getPOS());
              // Every consecutive pair of path nodes is compared in both directions with the
              // reported attachments; one hit marks the triple ambiguous and it is not added. Path
              // nodes and reported pairs are both 1-based, so they compare directly.
              if (checkPrepAttachment) {
                for (int j = 0; j < minPath.size() - 1; j++) {
                  pos1 = Integer.parseInt(minPath.get(j));
                  pos2 = Integer.parseInt(minPath.get(j + 1));
                  boolean found = false;
                  for (int k = 0; k < invalidPrepAttachments.size(); k++) {
                    int[] tmpInt = invalidPrepAttachments.get(k);
                    if ((pos1 == tmpInt[0] && pos2 == tmpInt[1])
                        || (pos1 == tmpInt[1] && pos2 == tmpInt[0])) {
                      found = true;
                      break;
                    }
                  }
                  if (found) {
                    tmpTriple.setNoPrepAttachAmbiguity(false);
                    break;
                  }
                }
              }
              if (tmpTriple.getNoPrepAttachAmbiguity())
                re.add(tmpTriple);
            }
          }
        }
      }
    }
    return re;
  }

  // returns the enclosing NP chunk span (1-based) if the given span lies inside an NP chunk, else {0, 0}
  public static int[] getNPChunkSpanForGivenSpan(Sentencer snt,
      int[] currentSpan) {
    // Takes a 1-based inclusive span and returns the enclosing NP chunk span, also 1-based. The
    // first position must be B-NP or I-NP and the rest I-NP, otherwise {0, 0} comes back. Example
    // with chunks B-NP I-NP I-NP O and span {2, 2}: the left scan finds B-NP at position 1 and the
    // right scan stops before position 4, giving {1, 3}. If no B-NP lies to the left, the start
    // stays 0.
    int[] re = new int[2];
    String[] chunks = snt.getNPChunks();

    for (int i = currentSpan[0]; i <= currentSpan[1]; i++) {
      if (i == currentSpan[0]) {
        if (!(chunks[i - 1].equals("B-NP") || chunks[i - 1].equals("I-NP")))
          return re;
      } else {
        if (!chunks[i - 1].equals("I-NP"))
          return re;
      }
    }
    // get span
    if (!chunks[currentSpan[0] - 1].equals("B-NP")) {
      for (int i = currentSpan[0] - 1; i > 0; i--) {
        if (chunks[i - 1].equals("B-NP")) {
          re[0] = i;
          break;
        }
      }
    } else
      re[0] = currentSpan[0];
    // The end defaults to the sentence length, which is kept when the chunk runs through the last
    // token.
    re[1] = chunks.length;
    for (int i = currentSpan[1] + 1; i <= chunks.length; i++) {
      if (!chunks[i - 1].equals("I-NP")) {
        re[1] = i - 1;
        break;
      }
    }
    return re;
  }

  /**
   * Builds candidate triples between the central subjects of the sentence and its
   * matched attribute values. Returns null when the sentence has no parse tree or no
   * central subjects.
   */
  public static Vector<Triple> getCandidateTriplesForMatchedAttributes(
      Sentencer snter, boolean applyClauseBoundary, boolean checkPrepAttachment) {
    // Central subjects are read as "start-end-TYPE" with 1-based positions. Returns null without a
    // parse tree or central subjects, but an empty vector when every subject is skipped. Each
    // attribute yields at most one triple, chosen by pickBestDepPath among the paths from every
    // remaining subject to the matched value.
    Vector<Triple> re = new Vector<Triple>();
    if (snter == null || snter.getParseTree() == null
        || snter.getCentralSubjs() == null
        || snter.getCentralSubjs().size() == 0)
      return null;
    else {

      String sourceSnt = StringOperator.concatenateStringArray(snter
          .getTokenizedText());
      Vector<Point> cbs = new Vector<Point>();
      if (applyClauseBoundary) {
        cbs = StanfordParserWrapper.INSTANCE.findClauseBoundaries(snter
            .getParseTree());
      }
      Vector<int[]> centralSubjSpans = new Vector<int[]>();
      Vector<String> centralSubjStrs = new Vector<String>();
      for (int i = 0, n = snter.getCentralSubjs().size(); i < n; i++) {
        String[] strs = snter.getCentralSubjs().get(i).split("-");
        int[] pos = new int[2];
        pos[0] = Integer.parseInt(strs[0]);
        pos[1] = Integer.parseInt(strs[1]);
        // skip possessive pronouns and a lone 'it'
        if (strs[2].equals("PRP$")
            || (strs[2].equals("PRP") && pos[0] == pos[1] && snter
                .getTokenizedText()[pos[0] - 1].equalsIgnoreCase("it")))
          continue;
        else {
          centralSubjSpans.add(pos);
          centralSubjStrs.add(snter.getCentralSubjs().get(i));
        }
      }
      if (centralSubjSpans.size() == 0)
        return re;
      Vector<String> rawDeps = StanfordParserWrapper.INSTANCE
          .convertRawStanfordDepParse(snter.getTokenizedText(), snter
              .getTokenizedStemText(), snter.getPOS(), snter
              .getDependencyParse());
      MyDijkstra djk = buildDijkstraGraphForDependencyParse(rawDeps);
      // Attribute index i drives names, values and match methods together, so the values and
      // match-method lists must have at least as many entries as the names list.
      for (int i = 0, n1 = snter.getAttriNames().size(); i < n1; i++) {
        String[] matchedWords = (snter.getAttriValues().get(i)).split(" ");
        // The value words are located through findSubstringSpan with the first kept subject span
        // passed along; a returned start of -1 or lower becomes 0 or lower after the shift to
        // 1-based positions, and the attribute is skipped.
        int[] matchedValueSpan = StringOperator.findSubstringSpan(snter
            .getTokenizedText(), centralSubjSpans.get(0), matchedWords);
        // convert to 1-based positions
        matchedValueSpan[0]++;
        matchedValueSpan[1]++;
        if (matchedValueSpan[0] <= 0)
          continue;
        //adjust matchedValueSpan to bigger one
        int[] extendedMatchedValueSpan = getNPChunkSpanForGivenSpan(snter,
            matchedValueSpan);
        // The extended value span only feeds the extended argument indexes and the center test;
        // paths are searched from the exact matched span, and a value outside any NP chunk gets
        // the extended span {0, 0}.
        Vector<String> paths = new Vector<String>();
        for (int j = 0, m = centralSubjSpans.size(); j < m; j++) {
          int[] subjSpan = centralSubjSpans.get(j);
          // Here the whole spans take part: the start and end of the subject and of the value,
          // made 0-based, must pairwise satisfy the clause constraint.
          if (applyClauseBoundary) {
            boolean valid = satisfyClauseBoundaryConstraint(cbs, new int[] {
                subjSpan[0] - 1, subjSpan[1] - 1 }, new int[] {
                matchedValueSpan[0] - 1, matchedValueSpan[1] - 1 });
            // if no satisfy constraint, skip
            if (!valid)
              continue;
          }
          // cluster to cluster shortest path
          String np1Str = "";
          for (int k = subjSpan[0]; k <= subjSpan[1]; k++)
            np1Str = np1Str + snter.getTokenizedText()[k - 1] + " ";
          np1Str = np1Str.trim();
          String np2Str = "";
          for (int k = matchedValueSpan[0]; k <= matchedValueSpan[1]; k++)
            np2Str = np2Str + snter.getTokenizedText()[k - 1] + " ";
          np2Str = np2Str.trim();
          // Subject and value positions are already 1-based, so they serve as graph node names
          // directly, whereas getCandidateTriples adds one to its 0-based spans.
          String[] tUris = new String[matchedValueSpan[1] - matchedValueSpan[0]
              + 1];
          for (int k = matchedValueSpan[0]; k <= matchedValueSpan[1]; k++)
            tUris[k - matchedValueSpan[0]] = k + "";
          String[] sUris = new String[subjSpan[1] - subjSpan[0] + 1];
          for (int k = subjSpan[0]; k <= subjSpan[1]; k++)
            sUris[k - subjSpan[0]] = k + "";

          Vector<Vector<String>> minPaths = djk.findPathBetweenClusters(sUris,
              tUris);
          Vector<String> minPath = new Vector<String>();
          for (int k = 0, l = minPaths.size(); k < l; k++) {
            if ((minPaths.get(k)).size() >= 2) {
              minPath = minPaths.get(k);
              int pos1 = Integer.parseInt(minPath.get(0));
              int pos2 = Integer.parseInt(minPath.get(minPath.size() - 1));
              // prefer a path with nouns at both ends
              if (snter.getPOS()[pos1 - 1].startsWith("N")
                  && snter.getPOS()[pos2 - 1].startsWith("N")) {
                break;
              }
            }
          }
          if (minPath.size() > 0) {
            // extracting depPath from minPath.
            String tmpStr = centralSubjStrs.get(j) + ";@;";
            String pathNodes = "";
            for (int k = 0; k < minPath.size(); k++) {
              if (k < minPath.size() - 1)
                pathNodes = pathNodes + minPath.get(k) + "\t";
              else
                pathNodes = pathNodes + minPath.get(k);
            }
            tmpStr = tmpStr + pathNodes + ";@;" + matchedValueSpan[0] + "-"
                + matchedValueSpan[1];
            paths.add(tmpStr);
          }

        }
        //pick the shortest path whose subject is not 'it'/'its'
        String bestPath = pickBestDepPath(snter.getTokenizedText(), paths);

        // pickBestDepPath returns an empty string when every path is skipped or no subject
        // produced a path, and then this attribute yields no triple.
        if (bestPath == null || bestPath.equals(""))
          continue;
        else {
          // new Triple
          String[] pathStr = getDepPathString(snter, rawDeps, bestPath);

          if (pathStr == null || pathStr[0] == null)
            continue;
          else {
            Triple tmpTriple = new Triple();

            String[] strs = bestPath.split(";@;");
            String[] strs2 = strs[0].split("-");
            tmpTriple.setSubjMatchType(strs2[2]);
            String tmpStr = "";
            int pos1 = Integer.parseInt(strs2[0]);
            int pos2 = Integer.parseInt(strs2[1]);
            int[] arg1Idxs = new int[pos2 - pos1 + 1];
            for (int j = pos1; j <= pos2; j++) {
              tmpStr = tmpStr + snter.getTokenizedText()[j - 1] + " ";
              arg1Idxs[j - pos1] = j - 1;
            }
            tmpTriple.setArg1(tmpStr.trim());
            tmpTriple.setArg1Idxs(arg1Idxs);
            //update extendSubjSpan information
            int[] subjSpan = new int[2];
            subjSpan[0] = pos1;
            subjSpan[1] = pos2;
            int[] extendedSubjSpan = getNPChunkSpanForGivenSpan(snter, subjSpan);
            // Extended subject indexes are stored 0-based; a subject outside any NP chunk has the
            // extended span {0, 0} and so stores {-1, -1}.
            tmpTriple
                .setExtendArg1Idxs(new int[] { extendedSubjSpan[0] - 1,
                    extendedSubjSpan[1] - 1 });

            strs2 = strs[2].split("-");
            tmpStr = "";
            pos1 = Integer.parseInt(strs2[0]);
            pos2 = Integer.parseInt(strs2[1]);
            int[] arg2Idxs = new int[pos2 - pos1 + 1];
            for (int j = pos1; j <= pos2; j++) {
              tmpStr = tmpStr + snter.getTokenizedText()[j - 1] + " ";
              arg2Idxs[j - pos1] = j - 1;
            }
            // This token text is replaced below by the stored attribute value, which then drives
            // the anchor lookup; only the indexes come from the located span.
            tmpTriple.setArg2(tmpStr);
            tmpTriple.setArg2Idxs(arg2Idxs);
            tmpTriple.setExtendArg2Idxs(new int[] {
                extendedMatchedValueSpan[0] - 1, extendedMatchedValueSpan[1] - 1 });

            strs2 = strs[1].split("\t");
            int[] predIdxs = new int[strs2.length - 2];
            for (int j = 1; j < strs2.length - 1; j++)
              predIdxs[j - 1] = Integer.parseInt(strs2[j]) - 1;
            tmpTriple.setPredIdxs(predIdxs);

            tmpTriple.setCanonicalArg1Name(snter.getTitle());
            tmpTriple.setArg2(snter.getAttriValues().get(i));
            tmpTriple.setPred(pathStr[0]);
            tmpTriple.setExpandPred(pathStr[1]);

            tmpTriple.setCanonicalPredName(snter.getAttriNames().get(i));
            tmpTriple.setMatchingType(snter.getAttriMatchMethods().get(i));
            tmpTriple.setNoPrepAttachAmbiguity(true);
            tmpTriple.setSourceSnt(sourceSnt);

            // The link found for the attribute value becomes the canonical arg2 name; an empty
            // string means no anchor matched.
            String cAnchorUrl = getCorrespondingAnchorUrl(snter, tmpTriple
                .getArg2());
            tmpTriple.setCanonicalArg2Name(cAnchorUrl);
            int subjAlike = startOrEndWithSubjLikeDependency(pathStr[0]);
            if (subjAlike == -1)// resolve subject first
              tmpTriple.reverseTriple();
            //generalize PathString
            String nowDepStr = generalizeCapNPInDepPath(tmpTriple.getPred());
            //generalize path to language style, e.g., 'X-subj() R-conj_and'
            Vector<String> generalizedPaths = generalizeDepPath(nowDepStr);
            tmpTriple.setGeneralizedPreds(generalizedPaths);
            tmpTriple.setSourceSntPOS(snter.getPOS());
            tmpTriple.setSourceSntParseTree(snter.getParseTree());

            tmpTriple.deriveDisplayPred();

            //deduce if these args are the 'center' candidates.
            if (extendedSubjSpan[1] >= extendedMatchedValueSpan[0]
                && extendedMatchedValueSpan[1] >= extendedSubjSpan[0])// overlap
            {
              tmpTriple.setArgsAreCenter(false);
            } else {

              String[] tUris = new String[extendedMatchedValueSpan[1]
                  - extendedMatchedValueSpan[0] + 1];
              for (int k = extendedMatchedValueSpan[0]; k <= extendedMatchedValueSpan[1]; k++)
                tUris[k - extendedMatchedValueSpan[0]] = k + "";
              String[] sUris = new String[extendedSubjSpan[1]
                  - extendedSubjSpan[0] + 1];
              for (int k = extendedSubjSpan[0]; k <= extendedSubjSpan[1]; k++)
                sUris[k - extendedSubjSpan[0]] = k + "";
              Vector<Vector<String>> minPaths = djk.findPathBetweenClusters(
                  sUris, tUris);
              Vector<String> minPath = null;
              if (minPaths.size() > 0)
                minPath = minPaths.get(0);
              if (minPath != null) {
                //first check distance
                if (minPath.size() - 2 == predIdxs.length) {
                  for (int k = 1; k < minPath.size() - 1; k++) {
                    if (!minPath.get(k).equals(predIdxs[k - 1] + 1 + "")) {
                      tmpTriple.setArgsAreCenter(false);
                      break;
                    }
                  }
                } else {
                  tmpTriple.setArgsAreCenter(false);
                }
              } else {
                tmpTriple.setArgsAreCenter(false);
              }
            }

            // The count is the size of the full central subject list, including subjects skipped
            // above as possessive pronouns or a lone "it".
            tmpTriple.setSourceCentralSubjNum((snter.getCentralSubjs().size()));
            re.add(tmpTriple);
          }
        }
      }
    }
    return re;
  }

  /**
   * Checks whether all positions of the span are tagged B-NP or I-NP.
   * 
   * @param idxStart
   *          offset subtracted from each span position to index the NP chunks
   */
  public static boolean belongToNPChunk(Sentencer snter, int[] span,
      int idxStart) {
    // Each element of span is one position rather than a start/end pair, and position minus
    // idxStart indexes the chunk array, so pass 1 for 1-based positions and 0 for 0-based ones. An
    // empty span gives true; missing chunk tags give false after a console message.
    boolean re = true;
    if (snter.getNPChunks() == null) {
      System.err
          .println("NPChunk is NULL --- no way to check NPChunk membership...");
      return false;
    } else {
      String[] npchunks = snter.getNPChunks();
      for (int i = 0, n = span.length; i < n; i++) {
        if (!(npchunks[span[i] - idxStart].equals("B-NP") || npchunks[span[i]
                                                                       - idxStart].equals("I-NP"))) {
          re = false;
          break;
        }
      }
    }
    return re;
  }

  /**
   * Tokenized anchors and links are matched by index, so the two lists must stay parallel. An
   * exact match of inStr returns its link; otherwise, for multi-word strings, the string is
   * located among the tokens (0-based, indexing the tag array directly) and tokens whose tags do
   * not start with NN are trimmed from both ends before a second exact match, e.g. "the
   * Old_Bridge" tagged DT NNP is retried as "Old_Bridge". Returns an empty string when nothing
   * matches or no anchor list exists.
   */
  public static String getCorrespondingAnchorUrl(Sentencer snter, String inStr) {
    String re = "";
    if (snter.getTokenizedAnchorlist() == null) {
      return re;
    }

    for (int i = 0; i < snter.getTokenizedAnchorlist().size(); i++)
      if ((snter.getTokenizedAnchorlist().get(i)).equals(inStr)) {
        re = snter.getLinklist().get(i);
        break;
      }
    //do further chop if re is empty, on two ends.
    if (re.equals("") && inStr.split(" ").length > 1) {
      String[] strs = inStr.split(" ");
      int[] span = new int[2];
      span = StringOperator.findSubstringSpan(snter.getTokenizedText(), strs);
      int sidx, eidx;
      sidx = span[0];
      eidx = span[1];
      for (int i = span[0]; i <= span[1]; i++)
        if (snter.getPOS()[i].startsWith("NN"))
          break;
        else
          sidx = i + 1;
      for (int i = span[1]; i >= span[0]; i--)
        if (snter.getPOS()[i].startsWith("NN"))
          break;
        else
          eidx = i - 1;
      // The second lookup runs only when trimming removed at least one token; when no token has an
      // NN tag, the retried string is empty.
      if (sidx > span[0] || eidx < span[1]) {
        inStr = "";
        for (int i = sidx; i <= eidx; i++) {
          inStr = inStr + snter.getTokenizedText()[i] + " ";
        }
        inStr = inStr.trim();
        for (int i = 0; i < snter.getTokenizedAnchorlist().size(); i++)
          if ((snter.getTokenizedAnchorlist().get(i)).equals(inStr)) {
            re = snter.getLinklist().get(i);
            break;
          }
      }
    }
    return re;
  }

  /**
   * Returns: -1 : end is subj-like, 1: begin is subj-like, 2: both, 0: others
   */
  public static int startOrEndWithSubjLikeDependency(String depPath) {
    // Edges read L-rel when the earlier node governs the later one and R-rel when it depends on
    // it, so a first edge ending in R-nsubj or R-nsubjpass marks arg1 as the subject and a last
    // edge ending in L-nsubj or L-nsubjpass marks arg2; partmod counts in the opposite direction.
    // Example: "R-prep_in lives@@VBZ@@1 L-nsubj" gives -1. A one-edge path is tested as both first
    // and last, so "R-nsubj" alone gives 1.
    int re = 0;
    if (depPath == null || depPath.equals(""))
      return re;
    else {
      String[] strs = depPath.split(" ");
      int length = strs.length;
      if ((strs[0].endsWith("R-nsubj") || strs[0].endsWith("R-nsubjpass"))
          || strs[0].endsWith("L-partmod"))
        re = 1;
      if (strs[length - 1].endsWith("L-nsubj")
          || strs[length - 1].endsWith("L-nsubjpass")
          || strs[length - 1].endsWith("R-partmod")) {
        if (re == 1)
          re = 2;
        if (re == 0)
          re = -1;
      }
    }
    return re;
  }

  /**
   * Path strings are "start-end-TYPE;@;nodes;@;start-end"; subjects typed PRP or PRP$ whose first
   * token is "it" or "its" are skipped. The path with the fewest nodes wins and ties keep the
   * earlier one; the starting bound of 100 means a path of 100 or more nodes is never picked, and
   * an empty string is returned when nothing qualifies.
   */
  public static String pickBestDepPath(String[] words, Vector<String> depPaths) {
    String bestPath = "";
    int pathLength = 100;
    boolean hasVerb = false;
    boolean foundVerb = false;
    for (int i = 0; i < depPaths.size(); i++) {
      String[] strs = depPaths.get(i).split(";@;");
      String[] tmpStrs = strs[0].split("-");
      // skip paths whose subject is 'it'/'its'
      if (tmpStrs[2].equals("PRP") || tmpStrs[2].equals("PRP$")) {
        int pos = Integer.parseInt(tmpStrs[0]);
        if (words[pos - 1].equalsIgnoreCase("it")
            || words[pos - 1].equalsIgnoreCase("its"))
          continue;
      }
      // keep the shortest path
      if (pathLength > strs[1].split("\t").length) {
        bestPath = depPaths.get(i);
        pathLength = strs[1].split("\t").length;
      }

    }
    return bestPath;
  }

  public static Vector<String> generalizeDepPath(String oldDepPath) {
    Vector<String> re = new Vector<String>();
    String level1Str = "";//keep tokens, with coarse POS (J/N/R/V)
    String level2Str = "";//remove tokens, only keep coarse POS
    String[] tmpStrs = oldDepPath.split(" ");
    for (int j = 0; j < tmpStrs.length; j++) {
      if (tmpStrs[j].indexOf("@@") > 0) {
        String[] tmpStrs2 = tmpStrs[j].split("@@");
        if (tmpStrs2[1].startsWith("JJ"))
          tmpStrs2[1] = "J";
        else if (tmpStrs2[1].startsWith("N") || tmpStrs2[1].equals("PRP"))
          tmpStrs2[1] = "N";
        else if (tmpStrs2[1].startsWith("RB"))
          tmpStrs2[1] = "R";
        else if (tmpStrs2[1].startsWith("VB")) {
          //is VB
          tmpStrs2[1] = "V";
        }
        level1Str = level1Str + tmpStrs2[0] + "@@" + tmpStrs2[1] + " ";
        level2Str = level2Str + tmpStrs2[1] + " ";
      } else {
        level1Str = level1Str + tmpStrs[j] + " ";
        if (tmpStrs[j].indexOf("-prep") > 0)
          tmpStrs[j] = tmpStrs[j].charAt(0) + "-prep";
        level2Str = level2Str + tmpStrs[j] + " ";
      }
    }
    level1Str = level1Str.trim();
    level2Str = level2Str.trim();
    // drop 'conj_and' edges together with their neighbouring node
    String[] heStrs = level1Str.split(" ");
    level1Str = "";
    // An R-conj_and edge is dropped with the part after it, and a part followed by L-conj_and is
    // dropped with that edge. Example: "R-nsubj founded@@V R-conj_and placed@@V L-dobj" becomes
    // "R-nsubj founded@@V L-dobj". An R-conj_and as the very last part is kept, and the same pass
    // is repeated for level 2.
    for (int i = 0, n = heStrs.length; i < n; i++) {
      if (heStrs[i].equals("R-conj_and") && i < n - 1)
        i++;
      else if (i < n - 1 && heStrs[i + 1].equals("L-conj_and"))
        i++;
      else
        level1Str = level1Str + heStrs[i] + " ";
    }

    heStrs = level2Str.split(" ");
    level2Str = "";
    for (int i = 0, n = heStrs.length; i < n; i++) {
      if (heStrs[i].equals("R-conj_and") && i < n - 1)
        i++;
      else if (i < n - 1 && heStrs[i + 1].equals("L-conj_and"))
        i++;
      else
        level2Str = level2Str + heStrs[i] + " ";
    }
    re.add(level1Str.trim());
    re.add(level2Str.trim());
    return re;
  }

  /**
   * Replaces capitalized noun nodes (token@@NN*) of a dependency path with
   * NOUN@@<POS>. Returns the input unchanged if a node is not in token@@POS form.
   */
  public static String generalizeCapNPInDepPath(String inStr) {
    // Parts at even positions are copied as edges and parts at odd positions are read as nodes. A
    // node whose word starts with an ASCII capital and whose tag starts with NN becomes NOUN@@tag,
    // e.g. "Paris@@NNP@@7" becomes "NOUN@@NNP" with the index part dropped, while every other node
    // stays whole.
    String re = "";
    String[] strs = inStr.split(" ");
    for (int i = 0; i < strs.length; i++) {
      if (i % 2 == 0)
        re = re + strs[i] + " ";
      else {
        String[] tmpStrs = strs[i].split("@@");
        if (tmpStrs.length < 2)
          return inStr;
        if (ifInitCapital(tmpStrs[0]) && tmpStrs[1].startsWith("NN"))
          re = re + "NOUN@@" + tmpStrs[1] + " ";
        else
          re = re + strs[i] + " ";
      }
    }
    return re.trim();
  }

  /**
   * Returns the positions of path nodes that have a negating dependent outside the
   * path ('neg' relation, or a 'no'/'neither'/'nor' determiner).
   */
  public static Vector<String> checkNegative(Vector<String> rawDeps,
      String[] path) {
    // Reads the same raw record layout as identifyAmbiguousPrepAttachments and skips records whose
    // relation field lacks exactly three colon parts. A governor on the path is added once per
    // matching record whose dependent lies off the path, so positions can repeat; they are the
    // 1-based strings of the records. Example: a neg record from path node 4 to off-path token 3
    // adds "4".
    Vector<String> re = new Vector<String>();
    for (int i = 0; i < rawDeps.size(); i++) {
      String[] strs = rawDeps.get(i).split("\t");
      String govPos = strs[0].split(";;")[0];
      String agentPos = strs[2].split(";;")[0];
      boolean valid = false;
      if (strs[1].split(":").length == 3) {
        for (int j = 0; j < path.length; j++)
          if (path[j].equals(govPos)) {
            valid = true;
            break;
          }
        if (valid) {
          for (int j = 0; j < path.length; j++)
            if (path[j].equals(agentPos)) {
              valid = false;
              break;
            }
          if (valid) {
            String rel = strs[1].split(":")[1];
            if (rel.equals("neg"))
              re.add(govPos);
            String agentPOS = strs[1].split(":")[2];
            String agentStr = strs[2].split(";;")[1].toLowerCase();
            if (agentPOS.equals("DT")
                && (agentStr.equals("no") || agentStr.equals("neither") || agentStr
                    .equals("nor"))) {
              re.add(govPos);
            }
          }
        }
      }
    }
    return re;
  }

  /**
   * Scans records in order and returns the first edge between the two positions, written
   * L-govPOS:rel:depPOS when sIdx is the governor and R-depPOS:rel:govPOS when sIdx is the
   * dependent; callers read the first character as direction and the second colon part as
   * relation. Example: record "2;;found TAB VBD:nsubj:NN TAB 1;;city" asked for (1, 2) gives
   * "R-NN:nsubj:VBD". An empty string means no edge, and the scan also returns empty at the first
   * record reached whose relation field lacks three parts.
   */
  public static String getDependencyForIdxPair(Vector<String> rawDeps, int sIdx,
      int tIdx) {
    String re = "";
    for (int i = 0; i < rawDeps.size(); i++) {
      String[] strs = rawDeps.get(i).split("\t");
      // skip edges touching 'E' nodes
      if (strs[0].split(";;")[0].startsWith("E")
          || strs[2].split(";;")[0].startsWith("E"))
        continue;
      int pos1 = Integer.parseInt(strs[0].split(";;")[0]);
      int pos2 = Integer.parseInt(strs[2].split(";;")[0]);
      String[] tmpStrs = strs[1].split(":");
      if (tmpStrs.length != 3)
        return re;
      if (sIdx == pos1 && tIdx == pos2) {
        re = "L-" + tmpStrs[0] + ":" + tmpStrs[1] + ":" + tmpStrs[2];
        return re;
      } else if (sIdx == pos2 && tIdx == pos1) {
        re = "R-" + tmpStrs[2] + ":" + tmpStrs[1] + ":" + tmpStrs[0];
        return re;
      }
    }
    return re;
  }

  /**
   * For each node along the path, collects its dependents outside the path and the
   * argument spans that are attached by neg, cop, aux, auxpass, amod, acomp, prt or a
   * negative determiner, and that appear in only one dependency.
   */
  public static HashMap<String, Vector<String>> expandDepPath(
      Vector<String> rawDeps, String depPath) {
    // Covered positions are collected as strings from both argument spans and every path node, so
    // neither an argument token nor a path node is ever added as a modifier. The first part may
    // carry a third field, as in "1-2-NNP", because only its first two are read.
    String[] parts = depPath.split(";@;");
    //all the positions covered by the arguments and the path
    Vector<String> containedIdxs = new Vector<String>();
    String[] startAndEnd = parts[0].split("-");
    for (int j = Integer.parseInt(startAndEnd[0]); j <= Integer
        .parseInt(startAndEnd[1]); j++)
      if (containedIdxs.indexOf(j + "") < 0)
        containedIdxs.add(j + "");
    startAndEnd = parts[2].split("-");
    for (int j = Integer.parseInt(startAndEnd[0]); j <= Integer
        .parseInt(startAndEnd[1]); j++)
      if (containedIdxs.indexOf(j + "") < 0)
        containedIdxs.add(j + "");
    String[] tmpStrs = parts[1].split("[ \t]{1,}");
    for (int j = 0; j < tmpStrs.length; j++) {
      if (containedIdxs.indexOf(tmpStrs[j]) < 0)
        containedIdxs.add(tmpStrs[j]);
    }

    String[] path = parts[1].split("\t");
    HashMap<String, Vector<String>> re = new HashMap<String, Vector<String>>();
    for (int i = 0; i < rawDeps.size(); i++) {
      String[] strs = rawDeps.get(i).split("\t");
      String govPos = strs[0].split(";;")[0];
      String agentPos = strs[2].split(";;")[0];
      boolean valid = false;
      if (strs[1].split(":").length == 3) {
        for (int j = 0; j < path.length; j++)
          if (path[j].equals(govPos)) {
            valid = true;
            break;
          }
        if (valid) {
          //must not be one position contained in 'containedIdxs'
          if (containedIdxs.indexOf(agentPos) >= 0) {
            valid = false;
          }
          if (valid) {
            // A dependent is expanded only when it occurs in exactly one record, as governor or
            // dependent, so it has no dependents of its own and no second head; an aux token that
            // governs another word, for instance, is left out.
            int times = 0;
            for (int j = 0, m = rawDeps.size(); j < m; j++) {
              String[] strsTmp = rawDeps.get(j).split("\t");
              String govPosTmp = strsTmp[0].split(";;")[0];
              String agentPosTmp = strsTmp[2].split(";;")[0];
              if (agentPosTmp.equals(agentPos) || govPosTmp.equals(agentPos))
                times++;
            }
            //we will not expand 'redundant' node.
            if (times != 1)
              continue;
            boolean toAdd = false;
            String[] tmpStrs2 = strs[1].split(":");
            String rel = tmpStrs2[1];
            String agentPOS = tmpStrs2[2];

            if (rel.equals("neg")) {
              toAdd = true;
            }
            if (rel.equals("cop")) {
              toAdd = true;
            }
            if (rel.equals("aux"))
              toAdd = true;
            if (rel.equals("auxpass"))
              toAdd = true;
            if (rel.equals("amod"))
              toAdd = true;
            if (rel.equals("acomp"))
              toAdd = true;
            if (rel.equals("prt"))
              toAdd = true;
            String agentStr = strs[2].split(";;")[1].toLowerCase();
            if (agentPOS.equals("DT")
                && (agentStr.equals("no") || agentStr.equals("neither") || agentStr
                    .equals("nor"))) {
              toAdd = true;
            }
            if (toAdd) {
              Vector<String> ls = re.get(govPos);
              if (ls == null)
                ls = new Vector<String>();
              ls.add(agentPos);
              re.put(govPos, ls);
            }
          }
        }
      }
    }

    // Each list is sorted as strings, so "10" sorts before "9"; the Sentencer-based
    // getDepPathString sorts numerically again when it merges a path node into the list.
    for (String key : re.keySet()) {
      Vector<String> ls = re.get(key);
      Collections.sort(ls);
      re.put(key, ls);
    }
    return re;
  }

  /**
   * Builds the core dependency path string and the expanded dependency path string
   * (including expanded modifiers) for the given path.
   * 
   * @return re[0]=core dep path, re[1]=expanded dep path
   */
  public static String[] getDepPathString(String[] words, String[] POSTags,
      Vector<String> rawDeps, String depPath) {
    // Returns {null, null} when the path string lacks three parts or two consecutive path nodes
    // have no dependency. The core path starts with the first edge and then alternates word@@POS
    // nodes and edges, leaving out both end nodes; modifiers appear in the expanded path as
    // "(word@@POS rel)". Steps whose edge is conj_and are skipped entirely. Example: nodes 1, 2, 4
    // with nsubj(2, 1) and dobj(2, 4) give "R-nsubj found@@VBD L-dobj".
    String[] re = new String[2];
    String[] parts = depPath.split(";@;");
    if (parts.length != 3)
      return re;
    String coreDepPath = "";
    String expandDepPath = "";
    String[] strs2 = parts[1].split("[ \t]{1,}");
    HashMap<String, Vector<String>> expansion = expandDepPath(rawDeps, depPath);
    for (int j = 0; j < strs2.length; j++) {
      Vector<String> ls = expansion.get(strs2[j]);
      if (j == strs2.length - 1) {
        if (ls != null && ls.size() > 0) {
          for (int k = 0, n = ls.size(); k < n; k++) {
            String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer
                .parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
            expandDepPath = expandDepPath
                + "("
                + words[Integer.parseInt(ls.get(k)) - 1]
                + "@@"
                + POSTags[Integer.parseInt(ls.get(k)) - 1]
                + " "
                + tmpdepStr.split(":")[1]
                + ") ";
          }
        }
      } else {
        String depStr = getDependencyForIdxPair(rawDeps, Integer
            .parseInt(strs2[j]), Integer.parseInt(strs2[j + 1]));
        if (depStr == null || depStr.equals("")) {
          return re;
        }
        String[] tmpStrs = depStr.split(":");
        if (!tmpStrs[1].equals("conj_and")) {
          if (j == 0) {
            coreDepPath = coreDepPath + depStr.charAt(0) + "-"
                + tmpStrs[1] + " ";
            if (ls != null && ls.size() > 0) {
              for (int k = 0, n = ls.size(); k < n; k++) {
                String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer
                    .parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
                expandDepPath = expandDepPath
                    + "("
                    + words[Integer.parseInt(ls.get(k)) - 1]
                    + "@@"
                    + POSTags[Integer.parseInt(ls.get(k)) - 1]
                    + " "
                    + tmpdepStr.split(":")[1]
                    + ") ";
              }
            }
            expandDepPath = expandDepPath + depStr.charAt(0) + "-"
                + tmpStrs[1] + " ";
          } else {

            // A path node beyond the sentence length is skipped together with its edge and its
            // modifiers.
            if (Integer.parseInt(strs2[j]) > words.length)
              continue;
            coreDepPath = coreDepPath + words[Integer.parseInt(strs2[j]) - 1]
                + "@@" + POSTags[Integer.parseInt(strs2[j]) - 1] + " "

                + depStr.charAt(0) + "-" + tmpStrs[1] + " ";
            if (ls != null && ls.size() > 0) {
              for (int k = 0, n = ls.size(); k < n; k++) {
                String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer
                    .parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
                expandDepPath = expandDepPath
                    + "("
                    + words[Integer.parseInt(ls.get(k)) - 1]
                    + "@@"
                    + POSTags[Integer.parseInt(ls.get(k)) - 1]
                    + " "
                    + tmpdepStr.split(":")[1]
                    + ") ";
              }
            }
            expandDepPath = expandDepPath
                + words[Integer.parseInt(strs2[j]) - 1] + "@@"
                + POSTags[Integer.parseInt(strs2[j]) - 1] + " "
                + depStr.charAt(0) + "-" + tmpStrs[1] + " ";
          }
          // A passive agent edge is followed by the word by only in the expanded path; the core
          // path keeps just the edge.
          if (tmpStrs[1].equals("agent"))
            expandDepPath = expandDepPath + "by@@IN ";
        }
      }
    }
    coreDepPath = coreDepPath.trim();
    expandDepPath = expandDepPath.trim();

    re[0] = coreDepPath;
    re[1] = expandDepPath;
    return re;
  }

  /**
   * Similar to getDepPathString(String[] words, String[] POSTags, Vector<String> rawDeps, String depPath), but
   * nodes also carry their 0-based token index, and conj_and parts are removed from the expanded path.
   * 
   * @return re[0]=core dep path, re[1]=expanded dep path
   */
  public static String[] getDepPathString(Sentencer snter,
      Vector<String> rawDeps, String depPath) {
    // Walks the path like the word-array version, but core nodes use stem text while expanded
    // nodes use surface text, every node carries its 0-based token index as a third @@ field, and
    // conj_and edges stay in during the walk and are cut from the expanded path afterwards.
    // Modifier records that yield no dependency are skipped rather than ending the walk.
    String[] re = new String[2];
    String[] parts = depPath.split(";@;");
    if (parts.length != 3)
      return re;
    String coreDepPath = "";
    String expandDepPath = "";
    String[] strs2 = parts[1].split("[ \t]{1,}");
    HashMap<String, Vector<String>> expansion = expandDepPath(rawDeps, depPath);

    // ids given to the 'by' and preposition tokens added to the expanded path
    int suffixForExpandPredIdStart = 90;
    for (int j = 0; j < strs2.length; j++) {
      Vector<String> ls = expansion.get(strs2[j]);
      if (j == strs2.length - 1) {
        if (ls != null && ls.size() > 0) {
          for (int k = 0, n = ls.size(); k < n; k++) {
            String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer
                .parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
            if (tmpdepStr.indexOf(":") < 0)
              continue;
            expandDepPath = expandDepPath
                + "("
                + snter.getTokenizedText()[Integer.parseInt(ls.get(k)) - 1]
                + "@@"
                + snter.getPOS()[Integer.parseInt(ls.get(k)) - 1]
                + "@@"
                + (Integer.parseInt(ls.get(k)) - 1)
                + " "
                + tmpdepStr.split(":")[1]
                + ") ";
          }
        }
      } else {
        String depStr = getDependencyForIdxPair(rawDeps, Integer
            .parseInt(strs2[j]), Integer.parseInt(strs2[j + 1]));
        if (depStr == null || depStr.equals("")) {
          return re;
        }
        String[] tmpStrs = depStr.split(":");
        if (j == 0) {
          coreDepPath = coreDepPath + depStr.charAt(0) + "-"
              + tmpStrs[1] + " ";
          if (ls != null && ls.size() > 0) {
            for (int k = 0, n = ls.size(); k < n; k++) {
              String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer
                  .parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
              String[] tmpdepStrStrs = tmpdepStr.split(":");
              if (tmpdepStrStrs.length < 2)
                continue;
              expandDepPath = expandDepPath
                  + "("
                  + snter.getTokenizedText()[Integer.parseInt(ls.get(k)) - 1]
                  + "@@"
                  + snter.getPOS()[Integer.parseInt(ls.get(k)) - 1]
                  + "@@"
                  + (Integer.parseInt(ls.get(k)) - 1)
                  + " "
                  + tmpdepStr.split(":")[1]
                  + ") ";
            }
          }
          expandDepPath = expandDepPath + depStr.charAt(0) + "-"
              + tmpStrs[1] + " ";
        } else {

          if (Integer.parseInt(strs2[j]) > snter.getTokenizedText().length)
            continue;

          if (j == 1 && coreDepPath.equals("")) {
            coreDepPath = coreDepPath + depStr.charAt(0) + "-"
                + tmpStrs[1] + " ";
            expandDepPath = expandDepPath + depStr.charAt(0) + "-"
                + tmpStrs[1] + " ";
          } else {
            coreDepPath = coreDepPath
                + snter.getTokenizedStemText()[Integer
                    .parseInt(strs2[j]) - 1]
                + "@@"
                + snter.getPOS()[Integer.parseInt(strs2[j]) - 1]
                + "@@"
                + (Integer.parseInt(strs2[j]) - 1) + " "
                + depStr.charAt(0) + "-" + tmpStrs[1]
                + " ";
            // The path node is merged into its modifier list, which is then sorted numerically, so
            // the expanded path follows sentence order around the node: earlier modifiers, then
            // the node with its outgoing edge, then later modifiers, e.g. "(has@@VBZ@@3 aux)
            // grown@@VBN@@4 L-dobj (up@@RP@@5 prt)".
            String corePos = strs2[j];
            if (ls == null)
              ls = new Vector<String>();
            // put the core node among its expanded modifiers, in position order
            ls.add(corePos);
            Vector<Integer> ls2 = new Vector<Integer>();
            for (int k = 0; k < ls.size(); k++)
              ls2.add(new Integer(ls.get(k)));
            Collections.sort(ls2);
            ls.clear();
            for (int k = 0; k < ls2.size(); k++)
              ls.add(ls2.get(k) + "");
            for (int k = 0, n = ls.size(); k < n; k++) {
              if ((ls.get(k)).equals(corePos)) {
                expandDepPath = expandDepPath
                    + snter.getTokenizedText()[Integer.parseInt(strs2[j]) - 1]
                    + "@@" + snter.getPOS()[Integer.parseInt(strs2[j]) - 1]
                    + "@@" + (Integer.parseInt(strs2[j]) - 1) + " "
                    + depStr.charAt(0) + "-" + tmpStrs[1]
                    + " ";
              } else {

                String tmpdepStr = getDependencyForIdxPair(rawDeps, Integer
                    .parseInt(ls.get(k)), Integer.parseInt(strs2[j]));
                if (tmpdepStr.indexOf(":") < 0) {

                  continue;
                }
                expandDepPath = expandDepPath
                    + "("
                    + snter.getTokenizedText()[Integer.parseInt(ls.get(k)) - 1]
                    + "@@"
                    + snter.getPOS()[Integer.parseInt(ls.get(k)) - 1]
                    + "@@"
                    + (Integer.parseInt(ls.get(k)) - 1)
                    + " "
                    + tmpdepStr.split(":")[1]
                    + ") ";
              }
            }
          }
        }
        // Words added to the expanded path get ids 90, 91 and so on in the order they are written
        // along one path, e.g. "by@@IN@@90" after an agent edge.
        if (tmpStrs[1].equals("agent")) {
          expandDepPath = expandDepPath + "by@@IN@@"
              + suffixForExpandPredIdStart + " ";
          suffixForExpandPredIdStart++;
        }
        // add the words of the preposition to the expanded path
        if (tmpStrs[1].indexOf("prep_") >= 0
            || tmpStrs[1].indexOf("prepc_") >= 0) {
          // The relation is split on underscores and the words after the prefix are written
          // space-separated, the last carrying @@IN@@id: prep_in gives "in@@IN@@90" and
          // prepc_because_of gives "because of@@IN@@90".
          String[] strsTmp = tmpStrs[1].split("_");
          for (int i = 1; i < strsTmp.length; i++)
            if (i < strsTmp.length - 1)
              expandDepPath = expandDepPath + strsTmp[i] + " ";
            else
              expandDepPath = expandDepPath + strsTmp[i];
          expandDepPath = expandDepPath + "@@IN@@"
              + suffixForExpandPredIdStart + " ";
          suffixForExpandPredIdStart++;
        }
      }
    }
    //remove the 'R-conj_and xxx' / 'xxx L-conj_and' parts, with their modifiers
    String[] heStrs = expandDepPath.split(" ");
    // Splitting on single spaces breaks each modifier "(word@@POS@@i rel)" into a part starting
    // with ( and a part ending with ), which is how modifiers are recognized here. R-conj_and
    // removes itself, the following modifier parts and the next plain part; L-conj_and removes
    // itself, the part before it and any modifier parts before that. Example: "A R-conj_and (b c)
    // D E" becomes "A E". The core path keeps its conj_and edges.
    int[] mark = new int[heStrs.length];
    for (int i = 0, n = heStrs.length; i < n; i++) {
      if (heStrs[i].equals("R-conj_and")) {
        mark[i] = 1;
        for (int j = i + 1; j < n; j++) {
          if (heStrs[j].startsWith("(") || heStrs[j].endsWith(")")) {
            mark[j] = 1;
          } else {
            mark[j] = 1;
            i = j;
            break;
          }
        }
      } else if (heStrs[i].equals("L-conj_and")) {
        mark[i] = 1;
        if (i - 1 >= 0)
          mark[i - 1] = 1;
        for (int j = i - 2; j >= 0; j--) {
          if (heStrs[j].startsWith("(") || heStrs[j].endsWith(")"))
            mark[j] = 1;
          else
            break;
        }
      }
    }

    expandDepPath = "";
    for (int i = 0, n = heStrs.length; i < n; i++)
      if (mark[i] != 1)
        expandDepPath = expandDepPath + heStrs[i] + " ";
    coreDepPath = coreDepPath.trim();
    expandDepPath = expandDepPath.trim();

    re[0] = coreDepPath;
    re[1] = expandDepPath;
    return re;
  }

  /**
   * Builds a graph over token positions from the raw dependency edges, skipping
   * malformed records and edges touching 'E' nodes.
   */
  public static MyDijkstra buildDijkstraGraphForDependencyParse(
      Vector<String> rawDeps) {
    // Each record must split into exactly three tab fields, and fields starting with E are
    // skipped; the graph gets one row [governor, dependent] of 1-based position strings per kept
    // record, and a null list gives an empty graph. Rows are rebuilt by splitting "gov-dep" on the
    // dash, so positions must not contain one.
    Vector<String> edges = new Vector<String>();
    if (rawDeps == null)
      rawDeps = new Vector<String>();
    for (int i = 0; i < rawDeps.size(); i++) {
      String[] strs = rawDeps.get(i).split("\t");
      if (strs.length != 3
          || strs[0].startsWith("E")
          || strs[2].startsWith("E")) {
        continue;
      }
      // node1-node2
      String tmpStr = strs[0].split(";;")[0] + "-" + strs[2].split(";;")[0];
      edges.add(tmpStr);
    }

    String[][] graph = new String[edges.size()][2];
    for (int i = 0; i < edges.size(); i++) {

      String[] strs = edges.get(i).split("-");
      graph[i] = strs;
    }
    MyDijkstra djk = new MyDijkstra();
    djk.initializeTree(graph);
    return djk;
  }

  /**
   * Converts sentence infos of the form 'text;@;link@@anchor;@;link@@anchor...' into
   * Sentencer objects.
   */
  public static Vector<Sentencer> convertSntInfosIntoSntVec(
      Vector<String> sntInfos) {
    // Each input string is "text;@;link@@anchor;@;link@@anchor..."; an entry that does not split
    // into exactly two @@ parts is dropped, so links and anchors stay parallel. Example: "A B
    // C;@;x@@B C;@;bad" gives text "A B C", anchors ["B C"] and links ["x"]. The sentence position
    // is its index in the input.
    Vector<Sentencer> snters = new Vector<Sentencer>();
    for (int i = 0; i < sntInfos.size(); i++) {
      String[] strs = sntInfos.get(i).split(";@;");
      Vector<String> anchors = new Vector<String>();
      Vector<String> links = new Vector<String>();

      if (strs.length > 1) {
        for (int j = 1; j < strs.length; j++) {
          String[] strs2 = strs[j].split("@@");
          if (strs2.length == 2) {
            links.add(strs2[0]);
            anchors.add(strs2[1]);
          }
        }
      }
      Sentencer tempSnt = new Sentencer();
      tempSnt.initialize();
      tempSnt.setTextVisual(strs[0].trim());

      tempSnt.setAnchorlist(anchors);
      tempSnt.setLinklist(links);
      tempSnt.setPosition(i);
      snters.add(tempSnt);
    }
    return snters;
  }

  /**
   * Joins multi-word anchors with underscores, both in the anchor list and in the
   * sentence text, and fills the tokenized anchor list.
   */
  public static Sentencer concatenateAnchors(Sentencer tempSnt) {
    if (tempSnt.getTokenizedAnchorlist() == null)
      tempSnt.setTokenizedAnchorlist(new Vector<String>());
    if (tempSnt.getAnchorlist() == null) {
      return tempSnt;
    } else
      for (int j = 0; j < tempSnt.getAnchorlist().size(); j++) {
        if (tempSnt.getAnchorlist().get(j).indexOf(" ") >= 0) {
          String oldAnchor = tempSnt.getAnchorlist().get(j);
          String tempStr = tempSnt.getAnchorlist().get(j).replaceAll(" ", "_");
          while (true) {
            int pos = tempSnt.getTextVisual().indexOf(oldAnchor);
            if (pos >= 0) {
              tempSnt
                  .setTextVisual(tempSnt.getTextVisual().substring(0, pos)
                      + tempStr
                      + tempSnt.getTextVisual().substring(
                          pos + oldAnchor.length()));
            } else {
              tempSnt.getAnchorlist().remove(j);
              // exchange tempStr into its place.
              tempSnt.getAnchorlist().insertElementAt(tempStr, j);
              tempSnt.getTokenizedAnchorlist().add(tempStr);
              break;
            }
          }
        } else {
          tempSnt.getTokenizedAnchorlist().add(tempSnt.getAnchorlist().get(j));
        }
      }
    return tempSnt;
  }

  /**
   * Fix NP chunk using leaf NP fragments and root NPs from the parse tree.
   * 
   * @param oldChunk
   *          OpenNLP results
   * @param leafNPs
   *          Stanford parse tree results.
   * @param rootNPs
   *          Stanford parse tree results.
   * @return
   */
  public static String[] fixNPChunkWithLeafNPInfo(String[] oldChunk,
      Vector<Point> leafNPs, Vector<Point> rootNPs) {
    // Points are read as a start index, inclusive, and an end index, exclusive, over 0-based token
    // positions. The leaf step modifies oldChunk in place and a new array is returned. Example:
    // old tags B-NP I-NP O B-NP, no leaf NPs and one root NP from 0 to 2 give B-NP I-NP O O, since
    // NP tags outside every root NP are cleared.
    int chunkLength = oldChunk.length;

    for (int i = 0, n = leafNPs.size(); i < n; i++) {
      Point point = leafNPs.get(i);
      // Leaf NP tokens become one chunk: the first token keeps an existing I-NP, so a leaf inside
      // a larger chunk does not split it, and the rest become I-NP; positions past the array are
      // ignored.
      for (int j = point.getSIdx(); j < point.getEIdx(); j++) {
        if (j == point.getSIdx()) {
          if (j < oldChunk.length)
            if (!oldChunk[j].equals("I-NP"))
              oldChunk[j] = "B-NP";
        } else {
          if (j < oldChunk.length)
            oldChunk[j] = "I-NP";
        }
      }
    }
    // 1. keep the non-NP tags, set NP tags to 'O'
    String[] nowChunk = new String[chunkLength];
    for (int i = 0; i < chunkLength; i++) {
      if (!oldChunk[i].endsWith("-NP")) {
        nowChunk[i] = oldChunk[i];
      } else
        nowChunk[i] = "O";
    }

    //2. propogate to non-leaf NPs
    for (int i = 0, n = rootNPs.size(); i < n; i++) {
      Point point = rootNPs.get(i);
      // A root NP is applied only when its end fits inside the array; within it, NP-tagged
      // positions copy their old tag and the first one becomes B-NP, while non-NP positions keep
      // what step 1 gave them.
      if (oldChunk.length >= point.getEIdx()) {
        for (int j = point.getSIdx(); j < point.getEIdx(); j++) {
          if (oldChunk[j].endsWith("-NP")) {
            if (j == point.getSIdx()) {
              nowChunk[j] = "B-NP";
            } else
              nowChunk[j] = oldChunk[j];
          }
        }
      }
    }

    //3. make every NP chunk begin with B-NP
    for (int i = 0; i < chunkLength; i++) {
      // For example O I-NP I-NP becomes O B-NP I-NP, and an NP tag at position 0 becomes B-NP.
      if (i == 0) {
        if (nowChunk[i].endsWith("-NP"))
          nowChunk[i] = "B-NP";
      } else {
        if (nowChunk[i].equals("I-NP") && !nowChunk[i - 1].endsWith("-NP"))
          nowChunk[i] = "B-NP";
      }
    }

    return nowChunk;

  }

  /**
   * Runs only the sample annotation.
   */
  public static void main(String[] args) throws Exception {
    hackTestBaselineNLProcessorAnnotation();
  }
}
