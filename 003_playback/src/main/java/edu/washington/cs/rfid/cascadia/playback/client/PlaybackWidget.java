/*
 * Builds a GWT page that replays location steps fetched from the server onto a PlaybackPanel.
 * onModuleLoad creates the panel first and then the nested PlaybackTimer, whose constructor wires
 * the panel's play, pause, speed, restart and rewind events to the timer's own state. While
 * playing, run calls showStep, and each accepted reply updates the maps and schedules the next
 * run, so playback continues as a chain of timer and RPC callbacks. A request counter in the timer
 * lets replies that arrive after a restart, rewind or newer request be dropped. Separate buttons
 * set up the two tracked entities and step through data by hand.
 */
package edu.washington.cs.rfid.cascadia.playback.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.playback.client.data.PlaybackOptions;
import edu.washington.cs.rfid.cascadia.playback.client.event.FastForwardEvent;
import edu.washington.cs.rfid.cascadia.playback.client.event.PauseEvent;
import edu.washington.cs.rfid.cascadia.playback.client.event.PlayEvent;
import edu.washington.cs.rfid.cascadia.playback.client.event.RestartEvent;
import edu.washington.cs.rfid.cascadia.playback.client.event.RewindEvent;
import edu.washington.cs.rfid.cascadia.playback.client.event.SlowDownEvent;
import edu.washington.cs.rfid.cascadia.playback.client.handler.FastForwardHandler;
import edu.washington.cs.rfid.cascadia.playback.client.handler.PauseHandler;
import edu.washington.cs.rfid.cascadia.playback.client.handler.PlayHandler;
import edu.washington.cs.rfid.cascadia.playback.client.handler.RestartHandler;
import edu.washington.cs.rfid.cascadia.playback.client.handler.RewindHandler;
import edu.washington.cs.rfid.cascadia.playback.client.handler.SlowDownHandler;
import edu.washington.cs.rfid.cascadia.playback.client.ui.PlaybackPanel;
import edu.washington.cs.rfid.map.client.data.LocationData;
import edu.washington.cs.rfid.map.client.data.TrackingData;
import edu.washington.cs.rfid.map.client.data.cache.DefaultMapImages;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackWidget implements EntryPoint {

  /**
   * GWT.create builds the client proxy for the RPC interface; every call on it returns at once and
   * answers later through a callback.
   */
  private final GreetingServiceAsync greetingService = GWT.create(GreetingService.class);
  protected PlaybackPanel playbackPanel;
  protected PlaybackTimer timer;
  /**
   * Index used only by the Advance Timestep button; it is separate from the timer's
   * curPlaybackIdx.
   */
  protected int time;

  public void onModuleLoad() {

    final VerticalPanel mainPanel = new VerticalPanel();

    playbackPanel = new PlaybackPanel();

    // Must come after the panel is created, because the PlaybackTimer constructor registers its
    // handlers on playbackPanel and would hit a null reference otherwise.
    timer = new PlaybackTimer();

    time = 0;

    final Button initMapsButton = new Button("Initalize Maps");

    initMapsButton.addClickHandler(new ClickHandler() {
      @Override
      public void onClick(ClickEvent e) {

        List<PlaybackOptions> playbackOptions = new ArrayList<PlaybackOptions>();

        // The followed key "Alex" is the same string later used as a key in the updates map;
        // Robin's options follow the same pattern.
        PlaybackOptions options = new PlaybackOptions("alex-trace", "Alex", "Alex", "person-orange", "person-orange.png", "orange-particle", DefaultMapImages.ICONS_URL_ORANGE_PARTICLES[0]);

        PlaybackOptions optionsB = new PlaybackOptions("robin-trace", "Robin", "Robin", "person-blue", "person-blue.png", "blue-particle", DefaultMapImages.ICONS_URL_BLUE_PARTICLES[0]);

        playbackOptions.add(options);
        playbackOptions.add(optionsB);

        playbackPanel.generatePlaybackWidgets(playbackOptions);
      }
    });

    final Button advanceTimestepButton = new Button("Advance Timestep");

    advanceTimestepButton.addClickHandler(new ClickHandler() {
      @Override
      public void onClick(ClickEvent e) {
        greetingService.getLocationData(time, new AsyncCallback<LocationData>() {

          @Override
          public void onFailure(Throwable caught) {
          }

          @Override
          public void onSuccess(LocationData data) {
            Map<String, LocationData> updates = new HashMap<String, LocationData>();
            updates.put("Alex", data);
            updates.put("Robin", data);
            playbackPanel.updateLocation(updates);
          }

        });

        // Incremented when the request is sent, not when it succeeds, so quick clicks request 0,
        // 1, 2 without waiting, and an index whose request fails is not asked for again.
        time ++;
      }
    });

    final Button launchTimerButton = new Button("Launch Timer");

    launchTimerButton.addClickHandler(new ClickHandler() {
      @Override
      public void onClick(ClickEvent e) {
        // Fires run once after one second, but run does nothing until Play has set playing to
        // true.
        timer.schedule(1000);
      }
    });

    mainPanel.add(playbackPanel);

    mainPanel.add(initMapsButton);

    mainPanel.add(advanceTimestepButton);

    mainPanel.add(launchTimerButton);

    RootPanel.get().add(mainPanel);
  }

  /**
   * PlaybackTimer class for managing playback of location data.
   */
  public class PlaybackTimer extends Timer {

    /**
     * Delay in milliseconds treated as 1x speed; getSpeedFactor compares the current delay against
     * it.
     */
    private static final int REAL_TIME_TIMEOUT = 1000;

    private static final int DEFAULT_PLAYBACK_TIMEOUT = 250;

    /**
     * Index of the next step to fetch; after a successful step it is one past the step on screen.
     */
    private int curPlaybackIdx = 0;

    private int curPlaybackTimeout;

    private boolean playing = false;

    /**
     * Generation counter: each showStep takes a new value and Restart bumps it too, so any
     * callback holding an older value is ignored.
     */
    private int stepRequest = 0;

    private Map<String, TrackingData> trackingDataMap;

    public PlaybackTimer() {

      // Default "real-time" timeout, 1 second intervals.
      curPlaybackTimeout = REAL_TIME_TIMEOUT;

      trackingDataMap = new HashMap<String, TrackingData>();

      playbackPanel.addSlowDownHandler(new SlowDownHandler() {
        @Override
        public void onSlowDown(SlowDownEvent e) {
          slowDown();

          String speed = getSpeedFactor();
          playbackPanel.setPlaybackSpeedLabel("( ~" + speed + " )");
        }
      });

      playbackPanel.addFastForwardHandler(new FastForwardHandler() {
        @Override
        public void onFastForward(FastForwardEvent e) {
          speedUp();

          String speed = getSpeedFactor();
          playbackPanel.setPlaybackSpeedLabel("( ~" + speed + " )");
        }
      });

      playbackPanel.addPauseHandler(new PauseHandler() {
        @Override
        public void onPause(PauseEvent e) {
          // A reply already in flight can still schedule run, but run returns without fetching
          // because playing is now false.
          cancel();
          playing = false;
          playbackPanel.setPlaybackSpeedLabel("( paused ) ");
        }
      });

      playbackPanel.addPlayHandler(new PlayHandler () {
        @Override
        public void onPlay(PlayEvent e) {
          if (playing) {
            // Already running: only reset the speed, the pending update reschedules itself
            curPlaybackTimeout = REAL_TIME_TIMEOUT;
          } else {
            playing = true;
            // Short first delay so playback starts promptly; later steps wait curPlaybackTimeout.
            schedule(100);
          }

          String speed = getSpeedFactor();
          playbackPanel.setPlaybackSpeedLabel("( ~" + speed + " )");
        }
      });

      playbackPanel.addRestartHandler(new RestartHandler() {
        @Override
        public void onRestart(RestartEvent e) {
          curPlaybackIdx = 0;
          // Bumping the counter makes any pending reply stale, so it cannot redraw the cleared
          // maps or advance the reset index.
          stepRequest++;

          cancel();

          playing = false;

          playbackPanel.setPlaybackSpeedLabel("( stopped )");
          playbackPanel.clearAllMaps();
        }
      });

      playbackPanel.addRewindHandler(new RewindHandler() {
        @Override
        public void onRewind(RewindEvent e) {
          // Back to the step before the one shown (curPlaybackIdx is the next one to show).
          if (curPlaybackIdx > 1) {
            cancel();
            curPlaybackIdx -= 2;
            showStep();
          }
        }
      });
    }

    @Override
    public void run() {

      if (playing) {

        boolean reschedule = true;

        @SuppressWarnings("unused")
        Date newDate = null;

        // Only indexes 0 to 4 are played; reaching 5 stops playback and shows the end alert.
        if (curPlaybackIdx < 5) {
          showStep();
        } else {
          reschedule = false;
          playing = false;

          Window.alert("Playback has ended!");
        }
      }
    }

    /**
     * Asks for the step at curPlaybackIdx and shows it on every map; run and Rewind share it.
     */
    private void showStep() {
      // Pre-increment both claims a new generation and records it for this reply's checks.
      final int request = ++stepRequest;
      greetingService.getLocationData(curPlaybackIdx, new AsyncCallback<LocationData>() {

        @Override
        public void onFailure(Throwable caught) {
          if (request != stepRequest) {
            return;
          }
          // A failed step stops playback; the index is unchanged, so pressing Play again retries
          // the same step.
          playing = false;
          playbackPanel.setPlaybackSpeedLabel("( paused ) ");
          Window.alert("Could not load playback data.");
        }

        @Override
        public void onSuccess(LocationData data) {
          if (request != stepRequest) {
            return;
          }
          Map<String, LocationData> updates = new HashMap<String, LocationData>();
          updates.put("Alex", data);
          updates.put("Robin", data);

          playbackPanel.updateLocation(updates);

          Date date = new Date(System.currentTimeMillis());
          playbackPanel.updateTimeLabel(date.toString() + " index : " + curPlaybackIdx);
          // The index advances only after the step is drawn; scheduling here is what keeps the
          // playback chain going.
          curPlaybackIdx ++;
          schedule(curPlaybackTimeout);
        }

      });
    }

    public String speedUp() {
      String speed = "";

      int tempTimeout = curPlaybackTimeout;
      // Halving from 1000 gives 500, 250, then 125; the next halving gives 62, which fails the
      // check, so 125 is the fastest delay, shown as "8x".
      tempTimeout /= 2;
      if (tempTimeout > 100) {
        curPlaybackTimeout = tempTimeout;
      }

      return getSpeedFactor();
    }

    public String slowDown() {
      String speed = "";

      int tempTimeout = curPlaybackTimeout;
      // Doubling from 1000 gives 2000, then 4000, shown as "1/2" and "1/4".
      tempTimeout *= 2;
      if (tempTimeout > 100) {
        curPlaybackTimeout = tempTimeout;
      }

      return getSpeedFactor();
    }

    /**
     * Unlike Restart, this leaves stepRequest, the maps and the speed label as they are.
     */
    public void stop() {
      cancel();

      curPlaybackIdx = 0;

      playing = false;
    }

    /**
     * Returns the playback speed relative to real time, e.g. "2x" or "1/2".
     */
    private String getSpeedFactor() {
      String speed = "";

      // Integer division: 1000 / 125 gives 8, shown as "8x"; 1000 / 2000 gives 0, so the else
      // branch computes 2000 / 1000 = 2 and shows "1/2".
      int factor = (REAL_TIME_TIMEOUT / curPlaybackTimeout);

      if (factor > 0) {
        speed = "" + factor + "x";
      } else {
        factor = (curPlaybackTimeout / REAL_TIME_TIMEOUT);
        speed = "1/" + factor;
      }

      return speed;
    }
  }

}
