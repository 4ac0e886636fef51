package edu.washington.cs.rfid.map.client.ui;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.maps.client.CopyrightCollection;
import com.google.gwt.maps.client.InfoWindow;
import com.google.gwt.maps.client.InfoWindowContent;
import com.google.gwt.maps.client.MapType;
import com.google.gwt.maps.client.MapWidget;
import com.google.gwt.maps.client.TileLayer;
import com.google.gwt.maps.client.control.Control;
import com.google.gwt.maps.client.control.ControlAnchor;
import com.google.gwt.maps.client.control.ControlPosition;
import com.google.gwt.maps.client.control.LargeMapControl;
import com.google.gwt.maps.client.event.MapClickHandler;
import com.google.gwt.maps.client.event.MapTypeChangedHandler;
import com.google.gwt.maps.client.event.MapZoomEndHandler;
import com.google.gwt.maps.client.event.MarkerClickHandler;
import com.google.gwt.maps.client.geom.LatLng;
import com.google.gwt.maps.client.geom.MercatorProjection;
import com.google.gwt.maps.client.overlay.Marker;
import com.google.gwt.maps.client.overlay.Overlay;
import com.google.gwt.maps.client.overlay.Polyline;
import com.google.gwt.maps.client.overlay.PolylineOptions;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;

import edu.washington.cs.rfid.data.Ant;
import edu.washington.cs.rfid.data.Edge;
import edu.washington.cs.rfid.data.Rdr;
import edu.washington.cs.rfid.map.client.data.Particle;
import edu.washington.cs.rfid.map.client.data.ParticleCloud;
import edu.washington.cs.rfid.map.client.data.TrackedEntity;
import edu.washington.cs.rfid.map.client.data.cache.CachedAntRdr_7_19_08;
import edu.washington.cs.rfid.map.client.data.cache.ConnectivityGraph;
import edu.washington.cs.rfid.map.client.data.cache.GraphLoadedCallback;
import edu.washington.cs.rfid.map.client.event.AntClickEvent;
import edu.washington.cs.rfid.map.client.event.RdrClickEvent;
import edu.washington.cs.rfid.map.client.handler.AntClickHandler;
import edu.washington.cs.rfid.map.client.handler.RdrClickHandler;
import edu.washington.cs.rfid.map.client.ui.overlay.MarkerFactory;
import edu.washington.cs.rfid.map.client.ui.overlay.OverlayFilter;
import edu.washington.cs.rfid.map.client.ui.overlay.OverlayWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A mercator projection-based MapWidget which can be configured to hold
 * tiled data overlays representing different floors of the a building.
 * <p>
 * The MercatorMapWidget uses the Google Maps API v2 to construct a 
 * modifiable slippy map UI element for the web application.
 */

public class MercatorMapWidget extends Composite{

	/* private fields representing the base google maps api object, and
	 * fields for the various ui elements and data overlays */
	private MapWidget map;
	/**
	 * Always one of the MAP_TYPE_* constants, because it keys floorMaps and any other value would
	 * make those lookups return null.
	 */
	private int currentMapType;
	
	/* Controls and info windows */
	private Control largeMapControl;
	private Control floorControl;

	/* Floor Information */
	private String currFloor;
	/**
	 * Starts false, so the first setFloor call applies the floor's map type even when the
	 * requested floor equals currFloor.
	 */
	private boolean floorInitialized;
	/**
	 * Keyed first by map type constant, then by floor name. initMapTypeCollection fills every
	 * pair.
	 */
	private Map<Integer,Map<String, MapType>> floorMaps;
	/**
	 * One set per DEFAULT_FLOORS name. It also holds overlays the filter hides or that belong to
	 * other floors, so refreshOverlays can re-add them.
	 */
	private Map<String,Set<OverlayWrapper>> floorOverlays;
	
	/* Map overlay data */
	private Map<Overlay,OverlayWrapper> overlayToWrapperMap;
	/**
	 * Must be set before any addOverlay call, because addOverlay consults it.
	 */
	private OverlayFilter filter;
	
