/*
 * Wraps a LabeledIcon that stands for an Actor and gives it a context menu with three commands and
 * a properties dialog. In the dialog the user picks either a specific name or an actor type, using
 * two radio buttons in one group; only the chosen box is enabled. Applying the choice looks up an
 * actor by the selected text, swaps the icon and label on a match, resizes the shim to the icon
 * and defers a connector refresh through the scene. Inherited fields hold the dialog state:
 * propDialog, propContent, buttonPanel, scenicShim, connectors, scene. Subclasses override
 * getPropertiesNames, getPropertiesTypes and findActorByName.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Actor;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ContextMenu;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.util.JavaScriptHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * Widget used to represent actors.
 * Contains the actor object and implements the context menu behavior (properties, connect, delete) as well as the connector anchors logic.
 */

public class ActorWidget extends IconWidget {	
	//style definitions
	protected static final String STYLE_ACTOR_PROPERTIES = "actorProperties";
	
	//const definitions
	protected static final String PROPERTIES_TITLE = "<b>Default Properties</b>";
	protected static final String RADIO_GROUP_SPECIFICITY = "specificity";
	protected static final String PROPERTIES_NAME_PREFIX = "Specific actor:&nbsp;&nbsp;";
	protected static final String PROPERTIES_TYPE_PREFIX = "Type of actor:&nbsp;&nbsp;";
	protected static final String PROPERTIES_ICON_PREFIX = "Current icon:&nbsp;&nbsp;";
	
	protected static final int WIDTH_BOX_LABEL = 100;
	protected static final int WIDTH_BOX = 155;
	/**
	 * 100 + 155 + 35 gives a 290-pixel row. Each outer panel below is 10 wider, at 300.
	 */
	protected static final int WIDTH_BOX_ROW = WIDTH_BOX_LABEL + WIDTH_BOX + 35;
	
	//action button
	protected static final String BUTTON_SAVE_TXT = "Save";
	protected static final String BUTTON_CANCEL_TXT = "Cancel";
	protected static final String BUTTON_APPLY_TXT = "Apply";
	protected static final int BUTTON_SPACER_WIDTH = 110;
	
	//local references to graphic objects
	protected Actor actor;
	protected LabeledIcon lblIco;
	
	//properties dialog
	
	//actor name box
	protected RadioButton nameRadio;
	protected HorizontalPanel nameBoxPanel;
	protected HTML nameBoxPrefix;
	protected ListBox namePropertyBox;
	
	//actor type box
	protected RadioButton typeRadio;
	protected HorizontalPanel typeBoxPanel;
	protected HTML typeBoxPrefix;
	protected ListBox typePropertyBox;
	
	//actor icon panel
	protected HTML iconPrefix;
	protected HorizontalPanel iconPanel;
	protected HorizontalPanel iconContainer;
	protected Image icon;
	
	
	
	
	/**
	 * The order of the steps matters: buildIconPanel must run before buildPropertiesContent, which
	 * adds iconPanel, and propContent must exist before it is handed to propDialog.
	 */
	public ActorWidget(LabeledIcon lblIco, Actor actor){
		super(lblIco);
		
		this.actor = actor;
		this.lblIco = lblIco;
		
		/* POPUP MENU */
		this.propTitle = new HTML(PROPERTIES_TITLE);
		this.nameBoxPrefix = new HTML(PROPERTIES_NAME_PREFIX);
		this.typeBoxPrefix = new HTML(PROPERTIES_TYPE_PREFIX);
		this.iconPrefix = new HTML(PROPERTIES_ICON_PREFIX);
		// The dialog's icon is a separate Image made from the same url, so it can be replaced
		// without touching the widget's own image.
		this.icon = new Image(this.lblIco.img.getUrl());
		
		this.iconMenu = new ContextMenu();
		
		//disable the default context menu
		JavaScriptHelper.disableContextMenu(this.iconMenu.getElement(), true);
		
		this.iconMenu.addItem("Make Connection", new CmdConnect(this));
		this.iconMenu.addItem("Properties", new CmdProperties(this));
		this.iconMenu.addItem("Delete", new CmdDelete(this));
			
			
		this.iconMenu.hide();
		
		/* PROPERTIES DIALOG */
		this.buildIconPanel();
		this.buildPropertiesContent();	
		this.propDialog.setContent(this.propContent);
		
	}
	
	
//	 constructor 2 (with vector of connectors argument)
	public ActorWidget(LabeledIcon lblIco, Actor actor, Vector<ConnectorHandleWidget> connectors){
			// Runs the full build first, then replaces the connectors vector with the one passed
			// in.
			this(lblIco, actor);
			this.connectors = connectors;
	}
	
