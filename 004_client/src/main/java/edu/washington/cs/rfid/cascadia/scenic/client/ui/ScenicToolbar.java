package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.allen_sauer.gwt.dnd.client.PickupDragController;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.data.EventTask;
import edu.washington.cs.rfid.cascadia.scenic.client.data.EventTemplate;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.GrammarEncoder;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicSequence;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.ActorLibrary;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.PrimitiveFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.SequenceFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ActorWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PrimitiveWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.util.JavaScriptHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Creates and fills the toolbar for use with the editor. This toolbar
 * has three parts:
 * 1) <b>IconPanel:</b> holds the actor panel, the primitive panel and the
 *    time constraints panel.
 * 2) <b>SequenceViewer:</b> displays the currently displayed sequence.
 * 3) <b>ButtonPanel:</b> holds the button widgets.
 *
 */
public class ScenicToolbar extends VerticalPanel implements ResizeHandler {

	private static final String TOOLBAR_WIDTH = "100%";
	private static final String TOOLBAR_HEIGHT = "300px"; 
	private static final String TOOLBAR_STYLE = "toolbarPanel"; 
	private static final int ICON_PANEL_SPACING = 15;
	private static final String ACTOR_PANEL_WIDTH = "230px";
	private static final String ACTOR_PANEL_HEIGHT = "80px";
	private static final String PRIMITIVE_PANEL_WIDTH = "420px";
	private static final String PRIMITIVE_PANEL_HEIGHT = "80px";
	private static final String TIMING_PANEL_WIDTH = "220px";
	private static final String TIMING_PANEL_HEIGHT = "80px";
	
	private static ScenicToolbar singleton;
	
	private static ActorLibrary actorLibrary;
	private static PickupDragController dragController;
	private DefaultDropController dropController;
	private DefaultDropController rootDropController;	
	private HorizontalPanel iconPanel;
	private IconPanel actorPanel;
	private IconPanel primitivePanel;
	private TimeConstraintsPanel timingPanel;
	
	private SequenceViewer sequenceViewer;
	protected SequencePanel sequencePanel;
	
	private HorizontalPanel buttonPanel;
	
	private VerticalPanel templatePanel;
	private int curTemplateNum;
	private HTML templateTitle;
	private HTML templateDescription;
	private HTML templateExampleTitle;
	private HTML templateApplication;
	private HTML templateScenario;
	
	private VerticalPanel taskPanel;
	private int curTaskNum;
	private HTML taskNumber;
	private HTML taskApplication;
	private HTML taskScenario;
	
	/**
	 * The first call builds the whole toolbar through the private constructor. Later calls return
	 * that same instance.
	 */
	public static ScenicToolbar getInstance() {	
		if (singleton == null) {		
			singleton = new ScenicToolbar();
		}
		return singleton;
    }
	
	/**
	 * Returns the static widget for managing available icons on the toolbar.
	 * @return a widget containing actors for use with the editor.
	 */
	public static ActorLibrary getActorLibrary() {
		if (actorLibrary == null) {
			actorLibrary = new ActorLibrary();
		}
		return actorLibrary;
	}
	
	/**
	 * Returns the drag and drop controller responsible for handling editor
	 * interaction and other drag and drop capabilities.
	 * @return the drag and drop controller for handling editor interaction.
	 */
	public static PickupDragController getDragController() {
		if (dragController == null) {
			// The drag boundary is the whole root panel, and the second argument allows drops onto
			// that panel itself. The controller is shared static state, so every IconPanel built
			// from it uses the same drag behaviour.
			dragController = new PickupDragController(RootPanel.get(), true);
		}
		return dragController;
	}
	
	/**
	 * Sets the opacity of an HTML element.
	 * @param e the HTML element to change.
	 * @param opacity the new opacity value; between 0.0 (inviz) and 1.0 (opaque)
	 */
	public static void setOpacity(Element e, double opacity) {
		// The standard CSS property takes the number as text, e.g. 0.5 becomes "0.5".
		DOM.setStyleAttribute(e, "opacity", Double.toString(opacity));
		// Also writes the filter form used by older IE, scaled to percent, so 0.5 becomes
		// alpha(opacity=50).
		setOpacityIE(e, opacity);
	}
	
	/**
	 * Sets the opacity of an HTML element (called by setOpacity) to handle
	 * inconsistencies between browsers.
	 * @see {@link setOpacity}
	 * @param element the HTML element to change.
	 * @param opacity the new opacity value; between 0.0 and 1.0
	 */
	public static native void setOpacityIE(Element element, double opacity) /*-{
		var filter = "alpha(opacity="+ (opacity*100) +")";
		element.style.filter = filter;
	}-*/;
	
