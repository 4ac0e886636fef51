/*
 * Horizontal palette of draggable icons. Each icon is wrapped in an IconCell that registers it
 * with the shared PickupDragController. When an icon is dragged out, the cell adds the icon's
 * nextWidget in its place, so the palette slot is refilled. The panel also registers a
 * DefaultDropController on itself, so icons dropped back onto the palette are removed.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.allen_sauer.gwt.dnd.client.PickupDragController;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.IconWidget;

public class IconPanel extends HorizontalPanel {
	protected static final String DEFAULT_ICON_PANEL_STYLE = "iconPanel";
	protected static final int    DEFAULT_ICON_SPACING     = 10;
	protected static final int    MINIMUM_WIDTH            = 150;
	protected static final int    MINIMUM_HEIGHT           = 70;
	protected static final String DEFAULT_HEIGHT           = "70px";

	protected final PickupDragController dragController;
	protected final DefaultDropController   dropController;

	protected class IconCell extends HorizontalPanel {
		public IconCell(IconWidget w) {
			setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
			setVerticalAlignment(HorizontalPanel.ALIGN_MIDDLE);
			add(w); 
		}

		public void add(IconWidget w) {
			super.add(w);

			IconPanel.this.dragController.makeDraggable(w);
			IconPanel.this.dragController.addDragHandler(w.getDragHandler());

			setCellHorizontalAlignment(w, HorizontalPanel.ALIGN_CENTER);
			setCellVerticalAlignment(w, HorizontalPanel.ALIGN_MIDDLE);
		}

		/**
		 * The replacement is added before super.remove, so the cell is never left empty. The
		 * returned flag comes from removing w, and a child that is not an IconWidget is removed
		 * without a replacement.
		 */
		public boolean remove(Widget w) {
			int index = getWidgetIndex(w);
			if (index != -1 && w instanceof IconWidget) {
				((IconWidget)w).wigdetPickedUp();
				IconWidget clone = ((IconWidget)w).nextWidget();
				//replace the iconWidget
				add(clone);
			}
			return super.remove(w);
		}
	}

	public IconPanel(PickupDragController dragController) {
		this.dragController = dragController;
		dropController = new DefaultDropController(this);
		this.dragController.registerDropController(dropController);

		addStyleName(DEFAULT_ICON_PANEL_STYLE);
		setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		setHeight(DEFAULT_HEIGHT);
	}

	public void add(IconWidget w) {
		IconCell cell = new IconCell(w);
		add(cell);
		
		/*
		 * Don't shrink below a specified size to prevent the
		 * cell from getting too small
		 */
		if (MINIMUM_WIDTH > w.getOffsetWidth()) {
			// For example, a 120px-wide icon gets a 150px cell, while an icon 150px or wider keeps
			// its natural cell width; the height check works the same way with 70px.
			setCellWidth(cell, MINIMUM_WIDTH + "px");
		}
		if (MINIMUM_HEIGHT > w.getOffsetHeight()) {
			setCellHeight(cell, MINIMUM_HEIGHT + "px");
		}
		
		setCellHorizontalAlignment(cell, HorizontalPanel.ALIGN_CENTER);
		setCellVerticalAlignment(cell, HorizontalPanel.ALIGN_MIDDLE);
	}

	public void setSize(String width, String height) {
		setWidth(width);
		setHeight(height);
	}
}
