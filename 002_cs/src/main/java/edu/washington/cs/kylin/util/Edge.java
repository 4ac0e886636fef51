package edu.washington.cs.kylin.util;

/**
 * An edge in a Vertex's adjacency list.
 */
class Edge {
}
