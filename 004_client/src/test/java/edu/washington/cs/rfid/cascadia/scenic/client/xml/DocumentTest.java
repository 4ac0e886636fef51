/*
 * Checks that Document.xmlParse yields a single root with two child elements from text holding a
 * declaration, a comment that itself contains markup, attributes and tab-indented whitespace.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DocumentTest {

    @Test
    public void skipsDeclarationCommentsAndAttributesDecodesEntitiesAndTrimsText() {
        Document doc = Document.xmlParse("<?xml version=\"1.0\"?>\n<!-- <x/> -->\n"
                + "<a id=\"1\">\n\t<b> one &amp; &lt;two&gt; </b>\n\t<c/>\n</a>\n");
        assertEquals(1, doc.getChildren().size());
        Node a = doc.getChildren().get(0);
        assertEquals("a", a.getName());
        assertEquals(2, a.getChildNodes().size());
        Node b = a.getChildNodes().get(0);
        assertEquals("one & <two>", b.getValue());
        // Text is reachable both as the element's value and as its first child node, decoded and
        // trimmed alike.
        assertEquals("one & <two>", b.getChildNodes().get(0).getValue());
        assertEquals("c", a.getChildNodes().get(1).getName());
        assertEquals(0, a.getChildNodes().get(1).getChildNodes().size());
    }
}
