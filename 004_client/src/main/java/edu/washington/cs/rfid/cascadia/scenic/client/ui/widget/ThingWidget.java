package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Actor;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Thing;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ScenicToolbar;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorLibrary;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Specialized {@link ActorWidget} class used to represent and handle Things in
 * the context of a Scenic scenario creation.
 */
public class ThingWidget extends ActorWidget
{

    /**
     * Text message displayed as the Thing properties dialog box title.
     */
    protected static final String PROPERTIES_TITLE = "<b>&nbsp;&nbsp;Thing Properties</b>";

    /**
     * Text message displayed as the prefix for the Thing name dropdown list.
     */
    protected static final String PROPERTIES_NAME_PREFIX = "Select thing:&nbsp;&nbsp;";

    /**
     * Constructs a {@link ThingWidget} based on the specified parameters. This
     * widget can be attached to a {@link DrawPanel} in a Scenic scenario.
     * 
     * @param actorIcon
     *            the icon containing the Thing image and label
     * @param thing
     *            the Thing being represented by this widget
     */
    public ThingWidget(
        LabeledIcon actorIcon,
        Thing thing)
    {
        super(actorIcon, thing);

        // These are assigned after the superclass constructor and before buildPropertiesContent,
        // so the panel is built with the Thing title and prefix.
        propTitle = new HTML(PROPERTIES_TITLE);
        nameBoxPrefix = new HTML(PROPERTIES_NAME_PREFIX);
        buildPropertiesContent();
        propDialog.setContent(propContent);
    }

    /**
     * Constructs a {@link ThingWidget} based on the specified parameters. This
     * widget can be attached to a {@link DrawPanel} in a Scenic scenario.
     * 
     * @param actorIcon
     *            the icon containing the Thing image and label
     * @param thing
     *            the Thing being represented by this widget
     * @param connectors
     *            the list of available connectors for this widget
     */
    public ThingWidget(
        LabeledIcon actorIcon,
        Thing thing,
        Vector<ConnectorHandleWidget> connectors)
    {
        this(actorIcon, thing);
        // This replaces the list set up by the other constructor. The caller's Vector is stored as
        // is, not copied.
        this.connectors = connectors;
    }

    /**
     * Creates and returns a duplicate copy of this widget, with a shallow copy
     * of its connector list.
     * 
     * @return a newly instantiated {@link ThingWidget} clone of this widget
     */
    @Override
    public IconWidget cloneWidget()
    {
        // The clone gets its own image and label, but shares defaultImg and the Thing object with
        // this widget.
        LabeledIcon newIco = new LabeledIcon(
            new Image(lblIco.img.getUrl()),
            lblIco.defaultImg,
            new HTML(lblIco.label.getHTML()),
            false);

        Vector<ConnectorHandleWidget> connectorClone = null;

        // Vector.clone copies only the list. Both widgets hold the same ConnectorHandleWidget
        // objects.
        connectorClone = (Vector<ConnectorHandleWidget>) this.connectors.clone();

        ThingWidget newWidget = new ThingWidget(newIco, (Thing) actor, connectorClone);

        return newWidget;
    }

    /**
     * Creates and returns a new Thing widget.
     * 
     * @return a newly created {@link ThingWidget}
     */
    @Override
    public IconWidget nextWidget()
    {
        ActorWidget newWidget = ActorFactory.createThingWidget();
        // The new widget starts with its label hidden.
        newWidget.setLabelVisible(false);
        return newWidget;
    }

    /**
     * Gets the list of available Things from the {@link ActorLibrary} to
     * populate the Thing properties dropdown list. These names are used to
     * identify their respective Things and lookup their image icon.
     * 
     * @return a list of Thing names
     */
    @Override
    protected ArrayList<String> getPropertiesNames()
    {
        ActorLibrary actorLibrary = ScenicToolbar.getActorLibrary();
        Vector<Thing> things = actorLibrary.getThings();
        ArrayList<String> names = new ArrayList<String>();

        // Names come in library order. An empty library gives an empty list.
        for ( int i = 0; i < things.size(); i++ )
        {
            names.add(things.get(i).getName());
        }
        return names;
    }

    /**
     * Looks up the Thing in the {@link ActorLibrary} with the specified name
     * and returns it. Also changes the icon image for this Thing to represent
     * the properties selected by the user.
     * 
     * @param name
     *            the name of the Thing to lookup
     * @return the matching Thing
     */
    @Override
    protected Actor findActorByName(
        String name)
    {
        Thing thing = null;
        ActorLibrary lib = ScenicToolbar.getActorLibrary();
        Vector<Thing> things = lib.getThings();

        // The first Thing whose name matches wins. With no match the icon is left unchanged and
        // null is returned.
        for ( int i = 0; i < things.size(); i++ )
        {
            if ( things.get(i).getName().equals(name) )
            {
                // Thing found: change icon image and return.
                lblIco.changeImage(new Image(things.get(i).getImgUrl()));
                thing = things.get(i);
                break;
            }
        }
        return thing;
    }

    /**
     * Overrides the {@link ActorWidget#checkPotentialTarget(IconWidget)} method
     * of {@link IconWidget} to include a check that if the dragged IconWidget
     * is a {@link PrimitiveWidget}.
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

        // Any kind of primitive may be a target, with no check on existing connectors.
        if ( potWidget instanceof PrimitiveWidget )
        {
            targetOk = true;
        }

        // Both the superclass rules and the primitive rule must pass.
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
