/*
 * Client entry point that shows a Next Task button; each click advances a task counter and asks
 * the server for that task's result bundle, and the shared callback swaps the currently shown
 * timeline panel for one built from the reply. The panel and taskNum fields are the state shared
 * between the click handler and the callback, which can run later than the click that caused it.
 */
package edu.washington.cs.rfid.cascadia.timeline.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.IncompatibleRemoteServiceException;
import com.google.gwt.user.client.rpc.InvocationException;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimelinePanel;

public class TimelineWidget implements EntryPoint {

	/**
	 * Create a remote service proxy to talk to the server-side Greeting service.
	 */
	private final GreetingServiceAsync greetingService = GWT.create(
			GreetingService.class);
	
	protected ScenicTimelinePanel panel;
	
	protected int taskNum;
	
	public void onModuleLoad() {

		HorizontalPanel hp = new HorizontalPanel();
		hp.setWidth("100%");
		hp.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
		
		panel = null;
		// Starts at -1 so the first click requests task 0, the second task 1, and so on; the
		// counter advances before the reply arrives, so a failed request still moves the next
		// click on to the following task.
		taskNum = -1;
		
		Button nextTaskButton = new Button("Next Task");
		nextTaskButton.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent e) {
				taskNum = taskNum+1;
				greetingService.getResultBundle(taskNum, getBundleCallback);
			}
		});
		hp.add(nextTaskButton);
		hp.setCellHorizontalAlignment(nextTaskButton, HorizontalPanel.ALIGN_CENTER);
		
		RootPanel.get().add(hp);
	}
	
	private final AsyncCallback<ScenicEventResultBundle> getBundleCallback = new AsyncCallback<ScenicEventResultBundle>() {
		@Override
		public void onSuccess(ScenicEventResultBundle result) {
			// A null result leaves the current panel in place.
			if (result != null)
			{
				if (panel != null)
				{
					// Removes the previous task's panel first so only one timeline is attached at
					// a time.
					RootPanel.get().remove(panel);
				}
				panel = ScenicTimelinePanel.getInstance(result);
				RootPanel.get().add(panel);
			}
		}
		
		public void onFailure(Throwable caught) {
			Window.alert("Could not load the task.");
			try {
				throw caught;
			} catch (IncompatibleRemoteServiceException e) {
				// this client is not compatible with the server
			} catch (InvocationException e) {
				// the call didn't complete cleanly
			} catch (Throwable e) {
				
			}
		}
	};
}
