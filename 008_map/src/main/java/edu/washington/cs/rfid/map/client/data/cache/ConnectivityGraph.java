/*
 * Fetches node and edge data for one shared graph from two XML files under ../data/ using
 * asynchronous GET requests, and keeps the result in memory. loadGraph starts both requests, and
 * each is handled by its own GraphDataRequestCallback. A response goes to parseNodes or parseEdges
 * depending on whether its text contains "<Node". Each parser sets its own flag and sets loaded
 * once the other half is also in, and the handler that then sees loaded calls the caller's
 * GraphLoadedCallback. Later loadGraph calls answer at once from the cached lists.
 */
package edu.washington.cs.rfid.map.client.data.cache;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Window;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.NamedNodeMap;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import edu.washington.cs.rfid.data.Edge;
import edu.washington.cs.rfid.data.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectivityGraph {	
	private static final String URL_DATA = "../data/";
	private static final String XML_NODES = "nodes.xml";
	private static final String XML_EDGES = "edges.xml";
	
	// Singleton
	private static ConnectivityGraph instance = null;
	
	// Data
	private List<Node> nodes;
	private List<Edge> edges;
	/**
	 * Index from nid to Node, filled alongside nodes; a repeated nid replaces the earlier map
	 * entry while the list keeps both.
	 */
	private Map<Long,Node> nidToNodeMap;

	// Loaded data flags 
	private boolean loaded;
	/**
	 * loaded becomes true only when both of these flags are true, and whichever parser finishes
	 * second sets it.
	 */
	private boolean nodesLoaded;
	private boolean edgesLoaded;
	
	private ConnectivityGraph() {
		nodes = new ArrayList<Node>();
		edges = new ArrayList<Edge>();
		nidToNodeMap = new HashMap<Long,Node>();

		loaded = false;
		nodesLoaded = false;
		edgesLoaded = false;
	}
	
	public static ConnectivityGraph getInstance() {
		if (instance == null) {
			instance = new ConnectivityGraph();
		}
		
		return instance;
	}
	
	/**
	 * Calls back synchronously when the data is cached; otherwise the callback runs later from a
	 * network response, after the second of the two files is parsed.
	 */
	public void loadGraph(GraphLoadedCallback callback) {
		if (loaded) {
			callback.graphLoaded(this);
		}
		else {
			loadNodes(callback);
			loadEdges(callback);
		}
	}
	
	/**
	 * Returns the live list, not a copy; it stays empty until the node response is parsed.
	 */
	public List<Node> getNodes() {
		return nodes;
	}
	
	public List<Edge> getEdges() {
		return edges;
	}
	
	public Node getNode(long nid) {
		return nidToNodeMap.get(nid);
	}
	
	public boolean getLoaded() {
		return loaded;
	}
	
	public boolean getNodesLoaded() {
		return nodesLoaded;
	}
	
	public boolean getEdgesLoaded() {
		return edgesLoaded;
	}
	
	private void loadNodes(GraphLoadedCallback loadedCallback) {
			
		// Skips the request when nodes were already parsed, so a repeat loadGraph after a partial
		// load only fetches the missing file.
		if (!nodesLoaded) {
			
			String url = URL_DATA + XML_NODES; 
			RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, url);
			try {
				GraphDataRequestCallback cb = new GraphDataRequestCallback(this, loadedCallback);
				builder.sendRequest(null, cb);
			}
			catch (RequestException e) {
				// A failure to send only alerts: no callback fires and the flags stay false, so
				// loadGraph can be called again.
				Window.alert("Error making request for node data");
			}
		}
	}
	
	private void loadEdges(GraphLoadedCallback loadedCallback) {
		if (!edgesLoaded) {
			String url = URL_DATA + XML_EDGES; 
			RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, url);
			try {
				GraphDataRequestCallback cb = new GraphDataRequestCallback(this, loadedCallback);
				builder.sendRequest(null, cb);
			}
			catch (RequestException e) {
				Window.alert("Error making request for edge data");
			}
		}
	}

	private void parseNodes(com.google.gwt.xml.client.NodeList nodeXml) {
		for (int i = 0; i < nodeXml.getLength(); i++) {
			
			com.google.gwt.xml.client.Node n = nodeXml.item(i);
			NamedNodeMap attributes = n.getAttributes();
			// Attributes absent from the element keep these defaults, and unknown attribute names
			// are ignored; a malformed number throws from its parse call.
			long nid = 0;
			double lat = 0;
			double lon = 0;
			double alt = 0;
			int floor = 0;
			String sid = null;
			for (int j = 0; j < attributes.getLength(); j++) {
				com.google.gwt.xml.client.Node attrib = attributes.item(j);
				String name = attrib.getNodeName();
				String value = attrib.getNodeValue();

				if (name.equals("nid")) {
					nid = Long.parseLong(value);
				}
				else if (name.equals("lat")) {
					lat = Double.parseDouble(value);
				}
				else if (name.equals("lon")) {
					lon = Double.parseDouble(value);
				}
				else if (name.equals("alt")) {
					alt = Double.parseDouble(value);
				}
				else if (name.equals("floor")) {
					floor = Integer.parseInt(value);
				}
				else if (name.equals("sid")) {
					sid = value;
				}
			}
			
			// The floor attribute parsed above is not passed here; the node's floor comes from its
			// altitude via getFloor.
			Node node = new Node(nid, lat, lon, alt, getFloor(alt), sid);
			nodes.add(node);
			nidToNodeMap.put(node.nid, node);
		}
		
		nodesLoaded = true;
		if (edgesLoaded) {
			loaded = true;
		}
	}
	
	/**
	 * Maps altitude to a floor in 4-unit bands. Alt 0 or less gives 1, and 7.5 falls in (5, 9] and
	 * gives 3. Anything above 21 matches no branch and gives 0.
	 */
	private int getFloor(double alt) {
		int floor = 0;
		
		if (alt <= 0.0) {
			floor = 1;
		} else if (alt <= 5.0) {
		    floor = 2;
		} else if (alt <= 9.0) {
		    floor = 3;
		} else if (alt <= 13.0) {
		    floor = 4;
		} else if (alt <= 17.0) {
		    floor = 5;
		} else if (alt <= 21.0) {
		    floor = 6;
		} 
		
		return floor;
	}
	
	private void parseEdges(com.google.gwt.xml.client.NodeList edgeXml) {
		for (int i = 0; i < edgeXml.getLength(); i++) {
			
			com.google.gwt.xml.client.Node n = edgeXml.item(i);
			NamedNodeMap attributes = n.getAttributes();
			// A missing endpoint attribute leaves an id of 0; edges store ids only and are not
			// checked against nidToNodeMap.
			long firstNodeID = 0;
			long secondNodeID = 0;
			for (int j = 0; j < attributes.getLength(); j++) {
				com.google.gwt.xml.client.Node attrib = attributes.item(j);
				String name = attrib.getNodeName();
				String value = attrib.getNodeValue();
				
				if (name.equals("firstNodeID")) {
					firstNodeID = Long.parseLong(value);
				}
				else if (name.equals("secondNodeID")) {
					secondNodeID = Long.parseLong(value);
				}
			}
			
			Edge edge = new Edge(firstNodeID, secondNodeID);
			edges.add(edge);
		}
		
		edgesLoaded = true;
		if (nodesLoaded) {
			loaded = true;
		}
	}
	
	
	private class GraphDataRequestCallback implements RequestCallback {
		
		private ConnectivityGraph graph;
		private GraphLoadedCallback loadedCb;
		/**
		 * Per-instance guard so this handler fires the client callback at most once; each of the
		 * two requests has its own handler and guard.
		 */
		private boolean didLoadCb;

		public GraphDataRequestCallback(ConnectivityGraph graph, GraphLoadedCallback loadedCb) {
			this.graph = graph;
			this.loadedCb = loadedCb;
			didLoadCb = false;
		}

		@Override
		public void onError(Request request, Throwable exception) {
			Window.alert("Error retrieving graph data");
		}

		@Override
		public void onResponseReceived(Request request, Response response) {
			// A non-200 response alerts and returns before the callback check, so this response
			// never notifies the client.
			if (response.getStatusCode() != 200) {
				Window.alert("Error retrieving graph data");
				return;
			}
			if (!graph.loaded) {
				String text = response.getText();
				// The body type is detected from its text: any response containing "<Node" is
				// parsed as nodes, and everything else as edges.
				boolean isNodes = text.contains("<Node");
				// Data already parsed for this type is not parsed again, which keeps the lists
				// free of repeated entries.
				if ((isNodes && graph.getNodesLoaded()) || (!isNodes && graph.getEdgesLoaded())) {
				}
				else {
					Document doc = XMLParser.parse(text);
					// The document's first child is taken as the root; removing whitespace text
					// nodes leaves its children as the records passed to the parser.
					com.google.gwt.xml.client.Node root = doc.getChildNodes().item(0);
					XMLParser.removeWhitespace(root);
					NodeList children = root.getChildNodes();
					if (isNodes) {
						graph.parseNodes(children);
					}
					else {
						graph.parseEdges(children);
					}
				}
			}
			
			// With two requests in flight, only the later-parsed response sees loaded true, so the
			// client is notified once per loadGraph.
			if (!didLoadCb) {
				if (graph.getLoaded()) {
					loadedCb.graphLoaded(graph);
					didLoadCb = true;
				}
			}

		}
		
	}
}
