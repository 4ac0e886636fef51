package edu.washington.cs.rfid.cascadia.timeline.client.ui;

import com.google.gwt.core.client.JavaScriptObject;
import com.netthreads.gwt.simile.timeline.client.BandInfo;
import com.netthreads.gwt.simile.timeline.client.BandOptions;
import com.netthreads.gwt.simile.timeline.client.DateTime;
import com.netthreads.gwt.simile.timeline.client.EventSource;
import com.netthreads.gwt.simile.timeline.client.ITimeLineRender;
import com.netthreads.gwt.simile.timeline.client.Theme;
import com.netthreads.gwt.simile.timeline.client.TimeLineWidget;

import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class renders a ScenicEventResult using the timeline. The timeline band configuration will be
 * dependent upon the rendering context. For example, for a cluster ensemble view a threads overview
 * band will be required. For a timeline in an encounter, this initial overview may be replaced by 
 * scene bands. We will create a custom set of functions that return the necessary rendering data.
 */
public class ScenicTimelineRender implements ITimeLineRender 
{
	
	/** height (px) for the track of one event */
	protected static final int TRACK_HEIGHT_PX = 32;
	
	/** base height (px) for framework of a band */
	protected static final int BAND_BASE_HEIGHT_PX = 25;
	
	/** height (px) for displaying band label */
	protected static final int BAND_LABEL_HEIGHT_PX = TRACK_HEIGHT_PX;
	
	/** height (px) of space between band label and first event */
	protected static final int BAND_LABEL_SPACER_HEIGHT_PX = 5;
	
	/** height (px) of musical note label */
	protected static final int EVENT_LABEL_HEIGHT_PX = 15;
		
	/** height (px) of the hour summary bar */
	protected static final int HOUR_SUMMARY_HEIGHT_PX = 65;
	
	/** height (px) of the day summary bar */
	protected static final int DAY_SUMMARY_HEIGHT_PX = HOUR_SUMMARY_HEIGHT_PX;
	
	/**
	 * Band colors by index. If more bands are requested then the colors along this index will start over again.
	 */
	protected static final String[] BAND_COLORS = new String[] { 
		"timeline-band-color-0", 
		"timeline-band-color-1", 
		"timeline-band-color-2", 
		"timeline-band-color-3"
	};  	
		
	/** the bundle containing the ScenicEventResult to render */
	protected ScenicEventResultBundle bundle;
		
	/** width of timeline */
	protected int width;
	
	/** height of timeline */
	protected int height;
	
	/** number of scene bands */
	protected int numSceneBands;
	
	/** the height in pixels of all bands excluding the summary bars */
	protected int[] bandHeightsPx;
	
	/** the height in percent of all bands excluding the summary bars */
	protected int[] bandHeightsPercent;


	/**
	 * Initialize a scenic timeline render. Will compute the layout for bands and such.
	 * 
	 * @param width the widget width
	 * @param height the requested widget height (the actual height is computed from the bands)
	 * @param bundle the data to render
	 */
	public ScenicTimelineRender(int width, int height, ScenicEventResultBundle bundle) 
	{
		this.bundle = bundle;
		this.width = width;
		// initHeights divides by this.height, so it must stay last here. When getScenes() returns
		// null, it is laid out as no scenes: only the event band and the summary bands.
		this.initHeights();
	}

	/**
	 * We can override this and set our own band configuration yet still keep the convenience methods.
	 * 
	 * @see com.netthreads.gwt.simile.timeline.client.ITimeLineRender#render(com.netthreads.gwt.simile.timeline.client.TimeLineWidget)
	 */
	public void render(TimeLineWidget widget) 
	{
		widget.setPixelSize(this.width, this.height);

		Theme theme = widget.getTheme();
		theme.setEventLabelWidth(400);

		setMouseWheelZoom(theme);
		setImpreciseOpacity(theme, 100);

		EventSource eventSource = widget.getEventSource();

		ArrayList bandHotZones = widget.getBandHotZones();
		ArrayList bandDecorators = widget.getBandDecorators();
		ArrayList bandInfos = widget.getBandInfos();
				
		setSceneBandOptions(theme, eventSource, bandHotZones, bandDecorators, bandInfos, this.bundle.startDate);
	}
	
