package edu.washington.cs.rfid.cascadia.playback.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Client+Server side Data class for storing playback options.
 */
public class PlaybackOptions implements IsSerializable {

  /* Single trace id unique to the type of trace being viewed */
  public String traceName;

  /* Key name of the entity in a multi entity trace file with the same time stamp */
  public String followedKey;

  /* Tracked entity display name */
  public String trackedEntityName;

  /* Tracked entity type */
  public String trackedEntityType;

  /* Url of the image representing the tracked entity */
  public String trackedEntityImgUrl;

  /* Tracked entity particle color */
  public String particleColor;

  /* Url of the image representing the particle color */
  public String particleImgUrl;

  /**
   * GWT RPC serialization needs a no-argument constructor; every field starts as null.
   */
  public PlaybackOptions() {
    traceName = null;
    followedKey = null;
    trackedEntityName = null;
    trackedEntityType = null;
    trackedEntityImgUrl = null;
    particleColor = null;
    particleImgUrl = null;
  }

  /**
   * Every argument is stored as given, with no checks and no copying.
   */
  public PlaybackOptions(String traceName, String followedKey, String trackedEntityName, String trackedEntityType, String trackedEntityImgUrl, String particleColor, String particleImgUrl) {
    this.traceName = traceName;
    this.followedKey = followedKey;
    this.trackedEntityName = trackedEntityName;
    this.trackedEntityType = trackedEntityType;
    this.trackedEntityImgUrl = trackedEntityImgUrl;
    this.particleColor = particleColor;
    this.particleImgUrl = particleImgUrl;
  }

}
