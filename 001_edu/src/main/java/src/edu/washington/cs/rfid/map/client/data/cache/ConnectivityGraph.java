package src.edu.washington.cs.rfid.map.client.data.cache;

import unnamed.ArrayList;
import unnamed.Document;
import unnamed.Edge;
import unnamed.HashMap;
import unnamed.List;
import unnamed.Map;
import unnamed.NamedNodeMap;
import unnamed.Node;
import unnamed.NodeList;
import unnamed.Request;
import unnamed.RequestBuilder;
import unnamed.RequestCallback;
import unnamed.RequestException;
import unnamed.Response;
import unnamed.Window;
import unnamed.XMLParser;

/**
 * Stores connectivity graph information for the current map
 * 
 */
public class ConnectivityGraph {
	private static final String URL_DATA = "../data/";
	private static final String XML_NODES = "nodes.xml";
	private static final String XML_EDGES = "edges.xml";

	/**
	 * Created lazily by getInstance(). All callers share one graph, so a second loadGraph()
	 * appends to the same lists and map.
	 */
	private static ConnectivityGraph instance = null;

	private List<Node> nodes;
	private List<Edge> edges;

	/** Maps nodeIds to nodes */
	private Map<Long, Node> nidToNodeMap;

	/**
	 * loaded becomes true only once both nodesLoaded and edgesLoaded are true.
	 */
	private boolean loaded;
	private boolean nodesLoaded;
	private boolean edgesLoaded;

	/** Edge elements received before nodes.xml was parsed, held until the nodes exist */
	private NodeList pendingEdgeNodes;

	private ConnectivityGraph() {
		super();
		nodes = new ArrayList<Node>();
		edges = new ArrayList<Edge>();
		nidToNodeMap = new HashMap<Long, Node>();
		loaded = false;
		nodesLoaded = false;
		edgesLoaded = false;
	}

	/** Used for asynchronous graph loading */
	private class GraphDataRequestCallback implements RequestCallback {
		private ConnectivityGraph graph;
        /** Calls this callback when all graph data is successfully loaded */
        private GraphLoadedCallback loadedCb;

		/**
		 * Ensures this instance calls loadedCb at most once.
		 */
		private boolean didLoadCb;

		public GraphDataRequestCallback(ConnectivityGraph graph, GraphLoadedCallback callback) {
			super();
			this.graph = graph;
			loadedCb = callback;
			didLoadCb = false;
		}

		/**
		 * Only reports the failure. The matching flag stays false, so loaded never becomes true
		 * and loadedCb is never called.
		 */
		public void onError(Request request, Throwable e) {
			Window.alert(e.toString() + "\n" + request.toString());
		}

		public void onResponseReceived(Request request, Response response) {
			if (response.getStatusCode() != 200) {
				Window.alert("Error retrieving graph data");
				return;
			}
			// When the request URL contains nodes.xml then this is the
			// response to the loadNodes() request. Else it is the response
			// to the loadEdges() request.
			if (request.getUrl().contains(XML_NODES)) {
				// Parse the XML Document
				Document responseDocument = XMLParser.parse(response.getText());
				NodeList nodeNodes = responseDocument.getDocumentElement().getElementsByTagName("node");
				graph.parseNodes(nodeNodes);

				// Indicate that the nodes from nodes.xml have been loaded
				graph.nodesLoaded = true;

				// Parse any edges that arrived before the nodes
				if (graph.pendingEdgeNodes != null) {
					graph.parseEdges(graph.pendingEdgeNodes);
					graph.pendingEdgeNodes = null;
					graph.edgesLoaded = true;
				}
			} else {
				Document responseDocument = XMLParser.parse(response.getText());
				NodeList edgeNodes = responseDocument.getDocumentElement().getElementsByTagName("edge");
				if (!graph.nodesLoaded) {
					// Keep the edges until nodes.xml has been parsed
					graph.pendingEdgeNodes = edgeNodes;
					return;
				}
				graph.parseEdges(edgeNodes);

				// Indicate that the edges from edges.xml have been loaded
				graph.edgesLoaded = true;
			}

			// Break out if the graph data has not been fully loaded
			if (!graph.nodesLoaded || !graph.edgesLoaded) {
				return;
			}

			// Indicate that we are done loading and trigger the loaded callback
			graph.loaded = true;
			// Each flag is set before the check above, so only the response that completes the
			// pair gets here, whichever file arrives last.
			if (loadedCb != null && !didLoadCb) {
				loadedCb.onGraphLoaded(graph);
				didLoadCb = true;
			}
		}// end onResponseReceived()
	}

	/** Returns the current instance of this singleton class */
	public static ConnectivityGraph getInstance() {
		if (instance == null)
			instance = new ConnectivityGraph();

		return instance;
	}

	/** Loads the nodes and edges from the default map data locations */
	public void loadGraph(GraphLoadedCallback callback) {
		// Load graph node/edge data from the specified data path
		loadNodes(callback);
		// Both requests are sent at once and may complete in either order.
		loadEdges(callback);
	}

	/**
	 * Returns the internal list itself, so callers see later additions and can modify the graph.
	 */
	public List<Node> getNodes() {
		return nodes;
	}

	public List<Edge> getEdges() {
		return edges;
	}