	/* CONSTANTS */
    public static final String[] DEFAULT_FLOORS = { "Floor B", "Floor 1",
			"Floor 2", "Floor 3", "Floor 4", "Floor 5", "Floor 6" };
	/**
	 * These three values key floorMaps, and setMapType rejects any other value.
	 */
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 3;
    /** copyright collection for the mapped buildings **/
    private static final String CSE_COPYRIGHT = "Example Lab";
    /** the base URL where slippy map tile images will be served from **/
    private static final String TILE_BASE_URL = "tiles/";
    /** the base URL where marker icons will be served from **/
    private static final String ICON_BASE_URL = "map-icons/";
	/** the center of the mapped buildings **/
	private static final LatLng CSE_LATLNG = LatLng.newInstance(47.65325263709352,-122.305928170681);
	/** the default map's starting floor **/
	private static final String DEFAULT_FLOOR = DEFAULT_FLOORS[3];
    /** the default starting zoom level for the slippy map **/
	private static final int DEFAULT_ZOOM = 20;
	/** these values are used to modify the connectivity graph edges'
	 * display properties **/
    private static final double POLYLINE_OPACITY = .3;
    private static final int POLYLINE_WEIGHT = 3;
    private static final String POLYLINE_COLOR = "#0000CC";
	
    /* ANTENNA, READER, AND MARKER DATA */
	private MarkerFactory markerFactory;
	/**
	 * Keyed by ant.aid, so a later antenna with the same id replaces the lookup entry, though both
	 * markers are still added.
	 */
	private Map<Integer, Ant> antMap;
	private Map<Marker, Ant> antMarkerMap;
	private List<AntClickHandler> antClickHandlers;
	private Map<Integer, Rdr> rdrMap;
	private Map<Marker, Rdr> rdrMarkerMap;
	private List<RdrClickHandler> rdrClickHandlers;
	
	/**
	 * Constructor: create a MercatorMapWidget with the default map
	 * properties and the given hight and width.
	 */
	public MercatorMapWidget(String width, String height, boolean showRfid){
		this(DEFAULT_FLOOR, DEFAULT_ZOOM, width, height, showRfid);
	}
	
	/**
	 * Constructor: construct new mercator map widget with the given
	 * floor initially set and the width and hight provided.
	 * <p>
	 * The <code>showRfid</code> boolean parameter indicates if the 
	 * widget should load and display RFID data (antennas, readers,
	 * connectivity graph, etc.) 
	 */
	public MercatorMapWidget(String currFloor, int currZoomLevel,
							 String width, String height,
							 boolean showRfid){
		// we have to instantiate the map here instead of in initWidget
		// to allow the getRawMap() method to work, which other init
		// methods need in order to be called.
		this.currentMapType = MAP_TYPE_HYBRID;
		map = new MapWidget(CSE_LATLNG, MAP_TYPE_HYBRID);
		
		// Order matters. initMapTypeCollection needs the map and creates floorOverlays, which
		// addOverlay uses. initControls reads the currFloor set by initFloors.
		this.initOverlays();
		this.initFloors(currFloor);
		this.initMapTypeCollection();
		this.initControls();

        /* set up google maps UI element behavior */
    	map.setCenter(CSE_LATLNG);
    	map.setSize(width, height);
    	map.addControl(floorControl);
    	map.addControl(largeMapControl);
    	map.setDoubleClickZoom(false);
    	map.setDraggable(true);
    	map.setScrollWheelZoomEnabled(true);
    	map.setZoomLevel(currZoomLevel);
    	map.setPinchToZoom(false);
    	map.setScrollWheelZoomEnabled(false);
    	
    	/* showRFID */
    	OverlayFilter filter = OverlayFilter.createDefaultFilter();
		// The filter is installed before any data loads because addOverlay checks it. No refresh
		// is needed since nothing is on the map yet. The flags set below are applied to this same
		// object, so they affect the loads that follow.
		this.setFilter(filter, false);
		if(showRfid){
			filter.setAntVisible(true);
			filter.setRdrVisible(true);
			filter.setConnectivityGraphVisible(true);
			this.loadAntennas(CachedAntRdr_7_19_08.antVector);
			this.loadReaders(CachedAntRdr_7_19_08.rdrVector);
			this.loadConnectivityGraph(ConnectivityGraph.getInstance());
		}
		
		/* initialize the main ui widget */
        initWidget(map);
        
        /* Deferred Commands to ensure that ui loads correctly */
        DeferredCommand.addCommand(new SetFloorCmd(currZoomLevel));  

	}
	
	/**************************************************************
	 * MercatorMapWidget Wrapper Methods
	 **************************************************************/
	/**
	 * Returns the ant with the given ant id from the backing antMap.
	 */
	public Ant getAntenna(int antID){
		return antMap.get(antID);
	}
	
