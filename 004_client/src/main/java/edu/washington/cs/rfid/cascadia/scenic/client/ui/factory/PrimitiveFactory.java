package edu.washington.cs.rfid.cascadia.scenic.client.ui.factory;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Far;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Inside;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Lasts;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Near;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Outside;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Primitive;
import edu.washington.cs.rfid.cascadia.scenic.client.data.With;
import edu.washington.cs.rfid.cascadia.scenic.client.data.Without;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicFar;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicInside;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicNear;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicOutside;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicPrimitive;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicWith;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicWithout;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.FarWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.InsideWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.LastsWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.NearWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.OutsideWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PrimitiveWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.WithWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.WithoutWidget;

/**
 * A factory for creating ScenicPrimitive objects.
 */
public class PrimitiveFactory {
	// ----------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------
	// Prefix of the id of the Primitive Widgets
	protected static final String ID_PREFIX_WITH = "with";
	protected static final String ID_PREFIX_WITHOUT = "without";
	protected static final String ID_PREFIX_INSIDE = "inside";
	protected static final String ID_PREFIX_OUTSIDE = "outside";
	protected static final String ID_PREFIX_NEAR = "near";
	protected static final String ID_PREFIX_FAR = "far";
	protected static final String ID_PREFIX_LASTS = "lasts";

	// Path of the images of the primitives
	protected static final String withImg = "images/primitive-with.png";
	protected static final String withoutImg = "images/primitive-without.png";
	protected static final String insideImg = "images/primitive-inside.png";
	protected static final String outsideImg = "images/primitive-outside.png";
	protected static final String nearImg = "images/primitive-near.png";
	protected static final String farImg = "images/primitive-far.png";
	protected static final String lastsImg = "images/primitive-lasts.png";

	// Size of the Primitive Images
	protected static final int WIDTH_PRIMITIVE_IMG = 60;
	protected static final int HEIGHT_PRIMITIVE_IMG = 30;

	// ----------------------------------------------------------------
	// STATIC VARIABLES
	// ----------------------------------------------------------------
	// Number of primitives on the whole scene, including all kinds
	protected static int primitiveNum = 0;

	// Number of current Primitives, according to their types
	protected static int currWithNum = 0;
	protected static int currWithoutNum = 0;
	protected static int currInsideNum = 0;
	protected static int currOutsideNum = 0;
	protected static int currNearNum = 0;
	protected static int currFarNum = 0;
	protected static int currLastsNum = 0;

	// ----------------------------------------------------------------
	// CLASS METHODS
	// ----------------------------------------------------------------
	/**
	 * Create a Primitive Widget simply by the given ScenicPrimitive, not
	 * altering these two objects.
	 * 
	 * After creating the widget, this widget will not be linked to its
	 * counterpart ScenicPrimitive.
	 * 
	 * The label of these widgets will be visible all the time.
	 */
	public static PrimitiveWidget createWidget(ScenicPrimitive sp) {
		// Every call builds a new Primitive and takes the next primitiveNum, so the widget's id is
		// not the one held by sp.
		PrimitiveWidget pw = null;
		if (sp instanceof ScenicWith) {
			pw = PrimitiveFactory.createWithWidget();
		} else if (sp instanceof ScenicWithout) {
			pw = PrimitiveFactory.createWithoutWidget();
		} else if (sp instanceof ScenicInside) {
			pw = PrimitiveFactory.createInsideWidget();
		} else if (sp instanceof ScenicOutside) {
			pw = PrimitiveFactory.createOutsideWidget();
		} else if (sp instanceof ScenicNear) {
			pw = PrimitiveFactory.createNearWidget();
		} else if (sp instanceof ScenicFar) {
			pw = PrimitiveFactory.createFarWidget();
		}
		pw.setLabelVisible(true);
		return pw;
	}

	/**
	 * Create a PrimitiveWidget that is used as a thumbnail, simply by the given
	 * ScenicPrimitive, not altering these two objects.
	 * 
	 * After creating the widget, this widget will not be linked to its
	 * counterpart ScenicPrimitive.
	 */
	public static PrimitiveWidget createThumbnailWidget(ScenicPrimitive sp) {
		// Returns null when sp matches none of the listed kinds; SceneFactory.loadPrimitive treats
		// null as a failed load.
		PrimitiveWidget pw = null;
		if (sp instanceof ScenicWith) {
			pw = PrimitiveFactory.createThumbnailWithWidget();
		} else if (sp instanceof ScenicWithout) {
			pw = PrimitiveFactory.createThumbnailWithoutWidget();
		} else if (sp instanceof ScenicInside) {
			pw = PrimitiveFactory.createThumbnailInsideWidget();
		} else if (sp instanceof ScenicOutside) {
			pw = PrimitiveFactory.createThumbnailOutsideWidget();
		} else if (sp instanceof ScenicNear) {
			pw = PrimitiveFactory.createThumbnailNearWidget();
		} else if (sp instanceof ScenicFar) {
			pw = PrimitiveFactory.createThumbnailFarWidget();
		}
		return pw;
	}

