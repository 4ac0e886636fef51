/*
 * Declares the synchronous RPC contract served at the relative path greet; GWT pairs it with
 * GreetingServiceAsync, whose methods mirror these with a trailing callback.
 */
package edu.washington.cs.rfid.cascadia.timeline.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;

/**
 * The client side stub for the RPC service.
 */
@RemoteServiceRelativePath("greet")
public interface GreetingService extends RemoteService {
  String greetServer(String name);
  
  public ScenicEventResultBundle getResultBundle(int task);
}
