/*
 * Auto-hiding popup that shows a vertical MenuBar, to which callers add text items with their
 * commands through addItem. The panel's one-pixel spacing over a grey background draws a thin grey
 * frame around the menu.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

public class ContextMenu extends PopupPanel {
	private VerticalPanel panel = new VerticalPanel();
	private MenuBar menu = new MenuBar(true);
	
	public ContextMenu() {
		super(true);
		
		DOM.setStyleAttribute(this.panel.getElement(), "backgroundColor", "#999999");
		
		this.panel.setSpacing(1);
		
		this.panel.add(this.menu);
		this.setWidget(this.panel);
	}
	
	public void addItem(String text, Command cmd) {
		this.menu.addItem(text, cmd);
	}
}
