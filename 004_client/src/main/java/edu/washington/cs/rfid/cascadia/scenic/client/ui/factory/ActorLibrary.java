/*
 * Builds a fixed catalog of sample actors: specific people, person types, person groups, things,
 * thing groups and places, plus a list of Image widgets for icon URLs. The constructor fills every
 * vector once, giving each actor an int id from one counter. The getters return those same vectors
 * rather than copies, and the two name lookups search them in order. Nothing else in the class
 * changes them, so any edits come only from callers that hold a returned vector.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui.factory;

import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Person;
import edu.washington.cs.rfid.cascadia.scenic.client.data.PersonGrp;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Place;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Thing;
import edu.washington.cs.rfid.cascadia.scenic.client.data.ThingGrp;

import java.util.Vector;

public class ActorLibrary {

	/**
	 * Holds one Image per add call in the constructor, so a URL added twice appears as two
	 * entries.
	 */
	protected Vector<Image> imageCache;
	protected Vector<Person> people;
	/**
	 * Holds Person objects like the people vector, but with the last constructor flag set to true;
	 * getPerson searches this vector after the specific people.
	 */
	protected Vector<Person> personTypes;
	protected Vector<PersonGrp> personGrps;
	protected Vector<Thing> things;
	protected Vector<ThingGrp> thingGrps;
	protected Vector<Place> places;

	public ActorLibrary() {
		this.imageCache = new Vector<Image>();
		
		// Person icons
		imageCache.add(new Image("images/person-orange.png"));
		imageCache.add(new Image("images/person-blue.png"));
		imageCache.add(new Image("images/person-blue-green.png"));
		imageCache.add(new Image("images/person-pink.png"));
		imageCache.add(new Image("images/person-purple.png"));
		imageCache.add(new Image("images/person-red.png"));
		imageCache.add(new Image("images/person-yellow.png"));
		
		// Person group icons
		imageCache.add(new Image("images/group-person-orange.png"));
		imageCache.add(new Image("images/group-person-blue.png"));
		imageCache.add(new Image("images/group-person-blue-green.png"));
		imageCache.add(new Image("images/group-person-pink.png"));
		imageCache.add(new Image("images/group-person-purple.png"));
		imageCache.add(new Image("images/group-person-red.png"));
		imageCache.add(new Image("images/group-person-yellow.png"));
		
		// Person group icons, added a second time
		imageCache.add(new Image("images/group-person-orange.png"));
		imageCache.add(new Image("images/group-person-blue.png"));
		imageCache.add(new Image("images/group-person-blue-green.png"));
		imageCache.add(new Image("images/group-person-pink.png"));
		imageCache.add(new Image("images/group-person-purple.png"));
		imageCache.add(new Image("images/group-person-red.png"));
		imageCache.add(new Image("images/group-person-yellow.png"));
		
		// Thing group icons
		imageCache.add(new Image("images/group-object-orange.png"));
		imageCache.add(new Image("images/group-object-blue.png"));
		imageCache.add(new Image("images/group-object-blue-green.png"));
		imageCache.add(new Image("images/group-object-pink.png"));
		imageCache.add(new Image("images/group-object-purple.png"));
		imageCache.add(new Image("images/group-object-red.png"));
		imageCache.add(new Image("images/group-object-yellow.png"));
		
		// Specific thing icons
		imageCache.add(new Image("images/mug.png"));
		imageCache.add(new Image("images/book.png"));
		imageCache.add(new Image("images/backpack.png"));
		imageCache.add(new Image("images/ipod.png"));
		imageCache.add(new Image("images/keys.png"));
		imageCache.add(new Image("images/laptop.png"));
		imageCache.add(new Image("images/notebook.png"));
		imageCache.add(new Image("images/umbrella.png"));
		imageCache.add(new Image("images/wallet.png"));
		imageCache.add(new Image("images/jacket.png"));
		imageCache.add(new Image("images/pda.png"));
		imageCache.add(new Image("images/bike-helmet.png"));
		imageCache.add(new Image("images/camera.png"));
		
		// One counter runs across all kinds, so ids are unique within the library. People get 1–4,
		// person types 5–7, person groups 8–11, things 12–14, thing groups 15–18 and places 19–22.
		int id = 1;
		
		this.people = new Vector<Person>();
		// The constructor arguments are string id, int id, name, image URL and type flag, matching
		// how ActorFactory builds a Person. Unlike ActorFactory, which makes string ids from a
		// prefix plus a number, these use the display name as the string id.
		this.people.add(new Person("Mara", id++, "Mara", "images/person-orange.png", false));
		this.people.add(new Person("Tobias", id++, "Tobias", "images/person-blue.png", false));
		this.people.add(new Person("Ravi", id++, "Ravi", "images/person-red.png", false));
		this.people.add(new Person("Prof. Linden", id++, "Prof. Linden", "images/person-pink.png", false));
		
		// Types of person: "type of" actors (vbl), offered by the person properties dialog.
		this.personTypes = new Vector<Person>();
		// The true flag marks these as types, while the specific people above pass false. A type
		// still takes an id from the shared counter, so ids 5 to 7 are not free for other kinds.
		this.personTypes.add(new Person("Professor", id++, "Professor", "images/person-purple.png", true));
		this.personTypes.add(new Person("Student", id++, "Student", "images/person-yellow.png", true));
		this.personTypes.add(new Person("PhD", id++, "PhD", "images/person-blue-green.png", true));
		
		this.personGrps = new Vector<PersonGrp>();
		this.personGrps.add(new PersonGrp("Professors", id++, "Professors", "images/group-person-orange.png", false));
		this.personGrps.add(new PersonGrp("Students", id++, "Students", "images/group-person-blue.png", false));
		this.personGrps.add(new PersonGrp("PhDs", id++, "PhDs", "images/group-person-blue-green.png", false));
		this.personGrps.add(new PersonGrp("Database", id++, "Database", "images/group-person-pink.png", false));
		
		this.things = new Vector<Thing>();
		// Two things share one notebook image, so an image URL does not identify a single actor.
		this.things.add(new Thing("Mara's algorithms notes", id++, "Mara's algorithms notes", "images/notebook.png", false));
		this.things.add(new Thing("Tobias' algorithms notes", id++, "Tobias' algorithms notes", "images/notebook.png", false));
		this.things.add(new Thing("Bike Helmet", id++, "Bike Helmet", "images/bike-helmet.png", false));
		
		this.thingGrps = new Vector<ThingGrp>();
		this.thingGrps.add(new ThingGrp("Gym gear", id++, "Gym gear", "images/group-object-orange.png", false));
		this.thingGrps.add(new ThingGrp("Meeting supplies", id++, "Meeting supplies", "images/group-object-blue.png", false));
		this.thingGrps.add(new ThingGrp("Biking gear", id++, "Biking gear", "images/group-object-pink.png", false));
		this.thingGrps.add(new ThingGrp("Study materials", id++, "Study materials", "images/group-object-red.png", false));
		
		this.places = new Vector<Place>();
		// Every place uses the same single place image; only the name tells them apart on screen.
		this.places.add(new Place("Mara and Ravi's Office", id++, "Mara and Ravi's Office", "images/place-pixel.png", false));
		this.places.add(new Place("Tobias' Office", id++, "Tobias' office", "images/place-pixel.png", false));
		this.places.add(new Place("Prof. Linden's Office", id++, "Prof. Linden's Office", "images/place-pixel.png", false));
		this.places.add(new Place("Lab", id++, "Lab", "images/place-pixel.png", false));
	}
	
	/**
	 * Returns the stored vector itself, so adding or removing entries here changes what getPerson
	 * later finds.
	 */
	public Vector<Person> getPersons() {
		return people;
	}

	public Vector<Person> getPersonTypes() {
		return personTypes;
	}

	/**
	 * The first specific person or person type with this name, or null.
	 */
	public Person getPerson(String name) {
		// The copy keeps addAll from appending the types to the people vector itself. Because
		// people come first, a specific person wins over a type with the same name. For example, a
		// specific person named "Student" would be returned before the type with id 6.
		Vector<Person> all = new Vector<Person>(people);
		all.addAll(personTypes);
		for (Person p : all) {
			// Matching is exact and case-sensitive, and the first match ends the search. A name
			// matching nothing, including null, falls through to null.
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public PersonGrp getPersonGrp(String name) {
		// Works like getPerson, but over person groups only, returning the first group whose name
		// matches exactly, or null.
		for (PersonGrp g : personGrps) {
			if (g.getName().equals(name)) {
				return g;
			}
		}
		return null;
	}

	public Vector<PersonGrp> getPersonGrps() {
		return personGrps;
	}

	/**
	 * Like the other getters, returns the live vector, so callers share its contents.
	 */
	public Vector<Thing> getThings() {
		return things;
	}

	public Vector<ThingGrp> getThingGrps() {
		return thingGrps;
	}

	public Vector<Place> getPlaces() {
		return places;
	}
}
