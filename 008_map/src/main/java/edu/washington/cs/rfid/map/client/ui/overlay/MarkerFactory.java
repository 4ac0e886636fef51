/*
 * Builds Google Maps Markers for antennas, readers, tracked entities and probability-weighted
 * particles, reusing MarkerOptions prepared once per instance. The constructor calls
 * initDefaultIcons, which normalizes the icon base URL and builds the antenna and reader options
 * from a shared 13-pixel template. It also fills two lookup maps: seven particle colors to six
 * options each, and eighteen entity type names to one options each. The create methods only read
 * these fields and all end in createMarker, so each Marker shares its options with every other
 * Marker of the same kind.
 */
package edu.washington.cs.rfid.map.client.ui.overlay;

import com.google.gwt.maps.client.geom.LatLng;
import com.google.gwt.maps.client.geom.Point;
import com.google.gwt.maps.client.geom.Size;
import com.google.gwt.maps.client.overlay.Icon;
import com.google.gwt.maps.client.overlay.Marker;
import com.google.gwt.maps.client.overlay.MarkerOptions;

import edu.washington.cs.rfid.data.Ant;
import edu.washington.cs.rfid.data.Rdr;
import edu.washington.cs.rfid.map.client.data.Particle;
import edu.washington.cs.rfid.map.client.data.TrackedEntity;
import edu.washington.cs.rfid.map.client.data.cache.DefaultMapImages;

import java.util.HashMap;
import java.util.Map;

/**
 * A "service" class that creates map icons on the map.
 *
 */
public class MarkerFactory {
	/**
	 * File names appended, after a "/", to the normalized base URL for the antenna and reader
	 * icons.
	 */
	private static final String ICON_URL_ANTENNA = "ant_red.gif";
	private static final String ICON_URL_READER = "rdr_orange.gif";	

	/**
	 * Base URL with any trailing "/" removed, set in initDefaultIcons before any icon URL is
	 * built.
	 */
	private String iconBaseUrl;

	private MarkerOptions readerOptions;
	private MarkerOptions antennaOptions;
	/**
	 * Keys are the seven "<color>-particle" names, and each array holds six options indexed by the
	 * probability bucket that createParticleMarker computes.
	 */
	private Map<String, MarkerOptions[]> colorToMarkerOptions;
	/**
	 * Keys are entity type names, and each image file name is the key plus ".png".
	 */
	private Map<String, MarkerOptions> entityTypeToMarkerOptions;
	private Marker blankMarker;

	/**
	 * iconBaseURL must be non-null, because initDefaultIcons calls endsWith on it; every options
	 * object is built here, so the factory is ready as soon as it is constructed.
	 */
	public MarkerFactory(String iconBaseURL) {
		initDefaultIcons(iconBaseURL);
		blankMarker = null;
	}

	/**
	 * Returns the placeholder blank Marker, which is currently null.
	 * This Marker should never be added to a Map -- it should simply
	 * be used as a placeholder.
	 * @return the blank Marker
	 */
	public Marker getBlankMarker() {
		return blankMarker;
	}

	/**
	 * Creates a Marker at the point with the given options
	 * @param point
	 * @param options
	 * @return a new Marker
	 */
	public Marker createMarker(LatLng point, MarkerOptions options){
		return new Marker(point, options);
	}

	/**
	 * Creates an Antenna Marker at the given position
	 * @param ant
	 * @return a new Antenna Marker
	 */
	public Marker createAntennaMarker(Ant ant) {
		// Every antenna Marker shares the single antennaOptions object.
		return createMarker(LatLng.newInstance(ant.lat, ant.lon), antennaOptions);
	}

	/**
	 * Creates a Reader Marker at the given position
	 * @param rdr
	 * @return a new Reader Marker
	 */
	public Marker createReaderMarker(Rdr rdr) {
		return createMarker(LatLng.newInstance(rdr.lat, rdr.lon), readerOptions);
	}

	public Marker createTrackedEntityMarker(TrackedEntity e) {
		// e.type must match one of the eighteen keys registered in getEntityTypeToMarkerOptions;
		// any other value, including null, makes get return null, and that null becomes the
		// Marker's options.
		return createMarker(LatLng.newInstance(e.reading.loc.lat, e.reading.loc.lon), entityTypeToMarkerOptions.get(e.type));
	}
	
