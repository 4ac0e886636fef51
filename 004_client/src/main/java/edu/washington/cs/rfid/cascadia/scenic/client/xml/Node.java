package edu.washington.cs.rfid.cascadia.scenic.client.xml;

import java.util.ArrayList;

/**
 * One node of a parsed XML document. An element has its tag as name, its child elements and
 * text nodes as child nodes, and its text, trimmed, as value. A text node is named "#text" and
 * has its trimmed text as value.
 */
public class Node {
    public static final String TEXT = "#text";

    protected String name;
    protected String value = "";
    protected ArrayList<Node> childNodes = new ArrayList<Node>();

    public Node(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public ArrayList<Node> getChildNodes() {
        return childNodes;
    }

    /**
     * Adds a text node for text that isn't blank, and appends it to this node's value.
     */
    protected void addText(String text) {
        text = text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                   .replace("&apos;", "'").replace("&amp;", "&").trim();
        if (text.length() > 0) {
            Node textNode = new Node(TEXT);
            textNode.value = text;
            childNodes.add(textNode);
            value = (value.length() > 0) ? value + " " + text : text;
        }
    }
}