	/**
	 * Gets the center of the displayed map object.
	 */
	public LatLng getCenter(){
		return map.getCenter();
	}
	
	/**
	 * Gets the current display floor's overlayfilter object, which
	 * determines what data is shown in the UI.
	 */
	public OverlayFilter getFilter(){
		return filter;
	}
	
	/**
	 * Returns the string representation of the current mercator map
	 * widget's floor.
	 */
	public String getFloor(){
		return currFloor;
	}
	
	/**
	 * Gets the google maps api info window object.
	 */
	public InfoWindow getInfoWindow(){
		return map.getInfoWindow();
	}
	
	/**
	 * Returns this mercator map widget's backing map widget object;
	 */
	public MapWidget getRawMap(){
		return map;
	}
	
	/**
	 * Returns the reader with the given reader id
	 */
	public Rdr getReader(int rdrID){
		return rdrMap.get(rdrID);
	}
	
	/**
	 * Returns the current zoom level of the map.
	 */
	public int getZoomLevel(){
		return map.getZoomLevel();
	}

	/**************************************************************
	 * Map Modification Methods
	 **************************************************************/
	/**
	 * Sets this mercator map widget's center point
	 */
	public void setCenter(LatLng center){
		map.setCenter(center);
	}
	
	/**
	 * Instantly pans the map back to its saved position
	 */
	public void returnToCenter(){
		map.returnToSavedPosition();
	}
	
	/**
	 * Animates a pan to the given latlng coordinates.
	 */
	public void panTo(LatLng point){
		map.panTo(point);
	}
	
	/**
	 * Applies the given filter to the data in the map
	 */
	public void setFilter(OverlayFilter newFilter, boolean forceRefresh){
		// A null filter is ignored and the previous filter stays in place.
		if(newFilter != null){
			filter = newFilter;
			filter.setMap(this);
			if(forceRefresh){ this.refreshOverlays(); }
		}
	}
	
	/**
	 * Sets the current floor this mercator map widget is displaying
	 */
	public void setFloor(String floor){
		// Only exact, case-sensitive names from DEFAULT_FLOORS pass. Null is rejected as well.
		if(this.checkValidFloor(floor)){
			// set floor tiles first, then reset overlays
			if(!floorInitialized || !currFloor.equals(floor)){
				// currFloor must change before setCurrentMapType, because FloorControl's
				// type-changed handler selects currFloor in the dropdown.
				this.currFloor = floor;
				this.floorInitialized = true;
			    // setCurrentMapType fires a mapTypeChanged event, which resets
			    // the floor dropdown box to the current floor
				map.setCurrentMapType(floorMaps.get(currentMapType).get(floor));
				// Overlays are shown per floor, so the old floor's overlays are cleared and the
				// new floor's are re-added.
				this.refreshOverlays();
			}
		} else{ throw new IllegalArgumentException("Invalid floor: " + floor); }
	}
	
	/**
	 * Sets the mercator map widget's maptype - by default these are google 
	 * maps map types.
	 */
	public void setMapType(int mapType){
		if(mapType == MAP_TYPE_NORMAL || mapType == MAP_TYPE_SATELLITE || mapType == MAP_TYPE_HYBRID){
			// only reset the map type if it differs from the current one
			// or else it causes problems with overlays being deleted
			if(mapType != currentMapType){
				currentMapType = mapType;
				map.setCurrentMapType(floorMaps.get(mapType).get(currFloor));
			}
		} else { throw new IllegalArgumentException("Invalid MapType: " + mapType); }
	}
	
	/**
	 * Sets the current zoom level for the slippy map.
	 */
	public void setZoomLevel(int zoomLevel){
		map.setZoomLevel(zoomLevel);
	}
	
	/**************************************************************
	 * Helper Module to Check Validity of a Floor String
	 **************************************************************/
	/**
	 * Checks that the given floor value is a valid floor of the 
	 * mapped buildings.
	 */
	private boolean checkValidFloor(String floor){
		boolean validFloor = false;
		for(String f: DEFAULT_FLOORS){
			if(f.equals(floor)){
				validFloor = true;
				break;
			}
		}
		return validFloor;
	}
	
	/**************************************************************
	 * Modifications to Map Widget's Overlays
	 **************************************************************/
	/**
	 * Adds an antenna click handler to this slippy map.
	 */
	public void addAntClickHandler(AntClickHandler handler){
		antClickHandlers.add(handler);
	}
	