	/**
	 * Create a Primitive of <b>With</b> relation and corresponding
	 * PrimitiveWidget
	 */
	public static PrimitiveWidget createWithWidget() {
		return createWidget(ID_PREFIX_WITH, false);
	}

	/**
	 * Create a Primitive of <b>Without</b> relation and corresponding
	 * PrimitiveWidget
	 */
	public static PrimitiveWidget createWithoutWidget() {
		return createWidget(ID_PREFIX_WITHOUT, false);
	}

	/**
	 * Create a Primitive of <b>Inside</b> relation and corresponding
	 * PrimitiveWidget
	 */
	public static PrimitiveWidget createInsideWidget() {
		return createWidget(ID_PREFIX_INSIDE, false);
	}

	/**
	 * Create a Primitive of <b>Outside</b> relation and corresponding
	 * PrimitiveWidget
	 */
	public static PrimitiveWidget createOutsideWidget() {
		return createWidget(ID_PREFIX_OUTSIDE, false);
	}

	/**
	 * Create a Primitive of <b>Near</b> relation and corresponding
	 * PrimitiveWidget
	 */
	public static PrimitiveWidget createNearWidget() {
		return createWidget(ID_PREFIX_NEAR, false);
	}

	/**
	 * Create a Primitive of <b>Far</b> relation and corresponding
	 * PrimitiveWidget
	 */
	public static PrimitiveWidget createFarWidget() {
		return createWidget(ID_PREFIX_FAR, false);
	}

	/**
	 * Create a Primitive of <b>Lasts</b> relation and corresponding
	 * PrimitiveWidget
	 */
	public static PrimitiveWidget createLastsWidget() {
		return createWidget(ID_PREFIX_LASTS, false);
	}

	/**
	 * Create a Thumbnail Primitive of <b>With</b> relation and corresponding
	 * Widget
	 */
	public static PrimitiveWidget createThumbnailWithWidget() {
		return createWidget(ID_PREFIX_WITH, true);
	}

	/**
	 * Create a Thumbnail Primitive of <b>Without</b> relation and corresponding
	 * Widget
	 */
	public static PrimitiveWidget createThumbnailWithoutWidget() {
		return createWidget(ID_PREFIX_WITHOUT, true);
	}

	/**
	 * Create a Thumbnail Primitive of <b>Inside</b> relation and corresponding
	 * Widget
	 */
	public static PrimitiveWidget createThumbnailInsideWidget() {
		return createWidget(ID_PREFIX_INSIDE, true);
	}

	/**
	 * Create a Thumbnail Primitive of <b>Outside</b> relation and corresponding
	 * Widget
	 */
	public static PrimitiveWidget createThumbnailOutsideWidget() {
		return createWidget(ID_PREFIX_OUTSIDE, true);
	}

	/**
	 * Create a Thumbnail Primitive of <b>Near</b> relation and corresponding
	 * Widget
	 */
	public static PrimitiveWidget createThumbnailNearWidget() {
		return createWidget(ID_PREFIX_NEAR, true);
	}

	/**
	 * Create a Thumbnail Primitive of <b>Far</b> relation and corresponding
	 * Widget
	 */
	public static PrimitiveWidget createThumbnailFarWidget() {
		return createWidget(ID_PREFIX_FAR, true);
	}

	/**
	 * Create a Thumbnail Primitive of <b>Lasts</b> relation and corresponding
	 * Widget
	 */
	public static PrimitiveWidget createThumbnailLastsWidget() {
		return createWidget(ID_PREFIX_LASTS, true);
	}

	/**
	 * Create the ScenicPrimitive of the <b>With</b> relation.
	 * 
	 * @return the created With Primitive
	 */
	private static With createWith() {
		// Id and number use primitiveNum before it is incremented, so the first primitive is
		// numbered 0.
		With with = new With(ID_PREFIX_WITH + primitiveNum, primitiveNum,
				ID_PREFIX_WITH, withImg);

		// Update informations
		primitiveNum++;
		currWithNum++;

		return with;
	}

	/**
	 * Create the ScenicPrimitive of the <b>Without</b> relation.
	 * 
	 * @return the created Without Primitive
	 */
	private static Without createWithout() {
		Without without = new Without(ID_PREFIX_WITHOUT + primitiveNum,
				primitiveNum, ID_PREFIX_WITHOUT, withoutImg);

		// Update informations
		primitiveNum++;
		currWithoutNum++;

		return without;
	}

	/**
	 * Create the ScenicPrimitive of the <b>Inside</b> relation.
	 * 
	 * @return the created Inside Primitive
	 */
	private static Inside createInside() {
		Inside inside = new Inside(ID_PREFIX_INSIDE + primitiveNum,
				primitiveNum, ID_PREFIX_INSIDE, insideImg);

		// Update informations
		primitiveNum++;
		currInsideNum++;

		return inside;
	}

