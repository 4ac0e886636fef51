/*
 * Wraps a display widget in an absolute panel and lays a focus panel, the shim, over it, so every
 * mouse event and drag on the icon goes through the shim's handlers. Right-button releases open a
 * context menu, left-button releases and control-clicks are reported to the owning Scene, and drag
 * events are forwarded to it as well. Most of these do nothing until a scene is set through
 * setScene. The menu's commands start a connection, open the properties dialog or delete the icon.
 * Subclasses supply sizing, cloning and connector anchors, and build the dialog content, which
 * relies on createPropertiesButtons for its buttons.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.allen_sauer.gwt.dnd.client.DragEndEvent;
import com.allen_sauer.gwt.dnd.client.DragHandler;
import com.allen_sauer.gwt.dnd.client.DragStartEvent;
import com.allen_sauer.gwt.dnd.client.HasDragHandle;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.ContextMenu;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.PropertiesDialog;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.Scene;
import edu.washington.cs.rfid.cascadia.scenic.client.util.JavaScriptHelper;

import java.util.Vector;

/** 
 * Abstract Widget class used in scene composition for Actors and Primitives 
 *
 */
public abstract class IconWidget extends AbsolutePanel implements HasDragHandle {
	protected static final String PROPERTIES_TITLE = "<b>Icon Properties</b>";
	protected static final String STYLE_PROPERTIES_CONTENT = "propertiesContent";
	// button text
	protected static final String BUTTON_SAVE_TXT = "Save";
	protected static final String BUTTON_CANCEL_TXT = "Cancel";
	protected static final String BUTTON_APPLY_TXT = "Apply";
	// width of the spacer cell left of the buttons
	protected static final int BUTTON_SPACER_WIDTH = 5*32;
	// variables
	protected final Widget widget;
		
	/**
	 * Lies over the wrapped widget while loaded and is the drag handle, so it is kept the same
	 * size as this panel.
	 */
	protected FocusPanel scenicShim;
	protected Scene scene;
	/**
	 * Only set by wigdetPickedUp; nothing here clears it.
	 */
	protected boolean pickedUp;
	/**
	 * Connections touching this icon; subclass constructors that take a connector vector replace
	 * it with the caller's vector instead of copying it.
	 */
	protected Vector<ConnectorHandleWidget> connectors;
	protected ConnectorDragHandler connectorDragHandler;
	protected ContextMenu iconMenu;
		
	protected PropertiesDialog propDialog;
	protected HTML propTitle;
	protected VerticalPanel propContent;
	protected HorizontalPanel buttonPanel;
	protected HTML buttonCellSpacer;
	
	protected Button saveButton;
	protected Button cancelButton;
	protected Button applyButton;
	
	public IconWidget(Widget widget){
		this.widget = widget;
		scenicShim = new FocusPanel();
		scene = null;
		pickedUp = false;
		connectors = new Vector<ConnectorHandleWidget>();
		// Returned by getDragHandler; it holds this icon so it can tell whether a drag event
		// concerns it.
		connectorDragHandler = new ConnectorDragHandler(this);
		
		// bind handlers
		scenicShim.addMouseUpHandler(new ContextMenuMouseUpHandler());
		// Both mouse-up handlers are registered on the shim: the right button opens the menu and
		// the left button reports the release to the scene.
		scenicShim.addMouseUpHandler(new ConnectorUpHandler(this));
		scenicShim.addMouseDownHandler(new CopyMouseDownHandler(this));
		
		// create Context Menu and Properties Dialog widgets
		iconMenu = new ContextMenu();
		JavaScriptHelper.disableContextMenu(iconMenu.getElement(), Boolean.valueOf(true));
		iconMenu.addItem("Make Connection", 
				new CmdConnect(this));
		iconMenu.addItem("Properties", 
				new CmdProperties(this));
		iconMenu.addItem("Delete Icon", 
				new CmdDelete(this));
		// Menu and dialog start hidden and are only shown by a right-click or by showProperties.
		iconMenu.hide();
		// create Properties Dialog Table and Title
		propDialog = new PropertiesDialog();
		JavaScriptHelper.disableContextMenu(propDialog.getElement(), Boolean.valueOf(true));
		// Generic title; subclasses replace propTitle before building their own dialog content.
		propTitle = new HTML(PROPERTIES_TITLE);
		propDialog.hide();
		
		// add the Widget to the IconWidget and set up the scenicShim
		add(widget);
		addStyleName("blank-fire-debug");
		scenicShim.addStyleName("icon-shim");
	}
	
