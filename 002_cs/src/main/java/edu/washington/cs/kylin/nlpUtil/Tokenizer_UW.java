/*
 * Splits a sentence into space-separated tokens. Whitespace runs collapse to one space,
 * punctuation is split off, clitics such as 's and n't become their own tokens, and a final period
 * comes back as a separate " ." token. tokenize looks at each character with its previous and next
 * two neighbours and writes through four helpers. The helpers share the wroteSpace flag, so two
 * spaces never appear in a row, and the single INSTSNCE carries that flag from one call into the
 * next.
 */
package edu.washington.cs.kylin.nlpUtil;

/** Strips out whitespace and inserts a single space between token */
public class Tokenizer_UW {

    /**
     * True once a space has been written, or skipped because the buffer was empty, and no
     * character has come since; addChar clears it, so addSpace may be called repeatedly without
     * doubling spaces.
     */
    private boolean wroteSpace = false;

    public static final Tokenizer_UW INSTSNCE = new Tokenizer_UW();

    // this is a singleton
    private Tokenizer_UW() {
    }// end constructor.

    /** strip whitespace and put a single space between tokens */
    public String tokenize(String input) {
        StringBuffer buf = new StringBuffer();
        char c = ' ';
        char p = ' ';
        char n = ' ';
        char n2 = ' ';
        String s = input.trim();
        // The trailing period is dropped so it is not glued to the last word; the check after the
        // loop appends " ." when the result does not end with a period.
        if (s.endsWith(".")) {
            s = s.substring(0, s.length() - 1);
        }

        for (int i = 0; i < s.length(); i++) {
            p = c;
            c = s.charAt(i);
            if (i + 1 < s.length()) {
                n = s.charAt(i + 1);
            } else {
                n = ' ';
            }
            if (i + 2 < s.length()) {
                n2 = s.charAt(i + 2);
            } else {
                n2 = ' ';
            }

            if (Character.isWhitespace(c)) {
                addSpace(buf); // inserts a single space
            } // if (Character.isWhitespace(c))
            else if (c == ',' && (!Character.isDigit(p) || !Character.isDigit(n))) {
                addSpaceCharSpace(buf, c); // non number comma
            }
            // if (c == ',')
            else if (c == '.' && !Character.isLetterOrDigit(n) && !Character.isWhitespace(n)
                    && n != ')'
                    && n != ','
                    && n != '"'
                    && n != '\'') {
                addSpaceCharSpace(buf, c); // period followed by other punctuation
            } // if (c == '.')
            else if (c == ':'
                    || c == ';'
                    || c == '('
                    || c == ')'
                    || c == '['
                    || c == ']'
                    || c == '"'
                    || c == '+'
                    || c == '?'
                    || c == '*'
                    || c == '!'
                    || c == '%'
                    || c == '#'
                    || c == '/'
                    || c == '}'
                    || c == '{') {
                addSpaceCharSpace(buf, c);
            }
            // this ensures a space after a '
            // unless it appears in the middle of a word
            else if (c == '\'') {
                // For "Tom's" n is 's', so a space goes before the quote, giving "Tom 's"; a quote
                // between two letters stays inside the word.
                if (n == 's') {
                    addSpaceChar(buf, c);
                } else if (Character.isLetter(p) && Character.isLetter(n)) {
                    addChar(buf, c);
                } else {
                    addSpaceCharSpace(buf, c);
                }
                // -- or hyphen have special rules
            } else if (c == '-') {
                // For "a--b" the first hyphen (p 'a', n '-') gets a space before it and the second
                // (p '-', n 'b') a space after, giving "a -- b"; a hyphen between letters stays in
                // the word.
                if (Character.isLetter(p) && Character.isLetter(n)) {
                    addChar(buf, c);
                } else if (p == '-' || n == '-') {
                    if (p == '-' && n == '-') {
                        addChar(buf, c);
                    } else if (p != '-') {
                        addSpaceChar(buf, c);
                    } else if (n != '-') {
                        addChar(buf, c);
                        addSpace(buf);
                    }
                } else {
                    addSpaceCharSpace(buf, c);
                }
            } // split "didn't" into "did n't"
            else if (n == '\'' && c == 'n' && n2 == 't') {
                addSpace(buf);
                addChar(buf, c);
            } else { // not matching, not punctuations or whitespaces.
                addChar(buf, c);
            }
        }
        // addSpace never writes into an empty buffer, so the result never starts with a space.
        addSpace(buf);
        String re = buf.toString();
        if (!re.endsWith(".")) {
            re = re.trim() + " .";
        }
        return re;
    } // end tokenize()


    private void addSpace(StringBuffer buf) {
        if (!wroteSpace) {
            if (buf.length() > 0) {
                buf.append(" ");
            }
            wroteSpace = true;
        }
    }

    private void addSpaceChar(StringBuffer buf, char c) {
        addSpace(buf);
        addChar(buf, c);
    }

    private void addSpaceCharSpace(StringBuffer buf, char c) {
        addSpace(buf);
        addChar(buf, c);
        addSpace(buf);
    }

    private void addChar(StringBuffer buf, char c) {
        buf.append(c);
        wroteSpace = false;
    }


    private static void hackTest() {
        String inStr = "Tom's father is a good man with A_Lot_Of money.";
        String tokenized = INSTSNCE.tokenize(inStr);
        System.out.println(tokenized);
    }

    public static void main(String[] args) {
        hackTest();
    }

}// end class.
