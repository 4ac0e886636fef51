/*
 * Wraps one OpenNLP ChunkerME, held in a static field and shared by every caller, which gives each
 * token a chunk tag such as B-NP, I-NP or O from the token and its part-of-speech tag.
 * loadChunkerModelFile must run before any findChunks call. Until it does, findChunks prints a
 * hint and returns null. The string form of findChunks splits "word/TAG" tokens into parallel
 * arrays and chunks them. It can then rewrite the tag array with rule passes that join or split
 * noun phrases. getNPChunkSpans turns such a tag array into inclusive index spans.
 */
package edu.washington.cs.woe.nlpUtil;

import edu.washington.cs.kylin.util.StringOperator;

import java.io.FileInputStream;
import java.util.Vector;

import opennlp.tools.chunker.ChunkerME;
import opennlp.tools.chunker.ChunkerModel;

public class OpenNLPChunkerWrapper {

  /**
   * Static, so a model loaded through INSTANCE serves all callers; null means no model is loaded
   * yet.
   */
  private static ChunkerME _chunker = null;
  public static final OpenNLPChunkerWrapper INSTANCE = new OpenNLPChunkerWrapper();

  private OpenNLPChunkerWrapper() {
  }

  /**
   * Lets callers skip a reload by checking whether the shared chunker is set.
   */
  public static boolean hasLoadedModel() {
    if (_chunker == null)
      return false;
    return true;
  }

  /**
   * given chunk tag result from OpenNLP and return the [beginingIndex,
   * endIndex] of the chunk spans
   */
  public static Vector<int[]> getNPChunkSpans(String[] npchunks) {
    Vector<int[]> re = new Vector<int[]>();
    // Null or empty input gives null rather than an empty vector, while a tag array with no B-NP
    // gives an empty vector.
    if (npchunks == null || npchunks.length == 0) {
      return null;
    }
    for (int i = 0; i < npchunks.length; i++) {
      // A span opens only at B-NP, so O, other chunk types and an I-NP with no B-NP before it are
      // skipped. Example: {B-NP, I-NP, O, B-NP} gives [0,1] and [3,3].
      if (npchunks[i].equals("B-NP")) {
        int[] tmpInt = new int[2];
        tmpInt[0] = i;
        tmpInt[1] = i;
        i++;
        while (i < npchunks.length && npchunks[i].equals("I-NP")) {
          tmpInt[1] = i;
          i++;
        }
        re.add(tmpInt);
        // Steps back so the loop's i++ lands on the first tag that is not I-NP, which may itself
        // be a B-NP opening the next span.
        i--;
      }
    }
    return re;
  }

  public String[] findChunks(String[] words, String[] tags) {

    if (_chunker == null) {
      System.out.println("load opennlp chuner model file first: "
          + "e.g., EnglishChunk.bin");
      return null;
    }
    return _chunker.chunk(words, tags);
  }

  /**
   * With forece set, the file is always read and replaces the shared chunker; otherwise an
   * existing chunker is kept and the file is not opened.
   */
  public void loadChunkerModelFile(String chunk_model_file, boolean forece) {
    try {
      if (forece) {
        System.err.println("loading chunkME from " + chunk_model_file);
        try (FileInputStream in = new FileInputStream(chunk_model_file)) {
          _chunker = new ChunkerME(new ChunkerModel(in));
        }
      } else if (_chunker != null) {
        System.err.println("already loaded chunkME!");
      } else {
        System.err.println("loading chunkME from " + chunk_model_file);
        try (FileInputStream in = new FileInputStream(chunk_model_file)) {
          _chunker = new ChunkerME(new ChunkerModel(in));
        }
      }
    } catch (Exception e) {
      // Any failure, such as a missing or unreadable model file, is only printed, and the previous
      // chunker (or null) stays in place.
      System.err.println("failed to load chunkME from " + chunk_model_file + ": " + e);
    }
  }

  private boolean isPunctuation(String tag) {
    return tag.equals(",") || tag.equals(".") || tag.equals(":")
        || tag.endsWith("RB-");
  }

  /**
   * An empty word counts as not capitalized, so the "of" merge below fails when the word before or
   * after "of" is missing, since those default to "".
   */
  private boolean isCapitalized(String word) {
    if (word.length() > 0) {
      return Character.isUpperCase(word.charAt(0));
    }
    return false;
  }

