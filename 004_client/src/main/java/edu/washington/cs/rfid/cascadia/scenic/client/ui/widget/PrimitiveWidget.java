package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Far;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Inside;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Lasts;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Near;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Outside;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Primitive;
import edu.washington.cs.rfid.cascadia.scenic.client.data.With;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Without;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ContextMenu;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.PrimitiveFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.util.JavaScriptHelper;

import java.util.Vector;

/**
 * Specialized {@link IconWidget} class used to represent and handle Primitives
 * in the context of a Scenic scenario creation. All Primitives extend from this
 * so this class represents a generic Primitive.
 */
public class PrimitiveWidget extends IconWidget
{

    /**
     * Text message displayed as the Primitive properties dialog box title.
     */
    protected static final String PROPERTIES_TITLE = "<b>Primitive Properties</b>";

    /**
     * {@link Primitive} being represented by this widget.
     */
    protected Primitive primitive;

    /**
     * Icon and label used to visually represent this Primitive widget.
     */
    protected LabeledIcon lblIco;

    /**
     * Panel used to hold the Primitive description in the properties dialog.
     */
    protected HorizontalPanel propDescriptionPanel;

    /**
     * Text message used to describe the Primitive chosen in the properties
     * dialog.
     */
    protected HTML propDescription;

    /**
     * Constructs a {@link PrimitiveWidget} based on the specified parameters.
     * This widget can be attached to a {@link DrawPanel} in a Scenic scenario.
     * 
     * @param actorIcon
     *            the icon containing the generic Primitive image and label
     * @param primitive
     *            the generic Primitive being represented by this widget
     */
    public PrimitiveWidget(
        LabeledIcon actorIcon,
        Primitive primitive)
    {
        super(actorIcon);

        this.primitive = primitive;
        // The icon is kept here as well as passed to the superclass, because the size, anchor and
        // label methods below read lblIco.
        this.lblIco = actorIcon;

        // propTitle must be set before buildPropertiesContent, which places it in the title panel.
        propTitle = new HTML(PROPERTIES_TITLE);
        iconMenu = new ContextMenu();

        JavaScriptHelper.disableContextMenu(iconMenu.getElement(), true);

        // Add the default widget context menu options.
        iconMenu.addItem("Make Connection", new CmdConnect(this));
        iconMenu.addItem("Delete", new CmdDelete(this));

        // Hide the icon menu by default.
        iconMenu.hide();

        buildPropertiesContent();
        propDialog.setContent(propContent);
    }

    /**
     * Constructs a {@link PrimitiveWidget} based on the specified parameters.
     * This widget can be attached to a {@link DrawPanel} in a Scenic scenario.
     * 
     * @param actorIcon
     *            the icon containing the generic Primitive image and label
     * @param primitive
     *            the generic Primitive being represented by this widget
     * @param connectors
     *            the list of available connectors for this widget
     */
    public PrimitiveWidget(
        LabeledIcon actorIcon,
        Primitive primitive,
        Vector<ConnectorHandleWidget> connectors)
    {
        this(actorIcon, primitive);
        // This replaces the list set up by the other constructor. The caller's Vector is stored as
        // is, not copied.
        this.connectors = connectors;
    }

    /**
     * Get the {@link Primitive} this widget represents.
     * 
     * @return the {@link Primitive} this widget represents
     */
    public Primitive getPrimitive()
    {
        return primitive;
    }

    /**
     * Creates and returns a new Primitive widget of the same kind as this
     * widget's {@link Primitive}.
     * 
     * @return a newly created Primitive widget
     */
    @Override
    public IconWidget nextWidget()
    {
        // The factory is chosen by the runtime type of the primitive. A primitive of any type not
        // listed here, including a plain Primitive, ends in IllegalStateException.
        PrimitiveWidget newWidget = null;

        if ( primitive instanceof With )
        {
            newWidget = PrimitiveFactory.createWithWidget();
        }
        else if ( primitive instanceof Without )
        {
            newWidget = PrimitiveFactory.createWithoutWidget();
        }
        else if ( primitive instanceof Inside )
        {
            newWidget = PrimitiveFactory.createInsideWidget();
        }
        else if ( primitive instanceof Outside )
        {
            newWidget = PrimitiveFactory.createOutsideWidget();
        }
        else if ( primitive instanceof Near )
        {
            newWidget = PrimitiveFactory.createNearWidget();
        }
        else if ( primitive instanceof Far )
        {
            newWidget = PrimitiveFactory.createFarWidget();
        }
        else if ( primitive instanceof Lasts )
        {
            newWidget = PrimitiveFactory.createLastsWidget();
        }
        else
        {
            throw new IllegalStateException(
                "Unhandled Widget class " + widget.getClass().getName());
        }

        // The new widget starts with its label hidden.
        newWidget.setLabelVisible(false);
        return newWidget;
    }

    /**
     * Creates and returns a duplicate copy of this widget, with a shallow copy
     * of its connector list.
     * 
     * @return a newly instantiated {@link PrimitiveWidget} clone of this widget
     */
    @Override
    public IconWidget cloneWidget()
    {
        // The actor widgets pass false as the last LabeledIcon argument, while primitives pass
        // true. The Primitive object itself is shared with the clone, not copied.
        LabeledIcon newIco = new LabeledIcon(
            new Image(lblIco.img.getUrl()),
            lblIco.defaultImg,
            new HTML(lblIco.label.getHTML()),
            true);

        Vector<ConnectorHandleWidget> connectorClone = null;

        // Vector.clone copies only the list. Both widgets hold the same ConnectorHandleWidget
        // objects.
        connectorClone = (Vector<ConnectorHandleWidget>) this.connectors.clone();

        PrimitiveWidget newWidget = new PrimitiveWidget(newIco, primitive, connectorClone);

        return newWidget;
    }

