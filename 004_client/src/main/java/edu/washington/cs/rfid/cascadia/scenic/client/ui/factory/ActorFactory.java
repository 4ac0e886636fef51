package edu.washington.cs.rfid.cascadia.scenic.client.ui.factory;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Person;
import edu.washington.cs.rfid.cascadia.scenic.client.data.PersonGrp;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Place;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Thing;
import edu.washington.cs.rfid.cascadia.scenic.client.data.ThingGrp;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicActor;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicPerson;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicPersonGrp;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicPlace;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicThing;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicThingGrp;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ActorWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PersonGrpWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PersonWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PlaceWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ThingGrpWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ThingWidget;

/**
 * Static factory for actor widgets and their data objects. The counters below are class-wide
 * static state, so every caller in the client shares one id sequence and one colour sequence per
 * kind.
 */
public abstract class ActorFactory {

	protected static final String ID_PREFIX_ACTOR = "Actor";

	/**
	 * Shared by all five kinds, so default ids do not repeat across kinds. A first person followed
	 * by a first thing gets "Person0" and then "Thing1". The no-argument create methods advance
	 * it, and restoring from a bean moves it past the bean's id.
	 */
	protected static int actorNum = 0;

	/**
	 * Moves actorNum past a restored id so that later default ids do not repeat it.
	 */
	private static void reserveId(int id) {
		if (id >= actorNum) {
			actorNum = id + 1;
		}
	}

