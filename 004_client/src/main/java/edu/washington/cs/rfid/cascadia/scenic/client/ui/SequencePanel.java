package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.allen_sauer.gwt.dnd.client.PickupDragController;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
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
 * Lays out scenes left to right with a transition between each neighbouring pair, so while it is
 * not empty the children run Scene, Transition, Scene, ... and scene i sits at widget index 2*i.
 * When there are no scenes, the only child is spacerPanel.
 */
public class SequencePanel extends HorizontalPanel implements ResizeHandler, MouseUpHandler {

	protected static final String SEQUENCE_PANEL_STYLE = "sequencePanel";

	protected final PickupDragController dragController;
	protected final DefaultDropController dropController;

	protected String height;
	protected int sceneSpacing;

	protected Vector<Scene> scenes;
	protected Vector<Transition> transitions;
	protected int currSceneId;
	protected int numScenes;
	protected int currWidth;

	protected HorizontalPanel spacerPanel;

	protected ContextMenu sequenceMenu;

	protected boolean thumbnail;

	public SequencePanel(String height, int sceneSpacing,
			boolean dragEnabled, boolean thumbnail) {

		this.height = height;
		this.sceneSpacing = sceneSpacing;
		this.thumbnail = thumbnail;

		if (dragEnabled) {
			// Get the drag controller
			dragController = ScenicToolbar.getDragController();

			// Create a default drop controller
			dropController = new DefaultDropController(this);
			// The panel itself is a drop target, and each non-thumbnail scene registers its own
			// drop controller as it is added.
			dragController.registerDropController(dropController);
		} else {
			dragController = null;
			dropController = null;
		}

		scenes = new Vector<Scene>();
		transitions = new Vector<Transition>();
		currSceneId = 0;
		// This is the width the last cell stretches to. Only onResize updates it, and only when
		// the panel is not a thumbnail.
		currWidth = Window.getClientWidth();
		numScenes = 0;

		// Add a spacer panel that displays a 1-pixel horizontal line
		spacerPanel = new HorizontalPanel();
		spacerPanel.setSize("1px", "1px");
		spacerPanel.addStyleName(SEQUENCE_PANEL_STYLE);
		// Present only while the sequence has no scenes. add and insertScene remove it, and
		// deleteScene and clearScenes put it back.
		add(spacerPanel);

		// Create the context menu for the entire sequence
		sequenceMenu = new ContextMenu();
		JavaScriptHelper.disableContextMenu(sequenceMenu.getElement(), true);
		sequenceMenu.addItem("Clear Sequence", new CmdClear(this));
		sequenceMenu.hide();

		// Apply styles
		addStyleName(SEQUENCE_PANEL_STYLE);
		// The cell spacing must match the sceneSpacing that okToScroll, readjustCellWidths and
		// onMouseUp add per cell.
		setSpacing(sceneSpacing);
		setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
		setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		if (!thumbnail) {
			setWidth(Window.getClientWidth() + "px");
		}
		setHeight(height);

	}

	/**
	 * Add a scene to the sequence.
	 * 
	 * @param s
	 */
	public void add(Scene s) {
		
		// The spacer must go before the first scene, or it would stay as a stray child ahead of
		// it.
		if (numScenes == 0) {
			remove(spacerPanel);
		}

		// If the scene is to be added after at least one other existing scene,
		// then add a transition between the existing scenes and the one just
		// added
		if (numScenes > 0) {
			Transition t;
			if (s.thumbnail) {
				t = TransitionFactory.createThumbnailTransition(this);
			} else {
				t = TransitionFactory.createTransition(this);
			}
			super.add(t);
			transitions.add(t);
		}

		// Add the scene now that the transition has been created
		super.add(s);
		scenes.add(s);
		if (!s.thumbnail) {
			dragController.registerDropController(s.getDropController());
		}
		readjustCellWidths();

		// The position is the old count, so scenes are numbered from 0.
		s.sequencePosition = numScenes;
		numScenes++;

		// Make sure connectors appear correctly in/out of the scene
		s.refreshConnectors();

		s.refreshInfoPanel();
	}
	
