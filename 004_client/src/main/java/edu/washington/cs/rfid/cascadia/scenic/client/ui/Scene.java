package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.allen_sauer.gwt.dnd.client.PickupDragController;
import com.allen_sauer.gwt.dnd.client.drop.DropController;
import com.google.gwt.animation.client.Animation;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ActorWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ConnectorHandleWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.IconWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PrimitiveWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.util.JavaScriptHelper;

import java.util.Iterator;
import java.util.Vector;

/**
 * Contains all the widgets constructing a scene: IconWidgets connected by ConnectorHandleWidgets.
 * Can be a thumbnail or include an editable information panel.
 */
public class Scene extends FocusPanel {
	//Style name for the overall panel containing all component widgets
	protected static final String STYLE_SCENE = "scene";
	//Animation times when scene fades in to run quickly
	protected static final int TIME_FADE_IN_FAST = 100;
	//Animation times when scene fades in to run normally
	protected static final int TIME_FADE_IN = 200;

	//The panel containing this scene
	protected SequencePanel parentSequence;
	//The panel containing the positioning panel (icons+connectors) and information panel if included
	protected VerticalPanel containerPanel;
	//Horizontal bar between positioning panel and information panel
	protected AbsolutePanel sceneSyntaxSplitter;

	//[Between containerPanel, positioningPanel, and potentially infoPanel, handle all heights and widths
	// as well as all rendering of scene]
	
	protected ScenePositioningPanel positioningPanel;
	protected SceneInfoPanel infoPanel;
	//True if default scene, false if thumbnail in sequence view
	protected boolean includeInfo;
	//Set if thumbnail
	protected boolean thumbnail;

	//Controller to add/remove/move elements within a scene
	protected SceneDropController dropController;

	//Total scene width
	protected int width;
	//Total scene height
	protected int height;

	//Unique id of scene
	protected int id;
	//Position within its sequence, from 0 to max-1
	protected int sequencePosition;

	//List of all IconWidgets in scene
	protected Vector<ActorWidget> actorWidgets;
	protected Vector<PrimitiveWidget> primitiveWidgets;
	//List of all ConnectorHandleWidgets in Scene
	protected Vector<ConnectorHandleWidget> connectorWidgets;

	//Menu that allows user to delete a scene or clear its contents
	protected ContextMenu sceneMenu;

	/*Fields to manage the event where a ConnectorHandleWidget is in use and being dragged to another
	compatible IconWidget.*/
	protected boolean connecting;
	protected boolean copying;
	//List of IconWidgets which could be attached to a connector
	protected Vector<IconWidget> potentialTargetList;
	//The IconWidget currently being dragged. Need this for updating scene connectors if IconWidget moved.
	protected IconWidget draggingIcon;
	//Icon that needs connecting
	protected IconWidget connectorSourceIcon;
	/*Icon that is currently closest to connection
	*(only in active connector mode)*/
	protected IconWidget closestTarget;
	//Registration of the page-wide mouse move handler, held while the scene is attached
	private HandlerRegistration globalMouseMoveRegistration;

	/**
	 * Scene constructor for thumbnail or default (active) scene.
	 * 
	 * @param id Scene id
	 * @param parentSequence parent Sequence for the Scene
	 * @param width width of the scene
	 * @param height height of the scene
	 * @param positioningHeight height of the positioning panel of the Scene
	 * @param infoHeight height of the info panel of the Scene
	 * @param includeInfo true if building full information scene, false if just thumbnail
	 */
	public Scene(int id, SequencePanel parentSequence, int width, int height, int positioningHeight,
	             int infoHeight, boolean includeInfo) {
		// For a thumbnail (includeInfo false) the stored height excludes the info area: height 400
		// with infoHeight 150 gives a scene 250 pixels tall. When includeInfo is true the full
		// height is kept, and the positioning panel, the 4-pixel splitter and the info panel share
		// it.
		this.id = id;
		sequencePosition = 0;
		this.parentSequence = parentSequence;
		this.containerPanel = new VerticalPanel();
		this.width = width;

		this.actorWidgets = new Vector<ActorWidget>();
		this.primitiveWidgets = new Vector<PrimitiveWidget>();
		this.connectorWidgets = new Vector<ConnectorHandleWidget>();
		this.addStyleName("scene");

		//Mouse handlers activated anywhere in scene
		this.addMouseUpHandler(new SceneMouseUpHandler());
		this.addMouseMoveHandler(new SceneMouseMoveHandler());
		this.addMouseOutHandler(new SceneMouseOutHandler());

		//Right clicking on scene brings up menu to clear or delete scene
		sceneMenu = new ContextMenu();
		JavaScriptHelper.disableContextMenu(sceneMenu.getElement(), true);
		sceneMenu.addItem("Clear scene", new CmdClear(this));
		sceneMenu.addItem("Delete scene", new CmdDelete(this));
		sceneMenu.hide();

		//Set up fields for connectors
		connecting = false;
		copying = false;
		potentialTargetList = new Vector<IconWidget>();
		draggingIcon = null;
		connectorSourceIcon = null;
		closestTarget = null;

		// The positioning panel must exist before the drop controller, which is bound to it. It is
		// the first child of containerPanel, so it sits above the splitter and the info panel.
		positioningPanel = new ScenePositioningPanel(this);
		positioningPanel.setWidth(width + "px", width);
		positioningPanel.setHeight(positioningHeight + "px", positioningHeight);

		dropController = new SceneDropController(this, positioningPanel);

		containerPanel.add(positioningPanel);

		this.includeInfo = includeInfo;
		thumbnail = !includeInfo;

		// infoPanel and sceneSyntaxSplitter are created only in this branch. In a thumbnail both
		// stay null, so every use of infoPanel elsewhere is guarded by includeInfo.
		if (this.includeInfo) {
			this.height = height;
			this.setWidth(width + "px");
			this.setHeight(height + "px");

			sceneSyntaxSplitter = new AbsolutePanel();
			sceneSyntaxSplitter.setPixelSize(width, 4);
			sceneSyntaxSplitter.setStyleName("scene-syntax-splitter");
			containerPanel.add(sceneSyntaxSplitter);

			infoPanel = new SceneInfoPanel(this);
			infoPanel.setWidth(width + "px", width);
			infoPanel.setHeight(infoHeight + "px", infoHeight);
			containerPanel.add(infoPanel);
		} else {
			this.height = height - infoHeight;
			this.setWidth(width + "px");
			this.setHeight(this.height + "px");
		}
		this.add(containerPanel);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A native preview handler sees mouse moves anywhere on the page, not just over this
		// scene. This lets connectors keep following a dragged icon after the pointer leaves the
		// scene.
		globalMouseMoveRegistration = Event.addNativePreviewHandler(new SceneGlobalMouseMoveHandler());
	}

