/*
 * Non-modal, auto-hiding popup that shows a caller-supplied panel beside a host widget, with an
 * arrow image pointing at that widget and an image button that hides it. The layout is an
 * AbsolutePanel holding the content panel, a pointer panel with one arrow image, and the close
 * button. setContent fills the content area. positionRelativeTo then picks a side, moves those
 * three parts, shows the popup and grows its height to fit the content. setContent must be called
 * before positionRelativeTo, because positionRelativeTo reads the content's height.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class PropertiesDialog extends PopupPanel {
	protected static final String STYLE_PROPERTIES_DIALOG = "propertiesDialog";
	protected static final String STYLE_PROPERTIES_CONTENT = "propertiesContent";
	
	protected static final String STYLE_CLOSE_X = "propertiesCloseX";
	
	protected static final String IMG_DIALOG_POINTER_LEFT = "images/dialog-pointer-left.png";
	protected static final String IMG_DIALOG_POINTER_RIGHT = "images/dialog-pointer-right.png";
	
	protected static final String IMG_DIALOG_CLOSE_X = "images/dialog-close-x.png";
	
	public static final int DIALOG_CONTENT_WIDTH = 300;
    protected static final int DIALOG_CONTENT_HEIGHT = 255;
    
    protected static final int DIALOG_CONTENT_LEFT = 5;
    protected static final int DIALOG_CONTENT_TOP = 5;
    
    protected static final int POINTER_IMG_WIDTH = 38;
    protected static final int POINTER_IMG_HEIGHT = 40;
    
    protected static final int DIALOG_WIDTH = 342;
    protected static final int DIALOG_HEIGHT = DIALOG_CONTENT_HEIGHT;
    
    protected static final int DIALOG_TOP = 120;
    
    protected static final int CLOSE_X_BUTTON_WIDTH = 19;
    /**
     * 300 + 38 - 19 - 5 = 314, the close button's x when the dialog opens to the right of its
     * host.
     */
    protected static final int CLOSE_X_LEFT_OPEN_RIGHT = DIALOG_CONTENT_WIDTH + POINTER_IMG_WIDTH - CLOSE_X_BUTTON_WIDTH - DIALOG_CONTENT_LEFT;
    protected static final int CLOSE_X_LEFT_OPEN_LEFT = 276;
    protected static final int CLOSE_X_TOP = 5;
	
	protected AbsolutePanel panel = new AbsolutePanel();
	protected VerticalPanel contentPanel = new VerticalPanel();
	protected VerticalPanel pointerPanel = new VerticalPanel();
	protected Widget content = null;
    
	protected Image closeXImg;
	protected Image iconImg;
	protected Image pointerLeftImg;
	protected Image pointerRightImg;
	
    protected PushButton closeXButton;
    
	public PropertiesDialog() {
		// With autoHide true and modal false, a click outside hides the dialog without blocking
		// the rest of the page.
		super(true, false);
		
		this.panel.setStyleName(STYLE_PROPERTIES_DIALOG);
		this.panel.setWidth(DIALOG_WIDTH + "px");
		this.panel.setHeight(DIALOG_CONTENT_HEIGHT + "px");

		this.contentPanel.setStyleName(STYLE_PROPERTIES_CONTENT);
		this.contentPanel.setWidth(DIALOG_CONTENT_WIDTH + "px");
		this.contentPanel.setHeight(DIALOG_CONTENT_HEIGHT + "px");

		this.pointerPanel.setWidth(POINTER_IMG_WIDTH + "px");
		this.pointerPanel.setHeight(POINTER_IMG_HEIGHT + "px");
		
		this.closeXImg = new Image(IMG_DIALOG_CLOSE_X);
		this.iconImg = new Image(IMG_DIALOG_POINTER_RIGHT);
		this.pointerLeftImg = new Image(IMG_DIALOG_POINTER_LEFT);
		this.pointerRightImg = new Image(IMG_DIALOG_POINTER_RIGHT);

		this.closeXButton = new PushButton(this.closeXImg, new ClickHandler() {
			public void onClick(ClickEvent e) {
				PropertiesDialog.this.hide();
			}
		});
		this.closeXButton.setStyleName(STYLE_CLOSE_X);
		
		// Assemble the parts of the window.
		this.pointerPanel.add(this.pointerLeftImg);
		this.panel.add(this.contentPanel, (POINTER_IMG_WIDTH), 0);
		this.panel.add(this.pointerPanel, 0, 0);
		this.panel.add(this.closeXButton,CLOSE_X_LEFT_OPEN_RIGHT, CLOSE_X_TOP);
		this.setWidget(this.panel);
		
		this.addCloseHandler(new CloseHandler<PopupPanel>() {
			public void onClose(CloseEvent<PopupPanel> e) {
			}
		});
	}

	/**
	 * Only one content widget is kept: the previous one is removed and the new one is inserted at
	 * the top of contentPanel.
	 */
	public void setContent(VerticalPanel content) {
		if (null != this.content) {
			this.contentPanel.remove(this.content);
		}
		this.content = content;
		this.contentPanel.insert(this.content, 0);
		this.contentPanel.setWidth(DIALOG_CONTENT_WIDTH + "px");
	}
	
	public void positionRelativeTo(Widget widget, int x, int y) {
		int panelLeft =  0;
		int panelTop = DIALOG_TOP;
		int panelWidth = DIALOG_WIDTH - 2;
		
		int closeXLeft = 0;
		int pointerLeft = 0;
		int pointerTop = 0;
		int dialogLeft = 0;
		int dialogTop = 0;
		
		int windowWidth = Window.getClientWidth();
		
        int scrollOffset = 0;
        int windowBoundRight = windowWidth + scrollOffset;
        
		int windowBoundLeft = 0 ;
        
		// panelWidth is 340, so the dialog opens to the right when x + host width + 340 fits in
		// the window. For example, x = 100 and a host 60 wide give 500, which fits a 1024-pixel
		// window and puts the popup at left 160. Otherwise the popup's left edge is x - 340.
		int dialogRightSide = x + widget.getOffsetWidth() + panelWidth;
		if (dialogRightSide <= windowBoundRight) {
			// Open dialog to the right of the host widget.
			panelLeft = x + widget.getOffsetWidth();
			closeXLeft = CLOSE_X_LEFT_OPEN_RIGHT;
			pointerLeft = 0;
			dialogLeft = POINTER_IMG_WIDTH - 2;
			
			// Close off the pointer image and insert the proper image.
			this.pointerPanel.setSize(POINTER_IMG_WIDTH + "px", POINTER_IMG_HEIGHT + "px");
			this.pointerPanel.remove(0);
			this.pointerPanel.add(this.pointerLeftImg);
		}
		else {
			// Open dialog from the left of the host widget instead.
			panelLeft = x - panelWidth;
			closeXLeft = CLOSE_X_LEFT_OPEN_LEFT;
			// 342 - 38 - 2 = 302 puts the arrow at the right edge, pointing back toward the host
			// on that side.
			pointerLeft = DIALOG_WIDTH - POINTER_IMG_WIDTH - 2;
			dialogLeft = 0;

			// Insert/change pointer image.
			this.pointerPanel.setSize(POINTER_IMG_WIDTH + "px", POINTER_IMG_HEIGHT + "px");
			this. pointerPanel.remove(0);
			this. pointerPanel.add(this.pointerRightImg);
		}
		
		// Y coordinates for left-opening and right-opening dialogs are same.
		if (y - (POINTER_IMG_HEIGHT / 2) < DIALOG_TOP) {
			// Clip top.
			pointerTop = 0;
		}
		else if (y + (POINTER_IMG_HEIGHT / 2) > DIALOG_TOP + DIALOG_HEIGHT) {
			// Clip bottom.
			pointerTop = DIALOG_HEIGHT - POINTER_IMG_HEIGHT;
		}
		else {
			// Position the pointer based on the vertical midpoint of the adjacent element.
			int widgetHeight =  widget.getOffsetHeight();
			// Example: y = 200 and a host 50 high give (200 - 120) + 25 - 20 = 85, which centres
			// the 40-pixel arrow on the host. The clip branches above pin it at 0 or at 255 - 40 =
			// 215.
			pointerTop = (y - DIALOG_TOP) + (widgetHeight / 2) - (POINTER_IMG_HEIGHT / 2);
		}
		dialogTop = 0;
		
		this.panel.setWidgetPosition(this.pointerPanel, pointerLeft, pointerTop);
		this.panel.setWidgetPosition(this.contentPanel, dialogLeft, dialogTop);
		this.panel.setWidgetPosition(this.closeXButton, closeXLeft, CLOSE_X_TOP);
		
		// The popup top is always DIALOG_TOP, and only the pointer moves with y.
		this.setPopupPosition(panelLeft, panelTop);
		this.show();
		// Grow with the content, so Save and Cancel stay in view below the type row and a tall icon.
		int contentHeight = Math.max(DIALOG_CONTENT_HEIGHT, this.content.getOffsetHeight());
		// The height is measured after show(), since GWT reports offset sizes only for attached
		// widgets. Both panels never drop below 255 pixels.
		this.panel.setHeight(contentHeight + "px");
		this.contentPanel.setHeight(contentHeight + "px");
	}
	
	public void close() {
		this.hide();
	}
}