	/**
	 * Returns null for an id that was not parsed from nodes.xml.
	 */
	public Node getNode(long nid) {
		return nidToNodeMap.get(new Long(nid));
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

	/** Loads node XML data from the datapath specified */
	private void loadNodes(GraphLoadedCallback callback) {
		// Generate an asynchronous request to load the XML data
		String requestUrl = URL_DATA + XML_NODES;
		GraphDataRequestCallback loadCb = new GraphDataRequestCallback(this, callback);
		// GET with no request body. A send failure is only alerted, leaving nodesLoaded false.
		RequestBuilder requestBuilder = new RequestBuilder(RequestBuilder.GET, requestUrl);
		try {
			requestBuilder.sendRequest(null, loadCb);
		} catch (RequestException e) {
			Window.alert(e.toString());
		}

	}

	/** Loads edge XML data from the datapath specified */
	private void loadEdges(GraphLoadedCallback callback) {
		// Generate an asynchronous request to load the XML data
		String requestUrl = URL_DATA + XML_EDGES;
		GraphDataRequestCallback loadCb = new GraphDataRequestCallback(this, callback);
		RequestBuilder requestBuilder = new RequestBuilder(RequestBuilder.GET, requestUrl);
		try {
			requestBuilder.sendRequest(null, loadCb);
		} catch (RequestException e) {
			Window.alert(e.toString());
		}

	}

	/**
	 * Skips elements not named "node". Also skips any node missing one of id, lat, lng, alt or
	 * floor, since getNamedItem gives null and the NullPointerException is caught, or with an
	 * unparseable value. A repeated id is added to nodes twice, but the map keeps the later node.
	 */
	void parseNodes(NodeList nodeXml) {
		for (int nodeIx = 0; nodeIx < nodeXml.getLength(); nodeIx++) {
			// Check for a valid node element
			com.google.gwt.xml.client.Node n = nodeXml.item(nodeIx);
			if (!n.getNodeName().equals("node"))
				continue;

			// For every node, extract the appropriate attributes from the XML data
			NamedNodeMap attributes = n.getAttributes();

			com.google.gwt.xml.client.Node idAttr = attributes.getNamedItem("id");
			com.google.gwt.xml.client.Node latAttr = attributes.getNamedItem("lat");
			com.google.gwt.xml.client.Node lngAttr = attributes.getNamedItem("lng");
			com.google.gwt.xml.client.Node altAttr = attributes.getNamedItem("alt");
			com.google.gwt.xml.client.Node floorAttr = attributes.getNamedItem("floor");

			long id = -1;
			double lat = 0, lng = 0, alt = 0;
			int floor = -1;
			try {
				id = Long.parseLong(idAttr.getNodeValue());
				lat = Double.parseDouble(latAttr.getNodeValue());
				lng = Double.parseDouble(lngAttr.getNodeValue());
				alt = Double.parseDouble(altAttr.getNodeValue());
				floor = Integer.parseInt(floorAttr.getNodeValue());
			} catch (NumberFormatException e) {
				continue;
			} catch (NullPointerException npe) {
				continue;
			}

			// Create a node representing this node data and add it
			Node node = new Node(id, lat, lng, alt, floor);

			nodes.add(node);
			nidToNodeMap.put(new Long(id), node);
		}
	}

	private int getFloor(double alt) {
		return (int) alt;
	}

	/**
	 * Skips elements lacking nidSrc or nidDest, with non-numeric ids, or naming an id not already
	 * in nidToNodeMap. Only nodes parsed before this call can be linked.
	 */
	void parseEdges(NodeList edgeXml) {
		// For every edge element, extract the node ids and use these to find
		// the linked nodes
		for (int edgeIx = 0; edgeIx < edgeXml.getLength(); edgeIx++) {
			// Check for a valid edge element
			com.google.gwt.xml.client.Node n = edgeXml.item(edgeIx);
			if (!n.getNodeName().equals("edge"))
				continue;

			// For every edge, extract the appropriate attributes from the XML
			// data
			NamedNodeMap attributes = n.getAttributes();

			com.google.gwt.xml.client.Node nidSrcAttr = attributes.getNamedItem("nidSrc");
			com.google.gwt.xml.client.Node nidDestAttr = attributes.getNamedItem("nidDest");

			if (nidSrcAttr == null)
				continue;
			if (nidDestAttr == null)
				continue;

			long idSrc = -1, idDest = -1;
			try {
				idSrc = Long.parseLong(nidSrcAttr.getNodeValue());
				idDest = Long.parseLong(nidDestAttr.getNodeValue());
			} catch (NumberFormatException e) {
				continue;
			}
			Node nodeSrc = nidToNodeMap.get(new Long(idSrc));
			Node nodeDest = nidToNodeMap.get(new Long(idDest));
			if (nodeSrc == null || nodeDest == null)
				continue;

			// Create a new edge between every linked pair of nodes
			Edge e = new Edge(nodeSrc, nodeDest);
			// The edge is registered on both endpoints, so each node lists it as a neighbouring
			// edge.
			nodeSrc.addNeighboringEdge(e);
			nodeDest.addNeighboringEdge(e);
			edges.add(e);
		}
	}

}
