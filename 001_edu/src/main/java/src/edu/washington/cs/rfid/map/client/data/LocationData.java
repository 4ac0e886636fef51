/*
 * Pairs one tag reading with a list of particles in two public fields; the empty constructor
 * leaves both null.
 */
package src.edu.washington.cs.rfid.map.client.data;

import unnamed.ArrayList;
import unnamed.IsSerializable;

public class LocationData implements IsSerializable {
	public TagReading reading;
	public ArrayList<Particle> particles;
	
	public LocationData(){
		
	}
	
	public LocationData(TagReading reading, ArrayList<Particle> particles){
		this.reading = reading;
		this.particles = particles;
	}
}
