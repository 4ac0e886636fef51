/*
 * Editor widget for the near primitive, which relates the actor widgets linked through its
 * connector handles and adds a distance setting to its properties dialog. Construction sets the
 * title, builds the dialog content (title, description, distance box, buttons) and installs it, so
 * the distance box exists before any other method reads it. The connector vector is the state that
 * target checks, validity, description and cloning all read. The Save and Apply handlers apply
 * changes only after the distance text parses as an integer.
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

import edu.washington.cs.rfid.cascadia.scenic.client.data.Near;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;

import java.util.Vector;

/**
 * Primitive widget for the near relation. Its properties dialog adds a distance text box.
 */
public class NearWidget extends PrimitiveWidget
{    
    protected static final String PROPERTIES_TITLE = "<b>&nbsp;&nbsp;Near Primitive Properties</b>";
    /**
     * Starts the box at "5", which passes the integer check, so an untouched dialog saves without
     * an alert.
     */
    protected static final String PROPERTIES_DEFAULT_DISTANCE = "5";
    protected static final int PROPERTIES_DISTANCE_BOX_LENGTH = 4;
    protected static final String PROPERTIES_DISTANCE_BOX_PREFIX = "Closer than&nbsp;&nbsp;";
    protected static final String PROPERTIES_DISTANCE_BOX_SUFFIX = "&nbsp;&nbsp;meters";

    protected HorizontalPanel distanceBoxPanel;
    /**
     * Created in buildDistanceBoxPanel during construction; cloneWidget copies its text to the new
     * widget.
     */
    protected TextBox distancePropertyBox;
    
	public NearWidget(LabeledIcon lblIco, Near primitive)
	{
		super(lblIco, primitive);	
	
		// The title must be set before buildPropertiesContent, which adds it to the title panel.
		propTitle = new HTML (PROPERTIES_TITLE);
		
		buildPropertiesContent();
		propDialog.setContent(propContent);
	}
	
	public NearWidget(LabeledIcon lblIco, Near primitive, Vector<ConnectorHandleWidget> connectors)
	{
	    this (lblIco, primitive);
	    // Assigned after this(...) has built the dialog, replacing whatever connectors the
	    // superclass set; the vector passed in is kept as is, so the caller and the widget share
	    // it.
	    this.connectors = connectors;
	}
	
	public IconWidget cloneWidget ()
	{
	    // Gets a new image with the same URL and a new label with the same markup, but reuses the
	    // default image.
	    LabeledIcon newIco = new LabeledIcon (new Image (lblIco.img.getUrl()), lblIco.defaultImg, new HTML (lblIco.label.getHTML()), false);
	    @SuppressWarnings ("unchecked")
        Vector<ConnectorHandleWidget> connectorClone = (Vector<ConnectorHandleWidget>) connectors.clone();
		NearWidget newWidget = new NearWidget (newIco, (Near) primitive, connectorClone);
		// Needed because the new widget's constructor reset its box to "5".
		newWidget.distancePropertyBox.setText (distancePropertyBox.getText());
		return newWidget;
	}

    public boolean checkPotentialTarget (IconWidget w)
    {
        boolean targetOk = false;
        if (w instanceof ActorWidget)
            targetOk = true;
        // The superclass check runs first for every w; only an ActorWidget that also passes it is
        // accepted.
        if (super.checkPotentialTarget(w) && targetOk)
            return true;
        return false;
    }
    
    /**
     * Uses only connectors that have an actor widget. Fewer than two such actors gives an empty
     * string. "A and B are near each other." comes from two actors. Three give "A, B, and C are
     * near each other.".
     */
    public String getPrimitiveDescription ()
    {
        String desc = new String();

        Vector<String> actorNames = new Vector<String>();
        
        for (ConnectorHandleWidget connector : connectors)
        {
            // Handles with no actor attached are skipped, so they add no name and don't count
            // toward the two needed.
            if (connector.actorWidget != null)
                actorNames.add(connector.actorWidget.actor.getName());
        }

        if (2 <= actorNames.size())
        {
            desc = "\"";
            
            if (2 == actorNames.size())
                desc += (actorNames.get(0) + " and " + actorNames.get(1) +
                " are near each other.\"");
            else {              
                // With four names this appends "A, B, C, " and then "and D are near each other.".
                for (int i = 0; i < actorNames.size() - 1; i++)
                    desc += (actorNames.get(i) + ", ");
                
                desc += ("and " + actorNames.get(actorNames.size() - 1) + " are near each other.\"");

            }
        }
        
        return desc;
    }
    
