/*
 * Wraps the link-grammar Java binding. `initialize` loads the native library, sets the dictionary
 * path and limits, and then calls `init`. `getLinks` parses a sentence and turns each link of the
 * first linkage into a string. `lg` is static, so `initialize` must run before `getLinks`, and
 * every instance shares one parser.
 */
package edu.washington.cs.kylin.nlpUtil;

import java.util.Vector;

import org.linkgrammar.LinkGrammar;

public class LinkGrammarWrapper {
	public static LinkGrammar lg;
	public static String rootDir;

	/**
	 * Parsing is capped at 10 seconds and cost 10. `lg` is built before `System.load`, and the
	 * dictionary path must be set before `init`.
	 */
	public static LinkGrammar initialize(String libPath, String dictionaryPath) {
		lg = new LinkGrammar();
		System.load(libPath);
		System.out.println(lg.getVersion());
		lg.setDictionariesPath(dictionaryPath);
		lg.setMaxParseSeconds(10);
		lg.setMaxCost(10);
		lg.init();
		return lg;

	}

	/**
	 * Each entry has the form
	 * "leftIndex;;leftWord<TAB>leftLabel:label:rightLabel<TAB>rightIndex;;rightWord".
	 */
	public Vector<String> getLinks(String oriSnt) {
		Vector<String> re = new Vector<String>();
		String tempRe = "";

		lg.parse(oriSnt);

		// Only linkage 0 is read, so other linkages of the sentence are ignored.
		lg.makeLinkage(0);
		int num = lg.getNumLinks();
		for (int i = 0; i < num; i++) {
			tempRe = "";
			tempRe += lg.getLinkLWord(i) + ";;";
			tempRe += lg.getLinkageWord(lg.getLinkLWord(i)) + "\t";
			tempRe += lg.getLinkLLabel(i) + ":" + lg.getLinkLabel(i) + ":"
					+ lg.getLinkRLabel(i) + "\t";
			tempRe += lg.getLinkRWord(i) + ";;";
			tempRe += lg.getLinkageWord(lg.getLinkRWord(i));
			re.add(tempRe);
		}
		return re;
	}

	public static void main(String[] args) {
		rootDir = "/scratch/data04/";

		if (args.length > 0)
			if (args[0].equals("-rootDir"))
				rootDir = args[1];
		String snt = "Seattle has a history of boom and bust cycles, as is common to cities near areas of extensive natural and mineral resources.";
		String libPath = rootDir
				+ "kuser/TRWiki/myJavaWorkSpace/kylin/config/opt/link-grammar/lib/liblink-grammar-java.so";
		String dictionaryPath = rootDir
				+ "kuser/TRWiki/myJavaWorkSpace/kylin/config/opt/link-grammar/share/link-grammar/";

		LinkGrammarWrapper lgWrapper = new LinkGrammarWrapper();
		lgWrapper.initialize(libPath, dictionaryPath);
		lgWrapper.getLinks(snt);

	}

}
