/*
 * Holds string keys and image file names for map markers: seven particle colors, seven person
 * colors and eleven object kinds. Each particle color has an array of six icon files whose numeric
 * suffix rises 10, 30, 50, 70, 90, 100, while each person or object key has one ICON_ file name.
 * Implementing IsSerializable lets GWT RPC carry the class between client and server. Every member
 * is a static constant, and the class itself does not pair keys with files.
 */
package edu.washington.cs.rfid.map.client.data.cache;

import com.google.gwt.user.client.rpc.IsSerializable;

public class DefaultMapImages implements IsSerializable {
	
	// Particles
	public static final String BLUE_PARTICLE = "blue-particle";
	public static final String BLUE_GREEN_PARTICLE = "blue-green-particle";
	public static final String ORANGE_PARTICLE = "orange-particle";
	public static final String PINK_PARTICLE = "pink-particle";
	public static final String PURPLE_PARTICLE = "purple-particle";
	public static final String RED_PARTICLE = "red-particle";
	public static final String YELLOW_PARTICLE = "yellow-particle";
	
	/**
	 * Each array holds six files in ascending suffix order, so index 0 is the 10 file and index 5
	 * the 100 file. Particle keys read color-then-particle, while these file names read
	 * particle-then-color.
	 */
	public static final String[] ICONS_URL_BLUE_PARTICLES = {"particle-blue-10.png",
		"particle-blue-30.png", "particle-blue-50.png", "particle-blue-70.png",
		"particle-blue-90.png", "particle-blue-100.png"};
	public static final String[] ICONS_URL_BLUE_GREEN_PARTICLES = {"particle-blue-green-10.png",
		"particle-blue-green-30.png", "particle-blue-green-50.png", "particle-blue-green-70.png",
		"particle-blue-green-90.png", "particle-blue-green-100.png"};
	public static final String[] ICONS_URL_ORANGE_PARTICLES = {"particle-orange-10.png",
		"particle-orange-30.png", "particle-orange-50.png", "particle-orange-70.png",
		"particle-orange-90.png", "particle-orange-100.png"};
	public static final String[] ICONS_URL_PINK_PARTICLES = {"particle-pink-10.png",
		"particle-pink-30.png", "particle-pink-50.png", "particle-pink-70.png",
		"particle-pink-90.png", "particle-pink-100.png"};
	public static final String[] ICONS_URL_PURPLE_PARTICLES = {"particle-purple-10.png",
		"particle-purple-30.png", "particle-purple-50.png", "particle-purple-70.png",
		"particle-purple-90.png", "particle-purple-100.png"};
	public static final String[] ICONS_URL_RED_PARTICLES = {"particle-red-10.png",
		"particle-red-30.png", "particle-red-50.png", "particle-red-70.png",
		"particle-red-90.png", "particle-red-100.png"};
	public static final String[] ICONS_URL_YELLOW_PARTICLES = {"particle-yellow-10.png",
		"particle-yellow-30.png", "particle-yellow-50.png", "particle-yellow-70.png",
		"particle-yellow-90.png", "particle-yellow-100.png"};

	// People
	public static final String BLUE_PERSON = "person-blue";
	/**
	 * Each person key equals the matching ICON_ person file name below without its .png extension.
	 */
	public static final String BLUE_GREEN_PERSON = "person-blue-green";
	public static final String ORANGE_PERSON = "person-orange";
	public static final String PINK_PERSON = "person-pink";
	public static final String PURPLE_PERSON = "person-purple";
	public static final String RED_PERSON = "person-red";
	public static final String YELLOW_PERSON = "person-yellow";

	// Objects
	public static final String BACKPACK = "backpack";
	/**
	 * Object keys likewise match their ICON_ file names minus .png, for example BIKE_HELMET is
	 * bike-helmet and ICON_BIKE_HELMET is bike-helmet.png.
	 */
	public static final String BALL = "ball";
	public static final String BIKE_HELMET = "bike-helmet";
	public static final String BINDER = "binder";
	public static final String BOOK = "book";
	public static final String CAMCORDER = "camcorder";
	public static final String CAMERA = "camera";
	public static final String MOP = "mop";
	public static final String MOUSE = "mouse";
	public static final String MUG = "mug";
	public static final String NOTEBOOK = "notebook";
	
	// People files
	public static final String ICON_BLUE_PERSON = "person-blue.png";
	public static final String ICON_BLUE_GREEN_PERSON = "person-blue-green.png";
	public static final String ICON_ORANGE_PERSON = "person-orange.png";
	public static final String ICON_PINK_PERSON = "person-pink.png";
	public static final String ICON_PURPLE_PERSON = "person-purple.png";
	public static final String ICON_RED_PERSON = "person-red.png";
	public static final String ICON_YELLOW_PERSON = "person-yellow.png";
	
	// Object files
	public static final String ICON_BACKPACK = "backpack.png";
	public static final String ICON_BALL = "ball.png";
	public static final String ICON_BIKE_HELMET = "bike-helmet.png";
	public static final String ICON_BINDER = "binder.png";
	public static final String ICON_BOOK = "book.png";
	public static final String ICON_CAMCORDER = "camcorder.png";
	public static final String ICON_CAMERA = "camera.png";
	public static final String ICON_MOP = "mop.png";
	public static final String ICON_MOUSE = "mouse.png";
	public static final String ICON_MUG = "mug.png";
	public static final String ICON_NOTEBOOK = "notebook.png";
}
