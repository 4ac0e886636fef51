package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;

/**
 * The panel that displays information about a scene. This includes the title, 
 * a status icon and message, and the description.
 */
public class SceneInfoPanel extends AbsolutePanel
{
    // Scene-specific variables
    // ==========================
    
    /** The scene that this scene panel represents */
    protected Scene scene;
    
    /** Status icon, showing whether the scene is valid or still under construction */
    protected Image statusIcon;
    /**
     * The two icon URLs are relative to the page. updateInfo swaps between them based on
     * scene.isValid(). A new panel always starts with the under-construction icon.
     */
    protected static final String URL_STATUS_UNDER_CONSTRUCTION = "images/under-construction.png";
    protected static final String URL_STATUS_SCENE_OK = "images/scene-ok.png";
    
    /** Scene title area */
    protected HTML sceneTitle;
    /**
     * Each text row is wrapped in a HorizontalPanel so its cell can be centred across the width
     * that setWidth gives all three row panels.
     */
    protected HorizontalPanel sceneTitlePanel;
    
    /** Appears below scene title area... scene status, hints, etc go here. */
    protected HTML statusMsg;
    protected HorizontalPanel statusMsgPanel;
    
    /** Description area. */
    protected HTML description;
    protected HorizontalPanel descriptionPanel;
    
    // Styles
    // ==========================
    protected static final String STYLE_SCENE_INFO = "scene-info";
    protected static final String STYLE_SCENE_INFO_TITLE = "scene-info-title";
    protected static final String STYLE_SCENE_INFO_STATUS = "scene-info-status-msg";
    protected static final String STYLE_SCENE_INFO_DESCRIPTION = "scene-info-description";
    
    // Constants for where to put things in absolute positions
    protected static final int TITLE_PANEL_X_COORD = 0;
    /**
     * Rows stack at y = 2, 19 and 38. The status icon shares the title's y of 2 and sits 2 px from
     * the left edge, so it overlaps the title row rather than taking a row of its own.
     */
    protected static final int TITLE_PANEL_Y_COORD = 2;
    protected static final int STATUS_ICON_PANEL_X_COORD = 2;
    protected static final int STATUS_ICON_PANEL_Y_COORD = 2;
    protected static final int STATUS_MSG_PANEL_X_COORD = 0;
    protected static final int STATUS_MSG_PANEL_Y_COORD = 19;
    protected static final int DESCRIPTION_PANEL_X_COORD = 0;
    protected static final int DESCRIPTION_PANEL_Y_COORD = 38;
    
    
    /**
     * The scene must not be null, because getTitle and getStatusMsg dereference it here. The
     * description starts as the fixed text "New Scene" and shows the scene's own description only
     * after updateInfo runs.
     */
    public SceneInfoPanel(Scene scene) 
    {
        super();
        
        this.scene = scene;
        
        // Create the status icon. It is placed over the scene title area.
        this.statusIcon = new Image(URL_STATUS_UNDER_CONSTRUCTION);  // for now, just show the "under construction" icon
        
        // Create the scene title. It will look like "Scene 1".
        this.sceneTitle = new HTML(this.getTitle());
        this.sceneTitle.addStyleName(STYLE_SCENE_INFO_TITLE);        
        this.sceneTitlePanel = new HorizontalPanel();
        this.sceneTitlePanel.add(sceneTitle);
        this.sceneTitlePanel.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
        this.sceneTitlePanel.setCellHorizontalAlignment(sceneTitle, HorizontalPanel.ALIGN_CENTER);
        
        // Create the scene status message, which shows the hint for the scene.
        this.statusMsg = new HTML(this.getStatusMsg());
        this.statusMsg.addStyleName(STYLE_SCENE_INFO_STATUS);        
        this.statusMsgPanel = new HorizontalPanel();
        this.statusMsgPanel.add(statusMsg);
        this.statusMsgPanel.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
        this.statusMsgPanel.setCellHorizontalAlignment(statusMsg, HorizontalPanel.ALIGN_CENTER);
        
        // Create the description. This is like a full message about a scene, so it might use 
        // multiple lines. Obviously what goes here depends on the scene in question.
        this.description = new HTML("New Scene");
        this.description.addStyleName(STYLE_SCENE_INFO_DESCRIPTION);        
        this.descriptionPanel = new HorizontalPanel();
        this.descriptionPanel.add(description);
        this.descriptionPanel.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
        this.descriptionPanel.setCellHorizontalAlignment(description, HorizontalPanel.ALIGN_CENTER);
        
        
        // Children added later are drawn above earlier ones at the same stacking level. Adding the
        // icon after the title panel keeps it visible over the title.
        this.add(sceneTitlePanel, TITLE_PANEL_X_COORD, TITLE_PANEL_Y_COORD);
        this.add(statusIcon, STATUS_ICON_PANEL_X_COORD, STATUS_ICON_PANEL_Y_COORD);
        this.add(statusMsgPanel, STATUS_MSG_PANEL_X_COORD, STATUS_MSG_PANEL_Y_COORD);
        this.add(descriptionPanel, DESCRIPTION_PANEL_X_COORD, DESCRIPTION_PANEL_Y_COORD);
        
        this.addStyleName(STYLE_SCENE_INFO);
    }

    /**
     * widthPixels is not used. The CSS width string goes to this panel and to each row panel so
     * the centred cells span the full width.
     */
    public void setWidth(String width, int widthPixels)     
    {
        super.setWidth(width);
        this.sceneTitlePanel.setWidth(width);
        this.statusMsgPanel.setWidth(width);
        this.descriptionPanel.setWidth(width);
    }
    
    /**
     * heightPixels is not used, and the row panels keep their own height.
     */
    public void setHeight(String height, int heightPixels)     {super.setHeight(height);}
    
    
    /**
     * Gets the title of the scene, based on the scene's position in the sequence.
     * 
     * @return the title
     */
    public String getTitle()
    {
        // sequencePosition counts from zero, so position 0 is shown as "Scene 1".
        String ret = "Scene " + (this.scene.sequencePosition + 1);
        return ret;
    }
    
    /**
     * Gets the status message for the scene, which is the scene's hint. 
     * 
     * @return the status message
     */
    public String getStatusMsg()
    {
        String ret = scene.getHint();
        return ret;
    }
    
    /**
     * Gets the full description of the scene. 
     * 
     * @return the description
     */
    public String getDescription()
    {
        String description = scene.getDescription();
        return description;
    }
    
    /**
     * Call this after the scene changes; nothing else refreshes the panel. All three strings are
     * set as HTML, so any markup in the hint or description is rendered. This is also where "New
     * Scene" is first replaced by the scene's description.
     */
    public void updateInfo()
    {
        // First update the status icon if necessary
        if (scene.isValid())
            this.statusIcon.setUrl(URL_STATUS_SCENE_OK);
        else
            this.statusIcon.setUrl(URL_STATUS_UNDER_CONSTRUCTION);
        
        // Now update the textual information
        this.sceneTitle.setHTML(getTitle());
        this.statusMsg.setHTML(getStatusMsg());
        this.description.setHTML(getDescription());
    }
    
}
