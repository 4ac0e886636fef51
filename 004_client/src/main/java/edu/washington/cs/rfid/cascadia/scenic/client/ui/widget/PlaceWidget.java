package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Actor;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Place;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ScenicToolbar;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorLibrary;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Specialized {@link ActorWidget} class used to represent and handle Places in
 * the context of a Scenic scenario creation.
 */
public class PlaceWidget extends ActorWidget
{

    /**
     * Text message displayed as the Place properties dialog box title.
     */
    protected static final String PROPERTIES_TITLE = "<b>&nbsp;&nbsp;Place Properties</b>";

    /**
     * Text message displayed as the prefix for the Place name dropdown list.
     */
    protected static final String PROPERTIES_NAME_PREFIX = "Select place:&nbsp;&nbsp;";

    /**
     * Constructs a {@link PlaceWidget} based on the specified parameters. This
     * widget can be attached to a {@link DrawPanel} in a Scenic scenario.
     * 
     * @param actorIcon
     *            the icon containing the Place image and label
     * @param place
     *            the Place being represented by this widget
     */
    public PlaceWidget(
        LabeledIcon actorIcon,
        Place place)
    {
        super(actorIcon, place);

        // These are assigned after the superclass constructor and before buildPropertiesContent,
        // so the panel is built with the Place title and prefix rather than whatever values the
        // superclass left in these fields.
        propTitle = new HTML(PROPERTIES_TITLE);
        nameBoxPrefix = new HTML(PROPERTIES_NAME_PREFIX);
        buildPropertiesContent();
        propDialog.setContent(propContent);
    }

    /**
     * Constructs a {@link PlaceWidget} based on the specified parameters. This
     * widget can be attached to a {@link DrawPanel} in a Scenic scenario.
     * 
     * @param actorIcon
     *            the icon containing the Place image and label
     * @param place
     *            the Place being represented by this widget
     * @param connectors
     *            the list of available connectors for this widget
     */
    public PlaceWidget(
        LabeledIcon actorIcon,
        Place place,
        Vector<ConnectorHandleWidget> connectors)
    {
        this(actorIcon, place);
        // This replaces the list set up by the other constructor. The caller's Vector is stored as
        // is, not copied, so later changes to it show up in this widget.
        this.connectors = connectors;
    }

    /**
     * Creates and returns a duplicate copy of this widget, with a shallow copy
     * of its connector list.
     * 
     * @return a newly instantiated {@link PlaceWidget} clone of this widget
     */
    @Override
    public IconWidget cloneWidget()
    {
        // The clone gets its own image and label, rebuilt from this widget's URL and HTML. It
        // shares defaultImg and the Place object with this widget.
        LabeledIcon newIco = new LabeledIcon(
            new Image(lblIco.img.getUrl()),
            lblIco.defaultImg,
            new HTML(lblIco.label.getHTML()),
            false);

        Vector<ConnectorHandleWidget> connectorClone = null;

        // Vector.clone copies only the list. Both widgets hold the same ConnectorHandleWidget
        // objects, so adding to one list leaves the other alone, but changing a connector affects
        // both.
        connectorClone = (Vector<ConnectorHandleWidget>) this.connectors.clone();

        PlaceWidget newWidget = new PlaceWidget(newIco, (Place) actor, connectorClone);

        return newWidget;
    }

    /**
     * Creates and returns a new Place widget.
     * 
     * @return a newly created {@link PlaceWidget}
     */
    @Override
    public IconWidget nextWidget()
    {
        ActorWidget newWidget = ActorFactory.createPlaceWidget();
        // The new widget starts with its label hidden.
        newWidget.setLabelVisible(false);
        return newWidget;
    }

    /**
     * Gets the list of available Places from the {@link ActorLibrary} to
     * populate the Place properties dropdown list. These names are used to
     * identify their respective Places and lookup their image icon.
     * 
     * @return a list of Place names
     */
    @Override
    protected ArrayList<String> getPropertiesNames()
    {
        ActorLibrary actorLibrary = ScenicToolbar.getActorLibrary();
        Vector<Place> places = actorLibrary.getPlaces();
        ArrayList<String> names = new ArrayList<String>();

        // Names come in library order. Duplicates are kept, and an empty library gives an empty
        // list.
        for ( int i = 0; i < places.size(); i++ )
        {
            names.add(places.get(i).getName());
        }

        return names;
    }

    /**
     * Looks up the Place in the {@link ActorLibrary} with the specified name
     * and returns it. Also changes the icon image for this Place to represent
     * the properties selected by the user.
     * 
     * @param name
     *            the name of the Place to lookup
     * @return the matching Place
     */
    @Override
    protected Actor findActorByName(
        String name)
    {
        Place place = null;
        ActorLibrary actorLibrary = ScenicToolbar.getActorLibrary();
        Vector<Place> places = actorLibrary.getPlaces();

        // The first Place whose name matches wins. With no match the icon is left unchanged and
        // null is returned.
        for ( int i = 0; i < places.size(); i++ )
        {
            if ( places.get(i).getName().equals(name) )
            {
                // Place found: change icon image and return.
                lblIco.changeImage(new Image(places.get(i).getImgUrl()));
                place = places.get(i);
                break;
            }
        }
        return place;
    }

    /**
     * Overrides the {@link ActorWidget#checkPotentialTarget(IconWidget)} method
     * of {@link IconWidget} to include a check that this Place does not connect
     * to another Place.
     * 
     * @param potWidget
     *            the {@link IconWidget} that is being tested to see if it is a
     *            potential target for a connector
     * @return true if the input widget is a potential target for a connection
     *         with this widget, false otherwise
     */
    @Override
    public boolean checkPotentialTarget(
        IconWidget potWidget)
    {
        boolean targetOk = false;

        // Only primitives other than With and Without may be targets, and only while none of this
        // Place's connectors leads to another Place.
        if ( (potWidget instanceof PrimitiveWidget) && !(potWidget instanceof WithWidget)
            && !(potWidget instanceof WithoutWidget) )
        {
            boolean connectedToPlace = false;

            // Verify that this Place does not connect to another Place.
            for ( ConnectorHandleWidget connector : this.connectors )
            {
                if ( connector.actorWidget instanceof PlaceWidget )
                {
                    connectedToPlace = true;
                    break;
                }
            }

            targetOk = !connectedToPlace;
        }

        // Both the superclass rules and the Place rule must pass. The superclass check runs even
        // when targetOk is already false.
        if ( super.checkPotentialTarget(potWidget) && targetOk )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
