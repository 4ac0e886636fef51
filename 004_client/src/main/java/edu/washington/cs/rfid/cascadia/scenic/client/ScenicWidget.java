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

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class ScenicWidget implements EntryPoint {
    /**
     * Create a remote service proxy to talk to the server-side Greeting service.
     */
    private final GreetingServiceAsync greetingService = GWT.create(GreetingService.class);

    // main toolbar
    private ScenicToolbar toolbar;

    /**
     * This is the entry point method.
     */
    public void onModuleLoad() {

        // Install an UncaughtExceptionHandler which shows the full stack trace in a dialog box
        GWT.setUncaughtExceptionHandler(new GWT.UncaughtExceptionHandler() {
            // Walks the cause chain so the dialog shows every throwable's trace, each cause after
            // the first prefixed with "Caused by: ".
            public void onUncaughtException(Throwable throwable) {
                String text = "Uncaught exception: ";
                while (throwable != null) {
                    StackTraceElement[] stackTraceElements = throwable.getStackTrace();
                    text += throwable.toString() + "\n";
                    for (int i = 0; i < stackTraceElements.length; i++) {
                        text += "    at " + stackTraceElements[i] + "\n";
                    }
                    throwable = throwable.getCause();
                    if (throwable != null) {
                        text += "Caused by: ";
                    }
                }
                // The dialog is auto-hide, so a click outside it dismisses the report.
                DialogBox dialogBox = new DialogBox(true);
                DOM.setStyleAttribute(dialogBox.getElement(), "backgroundColor", "#ABCDEF");
                // The unescaped text goes to the error stream before it is escaped for HTML.
                System.err.print(text);
                // The ampersand is replaced first; replacing it after "<" and ">" would turn
                // "&lt;" into "&amp;lt;".
                text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                // This runs after the ampersand escaping, so the "&" of each "&nbsp;" is not
                // escaped again.
                text = text.replaceAll(" ", "&nbsp;");
                dialogBox.setHTML("<pre>" + text + "</pre>");
                dialogBox.center();
            }
        });
        // The UI is built deferred, after the handler is installed, so exceptions raised while
        // building it reach the dialog above.
        DeferredCommand.addCommand(new Command() {
            public void execute() {
                onModuleLoad2();
            }
        });
    }

    private void onModuleLoad2() {
        // Get the main scenic widget
        toolbar = ScenicToolbar.getInstance();
        RootPanel.get().add(toolbar);

        // button to show the XML output of the current sequence
        Button specButton = new Button("Get XML");
        specButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent e) {
                // Round trip: the current sequence is captured as XML before the toolbar is
                // cleared, then loaded back as a template.
                ScenicSequence spec = toolbar.getSpecification();
                toolbar.clearSequence();
                toolbar.loadTemplateFromXml(spec.toXml());
            }
        });
        RootPanel.get().add(specButton);
    }
}
