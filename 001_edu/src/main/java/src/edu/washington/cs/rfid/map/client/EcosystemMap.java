/*
 * Builds a browser page holding a Mercator map of one tracked entity, evan, plus the particle
 * markers that share his name, with Step and Run buttons beneath it. onModuleLoad must run first,
 * since it creates the cloud, map, factory and evan fields that the click handlers and
 * getDataPoint read. Each Step click reads the particles for the current time, moves evan's
 * marker, records a reading, increments the shared time counter and redraws every marker. Run
 * clicks Step ten times in a row.
 */
package src.edu.washington.cs.rfid.map.client;

import src.edu.washington.cs.rfid.map.client.data.LatLon;
import unnamed.ArrayList;
import unnamed.Button;
import unnamed.ClickEvent;
import unnamed.ClickHandler;
import unnamed.DefaultMapImages;
import unnamed.HorizontalPanel;
import unnamed.List;
import unnamed.Marker;
import unnamed.MarkerFactory;
import unnamed.MercatorMapWidget;
import unnamed.OverlayFilter;
import unnamed.Particle;
import unnamed.ParticleCloud;
import unnamed.Point;
import unnamed.RootPanel;
import unnamed.TagReading;
import unnamed.TrackedEntity;
import unnamed.VerticalPanel;

public class EcosystemMap {
	public TrackedEntity evan; //a default tagged object
	public ParticleCloud cloud;
	/**
	 * Current step, starting at Java's default of 0; only the Step handler increments it, by one
	 * per click.
	 */
	public int time;

	public MercatorMapWidget map;
	public MarkerFactory factory;