	/**
	 * Adds a RDR click handler to this slippy map.
	 */
	public void addRdrClickHandler(RdrClickHandler handler){
		rdrClickHandlers.add(handler);
	}
	
	/**
	 * Adds a click handler to the backing map widget.
	 */
	public void addClickHandler(MapClickHandler handler){
		map.addMapClickHandler(handler);
	}
	
	/**
	 * Adds a custom gmaps control to the map widget.
	 */
	public void addCustomControl(Control.CustomControl control) {
		map.addControl(control);
	}
	
	/**
	 * Adds an overlay to the mercator map widget with the given overlay
	 * type id and floor.
	 */
	public void addOverlay(Overlay overlay, int overlayTypeID, String floor){
		// Adding the same overlay twice does nothing, even with a different type or floor. Type
		// ids in use are -1 antennas, -2 readers, -3 graph edges, -4 particles and -5 tracked
		// entities. The floor must be a DEFAULT_FLOORS name, or floorOverlays.get returns null and
		// this throws.
		if(!overlayToWrapperMap.containsKey(overlay)){
			OverlayWrapper wrapper = new OverlayWrapper(overlay, overlayTypeID, floor);
			overlayToWrapperMap.put(overlay, wrapper);
			floorOverlays.get(floor).add(wrapper);
			// Overlays for another floor, or ones the filter hides, are only recorded here;
			// refreshOverlays shows them later.
			if(currFloor.equals(floor) && filter.overlayAllowed(wrapper)){
				map.addOverlay(overlay);
			}
		}
	}
	
	/**
	 * Removes an antenna click handler from the slippy map.
	 */
	public void removeAntClickHandler(AntClickHandler handler){
		antClickHandlers.remove(handler);
	}
	
	/**
	 * Removes a reader click handler from the slippy map.
	 */
	public void removeRdrClickHandler(RdrClickHandler handler){
		rdrClickHandlers.remove(handler);
	}
	
	/**
	 * Removes a map click handler from the backing map widget.
	 */
	public void removeClickHandler(MapClickHandler handler){
		map.removeMapClickHandler(handler);
	}
	
	/**
	 * Removes a gmaps control from the widget.
	 */
	public void removeCustomControl(Control.CustomControl control) {
		map.removeControl(control);
	}
	
	/**
	 * Removes an overlay from the mercator map widget.
	 */
	public void removeOverlay(Overlay overlay){
		// Overlays that were never registered are still taken off the map; only registered ones
		// leave floorOverlays.
		OverlayWrapper wrapper = overlayToWrapperMap.remove(overlay);
		if(wrapper != null){
			floorOverlays.get(wrapper.floor).remove(wrapper);
		}
		map.removeOverlay(overlay);
	}
	
	/**
	 * Removes the google maps large controls overlay from the mercator map widget
	 */
	public void removeLargeMapControl() {
		this.getRawMap().removeControl(this.largeMapControl);
	}
	
	/**
	 * Removes the mercator map widget's floor selection control.
	 */
	public void removeFloorControl() {
		this.getRawMap().removeControl(this.floorControl);		
	}
	
	/**
	 * Opens up a google maps api info window with a widget's content
	 * at the given latlng.
	 */
	public void openInfoWindow(LatLng latlng, Widget widget) {
		InfoWindow w = map.getInfoWindow();
		InfoWindowContent wc = new InfoWindowContent(widget);
		w.open(latlng, wc);
	}
	
	/**
	 * Closes the currently open google maps api info window object.
	 */
	public void closeInfoWindow() {
		map.closeInfoWindow();
	}
	
	/**
	 * Clears the map's generic overlays, leaving on antennnas and
	 * readers.
	 */
	public void clearOverlays(){
		/* the conflicting modification exceptions occurs when looping
		 * through the overlayToWrapperMap keyset directly because we
		 * modify elements in it */
		@SuppressWarnings("unchecked")

		Set<Overlay> overlays = new HashSet<Overlay>(overlayToWrapperMap.keySet());
		// Everything except antennas and readers is removed, including connectivity graph edges.
		for(Overlay o : overlays){
			OverlayWrapper wrap = overlayToWrapperMap.get(o);
			// -1: antennas, -2: readers
			if(wrap.typeID != -1 &&
			   wrap.typeID != -2){
				this.removeOverlay(o);
			}
		}
	}
	
