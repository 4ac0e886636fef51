/*
 * Builds the playback page: a control strip that turns button clicks into playback events for
 * registered handlers, and a scrolling area of per-entity maps. generatePlaybackWidgets replaces
 * the maps with one PlaybackMap per option, laid out in rows. Each map gets the full options list
 * so it can offer the other entities as extra layers. As playback advances, the caller drives the
 * page through updateLocation, updateTimeLabel and setPlaybackSpeedLabel, and the panel forwards
 * every location update to each map. The panel does not act on its own buttons beyond notifying
 * the handlers in its lists.
 */
package edu.washington.cs.rfid.cascadia.playback.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ScrollPanel;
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
import edu.washington.cs.rfid.map.client.data.LocationData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlaybackPanel extends VerticalPanel {

	protected static final String DEFAULT_ICON_URL = "map-icons";
	protected static final String STYLE_PLAYBACK_PANEL = "playback-panel";

	protected static final String DEFAULT_SCROLL_WIDTH = "950px";
	protected static final String DEFAULT_WIDTH = "920px";
	protected static final String DEFAULT_HEIGHT = "750px";
	protected static final String DEFAULT_ROW_WIDTH = "920px";
	
	// controls part of panel
	protected HTML playbackLabel = new HTML("Playback");
	protected VerticalPanel playbackControlPanel;
	
	protected HTML playbackTimeLabel;
	protected HorizontalPanel legendPanel;
	
	protected HorizontalPanel playbackControlStrip;
	protected Button restartButton, 
	rewindButton, 
	playButton, 
	pauseButton,
	slowDownButton, ffwdButton;
	protected HTML playbackSpeedLabel;
	
	// event handlers for control buttons
	protected List<SlowDownHandler> slowDownHandlers;
	/**
	 * Like the other handler lists, this is created in initPlaybackControls. The same handler may
	 * appear more than once, and it is then notified once per entry.
	 */
	protected List<FastForwardHandler> fastForwardHandlers;
	protected List<PauseHandler>pauseHandlers;
	protected List<PlayHandler> playHandlers;
	protected List<RestartHandler> restartHandlers;
	protected List<RewindHandler> rewindHandlers;
	
	// widget containers
	protected ScrollPanel scrollPanel;
	protected VerticalPanel mapContainer;
	
	// we'd like to maintain a list of playback maps
	protected List<PlaybackMap> playbackMaps;
	/**
	 * Holds the list last passed to generatePlaybackWidgets, which stores the caller's reference
	 * rather than a copy.
	 */
	protected List<PlaybackOptions> playbackOptions;
	
	/**
	 * initPlaybackControls must run first, because it creates the handler lists and legendPanel
	 * that the other methods use. mapContainer must also exist before initWidgetContainer adds the
	 * placeholder to it.
	 */
	public PlaybackPanel() {
		playbackLabel.setStyleName("gwt-HTML-big-label");
		
		initPlaybackControls();
		
		scrollPanel = new ScrollPanel();
		mapContainer = new VerticalPanel();
		mapContainer.setWidth(DEFAULT_ROW_WIDTH);
		mapContainer.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
		mapContainer.setStyleName(STYLE_PLAYBACK_PANEL);

		initWidgetContainer();

		// lists of playback widgets and options
		playbackMaps = new ArrayList<PlaybackMap>();
		playbackOptions = new ArrayList<PlaybackOptions>();

		scrollPanel.setWidget( mapContainer );
		scrollPanel.setSize(DEFAULT_SCROLL_WIDTH, DEFAULT_HEIGHT);

		// layout
		setHorizontalAlignment(VerticalPanel.ALIGN_CENTER);
		add(playbackLabel);
		add(playbackControlPanel);
		setCellHorizontalAlignment(playbackControlPanel,VerticalPanel.ALIGN_CENTER);
		add(scrollPanel);
	}

	/**
	 * Rebuilds the legend and the maps from scratch, dropping the placeholder and any earlier
	 * maps. An empty list leaves only the legend heading and no maps.
	 */
	public void generatePlaybackWidgets(List<PlaybackOptions> playbackOptions) {
		this.playbackOptions = playbackOptions;
		legendPanel.clear();
		
		mapContainer.clear();
		
		playbackMaps.clear();

		// maps are laid out two per row
		legendPanel.add(new HTML("Now Showing:&nbsp;&nbsp;"));
		
		// Options are taken in list order, and the extra i++ skips the partner already placed. For
		// example, five options give rows (0,1), (2,3) and (4), each followed by a spacer row.
		for (int i = 0; i < this.playbackOptions.size(); i++) {
			PlaybackOptions a = this.playbackOptions.get(i);
			
			legendPanel.add(new Image(DEFAULT_ICON_URL + "/" + a.trackedEntityImgUrl));
			legendPanel.add(new HTML(a.trackedEntityName));
			legendPanel.add(new HTML("&nbsp;&nbsp;&nbsp;"));
				
			if ((i + 1) < this.playbackOptions.size()) {
				PlaybackOptions b = this.playbackOptions.get(i + 1);
				
				legendPanel.add(new Image(DEFAULT_ICON_URL + "/" + b.trackedEntityImgUrl));
				legendPanel.add(new HTML(b.trackedEntityName));
				legendPanel.add(new HTML("&nbsp;&nbsp;&nbsp;"));
				
				// Each map gets the full options list so it can offer the remaining entities as
				// extra layers.
				HorizontalPanel row = generateDoublePlaybackRow(a, b, playbackOptions);
				mapContainer.add(row);
				i++;
			} else { // only one widget
				HorizontalPanel row = generateSinglePlaybackRow(a, playbackOptions);
				mapContainer.add(row);
			}

			// spacer
			HorizontalPanel spacer = generateSpacerRow();
			mapContainer.add(spacer);
		}
	}

	/**
	 * For example, "00:05" is shown in bold between parentheses, and the argument is placed into
	 * the HTML unchanged.
	 */
	public void updateTimeLabel(String time) {
		playbackTimeLabel.setHTML("( <b>" + time + "</b> )");
	}

	/**
	 * Each map gets the whole location map and itself skips keys it does not show or track.
	 */
	public void updateLocation(Map<String, LocationData> locationMap) {
		for(PlaybackMap w : playbackMaps) {
			w.updateLocation(locationMap);
		}
	}

	public void setPlaybackSpeedLabel(String html) {
		playbackSpeedLabel.setHTML(html);
	}

	/**
	 * Clears overlays only. The maps, legend and options stay until generatePlaybackWidgets runs
	 * again.
	 */
	public void clearAllMaps() {
		if (playbackMaps != null) {
			for(PlaybackMap map : playbackMaps) {
				map.clearOverlays();
			}
		}
	}
	
	/**
	 * Handlers run in the order they were added, and adding the same handler twice makes it run
	 * twice per click. A handler must not add or remove handlers while it is being notified,
	 * because the lists are walked with ArrayList iterators, which throw
	 * ConcurrentModificationException on such a change.
	 */
	public void addSlowDownHandler(SlowDownHandler h) {
		slowDownHandlers.add(h);
	}
	
	public void addFastForwardHandler(FastForwardHandler h) {
		fastForwardHandlers.add(h);
	}
	
	public void addPauseHandler(PauseHandler h) {
		pauseHandlers.add(h);
	}
	
	public void addPlayHandler(PlayHandler h) {
		playHandlers.add(h);
	}
	
	public void addRestartHandler(RestartHandler h) {
		restartHandlers.add(h);
	}
	
	public void addRewindHandler(RewindHandler h) {
		rewindHandlers.add(h);
	}
	
	/**
	 * Removes one occurrence, matched by equals. A handler not in the list is ignored.
	 */
	public void removeSlowDownHandler(SlowDownHandler h) {
		slowDownHandlers.remove(h);
	}
	
	public void removeFastForwardHandler(FastForwardHandler h) {
		fastForwardHandlers.remove(h);
	}
	
	public void removePauseHandler(PauseHandler h) {
		pauseHandlers.remove(h);
	}
	
	public void removePlayHandler(PlayHandler h) {
		playHandlers.remove(h);
	}
	
	public void removeRestartHandler(RestartHandler h) {
		restartHandlers.remove(h);
	}
	
	/**
	 * This placeholder is shown only until the first generatePlaybackWidgets call clears
	 * mapContainer.
	 */
	private void initWidgetContainer() {
		mapContainer.add(new HTML("<br><br><br><br><br><br>No Playback Cued Yet<br><br><br><br><br><br>"));
	}

	/**
	 * Scans the stored options linearly, and the last option with a matching key wins. Returns
	 * null when nothing matches or the list is empty.
	 */
	private PlaybackOptions getOptions(String key) {
		PlaybackOptions options = null;
		for (PlaybackOptions o : playbackOptions)
			if (o.followedKey.equals(key)) {
				options = o;
			}
		return options;
	}

	/**
	 * Must run before any add or remove handler method, because it creates the lists those methods
	 * use.
	 */
	protected void initPlaybackControls() {
		// playback controls
		playbackControlPanel = new VerticalPanel();
		playbackTimeLabel = new HTML("<br>");
		
		legendPanel = new HorizontalPanel();
		
		playbackControlStrip = new HorizontalPanel();
		restartButton = new Button("Restart");
		rewindButton = new Button("Rewind");
		playButton = new Button("Play");
		pauseButton = new Button("Pause");
		slowDownButton = new Button("Slower");
		ffwdButton = new Button("Faster");
		
		playbackControlStrip.add(restartButton);
		playbackControlStrip.add(new HTML("&nbsp;&nbsp;"));
		playbackControlStrip.add(rewindButton);
		playbackControlStrip.add(new HTML("&nbsp;&nbsp;"));
		playbackControlStrip.add(playButton);
		playbackControlStrip.add(new HTML("&nbsp;&nbsp;"));
		playbackControlStrip.add(pauseButton);
		playbackControlStrip.add(new HTML("&nbsp;&nbsp;"));
		playbackControlStrip.add(slowDownButton);
		playbackControlStrip.add(new HTML("&nbsp;&nbsp;"));
		playbackControlStrip.add(ffwdButton);
				
		playbackSpeedLabel = new HTML("( stopped )");
		
		playbackControlPanel.setHorizontalAlignment(VerticalPanel.ALIGN_CENTER);
		playbackControlPanel.add(playbackTimeLabel);
		playbackControlPanel.add(legendPanel);
		playbackControlPanel.add(playbackControlStrip);
		playbackControlPanel.add(playbackSpeedLabel);

		// initialize event handler lists
		slowDownHandlers = new ArrayList<SlowDownHandler>();
		fastForwardHandlers = new ArrayList<FastForwardHandler>();
		pauseHandlers = new ArrayList<PauseHandler>();
		playHandlers = new ArrayList<PlayHandler>();
		restartHandlers = new ArrayList<RestartHandler>();
		rewindHandlers = new ArrayList<RewindHandler>();
		
		// register handlers to buttons
		restartButton.addClickHandler(new ClickHandler() {
			// One event object is made per click, and the same instance is passed to every
			// registered handler in turn.
			public void onClick(ClickEvent e) {
				RestartEvent re = new RestartEvent();
				for(RestartHandler handler : restartHandlers) {
					handler.onRestart(re);
				}
			}
		});
		rewindButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent e) {
				RewindEvent re = new RewindEvent();
				for(RewindHandler handler : rewindHandlers) {
					handler.onRewind(re);
				}
			}
		});
		playButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent e) {
				PlayEvent pe = new PlayEvent();
				for(PlayHandler handler : playHandlers)
					handler.onPlay(pe);
			}
		});
		
		pauseButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent e) {
				PauseEvent pe = new PauseEvent();
				for(PauseHandler handler : pauseHandlers) {
					handler.onPause(pe);
				}
			}
		});
		
		slowDownButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent e) {
				SlowDownEvent se = new SlowDownEvent();
				for(SlowDownHandler handler : slowDownHandlers) {
					handler.onSlowDown(se);
				}
			}
		});
		
		ffwdButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent e) {
				FastForwardEvent fe = new FastForwardEvent();
				for(FastForwardHandler handler : fastForwardHandlers) {
					handler.onFastForward(fe);
				}
			}
		});
	}

	/**
	 * Both maps are appended to playbackMaps in display order, left then right, so later location
	 * updates reach them in that order.
	 */
	protected HorizontalPanel generateDoublePlaybackRow(PlaybackOptions a,
			PlaybackOptions b, List<PlaybackOptions> playbackOptions) {
		HorizontalPanel row = new HorizontalPanel();
		PlaybackMap wa = new PlaybackMap(a, playbackOptions);
		PlaybackMap wb = new PlaybackMap(b, playbackOptions);
		
		playbackMaps.add(wa);
		playbackMaps.add(wb);

		row.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
		row.setWidth(DEFAULT_ROW_WIDTH);
		row.add(wa);
		row.add(wb);

		row.setCellHorizontalAlignment(wa, HorizontalPanel.ALIGN_LEFT);
		row.setCellHorizontalAlignment(wb, HorizontalPanel.ALIGN_RIGHT);

		return row;
	}

	/**
	 * Unlike the double row, this row gets no fixed width of DEFAULT_ROW_WIDTH.
	 */
	protected HorizontalPanel generateSinglePlaybackRow(PlaybackOptions a, List<PlaybackOptions> playbackOptions) {
		HorizontalPanel row = new HorizontalPanel();
		PlaybackMap wa = new PlaybackMap(a, playbackOptions);
		
		playbackMaps.add(wa);
		
		row.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
		row.add(wa);
		return row;
	}

	/**
	 * A one-cell row holding a non-breaking space, added after every map row.
	 */
	protected HorizontalPanel generateSpacerRow() {
		HorizontalPanel spacer = new HorizontalPanel();
		spacer.add(new HTML("&nbsp;"));
		return spacer;
	}
}