	public void onModuleLoad() {

		VerticalPanel totalPanel = new VerticalPanel();

		this.cloud = new ParticleCloud();

		OverlayFilter<Marker> defaultFilter = new OverlayFilter<Marker>();

		List<OverlayFilter<Marker>> filters = new ArrayList<OverlayFilter<Marker>>();
		filters.add(defaultFilter);

		map = new MercatorMapWidget(500, 620, DefaultMapImages.getInstance(), filters,
				null, null, null);
		map.setZoom(8);
		factory = new MarkerFactory();

		evan = new TrackedEntity(factory.TrackedEntityMarker(new LatLon(47.6, -122.334)));
		// time is still 0 here, so evan is placed using the cloud's particles for the first step.
		factory.LocateMarker(evan, this.cloud.getParticles(this.time));
		
		final Button stepButton = new Button("Step");
		final Button runSetButton = new Button("Run");


		stepButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				//get the next time interval for the particles
				ArrayList<Particle> particles = cloud.getParticles(time);
				
				// Only particles whose tag id equals this name are drawn at the end of the
				// handler.
				String id = evan.getName();
				//find the particles that match this id

				//compute distance from last data point
				TagReading point = getDataPoint(time);

				// On the first step (time 0) the marker stays put; on later steps it moves by the
				// pixel difference between the readings at time and time+1.
				if(time > 0)
				{
					//get the previous data point
					point = evan.getDataPoint(time);

					//convert point's lat/lon into mercator coordinates
					Point pbefore = MercatorMapWidget.localToMercatorCenterCoords(new LatLon(point.lat, point.lon));
					
					//compute difference
					int x0, y0;
					// Coordinates are truncated to int before subtracting, so sub-pixel motion is
					// lost: x going from 10.7 to 12.2 gives 12 - 10 = 2.
					x0 = (int)pbefore.getX();
					y0 = (int)pbefore.getY();
					
					point = evan.getDataPoint(time+1);
					Point pafter = MercatorMapWidget.localToMercatorCenterCoords(new LatLon(point.lat, point.lon));
					
					int x1, y1;
					x1 = (int)pafter.getX();
					y1 = (int)pafter.getY();
					
					int dx = x1 - x0;
					int dy = y1 - y0;
					
					map.moveMarkerBy(evan.getMarker(), dx, dy);
				}

				// point holds the time+1 reading after a move, or the time reading on the first
				// step; it is stored in slot time%10, so slots are reused every ten steps, e.g.
				// time 13 writes slot 3.
				evan.recordDataPoint((int)(time%10), new LatLon(point.lat, point.lon));
				
				time++;
				
				// Clearing drops every marker, so evan and his direction marker must be added
				// again on each step.
				map.clearMarkers();
				
				//re-add evan to re-draw him after the map-clear
				map.addMarker(evan.getMarker());
				map.addMarker(factory.getDirectionMarker(evan.getDirection()));
				
				// These particles were fetched before time was incremented, so they belong to the
				// step just processed.
				for (Particle p : particles) {

					String pID = p.getTagID();

					if (pID.equals(id)) {
						map.addMarker(factory.getParticleMarker(p));
					}

				}						
			}
		});

		// run 10 "cycles" all at once
		runSetButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Each click runs the whole Step handler in turn, so one Run advances time by 10.
				for (int i = 0; i < 10; ++i)
					stepButton.click();
			}
		});

		map.addMarker(evan.getMarker());
		
		HorizontalPanel editPanel = new HorizontalPanel();

		editPanel.add(stepButton);
		editPanel.add(runSetButton);

		totalPanel.add(map);
		totalPanel.add(editPanel);

		RootPanel.get().add(totalPanel);

	}
	
	/**
	 * Delegates to evan, so it depends on onModuleLoad having created him first.
	 */
	public TagReading getDataPoint(int timestep)
	{
		return this.evan.getDataPoint(timestep);
	}
	
	/**
	 * The dataset for the ecosystem map's simulation step 
	 * @param timestep -- the time-step that the data represents
	 */
	public ArrayList<Particle> getParticles(int timestep)
	{
		//Fake data
		ArrayList<Particle> particles;
		
		// Returns a new list of the same 30 particles whatever the timestep: 20 tagged "1" and 10
		// tagged "2", each given 20.0 as its third argument.
		particles = new ArrayList<Particle>();
		//create dummy particles
		particles.add(new Particle("1", new LatLon(47.6, -122.334), 20.0));
		particles.add(new Particle("1", new LatLon(47.61, -122.33), 20.0));
		particles.add(new Particle("1", new LatLon(47.62, -122.32), 20.0));
		particles.add(new Particle("1", new LatLon(47.63, -122.31), 20.0));
		particles.add(new Particle("1", new LatLon(47.64, -122.30), 20.0));
		particles.add(new Particle("1", new LatLon(47.65, -122.29), 20.0));
		particles.add(new Particle("1", new LatLon(47.66, -122.28), 20.0));
		particles.add(new Particle("1", new LatLon(47.67, -122.27), 20.0));
		particles.add(new Particle("1", new LatLon(47.68, -122.26), 20.0));
		particles.add(new Particle("1", new LatLon(47.69, -122.25), 20.0));
		
		// The tag "2" track moves west as latitude rises, while both tag "1" tracks move east.
		particles.add(new Particle("2", new LatLon(47.6, -122.338), 20.0));
		particles.add(new Particle("2", new LatLon(47.61, -122.34), 20.0));
		particles.add(new Particle("2", new LatLon(47.62, -122.35), 20.0));
		particles.add(new Particle("2", new LatLon(47.63, -122.36), 20.0));
		particles.add(new Particle("2", new LatLon(47.64, -122.37), 20.0));
		particles.add(new Particle("2", new LatLon(47.65, -122.38), 20.0));
		particles.add(new Particle("2", new LatLon(47.66, -122.39), 20.0));
		particles.add(new Particle("2", new LatLon(47.67, -122.40), 20.0));
		particles.add(new Particle("2", new LatLon(47.68, -122.42), 20.0));
		particles.add(new Particle("2", new LatLon(47.69, -122.44), 20.0));
		
		particles.add(new Particle("1", new LatLon(47.6, -122.337), 20.0));
		particles.add(new Particle("1", new LatLon(47.61, -122.336), 20.0));
		particles.add(new Particle("1", new LatLon(47.62, -122.334), 20.0));
		particles.add(new Particle("1", new LatLon(47.63, -122.302), 20.0));
		particles.add(new Particle("1", new LatLon(47.64, -122.302), 20.0));
		particles.add(new Particle("1", new LatLon(47.65, -122.301), 20.0));
		particles.add(new Particle("1", new LatLon(47.66, -122.300), 20.0));
		particles.add(new Particle("1", new LatLon(47.67, -122.275), 20.0));
		particles.add(new Particle("1", new LatLon(47.68, -122.274), 20.0));
		particles.add(new Particle("1", new LatLon(47.69, -122.274), 20.0));
		
		return particles;
	}
	
	
}
