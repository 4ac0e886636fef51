/*
 * Serializes a primitive as a <scenicwithout> element, with the same structure as the
 * with-primitive: a list of actors, a symmetric relation matrix over their positions in that list,
 * and a left/top position. Each actor writes its own XML one indentation level deeper. One
 * relation line follows for each true matrix cell, and then the coordinates.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import edu.washington.cs.rfid.cascadia.scenic.client.exception.InvalidArgumentException;
import edu.washington.cs.rfid.cascadia.scenic.client.xml.Node;

import java.util.ArrayList;
import java.util.Vector;

public class ScenicWithout extends ScenicPrimitive {
	public ScenicWithout() {
		super();
	}
	
	public ScenicWithout(ArrayList<Node> kids) {
		super(kids);
	}
	
	public ScenicWithout(Vector<ScenicActor> actors, int left, int top) {
		super(actors, left, top);
	}
	
	/**
	 * Both actors must already be in actors and neither may be a ScenicPlace; otherwise
	 * InvalidArgumentException is thrown and the matrix is left unchanged. Adding the same pair
	 * again just sets the same two cells again.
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
		// Builds one tab for each level; for example, level 2 puts two tabs before the opening tag
		// and three before each relation, left and top line.
		for (int i = 0; i < level; i++) {
			indent = indent + "\t";
		}
		String xml = indent + "<scenicwithout>\n";

		// Serialize contained actors.
		if (null != this.actors) {
			for (int i = 0; i < this.actors.size(); i++) {
				xml += this.actors.get(i).toXml(level + 1);
			}
		}
		
		// Serialize relationships.
		if (null != this.relations) {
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
		xml += indent + "</scenicwithout>\n";
		
		return xml;
	}

}
