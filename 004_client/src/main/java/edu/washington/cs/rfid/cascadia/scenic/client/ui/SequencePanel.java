package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.allen_sauer.gwt.dnd.client.PickupDragController;
import com.google.gwt.animation.client.Animation;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.SceneFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.factory.TransitionFactory;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.IconWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.util.JavaScriptHelper;

import java.util.Vector;

/**
 * The  SequencePanel is a horizontal panel that holds Scenes and Transitions in a sequential ordering.
 */
public class SequencePanel extends HorizontalPanel implements ResizeHandler, MouseUpHandler {

	/* Some styling information. */
	protected static final String SEQUENCE_PANEL_STYLE = "sequencePanel";
	
	/* Animation duration for scene inserts and deletions. */
	protected static final int TIME_INSERT_ANIMATION = 250;
	protected static final int TIME_DELETE_ANIMATION = 250;
	
	protected final PickupDragController dragController;
	protected final DefaultDropController dropController;
	
	protected String height;
	protected int sceneSpacing;
	
	protected Vector<Scene> scenes;
	protected Vector<Transition> transitions;
	protected int currSceneId;
	protected int currWidth;
	protected int numScenes; // Used to check if a sequence panel is empty.
	
	protected HorizontalPanel spacerPanel;
	
	protected ContextMenu sequenceMenu;

	protected boolean thumbnail;
	
	/**
	 * Creates a new scene sequence panel.
	 * @param height The height of the scene panel.
	 * @param sceneSpacing The amount of spacing in between scenes.
	 * @param dragEnabled True if scenes in this sequence can be dragged.
	 * @param thumbnail True if this is a scene factory thumbnail or not.
	 */
	public SequencePanel(String height, int sceneSpacing, boolean dragEnabled, boolean thumbnail) {
		// Set up work space.
		this.height = height;
		this.sceneSpacing = sceneSpacing;
		this.thumbnail = thumbnail;
		
		// Create drag and drop controllers.
		if(dragEnabled) {
			// When dragging is disabled, both controllers stay null.
			this.dragController = ScenicToolbar.getDragController();
			this.dropController = new DefaultDropController(this);
			this.dragController.registerDropController(dropController);
		} else {
			this.dragController = null;
			this.dropController = null;
		}
				
		// Scene sequence management.
		scenes = new Vector<Scene>();
		transitions = new Vector<Transition>();
		currSceneId = 0;
		// Non-thumbnail panels track the window width, and the last cell stretches to it.
		currWidth = Window.getClientWidth();
		numScenes = 0;
		
		// Setup initial panel w/ spacer.
		this.spacerPanel = new HorizontalPanel();
		spacerPanel.setSize("1px", "1px");
		spacerPanel.addStyleName(SEQUENCE_PANEL_STYLE);
		add(spacerPanel);
		
		// Setup menu.
		this.sequenceMenu = new ContextMenu();
		JavaScriptHelper.disableContextMenu(sequenceMenu.getElement(), true);
		sequenceMenu.addItem("Clear Sequence", new CmdClear(this));
		sequenceMenu.hide();
		
		// GUI.
		addStyleName(SEQUENCE_PANEL_STYLE);
		setSpacing(this.sceneSpacing);
		setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
		setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		if (!thumbnail) {
			setWidth(Window.getClientWidth() + "px");
		}
		setHeight(this.height);
	}
	
	/**
	 * Adds a scene to this sequence panel.  Includes transitions if needed.
	 * @param s The scene to add.
	 */
	public void add(Scene s) {
		// The 1px spacer occupies the panel only while it holds no scenes.
		if(numScenes == 0) {
			remove(spacerPanel);
		}
		
		// Add in the spacing.
		if ( numScenes > 0 ) {
			// Add a transition first
			Transition t = s.thumbnail ? TransitionFactory.createThumbnailTransition(this) : TransitionFactory.createTransition(this);
			// The transition goes in before the scene so the widget order keeps alternating.
			super.add(t);
			transitions.add(t);
		}
		super.add(s);
		
		// Update scenes vector.
		scenes.add(s);
		
		if (!s.thumbnail) {
			dragController.registerDropController(s.getDropController());
		}
		
		// Resize widgets.
		readjustCellWidths();
		
		// Positions are zero-based, so the new scene takes the old count.
		s.sequencePosition = numScenes;
		numScenes++;
		
		// Finish initialization of the scene (connectors, etc...).
		s.refreshConnectors();
		
		s.refreshInfoPanel();
		
		s.fadeIn(true);
	}
	
