/*
 * Declares the GWT remote service, served at relative path "greet", which returns a greeting
 * string or location data for an index.
 */
package edu.washington.cs.rfid.cascadia.playback.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import edu.washington.cs.rfid.map.client.data.LocationData;

@RemoteServiceRelativePath("greet")
public interface GreetingService extends RemoteService {
  String greetServer(String name);
  LocationData getLocationData(int idx);
}
