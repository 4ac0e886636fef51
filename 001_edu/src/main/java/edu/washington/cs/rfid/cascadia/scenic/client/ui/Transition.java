package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import gwt.canvas.client.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel drawn between two wedges of a SequencePanel that shows the timing between them as lines on
 * a canvas with overlay buttons. It starts in the initial state, and the timing button toggles it
 * between next and before; getType and setState(String) convert the state to and from its
 * externalized name.
 */
public class Transition extends VerticalPanel
{
	protected final static String STYLE_TRANSITION = "transition";

	// factor by which the width changes when switching between the
	// immediate and the time-passes states.
	protected final static double WIDTH_CHANGE_FACTOR = 1 / 2.0;

	// the different possible states
	protected static final int STATE_INITIAL = 0;
	protected static final int STATE_NEXT = 1;
	protected static final int STATE_BEFORE = 2;

	// the names of the different states, used for externalization
	protected static final String STATE_INITIAL_NAME = "initial";
	protected static final String STATE_NEXT_NAME = "next";
	protected static final String STATE_BEFORE_NAME = "before";

	// the names to display on the timing change button.
	protected static final String STATE_LABEL_NEXT = "Immediately";
	protected static final String STATE_LABEL_BEFORE = "Time passes";

	// a reference to this transition's parent sequence
	protected SequencePanel parentSequence;

	// the current state of this transition.
	protected int state;

	// the width of this panel.
	protected int width;

	// the height of this panel.
	protected int height;

	// the containing panel.
	protected AbsolutePanel containerPanel;

	// the button for naming time wedges
	protected PushButton timeWedgeButton;

	// the error warning sign
	protected Image errorWarningImg;

	// a transparent canvas upon which the transition is drawn.
	protected Canvas transparentCanvas;

	// the list of all lines that will be drawn at any time.
	protected List<LineSegment> lines;

	// the button that allows type of transition to be selected
	protected Button timingChangeButton;

	// true iff currently being drawn on a thumbnail
	protected boolean thumbnail;

	// ////////////////////////
	// constructors
	// ////////////////////////

	public Transition(SequencePanel parentSequence, int width, int height,
			PushButton timeWedgeButton, Image errorWarningImg,
			Button timingChangeButton, boolean thumbnail)
	{
		this.parentSequence = parentSequence;
		this.state = STATE_INITIAL;
		this.width = width;
		this.height = height;
		containerPanel = new AbsolutePanel();
		this.timeWedgeButton = timeWedgeButton;
		this.errorWarningImg = errorWarningImg;
		lines = new ArrayList<LineSegment>();
		this.timingChangeButton = timingChangeButton;
		this.thumbnail = thumbnail;

		containerPanel.setPixelSize(this.width, this.height);
		initTransparentCanvas();
		initErrorWarningImg();
		initTimeWedgeButton();
		initTimeChangeButton();

		setState(STATE_INITIAL);

		containerPanel.setStyleName(STYLE_TRANSITION);
		setStyleName(STYLE_TRANSITION);

		add(containerPanel);

		// re-apply the width once the layout has been refreshed
		DeferredCommand.addCommand(new AdaptToWidthCmd());
	}

	// ////////////////////////
	// getters
	// ////////////////////////

	// returns the width (of the panel)
	public int getWidth()
	{
		return width;
	}

	// returns the current state of this transition.
	public int getState()
	{
		return state;
	}

	// returns the string that describes the current state of this transition.
	public String getType()
	{
		// Stays null when the state matches none of the three constants.
		String type = null;

		if (state == STATE_INITIAL)
		{
			type = STATE_INITIAL_NAME;
		}
		else if (state == STATE_NEXT)
		{
			type = STATE_NEXT_NAME;
		}
		else if (state == STATE_BEFORE)
		{
			type = STATE_BEFORE_NAME;
		}

		return type;
	}

	// ////////////////////////
	// setters
	// ////////////////////////

