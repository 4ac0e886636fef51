/*
 * Builds an undirected graph from "id1;id2" edge strings and finds paths with the fewest edges,
 * either between two nodes or between two groups of nodes. initializeTree must run first, because
 * every other method reads the node list it fills. Each Node keeps its neighbours only as ids, so
 * every lookup goes through getNodeIdx's linear scan. findPathBetweenNodes grows a covered set
 * from the start, records each node's predecessor and walks those back. findPathBetweenClusters
 * calls it for every pair and keeps the shortest paths.
 */
package edu.washington.cs.kylin.util;

import java.util.HashMap;
import java.util.Vector;

//decode the graph and return the shortest path
//input: edges;  output: paths
public class MyDijkstra {
	/**
	 * Adjacency list of the current graph. It is null until initializeTree runs and is replaced on
	 * each call.
	 */
	Vector<Node> nodes;

	public static class Node {
		String id;
		Vector<String> neighbors = new Vector<String>();

		public Node(String inId) {
			id = inId;
		}
	}

	/**
	 * Splits each string on ';' and passes the pairs to the array overload. A string that does not
	 * give exactly two parts ends the JVM with code -1.
	 */
	public void initializeTree(Vector<String> edges) {
		String[][] edges2 = new String[edges.size()][2];
		for (int i = 0; i < edges.size(); i++) {
			String strs[] = edges.get(i).split(";");
			if (strs.length != 2) {
				System.out.println("input format wrong! Must be 'id1;id2'");
				System.exit(-1);
			} else {
				edges2[i] = strs;
			}
		}
		initializeTree(edges2);
	}

	public void initializeTree(String[][] edges) {
		nodes = null;
		nodes = new Vector<Node>();
		Vector<String> nodeIds = new Vector<String>();
		int pos1;
		for (int i = 0; i < edges.length; i++) {
			if (edges[i].length != 2) {
				System.err.println("Wrong format for edges! Exit initializeGraph");
				System.exit(-1);
			} else {
				// Each edge is stored in both directions. A new endpoint gets a Node seeded with
				// the other endpoint. An existing endpoint gets the other endpoint appended unless
				// it is already listed, so duplicate edges are dropped. Example: "4;7" then "7;4"
				// leaves 4 -> [7] and 7 -> [4].
				pos1 = nodeIds.indexOf(edges[i][0]);
				if (pos1 < 0) {
					Node tmpNode = new Node(edges[i][0]);
					tmpNode.neighbors.add(edges[i][1]);
					nodeIds.add(edges[i][0]);
					nodes.add(tmpNode);
				} else {
					pos1 = getNodeIdx(edges[i][0]);
					if (pos1 < 0) {
						System.out.println("BUG!!");
						System.exit(-1);
					} else {
						if (nodes.get(pos1).neighbors.indexOf(edges[i][1]) < 0) {
							nodes.get(pos1).neighbors.add(edges[i][1]);
						}
					}
				}

				pos1 = nodeIds.indexOf(edges[i][1]);
				if (pos1 < 0) {
					Node tmpNode = new Node(edges[i][1]);
					tmpNode.neighbors.add(edges[i][0]);
					nodeIds.add(edges[i][1]);
					nodes.add(tmpNode);
				} else {
					pos1 = getNodeIdx(edges[i][1]);
					if (pos1 < 0) {
						System.out.println("BUG!!");
						System.exit(-1);
					} else {
						if (nodes.get(pos1).neighbors.indexOf(edges[i][0]) < 0) {
							nodes.get(pos1).neighbors.add(edges[i][0]);
						}
					}
				}
			}
		}
	}

	public void printoutGraph() {
		System.out.println("----Graph----");
		for (int i = 0; i < nodes.size(); i++) {
			System.out.print(nodes.get(i).id + "\t-->\t");
			for (int j = 0; j < nodes.get(i).neighbors.size(); j++) {
				System.out.print(nodes.get(i).neighbors.get(j) + "\t");
			}
			System.out.println();
		}
	}

