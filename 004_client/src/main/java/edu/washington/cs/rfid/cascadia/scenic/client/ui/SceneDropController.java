/*
 * Handles icons dropped onto a scene's AbsolutePanel. The sequence panel is told of the addition
 * first. The icon is then bound to the scene and registered as either an actor or a primitive
 * widget, depending on its type.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.allen_sauer.gwt.dnd.client.DragContext;
import com.allen_sauer.gwt.dnd.client.drop.AbsolutePositionDropController;
import com.google.gwt.user.client.ui.AbsolutePanel;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ActorWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.IconWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PrimitiveWidget;

public class SceneDropController extends AbsolutePositionDropController {
	protected Scene s;
	protected AbsolutePanel ap;

	public SceneDropController(Scene scene, AbsolutePanel panel) {
		super(panel);

		this.s = scene;
		this.ap = panel;
	}

	public void onDrop(DragContext context) {
		ScenicToolbar toolbar = ScenicToolbar.getInstance();
		// Every draggable dropped here must be an IconWidget, or this cast throws
		// ClassCastException. An IconWidget of neither subtype is only bound to the scene.
		IconWidget iconWidget = (IconWidget)context.draggable;
		
		toolbar.sequencePanel.signalWidgetAddition(iconWidget, this.s);
		
		iconWidget.setScene(this.s);
		if (iconWidget instanceof ActorWidget) {
			this.s.addActorWidget((ActorWidget)iconWidget);
		} else if (iconWidget instanceof PrimitiveWidget) {
			this.s.addPrimitiveWidget((PrimitiveWidget)iconWidget);
		}
	}
}