	/**
	 * Inserts a scene at the given index within the current sequence.
	 * @param s The scene to insert.
	 * @param i The index where this scene should go.
	 */
	public void insertScene(Scene s, int i) {
		if (numScenes == 0) {
			remove(spacerPanel);
			add(s);

			s.fadeIn(true);
		} else if (i == numScenes) {
			add(s);

			s.fadeIn(true);
		} else {
			// Widgets alternate scene, transition, scene, so scene i sits at widget index 2i and
			// transition j at 2j+1.
			int insertIndex = i * 2;

			// Insert transitions first.
			if (insertIndex == 0) {
				// Insert at front.
				Transition t = s.thumbnail ? TransitionFactory.createThumbnailTransition(this) : TransitionFactory.createTransition(this);
				super.add(t);
				transitions.insertElementAt(t, 0);
				// The transition is appended first and then moved to the front. With the spacer at
				// index 0 this gives spacer,t,S0,...
				insert(t, 0);
			} else {
				// General case.
				Transition oldTransition = (Transition) getWidget(insertIndex - 1);
				int oldIndex = transitions.indexOf(oldTransition);
				
				transitions.remove(oldTransition);
				remove(insertIndex - 1);
				
				Transition t1 = s.thumbnail ? TransitionFactory.createThumbnailTransition(this) : TransitionFactory.createTransition(this);
				super.add(t1);
				transitions.insertElementAt(t1, oldIndex);
				insert(t1, insertIndex - 1);
				
				Transition t2 = s.thumbnail ? TransitionFactory.createThumbnailTransition(this) : TransitionFactory.createTransition(this);
				super.add(t2);
				transitions.insertElementAt(t2, oldIndex);
				insert(t2, insertIndex - 1);
			}

			// Set up animation.
			SceneInsertAnimation animation = new SceneInsertAnimation(s, i, insertIndex);
			animation.run(TIME_INSERT_ANIMATION);
		}
	}

	/**
	 * Reset all image connectors and get connectivity up to date.
	 */
	public void refreshConnectors() {
		for(Scene s : scenes) {
			s.refreshConnectors();
		}
	}
	
	/**
	 * Delete the scene from this sequence panel, connecting up neighboring scenes appropriately.
	 * @param s The scene to delete.
	 */
	public void deleteScene(Scene s) {
		// Non-thumbnail scenes need a drag-enabled panel. Otherwise dragController is null here.
		if (!s.thumbnail) {
			dragController.unregisterDropController(s.getDropController());
		}
		
		// Three cases keep the alternation. The first scene drops the transition after it, the
		// last drops the one before, and a middle scene drops both and gets one new transition. A
		// sole scene drops none.
		int widgetIndex = getWidgetIndex(s);

		if(widgetIndex == 0 && numScenes > 1) {
			// Remove the transition following.
			Transition oldTransition = (Transition) getWidget(1);
			
			transitions.remove(oldTransition);
			remove(1);
		} else if (widgetIndex > 0 && widgetIndex == this.getWidgetCount() - 1) {
			// Remove the transition before.
			Transition oldTransition = (Transition) getWidget(widgetIndex - 1);
			
			transitions.remove(oldTransition);
			remove(widgetIndex - 1);
		} else if (widgetIndex > 0) {
			// Remove the transitions before and after.
			Transition following = (Transition) getWidget(widgetIndex + 1);
			
			transitions.remove(following);
			remove(widgetIndex + 1);
			
			Transition preceding = (Transition) getWidget(widgetIndex - 1);
			int precedingIndex = transitions.indexOf(preceding);
			
			transitions.remove(preceding);
			remove(widgetIndex - 1);
			
			// This always creates a full-size transition, even in a thumbnail panel.
			Transition t = TransitionFactory.createTransition(this);
			transitions.insertElementAt(t, precedingIndex);
			insert(t, widgetIndex - 1);
		}

		// Update the scene position information.
		int i = scenes.indexOf(s);
		scenes.remove(s);
		// numScenes drops before the animation runs, so SceneDeleteAnimation sees the count after
		// removal.
		numScenes--;
		while ( i < scenes.size() ) {
			scenes.get(i).sequencePosition = i;
			scenes.get(i).refreshInfoPanel();
			i++;
		}

		// Set up animation.
		SceneDeleteAnimation animation = new SceneDeleteAnimation(s);
		animation.run(TIME_DELETE_ANIMATION);
	}
	
