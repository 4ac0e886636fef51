/*
 * Stand-in for MiniPar's "pdemo" program, which can't be had; 002_cs's MiniParWrapper runs it as
 * <root>/pdemo/pdemo -p <root>/data/ [-c]. It reads the text on standard input, parses each
 * sentence with the Stanford parser and prints, per sentence, "(", one line per word and ")".
 * A word's line has the tab-separated fields: index, "(" + word, lemma ("~" when it is the word)
 * and a space and the word's category, the index of its head, the relation to the head, and
 * "(gov " + head word + ")". The sentence's root has head 0 and relation "root" and no gov field;
 * words without a head (punctuation) stop after the category. -p and -c are accepted; the
 * output is the same with or without -c.
 */
package stubs.minipar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.parser.lexparser.LexicalizedParser;
import edu.stanford.nlp.process.DocumentPreprocessor;
import edu.stanford.nlp.process.Morphology;
import edu.stanford.nlp.trees.PennTreebankLanguagePack;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TypedDependency;

public class Pdemo {

	public static void main(String[] args) throws Exception {
		StringBuilder text = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;)
			text.append(line).append('\n');
		LexicalizedParser lp = new LexicalizedParser("edu/stanford/nlp/models/lexparser/englishPCFG.ser.gz");
		for (List<HasWord> sentence : new DocumentPreprocessor(new StringReader(text.toString()))) {
			Tree tree = (Tree) lp.apply(sentence);
			List<TaggedWord> words = tree.taggedYield();
			int n = words.size();
			int[] head = new int[n + 1];
			String[] rel = new String[n + 1];
			for (TypedDependency td : new PennTreebankLanguagePack().grammaticalStructureFactory()
					.newGrammaticalStructure(tree).typedDependencies(false)) {
				head[td.dep().index()] = td.gov().index();
				rel[td.dep().index()] = td.reln().toString();
			}
			System.out.println("(");
			for (int i = 1; i <= n; i++) {
				TaggedWord w = words.get(i - 1);
				String lemma = Morphology.stemStatic(w.word(), w.tag()).word();
				String line = i + "\t(" + w.word() + "\t" + (lemma.equals(w.word()) ? "~" : lemma) + " "
						+ category(w.tag());
				if (rel[i] != null)
					line += "\t" + head[i] + "\t" + rel[i]
							+ (head[i] > 0 ? "\t(gov " + words.get(head[i] - 1).word() + ")" : "");
				System.out.println(line);
			}
			System.out.println(")");
		}
	}

	/** The word's category from its Penn tag: N, V, A, Adv, Prep, Det, or the tag itself. */
	static String category(String tag) {
		if (tag.startsWith("NN") || tag.startsWith("PRP") || tag.equals("CD"))
			return "N";
		if (tag.startsWith("VB") || tag.equals("MD"))
			return "V";
		if (tag.startsWith("JJ"))
			return "A";
		if (tag.startsWith("RB"))
			return "Adv";
		if (tag.equals("IN") || tag.equals("TO"))
			return "Prep";
		if (tag.equals("DT"))
			return "Det";
		return tag;
	}
}
