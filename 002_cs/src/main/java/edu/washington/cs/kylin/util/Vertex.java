package edu.washington.cs.kylin.util;

import java.util.List;
import java.util.Vector;

/**
 * A vertex for a distance search: minDistance starts at infinity, previous links back along a
 * path, and compareTo orders vertices by minDistance. adjacencies stays null until the first
 * addEdge.
 */
class Vertex implements Comparable<Vertex> {
	public final String name;
	public final String uri;
	public List<Edge> adjacencies;
	public double minDistance = Double.POSITIVE_INFINITY;
	public Vertex previous;

	public Vertex(String argUri, String argName) {
		name = argName;
		uri = argUri;
	}

	public Vertex(String argUri) {
		name = "";
		uri = argUri;
	}

	@Override
	public String toString() {
		return uri;
	}

	public String getName() {
		return name;
	}

	public String getUri() {
		return uri;
	}

	@Override
	public int compareTo(Vertex other) {
		return Double.compare(minDistance, other.minDistance);
	}

	public void addEdge(Edge edge) {
		if (adjacencies == null) {
			adjacencies = new Vector<Edge>();
		}
		adjacencies.add(edge);
	}
}