	public void insertScene(Scene s, int i) {
		
		if (numScenes == 0) {
			remove(spacerPanel);
			add(s);
		} else if (i == numScenes) {
			add(s);
		}
		else {
			// Scene i sits at widget index 2*i, so inserting before scene 2 targets widget 4.
			int insertIndex = 2*i;
			if (insertIndex == 0) {
				Transition t;
				if (s.thumbnail) {
					t = TransitionFactory.createThumbnailTransition(this);
				} else {
					t = TransitionFactory.createTransition(this);
				}
				super.add(t);
				transitions.insertElementAt(t, 0);
				// The transition ends up at index 0. Inserting s at 0 below then gives s, t, old
				// first scene.
				insert(t, 0);
			} else {
				// This is the transition between scene i-1 and scene i. It is replaced by two new
				// ones that will surround s.
				Transition oldTransition = (Transition) getWidget(insertIndex - 1);
				int oldIndex = transitions.indexOf(oldTransition);
				transitions.remove(oldTransition);
				remove(insertIndex - 1);
				
				Transition t;
				if (s.thumbnail) {
					t = TransitionFactory.createThumbnailTransition(this);
				} else {
					t = TransitionFactory.createTransition(this);
				}
				super.add(t);				
				transitions.insertElementAt(t, oldIndex);
				insert(t, insertIndex - 1);
				
				Transition t2;
				if (s.thumbnail) {
					t2 = TransitionFactory.createThumbnailTransition(this);
				} else {
					t2 = TransitionFactory.createTransition(this);
				}
				super.add(t2);				
				transitions.insertElementAt(t2, oldIndex);
				// t2 is placed ahead of t, giving scene i-1, t2, s (after the insert below), t,
				// old scene i. In the transitions vector t2 takes oldIndex and t moves to
				// oldIndex+1.
				insert(t2, insertIndex - 1);				
			}			
						
			insert(s, insertIndex);
			scenes.insertElementAt(s, i);
			
			s.sequencePosition = i;
			i++;
			// Every scene after s shifts right by one, so its position and info panel are
			// renumbered.
			for (; i < scenes.size(); i++) {
				scenes.get(i).sequencePosition = i;
				scenes.get(i).refreshInfoPanel();
			}
			
			if (!s.thumbnail) {
				dragController.registerDropController(s.getDropController());
			}
			readjustCellWidths();
			
			numScenes++;		
			
			// Make sure connectors appear correctly in/out of the scene
			s.refreshConnectors();
			
			s.refreshInfoPanel();
		}		
	}

	public void refreshConnectors() {
		// Refresh connectors for all scenes in the sequence
		for (Scene s : scenes) {
			s.refreshConnectors();
		}
	}

	/**
	 * Delete a scene from the sequence.
	 * 
	 * @param s
	 */
	public void deleteScene(Scene s) {

		if (!s.thumbnail) {
			dragController.unregisterDropController(s.getDropController());
		}

		// Remove superfluous transitions surrounding the scene in this sequence
		int widgetIndex = getWidgetIndex(s); // Current location of this scene
		// in the panel
		if ((widgetIndex == 0) && (numScenes > 1)) {
			Transition oldTransition = (Transition) getWidget(1);
			transitions.remove(oldTransition);
			remove(1);
		} else if ((widgetIndex > 0) && (widgetIndex == getWidgetCount() - 1)) {
			Transition oldTransition = (Transition) getWidget(widgetIndex - 1);
			transitions.remove(oldTransition);
			remove(widgetIndex - 1);
		} else if (widgetIndex > 0) {
			Transition following = (Transition) getWidget(widgetIndex + 1);
			transitions.remove(following);
			remove(widgetIndex + 1);
			
			Transition preceding = (Transition) getWidget(widgetIndex - 1);
			int precedingIndex = transitions.indexOf(preceding);
			transitions.remove(preceding);
			remove(widgetIndex - 1);
			
			// Both neighbours are removed and one transition is put back, so the gap stays a
			// single transition. The replacement is always created with createTransition, whatever
			// s.thumbnail is.
			Transition t = TransitionFactory.createTransition(this);
			transitions.insertElementAt(t, precedingIndex);
			insert(t, widgetIndex - 1);
		}

		// Remove the scene
		remove(s);
		// The index is taken before removal, so renumbering starts at the scene that now fills the
		// gap.
		int sceneIndex = scenes.indexOf(s);
		scenes.remove(s);
		numScenes--;
		
		// Update indexing for sequence position
		for (int i = sceneIndex; i < scenes.size(); i++) {
			scenes.get(i).sequencePosition = i;
			scenes.get(i).refreshInfoPanel();
		}

		if (numScenes == 0) {
			add(spacerPanel);
		} else {
			// Readjust cell widths as needed
			readjustCellWidths();
		}
	}