	/**
	 * Band order is event, one per scene, hours, days, matching bandInfos. Colors cycle modulo
	 * BAND_COLORS.length, e.g. 3 scenes give 6 bands colored 0,1,2,3,0,1.
	 */
	public String[] getBandColors()
	{
		// event band, one band per scene, plus hour and day summary bands
		int numBands = 1 + numSceneBands + 1 + 1;
		String[] colors =  new String[numBands];
		
		int colorIdx = 0;
		for(int i = 0; i < numBands; i++)
		{
			colors[i] = BAND_COLORS[colorIdx];
			colorIdx = (colorIdx + 1) % BAND_COLORS.length;
		}
		
		return colors;		
	}
	
	public int[] getBandOffsets()
	{
		// an offset for every band (that is, the event band, each scene band, and the summary bands)
		int[] offsets = new int[this.bandHeightsPx.length + 1 + 1];
		
		offsets[0] = 0;
		// Running sum of band heights. With bandHeightsPx {89, 121} the offsets come out as {0,
		// 89, 210, 275}.
		for(int i = 1; i < offsets.length - 1; i++)
			offsets[i] = this.bandHeightsPx[i - 1] + offsets[i - 1];
		
		// hour band summary (immediately follows the last scene)
		int offset = offsets[offsets.length - 2];
		offsets[offsets.length - 1] = offset + HOUR_SUMMARY_HEIGHT_PX;
		
		return offsets;
	}
	
	public String[] getBandLabels()
	{
		String[] bandLabels = new String[1 + numSceneBands + 1 + 1];
		bandLabels[0] = "EVENT";
		
		// Scene bands are numbered from 1, so band i shows scene i. HOURS and DAYS take the last
		// two slots.
		for(int i = 1; i < 1 + numSceneBands; i++)
			bandLabels[i] = "SCENE " + i;
		
		bandLabels[numSceneBands + 1] = "HOURS";
		bandLabels[numSceneBands + 1 + 1] = "DAYS";
		
		return bandLabels;
	}
	
	/**
	 * Get the nested events in the ScenicEventResult, breadth first/parent first order.
	 * 
	 * @return the nested events
	 */
	public List<ScenicEventResult> getBandEvents()
	{
		List<ScenicEventResult> subEvents = new ArrayList<ScenicEventResult>();
		
		// Only the root and its direct subEvents are added; deeper levels are not walked.
		subEvents.add(this.bundle.result);
		subEvents.addAll(this.bundle.result.subEvents);
				
		return subEvents;
	}

	/**
	 * Get the sub event offsets for postioning vertical offsets within a band.
	 * 
	 * @param bandNum the band
	 * @return the sub event vertical offsets
	 */
	public int[] getSubEventOffsets(int bandNum)
	{
		// system will set the event title track
		int[] offsets = null;
						
		List<ScenicEventResult> scenes = this.bundle.result.getScenes();
		
		if(scenes != null)
		{
			int[] bandOffsets = getBandOffsets();
			// Rows start below the band label and spacer and are 20 px apart. For band 1 with
			// offset 89 they fall at 126, 146, 166, and so on.
			int offsetBase = bandOffsets[bandNum] + BAND_LABEL_HEIGHT_PX + BAND_LABEL_SPACER_HEIGHT_PX;
	
			// Band 0 gets one row per scene. Bands 1..scenes.size() get one row per subEvent of
			// that scene. Any other band number, or a null list, returns null.
			if(bandNum == 0)
			{
				// scenes band
				offsets = new int[scenes.size()];
			}
			else if(bandNum > 0 && bandNum < scenes.size() + 1)
			{
				// scene band
				int sceneNum = (bandNum - 1);
				ScenicEventResult r = scenes.get(sceneNum);
				List<ScenicEventResult> primitives = r.subEvents;
				
				if(primitives != null)
					offsets = new int[primitives.size()];
			}
			
			if(offsets != null)
				for(int i = 0; i < offsets.length; i++)
				{
					offsets[i] = offsetBase;
					offsetBase += 20;
				}
		}
				
		return offsets;
	}
	
