/*
 * GWT entry point that installs a page-wide handler showing uncaught exceptions in a dialog, then
 * in a deferred command adds the scenic toolbar and a button that rebuilds the toolbar's sequence
 * from its own XML. Deferring the setup runs it after onModuleLoad returns, once the handler is in
 * place.
 */
package edu.washington.cs.rfid.cascadia.scenic.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.RootPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicSequence;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ScenicToolbar;

public class ScenicWidget implements EntryPoint {
	private final GreetingServiceAsync greetingService = GWT.create(GreetingService.class);
	
	private ScenicToolbar toolbar;

	@Override
	public void onModuleLoad() {
		// catch exceptions and report them to the client
		GWT.setUncaughtExceptionHandler(new GWT.UncaughtExceptionHandler() {
			public void onUncaughtException(Throwable e) {
				String text = "Uncaught exception: ";
				// Walks the cause chain, appending each throwable and its stack frames, with a
				// Caused by line between links.
				while (e != null) {
					StackTraceElement[] stackTraceElements = e.getStackTrace();
					text += e.toString() + "\n";
					for (int i = 0; i < stackTraceElements.length; i++) {
						text += "    at " + stackTraceElements[i] + "\n";
					}
					e = e.getCause();
					if (e != null) {
						text += "Caused by: ";
						}
				}
				// Auto-hiding dialog, so a click outside it dismisses it.
				DialogBox dialogBox = new DialogBox(true);
				DOM.setStyleAttribute(dialogBox.getElement(), "backgroundColor", "#ABCDEF");
				System.err.print(text);
				// Spaces become non-breaking so the frame indentation survives in the HTML dialog;
				// the plain text has already gone to standard error.
				text = text.replaceAll(" ", "&nbsp;");
				dialogBox.setHTML("<pre>" + text + "</pre>");
				dialogBox.center();
			}
		});
		
		DeferredCommand.addCommand(new Command() {
			public void execute() {
				onModuleLoad2();
			} });
	}

	private void onModuleLoad2() {	
		// Create the toolbar and add it to the page
		toolbar = ScenicToolbar.getInstance();
		RootPanel.get().add(toolbar);
		
		// create debug button
		Button specButton = new Button("Get XML");
		specButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// read specification
				ScenicSequence spec = toolbar.getSpecification();
				// Clearing before loading means the tree shown afterwards comes only from the
				// serialized XML, exercising the round trip from specification to XML and back.
				toolbar.clearSequence();
				// re-create tree
				toolbar.loadTemplateFromXml(spec.toXml());
			}
		});
		
		RootPanel.get().add(specButton);
	}
}