	/**
	 * Removes all scenes from this sequence panel. Also removes all transitions
	 * that are not part of an existing scene.
	 * 
	 */
	public void clearScenes() {

		if (numScenes > 0) {
			for (int i = 0; i < getWidgetCount(); i++) {
				Widget w = getWidget(i);
				if (w instanceof Scene) {
					Scene s = (Scene) w;
					// Remove the scene
					if (!s.thumbnail) {
						dragController
								.unregisterDropController(s.getDropController());
					}
					remove(s);
					scenes.remove(s);
					numScenes--;

					// Removing a child shifts the later ones left, so the same index is examined
					// again.
					i--;
				} else if (w instanceof Transition) {
					Transition t = (Transition) w;
					remove(t);
					transitions.remove(t);
					i--;
				}
			}
		}
		// This restores the empty-sequence invariant.
		if (this.getWidgetCount() == 0) {
			super.add(spacerPanel);
		}
		sequenceMenu.hide();
	}

	/**
	 * Obtain the list of scenes in the sequence.
	 * 
	 * @return The scenes in this sequence
	 */
	public Vector<Scene> getScenes() {
		// Builds a new vector in widget order, separate from the scenes field.
		Vector<Scene> scenes = new Vector<Scene>();
		for (int i = 0; i < getWidgetCount(); i++) {
			Widget w = getWidget(i);
			if (w instanceof Scene)
				scenes.add((Scene) getWidget(i));
		}
		return scenes;
	}

	/**
	 * Obtain the list of transitions between scenes in the sequence. Does not
	 * include transitions at the start or end of the sequence.
	 * 
	 * @return The transitions between scenes in this sequence
	 */
	public Vector<Transition> getTransitions() {
		Vector<Transition> transitions = new Vector<Transition>();
		for (int i = 0; i < getWidgetCount(); i++) {
			Widget w = getWidget(i);
			if (w instanceof Transition)
				transitions.add((Transition) getWidget(i));
		}
		return transitions;
	}

	/**
	 * Counts scenes in widget order and returns null when i is out of range.
	 */
	public Scene getScene(int i) {
		Scene s = null;
		int sceneNum = 0;
		for (int j = 0; j < getWidgetCount(); j++) {
			Widget w = getWidget(j);
			if (w instanceof Scene) {
				if (sceneNum == i) {
					s = (Scene) w;
					break;
				}
				sceneNum++;
			}
		}
		return s;
	}

	public Transition getTransition(int i) {
		Transition t = null;
		int transitionNum = 0;
		for (int j = 0; j < getWidgetCount(); j++) {
			Widget w = getWidget(j);
			if (w instanceof Transition) {
				if (transitionNum == i) {
					t = (Transition) w;
					break;
				}
				transitionNum++;
			}
		}
		return t;
	}

	public void signalWidgetDeletion(Widget w) {
		if (w instanceof IconWidget) {
			// Notify all the scenes!
			for (Scene s : scenes) {
				s.handleGlobalIconWidgetRemoval((IconWidget) w);
			}
		}
	}

	public void signalWidgetAddition(Widget w, Scene scene) {
		if (w instanceof IconWidget) {
			// Notify all the scenes!
			for (Scene s : scenes) {
				s.handleGlobalIconWidgetAddition((IconWidget) w, scene);
			}
		}
	}

	public void onResize(ResizeEvent e) {
		if (!thumbnail) {
			currWidth = e.getWidth();
			setWidth(currWidth + "px");
			readjustCellWidths();
		}
	}