    /**
     * Reacts to the event when this widget is selected from the draw panel. The
     * {@link IconWidget#wigdetPickedUp()} method of the base class is overriden
     * so that more operators such as the {@link WithWidget} can react
     * differently to this widget's selection.
     */
    @Override
    public void wigdetPickedUp()
    {
        // This only records the pick-up. The base class behaviour is not invoked, so subclasses
        // decide what else happens on selection.
        this.pickedUp = true;
    }

    /**
     * Control the visibility of this widget's label.
     * 
     * @param visible
     *            whether label should be visible or invisible
     */
    @Override
    public void setLabelVisible(
        boolean visible)
    {
        lblIco.setLabelVisible(visible);
    }

    /**
     * Get the visibility of this widget's label.
     * 
     * @return whether label is visible or invisible
     */
    @Override
    public boolean getLabelVisible()
    {
        return lblIco.getLabelVisible();
    }

    /**
     * Get the X-offset of this widget for determining anchor point.
     * 
     * @return the X-offset of this widget for determining anchor point
     */
    @Override
    public int getRelativeXConnectorAnchor()
    {
        // With the label shown, the anchor is half the wider of the label and the largest image
        // width. Otherwise it is half the largest image width, e.g. maxWidthImg 48 gives 24.
        // Integer division drops the half pixel, so 33 gives 16.
        int anchorX = 0;

        if ( getLabelVisible() )
        {
            anchorX = Math.max(lblIco.label.getOffsetWidth(), lblIco.maxWidthImg) / 2;
        }
        else
        {
            anchorX = lblIco.maxWidthImg / 2;
        }
        return anchorX;
    }

    /**
     * Get the Y-offset of this widget for determining anchor point.
     * 
     * @return the Y-offset of this widget for determining anchor point
     */
    @Override
    public int getRelativeYConnectorAnchor()
    {
        // With the label shown, this is half the current image height. Otherwise it is half the
        // largest image height, so the anchor stays put when a smaller image is swapped in.
        int anchorY = 0;

        if ( getLabelVisible() )
        {
            anchorY = lblIco.img.getHeight() / 2;
        }
        else
        {
            anchorY = lblIco.maxHeightImg / 2;
        }
        return anchorY;
    }

    /**
     * This overides the {@link IconWidget#getWidth()} method as the width of
     * primitives is considered different than other widgets. Non-primitive
     * widgets have label and image, but primitive widgets only have an image.
     * 
     * @return the width of this widget's icon image in pixels
     */
    @Override
    public int getWidth()
    {
        // This uses the current image, not maxWidthImg, so the value can change when the image is
        // switched.
        return lblIco.img.getWidth();
    }

    /**
     * This overides the {@link IconWidget#getHeight()} method as the height of
     * primitives is considered different than other widgets. Non-primitive
     * widgets have label and image, but primitive widgets only have an image.
     * 
     * @return the height of this widget's icon image in pixels
     */
    @Override
    public int getHeight()
    {
        // This uses the current image, not maxHeightImg.
        return lblIco.img.getHeight();
    }

    /**
     * Get maximum width of this widget's icon image incase its image is
     * switched.
     * 
     * @return the maximum width of this widget's icon image
     */
    public int getIconMaxWidth()
    {
        return lblIco.maxWidthImg;
    }

    /**
     * Get maximum height of this widget's icon image incase its image is
     * switched.
     * 
     * @return the maximum height of this widget's icon image
     */
    public int getIconMaxHeight()
    {
        return lblIco.maxHeightImg;
    }

    /**
     * Get the description of this primitive to display on the properties dialog.
     * 
     * @return the description of this primitive
     */
    public String getPrimitiveDescription()
    {
        // The generic primitive has no description. buildPropertiesDescription uses its own fixed
        // text and does not call this method.
        return "";
    }

    /**
     * Check if the Primitive operator tied to this widget is valid.
     * 
     * @return true if the primitive operator is valid
     */
    public boolean isValid()
    {
        // There is nothing to check for a generic primitive, so this version always reports valid.
        return true;
    }

    /**
     * Build content of the properties box for this Primitive widget. Creates
     * all the components of the properties box GUI panel.
     */
    @Override
    protected void buildPropertiesContent()
    {
        HorizontalPanel titlePanel = new HorizontalPanel();
        titlePanel.add(propTitle);

        // Both builders run before assembly, because propDescriptionPanel and buttonPanel are
        // added below.
        buildPropertiesDescription();
        buildPropertiesButtons();

        propContent = new VerticalPanel();
        propContent.add(titlePanel);
        propContent.add(new HTML("<br>&nbsp;"));
        propContent.add(propDescriptionPanel);
        propContent.add(new HTML("<br>&nbsp;"));
        propContent.add(buttonPanel);
    }

    /**
     * Constructs the description panel to display the properties of this
     * Primitive widget to the user.
     */
    protected void buildPropertiesDescription()
    {
        propDescriptionPanel = new HorizontalPanel();

        propDescription = new HTML("An RFID Event Primitive");
        propDescriptionPanel.add(propDescription);
    }

    /**
     * Reacts to the event when the user presses the "Save" button in the
     * primitive properties dialog box. Apply all the properties from the
     * dialog. This method is empty as this generic primitive cannot be
     * modified.
     */
    @Override
    protected void applyPropertiesChanges()
    {
    }
}