	/*
	 * Deletes all scenes in this widget.
	 */
	public void clearScenes() {
		if (numScenes > 0) {
			for(int i = 0; i < getWidgetCount(); i++) {
				Widget w = getWidget(i);
				if(w instanceof Scene) {
					Scene s = (Scene) w;
					
					if (!s.thumbnail) {
						dragController.unregisterDropController(s.getDropController());
					}
					
					remove(s);
					scenes.remove(s);
					
					numScenes--;
					
					// Removal shifts later widgets left, so the same index is checked again.
					// Widgets that are neither scenes nor transitions are kept.
					i--;
				} else if(w instanceof Transition) {					
					Transition t = (Transition) w;
					remove(t);
					transitions.remove(t);
					
					i--;
				}
			}
		}
		
		// The 1px spacer stands in only when nothing else is left in the panel.
		if (this.getWidgetCount() == 0) {
			add(spacerPanel);
		}
			
			
		sequenceMenu.hide();
	}
	
	/**
	 * @return Based on the values from the scenic toolbar, the initial from time for any queries on this sequence.
	 */
	public String getFromTime() {
		ScenicToolbar toolbar = ScenicToolbar.getInstance();
		return toolbar.getFromTime();
	}
	
	/**
	 * @return Based on the values from the scenic toolbar, the final to time for any queries on this sequence.
	 */
	public String getToTime() {
		ScenicToolbar toolbar = ScenicToolbar.getInstance();
		return toolbar.getToTime();
	}
	
	/**
	 * @return Based on the values from the scenic toolbar, the days of the week for any queries on this sequence.
	 */
	public String getDays() {
		ScenicToolbar toolbar = ScenicToolbar.getInstance();
		return toolbar.getDays();
	}	
	
	/**
	 * @return A vector containing the all scenes in this sequence panel in order (excluding transitions).
	 */
	public Vector<Scene> getScenes() {
		Vector<Scene> scenes = new Vector<Scene>();
		for(int i = 0; i < getWidgetCount(); i++) {
			Widget w = getWidget(i);
			if(w instanceof Scene) {
				scenes.add((Scene) getWidget(i));
			}
		}
		return scenes;
	}
	
	/**
	 * @return A vector containing all of the transitions in this sequence panel in order (excluding scenes).
	 */	
	public Vector<Transition> getTransitions() {
		Vector<Transition> transitions = new Vector<Transition>();
		for(int i = 0; i < getWidgetCount(); i++) {
			Widget w = getWidget(i);
			if(w instanceof Transition) {
				transitions.add((Transition) getWidget(i));
			}
		}
		return transitions;
	}
	
	/**
	 * @param i The index where the scene should be drawn from.
	 * @return The ith scene in this sequence panel, null if not found.
	 */
	public Scene getScene(int i) {
		Scene s = null;
		// This is a linear walk that counts only scenes. It returns null when i is negative or at
		// least the scene count.
		int sceneNum = 0;
		for (int j = 0; j < this.getWidgetCount(); j++) {
			Widget w = getWidget(j);
			if (w instanceof Scene) {
				if (sceneNum == i) {
					s = (Scene) w;
					break;
				} else {
					sceneNum++;
				}
			}
		}
		return s;
	}
	