	/**
	 * Returns the index of the first node whose id equals nodeId, or -1 when there is none.
	 */
	public int getNodeIdx(String nodeId) {
		int re = -1;
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).id.equals(nodeId)) {
				re = i;
				break;
			}
		}
		return re;
	}

	/**
	 * Returns the ids from n1Id to n2Id inclusive. The result is empty when either id is unknown
	 * or n2Id is unreachable, and it holds just that one id when both are equal.
	 */
	public Vector<String> findPathBetweenNodes(String n1Id, String n2Id) {
		Vector<String> re = new Vector<String>();

		if (getNodeIdx(n1Id) < 0 || getNodeIdx(n2Id) < 0) {
			return re;
		}

		Vector<String> coveredNodes = new Vector<String>();
		HashMap<String, String> jumps = new HashMap<String, String>();

		// initial
		coveredNodes.add(n1Id);
		jumps.put(n1Id, n1Id);

		// iterately find the shortest path
		while (jumps.get(n2Id) == null && coveredNodes.size() != nodes.size()) {
			boolean toExplore = false;
			for (int i = 0; i < coveredNodes.size(); i++) {
				int idx = getNodeIdx(coveredNodes.get(i));
				if (idx < 0) {
					System.err.println("doesn't find covered node: " + coveredNodes.get(i));
					printoutGraph();
				}
				for (int j = 0; j < nodes.get(idx).neighbors.size(); j++) {
					if (coveredNodes.indexOf(nodes.get(idx).neighbors.get(j)) < 0) {
						jumps.put(nodes.get(idx).neighbors.get(j), coveredNodes.get(i));
						coveredNodes.add(nodes.get(idx).neighbors.get(j));
						toExplore = true;
						break;
					}
				}
				if (toExplore) {
					break;
				}
			}
			if (!toExplore) {
				break;
			}
		}

		if (jumps.get(n2Id) != null) {
			Vector<String> tmpRe = new Vector<String>();
			String currentId = n2Id;
			// With main's edges, going from 3 to 9 gives the predecessors 9<-10<-8<-7<-4<-3,
			// reversed into [3, 4, 7, 8, 10, 9].
			while (!currentId.equals(n1Id)) {
				tmpRe.add(currentId);
				currentId = jumps.get(currentId);
			}
			tmpRe.add(n1Id);

			for (int i = tmpRe.size() - 1; i >= 0; i--) {
				re.add(tmpRe.get(i));
			}
		}

		return re;
	}

	/**
	 * Returns every non-empty path of the smallest length over all pairs. A path is kept whenever
	 * it is no longer than the best so far, so longer ones found earlier are dropped by the second
	 * loop. Example from main: 3-9 gives 6 nodes, 3-10 gives 5, and 11 and 12 are absent, so only
	 * [3, 4, 7, 8, 10] remains.
	 */
	public Vector<Vector<String>> findPathBetweenClusters(String[] n1Ids, String[] n2Ids) {
		int minLength = 100000;
		Vector<Vector<String>> minPaths = new Vector<Vector<String>>();

		for (int i = 0; i < n1Ids.length; i++) {
			for (int j = 0; j < n2Ids.length; j++) {
				Vector<String> tmpPath = findPathBetweenNodes(n1Ids[i], n2Ids[j]);
				if (tmpPath.size() <= minLength && tmpPath.size() > 0) {
					minLength = tmpPath.size();
					minPaths.add(tmpPath);
				}
			}
		}
		Vector<Vector<String>> minPaths2 = new Vector<Vector<String>>();
		int n = minPaths.size();
		for (int i = 0; i < n; i++) {
			if (minPaths.get(i).size() == minLength) {
				minPaths2.add(minPaths.get(i));
			}
		}
		return minPaths2;
	}

	public static void main(String[] args) {
		Vector<String> edges = new Vector<String>();
		edges.add("1;2");
		edges.add("3;4");
		edges.add("4;7");
		edges.add("5;7");
		edges.add("6;7");
		edges.add("7;8");
		edges.add("8;10");
		edges.add("9;10");

		MyDijkstra dj = new MyDijkstra();
		dj.initializeTree(edges);
		dj.printoutGraph();

		Vector<Vector<String>> paths = dj.findPathBetweenClusters(
				new String[] { "3" }, new String[] { "9", "10", "11", "12" });
		System.out.println("Path:--");
		for (int i = 0; i < paths.size(); i++) {
			System.out.print(paths.get(i).toString() + "\t");
		}
		System.out.println();
	}

}
