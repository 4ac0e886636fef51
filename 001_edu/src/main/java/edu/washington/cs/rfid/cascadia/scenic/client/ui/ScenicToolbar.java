package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.allen_sauer.gwt.dnd.client.PickupDragController;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.IncompatibleRemoteServiceException;
import com.google.gwt.user.client.rpc.InvocationException;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.GreetingService;
import edu.washington.cs.rfid.cascadia.scenic.client.GreetingServiceAsync;
import edu.washington.cs.rfid.cascadia.scenic.client.data.EventTask;
import edu.washington.cs.rfid.cascadia.scenic.client.data.EventTemplate;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.GrammarEncoder;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicSequence;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorLibrary;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.SequenceFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ActorWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PrimitiveWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.util.JavaScriptHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This panel contains icons for actors and primitives, the sequence viewer, and
 * the template/task information. Drag-n-drop is provided by gwt-dnd. Icons for
 * actors can be dnd'ed into notebook pages, and icons for primitives can be dnd'ed
 * into actor cells.
 */
public class ScenicToolbar extends VerticalPanel implements ResizeHandler
{
    // Basic properties of the toolbar
    // =========================================
    protected static final String TOOLBAR_WIDTH = "100%";
    protected static final String TOOLBAR_HEIGHT = "300px";
    protected static final String TOOLBAR_STYLE = "toolbarPanel";
    protected static final int SEQUENCE_VIEWER_X_POS = 5;
    protected static final int SEQUENCE_VIEWER_Y_POS = 75;
    protected static final int ICON_PANEL_SPACING = 15;
    
    // Basic properties of the 'actor' panel. This is where icons of objects
    // go that can be dnd'ed onto actual sequence panels
    // ==========================================
    protected static final String ACTOR_PANEL_WIDTH = "300px";
    protected static final String ACTOR_PANEL_HEIGHT = "100px";
    protected static final int ACTOR_X_POS = 5;
    protected static final int ACTOR_Y_POS = 5;
    
    // Basic properties of the 'primitive' panel. This is where icons of
    // primitives/actions go that can be dnd'ed onto cells
    // ==========================================
    protected static final String PRIMITIVE_PANEL_WIDTH = "420px";
    protected static final String PRIMITIVE_PANEL_HEIGHT = "100px";
    /**
     * That is 5 + 240 = 245.
     */
    protected static final int PRIMITIVE_X_POS = ACTOR_X_POS + 240;
    protected static final int PRIMITIVE_Y_POS = 5;
    
    /** The library of actors to draw from */
    protected static ActorLibrary actorLibrary;
    
    /** GWT's DnD stuff */
    protected static PickupDragController dragController;
    protected DefaultDropController dropController;
    protected DefaultDropController rootDropController;
    
    /** The singleton */
    protected static ScenicToolbar singleton;
    
    /** The icon panels */
    protected HorizontalPanel iconPanel;
    protected IconPanel actorPanel;
    protected IconPanel primitivePanel;
    
    /** The panel to which all grammar structures and stuff is attached to. */
    protected SequenceViewer sequenceViewer;
    protected SequencePanel sequencePanel;

    /** The representation of the rich grammar for the current toolbar */
    protected ScenicSequence grammarSequence;    
    
    /** Current mode: showing a template, showing a formative task, or translating */
    protected int mode;
    /**
     * These values are read once, while the constructor builds the button panel and picks the
     * template or task panel. Changing mode afterwards rebuilds neither.
     */
    protected static final int MODE_TEMPLATES = 0;
    protected static final int MODE_FORMATIVE = 1;
    protected static final int MODE_TRANSLATE = 2;
    
    /** Holds the button for the current mode */
    protected HorizontalPanel buttonPanel;
    
    /** Button shown in template mode */
    protected Button templateButton;
    protected Button nextTaskButton;
    /**
     * curTemplateNum cycles through 1 to 4; see loadTemplateCallback.
     */
    protected int curTemplateNum; // current template's ID
    
    /** The panel that will hold all of the templates */
    protected VerticalPanel templatePanel;
    