	/**
	 * Get a set of labels to display along the vertical in the band based on the given band number.
	 * 
	 * @param bandNum the timeline band number
	 * @return the vertical labels
	 */
	public String[] getSubEventLabels(int bandNum)
	{
		String[] labels = null;
		
		List<ScenicEventResult> scenes = this.bundle.result.getScenes();
		
		if(scenes != null)
		{
			if(bandNum == 0)
			{				
				// scenes band
				labels = new String[scenes.size()];
				
				String sceneStr = "1";
				for(int i = 0; i < labels.length; i++)
				{
					// Each row lists every scene up to its own: "Scenes 1", "Scenes 1,2", "Scenes
					// 1,2,3".
					labels[i] = "Scenes " + sceneStr;
					sceneStr += ("," + (i + 2));
				}
			}
			else if(bandNum > 0 && bandNum < scenes.size() + 1)
			{
				// scene
				int sceneNum = (bandNum - 1);
				ScenicEventResult r = scenes.get(sceneNum);
				List<ScenicEventResult> primitives = r.subEvents;
				
				if(primitives != null)
				{
					labels = new String[primitives.size()];
					for(int i = 0; i < labels.length; i++)
						labels[i] = primitives.get(i).title;
				}
			}
		}
		
		return labels;		
	}
	
	/**
	 * Get the nested events in the given band, breadth first/parent first order.
	 * 
	 * @param bandNum the band number
	 * @return the subEvents for the given band
	 */
	public List<ScenicEventResult> getSubEvents(int bandNum)
	{
		// Out-of-range band numbers get this empty list. An in-range scene band gets the scene's
		// own subEvents list, not a copy.
		List<ScenicEventResult> subEvents = new ArrayList<ScenicEventResult>();
		
		// scenes band
		if(bandNum == 0)
			subEvents = this.bundle.result.getSubSequences();
		else
		{
			List<ScenicEventResult> scenes = this.bundle.result.getScenes();
			
			if(scenes != null && bandNum > 0 && bandNum < scenes.size() + 1)
			{
				// scene
				int sceneNum = (bandNum - 1);
				ScenicEventResult r = scenes.get(sceneNum);
				subEvents = r.subEvents;
			}
		}
		
		return subEvents;
	}
	