    public boolean isValid ()
    {
        boolean valid = true;
        
        // Valid once at least two handles exist, whether or not actors are attached. The distance
        // text isn't checked here; Save and Apply check it before applying.
        if (2 > connectors.size())
            valid = false; // not connected
        // Default distance always valid
        
        return valid;
    }

    @Override
    protected void buildPropertiesContent ()
    {       
        // Build title
        HorizontalPanel titlePanel = new HorizontalPanel();
        titlePanel.add(propTitle);
        // Build description panel
        buildPropertiesDescription ();
        // Build distance menu
        buildDistanceBoxPanel();
        // Build default buttons
        buildPropertiesButtons();
        // Merge all elements in content
        propContent = new VerticalPanel();
        propContent.add(titlePanel);
        // Empty HTML lines space the title, description, distance box and buttons apart.
        propContent.add(new HTML ("<br>&nbsp;"));
        propContent.add(propDescriptionPanel);
        propContent.add(new HTML ("<br>&nbsp;"));
        propContent.add(distanceBoxPanel);
        propContent.add(new HTML ("<br>&nbsp;"));
        propContent.add(buttonPanel);
    }
    
    @Override
    protected void buildPropertiesDescription ()
    { 
        propDescriptionPanel = new HorizontalPanel();

        // Fixed sample text; it doesn't change with the linked actors.
        propDescription = new HTML ("&quot;X is near Y&quot;");
        
        HorizontalPanel descContainer = new HorizontalPanel();
        descContainer.add(propDescription);
        
        propDescriptionPanel.setWidth("300px");
        propDescriptionPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        propDescriptionPanel.add(descContainer);
    }
    
    protected void buildDistanceBoxPanel ()
    {
        distanceBoxPanel = new HorizontalPanel();
        
        distancePropertyBox = new TextBox();
        distancePropertyBox.setText(PROPERTIES_DEFAULT_DISTANCE);
        // Shows four characters, and the text is right-aligned next to the suffix.
        distancePropertyBox.setVisibleLength(PROPERTIES_DISTANCE_BOX_LENGTH);
        distancePropertyBox.setTextAlignment(TextBoxBase.ALIGN_RIGHT);
        
        HorizontalPanel boxContainer = new HorizontalPanel();
        // Reads as "Closer than [5] meters", centred within the 300px panel like the description.
        boxContainer.add(new HTML ("&nbsp;&nbsp;"));
        boxContainer.add(new HTML (PROPERTIES_DISTANCE_BOX_PREFIX));
        boxContainer.add(distancePropertyBox);
        boxContainer.add(new HTML (PROPERTIES_DISTANCE_BOX_SUFFIX));
        
        distanceBoxPanel.setWidth("300px");
        distanceBoxPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        distanceBoxPanel.add(boxContainer);
    }
    
    @Override
    protected void createPropertiesButtons ()
    {
        // Save applies and closes only when the distance parses. Otherwise it alerts, empties the
        // box and leaves the dialog open.
        saveButton = new Button("Save", new ClickHandler () {
            public void onClick(ClickEvent e) {
                // Do appropriate actions
                if (checkDistanceProperty()) {
                    applyPropertiesChanges();
                    // Close the dialog
                    propDialog.close();
                } else {
                    Window.alert("You must specify a numeric distance in meters!");
                    distancePropertyBox.setText("");
                }
            }
        });
        
        // Closes without applying.
        cancelButton = new Button("Cancel", new ClickHandler () {
            public void onClick(ClickEvent e) {
                // Close the dialog
                propDialog.close();
            }
        });

        // Like Save, but the dialog stays open after the changes are applied.
        applyButton = new Button("Apply", new ClickHandler () {
            public void onClick(ClickEvent e) {
                if (checkDistanceProperty())
                    applyPropertiesChanges();
                else {
                    Window.alert("You must specify a numeric distance in meters!");
                    distancePropertyBox.setText("");
                }
            }
        });
    }
 
    protected boolean checkDistanceProperty ()
    {
        boolean valid = true;
        
        String txt = distancePropertyBox.getText();
        if (null != txt) {
            try {
                // parseInt accepts "12" and "-3". It rejects "5.5", " 5" (no trimming), "" and
                // "3000000000" (beyond int range), so each of these gives false.
                Integer.parseInt(txt);
            } catch (NumberFormatException e) {
                // Invalid number
                valid = false;
            }
        } else
            valid = false;
        
        return valid;
    }
}
