package src.edu.washington.cs.rfid.map.server;

import unnamed.RemoteServiceServlet;

/**
 * The server side implementation of the RPC service.
 */
@SuppressWarnings("serial")
public class GreetingServiceImpl extends RemoteServiceServlet {
	
	/**
	 * The Error is unchecked, so it needs no throws clause here and passes through any caller's
	 * catch blocks that only catch Exception.
	 */
	public GreetingServiceImpl() {
		super();
		// This class was built with unresolved compilation problems, so it can never be instantiated
		throw new Error("Unresolved compilation problems: \n\tThe type java.lang.Object cannot be resolved. It is indirectly referenced from required .class files\n\tThe declared package \"edu.washington.cs.rfid.map.server\" does not match the expected package \"src.edu.washington.cs.rfid.map.server\"\n\tThe import com cannot be resolved\n\tRemoteServiceServlet cannot be resolved to a type\n");
	}
}
