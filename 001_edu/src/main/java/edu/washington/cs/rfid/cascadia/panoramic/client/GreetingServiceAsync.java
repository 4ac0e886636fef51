/*
 * Callback form of the greeting call; the reply string arrives through the callback.
 */
package edu.washington.cs.rfid.cascadia.panoramic.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>GreetingService</code>.
 */
public interface GreetingServiceAsync {
  void greetServer(String input, AsyncCallback<String> callback);
}