	/**
	 * Removes all overlays of a specific type id value with a single 
	 * call.
	 */
	public void clearOverlayType(int typeId){
		@SuppressWarnings("unchecked")

		Set<Overlay> overlays = new HashSet<Overlay>(overlayToWrapperMap.keySet());
		// The key set is copied because removeOverlay deletes from overlayToWrapperMap during the
		// loop.
		for(Overlay o : overlays){
			OverlayWrapper wrap = this.overlayToWrapperMap.get(o);
			if(wrap.typeID == typeId){
				this.removeOverlay(o);
			}
		}		
	}
	
	/**
	 * Clears the map and re-adds the current floor's overlays that the
	 * filter allows.
	 */
	public void refreshOverlays(){
		// This removes every overlay on the map, including any added through getRawMap() directly.
		// Only overlays registered through addOverlay are put back.
		map.clearOverlays();
		for(OverlayWrapper wrapper : floorOverlays.get(this.currFloor)){
			if(filter.overlayAllowed(wrapper)){
				map.addOverlay(wrapper.overlay);
			}
		}
	}
	
	/**
	 * Processes the given particle cloud data and updates it on the slippy map
	 */
	public void processParticleCloud(ParticleCloud cloud){
		/* remove all stale markers (these may still exist on the maps
		 * overlays) from the UI of the current particle */
		ArrayList<Marker> stale = cloud.getStaleMarkers();
		// Stale markers go first, so a marker listed as both stale and fresh is registered again
		// below.
		for(Marker m : stale){ this.removeOverlay(m); }
		
		/* add the new particle markers to the user interface, adding
		 * them to the map at a new position if necessary */
		ArrayList<Marker> fresh = cloud.getFreshMarkers();
		for( Marker m : fresh ){
			// p.floor must be a DEFAULT_FLOORS name, as addOverlay requires.
			Particle p = cloud.getParticleByMarker(m);
			// -4: particles
			this.addOverlay(m, -4, p.floor);
		}
	}
	
	/**
	 * Processes the given tracked entity data and updates it on the slippy map
	 */
	public void processTrackedEntity(TrackedEntity e){
		Marker stale = e.getStaleMarker();
		// Either marker may be null. The stale one is removed before the fresh one is added.
		if(stale != null){ this.removeOverlay(stale); }
		Marker fresh = e.getFreshMarker();
		if(fresh != null){ 
			// -5: tracked entities
			this.addOverlay(fresh, -5, e.reading.floor);
		}
	}

	/**
	 * Checks if the mercator map widget's backing gmaps has a bad size
	 */ 
	public void checkResize() {
		map.checkResize();
	}
	
	/**************************************************************
	 * Map Widget Initialization Methods
	 **************************************************************/
	/**
	 * Initialized map overlay data structure and click handlers.
	 */
	private void initOverlays(){
		/* initialize UI element data and controls */
		antMap = new HashMap<Integer, Ant>();
		rdrMap = new HashMap<Integer, Rdr>();
		antMarkerMap = new HashMap<Marker,Ant>();
		rdrMarkerMap = new HashMap<Marker, Rdr>();
		antClickHandlers = new ArrayList<AntClickHandler>();
		rdrClickHandlers = new ArrayList<RdrClickHandler>();
        this.overlayToWrapperMap = new HashMap<Overlay, OverlayWrapper>();
        this.markerFactory = new MarkerFactory(ICON_BASE_URL);
	}
        
	/**
	 * Initializes data structures tracking the slippy map's floor info.
	 */
	private void initFloors(String currFloor){
		this.currFloor = currFloor;
		this.floorInitialized = false;
	}
	
	/**
	 * Initializes the google maps custom controls logic
	 */
	private void initControls(){
    	largeMapControl = new LargeMapControl();		
    	floorControl = new FloorControl(this.currFloor);      
	}

