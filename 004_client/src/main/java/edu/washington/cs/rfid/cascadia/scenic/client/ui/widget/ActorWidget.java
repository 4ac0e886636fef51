package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Actor;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ContextMenu;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.util.JavaScriptHelper;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Icon widget for an Actor. The constructor builds the context menu and the properties dialog
 * content.
 */
public class ActorWidget extends IconWidget
{
    protected static final String PROPERTIES_TITLE = "<b>Default Properties</b>";
    protected static final String PROPERTIES_NAME_PREFIX = "Select actor:&nbsp;&nbsp;";
    protected static final String PROPERTIES_ICON_PREFIX = "Current icon:&nbsp;&nbsp;";
    
    protected static final String BUTTON_SAVE_TXT = "Save";
    protected static final String BUTTON_CANCEL_TXT = "Cancel";
    protected static final String BUTTON_APPLY_TXT = "Apply";
    protected static final int BUTTON_SPACER_WIDTH = 110;
    
    // The Actor this widget represent
    protected Actor actor;
    // The pane that holds the icon and the label
    protected LabeledIcon lblIco;
    
    protected HTML nameBoxPrefix;
    protected HorizontalPanel nameBoxPanel;
    protected ListBox namePropertyBox;
    
    protected HTML iconPrefix;
    protected HorizontalPanel iconPanel;
    protected Image icon;
    
	public ActorWidget(LabeledIcon lblIco, Actor actor)
	{
		super(lblIco);
		this.actor = actor;
		this.lblIco = lblIco;
		
        propTitle = new HTML (PROPERTIES_TITLE);
        nameBoxPrefix = new HTML (PROPERTIES_NAME_PREFIX);
        iconPrefix = new HTML (PROPERTIES_ICON_PREFIX);
        // Copies the URL once, so later changes to the labeled icon's image do not update this
        // preview.
        icon = new Image (lblIco.img.getUrl());
        
        // Context menu for mouse right clicks
        iconMenu = new ContextMenu();
        JavaScriptHelper.disableContextMenu(iconMenu.getElement(), true);
        iconMenu.addItem("Make Connection", new CmdConnect (this));
        iconMenu.addItem("Properties", new CmdProperties (this));
        iconMenu.addItem("Delete", new CmdDelete (this));
        iconMenu.hide();
        
        // Must run before buildPropertiesContent, which adds iconPanel to propContent.
        buildIconPanel();
		buildPropertiesContent();
		// propContent exists only after buildPropertiesContent has run.
		propDialog.setContent(propContent);
	}
	
	/**
	 * Replaces whatever connectors the base constructor set with the caller's vector, which is
	 * shared rather than copied.
	 */
	public ActorWidget(LabeledIcon lblIco, Actor actor, Vector<ConnectorHandleWidget> connectors)
	{
	    this (lblIco, actor);
	    this.connectors = connectors;
	}

	public void printLabledIconStats()
	{
		System.out.println("width abs: " + lblIco.absPanel.getOffsetWidth() + " height abs: " + lblIco.absPanel.getOffsetHeight());
		System.out.println("width img: " + lblIco.img.getOffsetWidth() + " height img: " + lblIco.img.getOffsetHeight());
		System.out.println("width total: " + lblIco.getOffsetWidth() + " height total: " + lblIco.getOffsetHeight());
	}
	
	public Actor getActor () { return actor; }
	/**
	 * Returns null when the labeled icon has no image.
	 */
	public String getImgUrl () 
	{ 
	    String url = null;
	    Image img = lblIco.getImage();
	    if (img != null)
	        url = img.getUrl();
	    return url;
	}
	
    public int getWidth () { return lblIco.img.getWidth(); }
    public int getHeight () { return lblIco.img.getHeight(); }
    public int getIconMaxWidth () { return lblIco.maxWidthImg; }
    public int getIconMaxHeight () { return lblIco.maxHeightImg; }

    public void setActor (Actor a) { actor = a; };
    
	/**
	 * The clone gets its own Image and HTML built from the same URL and markup. Vector.clone is
	 * shallow, so the new list holds the same ConnectorHandleWidget objects. The Actor reference
	 * is shared.
	 */
	public IconWidget cloneWidget ()
	{	    
	    LabeledIcon newIco = new LabeledIcon (new Image (lblIco.img.getUrl()), lblIco.defaultImg, new HTML (lblIco.label.getHTML()), false);
	    @SuppressWarnings ("unchecked")
        Vector<ConnectorHandleWidget> connectorClone = (Vector<ConnectorHandleWidget>) connectors.clone();
	    return new ActorWidget (newIco, actor, connectorClone);
	}
	
	/**
	 * Actors have no following widget, so this always returns null.
	 */
	public IconWidget nextWidget () {
	    return null;
	}
	