    /** The panel that holds all of the task information */
    protected VerticalPanel taskPanel;
    
    /** The number of the current task */
    protected int curTaskNum;
    
    /** The remote caller object used for server stuff */
    protected final GreetingServiceAsync clientProxy = GWT
    .create(GreetingService.class);
    
    
    // Singleton access methods
    // =========================================
    public static ScenicToolbar getInstance()
    {
        // GWT client code runs on the browser's single thread, so this lazy check needs no
        // locking.
        if (singleton == null)
            singleton = new ScenicToolbar(MODE_FORMATIVE);
        return singleton;
    }
    
    public static ActorLibrary getActorLibrary()
    {
        // The library is static and shared by every caller.
        if (actorLibrary == null)
            actorLibrary = new ActorLibrary();
        return actorLibrary;
    }
    
    // Various initializer methods
    // =========================================
    public static PickupDragController getDragController()
    {
        // The second argument lets widgets be dropped on RootPanel itself. This one controller is
        // static and shared by both icon panels and every drop target.
        if (dragController == null)
            dragController = new PickupDragController(RootPanel.get(), true);
        return dragController; 
    }
    
    /**
     * Order matters. initDndControls must run before initIconPanel because the IconPanels are
     * built with dragController. initIconPanel must add the icon panel before initSequenceViewer
     * inserts at index 1. The button panel and then the template or task panel are appended after
     * those.
     */
    private ScenicToolbar(int mode)
    {
        // Set the basic properties of this panel
        this.setHeight(TOOLBAR_HEIGHT);
        this.setWidth(TOOLBAR_WIDTH);
        this.setStyleName(TOOLBAR_STYLE);        
        this.actorLibrary = getActorLibrary();
        
        // mode is set here from the value passed in. initButtonPanel and the
        // check below read this field, so it must be assigned before them.
        this.mode = mode;
        
        // Create & init all other things    
        initDndControls();
        initIconPanel();
        initSequenceViewer(SequenceFactory.createSequencePanel());
        initButtonPanel();
        initTemplatePanel();
        initTaskPanel();
        if (this.mode == MODE_TEMPLATES)
            this.add(this.templatePanel);
        else if (this.mode == MODE_FORMATIVE)
            this.add(this.taskPanel);
        
        // Disable the browser's context menu on the toolbar and the sequence elements.
        JavaScriptHelper.disableContextMenu(this.getElement(), true);
        JavaScriptHelper.disableContextMenu(this.sequencePanel.getElement(), true);
        JavaScriptHelper.disableContextMenu(this.sequenceViewer.getElement(), true);
    }     
    
    /**
     * Drags stay inside the boundary panel, only one widget is picked up at a time, and with no
     * drag proxy the widget itself moves. Drops are accepted on this toolbar and on RootPanel.
     * Registration is repeated on the shared controller, which relies on there being only one
     * toolbar.
     */
    private void initDndControls()
    {
        // Create the actual dragController and dropContoller. These enable drag-n-drop inside
        // of this widget, since we're working at a lower level in the hierarchy
        this.dragController = this.getDragController();
        this.dragController.setBehaviorConstrainedToBoundaryPanel(true);
        this.dragController.setBehaviorMultipleSelection(false);
        this.dragController.setBehaviorDragProxy(false);
        this.dropController = new DefaultDropController(this);
        this.dragController.registerDropController(this.dropController);
        this.rootDropController = new DefaultDropController(RootPanel.get());
        this.dragController.registerDropController(rootDropController);
    }
    