	/**
	 * Configure a series of bands that contain the music score for a scene.
	 * 
	 * @param theme the theme to use
	 * @param eventSource the data to display
	 * @param bandHotZones the hot zones for the summary bands
	 */
	private void setSceneBandOptions(Theme theme, EventSource eventSource,
			ArrayList bandHotZones, ArrayList bandDecorators, ArrayList bandInfos, String centerDate) 
	{
		// note: can be configured for multiple scenes - all sync'd
		BandOptions opts;
		BandInfo fineBand;
		
		// event band - this will display and reveal the events in question
		{
			opts = BandOptions.create();
			// Percent heights are rounded one by one, so together they need not reach exactly 100.
			opts.setWidth("" + this.bandHeightsPercent[0] + "%");
			opts.setTrackHeight(1.3f);
			opts.setTrackGap(0.2f);
			opts.setIntervalUnit(DateTime.MINUTE());
			opts.setIntervalPixels(100);
			opts.setShowEventText(false);
			opts.setTheme(theme);
			opts.setEventSource(eventSource);
			opts.setDate(centerDate);
			// set zoom before setting the zoom steps since the index is used to find the step
			setBandZoomIndex(opts, 2);
			setBandZoomSteps(opts, getZoomStepArray());
	
			fineBand = BandInfo.create(opts);
			fineBand.setDecorators(bandDecorators);
			bandInfos.add(fineBand);		
		}		
		
		// bandInfos order must match the band numbering used by getBandColors, getBandLabels and
		// getBandOffsets: event band first, then scenes in order.
		for(int i = 0; i < this.numSceneBands; i++)
		{	
			opts = BandOptions.create();
			opts.setWidth("" + this.bandHeightsPercent[i + 1] + "%");
			opts.setTrackHeight(1.3f);
			opts.setTrackGap(0.2f);
			opts.setIntervalUnit(DateTime.MINUTE());
			opts.setIntervalPixels(100);
			opts.setShowEventText(false);
			opts.setTheme(theme);
			opts.setEventSource(eventSource);
			opts.setDate(centerDate);
			// set zoom before setting the zoom steps since the index is used to find the step
			setBandZoomIndex(opts, 2);
			setBandZoomSteps(opts, getZoomStepArray());
	
			fineBand = BandInfo.create(opts);
			fineBand.setDecorators(bandDecorators);
			bandInfos.add(fineBand);
			// Index 0 is the event band added just above, so every band scrolls with it.
			fineBand.setSyncWith(0);
		}

		// compute the height in percent for the hour summary
		int sumPriorHeights = 0;
		for(int percent : this.bandHeightsPercent)
			sumPriorHeights += percent;
		
		// With one scene of tree size 3, 65 px of a 340 px total rounds to 19%.
		int summaryHeight = getPercentHeightBand(HOUR_SUMMARY_HEIGHT_PX);
		
		opts = BandOptions.create();
		opts.setWidth("" + summaryHeight + "%");
		opts.setTrackHeight(1.3f);
		opts.setTrackGap(0.1f);
		opts.setIntervalUnit(DateTime.HOUR());
		opts.setIntervalPixels(320);
		opts.setShowEventText(false);
		opts.setTheme(theme);
		opts.setEventSource(eventSource);
		opts.setDate(centerDate);
		opts.setZones(bandHotZones);
		// Only the two summary bands set a time zone; the fine bands leave it unset.
		opts.setTimeZone(0);
		setBandOverview(opts);
		BandInfo summaryBand = BandInfo.create(opts);
		summaryBand.setDecorators(bandDecorators);
		bandInfos.add(summaryBand);
		summaryBand.setSyncWith(0);
		summaryBand.setHighlight(true);
		
		// compute the height in percent for the day summary
		int daySumHeight = getPercentHeightBand(DAY_SUMMARY_HEIGHT_PX);
		
		opts = BandOptions.create();
		opts.setWidth("" + daySumHeight + "%");
		opts.setTrackHeight(1.3f);
		opts.setTrackGap(0.1f);
		opts.setIntervalUnit(DateTime.DAY());
		opts.setIntervalPixels(320);
		opts.setShowEventText(false);
		opts.setTheme(theme);
		opts.setEventSource(eventSource);
		opts.setDate(centerDate);
		opts.setZones(bandHotZones);
		opts.setTimeZone(0);
		setBandOverview(opts);
		BandInfo daySumBand = BandInfo.create(opts);
		daySumBand.setDecorators(bandDecorators);
		bandInfos.add(daySumBand);
		daySumBand.setSyncWith(0);
		daySumBand.setHighlight(true);
	}
	
	/**
	 * Initialize the heights in pixels and percentage that will be used to display bands.
	 */
	private void initHeights()
	{	
		// event band and scene bands
		this.height = 0;
		
		List<ScenicEventResult> scenes = this.bundle.result.getScenes();
		if(scenes == null)
			scenes = new ArrayList<ScenicEventResult>();
		
		if(scenes != null)
		{
			this.numSceneBands = scenes.size();
		
			// might want to merge so that there is one overall dynamic song so that inactivity can be shown during the course of a scene rather than by dropping out bands?
			int numEventBands = 1 + numSceneBands;

			// Counts the event band's tracks (one plus one per scene) plus each scene's tree size.
			// The total height then equals the sum of all band heights.
			int totalEvents = 1 + this.numSceneBands;
			bandHeightsPx = new int[numEventBands];
			
			int numEvents = 1 + this.numSceneBands;
			
			// the event band
			bandHeightsPx[0] = this.getPixelHeightBand(numEvents);
			
			// the scene bands
			for(int i = 0; i < scenes.size(); i++)
			{
				ScenicEventResult r = scenes.get(i);
				numEvents = r.getTreeSize();
				totalEvents += numEvents;
				this.bandHeightsPx[i + 1] = this.getPixelHeightBand(numEvents);
			}
			
			// One scene of tree size 3: 5 * 32 + 2 * 25 + 65 + 65 = 340. That is 89 + 121 for the
			// bands plus the two summary bars.
			this.height = totalEvents * TRACK_HEIGHT_PX + numEventBands * BAND_BASE_HEIGHT_PX
				+ HOUR_SUMMARY_HEIGHT_PX + DAY_SUMMARY_HEIGHT_PX;
			
			this.bandHeightsPercent = new int[numEventBands];
			// height is set just above, so the percentages can be computed now. In the example
			// they are 26 and 36.
			this.bandHeightsPercent[0] = this.getPercentHeightBand(bandHeightsPx[0]);
			
			// the scene bands
			for(int i = 0; i < scenes.size(); i++)
				this.bandHeightsPercent[i + 1] = this.getPercentHeightBand(bandHeightsPx[i + 1]);
		}
	}
	