	// public interface
	public abstract IconWidget cloneWidget();
	public abstract IconWidget nextWidget();
	/**
	 * Drags start from the shim, which covers the whole icon.
	 */
	public Widget getDragHandle(){
		return scenicShim;
	}
	public DragHandler getDragHandler() {
		return connectorDragHandler; 
	}
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract int getRelativeXConnectorAnchor();
	public abstract int getRelativeYConnectorAnchor();
	public Vector<ConnectorHandleWidget> getConnectorHandles() {
		return connectors;
	}
	public void setScene(Scene s) {
		this.scene = s;
	}
	public abstract void setLabelVisible(boolean visible);
	public abstract boolean getLabelVisible();
	
	public void addConnectorHandle(ConnectorHandleWidget connector) {
		connectors.add(connector);
	}
	public void removeConnectorHandle(ConnectorHandleWidget connector) {
		// Removing a handle that is not present leaves the vector unchanged.
		if(connectors.contains(connector)) {
			connectors.remove(connector);
		}
	}
	
	// commands
	public void delete() {
		// Needs the scene set through setScene, since it is used here directly.
		scene.removeIconWidget(this);
		iconMenu.hide();
	}
	
	public void showProperties() {
		int x = this.getAbsoluteLeft();
		int y = this.getAbsoluteTop();
		// Anchors the dialog at this icon's page coordinates, then hides the menu that launched
		// it.
		propDialog.positionRelativeTo(this, x, y);
		iconMenu.hide();
	}
	
	@Override
	public void setPixelSize(int width, int height) {
		super.setPixelSize(width, height);
		// Mirrors the size on the shim so it keeps covering the whole icon.
		scenicShim.setPixelSize(width, height);
		System.out.println("set Scenic shim size to w = " 
				+ width + " h = " + height);
	}

	// keep the scenicShim the same size as the panel
	@Override
	public void setSize(String width, String height) {
		super.setSize(width, height);
		scenicShim.setSize(width, height);
	}

	
	public void wigdetPickedUp() {
		pickedUp = true;
	}
	
	/**
	 * Rejects this icon itself and any icon already joined to it by one of its handles, in either
	 * the actor or the primitive role; for example, if a handle has actorWidget A and
	 * primitiveWidget this, checking A returns false while an unconnected B returns true.
	 * Subclasses add type rules on top of this.
	 */
	public boolean checkPotentialTarget(IconWidget w) {
		boolean targetOk = false;
		if(w != this) {
			// make sure connection doesn't already exist
			boolean exists = false;
			for(ConnectorHandleWidget chw : connectors) {
				if((chw.actorWidget == this && chw.primitiveWidget == w) ||
						(chw.actorWidget == w && chw.primitiveWidget == this)) {
					exists = true;
					break;
				}
			}
			targetOk = !exists;
		}
		else {
			return targetOk;
		}
		return targetOk;
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// The shim is sized to the panel's rendered size and added after the widget at the
		// top-left corner, so it lies over the widget; onUnload removes it again, so a later load
		// does not add it twice.
		scenicShim.setPixelSize(this.getOffsetWidth(), this.getOffsetHeight());
		add(scenicShim, 0, 0);
	}

	@Override
	protected void onUnload() {
		super.onUnload();
		scenicShim.removeFromParent();
	}
	
	protected void buildPropertiesContent(){
		// make a Main Content panel
		HorizontalPanel titlePanel = new HorizontalPanel();
		// add title to content panel
		titlePanel.add(propTitle);	
		// create button panel
		buildPropertiesButtons();		
		// build the main content panel and add these panels
		this.propContent = new VerticalPanel();
		propContent.add(titlePanel);
		propContent.add(new HTML("<br>&nbsp;"));
		propContent.add(buttonPanel);
	}
	
	// derived classes must define this
	protected abstract void applyPropertiesChanges();
	
	/**
	 * The buttons are created first because they are added right after; only Save and Cancel are
	 * placed, after the spacer cell.
	 */
	protected void buildPropertiesButtons() {
		buttonPanel = new HorizontalPanel();
		buttonCellSpacer = new HTML("&nbsp;");
		createPropertiesButtons();
		buttonPanel.add(buttonCellSpacer);
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		buttonPanel.setWidth("300px");
		buttonPanel.setCellWidth(buttonCellSpacer, "" + BUTTON_SPACER_WIDTH + "px");
		buttonPanel.setCellHorizontalAlignment(saveButton, HasHorizontalAlignment.ALIGN_CENTER);
		buttonPanel.setCellHorizontalAlignment(cancelButton, HasHorizontalAlignment.ALIGN_CENTER);
	}
	
	// overridden by subclasses whose properties need checking or more buttons
	protected void createPropertiesButtons() {
		saveButton = new Button(BUTTON_SAVE_TXT,
				new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// Save applies the subclass's changes before closing; Cancel closes
						// without applying anything.
						applyPropertiesChanges();
						propDialog.close();
					}

				});
		cancelButton = new Button(BUTTON_CANCEL_TXT,
				new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						propDialog.close();
					}

				});
	}
	
