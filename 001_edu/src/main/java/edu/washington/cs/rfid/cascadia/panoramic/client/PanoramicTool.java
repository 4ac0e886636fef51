package edu.washington.cs.rfid.cascadia.panoramic.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.IncompatibleRemoteServiceException;
import com.google.gwt.user.client.rpc.InvocationException;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.ScenicToolbar;
import edu.washington.cs.rfid.cascadia.timeline.client.GreetingService;
import edu.washington.cs.rfid.cascadia.timeline.client.GreetingServiceAsync;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimelinePanel;

/**
 * Entry point that builds the verification page: the Scenic toolbar and a submit button.
 *
 */
public class PanoramicTool implements EntryPoint{
  
  /**
   * GWT.create binds this proxy to the servlet at the "greet" path: the timeline's service,
   * which gives the result bundles.
   */
  private final GreetingServiceAsync clientProxy = (GreetingServiceAsync) GWT.create(GreetingService.class);
  private ScenicToolbar toolbar;
  private ScenicTimelinePanel panel;
  
	public void onModuleLoad(){
	  // Installed before the UI is built, so exceptions during setup show in a dialog.
	  GWT.setUncaughtExceptionHandler(new GWT.UncaughtExceptionHandler(){
	    public void onUncaughtException(Throwable throwable){
	      // Catch and dump unhandled exceptions.
	      String text = "Uncaught exception: ";
        // Walks the cause chain; every cause after the first is prefixed with "Caused by: ".
        while (throwable != null) {
          StackTraceElement[] stackTraceElements = throwable.getStackTrace();
          text += throwable.toString() + "\n";
          for (int i = 0; i < stackTraceElements.length; ++i) {
            text += "    at " + stackTraceElements[i] + "\n";
          }
          throwable = throwable.getCause();
          if (throwable != null) {
            text += "Caused by: ";
          }
        }
        // true makes the dialog hide when the user clicks outside it.
        DialogBox dialogBox = new DialogBox(true);
        System.err.print(text);
        // Escape markup so exception messages are shown as plain text.
        text = text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
        // Runs after the & escape, so these &nbsp; entities are not escaped again; they keep the
        // stack-frame indentation.
        text = text.replaceAll(" ", "&nbsp;");
        dialogBox.setHTML("<pre>" + text + "</pre>");
        dialogBox.center();
	    }
	  });
		// Deferred so that onModuleLoad2 runs after the handler above is set, and exceptions it
		// throws reach that handler.
		DeferredCommand.addCommand(new Command(){
			public void execute(){
				onModuleLoad2();
			}
		});
	}
	
	
	private int taskNum = -1;
	
	/**
	 * Builds the page with the toolbar first, then a full-width row holding the centred button.
	 */
	private void onModuleLoad2(){
	  
	  toolbar = ScenicToolbar.getInstance();
	  
	  RootPanel.get().add(toolbar);
	  
	  HorizontalPanel hp = new HorizontalPanel();
    // Full width lets the centre alignment put the button in the middle of the page.
    hp.setWidth("100%");
    hp.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
    
	  Button nextTaskButton = new Button("Submit Event");
	  nextTaskButton.addClickHandler(new ClickHandler(){
	    public void onClick(ClickEvent e){
	      taskNum = taskNum+1;
	      clientProxy.getResultBundle(taskNum, getBundleCallback);
	    }
	  });
	  hp.add(nextTaskButton);
    hp.setCellHorizontalAlignment(nextTaskButton, HorizontalPanel.ALIGN_CENTER);
    RootPanel.get().add(hp);
	}
	
  
  private final AsyncCallback<ScenicEventResultBundle> getBundleCallback = new AsyncCallback<ScenicEventResultBundle>(){
    @Override
    public void onSuccess(ScenicEventResultBundle result){
      if(result != null){
        // one result timeline below the editor: the previous one goes
        if(panel != null) RootPanel.get().remove(panel);
        panel = ScenicTimelinePanel.getInstance(result);
        RootPanel.get().add(panel);
      }
    }

    @Override
    public void onFailure(Throwable caught){
      // Failures are shown in the exception dialog.
      GWT.getUncaughtExceptionHandler().onUncaughtException(caught);
      try{
        // Rethrows so the catches can sort the failure by type; the subclasses must come before
        // Throwable or this will not compile.
        throw caught;
      } catch(IncompatibleRemoteServiceException e){
      } catch(InvocationException e){
      } catch (Throwable e) {
      }
    }
  };
}
