package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.allen_sauer.gwt.dnd.client.DragContext;
import com.allen_sauer.gwt.dnd.client.drop.SimpleDropController;
import com.google.gwt.user.client.ui.Widget;

/**
 * Drop controller that deletes whatever is dropped on it: the sequence
 * panel is notified of the deletion and the dragged widget is removed
 * from its parent.
 */
public class DefaultDropController extends SimpleDropController {
	
	public DefaultDropController(Widget dropTarget) {
		super(dropTarget); 
	}
	
	public void onDrop(DragContext context) {
		ScenicToolbar toolbar = ScenicToolbar.getInstance();
		Widget w = context.draggable;
		// The sequence panel hears of the deletion before the widget is detached, while the widget
		// still has its parent.
		toolbar.sequencePanel.signalWidgetDeletion(w);

		context.draggable.removeFromParent();
		
		super.onDrop(context);
	}
}
