/*
 * Serializable record of a type id, a name and an image URL.
 */
package edu.washington.cs.rfid.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class EntityType implements Serializable {

	private static final long serialVersionUID = 667396643L;

	public int typeId;
	public String name;
	public String imgUrl;
	
	private final static String DEFAULT_IMG_URL = "http://assets.example/dbicons/unknown.png";
	
	/**
	 * Unset record: typeId -1 with null name and imgUrl; no default image URL is applied here.
	 */
	public EntityType() {
		this.typeId = -1;
		this.name = null;
		this.imgUrl = null;
	}
	
	/**
	 * The desc argument is stored in the name field.
	 */
	public EntityType(int typeId, String desc, String imgUrl) {
		this.typeId = typeId;
		this.name = desc;
		this.imgUrl = imgUrl;
	}
}
