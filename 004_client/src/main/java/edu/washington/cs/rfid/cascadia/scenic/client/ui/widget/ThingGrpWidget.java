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
import edu.washington.cs.rfid.cascadia.scenic.client.data.ThingGrp;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ScenicToolbar;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorLibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * Specialized {@link ActorWidget} class used to represent and handle Thing
 * Groups in the context of a Scenic scenario creation. This contains the size
 * of the Thing Group as a property.
 */
public class ThingGrpWidget extends ActorWidget
{

    /**
     * Text message displayed as the Thing Group properties dialog box title.
     */
    protected static final String PROPERTIES_TITLE = "<b>&nbsp;&nbsp;Thing Group Properties</b>";

    /**
     * Text message displayed as the prefix for the Thing Group name dropdown
     * list.
     */
    protected static final String PROPERTIES_NAME_PREFIX = "Select thing group:&nbsp;&nbsp;";

    /**
     * Default size of a Thing Group.
     */
    protected static final String PROPERTIES_DEFAULT_SIZE = "4";

    /**
     * Length of Thing Group size text box.
     */
    protected static final int PROPERTIES_SIZE_BOX_LENGTH = 4;

    /**
     * Text message used to prefix the Thing Group size property.
     */
    protected static final String PROPERTIES_SIZE_BOX_PREFIX = "Group size:&nbsp;&nbsp;";

    /**
     * Horizontal panel to hold the Thing Group size property.
     */
    protected HorizontalPanel sizeBoxPanel;

    /**
     * Text box used to edit Thing Group size property.
     */
    protected TextBox sizePropertyBox;

    /**
     * Constructs a {@link ThingGrpWidget} based on the specified parameters.
     * This widget can be attached to a {@link DrawPanel} in a Scenic scenario.
     * 
     * @param actorIcon
     *            the icon containing the Thing Group image and label
     * @param thingGrp
     *            the Thing Group being represented by this widget
     */
    public ThingGrpWidget(
        LabeledIcon actorIcon,
        ThingGrp thingGrp)
    {
        super(actorIcon, thingGrp);

        // These are assigned after the superclass constructor and before buildPropertiesContent,
        // so the panel is built with the Thing Group title and prefix.
        propTitle = new HTML(PROPERTIES_TITLE);
        nameBoxPrefix = new HTML(PROPERTIES_NAME_PREFIX);
        buildPropertiesContent();
        propDialog.setContent(propContent);
    }

    /**
     * Constructs a {@link ThingGrpWidget} based on the specified parameters.
     * This widget can be attached to a {@link DrawPanel} in a Scenic scenario.
     * 
     * @param actorIcon
     *            the icon containing the Thing Group image and label
     * @param thingGrp
     *            the Thing Group being represented by this widget
     * @param connectors
     *            the list of available connectors for this widget
     */
    public ThingGrpWidget(
        LabeledIcon actorIcon,
        ThingGrp thingGrp,
        Vector<ConnectorHandleWidget> connectors)
    {
        this(actorIcon, thingGrp);
        // This replaces the list set up by the other constructor. The caller's Vector is stored as
        // is, not copied.
        this.connectors = connectors;
    }

    /**
     * Gets the group size of this widget's {@link ThingGrp}.
     * 
     * @return the group size of this widget's {@link ThingGrp}
     */
    public int getSize()
    {
        // The text box is read on each call, so an edited but unsaved value counts. A valid entry
        // from 1 to 10 is returned as typed, e.g. "4" gives 4. Anything else, including "" or
        // "12", gives 1.
        if ( checkSizeProperty() )
        {
            String txt = sizePropertyBox.getText();
            return Integer.parseInt(txt);
        }
        else
        {
            return 1;
        }
    }

    /**
     * Creates and returns a duplicate copy of this widget, with a shallow copy
     * of its connector list.
     * 
     * @return a newly instantiated {@link ThingGrpWidget} clone of this widget
     */
    @Override
    public IconWidget cloneWidget()
    {
        // The clone shares the ThingGrp object. Its constructor builds a new size box, which is
        // then given this widget's current size text.
        LabeledIcon newIco = new LabeledIcon(
            new Image(lblIco.img.getUrl()),
            lblIco.defaultImg,
            new HTML(lblIco.label.getHTML()),
            false);

        Vector<ConnectorHandleWidget> connectorClone = null;

        // Vector.clone copies only the list. Both widgets hold the same ConnectorHandleWidget
        // objects.
        connectorClone = (Vector<ConnectorHandleWidget>) this.connectors.clone();

        ThingGrpWidget newWidget =
            new ThingGrpWidget(newIco, (ThingGrp) actor, connectorClone);
        newWidget.sizePropertyBox.setText(sizePropertyBox.getText());

        return newWidget;
    }

    /**
     * Creates and returns a new Thing Group widget.
     * 
     * @return a newly created {@link ThingGrpWidget}
     */
    @Override
    public IconWidget nextWidget()
    {
        ActorWidget newWidget = ActorFactory.createThingGrpWidget();
        // The new widget starts with its label hidden.
        newWidget.setLabelVisible(false);
        return newWidget;
    }