	public void printLabledIconStats() {
		System.out.println("width abs: "+this.lblIco.absPanel.getOffsetWidth()+" height abs: "+this.lblIco.absPanel.getOffsetHeight());
		System.out.println("width img: "+this.lblIco.img.getOffsetWidth()+" height img: "+this.lblIco.img.getOffsetHeight());
		System.out.println("width total: "+this.lblIco.getOffsetWidth()+" height total: "+this.lblIco.getOffsetHeight());
		System.out.println("Shim width: "+this.scenicShim.getOffsetWidth()+" Shim height: "+this.scenicShim.getOffsetHeight());
	}
	
	public Actor getActor(){
		return this.actor;
	}
	
	/**
	 * Returns null when the labeled icon has no image. The url is relative to the host page, as
	 * the factories name the images.
	 */
	public String getImgUrl(){
		String url = null;
		
		Image img = this.lblIco.getImage();
		if(img != null){
			// replace removes every occurrence of the base url, not just a leading one.
			url = img.getUrl().replace(GWT.getHostPageBaseURL(), "");
		}
		
		return url;
	}
	
	public int getWidth(){
		return this.lblIco.img.getWidth();
	}
	
	public int getHeight(){
		return this.lblIco.img.getHeight();
	}
	
	public int getIconMaxWidth(){
		return this.lblIco.maxWidthImg;
	}
	
	public int getIconMaxHeight(){
		return this.lblIco.maxHeightImg;
	}
	
	
	public void setActor(Actor a){
		this.actor = a;
	}
	
	protected Actor findActorByName(String name){
		return null;
	}
	
	
	/**
	 * Makes a new LabeledIcon from the current image url and label HTML, and shares the same
	 * defaultImg reference. Vector.clone is shallow, so the clone has its own list but holds the
	 * same ConnectorHandleWidget objects. It also shares the same Actor.
	 */
	public IconWidget cloneWidget(){
		LabeledIcon newIco = new LabeledIcon(new Image(this.lblIco.img.getUrl()), this.lblIco.defaultImg, new HTML(this.lblIco.label.getHTML()), false);
		
		@SuppressWarnings("unchecked")
		Vector<ConnectorHandleWidget> connectorClone = (Vector<ConnectorHandleWidget>)this.connectors.clone();
		return new ActorWidget(newIco, this.actor, connectorClone);
	}
	
	public IconWidget nextWidget(){
		return null;
	}
	
	/**
	 * Marks the widget as picked up and shows its non-default image.
	 */
	public void wigdetPickedUp(){
		this.pickedUp = true;
		this.lblIco.switchFromDefault();
	}
	
	public void switchFromDefaultImg(){
		this.lblIco.switchFromDefault();
	}
	
	public void setLabelVisible(boolean visible){
		this.lblIco.setLabelVisible(visible);
	}
	
	public boolean getLabelVisible(){
		return this.lblIco.getLabelVisible();
	}
	
	/**
	 * The anchor is the horizontal middle of whatever is widest. With the label shown, a label 80
	 * wide and an image 48 wide give max(80, 48)/2 = 40. With the label hidden the result is 48/2
	 * = 24.
	 */
	public int getRelativeXConnectorAnchor(){
		int anchorX = 0;
		if(this.getLabelVisible())
			anchorX = Math.max(this.lblIco.label.getOffsetWidth(), this.lblIco.img.getWidth())/2 ;
		else{
			anchorX = this.lblIco.img.getWidth()/2 ;
		}
		return anchorX;
	}
	
	public int getRelativeYConnectorAnchor(){
		return this.lblIco.img.getHeight()/2;
	}
	
	
	
	/* Properties Popup Dilaog */
	