	public boolean okToScroll() {
		// Sums every widget except the last, each plus one spacing, plus a leading spacing. With
		// spacing 10, scenes 100 wide and transition 20, the children S,T,S give 10+110+30 = 150,
		// which is compared with currWidth.
		int sequenceWidth = sceneSpacing;
		for (int i = 0; i < getWidgetCount() - 1; i++) {
			Widget w = getWidget(i);
			if (w instanceof Scene) {
				Scene s = (Scene) w;
				sequenceWidth += (s.getWidth() + sceneSpacing);
			} else if (w instanceof Transition) {
				Transition t = (Transition) w;
				sequenceWidth += (t.getWidth() + sceneSpacing);
			}
		}
		if (sequenceWidth < currWidth) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reset all cell widths to their minimum amount, except for the final one,
	 * which will occupy whatever space is left between itself and the end of
	 * the container, if such space is available.
	 * 
	 */
	protected void readjustCellWidths() {

		// Without scenes the only child is the spacer, which the cast to Transition below could
		// not handle.
		if (getWidgetCount() > 0 && numScenes > 0) {
			int prefixWidth = 0;

			for (int i = 0; i < getWidgetCount() - 1; i++) {
				Widget w = getWidget(i);
				if (w instanceof Scene) {
					Scene s = (Scene) w;
					prefixWidth += (s.getWidth() + sceneSpacing);
					setCellWidth(s, s.getWidth() + "px");
					setCellHorizontalAlignment(s,
							HasHorizontalAlignment.ALIGN_LEFT);
				} else if (w instanceof Transition) {
					Transition t = (Transition) w;
					prefixWidth += (t.getWidth() + sceneSpacing);
					setCellWidth(t, t.getWidth() + "px");
					setCellHorizontalAlignment(t,
							HasHorizontalAlignment.ALIGN_LEFT);
				}
			}

			if (!thumbnail) {
				Widget w = getWidget(getWidgetCount() - 1);
				if (w instanceof Scene) {
					Scene s = (Scene) w;
					int sWidth = s.getWidth();
					// The last cell takes the remaining width but never less than its own. With
					// currWidth 1000, prefix 400 and a last scene 200 wide, the cell is 600px.
					int lastWidth = (currWidth - prefixWidth);
					lastWidth = (lastWidth < sWidth) ? sWidth : lastWidth;
					setCellWidth(s, lastWidth + "px");
					setCellHorizontalAlignment(s,
							HasHorizontalAlignment.ALIGN_LEFT);
				} else {
					Transition t = (Transition) w;
					int tWidth = t.getWidth();
					int lastWidth = (currWidth - prefixWidth);
					lastWidth = (lastWidth < tWidth) ? tWidth : lastWidth;
					setCellWidth(t, lastWidth + "px");
					setCellHorizontalAlignment(t,
							HasHorizontalAlignment.ALIGN_LEFT);
				}
			} else {
				// No extra room is given at the end of the sequence.
				Widget w = getWidget(getWidgetCount() - 1);
				if (w instanceof Scene) {
					Scene s = (Scene) w;
					int sWidth = s.getWidth();
					setCellWidth(s, s.getWidth() + "px");
					setCellHorizontalAlignment(s,
							HasHorizontalAlignment.ALIGN_LEFT);
				} else {
					Transition t = (Transition) w;
					int tWidth = t.getWidth();
					setCellWidth(t, t.getWidth() + "px");
					setCellHorizontalAlignment(t,
							HasHorizontalAlignment.ALIGN_LEFT);
				}
			}
		}
	}

	public void onMouseUp(MouseUpEvent e) {

		Widget sender = (Widget) e.getSource();
		// The coordinates are relative to the sender's content, corrected for its scroll offset
		// and the window's scroll.
		int x = e.getClientX() - DOM.getAbsoluteLeft(sender.getElement())
				+ DOM.getElementPropertyInt(sender.getElement(), "scrollLeft")
				+ Window.getScrollLeft();
		int y = e.getClientY() - DOM.getAbsoluteTop(sender.getElement())
				+ DOM.getElementPropertyInt(sender.getElement(), "scrollTop")
				+ Window.getScrollTop();
		
		if (e.getNativeButton() == NativeEvent.BUTTON_LEFT) {
			// Clicked inside the sequence panel
			if (numScenes == 0) {
				add(SceneFactory.createScene(this));
			} else if (numScenes == 1) {
				// A click inside the leading spacing inserts before the only scene. Anywhere else
				// it appends.
				if (x > 0 && x < sceneSpacing) {
					insertScene(SceneFactory.createScene(this), 0);
				} else {
					add(SceneFactory.createScene(this));
				}
			} else {
				int curXOffset = 0;
				int curSpacing = sceneSpacing;
				// Check if the click lies before the first scene
				if (curXOffset < x && x < curSpacing) {
					insertScene(SceneFactory.createScene(this), 0);
				} else {
					curXOffset += curSpacing; // spacing before the
												// first scene
					// Assume all transitions have the same size
					Transition t = getTransition(0); // Use the first
														// transition as sample
					curSpacing = sceneSpacing + t.getWidth() + sceneSpacing;
					for (int i = 0; i < numScenes - 1; i++) {
						Scene nextScene = getScene(i);
						curXOffset += nextScene.getWidth();
						if (curXOffset < x && x < curXOffset + curSpacing) {
							insertScene(SceneFactory.createScene(this), i + 1);
						}
						curXOffset += curSpacing;
					}
					Scene nextScene = getScene(numScenes - 1);
					curXOffset += nextScene.getWidth();
					// Only a click past the right edge of the last scene appends. Clicks over a
					// scene body add nothing.
					if (curXOffset < x) {
						add(SceneFactory.createScene(this));
					}
				}
			}
		} else if (e.getNativeButton() == NativeEvent.BUTTON_RIGHT) {
			// Open the sequence context menu
			sequenceMenu.setPopupPosition(x + getAbsoluteLeft(), y
					+ getAbsoluteTop());
			sequenceMenu.show();
		}

	}

	protected static class CmdClear implements Command {

		protected SequencePanel sp;

		public CmdClear(SequencePanel sp) {
			this.sp = sp;
		}

		public void execute() {
			sp.clearScenes();
		}
	}

}