	/**
	 * Creates a Particle Marker at the given position
	 * @param p
	 * @return a new Particle Marker
	 */
	public Marker createParticleMarker(Particle p){
		// Buckets are tenths up to 0.5: 0.05 gives 0, 0.25 gives 2, 0.49 gives 4, and 0.5 or more
		// gives 5. A negative prob lands in 0, and a NaN prob passes no test and keeps the initial
		// 0, since every comparison with NaN is false.
		int probIndex = 0;
		if (p.prob < .1) probIndex = 0;
		else if (p.prob < .2) probIndex = 1;
		else if (p.prob < .3) probIndex = 2;
		else if (p.prob < .4) probIndex = 3;
		else if (p.prob < .5) probIndex = 4;
		else if (p.prob >= .5) probIndex = 5;
		// p.color must be one of the seven keys of colorToMarkerOptions; any other value makes get
		// return null, and indexing that null throws a NullPointerException.
		return createMarker(LatLng.newInstance(p.loc.lat, p.loc.lon), colorToMarkerOptions.get(p.color)[probIndex]);
	}

	/**
	 * Creates MarkerOptions for each of the different icon types,
	 * and sets them to the corresponding members.
	 * @param iconBaseUrl
	 */

	private void initDefaultIcons(String iconBaseUrl) {
		// Every icon URL below adds its own "/", so a trailing one on the base is dropped.
		this.iconBaseUrl = iconBaseUrl.endsWith("/") ? iconBaseUrl.substring(0, iconBaseUrl.length() - 1) : iconBaseUrl;
		
		// Template for the antenna and reader icons: a 13×13 image with a 22×20 shadow, anchored
		// at the top-left pixel, with the info window at (5, 1); the two icons differ only in
		// their image URL.
		Icon icon = Icon.newInstance();
		icon.setIconSize(Size.newInstance(13, 13));
		icon.setShadowSize(Size.newInstance(22, 20));
		icon.setIconAnchor(Point.newInstance(0, 0));
		icon.setInfoWindowAnchor(Point.newInstance(5, 1));

		// create default antenna icon and set to options field
		Icon antennaIcon = Icon.newInstance(icon);
		antennaIcon.setImageURL( this.iconBaseUrl + "/" + ICON_URL_ANTENNA);
		antennaOptions = MarkerOptions.newInstance(antennaIcon);

		// create default reader icon and set to options field
		Icon readerIcon = Icon.newInstance(icon);
		readerIcon.setImageURL(this.iconBaseUrl + "/" + ICON_URL_READER);
		readerOptions = MarkerOptions.newInstance(readerIcon);
		
		// Both maps read the normalized this.iconBaseUrl, so they must be built after the
		// assignment above.
		colorToMarkerOptions = getColorToMarkerOptionsMap(this.iconBaseUrl);
		entityTypeToMarkerOptions = getEntityTypeToMarkerOptions(this.iconBaseUrl);
	}