	/**
	 * @param i The index where the transition should be drawn from.
	 * @return The ith transition in this sequence panel, null if not found.
	 */
	public Transition getTransition(int i) {
		Transition t = null;
		int transitionNum = 0;
		for (int j = 0; j < this.getWidgetCount(); j++) {
			Widget w = getWidget(j);
			if (w instanceof Transition) {
				if (transitionNum == i) {
					t = (Transition) w;
					break;
				} else {
					transitionNum++;
				}
			}
		}
		return t;
	}
	
	/**
	 * Handles the signal of an icon widget being deleted anywhere and delegates it out to all the scenes in this sequence.
	 * @param w The iconwidget that was removed from the workspace.
	 */
	public void signalWidgetDeletion(Widget w) {
		if (w instanceof IconWidget) {
			for (Scene s : scenes) {
				s.handleGlobalIconWidgetRemoval((IconWidget)w);
			}
			return;
		}		
	}
	
	/**
	 * Handles the signal of an icon widget being added anywhere and delegates it out to all the scenes in this sequence.
	 * @param w The iconwidget that was added to a scene.
	 * @param scene The scene to which w was added.
	 */
	public void signalWidgetAddition(Widget w, Scene scene) {
		if (w instanceof IconWidget) {
			for (Scene s : scenes) {
				s.handleGlobalIconWidgetAddition((IconWidget)w, scene);
			}
			return;
		}		
	}	
	
    /**
	 * Handle resize on this sequence panel by adjusting all the cell widths (scenes and transitions).
	 * Ensures that either the default width is used or, if there is enough space, fill out the space.
     */
	public void onResize(ResizeEvent e) {
		// Thumbnail panels keep their size and ignore window resizes.
		if (!thumbnail) {
			currWidth = e.getWidth();
			setWidth(currWidth + "px");
			
			readjustCellWidths();
		}
	}
	
