package edu.washington.cs.rfid.cascadia.panoramic.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The client side stub for the RPC service.
 */
@RemoteServiceRelativePath("greet")
public interface GreetingService extends RemoteService {
  /**
   * Served at the module-relative path "greet"; GreetingServiceAsync must mirror this method.
   */
  String greetServer(String name);
}
