/*
 * Callback through which ConnectivityGraph.loadGraph hands over a fully loaded graph.
 */
package edu.washington.cs.rfid.map.client.data.cache;

public interface GraphLoadedCallback {
	public void graphLoaded(ConnectivityGraph graph);
}