	/**
	 * @param text plain text to be placed inside an HTML widget
	 * @return the text with HTML special characters replaced by entities
	 */
	private static String escapeHtml(String text) {
		// String.valueOf turns a null name into the text "null" rather than throwing.
		String s = String.valueOf(text);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Characters that HTML would read as markup or as attribute delimiters are replaced.
			// For example, "A<B & C" becomes "A&lt;B &amp; C".
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @param actorBean contains the user defined information necessary to recreate an actor.
	 * @return an actor widget specified by bean.
	 */
	public static ActorWidget createWidget(ScenicActor actorBean) {
		ActorWidget aw = null;

		// Dispatch is on the bean's runtime type. Each branch rebuilds the actor from the bean, so
		// only actorNum may move, past the bean's id.
		if (actorBean instanceof ScenicPerson) {
			aw = (PersonWidget) createPersonWidget( ((ScenicPerson) actorBean) );

		}
		else if (actorBean instanceof ScenicPersonGrp) {
			aw = (PersonGrpWidget) createPersonGrpWidget( ((ScenicPersonGrp) actorBean) );
		}
		else if (actorBean instanceof ScenicThing) {
			aw = (ThingWidget) createThingWidget( ((ScenicThing) actorBean) );
		}
		else if (actorBean instanceof ScenicThingGrp) {
			aw = (ThingGrpWidget) createThingGrpWidget( ((ScenicThingGrp) actorBean) );
		}
		else if (actorBean instanceof ScenicPlace) {
			aw = (PlaceWidget) createPlaceWidget( ((ScenicPlace) actorBean) );
		}
		// Full-size widgets always show their label. createThumbnailWidget skips this call.
		aw.setLabelVisible(true);
		return aw;
	}

	/**
	 * @param actorBean contains the user defined information necessary to recreate an actor.
	 * @return a thumbnail of an actor widget specified by bean. 
	 */
	public static ActorWidget createThumbnailWidget(ScenicActor actorBean) {
		ActorWidget aw = null;

		if (actorBean instanceof ScenicPerson) {
			aw = (PersonWidget) createThumbnailPersonWidget( ((ScenicPerson) actorBean) );
		}
		else if (actorBean instanceof ScenicPersonGrp) {
			aw = (PersonGrpWidget) createThumbnailPersonGrpWidget( ((ScenicPersonGrp) actorBean) );
		}
		else if (actorBean instanceof ScenicThing) {
			aw = (ThingWidget) createThumbnailThingWidget( ((ScenicThing) actorBean) );
		}
		else if (actorBean instanceof ScenicThingGrp) {
			aw = (ThingGrpWidget) createThumbnailThingGrpWidget( ((ScenicThingGrp) actorBean) );
		}
		else if (actorBean instanceof ScenicPlace) {
			aw = (PlaceWidget) createThumbnailPlaceWidget( ((ScenicPlace) actorBean) );
		}

		// This is null when actorBean is none of the five bean types.
		return aw;
	}






	// **********************
	// *      PERSON        *
	// **********************
	
	/**
	 * The possible images that represent a Person.
	 */
	protected static final String[] personImgs = {"images/person-orange.png",		// personColor
		"images/person-blue.png",
		"images/person-blue-green.png",
		"images/person-pink.png",
		"images/person-purple.png",
		"images/person-red.png",
		"images/person-yellow.png"};

	/**
	 * The height and width of images of type personImgs.
	 */
	protected static int HEIGHT_PERSON_IMG = 29;
	protected static int WIDTH_PERSON_IMG = 20;

	protected static int personNum = 0;
	protected static int personColor = 0;

	protected static final String ID_PREFIX_PERSON = "Person";

	/**
	 * @return a default Person widget with a default name,
	 * default image url and default icon.
	 */
	public static PersonWidget createPersonWidget() {
		// New default actors are shown with the default icon (useDefaultIcon true). Widgets
		// rebuilt from beans pass false and show the bean's own image.
		PersonWidget pw = createPersonWidget(createPerson(), true, false);
		return pw;
	}

	/**
	 * @param personBean contains all the user defined information to reproduce the
	 * person created from this bean.
	 * @return a Person widget with the label and icon paramaterized by the bean.
	 */
	public static PersonWidget createPersonWidget(ScenicPerson personBean) {
		return createPersonWidget(createPerson(personBean), false, false);
	}

	/**
	 * @param personBean contains all the user defined information to reproduce the
	 * person created from this bean.
	 * @return a thumbnail of a Person widget with the label and icon paramaterized by the bean.
	 */
	public static PersonWidget createThumbnailPersonWidget(ScenicPerson personBean) {
		return createPersonWidget(createPerson(personBean), false, true);
	}


	/** 
	 * Used as a helper to create both full-size and thumbnail person widgets.
	 * 
	 * @param p the person to display
	 * @param useDefaultIcon true if the default person icon should be used instead of the person's icon.
	 * @param thumbnail true if we want to shrink the width and height of the icon
	 * @return the person widget
	 */
	private static PersonWidget createPersonWidget(Person p, boolean useDefaultIcon, boolean thumbnail) {
		// Thumbnails are the full size divided by 3.5, truncated by the int cast, so 20x29 becomes
		// 5x8.
		int width = thumbnail ? (int) (WIDTH_PERSON_IMG / 3.5) : WIDTH_PERSON_IMG;
		int height = thumbnail ? (int) (HEIGHT_PERSON_IMG / 3.5) : HEIGHT_PERSON_IMG;

		Image personImg = new Image(p.getImgUrl());
		// The first colour is the fallback image. LabeledIcon picks between the two images
		// according to useDefaultIcon.
		Image defaultImg = new Image(personImgs[0]);
		// Only the name is escaped. The &nbsp; padding is intended markup and must stay outside
		// escapeHtml.
		LabeledIcon lblIco = new LabeledIcon(personImg, defaultImg, width, height, new HTML("&nbsp;" + escapeHtml(p.getName()) + "&nbsp;"), useDefaultIcon);
		return new PersonWidget(lblIco, p);
	}

	/**
	 * @return a new person with an unused id, default name, and default image.
	 */
	private static Person createPerson() {
		// The id uses the shared actorNum and the name uses the per-kind personNum. The first
		// actor ever created, if it is a person, gets id "Person0" and name "Person0".
		Person p = new Person(ID_PREFIX_PERSON + actorNum, actorNum, ID_PREFIX_PERSON + personNum, personImgs[personColor], false);
		actorNum++;
		personNum++;
		// The colour index wraps after seven persons, so the eighth person reuses personImgs[0].
		personColor = (personColor + 1) % personImgs.length;
		return p;
	}

	/**
	 * @return the person reconstructed from spec
	 */
	private static Person createPerson(ScenicPerson spec) {
		// Both the string id and the int id derive from spec.getId(). actorNum is moved past it, so
		// later default ids do not repeat restored ids.
		reserveId((int) spec.getId());
		return new Person(ID_PREFIX_PERSON + spec.getId(), 
						(int) spec.getId(), 
						spec.getName(), 
						spec.getImgUrl(),
						spec.getType());
	}









	// **********************
	// *    PERSON GROUP    *
	// **********************
	
	/**
	 * The possible images that represent a Person Group.
	 */
	protected static final String[] personGrpImgs = {"images/group-person-orange.png",		// personGrpColor
		"images/group-person-blue.png",
		"images/group-person-blue-green.png",
		"images/group-person-pink.png",
		"images/group-person-purple.png",
		"images/group-person-red.png",
		"images/group-person-yellow.png"};

	/** 
	 * The height and width of images of type personGrpImgs.
	 */
	protected final static int HEIGHT_PERSON_GRP_IMG = 45;
	protected final static int WIDTH_PERSON_GRP_IMG = 45;

	protected static final String ID_PREFIX_PERSON_GRP = "PersonGrp";

	protected static int personGrpNum = 0;
	protected static int personGrpColor = 0;

	/**
	 * @return a default Person Group widget with a default name,
	 * default image url and default icon.
	 */
	public static PersonGrpWidget createPersonGrpWidget() {
		PersonGrpWidget pgw = createPersonGrpWidget(createPersonGrp(), true, false);
		return pgw;
	}

	/**
	 * @param personGrpBean contains all the user defined information to reproduce the
	 * person group created from this bean.
	 * @return a Person Group widget with the label and icon paramaterized by the bean.
	 */
	public static PersonGrpWidget createPersonGrpWidget(ScenicPersonGrp personGrpBean) {
		return createPersonGrpWidget(createPersonGrp(personGrpBean), false, false);
	}

	/**
	 * @param personGrpBean contains all the user defined information to reproduce the
	 * person group created from this bean.
	 * @return a thumbnail of a Person Group widget with the label and icon paramaterized by the bean.
	 */
	public static PersonGrpWidget createThumbnailPersonGrpWidget(ScenicPersonGrp personGrpBean) {
		return createPersonGrpWidget(createPersonGrp(personGrpBean), false, true);
	}

	/** 
	 * Used as a helper to create both full-size and thumbnail person group widgets.
	 * 
	 * @param personGrp the group to display
	 * @param useDefaultIcon true if the default person group  icon should be used instead of the group's icon.
	 * @param thumbnail true if we want to shrink the width and height of the icon
	 * @return the person group widget
	 */
	private static PersonGrpWidget createPersonGrpWidget(PersonGrp personGrp, boolean useDefaultIcon, boolean thumbnail) {
		// The 12x12 thumbnail equals 45 / 3.5 = 12.86, truncated, which is the same ratio the
		// other kinds use.
		int width = (thumbnail) ? 12 : WIDTH_PERSON_GRP_IMG;
		int height = (thumbnail) ? 12 : HEIGHT_PERSON_GRP_IMG;

		Image personGrpImg = new Image(personGrp.getImgUrl());
		Image defaultImg = new Image(personGrpImgs[0]);
		LabeledIcon lblIco = new LabeledIcon(personGrpImg, defaultImg, width, height, new HTML("&nbsp;" + escapeHtml(personGrp.getName()) + "&nbsp;"), useDefaultIcon);
		return new PersonGrpWidget(lblIco, personGrp);
	}

	/**
	 * @return a new person group with an unused id, default name, and default image.
	 */
	private static PersonGrp createPersonGrp() {
		// Default names run "Person Group 0", "Person Group 1", and so on. The id comes from the
		// shared actorNum.
		PersonGrp personGrp = new PersonGrp(ID_PREFIX_PERSON_GRP + actorNum, actorNum, "Person Group " + personGrpNum, personGrpImgs[personGrpColor], false);
		actorNum++;
		personGrpNum++;
		// This wraps after the seventh group, back to personGrpImgs[0].
		personGrpColor = (personGrpColor + 1) % personGrpImgs.length;
		return personGrp;
	}

	/**
	 * @return the person group reconstructed from spec
	 */
	private static PersonGrp createPersonGrp(ScenicPersonGrp spec) {
		reserveId((int) spec.getId());
		return new PersonGrp(ID_PREFIX_PERSON_GRP + spec.getId(), 
				(int) spec.getId(),
				spec.getName(), 
				spec.getImgUrl(),
				spec.getType());
	}









	// **********************
	// *        THING       *
	// **********************

	/**
	 * The possible images that represent a Thing.
	 */
	protected static final String[] thingImgs = {"images/object-orange.png",		// thingColor
		"images/object-blue.png",
		"images/object-blue-green.png",
		"images/object-pink.png",
		"images/object-purple.png",
		"images/object-red.png",
		"images/object-yellow.png"};

	/**
	 * The images that represent specific Things.
	 */
	protected static final String[] specificThingImgs = {"images/backpack.png",
		"images/ball.png",
		"images/bike-helmet.png",
		"images/binder.png",	
		"images/book.png",		
		"images/camcorder.png",
		"images/camera.png",
		"images/idcard.png",	
		"images/ipod.png",
		"images/jacket.png",
		"images/keys.png",
		"images/laptop.png",
		"images/mop.png",
		"images/mouse.png",
		"images/mug.png",
		"images/notebook.png",
		"images/pants.png",
		"images/pc.png",
		"images/pda.png",
		"images/phone.png",
		"images/power-battery.png",
		"images/power-plug.png",
		"images/shoe.png",
		"images/skateboard.png",
		"images/tank-top.png",
		"images/teapot.png",
		"images/umbrella.png",
		"images/wallet.png"};
	
	/**
	 * The width of images of type specificThingImgs, at respective indices.
	 */
	protected static final int[] specificThingImgWidths = {48,	// backpack 
		48,	// ball
		48,	// bike-helmet
		96,	// binder
		48,	// book
		64,	// camcorder
		48,	// camera
		48,	// idcard
		96,	// ipod
		64,	// jacket
		96,	// keys
		96,	// laptop
		50,	// mop
		48,	// mouse
		96,	// mug
		64,	// notebook
		96, // pants
		158, // pc
		64, // pda
		96, // phone
		48, // power-battery
		48, // power-plug
		64, // shoe
		48, // skateboard
		96, // tank-top
		96, // teapot
		96, // umbrella
		64 // wallet
	};

	/**
	 * The height of images of type specificThingImgs, at respective indices.
	 */
	protected static final int[] specificThingImgHeights = {48,	// backpack 
		48,	// ball
		48,	// bike-helmet
		96,	// binder
		48,	// book
		64,	// camcorder
		48,	// camera
		48,	// idcard
		96,	// ipod
		64,	// jacket
		96,	// keys
		96,	// laptop
		76,	// mop
		48,	// mouse
		96,	// mug
		64,	// notebook
		96, // pants
		134, // pc
		64, // pda
		96, // phone
		48, // power-battery
		48, // power-plug
		64, // shoe
		48, // skateboard
		96, // tank-top
		96, // teapot
		96, // umbrella
		64 // wallet
	};


	/** 
	 * The height and width of images of type thingImgs.
	 */
	protected static final int HEIGHT_THING_IMG = 18;
	protected static final int WIDTH_THING_IMG = 19;

	protected static final String ID_PREFIX_THING = "Thing";

	protected static int thingNum = 0;
	protected static int thingColor = 0;

	/**
	 * @return a default Thing widget with a default name,
	 * default image url and default icon.
	 */
	public static ThingWidget createThingWidget() {
		ThingWidget tw = createThingWidget(createThing(), true, false);
		return tw;
	}

	/**
	 * @param spec contains all the user defined information to reproduce the
	 * thing created from this bean.
	 * @return a Thing widget with the label and icon paramaterized by the bean.
	 */
	public static ThingWidget createThingWidget(ScenicThing spec) {
		return createThingWidget(createThing(spec), false, false);
	}

	/**
	 * @param spec contains all the user defined information to reproduce the
	 * thing created from this bean.
	 * @return a thumbnail of a Thing widget with the label and icon paramaterized by the bean.
	 */
	public static ThingWidget createThumbnailThingWidget(ScenicThing spec) {
		return createThingWidget(createThing(spec), false, true);
	}


	/** 
	 * Used as a helper to create both full-size and thumbnail thing widgets.
	 * 
	 * @param thing the thing to display
	 * @param useDefaultIcon true if the default thing icon should be used instead of the thing's icon.
	 * @param thumbnail true if we want to shrink the width and height of the icon
	 * @return the thing widget
	 */
	private static ThingWidget createThingWidget(Thing thing, boolean useDefaultIcon, boolean thumbnail) {
		int width = 0;
		int height = 0;
		// Generic icons are the object-*.png files in thingImgs and use the fixed 19x18 size. Any
		// other url is looked up among the specific icons.
		if (!thing.getImgUrl().contains("object-")) {
			// m starts at 0, so a url that is neither generic nor listed gets the first entry's
			// size, 48x48.
			int m = 0;
			// specificThingImgs, specificThingImgWidths and specificThingImgHeights are parallel
			// arrays. An icon added to one must go at the same index in the other two.
			for (int i = 0; i < specificThingImgs.length; i++) {
				if (thing.getImgUrl().equals(specificThingImgs[i])) {
					m = i;
					break;
				}
			}
			// For example, pc is 158x134 at full size and 45x38 as a thumbnail.
			width = (thumbnail) ? (int) (specificThingImgWidths[m] / 3.5) : specificThingImgWidths[m];
			height = (thumbnail) ? (int) (specificThingImgHeights[m] / 3.5) : specificThingImgHeights[m];
		} 
		else {
			// 5x5 is 19 / 3.5 and 18 / 3.5, truncated.
			width = (thumbnail) ? 5 : WIDTH_THING_IMG;
			height = (thumbnail) ? 5 : HEIGHT_THING_IMG;
		}
		Image thingImg = new Image(thing.getImgUrl());
		Image defaultImg = new Image(thingImgs[0]);
		LabeledIcon lblIco = new LabeledIcon(thingImg, defaultImg, width, height, new HTML("&nbsp;" + escapeHtml(thing.getName()) + "&nbsp;"), useDefaultIcon);
		return new ThingWidget(lblIco, thing);
	}

	/**
	 * @return a new thing with an unused id, default name, and default image.
	 */
	private static Thing createThing() {
		// Default names run "Thing 0", "Thing 1", and so on. Default things always get a generic
		// object-*.png icon, so they take the fixed-size branch above.
		Thing thing = new Thing(ID_PREFIX_THING + actorNum, actorNum, "Thing " + thingNum, thingImgs[thingColor], false);
		actorNum++;
		thingNum++;
		// This wraps after the seventh thing, back to thingImgs[0].
		thingColor = (thingColor + 1) % thingImgs.length;
		return thing;
	}

	/**
	 * @return the thing reconstructed from spec
	 */
	public static Thing createThing(ScenicThing spec) {
		// The bean's image url is kept as given. Its size is resolved later by createThingWidget
		// from the url alone.
		reserveId((int) spec.getId());
		Thing thing = new Thing(ID_PREFIX_THING + spec.getId(), 
				(int) spec.getId(),
				spec.getName(), 
				spec.getImgUrl(),
				spec.getType());
		return thing;
	}









	// **********************
	// *     THING GROUP    *
	// **********************

	/**
	 * The possible images that represent a Thing Group.
	 */
	protected static final String[] thingGrpImgs = {"images/group-object-orange.png",		// thingGrpColor
		"images/group-object-blue.png",
		"images/group-object-blue-green.png",
		"images/group-object-pink.png",
		"images/group-object-purple.png",
		"images/group-object-red.png",
		"images/group-object-yellow.png"};

	/**
	 *	The height and width of images of type thingGrpImgs.
	 */
	protected final static int HEIGHT_THING_GRP_IMG = 40;
	protected final static int WIDTH_THING_GRP_IMG = 28;

	protected static final String ID_PREFIX_THING_GRP = "ThingGrp";

	protected static int thingGrpNum = 0;
	protected static int thingGrpColor = 0;

	/**
	 * @return a default Thing Group widget with a default name,
	 * default image url and default icon.
	 */
	public static ThingGrpWidget createThingGrpWidget() {
		ThingGrpWidget tgw = createThingGrpWidget(createThingGrp(), true, false);
		return tgw;
	}

	/**
	 * @param thingGrpBean contains all the user defined information to reproduce the
	 * thing group created from this bean.
	 * @return a Thing Group widget with the label and icon paramaterized by the bean.
	 */
	public static ThingGrpWidget createThingGrpWidget(ScenicThingGrp thingGrpBean) {
		return createThingGrpWidget(createThingGrp(thingGrpBean), false, false);
	}

	/**
	 * @param thingGrpBean contains all the user defined information to reproduce the
	 * thing group created from this bean.
	 * @return a thumbnail of a Thing Group widget with the label and icon paramaterized by the bean.
	 */
	public static ThingGrpWidget createThumbnailThingGrpWidget(ScenicThingGrp thingGrpBean) {
		return createThingGrpWidget(createThingGrp(thingGrpBean), false, true);
	}

	/** 
	 * Used as a helper to create both full-size and thumbnail thing group widgets.
	 * 
	 * @param thingGrp the group to display
	 * @param useDefaultIcon true if the default thing group icon should be used instead of the group's icon.
	 * @param thumbnail true if we want to shrink the width and height of the icon
	 * @return the thing group widget
	 */
	private static ThingGrpWidget createThingGrpWidget(ThingGrp thingGrp, boolean useDefaultIcon, boolean thumbnail) {
		// 8x11 is 28 / 3.5 and 40 / 3.5, truncated.
		int width = (thumbnail) ? 8 : WIDTH_THING_GRP_IMG;
		int height = (thumbnail) ? 11 : HEIGHT_THING_GRP_IMG;

		Image thingImg = new Image(thingGrp.getImgUrl());
		Image defaultImg = new Image(thingGrpImgs[0]);
		LabeledIcon lblIco = new LabeledIcon(thingImg, defaultImg, width, height, new HTML("&nbsp;" + escapeHtml(thingGrp.getName()) + "&nbsp;"), useDefaultIcon);
		return new ThingGrpWidget(lblIco, thingGrp);
	}

	/**
	 * @return a new thing group with an unused id, default name, and default image.
	 */
	private static ThingGrp createThingGrp() {
		// Default names run "Group of Things 0", "Group of Things 1", and so on. The id comes from
		// the shared actorNum.
		ThingGrp thingGrp = new ThingGrp(ID_PREFIX_THING_GRP + actorNum, actorNum, "Group of Things " + thingGrpNum, thingGrpImgs[thingGrpColor], false);
		actorNum++;
		thingGrpNum++;
		thingGrpColor = (thingGrpColor + 1) % thingGrpImgs.length;
		return thingGrp;
	}

	/**
	 * @return the thing group reconstructed from spec
	 */
	private static ThingGrp createThingGrp(ScenicThingGrp spec) {	
		reserveId((int) spec.getId());
		return new ThingGrp(ID_PREFIX_THING_GRP + spec.getId(), 
				(int) spec.getId(),
				spec.getName(), 
				spec.getImgUrl(),
				spec.getType());
	}









	// **********************
	// *        PLACE       *
	// **********************

	/**
	 * The possible images that represent a Place.
	 */
	protected static final String[] placeImgs = {"images/place-pixel.png"};		// placeColor

	/**
	 * The height and width of images of type placeImgs.
	 */
	protected static final int HEIGHT_PLACE_IMG = 75;
	protected static final int WIDTH_PLACE_IMG = 60;

	protected static final String ID_PREFIX_PLACE = "Place";

	protected static int placeNum = 0;
	protected static int placeColor = 0;

	/**
	 * @return a default Place widget with a default name,
	 * default image url and default icon.
	 */
	public static PlaceWidget createPlaceWidget() {
		PlaceWidget pw = createPlaceWidget(createPlace(), true, false);
		return pw;
	}

	/**
	 * @param placeBean contains all the user defined information to reproduce the
	 * place created from this bean.
	 * @return a Place widget with the label and icon paramaterized by the bean.
	 */
	public static PlaceWidget createPlaceWidget(ScenicPlace placeBean) {
		return createPlaceWidget(createPlace(placeBean), false, false);
	}

	/**
	 * @param placeBean contains all the user defined information to reproduce the
	 * place created from this bean.
	 * @return a thumbnail of a Place widget with the label and icon paramaterized by the bean.
	 */
	public static PlaceWidget createThumbnailPlaceWidget(ScenicPlace placeBean) {
		return createPlaceWidget(createPlace(placeBean), false, true);
	}


	/** 
	 * Used as a helper to create both full-size and thumbnail place widgets.
	 * 
	 * @param place the place to display
	 * @param useDefaultIcon true if the default place icon should be used instead of the place's icon.
	 * @param thumbnail true if we want to shrink the width and height of the icon
	 * @return the place widget
	 */
	private static PlaceWidget createPlaceWidget(Place place, boolean useDefaultIcon, boolean thumbnail) {
		// 17x21 is 60 / 3.5 and 75 / 3.5, truncated.
		int width = (thumbnail) ? 17 : WIDTH_PLACE_IMG;
		int height = (thumbnail) ? 21 : HEIGHT_PLACE_IMG;

		Image placeImg = new Image(place.getImgUrl());
		Image defaultImg = new Image(placeImgs[0]);
		LabeledIcon lblIco = new LabeledIcon(placeImg, defaultImg, width, height, new HTML("&nbsp;" + escapeHtml(place.getName()) + "&nbsp;"), useDefaultIcon);
		return new PlaceWidget(lblIco, place);
	}

	/**
	 * @return a new place with an unused id, default name, and default image.
	 */
	private static Place createPlace() {
		Place place = new Place(ID_PREFIX_PLACE + actorNum, actorNum, "Place " + placeNum, placeImgs[placeColor], false);
		actorNum++;
		placeNum++;
		// placeImgs has one entry, so placeColor stays 0 and every default place gets
		// place-pixel.png.
		placeColor = (placeColor + 1) % placeImgs.length;
		return place;
	}

	/**
	 * @return the place reconstructed from spec
	 */
	private static Place createPlace(ScenicPlace spec) {
		reserveId((int) spec.getId());
		return new Place(ID_PREFIX_PLACE + spec.getId(), 
				(int) spec.getId(),
				spec.getName(), 
				spec.getImgUrl(),
				spec.getType());
	}

}