	protected void buildPropertiesContent(){
		HorizontalPanel titlePanel = new HorizontalPanel();
		titlePanel.add(this.propTitle);
		
		
		// Collections.sort reorders the lists the subclass returned in place, so the list boxes
		// show entries alphabetically.
		ArrayList<String> names = this.getPropertiesNames();
		Collections.sort(names);
		this.buildNameBoxPanel(names);
		
		ArrayList<String> types = this.getPropertiesTypes();
		Collections.sort(types);
		this.buildTypeBoxPanel(types);
		
		this.buildPropertiesButtons();
		
		
		// Top-to-bottom order of the dialog: title, blank line, name row, type row, 10px spacer,
		// icon row, blank line, buttons.
		this.propContent = new VerticalPanel();
		this.propContent.add(titlePanel);
		this.propContent.add(new HTML("<br>&nbsp;"));
		this.propContent.add(this.nameBoxPanel);
		this.propContent.add(this.typeBoxPanel);
		HTML spacer = new HTML(" ");
		this.propContent.add(spacer);
		this.propContent.setCellHeight(spacer,"10px");
		this.propContent.add(this.iconPanel);
		this.propContent.add(new HTML("<br>&nbsp;"));
		this.propContent.add(this.buttonPanel);
	}
	
	// empty here; subclasses supply the specific actor names
	protected ArrayList<String> getPropertiesNames() {
		ArrayList<String> names = new ArrayList<String>();
		
		return names;
	}
	
