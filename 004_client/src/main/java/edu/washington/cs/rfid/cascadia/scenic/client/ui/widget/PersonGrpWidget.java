/*
 * Provides the editor widget for a person-group actor, whose properties dialog adds a group-size
 * text box to the name list and icon panel. The constructor sets the title and name prefix, builds
 * the dialog content, then installs it in the dialog, so those fields must be set before building.
 * The Save and Apply buttons and getSize all go through checkSizeProperty, which accepts whole
 * numbers from 1 to 10. Clones copy the icon, the connector list, the actor reference and the
 * current size text.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.TextBoxBase;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Actor;
import edu.washington.cs.rfid.cascadia.scenic.client.data.PersonGrp;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ScenicToolbar;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorLibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class PersonGrpWidget extends ActorWidget{
	// static strings
	protected static final String PROPERTIES_TITLE = "<b>&nbsp;&nbsp;Person Group Properties</b>";
	protected static final String PROPERTIES_NAME_PREFIX = "Select person group:&nbsp;&nbsp;";
	protected static final String PROPERTIES_DEFAULT_SIZE = "4";
	protected static final int PROPERTIES_SIZE_BOX_LENGTH = 4;
	protected static final String PROPERTIES_SIZE_BOX_PREFIX = "Group size:&nbsp;&nbsp;";
	
	// GUI elements that make up the properties dialog box
	protected HorizontalPanel sizeBoxPanel;	
	protected TextBox sizePropertyBox;
	
	public PersonGrpWidget(LabeledIcon lblIco, PersonGrp personGrp) {
		super(lblIco, personGrp);
		
		// initialize members relating to the dialog box
		propTitle = new HTML(PROPERTIES_TITLE);
		nameBoxPrefix = new HTML(PROPERTIES_NAME_PREFIX);
		buildPropertiesContent();
		propDialog.setContent(propContent);
	}
	
	/**
	 * Runs the plain constructor first, then swaps in the given connector vector, so whatever
	 * connectors the plain constructor left are replaced.
	 */
	public PersonGrpWidget(LabeledIcon lblIco, PersonGrp personGrp, Vector<ConnectorHandleWidget> connectors) {
		this(lblIco, personGrp);
		this.connectors = connectors;
	}
	
	/**
	 * Falls back to 1 whenever the box text is invalid: "4" gives 4, while "12", "0" or "abc" give
	 * 1.
	 */
	public int getSize(){
		if(this.checkSizeProperty() == true){
			String txt = sizePropertyBox.getText();
			return Integer.parseInt(txt);
		}
		else{
			return 1;
		}
	}
	
	/**
	 * Builds a new icon from the same image URL and label HTML, and uses a Vector copy of the
	 * connectors so the two widgets' lists can change independently. The clone shares the same
	 * PersonGrp actor.
	 */
	public IconWidget cloneWidget() {
		LabeledIcon newIco = new LabeledIcon(new Image(lblIco.img.getUrl()), lblIco.defaultImg, 
						new HTML(lblIco.label.getHTML()), false);
		Vector<ConnectorHandleWidget> connectorClone = (Vector<ConnectorHandleWidget>)connectors.clone();
		PersonGrpWidget newWidget = new PersonGrpWidget(newIco, (PersonGrp)actor, connectorClone);
		// The constructor resets the box to the default "4", so the current size text is copied
		// over afterwards.
		newWidget.sizePropertyBox.setText(sizePropertyBox.getText());
		return newWidget;
	}
	
	/**
	 * Gets a fresh person-group widget from the factory, with its label hidden.
	 */
	public IconWidget nextWidget() {
		ActorWidget next =  ActorFactory.createPersonGrpWidget();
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
	
	protected void buildPropertiesContent(){
		// build the title panel
		HorizontalPanel titlePanel = new HorizontalPanel();
		// propTitle must already be assigned by the constructor before this runs.
		titlePanel.add(propTitle);
		
		// build the option panel for choosing the specific actor
		ArrayList<String> names = getPropertiesNames();
		names = getPropertiesNames();
		// Sorts the group names by String order, which is case-sensitive, before they fill the
		// name selector.
		java.util.Collections.sort(names);
		buildNameBoxPanel(names);
		
		// build the option for current size
		buildSizeBoxPanel();
		
		// build buttons
		buildPropertiesButtons();
		
		// put the pieces together in the content panel
		propContent = new VerticalPanel();
		// Each spacer is a separate HTML instance because a GWT widget can sit in only one parent
		// panel. Sections stack as title, name selector, icon, size, then buttons.
		HTML spacer1 = new HTML("<br>&nbsp;");
		spacer1.setStyleName("spacer");
		HTML spacer2 = new HTML("<br>&nbsp;");
		spacer2.setStyleName("spacer");
		HTML spacer3 = new HTML("<br>&nbsp;");
		spacer3.setStyleName("spacer");
		HTML spacer4 = new HTML("<br>&nbsp;");
		spacer4.setStyleName("spacer");
		propContent.add(titlePanel);
		propContent.add(spacer1);
		propContent.add(nameBoxPanel);
		propContent.add(spacer2);
		propContent.add(iconPanel);
		propContent.add(spacer3);
		propContent.add(sizeBoxPanel);		
		propContent.add(spacer4);
		propContent.add(buttonPanel);
	}
	
	/**
	 * Returns the names of the library's person groups in library order, unsorted.
	 */
	protected ArrayList<String> getPropertiesNames(){
		ActorLibrary lib = ScenicToolbar.getActorLibrary();
		Vector<PersonGrp> people = lib.getPersonGrps();
		ArrayList<String> names = new ArrayList<String>();
		for(int i = 0; i < people.size(); i++){
			names.add(people.get(i).getName());
		}
		return names;
	}
	
	protected void buildSizeBoxPanel(){
		// initialize for putting together the size box panel
		sizeBoxPanel = new HorizontalPanel();
		sizePropertyBox = new TextBox();
		// Shows the default group size of 4 in a box four characters wide.
		sizePropertyBox.setText(PROPERTIES_DEFAULT_SIZE);
		sizePropertyBox.setVisibleLength(PROPERTIES_SIZE_BOX_LENGTH);
		sizePropertyBox.setTextAlignment(TextBoxBase.ALIGN_RIGHT);
		
		HorizontalPanel boxContainer = new HorizontalPanel();
		boxContainer.add(new HTML("&nbsp;&nbsp;"));
		boxContainer.add(new HTML(PROPERTIES_SIZE_BOX_PREFIX));
		boxContainer.add(sizePropertyBox);
		
		// Centers the prefix-and-box row inside a 300px-wide panel.
		sizeBoxPanel.setWidth("300px");
		sizeBoxPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		sizeBoxPanel.add(boxContainer);
	}
	
	protected void createPropertiesButtons(){
		// Save button
		saveButton = new Button(BUTTON_SAVE_TXT, 
				new ClickHandler() {
					public void onClick(ClickEvent e) {
						// Save applies the changes and closes the dialog only for a valid size.
						// Otherwise it alerts the user and clears the box, so getSize returns 1
						// until a valid value is entered.
						if(checkSizeProperty() == true){
							applyPropertiesChanges();
							propDialog.close();
						}
						else{
							Window.alert("You must specify a group size no larger than 10");
							sizePropertyBox.setText("");
						}
					}
				});
		
		// Cancel button
		cancelButton = new Button(BUTTON_CANCEL_TXT, 
				new ClickHandler() {
					// Cancel closes the dialog without applying anything.
					public void onClick(ClickEvent e) {
						propDialog.close();
					}
				});
				
		// Apply button
		applyButton = new Button(BUTTON_APPLY_TXT, 
						new ClickHandler() {
							public void onClick(ClickEvent e) {
								// don't close the dialog box
								if(checkSizeProperty() == true){
									applyPropertiesChanges();
								}
								else{
									Window.alert("You must specify a group size no larger than 10");
									sizePropertyBox.setText("");
								}
							}
						});
	}
	
	/**
	 * Looks the name up among the library's person groups.
	 */
	protected Actor findActorByName(String name) {
		ActorLibrary lib = ScenicToolbar.getActorLibrary();
		return lib.getPersonGrp(name);
	}
	
	/**
	 * Valid means the text parses as an int in the range 1 to 10 inclusive. For example, "10"
	 * passes, while "0", "11", "3.5" and "" all fail.
	 */
	protected boolean checkSizeProperty() {
		boolean valid = true;
		String txt = sizePropertyBox.getText();
		if(txt != null) {
			try {
				double num = Integer.parseInt(txt);
				
				if(num > 10 || num <= 0) {
					valid = false;
				}

			} catch (java.lang.NumberFormatException e) {	
				valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}
}
