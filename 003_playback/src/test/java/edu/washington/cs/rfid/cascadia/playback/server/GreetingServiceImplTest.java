/*
 * Tests the playback GreetingServiceImpl in two ways. The first calls getLocationData directly for
 * steps 0 to 5. The second runs the service as a servlet in an embedded Jetty server, posts a
 * hand-built GWT RPC call to greetServer and compares the unescaped reply. The server is stopped
 * in finally, so a failed assertion still frees it.
 */
package edu.washington.cs.rfid.cascadia.playback.server;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

import edu.washington.cs.rfid.map.client.data.LocationData;
import edu.washington.cs.rfid.map.client.data.Particle;

public class GreetingServiceImplTest {

	/** Steps 1 to 4 hold a reading and 4, 5, 9, 0 particles, all on "Floor 3"; 0 and 5 hold nothing. */
	@Test
	public void locationDataOfEachStep() {
		GreetingServiceImpl service = new GreetingServiceImpl();
		// Expected particle count for each step, indexed by step number.
		int[] particles = { 0, 4, 5, 9, 0, 0 };
		for (int i = 0; i <= 5; i++) {
			LocationData data = service.getLocationData(i);
			assertEquals("reading at " + i, i >= 1 && i <= 4, data.reading != null);
			assertEquals("particles at " + i, particles[i], data.particles.size());
			if (data.reading != null)
				assertEquals("Floor 3", data.reading.floor);
			for (Particle p : data.particles)
				assertEquals("Floor 3", p.floor);
		}
	}

	/** greetServer through a GWT RPC request, as the page sends it: name and browser escaped. */
	@Test
	public void greetServerOverRpc() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from the connector once
		// the server has started.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(GreetingServiceImpl.class, "/Playback/greet");
		server.setHandler(context);
		server.start();
		try {
			String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/Playback/";
			HttpURLConnection c = (HttpURLConnection) new URL(base + "greet").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
			c.setRequestProperty("X-GWT-Permutation", "0");
			c.setRequestProperty("User-Agent", "Test<Agent>");
			try (OutputStream out = c.getOutputStream()) {
				// Version 7, flags 0, then six strings: module base, policy name, service, method,
				// parameter type and argument. The trailing indexes pick them in that order, with
				// a count of one parameter.
				out.write(("7|0|6|" + base + "|0|" + "edu.washington.cs.rfid.cascadia.playback.client.GreetingService"
						+ "|greetServer|java.lang.String/2004016611|<Bob>|1|2|3|4|1|5|6|").getBytes(StandardCharsets.UTF_8));
			}
			String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// the RPC reply writes "&", "<" and ">" as backslash-u escapes
			reply = Pattern.compile("\\\\u([0-9A-F]{4})").matcher(reply).replaceAll(m -> "" + (char) Integer.parseInt(m.group(1), 16));
			// Both the name and the User-Agent header come back HTML-escaped, and the server name
			// carries Jetty's own version.
			assertEquals("//OK[1,[\"Hello, &lt;Bob&gt;!<br><br>I am running jetty/" + Server.getVersion()
					+ ".<br><br>It looks like you are using:<br>Test&lt;Agent&gt;\"],0,7]", reply);
		} finally {
			server.stop();
		}
	}
}