	/**
	 * Sets up and configures the map types displayed by the underlying
	 * gmaps gwt api.
	 */
	private void initMapTypeCollection(){
    	/* customize map types */
    	CopyrightCollection collection = new CopyrightCollection(CSE_COPYRIGHT);
    	MercatorProjection projection = new MercatorProjection(23);
		TileLayer normalLayer = MapType.getNormalMap().getTileLayers()[0];
    	TileLayer satelliteLayer = MapType.getSatelliteMap().getTileLayers()[0];
    	TileLayer hybridLayer0 = MapType.getHybridMap().getTileLayers()[0];
    	TileLayer hybridLayer1 = MapType.getHybridMap().getTileLayers()[1];
    	// One blank layer is shared by every map type and drawn under the base layers. It covers
    	// zoom levels 15 to 23.
    	TileLayer blankLayer = new BlankTileLayer(
    			collection, 15, 23);
    	
    	this.floorMaps = new HashMap<Integer, Map<String,MapType>>();
    	this.floorMaps.put(MAP_TYPE_NORMAL, new HashMap<String,MapType>());
    	this.floorMaps.put(MAP_TYPE_SATELLITE, new HashMap<String,MapType>());
    	this.floorMaps.put(MAP_TYPE_HYBRID, new HashMap<String,MapType>());
    	this.floorOverlays = new HashMap<String,Set<OverlayWrapper>>();
    	// Each floor gets three map types, one per base type, and all are registered with the map
    	// so setCurrentMapType can switch among them.
    	for(String floor : DEFAULT_FLOORS){
    		MercatorTileLayer overlayLayer = new MercatorTileLayer(collection, 
    				12, 23, TILE_BASE_URL, floor);
    		
    		/* custom tile layer options */
    		TileLayer[] tileLayer = {blankLayer, normalLayer, overlayLayer};
    		// Layers draw in array order, so the floor overlay comes last and sits on top.
    		this.floorMaps.get(MAP_TYPE_NORMAL).put(floor, new MapType(tileLayer, projection, floor));
    		tileLayer = new TileLayer[]{blankLayer,satelliteLayer, overlayLayer};
    		this.floorMaps.get(MAP_TYPE_SATELLITE).put(floor, new MapType(tileLayer, projection, floor));
    		tileLayer = new TileLayer[]{blankLayer, hybridLayer0, hybridLayer1, overlayLayer};
    		this.floorMaps.get(MAP_TYPE_HYBRID).put(floor, new MapType(tileLayer, projection, floor));
    		
    		/* add the custom map types to the map widget, as well as the 
    		 * empty data structures for each floor overlay */
    		map.addMapType(this.floorMaps.get(MAP_TYPE_NORMAL).get(floor));
    		map.addMapType(this.floorMaps.get(MAP_TYPE_SATELLITE).get(floor));
    		map.addMapType(this.floorMaps.get(MAP_TYPE_HYBRID).get(floor));
    		// addOverlay depends on this set existing for every floor.
    		this.floorOverlays.put(floor, new HashSet<OverlayWrapper>());
    	}		
	}
	
