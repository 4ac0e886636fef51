/*
 * Token-level helpers over space-split sentences: joining tokens, locating a token sequence,
 * finding a noun-phrase span from B-NP/I-NP tags, and counting n-grams. Spans are inclusive token
 * index pairs, and [-1, -1] means not found.
 */
package edu.washington.cs.kylin.util;

import java.util.HashMap;
import java.util.Vector;

public class StringOperator {
	/**
	 * concatenate string array
	 * 
	 * @param array
	 * @return
	 */
	public static String concatenateStringArray(String[] array) {
		String re = "";
		if (array == null) {
			return null;
		}
		for (int i = 0; i < array.length; i++) {
			re += array[i] + " ";
		}
		return re.trim();
	}

	public static void printStrVec(Vector<String> strVec) {
		if (strVec != null) {
			for (int i = 0; i < strVec.size(); i++) {
				System.out.println(strVec.get(i));
			}
		}
	}

	/**
	 * find a sub strs' beginning and ending token position in a words string
	 * 
	 * @param words
	 * @param matchedWords
	 * @return
	 */
	public static int[] findSubstringSpan(String[] words, String[] matchedWords) {
		// re[0] re[1] --- start and ending position
		int re[] = new int[2];
		re[0] = -1;
		re[1] = -1;

		for (int i = 0; i < words.length; i++) {
			boolean found = false;
			if (words[i].equals(matchedWords[0])) {
				if (i + matchedWords.length - 1 < words.length) {
					found = true;
				}

				for (int j = i + 1; j < words.length && j < i + matchedWords.length; j++) {
					if (!words[j].equals(matchedWords[j - i])) {
						found = false;
						break;
					}
				}
				if (found) {
					re[0] = i;
					re[1] = i + matchedWords.length - 1;
					return re;
				}
			}
		}

		return re;
	}

	/**
	 * find sub substring occurrence positions from the end of an string
	 * sample:
	 * Tom Mark , born as Tile Mark , is a famous writer with ending name Mark .
	 * Tile Mark
	 * 
	 * would return both
	 * 
	 * @param words
	 * @param matchedWords
	 * @return
	 */
	public static HashMap<int[], String> findPartialOrFullSubstringSpanWithEnd(String[] words,
			String[] matchedWords) {
		HashMap<int[], String> re = new HashMap<int[], String>();

		int matchTokenNum = matchedWords.length;
		boolean validMode = false;
		for (int j = words.length - 1; j >= 0; j--) {
			if (words[j].equals(matchedWords[matchTokenNum - 1])) {
				validMode = true;
				int[] tmpInt = new int[2];
				tmpInt[1] = j;
				tmpInt[0] = j;
				boolean mark = true;
				int k = 0;
				while (mark) {
					// Stops at the sentence start or after all matched words are compared, so j -
					// k never goes below 0.
					if (j <= k || matchTokenNum - 1 <= k) {
						break;
					}
					k++;
					if (words[j - k].equals(matchedWords[matchTokenNum - 1 - k])) {
						tmpInt[0] = j - k;
						continue;
					}
					mark = false;
				}

				if (tmpInt[1] - tmpInt[0] == matchTokenNum - 1) {
					re.put(tmpInt, "FullMatch");
				} else {
					re.put(tmpInt, "PartialMatch");
				}

				// Moves j to the start of this span, so the loop's own decrement moves past it.
				j = tmpInt[0];
			} else {
				validMode = false;
			}
		}

		return re;
	}

	/**
	 * find the span of the NP chunk containing the word at wordPos
	 * 
	 * @param npchunks
	 * @param wordPos
	 * @return
	 */
	public static int[] findNPChunkSpan(String[] npchunks, int wordPos) {
		int re[] = new int[2];
		re[0] = -1;
		re[1] = -1;

		if (wordPos < 0 || wordPos >= npchunks.length) {
			return re;
		}

		if (!npchunks[wordPos].equals("B-NP") && !npchunks[wordPos].equals("I-NP")) {
			return re;
		}

		re[0] = wordPos;
		re[1] = wordPos;
		if (npchunks[wordPos].equals("I-NP")) {
			for (int i = wordPos - 1; i >= 0; i--) {
				if (npchunks[i].equals("B-NP")) {
					re[0] = i;
					break;
				}
			}
		}
		for (int i = wordPos + 1; i < npchunks.length; i++) {
			if (npchunks[i].equals("I-NP")) {
				re[1] = i;
			} else {
				break;
			}
		}

		return re;
	}