	@Override
	protected void onUnload() {
		if (globalMouseMoveRegistration != null) {
			globalMouseMoveRegistration.removeHandler();
			globalMouseMoveRegistration = null;
		}
		super.onUnload();
	}

	/**
	 * Animate scene fading in (from 0 opacity to full opacity).
	 * 
	 * @param fast use a fast animation time if true, slower if false
	 */
	public void fadeIn (boolean fast) {
		// A thumbnail has no info panel or splitter to fade; it shows at once.
		if (thumbnail) {
			return;
		}
		SceneFadeInAnimation animation = new SceneFadeInAnimation();
		if (fast) {
			animation.run(TIME_FADE_IN_FAST);
		}
		else {
			animation.run(TIME_FADE_IN);
		}
	}

	/*************
	 * GETTERS/SETTERS
	 *************/

	public DropController getDropController() {
		return dropController;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	public int getWidgetLeft(Widget w) {
		return positioningPanel.getWidgetLeft(w);
	}
	public int getWidgetTop(Widget w) {
		return positioningPanel.getWidgetTop(w);
	}

	/*************
	 * WIDGET ADDITION/REMOVAL
	 *************/

	private void addIconWidget (IconWidget w) {
		// With no position given, the icon keeps its current on-screen spot, converted to
		// coordinates relative to the positioning panel.
		int left = w.getAbsoluteLeft() - positioningPanel.getAbsoluteLeft();
		int top = w.getAbsoluteTop() - positioningPanel.getAbsoluteTop();
		addIconWidget(w, left, top);
	}
	/**
	 * Add an IconWidget to the scene at (left, top).
	 * IconWidget's label set to visible. If the IconWidget expands as a result of adding the label, it
	 * re-centers its label about its original location and then moves to that location.
	 * 
	 * @param w IconWidget being added
	 * @param left pixel location of left side of IconWidget
	 * @param top pixel location of top side of IconWidget
	 */
	private void addIconWidget (IconWidget w, int left, int top) {
		int diff = 0; //track difference in after/before with label drawn
		// The width is measured before the label is shown, so diff is non-zero only when this call
		// makes the label visible. Example: 40 px before and 60 px after gives diff 20, and the
		// icon moves 10 px left so its center stays put.
		int widthBefore = w.getOffsetWidth();
		if (!w.getLabelVisible()) {
			w.setLabelVisible(true);
			positioningPanel.add(w, left, top);
			int widthAfter = w.getOffsetWidth();
			diff = widthAfter - widthBefore;
		} else {
			positioningPanel.add(w, left, top);
		}

		//Adjust position to keep center at the same spot
		if (diff > 0) {
			left = left - diff/2;
			positioningPanel.setWidgetPosition(w, left, top);
		}

		if (includeInfo) {
			infoPanel.updateInfo();
		}

	}
	/**
	 * Add an ActorWidget to the scene at (left, top).
	 * 
	 * @param aw ActorWidget to add
	 * @param left pixel x-position of left side of ActorWidget
	 * @param top pixel y-position of top side of ActorWidget
	 */
	public void addActorWidget(ActorWidget aw) {
		// The contains check keeps the list free of duplicates when the same widget is added
		// again. The widget is still re-placed on the panel.
		if (!actorWidgets.contains(aw)) {
			actorWidgets.add(aw);
		}
		addIconWidget(aw);
	}
	public void addActorWidget(ActorWidget aw, int left, int top) {
		if (!actorWidgets.contains(aw)) {
			actorWidgets.add(aw);
		}
		addIconWidget(aw, left, top);
	}

	/**
	 * Add a PrimitiveWidget to the scene at (left, top).
	 * PrimitiveWidget label gets set to visible.
	 * 
	 * @param pw PrimitiveWidget to add
	 * @param left pixel x-position of left side of PrimitiveWidget
	 * @param top pixel y-position of top side of PrimitiveWidget
	 */
	public void addPrimitiveWidget(PrimitiveWidget pw) {
		if (!primitiveWidgets.contains(pw)) {
			primitiveWidgets.add(pw);
		}
		addIconWidget(pw);
	}
	public void addPrimitiveWidget(PrimitiveWidget pw, int left, int top) {
		if (!primitiveWidgets.contains(pw)) {
			primitiveWidgets.add(pw);
		}
		addIconWidget(pw, left, top);
	}

	/**
	 * Add a ConnectorHandleWidget to the scene at (left, top).
	 * 
	 * @param chw ConnectorHandleWidget to add
	 */
	public void addConnectorHandleWidget(ConnectorHandleWidget chw) {
		// A connector already in the scene is ignored entirely. It is first placed at the actor
		// end, and redrawConnectors then moves it to the midpoint.
		if (!connectorWidgets.contains(chw)) {
			connectorWidgets.add(chw);
			positioningPanel.add(chw, chw.actorX ,chw.actorY);
			if (includeInfo) {
				infoPanel.updateInfo();
			}
			redrawConnectors();
		}
	}

	/**
	 * Handles removal of an IconWidget when it's added elsewhere in its sequence or the
	 *  whole project.
	 *  
	 * @param w IconWidget whose removal will occur.
	 * @param s Scene the IconWidget was added to
	 */
	public void handleGlobalIconWidgetAddition(IconWidget w, Scene s) {
		// This only acts when this scene holds the dragged icon and the icon was dropped into a
		// different scene. Unlike removal, the drag handler is left registered because the icon
		// lives on elsewhere.
		if (draggingIcon == w && this != s) {
			draggingIcon = null;
			if (w instanceof ActorWidget) {
				this.removeActorWidget((ActorWidget)w);
			} else if (w instanceof PrimitiveWidget) {
				this.removePrimitiveWidget((PrimitiveWidget)w);
			}
			Vector<ConnectorHandleWidget> connectors = w.getConnectorHandles();
			// i-- cancels i++, so every pass takes the head of the list. The loop ends only
			// because each removal takes the connector out of w's own connector list through
			// removeConnectorHandle.
			for (int i = 0; i < connectors.size(); i++) {
				this.removeConnectorHandleWidget(connectors.get(i));
				i--;
			}
		}
	}

	/**
	 * When the IconWidget being dragged is removed, remove it from this scene
	 *  along with its drag handler and connectors.
	 *  
	 * @param w IconWidget to remove
	 */
	public void handleGlobalIconWidgetRemoval(IconWidget w) {
		if (draggingIcon == w) {
			draggingIcon = null;
			if (w instanceof ActorWidget) {
				this.removeActorWidget((ActorWidget)w);
			} else if (w instanceof PrimitiveWidget) {
				this.removePrimitiveWidget((PrimitiveWidget)w);
			}
			ScenicToolbar.getDragController().removeDragHandler(w.getDragHandler());
			Vector<ConnectorHandleWidget> connectors = w.getConnectorHandles();
			for (int i = 0; i < connectors.size(); i++) {
				this.removeConnectorHandleWidget(connectors.get(i));
				i--;
			}
		}
	}
	
	/**
	 * Remove an IconWidget from the scene. Also removes its drag handler
	 * from the ScenicToolbar's drag controller.
	 * 
	 * @param w IconWidget to remove
	 */
	public void removeIconWidget (IconWidget w) {
		if (w instanceof ActorWidget) {
			removeActorWidget((ActorWidget)w);
		}
		else if (w instanceof PrimitiveWidget) {
			removePrimitiveWidget((PrimitiveWidget)w);
		}
		positioningPanel.remove(w);
		ScenicToolbar.getDragController().removeDragHandler(w.getDragHandler());
		Vector<ConnectorHandleWidget> connectors = w.getConnectorHandles();
		// Same head-of-list loop: it relies on removeConnectorHandleWidget shrinking w's connector
		// list on each call.
		for (int i = 0; i < connectors.size(); i++) {
			removeConnectorHandleWidget(connectors.get(i));
			i--;
		}
	}
	
	/**
	 * Remove an ActorWidget from the scene.
	 * 
	 * @param aw ActorWidget to remove
	 */
	public void removeActorWidget(ActorWidget aw) {
		actorWidgets.remove(aw);
		if (includeInfo)
			infoPanel.updateInfo();
	}

	/**
	 * Remove a PrimitiveWidget from the scene.
	 * 
	 * @param pw PrimitiveWidget to remove
	 */
	public void removePrimitiveWidget(PrimitiveWidget pw) {
		primitiveWidgets.remove(pw);
		if (includeInfo)
			infoPanel.updateInfo();
	}

	/**
	 * Disconnect the two IconWidgets attached to a ConnectorHandleWidget.
	 * 
	 * @param chw ConnectorHandleWidget to disconnect
	 */
	public void removeConnectorHandleWidget(ConnectorHandleWidget chw) {
		// The handle is detached from both ends, so neither icon keeps a connector the scene no
		// longer owns.
		positioningPanel.remove(chw);
		connectorWidgets.remove(chw);
		if (chw.actorWidget != null) {
			chw.actorWidget.removeConnectorHandle(chw);
		}
		if (chw.primitiveWidget != null) {
			chw.primitiveWidget.removeConnectorHandle(chw);
		}
		if (includeInfo)
			infoPanel.updateInfo();
		redrawConnectors();
	}

	/*************
	 * INFORMATION/DATA
	 *************/

	public Vector<ActorWidget> getActorWidgets() {
		return actorWidgets;
	}
	public Vector<PrimitiveWidget> getPrimitiveWidgets() {
		return primitiveWidgets;
	}
	public Vector<ConnectorHandleWidget> getConnectorHandleWidgets() {
		return connectorWidgets;
	}
	//Get truth value for whether an IconWidget is being copied
	public boolean getCopying() {
		return copying;
	}
	/**
	 * Refresh labels and contents of the scene's info panel.
	 */
	public void refreshInfoPanel() {
		if (includeInfo) {
			infoPanel.updateInfo();
		}
	}
	/**
	 * Refresh connectors linking all IconWidgets in scene.
	 */
	public void refreshConnectors() {
		int awLeft, awTop, pwLeft, pwTop;
		for (ConnectorHandleWidget chw : connectorWidgets) {
			ActorWidget aw = chw.actorWidget;
			PrimitiveWidget pw = chw.primitiveWidget;
			// A connector with only one end bound keeps its stored coordinates.
			if (aw != null && pw != null) { //if both sides aren't connected, don't edit
				awLeft = aw.getAbsoluteLeft()-positioningPanel.getAbsoluteLeft();
				awTop = aw.getAbsoluteTop()-positioningPanel.getAbsoluteTop();
				pwLeft = pw.getAbsoluteLeft()-positioningPanel.getAbsoluteLeft();
				pwTop = pw.getAbsoluteTop()-positioningPanel.getAbsoluteTop();
				chw.actorX = awLeft + aw.getRelativeXConnectorAnchor();
				chw.actorY = awTop + aw.getRelativeYConnectorAnchor();
				chw.primitiveX = pwLeft + pw.getRelativeXConnectorAnchor();
				chw.primitiveY = pwTop + pw.getRelativeYConnectorAnchor();
			}
		}
		redrawConnectors();
	}
	/**
	 * Redraw all ConnectorHandleWidgets linked to a specified IconWidget.
	 * 
	 * @param w IconWidget with connectors to redraw
	 */
	public void refreshConnectors(IconWidget w) {
		// The anchor point is the icon's panel-relative position plus its own anchor offset. Only
		// the end matching the icon's kind is moved; the other end stays where it was.
		int left = w.getAbsoluteLeft()-positioningPanel.getAbsoluteLeft();
		int top = w.getAbsoluteTop()-positioningPanel.getAbsoluteTop();
		int centerX = left + w.getRelativeXConnectorAnchor();
		int centerY = top + w.getRelativeYConnectorAnchor();
		for (ConnectorHandleWidget connector : w.getConnectorHandles()) {
			//Move the connector end belonging to this kind of icon
			if (w instanceof PrimitiveWidget) {
				connector.primitiveX = centerX;
				connector.primitiveY = centerY;
			}
			else {
				connector.actorX = centerX;
				connector.actorY = centerY;
			}
		}
		redrawConnectors();
	}
	/**
	 * Return HTML-formatted English description of a scene.
	 */
	public String getDescription() {
		String desc = new String();
		for (PrimitiveWidget pw : primitiveWidgets) {
			String d = pw.getPrimitiveDescription();
			// Primitives with an empty description add nothing. Each non-empty one is followed by
			// "<br>\n". A scene with no primitives yields an empty string.
			if (d.length() > 0) {
				desc = desc+pw.getPrimitiveDescription()+"<br>\n";
			}
		}
		return desc;
	}
	/**
	 * Clear all objects from scene.
	 */
	public void clearScene() {
		// remove(i) shifts later widgets down one index, so i-- re-examines the same slot. Widgets
		// of other kinds, such as the canvas, are kept.
		for (int i = 0; i < positioningPanel.getWidgetCount(); i++) {
			Widget w = positioningPanel.getWidget(i);
			if (w instanceof ActorWidget || w instanceof PrimitiveWidget
				|| w instanceof ConnectorHandleWidget) {
				positioningPanel.remove(i);
				i--;
			}
		}
		actorWidgets.clear();
		primitiveWidgets.clear();;
		connectorWidgets.clear();
		if (includeInfo) {
			infoPanel.updateInfo();
		}
		redrawConnectors();
		sceneMenu.hide();
	}
	public void delete() {
		parentSequence.deleteScene(this);
		sceneMenu.hide();
	}

	/**
	 * Return true if the Scene is syntactically valid.
	 * Means: the Scene is not empty, all ActorWidgets are connected,
	 * and all PrimitiveWidgets are valid.
	 * 
	 * @return true if valid scene, false otherwise
	 */
	public boolean isValid() {
		boolean valid = true;
		//Scene is empty
		if (actorWidgets.size() == 0 && primitiveWidgets.size() == 0) {
			valid = false;
		}
		//Scene contains at least 1 IconWidget
		else {
			//Check for disconnected IconWidgets
			for (ActorWidget aw : actorWidgets) {
				if (aw.getConnectorHandles().size() == 0) {
					valid = false;
					break;
				}
			}
			if (valid) {
				for (PrimitiveWidget pw : primitiveWidgets) {
					if (!pw.isValid()) {
						valid = false;
						break;
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Get a string containing a hint for what the user might do next,
	 * based on the current build of the scene.
	 * 
	 * @return the hint contained in the scene
	 */
	public String getHint() {
		String hint = new String();
		//Scene is empty
		if (actorWidgets.size() == 0 && primitiveWidgets.size() == 0) {
			hint = "(Hint: Add icons to start defining this scene.)";
		}
		//Scene contains primitives but no animates
		else if (actorWidgets.size() == 0) {
			hint = "(Hint: Add people, objects or places.)";
		}
		//Scene contains primitives
		else if (primitiveWidgets.size() != 0) {
			// Here both kinds must have at least one connector each before validity of primitives
			// is considered.
			boolean connected = true;
			//Check for disconnected ActorWidgets
			for (ActorWidget aw : actorWidgets) {
				if (aw.getConnectorHandles().size() == 0) {
					connected = false;
					break;
				}
			}
			//Check for disconnected PrimitiveWidgets
			for (PrimitiveWidget pw : primitiveWidgets) {
				if (pw.getConnectorHandles().size() == 0) {
					connected = false;
					break;
				}
			}
			if (!connected) {
				hint = "(Hint: Add connections between icons.)";
			}
			//All ActorWidgets filled but primitives unmet
			else {
				boolean valid = true;
				for (PrimitiveWidget pw : primitiveWidgets) {
					if (!pw.isValid()) {
						valid = false;
						break;
					}
				}
				if(valid) {
					hint = "";
				}
			}
		}
		//Scene contains only animates
		else {
			hint = "(Hint: Add primitives to describe what's happening.)";
		}
		return hint;
	}

	/*************
	 * CONNECTOR HANDLING
	 *************/

	/**
	 * Enter connector mode for making connections.
	 * 
	 * @param on true if entering connector mode, false if leaving
	 * @param w Widget from which user is making a connection
	 */
	public void setConnectorMode (boolean on, IconWidget w) {
		// Leaving connector mode resets all connection state and makes every icon draggable again.
		if (!on) {
			connecting = false;
			connectorSourceIcon = null;
			closestTarget = null;
			potentialTargetList.clear();
			for (ActorWidget aw : actorWidgets) {
				parentSequence.dragController.makeDraggable(aw);
			}
			for (PrimitiveWidget pw : primitiveWidgets) {
				parentSequence.dragController.makeDraggable(pw);
			}
		}
		else {
			// Targets are always of the opposite kind: actors link to primitives and primitives to
			// actors. The list is cleared only when leaving the mode, so entering assumes the
			// previous session was ended.
			if (w instanceof ActorWidget) {
				for (PrimitiveWidget pw : primitiveWidgets) {
					if (w.checkPotentialTarget(pw)) {
						potentialTargetList.add(pw);
					}
				}
			}
			else if (w instanceof PrimitiveWidget) {
				for (ActorWidget aw : actorWidgets) {
					if (w.checkPotentialTarget(aw)) {
						potentialTargetList.add(aw);
					}
				}
			}
			//Only enter connector mode if there are potential targets
			if (potentialTargetList.size() > 0) {
				//make all icons in this scene not draggable
				connecting = true;
				connectorSourceIcon = w;
				PickupDragController dc = ScenicToolbar.getDragController();
				for (ActorWidget aw : actorWidgets)
					dc.makeNotDraggable(aw);
				for (PrimitiveWidget pw : primitiveWidgets)
					dc.makeNotDraggable(pw);
			}
		}
		redrawConnectors();
	}

	/**
	 * Indicate that an IconWidget is being copied.
	 * @param copying state for copying status
	 */
	public void setCopying(boolean copying) {
		this.copying = copying;
	}
	
	/**
	 * Copy an IconWidget within the same scene.
	 * 
	 * @param w IconWidget to copy
	 */
	public void copyIcon(IconWidget w) {
		// The clone takes w's place at w's panel-relative position. Connectors returned by the
		// clone are re-pointed at the clone at the end of the kind it replaces.
		IconWidget clone = w.cloneWidget();
		
		//Use relative positions from old widget to re-add
		int left = positioningPanel.getWidgetLeft(w);
		int top = positioningPanel.getWidgetTop(w);
		
		//Add clone to this scene and bind its connectors
		if (clone instanceof ActorWidget) {
			addActorWidget((ActorWidget)clone, left, top);
			for (ConnectorHandleWidget connector : clone.getConnectorHandles()) {
				connector.actorWidget = (ActorWidget)clone;
			}
		} else if (clone instanceof PrimitiveWidget) {
			addPrimitiveWidget((PrimitiveWidget)clone, left, top);
			for (ConnectorHandleWidget connector : clone.getConnectorHandles()) {
				connector.primitiveWidget = (PrimitiveWidget)clone;
			}
		}
		clone.setScene(this);
		
		//Remove old widget from this scene (also unbinds connectors)
		if (w instanceof ActorWidget) {
			// w leaves the scene's lists and its connector list is emptied. It is not removed from
			// positioningPanel here.
			removeActorWidget((ActorWidget)w);
		}
		else if (w instanceof PrimitiveWidget) {
			removePrimitiveWidget((PrimitiveWidget)w);
		}
		Vector<ConnectorHandleWidget> oldConnectors = w.getConnectorHandles();
		// Head-of-list loop: each removeConnectorHandle call must shrink oldConnectors, or the
		// loop never ends.
		for (int i = 0; i < oldConnectors.size(); i++) {
			w.removeConnectorHandle(oldConnectors.get(i));
			i--;
		}
		
		//New widget added to dragPanel whose handlers need to be added after current event
		// cycle. Command is stored and executed later.
		DeferredCommand.addCommand(new CmdPostCopyMakeDraggable(clone, this));
	}

	/**
	 * Command that makes a copy of a Widget draggable after
	 *  the current event cycle and ends the copying state of its Scene.
	 */
	protected static class CmdPostCopyMakeDraggable implements Command {
		protected IconWidget w;
		protected Scene s;
		public CmdPostCopyMakeDraggable(IconWidget w, Scene s) {
			this.w = w;
			this.s = s;
		}
		@Override
		public void execute() {
			PickupDragController dc = ScenicToolbar.getDragController();
			dc.makeDraggable(w);
			dc.addDragHandler(w.getDragHandler());
			// Ending the copy state here, after the clone is draggable, marks the copy as
			// finished.
			s.copying = false;
		}
	}
	/**
	 * Storing an IconWidget so that scene redrawing receives a
	 *  handle to the IconWidget that's currently being dragged.
	 * @param w IconWidget being dragged
	 */
	public void dragStartIcon(IconWidget w) {
		draggingIcon = w;
	}
	/**
	 * Redraw all connectors when an IconWidget is released after
	 *  being dropped on a Scene.
	 * @param w IconWidget that was released
	 */
	public void dragEndIcon(IconWidget w) {
		if (draggingIcon != null) {
			for (ConnectorHandleWidget connector : draggingIcon.getConnectorHandles()) {

				// Uses panel-relative widget positions, since the drop has already placed the icon
				// in positioningPanel. The handle is then centered on the segment midpoint.
				int centerX = getWidgetLeft(draggingIcon)+draggingIcon.getRelativeXConnectorAnchor();
				int centerY = getWidgetTop(draggingIcon)+draggingIcon.getRelativeYConnectorAnchor();
				if (draggingIcon instanceof ActorWidget) {
					connector.actorX = centerX;
					connector.actorY = centerY;
				}
				else if (draggingIcon instanceof PrimitiveWidget) {
					connector.primitiveX = centerX;
					connector.primitiveY = centerY;
				}
				// Midpoint minus half the handle size. Example: primitiveX 100, actorX 300, handle
				// width 20 gives 200 − 10 = 190.
				int newX = (connector.primitiveX + connector.actorX)/2 - connector.getWidth()/2;
				int newY = (connector.primitiveY + connector.actorY)/2 - connector.getHeight()/2;
				positioningPanel.setWidgetPosition(connector, newX, newY);
			}
			draggingIcon = null;
			redrawConnectors();
		}
	}

	/**
	 * Respond to mouseUp event over IconWidget on Scene, creating
	 *  connection if valid.
	 * @param w IconWidget receiving the mouseUp event
	 */
	public void mouseUpIcon(IconWidget w) {
		if (connecting) {
			attemptConnection();
		}
	}

	/**
	 * Activate a connection based on a mouseUp event with the potential
	 *  for success.
	 */
	protected void attemptConnection() {
		boolean addConnector = false;
		ActorWidget aw = null;
		PrimitiveWidget pw = null;
		// The casts hold because potentialTargetList, and so closestTarget, only ever holds icons
		// of the kind opposite to the source.
		if (connectorSourceIcon instanceof ActorWidget) {
			aw = (ActorWidget)connectorSourceIcon;
			pw = (PrimitiveWidget)closestTarget;
		}
		else if (connectorSourceIcon instanceof PrimitiveWidget) {
			aw = (ActorWidget)closestTarget;
			pw = (PrimitiveWidget)connectorSourceIcon;
		}
		//Check for duplicate
		if (closestTarget != null) {
			addConnector = true;
			for (ConnectorHandleWidget connector : connectorWidgets) {
				if (connector.primitiveWidget == pw && connector.actorWidget == aw) {
					addConnector = false;
					break;
				}
			}
		}
		//Add connector if there is a new connection, and leave connector mode either way
		if (addConnector) {
			int actorX = getWidgetLeft(aw)+aw.getRelativeXConnectorAnchor();
			int actorY = getWidgetTop(aw)+aw.getRelativeYConnectorAnchor();
			int primitiveX = getWidgetLeft(pw)+pw.getRelativeXConnectorAnchor();
			int primitiveY = getWidgetTop(pw)+pw.getRelativeYConnectorAnchor();

			ConnectorHandleWidget connector = new ConnectorHandleWidget(aw, pw, primitiveX,
			                                                            primitiveY,
			                                                            actorX, actorY,
			                                                            true);
			// Both ends record the connector so later removal and redraws can find it from either
			// icon.
			connectorSourceIcon.addConnectorHandle(connector);
			closestTarget.addConnectorHandle(connector);

			connectorWidgets.add(connector);
			positioningPanel.add(connector, actorX, actorY);
			// Connector mode is left whether or not a connector was added.
			setConnectorMode(false, null);
			if (includeInfo) {
				infoPanel.updateInfo();
			}
		}
		else {
			setConnectorMode(false, null);
		}
		redrawConnectors();
	}

	/**
	 * Refreshes all of the ConnectorWidgets associated with the Scene.
	 */
	public void redrawConnectors() {
		// Each call rebuilds the whole segment list from scratch and repositions every handle at
		// its segment midpoint, so the stored end coordinates must be current beforehand.
		Vector<LineSegment> segments = new Vector<LineSegment>();
		//Draw all connectors in orange
		for (ConnectorHandleWidget handle : connectorWidgets) {
			//Default thickness and color
			double width = 4.0;
			// Thumbnails draw thinner lines. A connector of the dragged icon is drawn 3.0 wide in
			// either mode, overriding both defaults.
			if (thumbnail) {
				width = 2.0;
			}
			String color = "#f8874a";

			//Connector attached to icon currently being dragged, give it highlighted color
			if (draggingIcon != null) {
				if (draggingIcon.getConnectorHandles().contains(handle)) {
					width = 3.0;
					color = "#f7a071";
				}
			}
			LineSegment seg = new LineSegment(handle.primitiveX, handle.primitiveY,
			                                  handle.actorX, handle.actorY, width, color,
					false);
			segments.add(seg);
			int newX = (handle.primitiveX + handle.actorX)/2 - handle.getWidth()/2;
			int newY = (handle.primitiveY + handle.actorY)/2 - handle.getHeight()/2;
			positioningPanel.setWidgetPosition(handle, newX, newY);
		}
		//Draw all potential connectors in light orange, solid to closest, dashed to others
		if (connecting) {
			for (IconWidget w : potentialTargetList) {
				double width = 3.0;
				String color = "#f6d0bb";
				// When the source and target kinds match neither branch, the line runs from the
				// origin.
				int actorX = 0;
				int actorY = 0;
				int primitiveX = 0;
				int primitiveY = 0;
				if (w instanceof ActorWidget) {
					actorX = getWidgetLeft(w)+w.getRelativeXConnectorAnchor();
					actorY = getWidgetTop(w)+w.getRelativeYConnectorAnchor();
					primitiveX = getWidgetLeft(connectorSourceIcon)+connectorSourceIcon.getRelativeXConnectorAnchor();
					primitiveY = getWidgetTop(connectorSourceIcon)+connectorSourceIcon.getRelativeYConnectorAnchor();
				}
				else if (w instanceof PrimitiveWidget) {
					actorX = getWidgetLeft(connectorSourceIcon)+connectorSourceIcon.getRelativeXConnectorAnchor();
					actorY = getWidgetTop(connectorSourceIcon)+connectorSourceIcon.getRelativeYConnectorAnchor();
					primitiveX = getWidgetLeft(w)+w.getRelativeXConnectorAnchor();
					primitiveY = getWidgetTop(w)+w.getRelativeYConnectorAnchor();
				}
				boolean dashed = true;
				// Only the closest candidate gets a solid line; all others stay dashed.
				if (w == closestTarget) {
					dashed = false;
				}
				LineSegment seg = new LineSegment(primitiveX, primitiveY,
				                                  actorX, actorY, width, color, dashed);
				segments.add(seg);
			}
		}
		positioningPanel.drawSegments(segments);
	}


	/*************
	 * HELPER CLASSES
	 *************/

	/**
	 * Used for Scene right click menu for "Clear scene"
	 */
	protected static class CmdClear implements Command {
		protected Scene s;
		public CmdClear(Scene s) { this.s = s; }
		@Override
		public void execute() { s.clearScene(); }
	}
	
	/**
	 * Used for Scene right click menu for "Delete scene"
	 */
	protected static class CmdDelete implements Command {
		protected Scene s;
		public CmdDelete(Scene s) { this.s = s; }
		@Override
		public void execute() { s.delete(); }
	}

	/**
	 * Detect when an IconWidget is moved on or off a Scene.
	 * Necessary to update the ConnectorWidgets properly even when a
	 * Widget moves outside of the Scene.
	 */
	protected class SceneGlobalMouseMoveHandler implements Event.NativePreviewHandler {
		@Override
		public void onPreviewNativeEvent(Event.NativePreviewEvent event) {
			// Only mouse moves matter. The ends of the dragged icon's connectors follow its anchor
			// using absolute positions, which stay valid even outside the scene.
			if (event.getNativeEvent().getType().equals("mousemove")) {
				if (draggingIcon != null) {
					for (ConnectorHandleWidget connector : draggingIcon.getConnectorHandles()) {
						int left = draggingIcon.getAbsoluteLeft()-positioningPanel.getAbsoluteLeft();
						int top = draggingIcon.getAbsoluteTop()-positioningPanel.getAbsoluteTop();
						int centerX = left + draggingIcon.getRelativeXConnectorAnchor();
						int centerY = top + draggingIcon.getRelativeYConnectorAnchor();
						if (draggingIcon instanceof ActorWidget) {
							connector.actorX = centerX;
							connector.actorY = centerY;
						}
						else if (draggingIcon instanceof PrimitiveWidget) {
							connector.primitiveX = centerX;
							connector.primitiveY = centerY;
						}
					}
					redrawConnectors();
				}
			}
		}
		
	}
	
	/**
	 * Handle user interaction with Scene when a connection is being made.
	 * Monitor changing position of mouse and draw dashed connectors to the
	 *  IconWidgets that aren't the closest to it.
	 * @see Scene.SceneMouseUpHandler
	 */
	protected class SceneMouseMoveHandler implements MouseMoveHandler {
		@Override
		public void onMouseMove(MouseMoveEvent e) {
			//Only continue if in connector mode
			if (connecting) {
				if (potentialTargetList.size() > 0) {
					// The first target seeds the minimum. Ties keep the earlier target, since only
					// a strictly smaller distance replaces it.
					IconWidget closestTemp = potentialTargetList.get(0);

					//Initialize closest distance with the first potential target
					int x1 = e.getRelativeX(positioningPanel.getElement());
					int x2 = getWidgetLeft(closestTemp)+closestTemp.getRelativeXConnectorAnchor();
					int y1 = e.getRelativeY(positioningPanel.getElement());
					int y2 = getWidgetTop(closestTemp)+closestTemp.getRelativeYConnectorAnchor();
					double minEuclidDist = Math.sqrt(((x1-x2)*(x1-x2))+((y1-y2)*(y1-y2)));

					//Find the potential target that's closest to the mouse
					for (IconWidget w : potentialTargetList) {
						x2 = getWidgetLeft(w)+w.getRelativeXConnectorAnchor();
						y2 = getWidgetTop(w)+w.getRelativeYConnectorAnchor();
						double euclid = Math.sqrt(((x1-x2)*(x1-x2))+((y1-y2)*(y1-y2)));
						if (euclid < minEuclidDist) {
							closestTemp = w;
							minEuclidDist = euclid;
						}
					}
					// A redraw happens only when the closest target changes, not on every mouse
					// move.
					if (closestTemp != closestTarget) {
						closestTarget = closestTemp;
						redrawConnectors();
					}
				}
			}

		}
	}
	
	/**
	 * MouseUpHandler for Scene.
	 * 
	 * Attempt to make a valid connection if mouseUp occurs while
	 *  Widget is in connectionMode.
	 *  
	 * Use right click to activate a context menu allowing Scene
	 *  deletion and clearing.
	 * 
	 * @see Scene.SceneMouseMoveHandler
	 * 
	 */
	protected class SceneMouseUpHandler implements MouseUpHandler {
		@Override
		public void onMouseUp(MouseUpEvent e) {
			Widget sender = (Widget)e.getSource();
			// x and y are the click position inside the sender, corrected for the element's own
			// scroll and the window scroll. The menu opens at that point relative to the scene.
			int x = e.getClientX() - DOM.getAbsoluteLeft(sender.getElement())
			+ DOM.getElementPropertyInt(sender.getElement(), "scrollLeft")
			+ Window.getScrollLeft();
			int y = e.getClientY() - DOM.getAbsoluteTop(sender.getElement())
			+ DOM.getElementPropertyInt(sender.getElement(), "scrollTop")
			+ Window.getScrollTop();

			if (e.getNativeButton() == Event.BUTTON_RIGHT) {
				sceneMenu.setPopupPosition(x + getAbsoluteLeft(), y + getAbsoluteTop());
				sceneMenu.show();
			}

			//Try to make a valid connection
			else if (e.getNativeButton() == Event.BUTTON_LEFT && connecting) {
				attemptConnection();
			}
			// Stopping propagation keeps enclosing panels from handling the same mouse-up.
			e.stopPropagation();
		}
	}
	
	/**
	 * MouseOutHandler for Scene.
	 * While in connection mode, exit connections.
	 * When an IconWidget is being dragged, remove its connectors.
	 * 
	 * @see Scene.SceneGlobalMouseMoveHandler
	 */
	protected class SceneMouseOutHandler implements MouseOutHandler {
		@Override
		public void onMouseOut(MouseOutEvent e) {
			//End connection process
			if (connecting) {
				// Leaving the scene always cancels an unfinished connection.
				setConnectorMode(false, null);
			}
			//Dragged icon left Scene, so remove any associated connectors
			else if (draggingIcon != null) {
				// A dragged icon that leaves the scene loses its connectors here, and drag
				// tracking for this scene stops.
				for (ConnectorHandleWidget connector : new Vector<ConnectorHandleWidget>(draggingIcon.getConnectorHandles())) {
					removeConnectorHandleWidget(connector);
				}
				draggingIcon = null;
			}
		}
	}
	
	/**
	 * Animate scene fading-in (a modification of the opacity
	 *  from 0 to full)
	 */
	protected class SceneFadeInAnimation extends Animation {
		private Element sceneElement;
		private Element canvasElement;
		private Element infoElement;
		private Element splitterElement;

		public SceneFadeInAnimation() {
			sceneElement = Scene.this.getElement();
			canvasElement = Scene.this.positioningPanel.canvas.getElement();
			infoElement = Scene.this.infoPanel.getElement();
			splitterElement = Scene.this.sceneSyntaxSplitter.getElement();
			// All four elements start fully transparent so nothing shows before the first update.
			// progress then climbs from 0 to 1.
			ScenicToolbar.setOpacity(sceneElement, 0.0);
			ScenicToolbar.setOpacity(canvasElement, 0.0);
			ScenicToolbar.setOpacity(infoElement, 0.0);
			ScenicToolbar.setOpacity(splitterElement, 0.0);
		}
		protected void onUpdate(double progress) {
			ScenicToolbar.setOpacity(sceneElement, progress);
			ScenicToolbar.setOpacity(canvasElement, progress);
			ScenicToolbar.setOpacity(infoElement, progress);
			ScenicToolbar.setOpacity(splitterElement, progress);
		}
	}
}