	/**
	 * Returns the starting time as typed by the user in the time constraints panel.
	 * @return the starting time as typed by the user in the time constraints panel
	 */
	public String getFromTime() {
		return timingPanel.getFromTime();
	}
	
	/**
	 * Returns the ending time as typed by the user in the time constraints panel.
	 * @return the ending time as typed by the user in the time constraints panel
	 */
	public String getToTime() {
		return timingPanel.getToTime();
	}
	
	/**
	 * Returns the days of the week the scene should play as typed by the user in
	 * the time constraints panel.
	 * @return the days of the week the scene should play as typed by the user in
	 *         the time constraints panel
	 */
	public String getDays() {
		return timingPanel.getDays();
	}
	
	/**
	 * Return a {@code ScenicSequence} object representing the state of the sequence
	 * panel, ie. the slides currently active in the sequence viewer (subevents).
	 * @return a {@code ScenicSequence} object representing that DE state (subevents)
	 */
	public ScenicSequence getSpecification() {
		return GrammarEncoder.getScenicSequence(sequencePanel);
	}
	
	/**
	 * Remove the slides currently displayed in the sequence viewer.
	 */
	public void clearSequence() {
		sequencePanel.clearScenes();
	}
	
	/**
	 * Take an xml string representing a sequence of slides and load those slides
	 * in the sequence viewer.
	 * @param xml an xml string representing a sequence of slides.
	 */
	public void loadTemplateFromXml(String xml) {
		// Parses the XML first, so the slides already shown are cleared only after a sequence
		// object exists.
		ScenicSequence sequence = new ScenicSequence(xml);
		// Clear any slides already being displayed
		sequencePanel.clearScenes();
		// Fills the existing sequencePanel rather than replacing it. The viewer and the window
		// resize handler registered for it therefore stay attached to the panel in use.
		SequenceFactory.createSequencePanel(sequence, sequencePanel);
		// The typed time constraints are overwritten with the values from the loaded sequence.
		timingPanel.setFromTime(sequence.getFromTime());
		timingPanel.setToTime(sequence.getToTime());
		timingPanel.setDays(sequence.getDays());
		// Thumbnails are appended after the toolbar's current children, below the button panel.
		// Earlier thumbnails are not removed here.
		displayThumbnails(sequence);
	}
	
	/**
	 * Load an EventTemplate into the DE.
	 * @param template the EventTemplate object to load into the DE
	 */
	public void loadTemplate(EventTemplate template) {
		
		// For a null template, only the text is replaced with an error message. The counter, the
		// slides and the time constraints stay as they were.
		if (template != null) {
			
			// Update the HTML elements with the new template's info
			templateTitle.setHTML("<b>Template Event #"+curTemplateNum+":</b>&nbsp;&nbsp;"+ template.title +"<br>&nbsp;<br>");
			templateDescription.setHTML("<b>Description:</b><br>"+ template.description +"<br><br>");
			templateExampleTitle.setHTML("<b>Example:</b><br>----------<br>");
			templateApplication.setHTML("<b>Application:</b><br>"+ template.exampleApp +"<br><br>");
			templateScenario.setHTML("<b>Usage Scenario:</b><br>"+ template.exampleScenario +"<br>&nbsp;<br>");
			
			// Increment the template number for the next request, cycling through four templates
			curTemplateNum = (curTemplateNum % 4 == 0) ? 1 : curTemplateNum + 1;
			
			// Create the sequence defined in the EventTemplate
			ScenicSequence sequence = new ScenicSequence(template.xml);
			
			// Clear any slides already being displayed
			sequencePanel.clearScenes();
					
			SequenceFactory.createSequencePanel(sequence, sequencePanel);
			timingPanel.setFromTime(sequence.getFromTime());
			timingPanel.setToTime(sequence.getToTime());
			timingPanel.setDays(sequence.getDays());
			
		} else {
			templateTitle.setHTML("Sorry, invalid template request!");
			templateDescription.setHTML("");
			templateExampleTitle.setHTML("");
			templateApplication.setHTML("");
			templateScenario.setHTML("");
		}
	}
	
	public void addThumbnail(SequencePanel thumbnail) {
		add(thumbnail);
	}
	
