/*
 * Models a grammar primitive that groups scenic actors and records which pairs of them are
 * related. It serializes the actors, the relations and its left/top position into a <scenicwith>
 * XML element. Relations live in the inherited relations matrix, indexed by each actor's position
 * in the inherited actors list, so actors must be set before addRelation is called.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.exception.InvalidArgumentException;
import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;
import java.util.Vector;

public class ScenicWith extends ScenicPrimitive {
	public ScenicWith() {
		super();
	}
	
	public ScenicWith(ArrayList<Node> kids) {
		super(kids);
	}
	
	public ScenicWith(Vector<ScenicActor> actors, int left, int top) {
		super(actors, left, top);
	}
	
	/**
	 * Marks both [i][j] and [j][i], which keeps the matrix symmetric. It throws
	 * InvalidArgumentException if either actor is missing from actors (indexOf gives -1) or is a
	 * ScenicPlace.
	 */
	public void addRelation(ScenicActor actor1, ScenicActor actor2) throws InvalidArgumentException {
		int actor1Index = this.actors.indexOf(actor1);
		int actor2Index = this.actors.indexOf(actor2);
		if (-1 != actor1Index && -1 != actor2Index && !(actor1 instanceof ScenicPlace) && !(actor2 instanceof ScenicPlace)) {
			this.relations[actor1Index][actor2Index] = true;
			this.relations[actor2Index][actor1Index] = true;
		}
		else {
			throw new InvalidArgumentException();
		}
	}
	
	public String toXml() {
		return this.toXml(0);
	}
	
	public String toXml(int level) {
		String indent = "";
		for (int i = 0; i < level; i++) {
			indent = indent + "\t";
		}
		String xml = indent + "<scenicwith>\n";

		// Serialize contained actors.
		if (null != this.actors) {
			for (int i = 0; i < this.actors.size(); i++) {
				xml += this.actors.get(i).toXml(level + 1);
			}
		}
		
		// Serialize relationships.
		if (null != this.relations) {
			// Because the matrix is symmetric, each related pair A,B is written twice, once as A,B
			// and once as B,A.
			for (int i = 0; i < this.relations.length; i++) {
				for (int j = 0; j < this.relations[i].length; j++) {
					if (true == this.relations[i][j]) {
						xml += indent + "\t<relation>" + this.actors.get(i).getName() + "," + this.actors.get(j).getName() + "</relation>\n";
					}
				}
			}
		}
		
		xml += indent + "\t<left>" + this.left + "</left>\n";
		xml += indent + "\t<top>" + this.top + "</top>\n";
		xml += indent + "</scenicwith>\n";
		
		return xml;
	}

}