protected class ContextMenuMouseUpHandler implements MouseUpHandler {
		
		public ContextMenuMouseUpHandler() {
			super();
		}

		/**
		 * x and y are the click offset inside the shim, corrected for the shim's own scroll and
		 * the window scroll; for example, a click at client x 150 on a shim whose left edge is at
		 * 100, with no scrolling, gives x = 50, and the menu then opens at 50 plus this panel's
		 * absolute left.
		 */
		@Override
		public void onMouseUp(MouseUpEvent event) {
			// Calculate x and y coordinates of dialog
			int x = event.getClientX() - DOM.getAbsoluteLeft(scenicShim.getElement())
			+ DOM.getElementPropertyInt(scenicShim.getElement(), "scrollLeft")
			+ Window.getScrollLeft();
			int y = event.getClientY() - DOM.getAbsoluteTop(scenicShim.getElement())
			+ DOM.getElementPropertyInt(scenicShim.getElement(), "scrollTop") + Window.getScrollTop();
			// Only print menu on right click
			if (2 == event.getNativeButton() &&
					scene != null) {
				// Native button 2 is the right mouse button; the menu only opens when the icon
				// belongs to a scene.
				iconMenu.setPopupPosition( x + getAbsoluteLeft(), y + getAbsoluteTop()
						);
				iconMenu.show();
			}
			// Stopped for every button, so the release does not also reach the panels that contain
			// the icon.
			event.stopPropagation();
		}
		
	}
	
	/**
	 * Forwards drag start and end to the scene, but only when the dragged widget is this icon and
	 * a scene is set.
	 */
	protected class ConnectorDragHandler implements DragHandler {
		
		public IconWidget w;
		
		public ConnectorDragHandler(IconWidget w) {
			this.w = w;
		}

		@Override
		public void onDragEnd(DragEndEvent event) {
			if(w == event.getContext().draggable &&
					w.scene != null) {
				w.scene.dragEndIcon(w);
			}
			
		}

		@Override
		public void onDragStart(DragStartEvent event) {
			if(w == event.getContext().draggable &&
					w.scene != null) {
				w.scene.dragStartIcon(w);
			}
		}

		@Override
		public void onPreviewDragEnd(DragEndEvent event) { }

		@Override
		public void onPreviewDragStart(DragStartEvent event) {
			// The preview runs before onDragStart, so when a control-click has put the scene into
			// copying mode the copy is made before the drag start is reported.
			if(w == event.getContext().draggable &&
							w.scene != null  &&
					 		w.scene.getCopying()) {
				w.scene.copyIcon(w);
			}
			}
		}
	
	protected class ConnectorUpHandler implements MouseUpHandler {
	
	public IconWidget w;
	
	public ConnectorUpHandler(IconWidget w) {
		this.w = w;
	}
	
	public void onMouseUp(MouseUpEvent event) {
		// Native button 1 is the left mouse button.
		if(1 == event.getNativeButton()	&&
						w.scene != null) {
			w.scene.mouseUpIcon(w);
		}
		// should stop here
		event.stopPropagation();
	}
}

protected class CopyMouseDownHandler implements MouseDownHandler {
	
	IconWidget w;
	
	public CopyMouseDownHandler(IconWidget w) {
		this.w = w;		
	}

	public void onMouseDown(MouseDownEvent event) {
		// A control-left-click only sets the scene's copying flag; the copy itself is made in
		// ConnectorDragHandler.onPreviewDragStart when the drag begins.
		if(1 == event.getNativeButton() &&
			event.isControlKeyDown() 			&&
			w.scene != null) {
			w.scene.setCopying(true);
		}
		event.stopPropagation();
	}
}

protected static class CmdConnect implements Command {
	
	protected IconWidget w;
	
	public CmdConnect(IconWidget w) {
		this.w = w;
	}
	
	@Override
	public void execute() {
		if(w.scene != null) {
			// Puts the scene in connector mode with this icon as the source; without a scene the
			// menu stays open.
			w.scene.setConnectorMode(true, w);
			w.iconMenu.hide();
		}
	}
	
}

protected static class CmdProperties implements Command {
	
	protected IconWidget w;
	
	public CmdProperties(IconWidget w) {
		this.w = w;
	}
	
	@Override
	public void execute() {
		w.showProperties();
	}
	
}

protected static class CmdDelete implements Command {
	
	protected IconWidget w;
	
	public CmdDelete(IconWidget w) {
		this.w = w;
	}
	
	@Override
	public void execute() {
		w.delete();
	}
	
}

}