    /**
     * The icon panel is added first, so it occupies index 0 of this VerticalPanel.
     */
    private void initIconPanel()
    {
        // Create the icon panel to hold the actorPanel and primitivePanel
        this.iconPanel = new HorizontalPanel();
        this.iconPanel.setSpacing(ICON_PANEL_SPACING);
        
        // Create the panels of actorwidgets and primitivewidgets that users
        // can drag-n-drop to compose a sequence!
        this.initActorPanel();
        this.initPrimitivePanel();
        this.iconPanel.add(this.actorPanel);
        this.iconPanel.add(this.primitivePanel);        
        
        // Disable text selection on the icons so they behave like part of the program.
        JavaScriptHelper.disableTextSelection(this.primitivePanel.getElement(), true);
        JavaScriptHelper.disableTextSelection(this.actorPanel.getElement(), true);
        
        // Also turn off the context menu for each.
        JavaScriptHelper.disableContextMenu(this.actorPanel.getElement(), true);
        JavaScriptHelper.disableContextMenu(this.primitivePanel.getElement(), true);
        
        
        
        // Finally, add the icon panel to me, the ScenicToolbar panel itself
        this.add(this.iconPanel);
    }
    
    /**
     * Only person, thing and place are added to the panel. Labels are hidden so the icons show as
     * images only.
     */
    private void initActorPanel()
    {
        // Create the actor icon panel. This will create a bunch of widgets
        // out of factory classes
        this.actorPanel = new IconPanel(dragController);
        ActorWidget person = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory.createPersonWidget();
        ActorWidget personGrp = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory.createPersonGrpWidget();
        ActorWidget thing = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory.createThingWidget();
        ActorWidget thingGrp = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory.createThingGrpWidget();
        ActorWidget place = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory.createPlaceWidget();
        
        // By default, make labels invisible on all of these objects
        person.setLabelVisible(false);
        personGrp.setLabelVisible(false);
        thing.setLabelVisible(false);
        thingGrp.setLabelVisible(false);
        place.setLabelVisible(false);
        
        this.actorPanel.add(person);
        this.actorPanel.add(thing);
        this.actorPanel.add(place);
        this.actorPanel.setSize(ACTOR_PANEL_WIDTH, ACTOR_PANEL_HEIGHT);
    }   

    /**
     * Icons appear in add order. By factory call that order is with, without, near, far, inside,
     * outside.
     */
    private void initPrimitivePanel()
    {
        // Create the actual primitive panel. This will create a bunch of widgets
        // out of factory classes
        this.primitivePanel = new IconPanel(dragController);
        PrimitiveWidget with = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.PrimitiveFactory.createWithWidget();
        PrimitiveWidget without = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.PrimitiveFactory.createWithoutWidget();
        PrimitiveWidget near = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.PrimitiveFactory.createInsideWidget();
        PrimitiveWidget far = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.PrimitiveFactory.createOutsideWidget();
        PrimitiveWidget inside = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.PrimitiveFactory.createNearWidget();
        PrimitiveWidget outside = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.PrimitiveFactory.createFarWidget();
        PrimitiveWidget lasts = edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.PrimitiveFactory.createLastsWidget();

        // By default, make labels invisible on all of these objects
        with.setLabelVisible(false);
        without.setLabelVisible(false);
        inside.setLabelVisible(false);
        outside.setLabelVisible(false);
        near.setLabelVisible(false);
        far.setLabelVisible(false);
        lasts.setLabelVisible(false);
        
        this.primitivePanel.add(with);
        this.primitivePanel.add(without);
        this.primitivePanel.add(inside);
        this.primitivePanel.add(outside);
        this.primitivePanel.add(near);
        this.primitivePanel.add(far);
        this.primitivePanel.setSize(PRIMITIVE_PANEL_WIDTH, PRIMITIVE_PANEL_HEIGHT);
    }
    
    /**
     * If this runs again, the old viewer is removed first. The new one is inserted at index 1,
     * directly below the icon panel. Each call registers the new sequence panel with Window as
     * another resize handler.
     */
    private void initSequenceViewer(SequencePanel sequencePanel)
    {
        // Remove sequence viewer from this panel instance if it already exists
        if (this.sequenceViewer != null)
            this.remove(this.sequenceViewer);
        
        this.sequencePanel = sequencePanel;
        
        // Need to add the newly created sequencePanel to the resizeable window or
        // the handlers won't work!!!
        this.sequenceViewer = new SequenceViewer(this.sequencePanel);
        Window.addResizeHandler(this.sequencePanel);
        
        // Finally insert the sequence viewer below the icon panel
        this.insert(sequenceViewer, 1);
    }
    