    /**
     * Build the content of the Thing Group properties dialog box.
     */
    @Override
    protected void buildPropertiesContent()
    {
        HorizontalPanel titlePanel = new HorizontalPanel();
        titlePanel.add(propTitle);

        ArrayList<String> names = getPropertiesNames();

        names = getPropertiesNames();

        // Names are sorted in natural String order, so upper case comes before lower case. The
        // list is built fresh by getPropertiesNames, so sorting leaves the library order
        // untouched.
        Collections.sort(names);
        buildNameBoxPanel(names);

        // The size box must exist before it is added below. Each build makes a fresh box reset to
        // the default size.
        buildSizeBoxPanel();
        buildPropertiesButtons();

        // Four separate spacers are needed: a GWT widget has only one parent, so adding the same
        // spacer twice would move it rather than repeat it.
        propContent = new VerticalPanel();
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
     * Gets the list of available Thing Groups from the {@link ActorLibrary} to
     * populate the Thing Group properties dropdown list. These names are used
     * to identify their respective Thing Groups and lookup their image icon.
     * 
     * @return a list of Thing Group names
     */
    @Override
    protected ArrayList<String> getPropertiesNames()
    {
        ActorLibrary actorLibrary = ScenicToolbar.getActorLibrary();
        Vector<ThingGrp> things = actorLibrary.getThingGrps();
        ArrayList<String> names = new ArrayList<String>();

        // Names come in library order, and duplicates are kept.
        for ( int i = 0; i < things.size(); i++ )
        {
            names.add(things.get(i).getName());
        }
        return names;
    }

    /**
     * Build the Thing Group size property panel.
     */
    protected void buildSizeBoxPanel()
    {
        // Construct a text box and panel to hold the size property.
        sizeBoxPanel = new HorizontalPanel();
        sizePropertyBox = new TextBox();
        sizePropertyBox.setText(PROPERTIES_DEFAULT_SIZE);
        // This sets only the displayed width. Longer input can still be typed, and
        // checkSizeProperty rejects it.
        sizePropertyBox.setVisibleLength(PROPERTIES_SIZE_BOX_LENGTH);
        sizePropertyBox.setTextAlignment(TextBoxBase.ALIGN_RIGHT);
        HorizontalPanel boxContainer = new HorizontalPanel();
        boxContainer.add(new HTML("&nbsp;&nbsp;"));
        boxContainer.add(new HTML(PROPERTIES_SIZE_BOX_PREFIX));
        boxContainer.add(sizePropertyBox);
        sizeBoxPanel.setWidth("300px");
        sizeBoxPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        sizeBoxPanel.add(boxContainer);
    }

    /**
     * Creates the Thing Group properties buttons: "Save", "Cancel" and "Apply".
     */
    @Override
    protected void createPropertiesButtons()
    {
        saveButton = new Button("Save", new ClickHandler()
        {
            public void onClick(
                ClickEvent e)
            {
                // Save applies and closes only on a valid size. Otherwise the dialog stays open
                // with the box cleared, and getSize returns 1 until a valid value is entered.
                if ( checkSizeProperty() )
                {
                    applyPropertiesChanges();
                    propDialog.close();
                }
                else
                {
                    Window.alert("You must specify a group size no larger than 10");
                    sizePropertyBox.setText("");
                }
            }
        });

        cancelButton = new Button("Cancel", new ClickHandler()
        {
            public void onClick(
                ClickEvent e)
            {
                propDialog.close();
            }
        });

        applyButton = new Button("Apply", new ClickHandler()
        {
            public void onClick(
                ClickEvent e)
            {
                // Apply validates the same way but leaves the dialog open.
                if ( checkSizeProperty() )
                {
                    applyPropertiesChanges();
                }
                else
                {
                    Window.alert("You must specify a group size no larger than 10");
                    sizePropertyBox.setText("");
                }
            }
        });
    }

    /**
     * Looks up the Thing Group in the {@link ActorLibrary} with the specified
     * name and returns it. Also changes the icon image for this Thing Group to
     * represent the properties selected by the user.
     * 
     * @param name
     *            the name of the Thing Group to lookup
     * @return the matching Thing Group
     */
    @Override
    protected Actor findActorByName(
        String name)
    {
        ThingGrp thingGrp = null;
        ActorLibrary lib = ScenicToolbar.getActorLibrary();
        Vector<ThingGrp> thingGrps = lib.getThingGrps();

        // The first Thing Group whose name matches wins. With no match the icon is left unchanged
        // and null is returned.
        for ( int i = 0; i < thingGrps.size(); i++ )
        {
            if ( thingGrps.get(i).getName().equals(name) )
            {
                // Thing Group found: change icon image and return.
                lblIco.changeImage(new Image(thingGrps.get(i).getImgUrl()));
                thingGrp = thingGrps.get(i);
                break;
            }
        }
        return thingGrp;
    }

    /**
     * Validates the entered size value.
     * 
     * @return true if the size property has a valid value, false otherwise
     */
    protected boolean checkSizeProperty()
    {
        boolean valid = true;
        String txt = sizePropertyBox.getText();

        // The accepted range is 1 to 10 inclusive. Text that is not a plain integer, such as " 4",
        // "four" or a number too large for an int, throws NumberFormatException and counts as
        // invalid.
        if ( txt != null )
        {
            try
            {
                int num = Integer.parseInt(txt);
                if ( (num > 10) || (num <= 0) )
                {
                    valid = false;
                }
            }
            catch ( NumberFormatException e )
            {
                valid = false;
            }
        }
        else
        {
            valid = false;
        }

        return valid;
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

        // Any kind of primitive may be a target. Unlike PlaceWidget, With and Without are allowed
        // here and existing connectors are not checked.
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
