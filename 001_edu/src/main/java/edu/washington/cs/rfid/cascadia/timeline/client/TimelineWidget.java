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

/**
 * Driver for ScenicTimeline widget.
 */
public class TimelineWidget implements EntryPoint
{
	// Interface object to the getResultBundle() method exposed in the server.
	private final GreetingServiceAsync greetingService = GWT.create(GreetingService.class);

	protected ScenicTimelinePanel panel;
	protected int taskNum;	// The task number for the current dataset.
	
	public void onModuleLoad()
	{
		HorizontalPanel hp = new HorizontalPanel();
		hp.setWidth("100%");
		hp.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);

		panel = null;
		// Starts at -1 so that the first click requests task 0.
		taskNum = -1;

		Button nextTaskButton = new Button("Next Task");
		nextTaskButton.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent e)
			{
				// The counter advances before the request is sent. If a reply fails or is null,
				// that task is skipped and the next click asks for the one after it.
				taskNum++;

				// Request the result bundle for the next task.
				greetingService.getResultBundle(taskNum, getBundleCallback);
			}
		});

		hp.add(nextTaskButton);
		hp.setCellHorizontalAlignment(nextTaskButton, HorizontalPanel.ALIGN_CENTER);

		RootPanel.get().add(hp);
	}
	
	/**
	 * One callback serves every click. Whichever reply arrives last is the one whose panel stays
	 * on screen.
	 */
	private final AsyncCallback<ScenicEventResultBundle> getBundleCallback = new AsyncCallback<ScenicEventResultBundle>()
	{
		@Override
		public void onSuccess(ScenicEventResultBundle result)
		{
			// A null bundle leaves the current panel in place.
			if (result != null)
			{
				// remove old panel.
				if (panel != null)
					RootPanel.get().remove(panel);
				// create new panel.
				panel = ScenicTimelinePanel.getInstance(result);
				RootPanel.get().add(panel);
			}
		}

		@Override
		public void onFailure(Throwable caught)
		{
			Window.alert("Could not load the task.");
			try
			{
				throw caught;
			}
			catch (IncompatibleRemoteServiceException e)
			{
				// this client is not compatible with the server
			}
			catch (InvocationException e)
			{
				// the call didn't complete cleanly
			}
			catch (Throwable e)
			{
				// last resort -- a very unexpected exception
			}
		}
	};
}
