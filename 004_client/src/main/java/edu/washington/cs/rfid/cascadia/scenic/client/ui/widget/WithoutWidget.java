package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Without;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;

import java.util.Vector;

/**
 * Widget for the "without" primitive, stating that one connected actor
 * is not with, next to, or holding another connected actor.
 */
public class WithoutWidget extends PrimitiveWidget
{
    /**
     * The title to display on the properties dialog 
     */
    protected static final String PROPERTIES_TITLE = "<b>&nbsp;&nbsp;Without Primitive Properties</b>";
    
	/**
	 * Constructor that has been provided the icon and a primitive to use
	 * 
	 * @param lblIco  the icon to use
	 * @param primitive  the underlying primitive 
	 */
    public WithoutWidget(LabeledIcon lblIco, Without primitive) {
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
    public WithoutWidget(LabeledIcon lblIco, Without primitive, Vector<ConnectorHandleWidget> connectors) {
        // This delegates first so the properties dialog is built. It then replaces the connector
        // list with the one passed in, and that list is used as given, not copied.
        this(lblIco, primitive);
        // Add our connectors that point at us
        this.connectors = connectors;
    }
    
    /**
     * The clone gets its own Image and HTML, so it shares no child widgets with the palette icon.
     * The connector Vector is a shallow copy, and the primitive is the same object.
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
		return new WithoutWidget(newIco, (Without)primitive, connectorClone);
	}
    
    /**
     * Place widgets are never accepted, and targeting is refused once two connectors exist, so at
     * most two connectors can point here.
     */
    @Override
	public boolean checkPotentialTarget(IconWidget w) {
    	// Some primitives can't be targeted by other primitives...
    	boolean targetOk = false;
    	
    	// We also can only have two connectors at most
    	if (!(w instanceof PlaceWidget) && (connectors.size() < 2)) {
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
     * A description is only built with exactly two connectors that both carry an
     * actorWidget. A person connected second is moved to the front. For example, connectors [X,
     * person P] give "P is without X". If both are people, or neither is, connector order is kept.
     */
    @Override
    public String getPrimitiveDescription() {
        String desc = new String();

        String placeName = null;

        // Gather up a list of actor names
        Vector<String> actorNames = new Vector<String>();
        for (ConnectorHandleWidget connector : connectors) {
            if (null != connector.actorWidget) {
                actorNames.add(connector.actorWidget.actor.getName());
            }
        }

        // Create the description based on the number of actors connected
        if (2 == connectors.size() && null != connectors.get(0).actorWidget
                && null != connectors.get(1).actorWidget) {

            // Build title for the vocal descriptor
            ActorWidget aw1 = connectors.get(0).actorWidget;
            ActorWidget aw2 = connectors.get(1).actorWidget;

            String firstName = null;
            String otherName = null;

            // Do a little logic to "flip" the order of who the person is so that
            // the vocal description reads correctly...
            if ((aw2 instanceof PersonWidget) && !(aw1 instanceof PersonWidget)) {
                firstName = aw2.actor.getName();
                otherName = aw1.actor.getName();
            }
            // Otherwise we just go based on the order which the items were added as a connection
            else {
                firstName = aw1.actor.getName();
                otherName = aw2.actor.getName();
            }

            // Make the vocal description and assign it
            desc = "\"" + firstName + " is without " + otherName + "\"";
        }

        return desc;
    }
    
    /**
     * This matches the two-connector cap in checkPotentialTarget, so the widget is valid only once
     * that cap is reached.
     */
    @Override
    public boolean isValid() {
        boolean valid = false;
        
        // This widget needs to have two connectors before sending to the server
        if (connectors.size() == 2) {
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
        
        propDescription = new HTML("&quot;X is not with, next to, or holding Y&quot;");
        
        // Add to panel which centers to within a certain width
        HorizontalPanel descContainer = new HorizontalPanel();
        descContainer.add(propDescription);
        propDescriptionPanel.setWidth("300px");
        propDescriptionPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        propDescriptionPanel.add(descContainer);
    }
}
