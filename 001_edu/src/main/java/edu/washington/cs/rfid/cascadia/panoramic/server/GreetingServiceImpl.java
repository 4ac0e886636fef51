package edu.washington.cs.rfid.cascadia.panoramic.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import edu.washington.cs.rfid.cascadia.panoramic.client.GreetingService;

/**
 * The server-side implementation of the RPC service.
 */
public class GreetingServiceImpl extends RemoteServiceServlet implements
		GreetingService {

	/**
	 * Builds an HTML reply from the servlet container's server info and the request's User-Agent
	 * header.
	 */
	public String greetServer(String input) {
		String serverInfo = getServletContext().getServerInfo();
		String userAgent = getThreadLocalRequest().getHeader("User-Agent");

		// the reply is rendered as HTML, so client-supplied text is escaped
		input = escapeHtml(input);
		userAgent = escapeHtml(userAgent);

		return "Hello, " + input + "!<br><br>I am running " + serverInfo
				+ ".<br><br>It looks like you are using:<br>" + userAgent;
	}

	private String escapeHtml(String html) {
		// A request without a User-Agent header gives null here, which is returned as is and shows
		// as "null" in the reply.
		if (html == null) {
			return null;
		}
		// Ampersands are replaced first, so the entities added for < and > are not escaped again
		// into &amp;lt;.
		return html.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
				.replaceAll(">", "&gt;");
	}
}
