/*
 * Serializable record of an eid, name, owner, type id and image URL. Of the three constructors,
 * only the five-argument one takes an image URL; the other two fill in the class default.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Entity implements Serializable {

	private static final long serialVersionUID = 98675343424L;

	public int eid;
	public String name;
	public String owner;
	public int typeId;
	public String imgUrl;
	
	private static final String DEFAULT_IMG_URL = "http://assets.example/dbicons/unknown.png";

	
	/**
	 * Unset record: -1 ids and null name and owner, but imgUrl still gets the default rather than
	 * null.
	 */
	public Entity() {
		this.eid = -1;
		this.name = null;
		this.owner = null;
		this.typeId = -1;
		this.imgUrl = DEFAULT_IMG_URL;
	}
	
	public Entity(int eid, String name, String owner, int typeId) {
		this.eid = eid;
		this.name = name;
		this.owner = owner;
		this.typeId = typeId;
		this.imgUrl = DEFAULT_IMG_URL;
	}
	
	public Entity(int eid, String name, String owner, int typeId, String imgUrl) {
		this.eid = eid;
		this.name = name;
		this.owner = owner;
		this.typeId = typeId;
		this.imgUrl = imgUrl;
	}
}