	/**
	 * Checks to see if this sequence panel can still take on more scenes or transitions.
	 * @return True if this sequence panel has space for another scene and transition, false otherwise.
	 */
	public boolean okToScroll() {
		// The width is one leading spacing plus each widget's width and spacing, excluding the
		// last widget. Example: spacing 10, scenes of 200 and a transition of 50 in S,T,S give 10
		// + 210 + 60 = 280.
		int sequenceWidth = sceneSpacing;
		
		// Go through all but the last widget in this sequence.
		for(int i = 0; i < getWidgetCount() - 1; i++) {
			Widget w = getWidget(i);
			
			if(w instanceof Scene) {
				Scene s = (Scene) w;
				sequenceWidth += s.getWidth() + sceneSpacing;
			} else if(w instanceof Transition) {
				Transition t = (Transition) w;
				sequenceWidth += t.getWidth() + sceneSpacing;
			}
		}
		
		// Scrolling is ok while the sequence is narrower than the panel.
		if (sequenceWidth < currWidth) {
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 * Readjusts the celll widths in this sequence panel.
	 */
	protected void readjustCellWidths() {
		// When only the spacer panel is present, numScenes is 0 and no width is set.
		if (getWidgetCount() > 0 && numScenes > 0) {
			// Check to see if this is the last widget here since that will contain the width.
			int prefixWidth = 0;
			for(int i = 0; i < getWidgetCount() - 1; i++) {
				Widget w = getWidget(i);
				if(w instanceof Scene) {
					Scene s = (Scene) w;
					prefixWidth += s.getWidth() + sceneSpacing;
					setCellWidth(s, s.getWidth() + "px");
					setCellHorizontalAlignment(s, HasHorizontalAlignment.ALIGN_LEFT);
				} else if(w instanceof Transition) {					
					Transition t = (Transition) w;
					prefixWidth += t.getWidth() + sceneSpacing;
					setCellWidth(t, t.getWidth() + "px");
					setCellHorizontalAlignment(t, HasHorizontalAlignment.ALIGN_LEFT);
				}
			}
			if (!thumbnail) {
				// Handle final (suffix) widget.
				Widget w = getWidget(getWidgetCount() - 1);
				if(w instanceof Scene) {
					Scene s = (Scene) w;
					
					// Scene at end of sequence.
					// Get the scene's default width.
					int sWidth = s.getWidth();
	
					// The last cell fills whatever panel width remains, but never less than its
					// own width. Example: currWidth 1000 and prefix 400 give a 600px cell. A
					// prefix of 900 leaves 100, which is below a 200 scene, so the cell stays at
					// 200.
					int lastWidth = currWidth - prefixWidth;
					lastWidth = lastWidth < sWidth ? sWidth : lastWidth; 
					setCellWidth(s, lastWidth + "px");
					setCellHorizontalAlignment(s, HasHorizontalAlignment.ALIGN_LEFT);
				} else if(w instanceof Transition) {					
					// Transition at end of sequence.
					// Get the transition's default width.
					Transition t = (Transition) w;
					int tWidth = t.getWidth();

					int lastWidth = currWidth - prefixWidth;
					lastWidth = lastWidth < tWidth ? tWidth : lastWidth;
					setCellWidth(t, lastWidth + "px");
					setCellHorizontalAlignment(t, HasHorizontalAlignment.ALIGN_LEFT);
				}
			} else {
				// Handle final (suffix) widget.
				Widget w = getWidget(getWidgetCount() - 1);
				if(w instanceof Scene) {
					// Scene at end of sequence.
					// Get the scene's default width.
					Scene s = (Scene) w;
					s.getWidth();
					setCellWidth(s, s.getWidth() + "px");
					setCellHorizontalAlignment(s, HasHorizontalAlignment.ALIGN_LEFT);
				} else if(w instanceof Transition) {					
					// Transition at end of sequence.
					// Get the transition's default width.
					Transition t = (Transition) w;
					t.getWidth();
					setCellWidth(t, t.getWidth() + "px");
					setCellHorizontalAlignment(t, HasHorizontalAlignment.ALIGN_LEFT);
				}
			}
		}
	}

	public void onMouseUp(MouseUpEvent e) {
		Widget sender = (Widget) e.getSource();
		// These are click coordinates local to the sender, adjusted for the element's and the
		// window's scroll.
		int x = e.getClientX() - sender.getAbsoluteLeft() + sender.getElement().getPropertyInt("scrollLeft") + Window.getScrollLeft();
		int y = e.getClientY() - sender.getAbsoluteTop() + sender.getElement().getPropertyInt("scrollTop") + Window.getScrollTop();
		
		if ( e.getNativeButton() == NativeEvent.BUTTON_LEFT ) {

			// Check to see where we should insert a scene.
			
			// Special case for the empty initial scene.
			if ( numScenes == 0 ) {
				add(SceneFactory.createScene(this));
				
				return;
			} else if ( numScenes == 1 ) {
				// With one scene, a click in the leading spacing inserts at the front. Any other
				// click appends.
				if ( x > 0 && x < this.sceneSpacing ) {
					insertScene(SceneFactory.createScene(this), 0);
				} else {
					add(SceneFactory.createScene(this));
				}
				
				return;
			}
			
			int curSpacing, curXOffset = 0;
			
			// Check 0 case first.
			curSpacing = sceneSpacing;
			if ( curXOffset < x && x < curSpacing ) {
				insertScene(SceneFactory.createScene(this), 0);
				
				return;
			}
			
			curXOffset = curXOffset + curSpacing;
			Scene nextScene;
			Transition t = getTransition(0);
			// Each gap between scenes is taken as twice the spacing plus the width of transition
			// 0. Every transition is assumed to be that wide.
			curSpacing = sceneSpacing * 2 + t.getWidth();
			
			// Go through all other scenes (1st - 2nd last scene).
			for ( int i = 0; i < numScenes - 1; i++ ) {
				nextScene = getScene(i);
				
				curXOffset = curXOffset + nextScene.getWidth();
				if ( curXOffset < x && x < curXOffset + curSpacing ) {
					insertScene(SceneFactory.createScene(this), i + 1);
				}
				
				curXOffset = curXOffset + curSpacing;
			}
			
			// Check last scene...
			nextScene = getScene(numScenes - 1);
			
			curXOffset = curXOffset + nextScene.getWidth();
			// A click past the right edge of the last scene appends a new scene.
			if ( curXOffset < x ) {
				add(SceneFactory.createScene(this));
				
				return;
			}
			
		} else if ( e.getNativeButton() == NativeEvent.BUTTON_RIGHT ) {
			// The menu position converts the local coordinates back to page coordinates.
			sequenceMenu.setPopupPosition((x + getAbsoluteLeft()),(y + getAbsoluteTop()));
			sequenceMenu.show();
		}
		
	}
	
	/**
	 * Command to clear a scene sequence when the right-click popup is clicked..
	 *
	 */
	protected static class CmdClear implements Command {
		
		protected SequencePanel sp;
		
		public CmdClear(SequencePanel sp) {
			this.sp = sp;
		}

		public void execute() {
			sp.clearScenes();
		}	
	}
	
	/**
	 * Scene insertion animation.
	 */
	protected class SceneInsertAnimation extends Animation {
		
		private HorizontalPanel spacer;
		private int spacerWidthMax;
		private Scene s;
		private int insertIndex;
		
		public SceneInsertAnimation(Scene s, int i, int insertIndex) {
			spacer = new HorizontalPanel();
			spacerWidthMax = s.getWidth();
			
			// Initialize variables to be used during update.
			this.s = s;
			this.insertIndex = insertIndex;
			
			spacer.setWidth("0px");
			// The spacer starts at 0px in the scene's future slot and grows to the scene's width.
			insert(spacer, insertIndex);
			
			// Update the scene position information.
			scenes.insertElementAt(s, i);
			s.sequencePosition = i;
			
			i++;
			// Later scenes move up one position.
			while ( i < scenes.size() ) {
				scenes.get(i).sequencePosition = i;
				scenes.get(i).refreshInfoPanel();
				
				i++;
			}
		}

		/*
		 * Animate the insert scene by moving the spacer to the right (increasing width) the full width of the scene.
		 * (non-Javadoc)
		 * @see com.google.gwt.animation.client.Animation#onUpdate(double)
		 */
		@Override
		protected void onUpdate(double progress) {
			// Example: progress 0.5 with a 200px scene gives a 100px spacer.
			int w = (int) (progress * spacerWidthMax);
			spacer.setWidth(w + "px");
			readjustCellWidths();
		}

		@Override
		protected void onComplete() {
			// The scene takes the spacer's slot as it stands at completion.
			int insertAt = SequencePanel.this.getWidgetIndex(spacer);
			SequencePanel.this.remove(spacer);
			insert(s, insertAt);
			
			if (!s.thumbnail) {
				dragController.registerDropController(s.getDropController());
			}
			
			readjustCellWidths();
			
			// Only now does numScenes count the inserted scene.
			numScenes++;
			
			// Finish initialization of the scene (connectors, etc...).
			s.refreshConnectors();
			
			s.refreshInfoPanel();
			
			s.fadeIn(false);
		}
	}
	
	/**
	 * Scene deletion animation.
	 */
	protected class SceneDeleteAnimation extends Animation {
		
		private HorizontalPanel spacer;
		private int spacerWidthMax;
		
		public SceneDeleteAnimation(Scene s) {
			spacerWidthMax = s.getWidth();
			
			// Initialize variables to be used during update.
			this.spacer = new HorizontalPanel();
			// The scene is swapped for a spacer of the same width, which then shrinks to 0.
			this.spacer.setWidth(spacerWidthMax + "px");

			// Replace the scene with the spacing panel.
			int i = getWidgetIndex(s);
			
			remove(s);
			
			// deleteScene has already decremented numScenes, so 0 means the last scene was just
			// removed.
			if(numScenes == 0) {
				add(spacerPanel);
			}
			
			insert(spacer, i);
		}

		/*
		 * Animate the delete scene by moving the spacer to the left (decreasing width) closing the spacer gap between transitions or scenes.
		 * (non-Javadoc)
		 * @see com.google.gwt.animation.client.Animation#onUpdate(double)
		 */
		@Override
		protected void onUpdate(double progress) {
			int w = (int) ((1.0 - progress) * spacerWidthMax);
			spacer.setWidth(w + "px");
			readjustCellWidths();
		}

		@Override
		protected void onComplete() {
			// Remove the spacer.
			remove(spacer);
			
			readjustCellWidths();
		}
	}
}