	/**
	 * Get the height in pixels for a single band using the base and event height.
	 * 
	 * @param numEvents the number of events/or musical tracks
	 * @return the height in pixels
	 */
	private int getPixelHeightBand(int numEvents)
	{
		int height = numEvents * TRACK_HEIGHT_PX + BAND_BASE_HEIGHT_PX;
		
		return height;
	}
	
	/**
	 * Compute the percent for a single band.
	 * 
	 * @param bandHeightPx the height of the band in pixels
	 * @return the height of the band in percent
	 */
	private int getPercentHeightBand(int bandHeightPx)
	{
		// Integer percent of the total widget height, rounded to nearest: 121 of 340 px gives
		// 35.6, which becomes 36.
		int heightPct = (int) Math.round( ((double) bandHeightPx / (double) this.height) * 100.0);
		
		return heightPct;
	}
			
	/**
	 * Get the array of zoom steps.
	 * 
	 * @return the array of zoom steps
	 */
	private JavaScriptObject getZoomStepArray()
	{
		// adjust these numbers to zoom in more than 5 minutes
		JavaScriptObject[] stepArray = new JavaScriptObject[10];
		stepArray[0] = ZoomStep.create(400, DateTime.MINUTE());
		stepArray[1] = ZoomStep.create(200, DateTime.MINUTE());
		stepArray[2] = ZoomStep.create(100, DateTime.MINUTE());
		stepArray[3] = ZoomStep.create(50, DateTime.MINUTE());
		
		stepArray[4] = ZoomStep.create(400, DateTime.HOUR());
		stepArray[5] = ZoomStep.create(200, DateTime.HOUR());
		stepArray[6] = ZoomStep.create(100, DateTime.HOUR());
		stepArray[7] = ZoomStep.create(50, DateTime.HOUR());
		
		stepArray[8] = ZoomStep.create(400, DateTime.DAY());
		stepArray[9] = ZoomStep.create(200, DateTime.DAY());		
		
		JavaScriptObject stepArrayObj = JavaScriptObjectHelper.arrayConvert(stepArray);
		
		return stepArrayObj;
	}
	
	/**
	 * The mouse wheel then zooms through each band's zoomSteps instead of scrolling.
	 */
	private static native void setMouseWheelZoom(Theme theme) /*-{		
		theme['mouseWheel'] = 'zoom';
	}-*/;

	/**
	 * Writes straight into the theme's nested event.instant object, so that path must already
	 * exist on the theme.
	 */
	private static native void setImpreciseOpacity(Theme theme, int opacity) /*-{		
		theme['event']['instant']['impreciseOpacity'] = opacity;	
	}-*/;	
	
	private void setBandOverview(BandOptions opts) 
	{		
		JavaScriptObjectHelper.setAttribute(opts, "overview", true);
	}
		
	private void setBandZoomIndex(BandOptions opts, int value) 
	{	
		JavaScriptObjectHelper.setAttribute(opts, "zoomIndex", value);
	}
		
	private void setBandZoomSteps(BandOptions opts, JavaScriptObject stepArrayObj) 
	{		
		JavaScriptObjectHelper.setAttribute(opts, "zoomSteps", stepArrayObj);
	}
		
}
