/*
 * Pairs one tracked entity with its particle cloud so they travel as one value.
 */
package src.edu.washington.cs.rfid.map.client.data;

public class TrackingData {
  public TrackedEntity entity;
  public ParticleCloud cloud;
  
  public TrackingData(TrackedEntity entity, ParticleCloud cloud) {
    this.entity = entity;
    this.cloud = cloud;
  }
}