  /**
   * Tokens must be separated by single spaces, each written as word/TAG. The split is at the last
   * slash, so "Corp./NNP" gives word "Corp." and tag "NNP". Null or empty input, or any token
   * without a slash, gives null.
   */
  public String[] findChunks(String inStr, boolean postprocessNPs) {
    String[] re = null;
    if (inStr == null || inStr.equals("")) {
      return re;
    }

    // assume the input str should be tokenized
    String[] words = inStr.split(" ");
    String[] tags = new String[words.length];
    for (int i = 0; i < words.length; i++) {
      int pos = words[i].lastIndexOf("/");
      if (pos < 0 || pos + 1 > words[i].length()) {
        System.err.println("wrong format!\tpos:" + pos + "\tLength:"
            + words[i].length());
        return re;
      }
      tags[i] = words[i].substring(pos + 1).trim();
      words[i] = words[i].substring(0, pos).trim();
    }
    re = findChunks(words, tags, postprocessNPs);
    return re;
  }

  /**
   * Runs the chunker, and if postprocessNPs is set, applies five passes in order. Each pass
   * overwrites chunktags in place, so later passes see earlier rewrites. A null chunker result is
   * returned unchanged.
   */
  public String[] findChunks(String[] words, String[] tags,
      boolean postprocessNPs) {
    String[] chunktags = findChunks(words, tags);
    if (postprocessNPs && chunktags != null) {
      int nextNPidx = -1;
      boolean debug = false;

      // merge capitalized NPs joined by "of" (or "of the") into one NP
      for (int i = 0; i < words.length; i++) {
        String wordsLC = words[i].toLowerCase();
        if (wordsLC.equals("of")) {
          String prevWord = "";
          String prevChunk = "";
          if (i > 0) {
            prevWord = words[i - 1];
            prevChunk = chunktags[i - 1];
          }
          String nextWord = "";
          String nextChunk = "";
          nextNPidx = -1;
          if (i + 1 < words.length) {
            nextWord = words[i + 1];
            nextChunk = chunktags[i + 1];
            nextNPidx = i + 1;
            if (nextWord.equals("the") && i + 2 < words.length) {
              nextWord = words[i + 2];
              nextChunk = chunktags[i + 2];
              nextNPidx = i + 2;
            }
          }

          // Both neighbours must be capitalized and carry a tag ending in NP, which B-NP and I-NP
          // both do. "of" and every token up to nextNPidx then become I-NP, attaching the right NP
          // to the left one. Example: "University of Washington" tagged B-NP O B-NP becomes B-NP
          // I-NP I-NP. In "Bank of the West", "the" is skipped when testing and is rewritten too.
          if (isCapitalized(prevWord) && prevChunk.endsWith("NP")
              && isCapitalized(nextWord) && nextChunk.endsWith("NP")) {
            int j = i;
            while (j <= nextNPidx && j < chunktags.length) {
              if (debug) {
                System.out.println("chunktag[" + j + "] " + words[j] + ":  \t"
                    + chunktags[j] + "  ->   I-NP");
              }

              chunktags[j] = "I-NP";
              j++;
            }
          }

        }
      }

      // process phrases like :
      // billion/CD Booker/NNP McConnell/NNP PLC/NNP 's/POS 915p/CD a/DT
      // share/NN cash/NN alternative/NN plus/CC 0.306/CD new/JJ Hillard/NNP
      // Lane/NNP
      for (int i = 0; i < words.length; i++) {
        // A POS token after an NP token is joined into that NP together with the next token,
        // whatever its tag. So "Corp. 's unsolicited" stays one phrase. i + 1 < words.length keeps
        // nextIdx in range.
        if (i > 0 && i + 1 < words.length && tags[i].equals("POS")) {
          if (chunktags[i - 1].endsWith("NP")) {
            int nextIdx = i + 1;
            if (debug) {
              System.out.println("chunktag[" + i + "] " + words[i] + ":  \t"
                  + chunktags[i] + "  ->   I-NP");

              System.out.println("chunktag[" + nextIdx + "] " + words[nextIdx]
                  + ":  \t" + chunktags[nextIdx] + "  ->   I-NP");
            }

            chunktags[i] = "I-NP";
            chunktags[nextIdx] = "I-NP";
          }
        }
      }

      // process phase like:
      // and/CC Avon/NNP Products/NNP Ltd./NNP ,/, Shearson/NNP Lehman/NNP
      // Hutton/NNP Inc./NNP ,/, First/NNP Boston/NNP Corp./NNP and/CC Goldman/NNP
      // ,/, Sachs/NNP & /CC Co./NNP
      for (int i = 0; i < words.length; i++) {
        String wordsLC = words[i].toLowerCase();
        // Drops one trailing period, so "Inc." and "inc" match alike.
        if (wordsLC.endsWith(".")) {
          wordsLC = wordsLC.substring(0, wordsLC.length() - 1);
        }
        if (wordsLC.equals("inc") || wordsLC.equals("ltd")
            || wordsLC.equals("co") || wordsLC.equals("company")) {
          // A company suffix after "," or "and" that follows an NP token pulls both the connector
          // and the suffix into that NP. Example: "Smith , Inc." tagged B-NP O B-NP becomes B-NP
          // I-NP I-NP. i > 1 keeps i - 2 in range.
          if (i > 1 && (words[i - 1].equals(",") || words[i - 1].equals("and"))
              && chunktags[i - 2].endsWith("NP")) {
            int prevIdx = i - 1;
            if (debug) {
              System.out.println("chunktag[" + prevIdx + "] " + words[prevIdx]
                  + ":  \t" + chunktags[prevIdx] + "  ->   I-NP");

              System.out.println("chunktag[" + i + "] " + words[i] + ":  \t"
                  + chunktags[i] + "  ->   I-NP");
            }

            chunktags[prevIdx] = "I-NP";
            chunktags[i] = "I-NP";
          }
        }
      }

      // process phrases like:
      // Smith/NNP ,/, Ph.D./NNP or Smith/NNP ,/, Jr./NNP
      for (int i = 0; i < words.length; i++) {
        String wordsLC = words[i].toLowerCase();
        if (wordsLC.endsWith(".")) {
          wordsLC = wordsLC.substring(0, wordsLC.length() - 1);
        }
        // "Ph.D." lowercases to "ph.d." and loses its final period, so it matches "ph.d".
        if (wordsLC.equals("ph.d") || wordsLC.equals("jr")
            || wordsLC.equals("sr")) {
          // The same merge as the company pass, but only a comma may link the title to the name
          // before it.
          if (i > 1 && words[i - 1].equals(",") && chunktags[i - 2].endsWith("NP")) {
            int prevIdx = i - 1;
            if (debug) {
              System.out.println("chunktag[" + prevIdx + "] " + words[prevIdx]
                  + ":  \t" + chunktags[prevIdx] + "  ->   I-NP");

              System.out.println("chunktag[" + i + "] " + words[i] + ":  \t"
                  + chunktags[i] + "  ->   I-NP");
            }

            chunktags[prevIdx] = "I-NP";
            chunktags[i] = "I-NP";
          }
        }
      }

      // process phrases like:
      // is/VBZ a/DT fantasy/NN

      for (int i = 1; i < words.length; i++) {
        // Splits "is a/an X" so the NP starts at X. The article's B-NP becomes O, and a following
        // I-NP is promoted to B-NP. Example: "is a fantasy" tagged ? B-NP I-NP becomes ? O B-NP.
        // The loop starts at 1, so words[i - 1] exists.
        if (words[i].length() <= 2 && (words[i].equals("a") || words[i].equals("an"))
            && chunktags[i].equals("B-NP")
            && words[i - 1].length() == 2
            && words[i - 1].equals("is")) {
          chunktags[i] = "O";
          if (i + 1 < words.length) {
            if (chunktags[i + 1].equals("I-NP")) {
              chunktags[i + 1] = "B-NP";
            }
          }
        }

      }
    }
    return chunktags;
  }

  /**
   * Demo that loads the model if none is loaded, chunks one tagged sentence with post-processing,
   * and prints the input line and the joined chunk tags.
   */
  public static void hackTest() {
    String modelFile = "Y:/data04/exampleuser/TRWiki/myJavaWorkSpace/kylin/config/EnglishChunk.bin";

    OpenNLPChunkerWrapper chunkWper = INSTANCE;
    if (!chunkWper.hasLoadedModel()) {
      chunkWper.loadChunkerModelFile(modelFile, false);
    }
    String line = "Georgia-Pacific/NNP Corp./NNP 's/POS unsolicited/JJ $/$ 3.19/CD billion/CD bid/NN for/IN Great/NNP Northern/NNP Nekoosa/NNP Corp./NNP was/VBD hailed/VBN by/IN Wall/NNP Street/NNP despite/IN a/DT cool/JJ reception/NN by/IN the/DT target/NN company/NN ./.";

    String[] chunks = chunkWper.findChunks(line, true);
    System.out.println(line);
    System.out.println(StringOperator.concatenateStringArray(chunks));

  }

  public static void main(String[] args) {
    hackTest();
  }

}
