/*
 * Callback form of the greeting service for client code; each method returns nothing and delivers
 * its result or failure to the given AsyncCallback.
 */
package edu.washington.cs.rfid.cascadia.playback.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import edu.washington.cs.rfid.map.client.data.LocationData;

/**
 * The async counterpart of <code>GreetingService</code>.
 */
public interface GreetingServiceAsync {
  void greetServer(String input, AsyncCallback<String> callback);
  void getLocationData(int idx, AsyncCallback<LocationData> callback);
}
