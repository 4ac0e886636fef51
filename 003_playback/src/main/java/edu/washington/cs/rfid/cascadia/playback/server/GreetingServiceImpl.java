/*
 * A GWT RPC servlet with two independent calls and no shared state. greetServer escapes the
 * client's text and User-Agent header and returns them in an HTML greeting together with the
 * server info. getLocationData answers a playback timestep by pairing a fixed tag reading from
 * getDataPoint with a fixed particle list from getParticles. Readings exist for timesteps 1 to 4
 * and particles only for 1 to 3, so other values get a null reading and an empty list.
 */
package edu.washington.cs.rfid.cascadia.playback.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import edu.washington.cs.rfid.cascadia.playback.client.GreetingService;
import edu.washington.cs.rfid.map.client.data.LatLon;
import edu.washington.cs.rfid.map.client.data.LocationData;
import edu.washington.cs.rfid.map.client.data.Particle;
import edu.washington.cs.rfid.map.client.data.TagReading;
import edu.washington.cs.rfid.map.client.data.cache.DefaultMapFloors;

import java.util.ArrayList;

/**
 * The server side implementation of the RPC service.
 */
@SuppressWarnings("serial")
public class GreetingServiceImpl extends RemoteServiceServlet implements
		GreetingService {

	/**
	 * Both the argument and the header come from the client, so both are escaped; if the header is
	 * absent, getHeader gives null, escapeHtml passes it through, and the concatenation prints the
	 * text "null".
	 */
	@Override
	public String greetServer(String input) {
		// getThreadLocalRequest only refers to a request while an RPC call is being served on this
		// thread, so this method relies on running inside one.
		String serverInfo = getServletContext().getServerInfo();
		String userAgent = getThreadLocalRequest().getHeader("User-Agent");

		// Escape data from the client to avoid cross-site script vulnerabilities.
		input = escapeHtml(input);
		userAgent = escapeHtml(userAgent);

		return "Hello, " + input + "!<br><br>I am running " + serverInfo
				+ ".<br><br>It looks like you are using:<br>" + userAgent;
	}

	/**
	 * Replaces the HTML special characters so the text is shown as-is.
	 * A null text is passed through unchanged.
	 */
	private String escapeHtml(String html) {
		// Returning early keeps the chained replaceAll calls below from throwing on null.
		if (html == null) {
			return null;
		}
		// Ampersands must be replaced first; doing it later would turn the "&" of "&lt;" into
		// "&amp;lt;". replaceAll takes regexes, but none of these five characters is special in
		// one.
		return html.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
				.replaceAll(">", "&gt;").replaceAll("\"", "&quot;")
				.replaceAll("'", "&#39;");
	}

	/**
	 * For timestep 4 the result holds a reading but no particles; for 0, 5 or any other unlisted
	 * value, the reading is null and the list is empty.
	 */
	@Override
	public LocationData getLocationData(int timestep) {
		TagReading r = getDataPoint(timestep);
		ArrayList<Particle> particles = getParticles(timestep);
		return new LocationData(r, particles);
	}

	/**
	 * All four readings are on DEFAULT_FLOORS[3], which needs that array to hold at least four
	 * floors; any timestep without a case leaves r null.
	 */
	public TagReading getDataPoint(int timestep) {
		TagReading r = null;
		switch (timestep) {
		case 1:
			r = new TagReading(DefaultMapFloors.DEFAULT_FLOORS[3], new LatLon(
					47.6531939167677, -122.305869832635));
			break;
		case 2:
			r = new TagReading(DefaultMapFloors.DEFAULT_FLOORS[3], new LatLon(
					47.6532015955833, -122.305891290307));
			break;
		case 3:
			r = new TagReading(DefaultMapFloors.DEFAULT_FLOORS[3], new LatLon(
					47.6532092743977, -122.305859103799));
			break;
		case 4:
			r = new TagReading(DefaultMapFloors.DEFAULT_FLOORS[3], new LatLon(
					47.6532137913469, -122.305818870664));
			break;
		}
		return r;
	}

	/**
	 * The third constructor argument is stored exactly as listed, with no normalization here:
	 * timestep 1's four values sum to 1.0, while timestep 2's five sum to 0.942.
	 */
	public ArrayList<Particle> getParticles(int timestep) {
		ArrayList<Particle> particles = new ArrayList<Particle>();
		switch (timestep) {
		// The largest value, 0.6, sits exactly at getDataPoint(1)'s position.
		case 1:
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6531939167677, -122.305869832635), 0.6));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6531654599707, -122.305787354708), 0.3));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6532092743977, -122.305859103799), 0.05));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6532015955833, -122.305891290307), 0.05));
			break;

		// Here the largest value, 0.4, is not at the reading's position; the reading's point
		// 47.6532015955833 gets 0.27.
		case 2:
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6531654599707, -122.305787354708), 0.4));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6532015955833, -122.305891290307), 0.27));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6531939167677, -122.305869832635), 0.04));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6532092743977, -122.305859103799), 0.23));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6532137913469, -122.305818870664), 0.002));
			break;
		// Nine particles: the five points used earlier plus four new coordinates, each with a
		// small value of at most 0.012.
		case 3:
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6532092743977, -122.305859103799), 0.1));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6531654599707, -122.305787354708), 0.4));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6531939167677, -122.305869832635), 0.009));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6532137913469, -122.305818870664), 0.13));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6532015955833, -122.305891290307), 0.002));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.653154619282, -122.305763885379), 0.012));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.653186237951, -122.3059040308), 0.002));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6531496506323, -122.305802106857), 0.001));
			particles.add(new Particle(DefaultMapFloors.DEFAULT_FLOORS[3],
					new LatLon(47.6532205667699, -122.305940911174), 0.001));
			break;
		}
		// A new list is built on each call, so callers may change it without affecting later
		// timesteps.
		return particles;
	}
}