	/**
	 * Displays antennas on the current floor, creating google maps
	 * marker objects to represent them and setting up click behaviors
	 */
	private void loadAntennas(List<Ant> antennas){
		// Each element's floor is an index into DEFAULT_FLOORS, where 0 is "Floor B". Any other
		// value throws ArrayIndexOutOfBoundsException.
		for(Ant ant : antennas){
			antMap.put(ant.aid, ant);
			Marker m = markerFactory.createAntennaMarker(ant);
			antMarkerMap.put(m, ant);
			m.addMarkerClickHandler(antClickHandler);
			// -1: antennas
			this.addOverlay(m, -1, DEFAULT_FLOORS[ant.floor]);
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this handler exists by the time
	 * loadAntennas registers it. One instance is shared by all antenna markers.
	 */
	private final MarkerClickHandler antClickHandler = new MarkerClickHandler() {
		public void onClick(MarkerClickEvent event) {
			fireAntClickHandlers(event.getSender());
		}
	};
	
	private void fireAntClickHandlers(Marker m){
		// Clicks on markers not loaded as antennas are ignored. Handlers run in registration
		// order, each with its own event. Adding or removing ant click handlers from inside a
		// handler throws ConcurrentModificationException.
		Ant ant = antMarkerMap.get(m);
		if(ant != null){
			for(AntClickHandler handler : antClickHandlers){
				handler.onClick(new AntClickEvent(ant, m));
			}
		}
	}
	
	private void loadReaders(List<Rdr> readers){
		/* load a vector of readers to display on the maps ui */
		for(Rdr rdr : readers){
			rdrMap.put(rdr.rid, rdr);
			Marker m = markerFactory.createReaderMarker(rdr);
			rdrMarkerMap.put(m, rdr);
			m.addMarkerClickHandler(rdrClickHandler);
			// -2: readers
			this.addOverlay(m, -2, DEFAULT_FLOORS[rdr.floor]);
		}
	}
	
	private final MarkerClickHandler rdrClickHandler = new MarkerClickHandler() {
		public void onClick(MarkerClickEvent event) {
			fireRdrClickHandlers(event.getSender());
		}
	};
	
	private void fireRdrClickHandlers(Marker m){
		// Clicks on markers not loaded as readers are ignored. Handlers run in registration order,
		// each with its own event.
		Rdr rdr = rdrMarkerMap.get(m);
		if(rdr != null){
			for(RdrClickHandler handler : rdrClickHandlers){
				handler.onClick(new RdrClickEvent(rdr, m));
			}
		}
	}
	
	/**
	 * Loads the connectivity graph data from the backing repository
	 */
	private void loadConnectivityGraph(ConnectivityGraph graph){
		// The callback may run after the constructor returns. Edges are then added and appear at
		// once only if they belong to the current floor and the filter allows them.
		graph.loadGraph(new GraphLoadedCallback() {
			public void graphLoaded(ConnectivityGraph graph) {
		    	for(final Edge e : graph.getEdges()){
		    		// Both ends of an edge are placed on the first node's floor.
		    		int floor = graph.getNode(e.firstNodeID).floor;
		    		double lat1 = graph.getNode(e.firstNodeID).lat;
		    		double lon1 = graph.getNode(e.firstNodeID).lon;
		    		double lat2 = graph.getNode(e.secondNodeID).lat;
		    		double lon2 = graph.getNode(e.secondNodeID).lon;
		    		PolylineOptions options = PolylineOptions.newInstance(false, false);
		    		LatLng[] points = {LatLng.newInstance(lat1, lon1), 
		    						   LatLng.newInstance(lat2, lon2)};
		    		Polyline edgeLine = new Polyline(points, POLYLINE_COLOR, POLYLINE_WEIGHT,
		    					         POLYLINE_OPACITY, options);
		    		// -3: connectivity graph
		    		addOverlay(edgeLine, -3, DEFAULT_FLOORS[floor]);
		    	}	
			}
		});
	}
	
	private final MapZoomEndHandler zoomHandler = new MapZoomEndHandler() {
		public void onZoomEnd(MapZoomEndEvent event) {
	    }
	};
	
	/**************************************************************
	 * Deferred Commands
	 **************************************************************/
	private class SetFloorCmd implements Command {
		private final int zoomLevel;
		SetFloorCmd(int zoomLevel){ this.zoomLevel = zoomLevel; }
		/**
		 * Runs after the current event finishes, once the widget is attached. It applies the
		 * starting floor's map type and then sets zoom to the starting zoom level.
		 */
		public void execute() {
			MercatorMapWidget.this.setFloor(currFloor);
			MercatorMapWidget.this.setZoomLevel(zoomLevel);
		}
	}
	
	/**************************************************************
	 * Floor Control Logic Widget
	 **************************************************************/
	private class FloorControl extends Control.CustomControl {
		private ListBox lb;
		private String startFloor;
		public FloorControl(String startFloor) {
			/* 77 is the magic offset number to ensure that the control isn't drawn over 
			 * by the map type selector */
			super(new ControlPosition(ControlAnchor.TOP_LEFT, 77, 7));
			this.startFloor = startFloor;
		}

		@Override
		protected Widget initialize(MapWidget map) {
			lb = new ListBox();
			for(String floor : DEFAULT_FLOORS){
				// Value equals label, so getValue returns a name that setFloor accepts.
				lb.addItem(floor, floor);
			}
			setSelectedIndex(startFloor);
			lb.addChangeHandler(new ChangeHandler() {
				@Override
				public void onChange(ChangeEvent e) {
					MercatorMapWidget.this.setFloor(lb.getValue(lb.getSelectedIndex()));
				}
			});
			map.addMapTypeChangedHandler(new MapTypeChangedHandler() {
				@Override
				public void onTypeChanged(MapTypeChangedEvent event) {
					// Keeps the dropdown in step whenever setFloor or setMapType switches the map
					// type.
					setSelectedIndex(currFloor);
				}
			});
			return lb;
		}
		
		private void setSelectedIndex(String floor){
			for(int i=0; i<lb.getItemCount(); i++){
				if(lb.getValue(i).equals(currFloor)){
					lb.setSelectedIndex(i);
				}
			}
		}
		
		@Override
		public boolean isSelectable() {
			return true;
		}
	}
}