    /**
     * The title shows curTemplateNum before it advances. From 4 it wraps to 1 (4 % 4 == 0), so the
     * sequence is 1, 2, 3, 4, 1. The server's title, description and example fields are inserted
     * as HTML, so any markup in them is rendered.
     */
    private final AsyncCallback<EventTemplate> loadTemplateCallback =
        new AsyncCallback<EventTemplate>()
        {
            public void onSuccess(EventTemplate result)
            {
                if(result!=null){
                    
                    // Set the HTML describing the template
                    templateTitle.setHTML("<b>Template Event #" + 
                            curTemplateNum + ":</b>&nbsp;&nbsp;" + result.title + "<br>&nbsp;<br>");
                    templateDescription.setHTML("<b>Description:</b><br>" +
                            result.description + "<br><br>");
                    templateExampleTitle.setHTML("<b>Example:</b><br>----------<br>");
                    templateApplication.setHTML("<b>Application:</b><br>" +
                            result.exampleApp + "<br><br>");
                    templateScenario.setHTML("<b>Usage Scenario:</b><br>" +
                            result.exampleScenario + "<br>&nbsp;<br>");
                    
                    // Update the current template number
                    if (curTemplateNum%4 == 0)
                        curTemplateNum = 1;
                    else
                        curTemplateNum++;
                    
                    // Load the actual sequence according to the XML sent to us
                    ScenicSequence sequence = new ScenicSequence(result.xml);                    
                    // The existing panel is cleared and refilled rather than replaced, so
                    // references to sequencePanel held elsewhere stay valid.
                    sequencePanel.clearScenes();
                    SequenceFactory.createSequencePanel(sequence, sequencePanel);
                        
                    // Get a list of all the other subsequences in this scenic sequence.
                    // Create a thumbnail of the entire sequence + any subsequences, then
                    // add 'em to this toolbar (using addThumbnail()).
                    List<SequencePanel> thumbnails = new ArrayList<SequencePanel>();
                    // The whole sequence comes first, then one thumbnail per sub-event, all
                    // appended to the end of this toolbar.
                    SequencePanel thumbnail = SequenceFactory.createThumbnailSequencePanel(sequence);
                    // first add the entire sequence            
                    thumbnails.add(thumbnail);
                    // then everything else (subevents, subscenes, etc)
                    List<ScenicSequence> subEvents = GrammarEncoder.getSubEvents(sequence);
                    for (ScenicSequence subEvent : subEvents)
                    {
                        thumbnail = SequenceFactory.createThumbnailSequencePanel(subEvent);
                        thumbnails.add(thumbnail);
                    }            
                    for (SequencePanel panel : thumbnails)
                        addThumbnail(panel); 
                }
                else{ // We didn't get a template for some reason
                    // On a null result every text area is blanked and curTemplateNum does not
                    // advance.
                    templateTitle.setHTML("Sorry, invalid template request!");
                    templateDescription.setHTML("");
                    templateExampleTitle.setHTML("");
                    templateApplication.setHTML("");
                    templateScenario.setHTML("");
                }
            }
            // Every catch branch is empty, so a failed call leaves the panel and the counter as
            // they were.
            public void onFailure(Throwable caught)
            {
                  try {
                    throw caught;
                  } catch (IncompatibleRemoteServiceException e) {
                  } catch (InvocationException e) {
                  } catch (Throwable e) {
                  }
            }           
        };
        /**
         * curTaskNum grows by one per successful load and never wraps.
         */
        private final AsyncCallback<EventTask> loadTaskCallback =
            new AsyncCallback<EventTask>()
            {
                public void onSuccess(EventTask result)
                {
                    if(result!=null){
                        
                        taskNumber.setHTML("<b>Task Number:&nbsp;&nbsp;" + result.eventNum + "</b><br>&nbsp;<br>");
                        taskApplication.setHTML("<b>Application:</b><br>" + result.application + "<br>&nbsp;<br>");
                        taskScenario.setHTML("<b>Usage Scenario:</b><br>" + result.usageScenario + "<br>&nbsp;<br>");
                        
                        // Update the current task number
                        curTaskNum++;
                    }
                    else{
                        // A null result changes nothing on screen; it only prints to standard
                        // output.
                        System.out.println("result was null!");
                    }
                }
                public void onFailure(Throwable caught)
                {
                      try {
                        throw caught;
                      } catch (IncompatibleRemoteServiceException e) {
                      } catch (InvocationException e) {
                      } catch (Throwable e) {
                      }
                }           
            };

            
    /**
     * The raw type means result arrives as Object. Only its toString() is used, and it is printed.
     */
    private final AsyncCallback translateCallback =
        // The generic parameter is never used :)
        new AsyncCallback()
        {
            public void onSuccess(Object result)
            {
                System.out.println("As XML:\n" + result.toString());
            }
            public void onFailure(Throwable caught)
            {
                  try {
                    throw caught;
                  } catch (IncompatibleRemoteServiceException e) {
                  } catch (InvocationException e) {
                  } catch (Throwable e) {
                  }
            }           
        };
        
        
    