	public void wigdetPickedUp () 
	{
		pickedUp = true;	
		lblIco.switchFromDefault();
	}
	
	public void switchFromDefaultImg()
	{
		lblIco.switchFromDefault();
	}
	
	@Override
    public void setLabelVisible (boolean visible)
	{
			lblIco.setLabelVisible(visible);
	}
	
	@Override
    public boolean getLabelVisible ()
	{
		return lblIco.getLabelVisible();
	}
    
    /**
     * The X anchor is half the label's rendered width when the label is shown, otherwise half the
     * image width. For example, an 80px label gives 40.
     */
    public int getRelativeXConnectorAnchor ()
    {
    	int anchorX = 0;
    	if (getLabelVisible())
   			anchorX = lblIco.label.getOffsetWidth() / 2;
    	else
    		anchorX = lblIco.img.getWidth() / 2;
    		
      	return anchorX;
    }
    
    public int getRelativeYConnectorAnchor () {  return lblIco.img.getHeight() / 2; }
    
    @Override
    protected void buildPropertiesContent ()
    { 
        // Build title
        HorizontalPanel titlePanel = new HorizontalPanel();
        titlePanel.add(propTitle);
        // Build name box menu
        ArrayList<String> names = getPropertiesNames();
        names = getPropertiesNames();
        buildNameBoxPanel(names);
        // Build default buttons
        buildPropertiesButtons();
        // Merge all elements in content
        propContent = new VerticalPanel();
        propContent.add(titlePanel);
        propContent.add(new HTML ("<br>&nbsp;"));
        propContent.add(nameBoxPanel);
        propContent.add(new HTML ("<br>&nbsp;"));
        propContent.add(iconPanel);
        propContent.add(new HTML ("<br>&nbsp;"));
        propContent.add(buttonPanel);
    }
    
    /**
     * The base class gives an empty list, so the list box starts with no items. Subclasses supply
     * the names.
     */
    protected ArrayList<String> getPropertiesNames ()
    {
        // Nothing for generic actor
        return new ArrayList<String> ();
    }
    
    protected void buildNameBoxPanel (ArrayList<String> names)
    {
        nameBoxPanel = new HorizontalPanel();
        
        namePropertyBox = new ListBox ();
        
        for (int i = 0; i < names.size(); i++)
            namePropertyBox.addItem(names.get(i));
        
        // Selection changes are ignored here. The chosen name is read only when changes are
        // applied.
        namePropertyBox.addChangeHandler(new ChangeHandler () {
            public void onChange (ChangeEvent e) {
                // Name changed
            }
        });
        
        // Center the box (center its container actually)
        HorizontalPanel nameBoxContainer = new HorizontalPanel();
        nameBoxContainer.add(nameBoxPrefix);
        nameBoxContainer.add(namePropertyBox);
        
        nameBoxPanel.add(nameBoxContainer);
        // The fixed 300px width gives the centered container room to sit in the middle.
        nameBoxPanel.setWidth("300px");
        nameBoxPanel.setCellHorizontalAlignment(nameBoxContainer, HasHorizontalAlignment.ALIGN_CENTER);
    }
    
    protected void buildIconPanel ()
    {
        iconPanel = new HorizontalPanel();
        
        HorizontalPanel iconContainer = new HorizontalPanel();
        iconContainer.add(iconPrefix);
        iconContainer.add(icon);
        
        iconPanel.add(iconContainer);
        iconPanel.setWidth("300px");
        iconPanel.setCellHorizontalAlignment(iconContainer, HasHorizontalAlignment.ALIGN_CENTER);
    }
    
    @Override
    protected void applyPropertiesChanges ()
    {
        // Assumes the list box has a selection. With no items, getSelectedIndex returns -1.
        String selectedName = namePropertyBox.getItemText(namePropertyBox.getSelectedIndex());
        
        // The icon's maximum size is set to 48x48 whenever properties are applied.
        lblIco.maxWidthImg = 48;
        lblIco.maxHeightImg = 48;
        
        // The actor is replaced by the subclass lookup. The base lookup returns null.
        actor = findActorByName (selectedName);
        lblIco.setLabel("&nbsp;" + selectedName + "&nbsp;");
        
        // Deferred until the current event has finished, so the connector refresh runs after the
        // label change.
        DeferredCommand.addCommand(new CmdRefreshConnectors (this));
    }
    
    /**
     * Holds the widget and reads its scene only when the command executes.
     */
    protected static class CmdRefreshConnectors implements Command {
        protected IconWidget w;

        public CmdRefreshConnectors (IconWidget w) {
            this.w = w;
        }

        public void execute () {
            w.scene.refreshConnectors(w);
        }
    }
    
    /**
     * Subclasses map a selected name to their Actor. The base class always returns null.
     */
    protected Actor findActorByName (String name)
    {
        // Meant to be overridden
        return null;
    }
}
