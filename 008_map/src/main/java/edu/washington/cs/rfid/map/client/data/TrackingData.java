/*
 * Pairs a tracked entity with a particle cloud in one holder.
 */
package edu.washington.cs.rfid.map.client.data;

public class TrackingData {
	public TrackedEntity entity;

	public ParticleCloud cloud;

	public TrackingData(TrackedEntity entity, ParticleCloud cloud) {
		this.entity = entity;
		this.cloud = cloud;
	}
}
