/*
 * Holds one extracted infobox: its name, the raw source span it was cut from, and its attribute
 * name-to-value pairs, which printOut writes to standard output.
 */
package edu.washington.cs.kylin.prepareCorpus;

import java.util.Map;

public class Infobox {
    public String title;

    public String text;

    public Map<String, String> attributes;

    public void printOut() {
        if (title == null) {
            System.out.println("NULL");
            return;
        }
        System.out.println("Title: " + title);
        System.out.println("OriText: " + text);
        System.out.println("--Attributes--");
        for (String k : attributes.keySet()) {
            System.out.println(k + "\t" + attributes.get(k));
        }
    }
}