	/**
	 * Load an EventTask into the DE (for user studies).
	 * @param task the EventTask object to load into the DE.
	 */
	public void loadTask(EventTask task) {
		
		// The fields are rendered as raw HTML. A null task only logs to the console, and the
		// counter does not advance.
		if (task != null) {
			
			// Update the HTML elements with the new task's info
			taskNumber.setHTML("<b>Task Number:&nbsp;&nbsp;"+ task.eventNum +"</b><br>&nbsp;<br>");
			taskApplication.setHTML("<b>Application:</b><br>"+ task.application +"<br>&nbsp;<br>");
			taskScenario.setHTML("<b>Usage Scenario:</b><br>"+ task.usageScenario +"<br>&nbsp;<br>");
			
			// Increment the task number for the next request
			curTaskNum++;
						
		} else {
			System.out.println("result was null!");
		}
	}
	
	public void printTranslation(Object result) {
		// result must be non-null, since toString is called on it directly.
		System.out.println("As XML:\n" + result.toString());
	}
	
	public void onResize(ResizeEvent event) {
		int screenWidth = event.getWidth();
		// The button panel gets the window width in pixels, e.g. 1280 becomes "1280px". This
		// replaces the "100%" width set in initButtonPanel.
		buttonPanel.setWidth(String.valueOf(screenWidth) + "px");
	}
	
	/**
	 * Construct the default ScenicToolbar, which contains an icon panel, a
	 * sequence viewer and a button panel; these are positioned vertically
	 * in that order.
	 */
	private ScenicToolbar() {
		
		// Set the toolbar size and style
		setHeight(TOOLBAR_HEIGHT);
		setWidth(TOOLBAR_WIDTH);
		setStyleName(TOOLBAR_STYLE);
		
		// Initialize actor library
		actorLibrary = getActorLibrary();
		
		// Initialize slide component controllers (dragging and dropping)
		initDndControls();
		
		// Initialize the toolbar
		initIconPanel();
		
		// Must come after initIconPanel, which adds the icon panel as child 0. The three
		// context-menu calls at the end of the constructor also need the sequencePanel and
		// sequenceViewer that this call assigns.
		initSequenceViewer(SequenceFactory.createSequencePanel());
		
		// Initialize the button panel, which follows the window width
		initButtonPanel();
		Window.addResizeHandler(this);
		
		initTemplatePanel();
		
		initTaskPanel();
		
		// Disable context browser menu so people can use right click to delete
		JavaScriptHelper.disableContextMenu(this.getElement(), true);
		JavaScriptHelper.disableContextMenu(sequencePanel.getElement(), true);
		JavaScriptHelper.disableContextMenu(sequenceViewer.getElement(), true);
	}
	
	/**
	 * Create the drag and drop controllers.
	 */
	private void initDndControls() {

		// Initialize drag controller
		dragController = getDragController();
		// Keeps dragged widgets inside the root-panel boundary. Only one widget is dragged at a
		// time, and the real widget moves rather than a proxy copy.
		dragController.setBehaviorConstrainedToBoundaryPanel(true);
		dragController.setBehaviorMultipleSelection(false);
		dragController.setBehaviorDragProxy(false);
		
		// Add drop controllers
		dropController = new DefaultDropController(this);
		// Two drop targets are registered: the toolbar itself and the whole root panel.
		dragController.registerDropController(dropController);
		rootDropController = new DefaultDropController(RootPanel.get());
		dragController.registerDropController(rootDropController);
	}
	
	/**
	 * Initialize the icon panel, placing the actor, primitive and time
	 * constraints panels inside it, and add it to the toolbar.
	 */
	private void initIconPanel() {
		
		// Initialize horizontal panel to hold actors, primitive, etc. panels
		iconPanel = new HorizontalPanel();
		// HorizontalPanel spacing is cell spacing: 15px around and between each of the three
		// panels.
		iconPanel.setSpacing(ICON_PANEL_SPACING);
		
		// Initialize each of the component panels; ACTOR_PANEL, PRIMITIVE_PANEL, and TIMING_PANEL
		initActorPanel();
		initPrimitivePanel();
		initTimeConstraintsPanel();
		
		// Add the panels to the iconPanel
		iconPanel.add(actorPanel);
		iconPanel.add(primitivePanel);
		iconPanel.add(timingPanel);
		
		// Prevent text content from being selected during drag operations
		JavaScriptHelper.disableTextSelection(actorPanel.getElement(), true);
		JavaScriptHelper.disableTextSelection(primitivePanel.getElement(), true);
		JavaScriptHelper.disableTextSelection(timingPanel.getElement(), true);
		
		// Disable context browser menu to prevent right click menu actions
		JavaScriptHelper.disableContextMenu(actorPanel.getElement(), true);
		JavaScriptHelper.disableContextMenu(primitivePanel.getElement(), true);
		JavaScriptHelper.disableContextMenu(timingPanel.getElement(), true);
		
		// Add the iconPanel to ScenicToolbar
		add(iconPanel);
	}
	
