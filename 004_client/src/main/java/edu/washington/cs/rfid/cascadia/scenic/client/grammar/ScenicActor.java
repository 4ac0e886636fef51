/*
 * Holds one actor's numeric id, name, template flag, scene position and image URL, and converts it
 * to and from XML text. The node-list constructor matches child elements by name and parses the
 * text of each one's first child node. toXml writes elements under those same names. The
 * no-argument constructor exists for GWT serialization and fills sentinel values.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import com.google.gwt.user.client.rpc.IsSerializable;

import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;

/**
 * This class represents a generic actor described by a user.
 * 
 *
 */
public class ScenicActor implements IsSerializable {

    /**
     * These element names are used both for writing in toXml and for matching in the node-list
     * constructor, so renaming one changes both sides.
     */
    protected static final String ID = "id";
    protected static final String NAME = "name";
    protected static final String TYPE = "type";
    protected static final String LEFT = "left";
    protected static final String TOP = "top";
    protected static final String IMGURL = "imgurl";

    /**
     * Numeric ID.
     */
    protected int id;

    /**
     * Name as entered by a user.
     */
    protected String name;

    /**
     * Whether this actor is a template or not.
     */
    protected boolean type;

    /**
     * Position X of this actor in a scene.
     */
    protected int left;

    /**
     * Position Y of this actor in a scene.
     */
    protected int top;

    /**
     * URL to small representative image
     */
    protected String imgUrl;

    /**
     * Default Constructor necessary for GWT serialization.
     */
    public ScenicActor() {
        // Unset numbers become -1 and unset strings become null. toXml then leaves out the name
        // and imgurl elements.
        id = -1;
        name = null;
        type = false;
        left = -1;
        top = -1;
        imgUrl = null;
    }

    /**
     * Fields whose element is absent keep the Java defaults 0, null and false, not the -1
     * sentinels, because the no-argument constructor is not called. When an element repeats, the
     * last one wins.
     */
    public ScenicActor(ArrayList<Node> kids) {
        // iterate over kids
        for (int i = 0; i < kids.size(); i++) {
            Node kid = kids.get(i);
            if (kid.getName().equals(ID)) {
                try {
                    // Every recognised element needs at least one child node, since get(0) is
                    // called without a check. A non-numeric id falls back to -1.
                    id = Integer.parseInt(((Node) kid.getChildNodes().get(0)).getValue());
                } catch (NumberFormatException nfE) {
                    id = -1;
                }
            } else if (kid.getName().equals(NAME)) {
                name = ((Node) kid.getChildNodes().get(0)).getValue();
            } else if (kid.getName().equals(TYPE)) {
                // parseBoolean yields true only for "true", in any case. Any other text yields
                // false.
                type = Boolean.parseBoolean(((Node) kid.getChildNodes().get(0)).getValue());
            } else if (kid.getName().equals(LEFT)) {
                try {
                    left = Integer.parseInt(((Node) kid.getChildNodes().get(0)).getValue());
                } catch (NumberFormatException nfE) {
                    // A non-numeric left or top falls back to 0, unlike id.
                    left = 0;
                }
            } else if (kid.getName().equals(TOP)) {
                try {
                    top = Integer.parseInt(((Node) kid.getChildNodes().get(0)).getValue());
                } catch (NumberFormatException nfE) {
                    top = 0;
                }
            } else if (kid.getName().equals(IMGURL)) {
                imgUrl = ((Node) kid.getChildNodes().get(0)).getValue();
            }
        }
    }

    /**
     * Constructor that takes in all necessary values.
     * @param id
     * @param name
     * @param type
     * @param left
     * @param top
     * @param imgUrl
     */
    public ScenicActor(int id, String name, boolean type, int left, int top, String imgUrl) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.left = left;
        this.top = top;
        this.imgUrl = imgUrl;
    }

    /**
     * Widens the stored int to long.
     */
    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean getType() {
        return this.type;
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String toXml() {
        return toXml(0);
    }

    /**
     * Each level adds one tab. For example, level 2 puts two tabs before the opening tag and three
     * before each child element.
     */
    public String toXml(int level) {
        String indent = "";
        for (int i = 0; i < level; i++) {
            indent += "\t";
        }

        String xml = indent + "<scenicactor>\n" +
        				indent + "\t<id>" + id + "</id>\n" +
        				(name == null ? "" : indent + "\t<name>" + escapeXml(name) + "</name>\n") +
        				indent + "\t<type>" + type + "</type>\n" +
        				indent + "\t<left>" + left + "</left>\n" +
        				indent + "\t<top>" + top + "</top>\n" +
        				(imgUrl == null ? "" : indent + "\t<imgurl>" + escapeXml(imgUrl) + "</imgurl>\n") +
        				indent + "</scenicactor>\n";

        return xml;
    }

    /**
     * The ampersand is replaced first so that the entities added afterwards are not escaped again.
     * For example, "a<b" becomes "a&lt;b" rather than "a&amp;lt;b".
     */
    protected static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

}
