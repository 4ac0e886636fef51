package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.With;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;

import java.util.Vector;

/**
 * Widget for the "with" primitive, stating that two or more connected
 * actors are together (with, next to, or holding each other).
 */
public class WithWidget extends PrimitiveWidget
{
    /**
     * The title to display on the properties dialog 
     */
    protected static final String PROPERTIES_TITLE = "<b>&nbsp;&nbsp;With Primitive Properties</b>";
    
	/**
	 * Constructor that has been provided the icon and a primitive to use
	 * 
	 * @param lblIco  the icon to use
	 * @param primitive  the underlying primitive 
	 */
    public WithWidget(LabeledIcon lblIco, With primitive) {
        // The title is assigned before buildPropertiesContent runs, and the dialog only receives
        // propContent after that call has built it.
        super(lblIco, primitive);
        
        // Setup the properties dialog, too
        propTitle = new HTML(PROPERTIES_TITLE);
        buildPropertiesContent();
        propDialog.setContent(propContent);
    }
    
	/**
	 * Constructor that has been provided the icon, primitive, and list of
	 * connectors that point at this primitive
	 * <p>
	 * This constructor is mainly used during the cloning process.
	 * 
	 * @param lblIco  the icon to use
	 * @param primitive  the underlying primitive 
	 * @param connectors  list of connectors targeting this one
	 */
    public WithWidget(LabeledIcon lblIco, With primitive, Vector<ConnectorHandleWidget> connectors) {
        // This delegates first so the properties dialog is built. It then replaces the connector
        // list with the one passed in, and that list is used as given, not copied.
        this(lblIco, primitive);
        // Add our connectors that point at us
        this.connectors = connectors;
    }
    
    /**
     * The clone gets its own Image and HTML, built from the same URL and markup, so it does not
     * share child widgets with the palette icon. The connector Vector is a shallow copy: a new
     * Vector holding the same handle objects. The primitive is the same object, not a copy.
     */
    @Override
    public IconWidget cloneWidget()
	{
		// This gets called when we want to create a clone of ourselves.
		// This is used when the palette constructs a draggable language
		// primitive widget to send off to the canvas.
		
		// Need to duplicate the LabeledIcon
		LabeledIcon newIco = new LabeledIcon(new Image(lblIco.img.getUrl()), lblIco.defaultImg, 
		        new HTML(lblIco.label.getHTML()), false);
		
		// Clone our list of input connections
		@SuppressWarnings("unchecked")
        Vector<ConnectorHandleWidget> connectorClone = (Vector<ConnectorHandleWidget>)connectors.clone();
		
		// Create a brand new icon
		return new WithWidget(newIco, (With)primitive, connectorClone);
	}
    
    /**
     * Returns an empty string unless at least two connectors carry an actor. Connectors whose
     * actorWidget is null are skipped. Each person is inserted at the front, so people come before
     * other actors, and several people appear in reverse connector order. For example, person P
     * and objects X and Y give "P, X,  and Y are together.", and two actors give "P and X are
     * together."
     */
    @Override
    public String getPrimitiveDescription() {
        String desc = new String();
        
        // Gather up a list of actor names to easily list them the description.
        Vector<String> actorNames = new Vector<String>();
        for (ConnectorHandleWidget connector : connectors) {
            // Make sure the person gets filled in first
            if (null != connector.actorWidget) {
                if (connector.actorWidget instanceof PersonWidget) {
                    actorNames.insertElementAt(connector.actorWidget.actor.getName(), 0);
                }
                else {
                    actorNames.add(connector.actorWidget.actor.getName());
                }
            }
        }

        // Create the description based on the number of actors connected
        if (2 <= actorNames.size()) {
            desc = "\"";
            
            // More than two actors connected
            if (2 != actorNames.size()) { 
                for(int i = 0; i < actorNames.size()-1; i++) {
                    desc += actorNames.get(i) + ", ";
                }
                desc += "and " + actorNames.get(actorNames.size()-1) + " are together.\"";
            }
            
            // Two actors connected
            else {
                desc += actorNames.get(0) + " and "  + actorNames.get(1) + " are together.\"";
            }
        }

        return desc;
    }
    
    /**
     * Place widgets are never accepted. Unlike the without primitive, there is no limit on how
     * many connectors may target this one.
     */
    @Override
	public boolean checkPotentialTarget(IconWidget w) {
    	// Some primitives can't be targeted by other primitives...
    	boolean targetOk = false;
    	
    	if (!(w instanceof PlaceWidget)) {
    		targetOk = true;
    	}
    	
    	if (super.checkPotentialTarget(w) && targetOk) {
    		// The target is a valid destination -- but careful of primitives that
    	    // are restricted to only pointing at a few other types of primitives.
    		return true;
    	}
		
		return false;
	}
    
    /**
     * This counts connectors, including ones whose actorWidget is null, which the description
     * skips.
     */
    @Override
    public boolean isValid() {
        boolean valid = false;
        
        // This widget needs to have at least two connectors before sending to the server
        if (connectors.size() > 1) {
            valid = true;
        }
        
        return valid;
    }
    
    /**
     * Alignment is set on the outer panel before the inner panel is added, so the text sits
     * centred within 300px.
     */
    @Override
    protected void buildPropertiesDescription() {
        propDescriptionPanel = new HorizontalPanel();
        
        propDescription = new HTML("&quot;X is with, next to, or holding Y&quot;");
        
        // Add to panel which centers to within a certain width
        HorizontalPanel descContainer = new HorizontalPanel();
        descContainer.add(propDescription);
        propDescriptionPanel.setWidth("300px");
        propDescriptionPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        propDescriptionPanel.add(descContainer);
    }
}
