/*
 * Builds a one-page map with a button that replays a fixed script of readings. Each click feeds
 * the current step's particle list into the cloud and the current tag reading into the tracked
 * entity, has the map widget process both, and then advances the step counter. The cloud and the
 * entity work out which markers are new and which must go. Particle data exists for steps 1 to 3
 * and readings for steps 1 to 4; later steps give an empty list or null, which clear them.
 */
package edu.washington.cs.rfid.map.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.map.client.data.LatLon;
import edu.washington.cs.rfid.map.client.data.Particle;
import edu.washington.cs.rfid.map.client.data.ParticleCloud;
import edu.washington.cs.rfid.map.client.data.TagReading;
import edu.washington.cs.rfid.map.client.data.TrackedEntity;
import edu.washington.cs.rfid.map.client.ui.MercatorMapWidget;
import edu.washington.cs.rfid.map.client.ui.overlay.MarkerFactory;
import edu.washington.cs.rfid.map.client.ui.overlay.OverlayFilter;

import java.util.ArrayList;

/**
 * Demo map that steps a tracked entity and its particle cloud through a
 * fixed sequence of readings.
 */
public class EcosystemMap implements EntryPoint {

	/**
	 * These are instance fields because onModuleLoad sets them and the click handler later reads
	 * and changes them.
	 */
	public TrackedEntity evan;
	public ParticleCloud cloud;
	/**
	 * This is a 1-based step counter. It must start at 1 to match the first case label in
	 * getDataPoint and getParticles, and only the click handler increments it.
	 */
	public int time;
	public MercatorMapWidget map;
	public MarkerFactory factory;

	/**
	 * Entry point method.
	 */
	public void onModuleLoad() {
		// Create a panel to hold all of the widgets.
		VerticalPanel vp = new VerticalPanel();

		// Create and add the UI components
		final OverlayFilter filter;

		map = new MercatorMapWidget("500px","500px",true);
		filter = OverlayFilter.createDefaultFilter();

		// Only the particle, entity and connectivity layers are shown; the other two named layers
		// stay hidden.
		filter.setAntVisible(false);
		filter.setRdrVisible(false);
		filter.setParticlesVisible(true);
		filter.setEntitiesVisible(true);
		filter.setConnectivityGraphVisible(true);
		map.setFilter(filter, true);
		
		// The cloud and the entity share this one factory to build their markers.
		factory = new MarkerFactory("map-icons/");

		evan = new TrackedEntity("Sam","backpack",factory);
		cloud = new ParticleCloud("Sam","blue-particle",factory);
		time = 1;

		vp.add(map);
		
		Button b = new Button("Advance Timestep");
		b.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent e) {
				//get the new particle cloud
				cloud.updateParticles(getParticles(time));
				// updateParticles recomputes the cloud's fresh and stale marker lists, so it must
				// run before the cloud is handed to the map.
				map.processParticleCloud(cloud);
				
				//get the new tag reading for the tracked entity
				evan.updateLocation(getDataPoint(time));
				// The same order applies here: updateLocation sets the entity's fresh and stale
				// markers before the map receives it.
				map.processTrackedEntity(evan);
				
				//update the time
				time++;
			}

		});
		vp.add(b);
				
		// Add all the elements to the RootPanel
		RootPanel.get().add(vp);
	}
	
	/**
	 * Steps 1 to 4 give a point on DEFAULT_FLOORS[3], and any other step returns null.
	 * updateLocation treats null as the entity vanishing, so the fifth click moves its last marker
	 * to stale and later clicks change nothing.
	 */
	public TagReading getDataPoint(int timestep)
	{				
		TagReading r = null;
		switch(timestep)
		{
		case 1:
			r = new TagReading(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531939167677,-122.305869832635));
			break;
		case 2:
			r = new TagReading(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532015955833,-122.305891290307));
			break;
		case 3:
			r = new TagReading(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532092743977,-122.305859103799));
			break;
		case 4:
			r = new TagReading(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532137913469,-122.305818870664));
			break;
		}		
		return r;
	}
	
	/**
	 * Weights are given per step and are not rescaled: step 1 sums to 0.6+0.3+0.05+0.05 = 1.0, but
	 * step 2 sums to 0.942. Any step outside 1 to 3 returns an empty list. So the fourth click
	 * already removes every particle marker while the entity still gets its fourth reading.
	 */
	public ArrayList<Particle> getParticles(int timestap)
	{
		ArrayList<Particle> particles = new ArrayList<Particle>();
		
		switch(timestap)
		{
		case 1:
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531939167677, -122.305869832635), 0.6));			
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531654599707, -122.305787354708), 0.3));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532092743977, -122.305859103799), 0.05));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532015955833, -122.305891290307), 0.05));
			
			break;
		case 2:			
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531654599707, -122.305787354708), 0.4));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532015955833, -122.305891290307), 0.27));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531939167677, -122.305869832635), 0.04));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532092743977, -122.305859103799), 0.23));			
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532137913469, -122.305818870664), 0.002));
			
			break;
		case 3:
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532092743977, -122.305859103799), 0.1));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531654599707, -122.305787354708), 0.4));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531939167677, -122.305869832635), 0.009));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532137913469, -122.305818870664), 0.13));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532015955833, -122.305891290307), 0.002));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531546192820, -122.305763885379), 0.012));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531862379510, -122.305904030800), 0.002));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6531496506323, -122.305802106857), 0.001));
			particles.add(new Particle(MercatorMapWidget.DEFAULT_FLOORS[3],new LatLon(47.6532205667699, -122.305940911174), 0.001));
			
			break;		
		}
		
		return particles;
	}
}
