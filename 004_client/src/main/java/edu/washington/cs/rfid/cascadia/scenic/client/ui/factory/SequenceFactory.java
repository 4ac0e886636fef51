package edu.washington.cs.rfid.cascadia.scenic.client.ui.factory;

import com.google.gwt.user.client.DeferredCommand;

import edu.washington.cs.rfid.cascadia.scenic.client.command.ConnectorRedrawCmd;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicScene;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicSequence;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicTransition;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.Scene;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.SequencePanel;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.Transition;

import java.util.List;

/**
 * A factory for creating SequencePanel objects
 */
public class SequenceFactory {
	// ----------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------
	public static final double THUMBNAIL_FACTOR = 3.5;	
	
	// Space between two adjacent scenes
	protected static final int SCENE_SPACING = 10;
	// height of the sequence
	protected static final int HEIGHT_SEQUENCE = 350;
		
	// ----------------------------------------------------------------
	// CLASS METHODS
	// ----------------------------------------------------------------
	
	public static SequencePanel createSequencePanel() {

		// This literal height equals HEIGHT_SEQUENCE.
		return new SequencePanel("350px", SCENE_SPACING, true, false); 

	}
	public static SequencePanel createThumbnailSequencePanel() {
		// (int)(350/3.5) gives "100px".
		return new SequencePanel((int)(HEIGHT_SEQUENCE / THUMBNAIL_FACTOR) + "px", 
				SCENE_SPACING, false, true);
	}
	
	
	/**
	 * Create a SequencePanel according to the given ScenicSequence. <br>
	 * Create scenes in the sequence and create connectors between actors and
	 * primitives according to the information in the given ScenicSequence.
	 * The scenes in the created SequencePanel will be dragEnabled.
	 */
	public static SequencePanel createSequencePanel(ScenicSequence spec) {
		SequencePanel sequencePanel = createSequencePanel();
		
		// create scenes for the sequence
		List<ScenicScene> scenicScenes = spec.getScenes();
		List<ScenicTransition> transitions = spec.getTransitions();
		// Scenes take new ids from SceneFactory.sceneNum in spec order, and the spec's own ids are
		// not kept.
		for (int i = 0; i < scenicScenes.size(); i++) {
			ScenicScene ss = scenicScenes.get(i);
			Scene s = SceneFactory.createScene(ss, sequencePanel, true);
			// The redraw is deferred so it runs after the current event handling completes, once
			// the scene is inserted.
			sequencePanel.insertScene(s, i);
			// add command to redraw connectors
			DeferredCommand.addCommand(new ConnectorRedrawCmd(s));
		}
		
		// add the transitions to sequence
		for (int i = 0; i < transitions.size(); i++) {

			ScenicTransition st = transitions.get(i);
			Transition t = sequencePanel.getTransition(i);
			t.setState(st.getType());
		}
		
		return sequencePanel;
	}
	
	/**
	 * clear a sequence and recreate it according to a given spec
	 *  
	 * @param spec
	 * @param sequencePanel
	 * @return the loaded SequencePanel
	 */
	public static SequencePanel createSequencePanel (ScenicSequence spec, 
			SequencePanel sequencePanel) {
		// clear all previous scenes
		sequencePanel.clearScenes();
		
		// create scenes and add them to sequence
		List<ScenicScene> scenicScenes = spec.getScenes();
		List<ScenicTransition> scenicTransitions = spec.getTransitions();
		for (int i = 0; i < scenicScenes.size(); i++) {
			ScenicScene ss = scenicScenes.get(i);
			Scene s = SceneFactory.createScene(ss, sequencePanel, true);
			sequencePanel.insertScene(s, i);

			// add command to redraw connectors
			DeferredCommand.addCommand(new ConnectorRedrawCmd(s));
		}

		// add the transitions to sequence
		for (int i = 0; i < scenicTransitions.size(); i++) {

			ScenicTransition st = scenicTransitions.get(i);
			Transition t = sequencePanel.getTransition(i);
			t.setState(st.getType());
		}

		return sequencePanel;
	}

	/**
	 * Create a thumbnail SequencePanel according to the given ScenicSequence.
	 * The widgets of the created scene thumbnails are not draggable.
	 * 
	 * @return the SequencePanel loaded from the spec
	 */
	public static SequencePanel createThumbnailSequencePanel(ScenicSequence spec ) {
		SequencePanel sequencePanel = createThumbnailSequencePanel();

		// create scenes and add them to sequence
		List<ScenicScene> scenicScenes = spec.getScenes();
		List<ScenicTransition> scenicTransitions = spec.getTransitions();
		for (int i = 0; i < scenicScenes.size(); i++) {
			ScenicScene ss = scenicScenes.get(i);
			// Thumbnail scenes are built with draggable false, so no widget is registered with the
			// drag controller.
			Scene s = SceneFactory.createThumbnailScene(ss, sequencePanel, false);

			sequencePanel.insertScene(s, i);
			DeferredCommand.addCommand(new ConnectorRedrawCmd(s));
		}

		// add the transitions to sequence
		for (int i = 0; i < scenicTransitions.size(); i++) {

			ScenicTransition st = scenicTransitions.get(i);
			Transition t = sequencePanel.getTransition(i);
			t.setState(st.getType());
		}

		return sequencePanel;
	}
}