	// sets the state of the transition to the specified state string (see
	// X_STATE_NAME above)
	public void setState(String state)
	{
		// A null or unrecognized name leaves the state unchanged.
		if (state != null)
		{
			if (state.equals(STATE_INITIAL_NAME))
			{
				setState(STATE_INITIAL);
			}
			else
			{
				if (state.equals(STATE_NEXT_NAME))
				{
					setState(STATE_NEXT);
				}
				else if (state.equals(STATE_BEFORE_NAME))
				{
					setState(STATE_BEFORE);
				}
			}
		}
	}

	// sets the state of the transition to the specified state (see STATE_X above)
	public void setState(int state)
	{
		// Re-entering the current state does nothing, except the initial state, which is always
		// rebuilt. The constructor depends on this, because the state is already initial when it
		// calls setState.
		if (this.state == STATE_INITIAL || this.state != state)
		{
			// The list is emptied before changeWidth, so the redraw inside changeWidth paints an
			// empty canvas. The new lines are built afterwards so they use the new width.
			lines.clear();
			switch (state)
			{
			case STATE_INITIAL:
				this.state = STATE_INITIAL;
				lines.add(getCenterLine());
				errorWarningImg.setVisible(!thumbnail);
				timeWedgeButton.setVisible(false);
				timingChangeButton.setText("Set!");
				break;
			case STATE_NEXT:
				// This tests the previous state, so this.state must only be assigned after the
				// width change. From initial the width is kept; from before it is halved, e.g. 120
				// becomes 60.
				if (this.state == STATE_INITIAL)
				{
					changeWidth(width);
				}
				else
				{
					changeWidth((int) (width * WIDTH_CHANGE_FACTOR));
				}
				this.state = STATE_NEXT;
				lines.add(getCenterLine());
				lines.add(getTransitionLine(false));
				lines.add(getTransitionArrowTop());
				lines.add(getTransitionArrowBottom());
				errorWarningImg.setVisible(false);
				timeWedgeButton.setVisible(true);
				timingChangeButton.setText("Instantly");
				break;
			case STATE_BEFORE:
				if (this.state == STATE_INITIAL)
				{
					// Dividing by the factor of one half doubles the width, e.g. 60 becomes 120.
					changeWidth((int) (width / WIDTH_CHANGE_FACTOR));
				}
				else
				{
					changeWidth((int) (width / WIDTH_CHANGE_FACTOR));
				}
				this.state = STATE_BEFORE;
				lines.add(getCenterLine());
				lines.add(getTransitionLine(true));
				lines.add(getTransitionArrowTop());
				lines.add(getTransitionArrowBottom());
				errorWarningImg.setVisible(false);
				timeWedgeButton.setVisible(true);
				timingChangeButton.setText("Time\nPasses");
				break;
			}
			redrawLines();

			// The parent is told after the width change so it can resize its cells to match.
			parentSequence.readjustCellWidths();
			// re-apply the width once the layout has been refreshed
			DeferredCommand.addCommand(new AdaptToWidthCmd());
		}
	}

	// changes the state of this transition
	public void switchState()
	{
		// From initial or next this goes to before; only before goes back to next.
		if (state == STATE_BEFORE)
		{
			setState(STATE_NEXT);
		}
		else
		{
			setState(STATE_BEFORE);
		}
	}

	// ////////////////////////
	// protected
	// ////////////////////////

	// inits the transparent canvas
	protected void initTransparentCanvas()
	{
		// The canvas is added first so the image and buttons added later sit above it.
		transparentCanvas = new Canvas();
		transparentCanvas.setPixelSize(width, height);
		transparentCanvas.setBackgroundColor("#242424");

		// add the canvas to this panel
		containerPanel.add(transparentCanvas, 0, 0);
	}