	private HashMap<String, MarkerOptions[]> getColorToMarkerOptionsMap(String iconBaseUrl) {
		HashMap<String, MarkerOptions[]> colorToMarkerOptions = new HashMap<String, MarkerOptions[]>();
		// Each color gets a six-slot array that the loop below fills; the loop reads
		// DefaultMapImages arrays at indexes 0 to 5, so each of those arrays must hold at least
		// six entries.
		colorToMarkerOptions.put("blue-particle", new MarkerOptions[6]);
		colorToMarkerOptions.put("blue-green-particle", new MarkerOptions[6]);
		colorToMarkerOptions.put("orange-particle", new MarkerOptions[6]);
		colorToMarkerOptions.put("pink-particle", new MarkerOptions[6]);
		colorToMarkerOptions.put("purple-particle", new MarkerOptions[6]);
		colorToMarkerOptions.put("red-particle", new MarkerOptions[6]);		
		colorToMarkerOptions.put("yellow-particle", new MarkerOptions[6]);
		
		// Particle template: an 8×8 image with a 17×15 shadow and the info window at (4, 1),
		// smaller than the antenna and reader icons.
		Icon picon = Icon.newInstance();
        picon.setIconSize(Size.newInstance(8, 8));
        picon.setShadowSize(Size.newInstance(17, 15));
        picon.setIconAnchor(Point.newInstance(0, 0));
        picon.setInfoWindowAnchor(Point.newInstance(4, 1));
        
        // Slot i of every color uses entry i of that color's DefaultMapImages array, so the image
        // order there must follow the probability buckets of createParticleMarker.
        for(int i = 0; i < 6; i++){
        	 // blue
        	Icon particleIcon = Icon.newInstance(picon);
            particleIcon.setImageURL(iconBaseUrl + "/" + DefaultMapImages.ICONS_URL_BLUE_PARTICLES[i]);
            colorToMarkerOptions.get("blue-particle")[i] = MarkerOptions.newInstance(particleIcon);
            
            // blue-green
            particleIcon = Icon.newInstance(picon);
            particleIcon.setImageURL(iconBaseUrl + "/" + DefaultMapImages.ICONS_URL_BLUE_GREEN_PARTICLES[i]);
            colorToMarkerOptions.get("blue-green-particle")[i] = MarkerOptions.newInstance(particleIcon);
            
            // orange
            particleIcon = Icon.newInstance(picon);
            particleIcon.setImageURL(iconBaseUrl + "/" + DefaultMapImages.ICONS_URL_ORANGE_PARTICLES[i]);
            colorToMarkerOptions.get("orange-particle")[i] = MarkerOptions.newInstance(particleIcon);
            
            // pink
            particleIcon = Icon.newInstance(picon);
            particleIcon.setImageURL(iconBaseUrl + "/" + DefaultMapImages.ICONS_URL_PINK_PARTICLES[i]);
            colorToMarkerOptions.get("pink-particle")[i] = MarkerOptions.newInstance(particleIcon);
            
            // purple
            particleIcon = Icon.newInstance(picon);
            particleIcon.setImageURL(iconBaseUrl + "/" + DefaultMapImages.ICONS_URL_PURPLE_PARTICLES[i]);
            colorToMarkerOptions.get("purple-particle")[i] = MarkerOptions.newInstance(particleIcon);
            
            // red
            particleIcon = Icon.newInstance(picon);
            particleIcon.setImageURL(iconBaseUrl + "/" + DefaultMapImages.ICONS_URL_RED_PARTICLES[i]);
            colorToMarkerOptions.get("red-particle")[i] = MarkerOptions.newInstance(particleIcon);
            
            // yellow
            particleIcon = Icon.newInstance(picon);
            particleIcon.setImageURL(iconBaseUrl + "/" + DefaultMapImages.ICONS_URL_YELLOW_PARTICLES[i]);
            colorToMarkerOptions.get("yellow-particle")[i] = MarkerOptions.newInstance(particleIcon);
        }
        return colorToMarkerOptions;
	}
	
