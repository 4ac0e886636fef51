/*
 * Callback-based mirror of GreetingService that the GWT-created proxy implements; each call
 * returns at once and delivers the server's result or failure to its AsyncCallback.
 */
package edu.washington.cs.rfid.cascadia.timeline.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;

/**
 * The async counterpart of <code>GreetingService</code>.
 */
public interface GreetingServiceAsync {

	void greetServer(String name, AsyncCallback<String> callback);
	
	void getResultBundle(int task, AsyncCallback<ScenicEventResultBundle> callback);
}
