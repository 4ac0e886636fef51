/*
 * Parses an XML string into a Node tree in one left-to-right scan, keeping a stack of open
 * elements. The element on top of the stack receives each text run and each new child.
 * Self-closing tags are added but not pushed, and a closing tag pops the top. getChildren then
 * returns the root's children that are not text nodes.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.xml;

import java.util.ArrayList;

/**
 * A parsed XML document: its top-level elements. Plain Java, so the grammar classes read XML
 * the same way in the browser and on the server. Declarations, comments and attributes are
 * skipped.
 */
public class Document {
    /**
     * Synthetic root at the base of the stack; its children are the top-level nodes.
     */
    protected Node root = new Node("#document");

    public static Document xmlParse(String xml) {
        Document doc = new Document();
        ArrayList<Node> open = new ArrayList<Node>();
        open.add(doc.root);
        int pos = 0;
        while (pos < xml.length()) {
            Node current = open.get(open.size() - 1);
            int lt = xml.indexOf('<', pos);
            if (lt < 0) {
                current.addText(xml.substring(pos));
                break;
            }
            current.addText(xml.substring(pos, lt));
            if (xml.startsWith("<!--", lt)) {
                int end = xml.indexOf("-->", lt);
                // An unclosed comment consumes the rest of the input.
                pos = (end < 0) ? xml.length() : end + 3;
                continue;
            }
            int gt = xml.indexOf('>', lt);
            if (gt < 0) {
                // A tag with no closing '>' ends parsing, and the partial tag is dropped.
                break;
            }
            String tag = xml.substring(lt + 1, gt).trim();
            pos = gt + 1;
            if (tag.startsWith("?") || tag.startsWith("!")) {
                continue;
            }
            if (tag.startsWith("/")) {
                // The root is never popped, so a stray closing tag is ignored. The closing name is
                // not compared, so any closing tag pops the current element.
                if (open.size() > 1) {
                    open.remove(open.size() - 1);
                }
                continue;
            }
            boolean empty = tag.endsWith("/");
            if (empty) {
                tag = tag.substring(0, tag.length() - 1).trim();
            }
            int nameEnd = 0;
            while (nameEnd < tag.length() && tag.charAt(nameEnd) > ' ') {
                nameEnd++;
            }
            Node element = new Node(tag.substring(0, nameEnd));
            current.childNodes.add(element);
            if (!empty) {
                open.add(element);
            }
        }
        return doc;
    }

    /**
     * Returns the top-level elements.
     */
    public ArrayList<Node> getChildren() {
        ArrayList<Node> children = new ArrayList<Node>();
        for (Node n : root.getChildNodes()) {
            if (!Node.TEXT.equals(n.getName())) {
                children.add(n);
            }
        }
        return children;
    }
}