    /**
     * Exactly one button is created, chosen by mode at construction time.
     */
    private void initButtonPanel()
    {
        // Create the panel
        this.buttonPanel = new HorizontalPanel();
        this.buttonPanel.setWidth("100%");
        HorizontalPanel buttonHolder = new HorizontalPanel();
        
        if (this.mode == MODE_TEMPLATES)
        {
            // Create the 'Next Template' button and add to the buttonPanel
            this.templateButton = new Button("Next Template");
            this.templateButton.addClickHandler(new ClickHandler()
            {
               public void onClick(ClickEvent e) 
               {
               }
            });
            buttonHolder.add(this.templateButton);
        }
        else if (this.mode == MODE_FORMATIVE)
        {
            this.nextTaskButton = new Button("Next Task");
            this.nextTaskButton.addClickHandler(new ClickHandler()
            {
               public void onClick(ClickEvent e) 
               {
                   // The sequence must be encoded before clearScenes; after clearing, the printed
                   // XML would no longer hold the user's scenes.
                   ScenicSequence scenicSequence = GrammarEncoder.getScenicSequence(sequencePanel);
                   System.out.println(scenicSequence.toXml());
                   sequencePanel.clearScenes();
               }
            });
            buttonHolder.add(this.nextTaskButton);
        }
        else if (this.mode == MODE_TRANSLATE)
        {
            Button translateButton = new Button("Translate");
            translateButton.addClickHandler(new ClickHandler()
            {
               public void onClick(ClickEvent e) 
               {
                   GrammarEncoder.getScenicSequence(sequencePanel);
               }
            });
            buttonHolder.add(translateButton);
        }
        
        // Finally add all of the buttons together in this panel, then add this panel
        // to me (the panel that contains all of the buttons and stuff)
        this.buttonPanel.add(buttonHolder);
        buttonPanel.setCellHorizontalAlignment(buttonHolder, HorizontalPanel.ALIGN_CENTER);
        this.add(this.buttonPanel);
    }
    
