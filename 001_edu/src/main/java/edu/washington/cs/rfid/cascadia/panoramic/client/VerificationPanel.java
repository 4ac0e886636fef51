/*
 * Vertical panel carrying the state for verifying one trace pack: the timeline strip and panels,
 * the current pack and its number, and a playback timer. Only the service proxy is set here; the
 * other fields start null, or 0 for the pack number.
 */
package edu.washington.cs.rfid.cascadia.panoramic.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.panoramic.client.data.TracePack;
import edu.washington.cs.rfid.cascadia.playback.client.PlaybackWidget;
import edu.washington.cs.rfid.cascadia.playback.client.ui.PlaybackPanel;
import edu.washington.cs.rfid.cascadia.timeline.client.ui.ScenicTimelinePanel;

/**
 * Panel holding the timeline and playback widgets for the current trace pack.
 *
 */
public class VerificationPanel extends VerticalPanel{
  
  private final GreetingServiceAsync clientProxy = (GreetingServiceAsync) GWT.create(GreetingService.class);
  
  protected HorizontalPanel timelineStrip;
  protected ScenicTimelinePanel timelinePanel;
  protected PlaybackPanel playbackPanel;
  
  protected TracePack curTracePack;
  public int curTracePackNum;

  public PlaybackWidget.PlaybackTimer playbackTimer;
  
}
