/*
 * GWT client entry point that drives a map playback panel: buttons set up two tracked people,
 * fetch one location step by hand, or launch a timer, and the nested timer plays location steps
 * fetched from the server one per tick. The timer registers its handlers on the panel's play,
 * pause, restart, fast-forward and slow-down events, so the panel must exist before the timer is
 * built. Each step is an asynchronous request, and the next tick is scheduled only when a reply
 * arrives. A generation counter lets Restart discard replies still in flight, and both people
 * receive the same location data on every step.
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
import edu.washington.cs.rfid.cascadia.playback.client.event.SlowDownEvent;
import edu.washington.cs.rfid.cascadia.playback.client.handler.FastForwardHandler;
import edu.washington.cs.rfid.cascadia.playback.client.handler.PauseHandler;
import edu.washington.cs.rfid.cascadia.playback.client.handler.PlayHandler;
import edu.washington.cs.rfid.cascadia.playback.client.handler.RestartHandler;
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
	private final GreetingServiceAsync greetingService = (GreetingServiceAsync) GWT
			.create(GreetingService.class);

	/**
	 * Shared with the inner timer, which adds its control handlers to this panel in its
	 * constructor.
	 */
	protected PlaybackPanel playbackPanel;
	
	protected PlaybackTimer timer;
	
	/**
	 * Step index used only by the manual Advance Timestep button; the timer keeps its own index.
	 */
	protected int time;
	
	public void onModuleLoad() {		
		VerticalPanel mainPanel = new VerticalPanel();
		this.playbackPanel = new PlaybackPanel();
		// Must come after the panel is created, because the timer's constructor adds handlers to
		// playbackPanel.
		this.timer = new PlaybackTimer();
		this.time = 0;
		
		Button a = new Button("Initalize Maps");
		a.addClickHandler(new ClickHandler() 
		{
			public void onClick(ClickEvent e) 
			{
				List<PlaybackOptions> playbackOptions = new ArrayList<PlaybackOptions>();
				
				PlaybackOptions options = new PlaybackOptions(
						"alex-trace", 
						"Alex", 
						"Alex", 
						"person-orange", 
						"person-orange.png", 
						"orange-particle", 
						DefaultMapImages.ICONS_URL_ORANGE_PARTICLES[0]);
				
				PlaybackOptions optionsB = new PlaybackOptions(
						"robin-trace", 
						"Robin", 
						"Robin", 
						"person-blue", 
						"person-blue.png", 
						"blue-particle", 
						DefaultMapImages.ICONS_URL_BLUE_PARTICLES[0]);
				
				playbackOptions.add(options);
				playbackOptions.add(optionsB);
				playbackPanel.generatePlaybackWidgets(playbackOptions);
			}
		});
		
		Button b = new Button("Advance Timestep");
		b.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent e)
			{
				greetingService.getLocationData(time, 
						new AsyncCallback<LocationData>()
						{
							public void onFailure(Throwable caught) {}
							
							public void onSuccess(LocationData data) 
							{						
								Map<String, LocationData> updates = new HashMap<String, LocationData>();
								// Both names are mapped to the same reply, so both markers move to
								// the same location.
								updates.put("Alex", data);
								updates.put("Robin", data);
								
								playbackPanel.updateLocation(updates);				
							}
						});				
				
				// Incremented as soon as the request is sent, not when it returns, so quick clicks
				// request consecutive indices while earlier replies are still pending.
				time++;
			}
		});
		
		Button c = new Button("Launch Timer");
		c.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent e)
			{
				// Fires run once after one second; run does nothing unless Play has set playing,
				// so this alone does not start playback.
				timer.schedule(1000);
			}
		});
		
		mainPanel.add(this.playbackPanel);
		mainPanel.add(a);
		mainPanel.add(b);
		mainPanel.add(c);
	
		RootPanel.get().add(mainPanel);
	}
	
	public class PlaybackTimer extends Timer
	{
		/**
		 * Delay per step at 1x; the shown speed factor compares this with the current delay.
		 */
		private final static int REAL_TIME_TIMEOUT = 1000;
		private final static int DEFAULT_PLAYBACK_TIMEOUT = 250;
		
		private int curPlaybackIdx = 0;
		/**
		 * Delay between one step's reply and the next request; halved by fast-forward and doubled
		 * by slow-down.
		 */
		private int curPlaybackTimeout;
		private boolean playing = false;
		/**
		 * Bumped by Restart; each request captures the value, and replies carrying an older value
		 * are ignored.
		 */
		private int playbackGeneration = 0;
		
		private Map<String, TrackingData> trackingDataMap;
		
		public PlaybackTimer()
		{
			this.curPlaybackTimeout = REAL_TIME_TIMEOUT;
			
			this.trackingDataMap = new HashMap<String, TrackingData>();
			
			playbackPanel.addSlowDownHandler(new SlowDownHandler()
			{
				public void onSlowDown(SlowDownEvent e)
				{
					slowDown();
					String speed = getSpeedFactor();
					playbackPanel.setPlaybackSpeedLabel("( ~" + speed + " )");
				}
			});
			
			playbackPanel.addFastForwardHandler(new FastForwardHandler()
			{
				public void onFastForward(FastForwardEvent e)
				{
					speedUp();
					String speed = getSpeedFactor();
					playbackPanel.setPlaybackSpeedLabel("( ~" + speed + " )");
				}
			});
			
			playbackPanel.addPauseHandler(new PauseHandler()
			{
				public void onPause(PauseEvent e)
				{
					// Pause leaves the generation unchanged, so a reply already in flight still
					// updates the maps and advances the index; the tick it schedules then does
					// nothing because playing is false.
					cancel();
					playing = false;
					playbackPanel.setPlaybackSpeedLabel("( paused ) ");
				}
			});
			
			playbackPanel.addPlayHandler(new PlayHandler()
			{
				public void onPlay(PlayEvent e)
				{
					// Play while already playing resets the speed to 1x instead of starting a
					// second loop.
					if(playing)
					{
						curPlaybackTimeout = REAL_TIME_TIMEOUT;
					}
					else
					{
						playing = true;
						// The first step is requested after a short 100 ms delay rather than a
						// full step interval.
						schedule(100);
					}
					
					String speed = getSpeedFactor();
					playbackPanel.setPlaybackSpeedLabel("( ~" + speed + " )");
				}
			});
			
			playbackPanel.addRestartHandler(new RestartHandler()
			{
				public void onRestart(RestartEvent e)
				{
					curPlaybackIdx = 0;
					playbackGeneration++;
					// Cancels the pending tick; replies still in flight are dropped by the
					// generation check, so they cannot redraw the cleared maps or reschedule.
					cancel();
					playing = false;
					playbackPanel.setPlaybackSpeedLabel("( stopped )");
					playbackPanel.clearAllMaps();
				}
			});
		}
		
		@Override
		public void run() 
		{
			if(playing)
			{
				boolean reschedule = true;
				Date newDate = null;
				// Playback covers indices 0 to 4; the tick after the fifth successful step ends
				// it.
				if(curPlaybackIdx < 5)
				{					
					final int generation = playbackGeneration;
					greetingService.getLocationData(
							curPlaybackIdx, 
							new AsyncCallback<LocationData>()
							{				
								// The next step is scheduled only from onSuccess, so after a
								// failed request playback stops and Play can start it again.
								public void onFailure(Throwable caught)
								{
									if(generation != playbackGeneration) return;
									playing = false;
									playbackPanel.setPlaybackSpeedLabel("( stopped )");
								}
								
								public void onSuccess(LocationData data) 
								{								
									if(generation != playbackGeneration) return;
									Map<String, LocationData> updates = new HashMap<String, LocationData>();
									updates.put("Alex", data);
									updates.put("Robin", data);
									
									playbackPanel.updateLocation(updates);
									
									Date date = new Date(System.currentTimeMillis());
									// Shows the browser's current time and the index just drawn,
									// before it is advanced.
									playbackPanel.updateTimeLabel(date.toString() + " index : " + curPlaybackIdx);
									curPlaybackIdx++;
									schedule(curPlaybackTimeout);
								}
							});
				}
				else
				{
					reschedule = false;
					playing = false;
					Window.alert("Playback has ended!");
				}
			}
		}
		
		public String speedUp()
		{
			String speed = "";
			
			int tempTimeout = this.curPlaybackTimeout;
			
			tempTimeout = tempTimeout / 2;
			
			// Halving stops once the result would be 100 ms or less: from 1000 the delay goes 500,
			// 250, 125, then stays at 125, so the fastest speed is 8x.
			if(tempTimeout > 100)
			{
				this.curPlaybackTimeout = tempTimeout;
			}
			
			speed = getSpeedFactor();
					
			return speed;
		}
		
		public String slowDown()
		{
			String speed = "";
			
			int tempTimeout = this.curPlaybackTimeout;
			
			tempTimeout = tempTimeout * 2;
			
			// Doubling passes this check for any positive delay, so slow-down has no floor here;
			// from 1000 it gives 2000, shown as 1/2.
			if(tempTimeout > 100)
			{
				this.curPlaybackTimeout = tempTimeout;
			}
			
			speed = getSpeedFactor();
					
			return speed;
		}
		
		/**
		 * Resets to the first index without bumping the generation, so a reply already in flight
		 * can still update the maps.
		 */
		public void stop()
		{
			this.cancel();
			
			this.curPlaybackIdx = 0;
			this.playing = false;
		}

		private String getSpeedFactor()
		{
			String speed = "";
			
			// Integer division: a delay of 250 gives 4x, while a delay of 2000 gives 0, so the
			// else branch shows 2000 / 1000 as 1/2.
			int factor = REAL_TIME_TIMEOUT / curPlaybackTimeout;
			if(factor > 0)
			{
				speed = factor + "x";
			}
			else
			{
				factor = curPlaybackTimeout / REAL_TIME_TIMEOUT;
				speed = "1/" + factor;
			}	
			
			return speed;
		}
	}
}