    /**
     * The HTML fields must exist before loadTemplateCallback runs, because it writes to them
     * without null checks.
     */
    private void initTemplatePanel()
    {
        // Starting at 1 matches the 1-to-4 cycle kept by loadTemplateCallback.
        this.curTemplateNum = 1; // start from the first template
        
        // Create the template panel and add stuff to the parent panel to hold it
        this.templatePanel = new VerticalPanel();
        VerticalPanel templateHolderPanel = new VerticalPanel();
        templateHolderPanel.setWidth("75%");
        
        // Create the template text areas
        this.templateTitle = new HTML();
        this.templateDescription = new HTML();
        this.templateExampleTitle = new HTML();
        this.templateApplication = new HTML();
        this.templateScenario = new HTML();
        
        // The white background is set as an inline style, so it takes precedence over the
        // toolbar's style class.
        DOM.setStyleAttribute(this.templatePanel.getElement(), "backgroundColor", "#FFFFFF");
        this.templatePanel.setWidth("100%");
        
        // Add items to the templatePanel such that the templatePanel can be aligned
        // in its entirety, including all children
        templateHolderPanel.add(new HTML("&nbsp;")); // for a little breathing room!
        templateHolderPanel.add(this.templateTitle);
        templateHolderPanel.add(this.templateDescription);
        templateHolderPanel.add(this.templateExampleTitle);
        templateHolderPanel.add(this.templateApplication);
        templateHolderPanel.add(this.templateScenario);
        
        // Finally, add the template to the template parent and it's done!
        this.templatePanel.add(templateHolderPanel);
        this.templatePanel.setCellHorizontalAlignment(templateHolderPanel, HorizontalPanel.ALIGN_CENTER);
    }
    
    private void initTaskPanel()
    {
        // Unlike the template counter, this one has no upper bound.
        this.curTaskNum = 1; // start from the first task
        
        // Create the task panel and add stuff to the parent panel to hold it
        this.taskPanel = new VerticalPanel();
        VerticalPanel taskHolderPanel = new VerticalPanel();
        taskHolderPanel.setWidth("75%");
        
        // Create the task text areas
        this.taskNumber = new HTML();
        this.taskApplication = new HTML();
        this.taskScenario = new HTML();
        
        DOM.setStyleAttribute(this.taskPanel.getElement(), "backgroundColor", "#FFFFFF");
        this.taskPanel.setWidth("100%");
        
        // Add items to the taskPanel such that the taskPanel can be aligned
        // in its entirety, including all children
        taskHolderPanel.add(new HTML("&nbsp;")); // for a little breathing room!
        taskHolderPanel.add(this.taskNumber);
        taskHolderPanel.add(this.taskApplication);
        taskHolderPanel.add(this.taskScenario);
        
        // Finally, add the task to the task parent and it's done!
        this.taskPanel.add(taskHolderPanel);
        this.taskPanel.setCellHorizontalAlignment(taskHolderPanel, HorizontalPanel.ALIGN_CENTER);
    }
    
    
    /**
     * "Loads" a template from an XML string. This is accomplished by
     * parsing the XML into a ScenicSequence, then rebuilding the current
     * sequence panel from it using SequenceFactory.
     */
    public void loadTemplateFromXml(String xml)
    {
        // This rebuilds into the same sequencePanel, as loadTemplateCallback does, but adds no
        // thumbnails.
        ScenicSequence sequence = new ScenicSequence(xml);
        
        sequencePanel.clearScenes();
        SequenceFactory.createSequencePanel(sequence, sequencePanel);
    }

    public void addThumbnail(SequencePanel thumbnail)
    {
        // Thumbnails are appended after every existing child, below the template or task panel,
        // and earlier ones are kept.
        this.add(thumbnail);
    }

    // Handler methods
    // =========================
    public void onResize(ResizeEvent e)
    {
        // Only the button panel follows the window width; a 1024 px window sets it to "1024px".
        // The toolbar's own width stays "100%".
        int w = e.getWidth();
        this.buttonPanel.setWidth(w + "px");
    }
    
    // Templates, labels, etc
    // =========================
    
    /** HTML holding the title for this template */
    protected HTML templateTitle;
    
    /** HTML holding the description of this template */
    protected HTML templateDescription;
    
    /** HTML holding the title for this template example */
    protected HTML templateExampleTitle;
    
    /** HTML holding the *application* of this template */
    protected HTML templateApplication;
    
    /** HTML holding the *usage scenario* of this template */
    protected HTML templateScenario;
    
    /** HTML that holds the application text for each current task */
    protected HTML taskApplication;
    
    /** HTML that holds the scenario text for each current task */
    protected HTML taskScenario;
    
    /** The number of the involved task */
    protected HTML taskNumber;

}