	/**
	 * Initialize the actor panel with the person, thing and place actors.
	 */
	private void initActorPanel() {
		
		// Initialize actor panel
		actorPanel = new IconPanel(dragController);
		
		// Create the actor widgets
		ActorWidget person = ActorFactory.createPersonWidget();
		// All five actor widgets are created and have their labels hidden, but only person, thing
		// and place are added to the panel.
		ActorWidget personGrp = ActorFactory.createPersonGrpWidget();
		ActorWidget thing = ActorFactory.createThingWidget();
		ActorWidget thingGrp = ActorFactory.createThingGrpWidget();
		ActorWidget place = ActorFactory.createPlaceWidget();
		
		// Remove labels so more drawing space is available for each individual icon
		person.setLabelVisible(false);
		personGrp.setLabelVisible(false);
		thing.setLabelVisible(false);
		thingGrp.setLabelVisible(false);
		place.setLabelVisible(false);
		
		// Add actor widgets to actor panel
		actorPanel.add(person);
		actorPanel.add(thing);
		actorPanel.add(place);		
		// Size is applied after the widgets are added, fixing the panel at 230×80 regardless of
		// its content.
		actorPanel.setSize(ACTOR_PANEL_WIDTH, ACTOR_PANEL_HEIGHT);
	}
	
	/**
	 * Initialize the primitive panel with the six spatial primitives (with,
	 * without, near, far, inside and outside).
	 */
	private void initPrimitivePanel() {
		
		// Initialize the primitive panel
		primitivePanel = new IconPanel(dragController);
		
		// Create the primitive widgets
		PrimitiveWidget with = PrimitiveFactory.createWithWidget();
		PrimitiveWidget without = PrimitiveFactory.createWithoutWidget();
		PrimitiveWidget near = PrimitiveFactory.createInsideWidget();
		PrimitiveWidget far = PrimitiveFactory.createOutsideWidget();
		PrimitiveWidget inside = PrimitiveFactory.createNearWidget();
		PrimitiveWidget outside = PrimitiveFactory.createFarWidget();
		PrimitiveWidget lasts = PrimitiveFactory.createLastsWidget();
		
		// Remove labels so more drawing space is available for each individual icon
		with.setLabelVisible(false);
		without.setLabelVisible(false);
		inside.setLabelVisible(false);
		outside.setLabelVisible(false);
		near.setLabelVisible(false);
		far.setLabelVisible(false);
		lasts.setLabelVisible(false);
		
		// Add the primitive widgets to the primitive panel; "lasts" is not shown
		primitivePanel.add(with);
		primitivePanel.add(without);
		primitivePanel.add(inside);
		primitivePanel.add(outside);
		primitivePanel.add(near);
		primitivePanel.add(far);
		
		primitivePanel.setSize(PRIMITIVE_PANEL_WIDTH, PRIMITIVE_PANEL_HEIGHT);
	}
	
	/**
	 * Initialize the time constraints panel with the days and hours at which this
	 * event should hold in time during the simulation.
	 */
	private void initTimeConstraintsPanel() {
		timingPanel = new TimeConstraintsPanel();
		timingPanel.setSize(TIMING_PANEL_WIDTH, TIMING_PANEL_HEIGHT);
	}

	/**
	 * Create the canvas that will hold the currently displayed sequence.
	 */
	private void initSequenceViewer(SequencePanel sequencePanel) {
		if (sequenceViewer != null) {
			this.remove(sequenceViewer);
		}
		this.sequencePanel = sequencePanel;
		this.sequenceViewer = new SequenceViewer(this.sequencePanel);
		// Attach sequencePanel as handler
		Window.addResizeHandler(this.sequencePanel);
		// Index 1 places the viewer directly after the icon panel, so initIconPanel must already
		// have run. On a repeat call the old viewer is removed first, so the icon panel stays at 0
		// and the new viewer takes its slot above the button panel.
		this.insert(sequenceViewer, 1);
	}
	
