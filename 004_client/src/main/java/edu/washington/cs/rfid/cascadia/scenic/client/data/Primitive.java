package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents a Primitive, a relation among actors. Like <code>Actor</code>, it is
 * immutable: its values are set only by the constructor.
 */
public class Primitive {
    protected String id;
    protected int primitiveNum;
    protected String name;
    protected String imgUrl;

    public Primitive(String id, int num, String name, String url) {
        this.id = id;
        this.primitiveNum = num;
        this.name = name;
        this.imgUrl = url;
    }

    public String getName() {
        return this.name;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }
}
