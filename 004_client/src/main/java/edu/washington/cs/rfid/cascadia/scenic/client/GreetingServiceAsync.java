/*
 * Async greeting RPC: greetServer's reply string reaches the callback, not a return value.
 */
package edu.washington.cs.rfid.cascadia.scenic.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>GreetingService</code>.
 */
public interface GreetingServiceAsync {
  void greetServer(String name, AsyncCallback<String> callback);
}