	// inits the error warning overlay
	protected void initErrorWarningImg()
	{
		// add the error warning image
		int left = (width / 2) - (errorWarningImg.getWidth() / 2);
		// Clamped so the image never starts left of the panel edge.
		left = left > 0 ? left : 0;
		containerPanel.add(errorWarningImg, left, 0);

		if (thumbnail)
		{
			errorWarningImg.setVisible(false);
		}
	}

	// inits the time wedge button
	protected void initTimeWedgeButton()
	{
		// getOffsetWidth reports 0 until the button is attached and laid out, so this first
		// position may be off centre. changeWidth recomputes it when AdaptToWidthCmd runs.
		int left = (width / 2)
				- (timeWedgeButton.getOffsetWidth() / 2);
		left = left > 0 ? left : 0;
		containerPanel.add(timeWedgeButton, left, 0);
		timeWedgeButton.addMouseUpHandler(new MouseUpHandler()
		{
			public void onMouseUp(MouseUpEvent e)
			{
				// keeps the mouse-up from reaching the enclosing panels
				e.stopPropagation();
			}
		});

		if (!thumbnail)
		{
			timeWedgeButton.setVisible(false);
		}
	}

	// inits the timing change button
	protected void initTimeChangeButton()
	{
		int left = (width / 2)
				- (timingChangeButton.getOffsetWidth() / 2);
		containerPanel.add(timingChangeButton, left, height
				- timingChangeButton.getOffsetHeight());

		timingChangeButton.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent e)
			{
				switchState();
			}
		});

		timingChangeButton.addMouseUpHandler(new MouseUpHandler()
		{

			@Override
			public void onMouseUp(MouseUpEvent e)
			{
				// keeps the mouse-up from reaching the enclosing panels
				e.stopPropagation();
			}
		});

		if (thumbnail)
		{
			timingChangeButton.setVisible(false);
		}
	}

	// changes the width of this transition to equal the given width.
	protected void changeWidth(int width)
	{
		this.width = width;
		containerPanel.setPixelSize(this.width, height);
		transparentCanvas.setPixelSize(this.width, height);
		int left = (this.width / 2) - (errorWarningImg.getWidth() / 2);
		containerPanel.setWidgetPosition(errorWarningImg, left, 0);
		left = (this.width / 2)
				- (timeWedgeButton.getOffsetWidth() / 2);
		containerPanel.setWidgetPosition(timeWedgeButton, left, 0);
		left = (this.width / 2)
				- (timingChangeButton.getOffsetWidth() / 2);
		containerPanel.setWidgetPosition(timingChangeButton, left, height
				- timingChangeButton.getOffsetHeight());
		redrawLines();
	}

	// creates the line that represents the divider between two wedges. This
	// will ALWAYS be in the exact center of the transition.
	protected LineSegment getCenterLine()
	{
		// + 1/2 so that it is properly centered
		int startX = (int) Math.ceil(width / 2.0);

		// ceil rounds odd widths up, e.g. width 61 gives x 31 and width 60 gives x 30.
		LineSegment dividingLine = new LineSegment(startX, 0, startX, height, 1,
				"#DDDDDD", true);
		return dividingLine;
	}

	// creates the line that represents the transitions, either immediate or
	// time based
	protected LineSegment getTransitionLine(boolean dashed)
	{
		// Thumbnails use 1-pixel lines, full size uses 4 pixels.
		double widthLine = thumbnail ? 1 : 4;

		int startY = (int) Math.ceil(height / 2.0);
		LineSegment transLine = new LineSegment(0, startY, width, startY,
				widthLine, "#DDDDDD", dashed);
		return transLine;
	}

	// creates the transition line top-arrow (right end)
	protected LineSegment getTransitionArrowTop()
	{
		double widthLine = thumbnail ? 1 : 4;

		// The arrowhead runs from the right end of the middle line back and up. At full size,
		// width 120 and height 50 give (119,25) to (109,15); thumbnails use a 4-pixel head.
		int startX = thumbnail ? width : width - 1;
		int endX = thumbnail ? width - 4 : width - 11;

		int startY = (int) Math.ceil(height / 2.0);
		int endY = thumbnail ? startY - 4 : startY - 10;

		LineSegment arrowLine = new LineSegment(startX, startY,
				endX, endY, widthLine, "#DDDDDD", false);
		return arrowLine;
	}

	// creates the transition line bottom-arrow (right end)
	protected LineSegment getTransitionArrowBottom()
	{
		double widthLine = thumbnail ? 1 : 4;

		int startX = thumbnail ? width : width - 1;
		int endX = thumbnail ? width - 4 : width - 11;

		int startY = (int) Math.ceil(height / 2.0);
		int endY = thumbnail ? startY + 4 : startY + 10;

		// Starts one pixel above the middle so the two arrow strokes overlap at the tip.
		LineSegment arrowLine = new LineSegment(startX, startY - 1,
				endX, endY, widthLine, "#DDDDDD", false);
		return arrowLine;
	}

	// draws the lines on the transparent canvas
	protected void redrawLines()
	{
		// Clears first so a state change leaves no earlier lines behind.
		transparentCanvas.clear();
		double dashLen = thumbnail ? 2 : 5;

		for (LineSegment segment : lines)
		{
			if (segment.dotted)
			{
				// draw dashed line
				transparentCanvas.beginPath();

				double len = segment.getLength();
				// With dashLen 5 on a 100-pixel horizontal line, numDashes is 20 and numDashSpace
				// is 10. Each dash then advances dx/20 = 5 pixels, and each dash-plus-gap stride
				// advances dx/10 = 10 pixels.
				double numDashes = len / dashLen;
				double numDashSpace = len / (dashLen + dashLen);
				double xIncDash = (segment.x2 - segment.x1) / numDashes;
				double yIncDash = (segment.y2 - segment.y1) / numDashes;
				double xIncDashSpace = (segment.x2 - segment.x1)
						/ numDashSpace;
				double yIncDashSpace = (segment.y2 - segment.y1)
						/ numDashSpace;

				int counter = 0;
				// With len 100 the loop runs for i = 0, 10, ..., 90, giving 10 dashes at 0-5,
				// 10-15, ..., 90-95. A segment no longer than one dash draws no dashes.
				for (double i = 0; i < len - dashLen; i += dashLen * 2)
				{
					transparentCanvas.moveTo(segment.x1 + (xIncDashSpace * counter),
							segment.y1 + (yIncDashSpace * counter));
					transparentCanvas.lineTo(segment.x1 + (xIncDashSpace * counter) + xIncDash,
							segment.y1 + (yIncDashSpace * counter) + yIncDash);
					counter++;
				}

				// All dashes share one path, so one width and colour apply to them in a single
				// stroke.
				transparentCanvas.setLineWidth(segment.width);
				transparentCanvas.setStrokeStyle(segment.color);
				transparentCanvas.stroke();
				transparentCanvas.closePath();
			}
			else
			{
				// draw solid line
				transparentCanvas.beginPath();
				transparentCanvas.moveTo(segment.x1, segment.y1);
				transparentCanvas.lineTo(segment.x2, segment.y2);
				transparentCanvas.setLineWidth(segment.width);
				transparentCanvas.setStrokeStyle(segment.color);
				transparentCanvas.stroke();
				transparentCanvas.closePath();
			}
		}
	}

	// ////////////////////////
	// inner classes
	// ////////////////////////

	// deferred command that re-applies the current width of this cell and
	// redraws it.
	private class AdaptToWidthCmd implements Command
	{
		/**
		 * Runs after pending layout, when the offset sizes used to centre the overlays are known.
		 */
		@Override
		public void execute()
		{
			// Re-applying the same width repositions the overlays and redraws the lines.
			changeWidth(width);
		}
	}
}
