/*
 * Turns Penn Treebank bracketed strings into Stanford trees and typed-dependency text. Tags
 * outside the Penn set, AUX and AUXG, are first rewritten to verb tags, so both parse entry points
 * run fixNonPenntreeTags before reading the tree. Dependencies come from
 * EnglishGrammaticalStructure, one dependency per line, either collapsed or with conjunctions
 * processed.
 */
package edu.washington.cs.kylin.nlpUtil;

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

public class PennTreeToStanfordStructure {
	public static String pennTreeToCollapsedDep(String pennTreeStr) throws IOException{
		String re = "";
		pennTreeStr = fixNonPenntreeTags(pennTreeStr);
		 // Only the first tree in the string is read, so the treebank holds one tree and the loop
		 // runs once.
		 Treebank tb = new MemoryTreebank();
		 TreeReader tr = new PennTreeReader(new StringReader(pennTreeStr), new LabeledScoredTreeFactory());
		 tb.add(tr.readTree());
		 for (Tree t : tb) {
		    GrammaticalStructure gs = new EnglishGrammaticalStructure(t);
		    re = StringUtils.join(gs.typedDependenciesCollapsed(true),"\n");
		 }
		 return re;
	}
	public static Tree pennTreeStrToStanfordTree(String pennTreeStr) throws IOException{
		pennTreeStr = fixNonPenntreeTags(pennTreeStr);
		TreeReader tr = new PennTreeReader(new StringReader(pennTreeStr), new LabeledScoredTreeFactory());
		return tr.readTree();
	}
	public static String fixNonPenntreeTags(String oriPenntreeStr){
		String re = oriPenntreeStr;
		// Order matters here. The word-specific AUX rules run before the catch-all "(AUX " rule,
		// and "does" runs before "do", or "(AUX does" would become "(VB does". Example: "(AUX
		// was)" becomes "(VBD was)", while "(AUX be)" falls through to "(VB be)".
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
	/*
	 * option: collapsed
	 * 		CCprocessed
	 */
	public static String getStanfordDepFromTree(Tree tree, String option){
		String re = "";
		GrammaticalStructure gs = new EnglishGrammaticalStructure(tree);
		// Any option other than these two returns an empty string.
		if(option.equals("collapsed")){
			gs.typedDependenciesCollapsed(true);
			re = StringUtils.join(gs.typedDependenciesCollapsed(true),"\n");
		}
		if(option.equals("CCprocessed")){
			gs.typedDependenciesCCprocessed(true);
			re = StringUtils.join(gs.typedDependenciesCCprocessed(true),"\n");
		}
		return re;
	}
	
	
	private static void hackTest() throws IOException{
		// Parses a fixed tree and prints its tokens and tags, both dependency forms, and the parse
		// string; the tokens and the parse string come from StanfordParserWrapper.
		String pennTreeStr = "(S1 (S (NP (NNP Albert) (NNP Einstein)) (VP (VBD received) (NP (DT the) (NNP Nobel) (NNP Prize)) (PP (PP (IN for) (NP (DT this) (NN discovery))) (CC and) (RB not) (PP (IN for) (NP (DT the) (JJ relativistic) (NN theory))))) (. .)))";
		
		Tree tree = PennTreeToStanfordStructure.pennTreeStrToStanfordTree(pennTreeStr);
		String depStr = getStanfordDepFromTree(tree, "collapsed");
		String CCdepStr = getStanfordDepFromTree(tree, "CCprocessed");
		String parseStr = StanfordParserWrapper.INSTANCE.getParseTreeFromTree(tree);
		String tokenAndTags = StanfordParserWrapper.INSTANCE.getWordAndTagFromTree(tree);
		System.out.println("tokenAndTags:--------");
		System.out.println(tokenAndTags);
		System.out.println("depStr:--------");
		System.out.println(depStr);
		System.out.println("\nCCdepStr:--------");
		System.out.println(CCdepStr);
		System.out.println("\nparseStr:--------");
		System.out.println(parseStr);
		
	}
	public static void main(String[] args) throws IOException{
		hackTest();
	}
}
