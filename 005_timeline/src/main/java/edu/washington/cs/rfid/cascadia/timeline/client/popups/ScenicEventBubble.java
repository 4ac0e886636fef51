package edu.washington.cs.rfid.cascadia.timeline.client.popups;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * GWT widget for a popup bubble
 */
public class ScenicEventBubble extends PopupPanel {
    protected static final String STYLE_PROPERTIES_DIALOG = "propertiesDialog";
    protected static final String STYLE_PROPERTIES_CONTENT = "propertiesContent";
    protected static final String STYLE_CLOSE_X = "propertiesCloseX";
    protected static final String STYLE_TIMELINE_POPUP = "timeline-popup";
    
    protected static final String IMG_DIALOG_POINTER_LEFT = "../images/dialog-pointer-left.png";
    protected static final String IMG_DIALOG_POINTER_RIGHT = "../images/dialog-pointer-right.png";
    protected static final String IMG_DIALOG_CLOSE_X = "../images/dialog-close-x.png";
    
    protected static final int WIDTH_POSITIONING_PANEL = 600;
    protected static final int HEIGHT_POSITIONING_PANEL = 600;
    
    // Dimensions of the event marker
    protected static final int WIDTH_EVENT_MARKER = 8;
    protected static final int HEIGHT_EVENT_MARKER = 10;
    
    // Dimensions of the event bubble pointer graphic
    protected static final int WIDTH_POINTER = 30;
    protected static final int HEIGHT_POINTER = 23;
    
    // Absolute-positioning panel with which the content and pointer widgets are
    // configured via simple pixel bounds.
    protected AbsolutePanel positioningPanel;
    
    // Panel for installing the actual content (popup dialog)
    protected VerticalPanel contentPanel;
    
    // Panel for installing the pointer image of the dialog
    protected VerticalPanel pointerPanel;
    
    // Content panel for the main content for the dialog.
    protected Widget content;
    
    protected Image closeXImg;
    protected Image pointerLeftImg;
    protected Image pointerRightImg;
    
    // Button for closing the popup
    protected PushButton closeXButton;
    
    public ScenicEventBubble() {
        // autoHide is true and modal is false, so a click outside the bubble hides it and the rest
        // of the page still receives events.
        super(true, false);
        positioningPanel = new AbsolutePanel();
        positioningPanel.setStyleName(STYLE_PROPERTIES_DIALOG);
        positioningPanel.setWidth(WIDTH_POSITIONING_PANEL + "px");
        positioningPanel.setHeight(HEIGHT_POSITIONING_PANEL + "px");
        positioningPanel.addStyleName(STYLE_TIMELINE_POPUP);
        
        contentPanel = new VerticalPanel();
        contentPanel.setStyleName(STYLE_PROPERTIES_CONTENT);
        
        closeXImg = new Image(IMG_DIALOG_CLOSE_X);
        closeXButton = new PushButton(closeXImg, new ClickHandler() {
            
            @Override
            public void onClick(ClickEvent event) {
                hide(); // hide popup
            };
        });
        closeXButton.setStyleName(STYLE_CLOSE_X);
        contentPanel.add(closeXButton);
        
        pointerPanel = new VerticalPanel();
        pointerPanel.setWidth(WIDTH_POINTER + "px");
        pointerPanel.setHeight(HEIGHT_POINTER + "px");
        pointerLeftImg =  new Image(IMG_DIALOG_POINTER_LEFT);
        pointerLeftImg.setPixelSize(WIDTH_POINTER, HEIGHT_POINTER);
        pointerRightImg =  new Image(IMG_DIALOG_POINTER_RIGHT);
        pointerRightImg.setPixelSize(WIDTH_POINTER, HEIGHT_POINTER);
        pointerPanel.add(pointerLeftImg);
        
        content = null;
        
        // The content starts WIDTH_POINTER (30px) from the left, which leaves the 0..30px strip
        // for the pointer graphic.
        positioningPanel.add(contentPanel, WIDTH_POINTER, 0);
        positioningPanel.add(pointerPanel, 0, 0);
        this.setWidget(positioningPanel);
        
        this.setStyleName(STYLE_TIMELINE_POPUP);
    }
    
    /**
     * Set the main content of the popup dialog
     * @param content The main content of the popup dialog
     */
    public void setContent(VerticalPanel content) {
        // The bubble holds only one content widget at a time. The previous one is removed first so
        // repeated calls replace it instead of stacking.
        if(this.content != null) {
            contentPanel.remove(this.content);
        }
        this.content = content;
        // Index 0 keeps the content above anything else in contentPanel.
        contentPanel.insert(this.content, 0);
    }
    
    /**
     * Position the popup above the given coordinates (e.g. above a timeline event marker).
     * @param x x-coordinate of attachment to the popup's bottom-left corner
     * @param y y-coordinate of attachment to the popup's bottom-left corner
     */
    public void positionRelativeTo(int x, int y) {
        // The panel starts just right of the marker: x + 8.
        int panelLeft = x + WIDTH_EVENT_MARKER;
        int pointerLeft = 0;
        // 30 - 2 = 28, so the dialog overlaps the pointer by 2px and no seam shows between them.
        int dialogLeft = WIDTH_POINTER - 2;
        
        // The panel top is 51px above the anchor point.
        int panelTop = y - 51;
        // Because panelTop = y - 51, this is 51 - 5 - 11 = 35 for every y. The pointer always sits
        // 35px below the panel top.
        int pointerTop = y - panelTop - (HEIGHT_EVENT_MARKER / 2) - (HEIGHT_EVENT_MARKER + 1);
        int dialogTop = 0;
        pointerPanel.setSize(WIDTH_POINTER + "px", HEIGHT_POINTER + "px");
        
        // This relies on pointerPanel holding exactly one image, which the constructor adds.
        // Removing and re-adding keeps it at one.
        pointerPanel.remove(0);
        pointerPanel.add(pointerLeftImg);
        positioningPanel.setWidgetPosition(pointerPanel, pointerLeft, pointerTop);
        
        positioningPanel.setWidgetPosition(contentPanel, dialogLeft, dialogTop);
        
        // The position is set before show() so the bubble does not first appear at a stale
        // location.
        setPopupPosition(panelLeft, panelTop);
        show();
    }
    
    /**
     * Closes and hides this popup panel.
     */
    public void close() {
        hide();
    }
}