	// empty here; subclasses supply the actor type names
	protected ArrayList<String> getPropertiesTypes() {
		ArrayList<String> types = new ArrayList<String>();
		
		return types;
	}
	
	
	protected void buildNameBoxPanel(ArrayList<String> names){
		this.nameBoxPanel = new HorizontalPanel();
		
		
		// Both radios use the group "specificity", so checking one unchecks the other. The name
		// option starts checked, which is why its box starts enabled and the type box disabled.
		this.nameRadio = new RadioButton(RADIO_GROUP_SPECIFICITY);
		this.nameRadio.setValue(true);
		// This handler reads typePropertyBox, which buildTypeBoxPanel creates later. It only fires
		// on user input, after both panels are built.
		this.nameRadio.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            public void onValueChange(ValueChangeEvent<Boolean> e) {
              ActorWidget.this.namePropertyBox.setEnabled(true);
              ActorWidget.this.typePropertyBox.setEnabled(false);
            }
        });
		this.namePropertyBox = new ListBox();
		this.namePropertyBox.setEnabled(true);
		for(int i =0; i<names.size(); i++){
			this.namePropertyBox.addItem(names.get(i));
		}
		this.namePropertyBox.setWidth(WIDTH_BOX+"px");
		this.namePropertyBox.addChangeHandler(new ChangeHandler() {
		 public void onChange(ChangeEvent e) {
			 
		 }
		});
		HorizontalPanel nameBoxContainer = new HorizontalPanel();
		this.nameBoxPrefix.setStyleName(STYLE_ACTOR_PROPERTIES);
		nameBoxContainer.add(this.nameRadio);
		nameBoxContainer.add(this.nameBoxPrefix);
		nameBoxContainer.add(this.namePropertyBox);
		
		nameBoxContainer.setWidth(WIDTH_BOX_ROW+"px");
		// The 100px right-aligned label cell puts the list boxes in both rows at the same x
		// position.
		nameBoxContainer.setCellWidth(this.nameBoxPrefix, WIDTH_BOX_LABEL+"px");
		nameBoxContainer.setCellHorizontalAlignment(this.nameBoxPrefix, HasHorizontalAlignment.ALIGN_RIGHT);
		this.nameBoxPanel.add(nameBoxContainer);
		
		
		// match the other boxes for everything to be centered
		this.nameBoxPanel.setWidth((10 + WIDTH_BOX_ROW)+"px");
		this.nameBoxPanel.setCellHorizontalAlignment(nameBoxContainer, HasHorizontalAlignment.ALIGN_CENTER);
	}
	
	protected void buildTypeBoxPanel(ArrayList<String> types){
		this.typeBoxPanel = new HorizontalPanel();
		
		
		this.typeRadio = new RadioButton(RADIO_GROUP_SPECIFICITY);
		this.typeRadio.setValue(false);
		this.typeRadio.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            public void onValueChange(ValueChangeEvent<Boolean> e) {
              ActorWidget.this.namePropertyBox.setEnabled(false);
              ActorWidget.this.typePropertyBox.setEnabled(true);
            }
        });
		this.typePropertyBox = new ListBox();
		this.typePropertyBox.setEnabled(false);
		for(int i =0; i<types.size(); i++){
			this.typePropertyBox.addItem(types.get(i));
		}
		this.typePropertyBox.setWidth(WIDTH_BOX+"px");
		this.typePropertyBox.addChangeHandler(new ChangeHandler() {
		 public void onChange(ChangeEvent e) {
			 
		 }
		});
		
		
		HorizontalPanel typeBoxContainer = new HorizontalPanel();
		this.typeBoxPrefix.setStyleName(STYLE_ACTOR_PROPERTIES);
		typeBoxContainer.add(this.typeRadio);
		typeBoxContainer.add(this.typeBoxPrefix);
		typeBoxContainer.add(this.typePropertyBox);
		typeBoxContainer.setWidth(WIDTH_BOX_ROW+"px");
		typeBoxContainer.setCellWidth(this.typeBoxPrefix, WIDTH_BOX_LABEL+"px");
		typeBoxContainer.setCellHorizontalAlignment(this.typeBoxPrefix, HasHorizontalAlignment.ALIGN_RIGHT);
		this.typeBoxPanel.add(typeBoxContainer);
		
		//same as top box
		this.typeBoxPanel.setWidth((10 + WIDTH_BOX_ROW)+"px");
		this.typeBoxPanel.setCellHorizontalAlignment(typeBoxContainer, HasHorizontalAlignment.ALIGN_CENTER);
	}
	
	
	protected void buildIconPanel(){
		this.iconPanel = new HorizontalPanel();
		this.iconContainer = new HorizontalPanel();
		this.iconPrefix.setStyleName(STYLE_ACTOR_PROPERTIES);
		this.iconContainer.add(this.iconPrefix);
		this.iconContainer.add(this.icon);
		
		this.iconPanel.add(iconContainer);
		this.iconPanel.setWidth((10 + WIDTH_BOX_ROW )+"px");
		this.iconPanel.setCellHorizontalAlignment(iconContainer, HasHorizontalAlignment.ALIGN_CENTER);
	}
	
	

	/**
	 * selected stays null when the checked option's list is empty, because getSelectedIndex then
	 * returns -1.
	 */
	protected void applyPropertiesChanges(){
		String selected = null;
		
		if(this.nameRadio.getValue()){
			if(this.namePropertyBox.getSelectedIndex() >= 0)
				selected = this.namePropertyBox.getItemText(this.namePropertyBox.getSelectedIndex());
		} else if (this.typeRadio.getValue() && this.typePropertyBox.getSelectedIndex() >= 0) {
			selected = this.typePropertyBox.getItemText(this.typePropertyBox.getSelectedIndex());
		}
			
		
		// The 48-pixel image limits are set on every apply, whether or not a match is found.
		this.lblIco.maxWidthImg = 48;
		this.lblIco.maxHeightImg = 48;
		
		
		// The actor field, the dialog icon, widget image and label are changed only when a match
		// is found.
		Actor found = this.findActorByName(selected);
		if(found != null){
			this.actor = found;
			// Index 1 is the icon, since buildIconPanel added the prefix at 0 and the icon at 1.
			// Removing it and appending the new image keeps that layout.
			this.iconContainer.remove(1);
			this.iconContainer.add(new Image(this.actor.getImgUrl()));
			
			this.lblIco.changeImage(new Image(this.actor.getImgUrl()));
			
			this.lblIco.setLabel("&nbsp;"+selected+"&nbsp;");
		}
		
		//redo shims
		this.scenicShim.setWidth(this.lblIco.getOffsetWidth()+"px");
		this.scenicShim.setHeight(this.lblIco.getOffsetHeight()+"px");
		
		//refresh the connectors once the widget has been updated
		DeferredCommand.addCommand(new CmdRefreshConnectors(this));
	}
	
	/**
	 * Static, so it keeps only the widget it was given. On execute it asks that widget's scene to
	 * refresh its connectors.
	 */
	protected static class CmdRefreshConnectors implements Command{  
    	protected IconWidget w;
    	
    	public CmdRefreshConnectors(IconWidget w){
    		this.w = w;
    	}
    	
        public void execute(){
        	w.scene.refreshConnectors(this.w);
        }
	}
	
	
}