	/**
	 * Create the ScenicPrimitive of the <b>Outside</b> relation.
	 * 
	 * @return the created Outside Primitive
	 */
	private static Outside createOutside() {
		Outside outside = new Outside(ID_PREFIX_OUTSIDE + primitiveNum,
				primitiveNum, ID_PREFIX_OUTSIDE, outsideImg);

		// Update informations
		primitiveNum++;
		currOutsideNum++;

		return outside;
	}

	/**
	 * Create the ScenicPrimitive of the <b>Near</b> relation.
	 * 
	 * @return the created Near Primitive
	 */
	private static Near createNear() {
		Near near = new Near(ID_PREFIX_NEAR + primitiveNum, primitiveNum,
				ID_PREFIX_NEAR, nearImg);

		// Update informations
		primitiveNum++;
		currNearNum++;

		return near;
	}

	/**
	 * Create the ScenicPrimitive of the <b>Far</b> relation.
	 * 
	 * @return the created Far Primitive
	 */
	private static Far createFar() {
		Far far = new Far(ID_PREFIX_FAR + primitiveNum, primitiveNum,
				ID_PREFIX_FAR, farImg);

		// Update informations
		primitiveNum++;
		currFarNum++;

		return far;
	}

	/**
	 * Create the ScenicPrimitive of the <b>Lasts</b> relation.
	 * 
	 * @return the created Lasts Primitive
	 */
	private static Lasts createLasts() {
		Lasts lasts = new Lasts(ID_PREFIX_LASTS + primitiveNum, primitiveNum,
				ID_PREFIX_LASTS, lastsImg);

		// Update informations
		primitiveNum++;
		currLastsNum++;

		return lasts;
	}

	/**
	 * Create the widget of the given primitive type
	 * 
	 * @param type
	 *            the type of the relation
	 * @return the created PrimitiveWidget
	 */
	private static PrimitiveWidget createWidget(String type,
			boolean thumbnail) {
		// Any type not matched below becomes a Lasts. Both if-chains must test the same prefixes
		// in the same order, or the casts further down fail.
		PrimitiveWidget primitiveWidget = null;
		Primitive primitive = null;
		if (type.equals(ID_PREFIX_WITH)) {
			primitive = createWith();
		} else if (type.equals(ID_PREFIX_WITHOUT)) {
			primitive = createWithout();
		} else if (type.equals(ID_PREFIX_INSIDE)) {
			primitive = createInside();
		} else if (type.equals(ID_PREFIX_OUTSIDE)) {
			primitive = createOutside();
		} else if (type.equals(ID_PREFIX_NEAR)) {
			primitive = createNear();
		} else if (type.equals(ID_PREFIX_FAR)) {
			primitive = createFar();
		} else {
			primitive = createLasts();
		}
		// Thumbnail size is the full size divided by SequenceFactory.THUMBNAIL_FACTOR and
		// truncated: 60x30 becomes (int)(60/3.5)=17 by (int)(30/3.5)=8.
		int width = thumbnail ? (int) (WIDTH_PRIMITIVE_IMG
				/ SequenceFactory.THUMBNAIL_FACTOR) : WIDTH_PRIMITIVE_IMG;
		int height = thumbnail ? (int) (HEIGHT_PRIMITIVE_IMG
				/ SequenceFactory.THUMBNAIL_FACTOR) : HEIGHT_PRIMITIVE_IMG;
		
		// labeledIcon
		Image primitiveImage = new Image(primitive.getImgUrl());
		Image defaultImg = new Image(primitive.getImgUrl());
		// The name is padded with one non-breaking space on each side.
		LabeledIcon lblIco = new LabeledIcon(primitiveImage, 
				defaultImg, 
				width, height, 
				new HTML("&nbsp;" + primitive.getName() + "&nbsp;"), true);

		// The widget class must match the primitive built above, because the cast relies on the
		// same type test.
		if (type.equals(ID_PREFIX_WITH)) {
			primitiveWidget = new WithWidget(lblIco, (With)primitive);
		} else if (type.equals(ID_PREFIX_WITHOUT)) {
			primitiveWidget = new WithoutWidget(lblIco, (Without)primitive);
		} else if (type.equals(ID_PREFIX_INSIDE)) {
			primitiveWidget = new InsideWidget(lblIco, (Inside)primitive);
		} else if (type.equals(ID_PREFIX_OUTSIDE)) {
			primitiveWidget = new OutsideWidget(lblIco, (Outside)primitive);
		} else if (type.equals(ID_PREFIX_NEAR)) {
			primitiveWidget = new NearWidget(lblIco, (Near)primitive);
		} else if (type.equals(ID_PREFIX_FAR)) {
			primitiveWidget = new FarWidget(lblIco, (Far)primitive);
		} else {
			primitiveWidget = new LastsWidget(lblIco, (Lasts)primitive);
		}
		return primitiveWidget;
	}
}