	private HashMap<String, MarkerOptions> getEntityTypeToMarkerOptions(String iconBaseUrl) {
		// Each entry uses its key twice: getIconByType picks the size from it, and with ".png"
		// added it becomes the image name. The seven person keys and eleven object keys make
		// eighteen entries, and createTrackedEntityMarker finds nothing for any other type.
		HashMap<String, MarkerOptions> entityTypeToMarkerOptions = new HashMap<String, MarkerOptions>();
		Icon entityIcon;
		
		// people
		entityIcon = getIconByType("person-blue");
		entityIcon.setImageURL(iconBaseUrl + "/" + "person-blue.png");
		entityTypeToMarkerOptions.put("person-blue", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("person-blue-green");
		entityIcon.setImageURL(iconBaseUrl + "/" + "person-blue-green.png");
		entityTypeToMarkerOptions.put("person-blue-green", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("person-orange");
		entityIcon.setImageURL(iconBaseUrl + "/" + "person-orange.png");
		entityTypeToMarkerOptions.put("person-orange", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("person-pink");
		entityIcon.setImageURL(iconBaseUrl + "/" + "person-pink.png");
		entityTypeToMarkerOptions.put("person-pink", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("person-purple");
		entityIcon.setImageURL(iconBaseUrl + "/" + "person-purple.png");
		entityTypeToMarkerOptions.put("person-purple", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("person-red");
		entityIcon.setImageURL(iconBaseUrl + "/" + "person-red.png");
		entityTypeToMarkerOptions.put("person-red", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("person-yellow");
		entityIcon.setImageURL(iconBaseUrl + "/" + "person-yellow.png");
		entityTypeToMarkerOptions.put("person-yellow", MarkerOptions.newInstance(entityIcon));
		
		// non-people
		entityIcon = getIconByType("backpack");
		entityIcon.setImageURL(iconBaseUrl + "/" + "backpack.png");
		entityTypeToMarkerOptions.put("backpack", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("ball");
		entityIcon.setImageURL(iconBaseUrl + "/" + "ball.png");
		entityTypeToMarkerOptions.put("ball", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("bike-helmet");
		entityIcon.setImageURL(iconBaseUrl + "/" + "bike-helmet.png");
		entityTypeToMarkerOptions.put("bike-helmet", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("binder");
		entityIcon.setImageURL(iconBaseUrl + "/" + "binder.png");
		entityTypeToMarkerOptions.put("binder", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("book");
		entityIcon.setImageURL(iconBaseUrl + "/" + "book.png");
		entityTypeToMarkerOptions.put("book", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("camcorder");
		entityIcon.setImageURL(iconBaseUrl + "/" + "camcorder.png");
		entityTypeToMarkerOptions.put("camcorder", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("camera");
		entityIcon.setImageURL(iconBaseUrl + "/" + "camera.png");
		entityTypeToMarkerOptions.put("camera", MarkerOptions.newInstance(entityIcon));
		
		// Only "mop" gets its own proportions in getIconByType; every other object here uses the
		// 20×20 default.
		entityIcon = getIconByType("mop");
		entityIcon.setImageURL(iconBaseUrl + "/" + "mop.png");
		entityTypeToMarkerOptions.put("mop", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("mouse");
		entityIcon.setImageURL(iconBaseUrl + "/" + "mouse.png");
		entityTypeToMarkerOptions.put("mouse", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("mug");
		entityIcon.setImageURL(iconBaseUrl + "/" + "mug.png");
		entityTypeToMarkerOptions.put("mug", MarkerOptions.newInstance(entityIcon));
		
		entityIcon = getIconByType("notebook");
		entityIcon.setImageURL(iconBaseUrl + "/" + "notebook.png");
		entityTypeToMarkerOptions.put("notebook", MarkerOptions.newInstance(entityIcon));
		
		return entityTypeToMarkerOptions;
	}
	
	// Sizes and anchors differ for people, the mop, and all other entities
	private Icon getIconByType(String entityType) {
		// Each call returns a fresh Icon, so the image URL the caller sets applies to this entry
		// alone.
		Icon icon = Icon.newInstance();
		
		// contains matches any key with "person" in it, e.g. "person-red" gets a 20×29 icon, while
		// "mop" must match exactly. In every branch the info window x is half the icon width: 10
		// of 20 and 7 of 14.
		if(entityType.contains("person")){
			icon.setIconSize(Size.newInstance(20, 29));
	        icon.setShadowSize(Size.newInstance(20, 29));
	        icon.setIconAnchor(Point.newInstance(0, 0));
	        icon.setInfoWindowAnchor(Point.newInstance(10, 1));	        
		} else if (entityType.equals("mop")){
			icon.setIconSize(Size.newInstance(14, 20));
	        icon.setShadowSize(Size.newInstance(14, 20));
	        icon.setIconAnchor(Point.newInstance(0, 0));
	        icon.setInfoWindowAnchor(Point.newInstance(7, 1));	        
		} else {
			icon.setIconSize(Size.newInstance(20, 20));
	        icon.setShadowSize(Size.newInstance(20, 20));
	        icon.setIconAnchor(Point.newInstance(0, 0));
	        icon.setInfoWindowAnchor(Point.newInstance(10, 1));	        			
		}
		
        return icon;
	}
}
