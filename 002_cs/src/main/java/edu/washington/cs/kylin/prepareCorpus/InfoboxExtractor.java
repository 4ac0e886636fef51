/*
 * Finds the first wiki template whose opening contains "Infobox" and parses it into an Infobox.
 * Only the match start from the regex is used. A hand-written scan then splits the body on '|'
 * while counting nested braces and brackets, so pipes inside inner templates and links stay within
 * their value.
 */
package edu.washington.cs.kylin.prepareCorpus;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoboxExtractor {
    static Pattern infoboxRegex = Pattern.compile("\\{\\{[^\\}\\}]*Infobox\\p{Space}*.*\\}\\}",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static Infobox getInfobox(String text) {
        Matcher m = infoboxRegex.matcher(text);
        Infobox infobox = new Infobox();
        if (m.find()) {
            int start = m.start();
            int c = start;
            c += 2;
            // The title is everything between the opening "{{" and the first '|', such as "Person
            // Infobox" in the sample in main.
            int n = text.indexOf('|', c);
            if (n < 0) {
                return null; //e.g., there is no data behind the Infobox name
            }
            infobox.title = text.substring(c, n).trim();
            infobox.attributes = new HashMap<String, String>();
            c = n + 1;
            int braceStack = 0;
            int bracketStack = 0;
            int lastStart = c;
            while (c < text.length()) {
                // A segment ends at a '|' outside nested {} and [], or at a '}' outside nested
                // braces. Its first '=' splits name from value, segments with nothing before '='
                // are dropped, and a repeated name keeps its last value.
                if ((text.charAt(c) == '|' && braceStack == 0 && bracketStack == 0) ||
                        (text.charAt(c) == '}' && braceStack == 0)) {
                    String t = text.substring(lastStart, c);
                    int p = t.indexOf("=");
                    if (p > 0) {
                        String attriName = t.substring(0, p).trim();
                        String attriValue = t.substring(p + 1, t.length()).trim();
                        infobox.attributes.put(attriName, attriValue);
                    }
                    lastStart = c + 1;
                }
                if (text.charAt(c) == '{') {
                    braceStack++;
                } else if (text.charAt(c) == '}') {
                    braceStack--;
                } else if (text.charAt(c) == '[') {
                    bracketStack++;
                } else if (text.charAt(c) == ']') {
                    bracketStack--;
                }
                // The closing "}}" takes braceStack to -1 and then -2, stopping the scan with c on
                // the second brace, so text ends just before that brace.
                if (braceStack < -1) {
                    break;
                }
                c++;
            }
            infobox.text = text.substring(m.start(), c);
            return infobox;
        } else //if not match infobox
         {
            // infobox is newly built here, so its title is null and a failed match returns null.
            if (infobox.title == null) {
                return null;
            } else {
                return infobox;
            }
        }
    }

    public static void main(String[] args) {
        String str = "babaddd {{ Person Infobox | name = Jordan |city= |birthdate=1987}} badldaa";
        Infobox infobox = new Infobox();
        infobox = InfoboxExtractor.getInfobox(str);
        if (infobox != null) {
            infobox.printOut();
        } else {
            System.out.println("NULL info");
        }
    }
}
