/*
 * Provides the editor widget for a single-person actor. Its properties dialog offers both a
 * specific-person list and a person-type list, each with a styled prefix label. The constructor
 * sets the title and both prefixes before the inherited buildPropertiesContent runs, then installs
 * the result in the dialog. The name list, the type list and findActorByName all read from the
 * toolbar's shared ActorLibrary.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Actor;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Person;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ScenicToolbar;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorLibrary;

import java.util.ArrayList;
import java.util.Vector;

public class PersonWidget extends ActorWidget {
	// static strings
	protected static final String PROPERTIES_TITLE = "<b>&nbsp;&nbsp;Person Properties</b>";
	protected static final String PROPERTIES_NAME_PREFIX = "Specific Person:&nbsp;&nbsp;";
	protected static final String PROPERTIES_TYPE_PREFIX = "Type of Person:&nbsp;&nbsp;";
	
	public PersonWidget(LabeledIcon lblIco, Person person) {
		super(lblIco, person);
		
		// initialize members relating to the dialog box
		propTitle = new HTML(PROPERTIES_TITLE);
		
		nameBoxPrefix = new HTML(PROPERTIES_NAME_PREFIX);
		nameBoxPrefix.setStyleName(STYLE_ACTOR_PROPERTIES);
		typeBoxPrefix = new HTML(PROPERTIES_TYPE_PREFIX);
		typeBoxPrefix.setStyleName(STYLE_ACTOR_PROPERTIES);
		
		// build the properties dialog box
		buildPropertiesContent();
		propDialog.setContent(propContent);
	}
	
	/**
	 * Runs the plain constructor, then replaces its connectors with the supplied vector.
	 */
	public PersonWidget(LabeledIcon lblIco, Person person, Vector<ConnectorHandleWidget> connectors) {
		this(lblIco, person);
		this.connectors = connectors;
	}

	/**
	 * Builds a new icon from the same image URL and label HTML, and copies the connector Vector.
	 * The new widget shares the same Person actor.
	 */
	public IconWidget cloneWidget() {
		LabeledIcon newIco = new LabeledIcon(new Image(lblIco.img.getUrl()), lblIco.defaultImg, 
						new HTML(lblIco.label.getHTML()), false);
		Vector<ConnectorHandleWidget> connectorClone = (Vector<ConnectorHandleWidget>)connectors.clone();
		return new PersonWidget(newIco, (Person)actor, connectorClone);
	}

	/**
	 * Gets a fresh person widget from the factory, with its label hidden.
	 */
	public IconWidget nextWidget() {
		ActorWidget next = ActorFactory.createPersonWidget();
		next.setLabelVisible(false);
		return next;
	}

	/**
	 * Accepts a target only if it is a PrimitiveWidget and the inherited check also passes.
	 */
	public boolean checkPotentialTarget(IconWidget w){
		// only primitive widgets are valid targets
		boolean targetOk = false;
		if (w instanceof PrimitiveWidget)
			targetOk = true;
		
		if(super.checkPotentialTarget(w) && targetOk)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the names of the library's persons in library order.
	 */
	protected ArrayList<String> getPropertiesNames(){
		ActorLibrary lib = ScenicToolbar.getActorLibrary();
		Vector<Person> people = lib.getPersons();
		ArrayList<String> names = new ArrayList<String>();
		for(int i = 0; i < people.size(); i++){
			names.add(people.get(i).getName());
		}
		return names;
	}
	
	/**
	 * Returns the names of the library's person types, which are also held as Person objects.
	 */
	protected ArrayList<String> getPropertiesTypes(){
		ActorLibrary lib = ScenicToolbar.getActorLibrary();
		Vector<Person> types = lib.getPersonTypes();
		ArrayList<String> names = new ArrayList<String>();
		for(int i = 0; i < types.size(); i++){
			names.add(types.get(i).getName());
		}
		return names;
	}
	
	/**
	 * Looks the name up among the library's persons only, not among the types.
	 */
	protected Actor findActorByName(String name) {
		ActorLibrary lib = ScenicToolbar.getActorLibrary();
		return lib.getPerson(name);
	}
}
