package edu.washington.cs.woe.nlpUtil;

import edu.stanford.nlp.trees.EnglishGrammaticalStructure;
import edu.stanford.nlp.trees.GrammaticalStructure;
import edu.stanford.nlp.trees.LabeledScoredTreeFactory;
import edu.stanford.nlp.trees.MemoryTreebank;
import edu.stanford.nlp.trees.PennTreeReader;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreeReader;
import edu.stanford.nlp.trees.Treebank;
import edu.stanford.nlp.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;

/**
 * Helpers that turn Penn-style parse strings into Stanford trees and typed-dependency strings.
 */
public class PennTreeToStanfordStructure {

  /**
   * output the collapsed Stanford dependency structure of a Penn tree string.
   * This function: 1.Create head/dep relation structure (Tree type). 2.Use
   * typedDependenciesCollapsed function of GrammaticalStructure class to
   * create Dependency-List structure 3.call join function of StringUtils class
   * to output string type of Stanford dependency
   */
  public static String pennTreeToCollapsedDep(String pennTreeStr)
      throws IOException {
    String re = "";
    // the parse tree string may contain tags (such as AUX) which are not in
    // the list of Tags in Penn TreeBank, so pre-process the string to match
    // the requirement by Stanford grammatical structure parser:

    pennTreeStr = fixNonPenntreeTags(pennTreeStr);

    Treebank tb = new MemoryTreebank();
    TreeReader tr = new PennTreeReader(new StringReader(pennTreeStr),
        new LabeledScoredTreeFactory());
    // Only the first tree in the string is read. Any text after it is ignored.
    tb.add(tr.readTree());

    // The treebank holds one tree, so this runs once. With more trees, only the last tree's result
    // would be returned.
    for (Tree t : tb) {
      GrammaticalStructure gs = new EnglishGrammaticalStructure(t);
      re = StringUtils.join(gs.typedDependenciesCollapsed(true), "\n");
    }
    return re;
  }

  /**
   * convert the string rep of the parse tree results from Stanford or Berkeley
   * or any other parsers to Tree object recognizable by Stanford lib.
   */
  public static Tree pennTreeStrToStanfordTree(String pennTreeStr)
      throws IOException {
    pennTreeStr = fixNonPenntreeTags(pennTreeStr);

    TreeReader tr = new PennTreeReader(new StringReader(pennTreeStr),
        new LabeledScoredTreeFactory());
    return tr.readTree();
  }

  /**
   * replace the non-Penn tags AUXG and AUX with the matching Penn verb tags
   * (VBG, VBZ, VBP, VBD, VB) depending on the auxiliary word.
   */
  public static String fixNonPenntreeTags(String oriPenntreeStr) {
    String re = oriPenntreeStr;
    // Order matters. The patterns match word prefixes, so "does" must come before "do", or "(AUX
    // does" would become "(VB does". The catch-all "(AUX " must come last, or it would turn every
    // AUX into VB. "(AUXG " is not hit by "(AUX " because G follows, not a space.
    re = re.replaceAll("\\(AUXG ", "\\(VBG ");
    re = re.replaceAll("\\(AUX is", "\\(VBZ is");
    re = re.replaceAll("\\(AUX are", "\\(VBP are");
    re = re.replaceAll("\\(AUX am", "\\(VBP am");
    re = re.replaceAll("\\(AUX was", "\\(VBD was");
    re = re.replaceAll("\\(AUX were", "\\(VBD were");

    re = re.replaceAll("\\(AUX has", "\\(VBZ has");
    re = re.replaceAll("\\(AUX have", "\\(VBP have");
    re = re.replaceAll("\\(AUX had", "\\(VBD had");

    re = re.replaceAll("\\(AUX does", "\\(VBZ does");
    re = re.replaceAll("\\(AUX did", "\\(VBD did");
    re = re.replaceAll("\\(AUX do", "\\(VB do");

    re = re.replaceAll("\\(AUX ", "\\(VB ");
    return re;
  }

  /**
   * output the Stanford dependency structure of a tree as a string, either
   * "collapsed" or "CCprocessed" depending on option; any other option gives
   * an empty string.
   */
  public static String getStanfordDepFromTree(Tree tree, String option) {
    String re = "";
    GrammaticalStructure gs = new EnglishGrammaticalStructure(tree);

    // Options are compared case-sensitively. Any other value returns "", and a null option throws
    // NullPointerException.
    if (option.equals("collapsed")) {
      gs.typedDependenciesCollapsed(true);
      re = StringUtils.join(gs.typedDependenciesCollapsed(true), "\n");
    }
    if (option.equals("CCprocessed")) {
      gs.typedDependenciesCCprocessed(true);
      re = StringUtils.join(gs.typedDependenciesCCprocessed(true), "\n");
    }

    return re;
  }

  private static void hackTest() throws IOException {
    String pennTreeStr = "(S1 (S (NP (NNP Albert) (NNP Einstein)) "
        + "(VP (VBD received) (NP (DT the) (NNP Nobel) (NNP Prize)) "
        + "(PP (PP (IN for) (NP (DT this) (NN discovery))) (CC and) "
        + "(RB not) (PP (IN for) (NP (DT the) (JJ relativistic) (NN theory))))) (. .)))";

    Tree tree = pennTreeStrToStanfordTree(pennTreeStr);

    String depStr = PennTreeToStanfordStructure.getStanfordDepFromTree(tree,
        "collapsed");
    String CCdepStr = PennTreeToStanfordStructure.getStanfordDepFromTree(tree,
        "CCprocessed");
    String parseStr = StanfordParserWrapper.getParseTreeFromTree(tree);
    String tokenAndTags = StanfordParserWrapper.getWordAndTagFromTree(tree);

    System.out.println("tokenAndTags:--------");
    System.out.println(tokenAndTags);

    System.out.println("depStr:--------");
    System.out.println(depStr);
    System.out.println("\nCCdepStr:--------");
    System.out.println(CCdepStr);
    System.out.println("\nparseStr:--------");
    System.out.println(parseStr);

  }

  public static void main(String[] args) throws IOException {
    hackTest();
  }

}