	/**
	 * Create the button panel with a centered holder for button widgets.
	 */
	private void initButtonPanel() {
		
		// Create the element that will house the buttons
		this.buttonPanel = new HorizontalPanel();
		buttonPanel.setWidth("100%");
		
		// Create the horizontal cell that will hold the buttons
		HorizontalPanel buttonHolder = new HorizontalPanel();
		
		buttonPanel.add(buttonHolder);
		// The holder is centred inside the full-width button panel, so the buttons added to it sit
		// in the middle of the row.
		buttonPanel.setCellHorizontalAlignment(buttonHolder, HasHorizontalAlignment.ALIGN_CENTER);
		
		add(buttonPanel);
	}
	
	/**
	 * Create the template panel for guiding the user through the template events.
	 */
	private void initTemplatePanel() {
		
		// Counter allows us to cycle through the template events in order
		curTemplateNum = 1;
				
		// Initialize the template panel
		templatePanel = new VerticalPanel();
		
		// Create a second panel which will be horizontally centered in the template panel
		VerticalPanel templateHolderPanel = new VerticalPanel();
		// A 75%-wide holder centred in a 100%-wide panel leaves 12.5% margin on each side.
		templateHolderPanel.setWidth("75%");
		
		// Create empty HTML element objects; will be populated when user requests a template
		templateTitle = new HTML();
		templateDescription = new HTML();
		templateExampleTitle = new HTML();
		templateApplication = new HTML();
		templateScenario = new HTML();
		
		// Initialize templatePanel style
		DOM.setStyleAttribute(templatePanel.getElement(), "backgroundColor", "#FFFFFF");
		templatePanel.setWidth("100%");
        
        // Add the HTML title and description elements to the template panel
        templateHolderPanel.add(new HTML("&nbsp;"));
        templateHolderPanel.add(templateTitle);
        templateHolderPanel.add(templateDescription);
        templateHolderPanel.add(templateExampleTitle);
        templateHolderPanel.add(templateApplication);
        templateHolderPanel.add(templateScenario);
        
        // Add the holder panel to the template panel, then set holder panel to be horizontally centered
        templatePanel.add(templateHolderPanel);
        templatePanel.setCellHorizontalAlignment(templateHolderPanel, HorizontalPanel.ALIGN_CENTER);
        
        add(templatePanel);
	}
	
	/**
	 * Create the task panel for guiding the user through the user study.
	 */
	private void initTaskPanel() {
		
		// Counter allows us to cycle through the tasks in order
		curTaskNum = 1;
				
		// Initialize the task panel
		taskPanel = new VerticalPanel();
		
		// Create a second panel which will be horizontally centered in the task panel
		VerticalPanel taskHolderPanel = new VerticalPanel();
		// Same layout as the template panel: a 75% column centred, with 12.5% margins.
		taskHolderPanel.setWidth("75%");
		
		// Create empty HTML element objects; will be populated when a task is loaded
		taskNumber = new HTML();
		taskApplication = new HTML();
		taskScenario = new HTML();
		
		// Initialize taskPanel style
		DOM.setStyleAttribute(taskPanel.getElement(), "backgroundColor", "#FFFFFF");
		taskPanel.setWidth("100%");
        
        // Add the HTML task elements to the holder panel
        taskHolderPanel.add(new HTML("&nbsp;"));
        taskHolderPanel.add(taskNumber);
        taskHolderPanel.add(taskApplication);
        taskHolderPanel.add(taskScenario);
        
        // Add the holder panel to the task panel, then set holder panel to be horizontally centered
        taskPanel.add(taskHolderPanel);
        taskPanel.setCellHorizontalAlignment(taskHolderPanel, HorizontalPanel.ALIGN_CENTER);
        
        add(taskPanel);
    }
	
	/**
	 * Add a series of thumbnails representing an event and its sub events to the toolbar.
	 * @param sequence the sequence corresponding to an event in the DE.
	 */
	private void displayThumbnails(ScenicSequence sequence) {
		
		// Create a thumbnail for the event and for each sub event contained in sequence
		ArrayList<SequencePanel> thumbnails = new ArrayList<SequencePanel>();
		SequencePanel thumbnail = SequenceFactory.createThumbnailSequencePanel(sequence);
		// The first thumbnail is always the whole event. One more follows for each sub event in
		// the order getSubEvents returns them, so two sub events give three thumbnails.
		thumbnails.add(thumbnail);
		
		List<ScenicSequence> subEvents = GrammarEncoder.getSubEvents(sequence);
		for (ScenicSequence subEvent: subEvents) {
			thumbnail = SequenceFactory.createThumbnailSequencePanel(subEvent);
			thumbnails.add(thumbnail);
		}
		
		// Add each thumbnail to the toolbar
		for (SequencePanel panel: thumbnails) {
			addThumbnail(panel);
		}
	}

}
