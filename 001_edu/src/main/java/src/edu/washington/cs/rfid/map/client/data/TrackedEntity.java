/*
 * Shows one tracked entity on the map from successive tag readings. The first reading creates a
 * main marker plus optional stale and fresh agent markers. Every reading moves the main marker to
 * the robot position and rewrites the popup text. The value -1 in either coordinate of a pair
 * marks that position as absent.
 */
package src.edu.washington.cs.rfid.map.client.data;

import unnamed.Marker;
import unnamed.MarkerFactory;

public class TrackedEntity {
  public String name;
  public String type;
  
  public TagReading reading;
  
  private double perturbAmt;
  
  private MarkerFactory markerFactory;
  private Marker marker;
  private Marker staleMarker;
  private Marker freshMarker;
  
  public TrackedEntity() {}
  
  public TrackedEntity(String name, String type, MarkerFactory markerFactory) {
    this.name = name;
    this.type = type;
    this.markerFactory = markerFactory;
  }
  
  public void updateLocation(TagReading reading) {
    // Markers are made only once, so a stale or fresh marker skipped on the first reading because
    // of a -1 stays null on every later call.
    if (marker == null) {
      // create marker to display current position of this entity
      marker = markerFactory.createMarker(reading.agentX, reading.agentY,
          0.5, "agent-point-2.png", "agent-point-shadow-2.png", 32, 32, 16, 16, 0);
      
      // create marker to display the previous probable position of this entity
      if ((reading.agentProbX != -1) && (reading.agentProbY != -1)) {
        staleMarker = markerFactory.createMarker(reading.agentProbX, reading.agentProbY,
            0, "stale-agent-point.png", "stale-and-fresh-agent-point-shadow.png", 32, 32, 16, 16, 0);
      }
      
      // create marker to display the current position of this entity
      if ((reading.agentX != -1) && (reading.agentY != -1)) {
        freshMarker = markerFactory.createMarker(reading.agentX, reading.agentY,
            0, "fresh-agent-point.png", "stale-and-fresh-agent-point-shadow.png", 32, 32, 16, 16, 0);
      }
    }

    // Runs on every call, including the first, so this marker always ends at robotX, robotY.
    marker.setCenter(reading.robotX, reading.robotY, perturbAmt, perturbAmt, true);
    // The text shows robotX minus perturbAmt and robotY plus perturbAmt. With robotX 10, robotY 20
    // and perturbAmt 0.5 it reads "Robot At: 9.5, 20.5".
    marker.setInfoWindowText(name + "  " + type + "<br>"
        + "Robot At: " + (reading.robotX - perturbAmt)
        + ", " + (reading.robotY + perturbAmt) + "<br>");
    
    // update stale marker under agent icon
    if ((reading.agentProbX != -1) && (reading.agentProbY != -1) && (staleMarker != null) &&
        ((staleMarker.getLatitude() != reading.agentProbX) || (staleMarker.getLongitude() != reading.agentProbY))) {
      staleMarker.setCenter(reading.agentProbX, reading.agentProbY, 0, 0, false);
    }
    
    // update fresh marker under agent icon
    if ((reading.agentX != -1) && (reading.agentY != -1) && (freshMarker != null) &&
        ((freshMarker.getLatitude() != reading.agentX) || (freshMarker.getLongitude() != reading.agentY))){
      freshMarker.setCenter(reading.agentX, reading.agentY, 0, 0, false);
    }
    
    // Both agent lines go into one text that both stale and fresh markers share. A reading with
    // agentX 3 and agentY -1 leaves out the fresh line.
    String agentText = name + "  " + type + "<br>";
    if ((reading.agentX != -1) && (reading.agentY != -1)) {
      agentText += "   <img border=0 src=\"src/res/blue-diamond.png\" />"
                       + (reading.agentX - perturbAmt) + ", " + (reading.agentY + perturbAmt) + "<br>";
    }
    if ((reading.agentProbX != -1) && (reading.agentProbY != -1)) {
      agentText += "   <img border=0 src=\"src/res/blue-diamond.png\" />"
                       + (reading.agentProbX - perturbAmt) + ", " + (reading.agentProbY + perturbAmt) + "<br>";
    }
    if (staleMarker != null) {
      staleMarker.setInfoWindowText(agentText);
    }
    if (freshMarker != null) {
      freshMarker.setInfoWindowText(agentText);
    }
  }
  
  public Marker getStaleMarker() {
    return staleMarker;
  }
  
  public Marker getFreshMarker() {
    return freshMarker;
  }
}