	/**
	 * Skips any match that overlaps the inclusive excludeRange. Example: "a b a b" with "a b" and
	 * range [0, 1] gives [2, 3].
	 */
	public static int[] findSubstringSpan(String[] words, int[] excludeRange, String[] matchedWords) {
		int re[] = new int[2];
		re[0] = -1;
		re[1] = -1;

		for (int i = 0; i < words.length; i++) {
			boolean found = false;
			if (words[i].equals(matchedWords[0])) {
				if (i + matchedWords.length - 1 < words.length) {
					found = true;
				}

				for (int j = i + 1; j < words.length && j < i + matchedWords.length; j++) {
					if (!words[j].equals(matchedWords[j - i])) {
						found = false;
						break;
					}
				}
				if (found) {
					re[0] = i;
					re[1] = i + matchedWords.length - 1;
					if (re[0] <= excludeRange[1] && re[1] >= excludeRange[0]) {
						re[0] = -1;
						re[1] = -1;
						continue;
					} else {
						return re;
					}
				}
			}
		}

		return re;
	}

	/**
	 * Counts each run of subSeqLength tokens; a length above the token count gives an empty map.
	 * Example: "a b a b" with 2 gives {"a b"=2, "b a"=1}.
	 */
	public static HashMap<String, Integer> getSubSeqFreq(String inStr, int subSeqLength) {
		// <sub_seq_string sub_seq_freq>
		HashMap<String, Integer> subSeqFreqs = new HashMap<String, Integer>();
		String strs[] = inStr.split(" ");
		for (int i = 0; i <= strs.length - subSeqLength; i++) {

			String subSeq = "";
			for (int j = i; j < i + subSeqLength; j++) {
				subSeq += strs[j] + " ";
			}
			subSeq = subSeq.trim();

			Integer freq = subSeqFreqs.get(subSeq);
			if (freq == null) {
				subSeqFreqs.put(subSeq, new Integer(1));
			} else {
				subSeqFreqs.put(subSeq, new Integer(freq + 1));
			}

		}

		return subSeqFreqs;
	}

	/**
	 * Counts runs of minSubSeqLength to maxSubSeqLength tokens, cut at the string end; a negative
	 * maximum counts the whole string once. Example: "a b c" with 1 and 2 counts a, a b, b, b c
	 * and c once each.
	 */
	public static HashMap<String, Integer> getSubSeqFreq(String inStr, int minSubSeqLength,
			int maxSubSeqLength) {
		HashMap<String, Integer> subSeqFreqs = new HashMap<String, Integer>();

		if (maxSubSeqLength < 0) {
			subSeqFreqs.put(inStr, new Integer(1));
			return subSeqFreqs;
		}

		String strs[] = inStr.split(" ");
		for (int i = 0; i <= strs.length - minSubSeqLength; i++) {

			String subSeq = "";
			for (int j = i; j < i + maxSubSeqLength && j < strs.length; j++) {
				subSeq += strs[j] + " ";

				if (j - i + 1 >= minSubSeqLength) {
					String subSeq2 = subSeq.trim();

					Integer freq = subSeqFreqs.get(subSeq2);
					if (freq == null) {
						subSeqFreqs.put(subSeq2, new Integer(1));
					} else {
						subSeqFreqs.put(subSeq2, new Integer(freq + 1));
					}
				}
			}

		}

		return subSeqFreqs;
	}

	private static void hackTest() {
		String snt = "Tom Mark , born as Tile Mark , is a famous writer with ending name Mark .";
		String toMatch = "Tile Mark";
		String words[] = snt.split(" ");
		String toMatchTokens[] = toMatch.split(" ");
		HashMap<int[], String> re = findPartialOrFullSubstringSpanWithEnd(words, toMatchTokens);
		System.out.println(snt);
		System.out.println(toMatch);
		for (int[] key : re.keySet()) {
			System.out.println(key[0] + "\t" + key[1] + "\t" + re.get(key));
		}
	}

	public static void main(String[] args) {
		hackTest();
	}
}
