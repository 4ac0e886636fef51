package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.google.gwt.animation.client.Animation;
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
 * Represents a transition between two cells in the storyboard.
 */
public class Transition extends VerticalPanel{
	
	/** CSS Style name for this transition */
	protected static final String STYLE_TRANSITION = "transition";
	
	/** Time the animation should take */
	protected static final int TIME_TRANSITION_ANIMATION = 150;
	
	/** Percent to widen transition when time changes */
	protected static final double WIDTH_NEXT_CHANGE_FACTOR = 1.2;
	protected static final double WIDTH_BEFORE_CHANGE_FACTOR = 2.0;

	/* Intrinsic sizes for various parts of a transition */
	protected static final int WIDTH_STATE_BUTTON = 70;
	
	/* State values */
	protected static final int STATE_INITIAL = 0;
	protected static final int STATE_NEXT = 1;
	protected static final int STATE_BEFORE = 2;
	
	/* String state values */
	protected static final String STATE_INITIAL_NAME = "initial";
	protected static final String STATE_NEXT_NAME = "next";
	protected static final String STATE_BEFORE_NAME = "before";
	
	/** String shown in change button when in next state */
	protected static final String STATE_LABEL_NEXT = "Instantly";
	
	/** String shown in change button when in before state */
	protected static final String STATE_LABEL_BEFORE = "Time Passes";
	
	/* Various commonly used parts of this class */
	protected SequencePanel parentSequence;
	
	protected int state;
	/**
	 * Width as given to the constructor. Never changed here, and the next and before widths are
	 * always scaled from it.
	 */
	protected int baseWidth;
	protected int width;
	
	protected int height;
	protected AbsolutePanel containerPanel;
	
	protected PushButton timeWedgeButton;
	
	protected Image errorWarningImg;
	
	protected Canvas transparentCanvas;
	
	/**
	 * Cleared and rebuilt on every state change and every animation frame; redrawLines draws only
	 * what is held here.
	 */
	protected List<LineSegment> lines;
	
	protected Button timingChangeButton;
	
	protected boolean thumbnail; // Are we a thumbnail or not?
	
	/**
	 * Constructs a new transition.
	 * @param parentSequence The current sequence
	 * @param width The initial (before animation) width of the transition
	 * @param height The initial (before animation) height of the transition
	 * @param timeWedgeButton The button for spinning the time wedge
	 * @param errorWarningImg The image shown when there is an error/warning on the storyboard
	 * @param timingChangeButton The button for switching between a time passage and instant transition
	 */
	public Transition(SequencePanel parentSequence, int width, int height,
			PushButton timeWedgeButton, Image errorWarningImg,
			Button timingChangeButton, boolean thumbnail){
		
		this.parentSequence = parentSequence;
		this.state = STATE_INITIAL;
		
		this.baseWidth = width;
		this.width = width;
		this.height = height;
		this.containerPanel = new AbsolutePanel();
		
		this.timeWedgeButton = timeWedgeButton;
		
		this.errorWarningImg = errorWarningImg;
		
		this.lines = new ArrayList<LineSegment>();
		
		this.timingChangeButton = timingChangeButton;
		
		this.thumbnail = thumbnail;
		
		this.containerPanel.setPixelSize(this.width, this.height);
		
		initTransparentCanvas();
		initErrorWarningImg();
		initTimeWedgeButton();
		initTimeChangeButton();
		
		setState(STATE_INITIAL);
		containerPanel.setStyleName(STYLE_TRANSITION);
		setStyleName(STYLE_TRANSITION);
		add(containerPanel);
		
		// Deferred so sizing, centering and drawing happen after the constructor returns. Offset
		// sizes read during construction can be zero while the widgets are not yet attached.
		DeferredCommand.addCommand(new AdaptToWidthCmd());
	}
	
	/**
	 * Gets the current width of the transition
	 * @return The current width, in pixels
	 */
	public int getWidth(){
		return width;
	}
	
	/**
	 * Gets the current state of the transition
	 * @return The current state (either initial, next, or before)
	 */
	public int getState(){
		return state;
	}
	
	/**
	 * Gets the current type of the transition
	 * @return Gets the current name of the transition type
	 */
	public String getType(){
		// Returns null if state holds a value other than the three known ones.
		String type = null;
		
		if (state == STATE_INITIAL){
			type = STATE_INITIAL_NAME;
		}else if (state == STATE_NEXT){
			type = STATE_NEXT_NAME;
		}else if (state == STATE_BEFORE){
			type = STATE_BEFORE_NAME;
		}
		
		return type;
	}
	
	/**
	 * Sets the state of the transition to an instant/time passes transition
	 * @param state The state (either initial, next, before)
	 */
	public void setState(String state){
		// Null or unknown names leave the state unchanged.
		if (state != null){
			if (state.equals(STATE_INITIAL_NAME)){
				setState(STATE_INITIAL);
			}else if (state.equals(STATE_NEXT_NAME)){
				setState(STATE_NEXT);
			}else if (state.equals(STATE_BEFORE_NAME)){
				setState(STATE_BEFORE);
			}
		}
	}
	
	/**
	 * Sets the state of the transition to an instant/time passes transition
	 * @param state The state (either initial, next, before)
	 */
	public void setState(int state){
		// Leaving the initial state always rebuilds, and so does re-entering it; any other state
		// is rebuilt only when it changes. This is why the constructor's setState(STATE_INITIAL)
		// runs even though state is already initial.
		if (this.state == STATE_INITIAL || this.state != state){
			lines.clear();
			
			// Set new state
			switch(state){
			case STATE_INITIAL:
				this.state = STATE_INITIAL;
				
				// Add in center line
				lines.add(getCenterLine(width));
				errorWarningImg.setVisible(!thumbnail);
				timeWedgeButton.setVisible(false);
				timingChangeButton.setText("Set!");
				
				redrawLines();
				
				// The initial state does not animate, so the sequence is told to readjust here
				// directly.
				this.parentSequence.readjustCellWidths();
				
				break;
				
			case STATE_NEXT:
				timingChangeButton.setText(STATE_LABEL_NEXT);
				
				int newWidth = width;
				if (this.state == STATE_INITIAL){
					// Both branches scale baseWidth rather than the current width, so switching
					// back and forth never compounds. With baseWidth 100, next gives 120 and
					// before gives 200.
					newWidth = (int) (baseWidth*WIDTH_NEXT_CHANGE_FACTOR);
					changeWidth(newWidth);
				}else {
					newWidth = (int) (baseWidth*WIDTH_NEXT_CHANGE_FACTOR);
					changeWidth(newWidth);
				}
				
				// State is assigned after the animation is started, and onComplete reads it to
				// choose a dashed final line for the before state.
				this.state = STATE_NEXT;
				errorWarningImg.setVisible(false);
				timeWedgeButton.setVisible(true);
				
				break;
				
			case STATE_BEFORE:
				timingChangeButton.setText(STATE_LABEL_BEFORE);
				
				int newWidth2 = width;
				if (this.state == STATE_INITIAL){
					newWidth2 = (int) (baseWidth*WIDTH_BEFORE_CHANGE_FACTOR);
					changeWidth(newWidth2);
				}else {
					newWidth2 = (int) (baseWidth*WIDTH_BEFORE_CHANGE_FACTOR);
					changeWidth(newWidth2);
				}
				
				this.state = STATE_BEFORE;
				errorWarningImg.setVisible(false);
				timeWedgeButton.setVisible(true);
				
				break;
			}
		}
	}
	
	/**
	 * Switches to the next state between instant and time passed
	 * Does not allow switching to initialized state
	 */
	public void switchState(){
		// From the initial state this always goes to before; the initial state is never reached
		// from here.
		if (state == STATE_BEFORE){
			setState(STATE_NEXT);
		}else {
			setState(STATE_BEFORE);
		}
	}
	
	/**
	 * Initializes the transparentCanvas used for drawing the transition lines
	 */
	protected void initTransparentCanvas(){
		transparentCanvas = new Canvas();
		transparentCanvas.setPixelSize(width, height);
		transparentCanvas.setBackgroundColor("#242424");
		containerPanel.add(transparentCanvas, 0, 0);
	}
	
	/**
	 * Initializes the error warning image used to indicate issues
	 * with the storyboard.
	 */
	protected void initErrorWarningImg(){
		// Error warning goes at the top of the transition in the center
		int left = width/2 - errorWarningImg.getWidth()/2;
		// Clamped so an image wider than the transition is placed at 0 rather than at a negative
		// offset.
		left = left > 0 ? left : 0;
		containerPanel.add(errorWarningImg, left, 0);
		
		// Only show on non-thumbnail
		if (thumbnail){
			errorWarningImg.setVisible(false);
		}
	}
	
	/**
	 * Initializes the wedge of time button used for setting lengths of time passes
	 */
	protected void initTimeWedgeButton(){
		// Time wedge goes at the top of the transition in the center
		int left = width/2 - timeWedgeButton.getOffsetWidth()/2;
		left = left > 0 ? left : 0;
		containerPanel.add(timeWedgeButton, left, 0);
		timeWedgeButton.addMouseUpHandler(new MouseUpHandler(){
			/*
			 * Prevent draggable container from focusing on
			 * mouse level events in this widget
			 */
			public void onMouseUp(MouseUpEvent e){
				e.stopPropagation();
			}
		});
		
		// Hidden initially on non-thumbnail
		if (!thumbnail){
			// Non-thumbnails show the wedge only after leaving the initial state; thumbnails keep
			// it visible from the start.
			timeWedgeButton.setVisible(false);
		}
	}
	
	/**
	 * Initializes the button used for switching between instant and time passes transitions
	 */
	protected void initTimeChangeButton(){
		// Time change goes at the bottom of the transition in the center
		int left = width/2 - timingChangeButton.getOffsetWidth()/2;
		containerPanel.add(timingChangeButton, left, height - timingChangeButton.getOffsetHeight());
		
		/*
		 * Listens to when the button is clicked to
		 * switch between straight and time passes
		 */
		timingChangeButton.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent e){
				switchState();
			}
		});
		timingChangeButton.addMouseUpHandler(new MouseUpHandler(){
			/*
			 * Prevent draggable container from focusing on
			 * mouse level events in this widget
			 */
			public void onMouseUp(MouseUpEvent e){
				e.stopPropagation();
			}
		});
		
		// Only show on non-thumbnail
		if (thumbnail){
			timingChangeButton.setVisible(false);
		}
	}
	
	/**
	 * Changes the width of the Transition
	 * @param width The new width of the Transition
	 */
	protected void changeWidth(int width){
		// The animation starts from the current width, so a switch made mid-animation continues
		// from a partial width.
		TransitionAnimation animation = new TransitionAnimation(this.width, width);
		animation.run(TIME_TRANSITION_ANIMATION);
	}
	
	/**
	 * Recenters all the buttons on the transition to the transition's current width
	 * @param width The new width of the Transition
	 */
	protected void recenterButtons(int width){
		int left = this.width/2 - errorWarningImg.getWidth()/2;
		containerPanel.setWidgetPosition(errorWarningImg, left, 0);
		
		left = this.width/2 - timeWedgeButton.getOffsetWidth()/2;
		containerPanel.setWidgetPosition(timeWedgeButton, left, 0);
		
		left = this.width/2 - timingChangeButton.getOffsetWidth()/2;
		containerPanel.setWidgetPosition(timingChangeButton, left,
				height - timingChangeButton.getOffsetHeight());
	}
	
	/**
	 * Gets the line in the center of a transition
	 * @return center The line representing the center dashed
	 * line in a transition
	 */
	protected LineSegment getCenterLine(int width){
		// Math.ceil puts the center line at 51 for a width of 101.
		int startX = (int) Math.ceil(width / 2.0);
		LineSegment dividingLine = new LineSegment(startX, 0, startX, height, 1, "#DDDDDD", true);
		return dividingLine;
	}

/**
	 * Gets the line that goes from left to right in the center of a transition
	 * @return transLine The line going from left to right in the
	 * center of a transition's transition lines
	 */
	protected LineSegment getTransitionLine(int width, boolean dashed){
		double widthLine = thumbnail ? 1 : 4;
		// The line stops 2 or 4px short of the right edge, inside the arrowhead, which begins 4 or
		// 11px from that edge.
		int lineLen = thumbnail ? width - 2 : width - 4;
		int startY = (int) Math.ceil(height / 2.0);
		LineSegment transLine = new LineSegment(0, startY, lineLen, startY, widthLine, "#DDDDDD", dashed);
		return transLine;
	}
	
	/**
	 * Redraws all the lines currently in the lines vector.
	 */
	protected void redrawLines(){
		// Clear the drawing canvas and redraw lines
		transparentCanvas.clear();

		for (LineSegment segment: lines){
			drawLine(segment);
		}
		
		// The arrow is drawn only once a transition line sits beside the center line. The initial
		// state holds just the center line and shows no arrow.
		if (lines.size() > 1){
			drawTransitionArrow();
		}
	}

	/**
	 * Draws a given line segment (may be dotted)
	 * @param segment The segment to draw
	 */
	private void drawLine(LineSegment segment){
		double dashLen = thumbnail ? 2 : 5;
		if (segment.dotted){
			transparentCanvas.beginPath();
			double len = segment.getLength();
			double numDashes = len / dashLen;
			// Dash starts are spaced two dash lengths apart. For a 100px horizontal line with
			// dashLen 5, each dash is 5px, starts 10px apart, and the loop draws 10 dashes.
			double numDashSpace = len / (dashLen + dashLen);
			double xIncDash = (segment.x2 - segment.x1) / numDashes;
			double yIncDash = (segment.y2 - segment.y1) / numDashes;
			double xIncDashSpace = (segment.x2 - segment.x1) / numDashSpace;
			double yIncDashSpace = (segment.y2 - segment.y1) / numDashSpace;
			int counter = 0;
			// For a zero-length segment the increments are not finite, but the loop body never
			// runs because 0 < -dashLen is false.
			for (double i = 0; i < len - dashLen; i += (2 * dashLen)){
				transparentCanvas.moveTo(segment.x1 + xIncDashSpace*counter, segment.y1 + yIncDashSpace*counter);
				transparentCanvas.lineTo(segment.x1 + xIncDashSpace*counter + xIncDash, 
						segment.y1 + yIncDashSpace*counter + yIncDash);
				counter++;
			}
			transparentCanvas.setLineWidth(segment.width);
			transparentCanvas.setStrokeStyle(segment.color);
			transparentCanvas.stroke();
			transparentCanvas.closePath();
		} else { // solid line
			transparentCanvas.beginPath();
			transparentCanvas.moveTo(segment.x1, segment.y1);
			transparentCanvas.lineTo(segment.x2, segment.y2);
			transparentCanvas.setLineWidth(segment.width);
			transparentCanvas.setStrokeStyle(segment.color);
			transparentCanvas.stroke();
			transparentCanvas.closePath();
		}
	}
	
	/**
	 * Draws the arrow at the end of the transition line
	 * for both straight and time passes transitions
	 */
	private void drawTransitionArrow(){
		// The arrowhead is 4px deep and 8px tall on thumbnails, and 10-11px deep and 20px tall
		// otherwise, with its tip at the vertical center.
		int pointX = thumbnail ? width : width - 1;
		int pointY = (int) Math.ceil(height / 2.0);
		int topX = thumbnail ? width - 4 : width - 11;
		int topY = thumbnail ? pointY - 4 : pointY - 10;
		int botX = thumbnail ? width - 4 : width - 11;
		int botY = thumbnail ? pointY + 4 : pointY + 10;
		
		transparentCanvas.beginPath();
		transparentCanvas.moveTo(pointX, pointY);
		transparentCanvas.lineTo(botX, botY);
		transparentCanvas.lineTo(topX, topY);
		transparentCanvas.lineTo(pointX, pointY);
		transparentCanvas.setLineWidth(1);
		transparentCanvas.setStrokeStyle("#DDDDDD");
		transparentCanvas.setFillStyle("#DDDDDD");
		transparentCanvas.fill();
		transparentCanvas.stroke();
		
		transparentCanvas.closePath();
	}
	
	/**
	 * Adjusts the Transition to the width set on startup
	 */
	private class AdaptToWidthCmd implements Command{
		public void execute(){

			containerPanel.setPixelSize(width, height);
			transparentCanvas.setPixelSize(width, height);
			recenterButtons(width);
			redrawLines();
		}
	}
	
	/**
	 * Animation for changing the width of the transitions
	 */
	private class TransitionAnimation extends Animation{
		
		/** The start width of this animation **/
		private int startWidth;
		
		/** The end width of this animation */
		private int endWidth;
		
		/**
		 * Constructs a new TransitionAnimation with specified parameters.
		 * @param startWidth The width before the animation starts
		 * @param endWidth The width when the animation ends
		 */
		public TransitionAnimation(int startWidth, int endWidth){
			this.startWidth = startWidth;
			this.endWidth = endWidth;
		}
		
		/**
		 * Progressively updates the cell borders' width
		 */
		protected void onUpdate(double progress){
			
			// Directions can be either widening or shrinking
			boolean growing = false;
			
			if (endWidth > startWidth){
				// Widening
				int addition = (int) Math.ceil(progress*(endWidth - startWidth));
				width = startWidth + addition;
				containerPanel.setPixelSize(width, height);
				transparentCanvas.setPixelSize(width, height);
				growing = true;
			} else if (startWidth >= endWidth){
				// Shrinking
				int shrink = (int) Math.ceil(progress*(startWidth - endWidth));
				width = startWidth - shrink;
				containerPanel.setPixelSize(width, height);
				transparentCanvas.setPixelSize(width, height);

			}
			
			lines.clear();
			lines.add(getCenterLine(width));
			// While animating, the transition line is dashed only when widening. onComplete
			// replaces it with one that is dashed only in the before state.
			lines.add(getTransitionLine(width, growing));
			recenterButtons(width);
			redrawLines();
			
			// Physically adjust container sizes
			parentSequence.readjustCellWidths();
		}
		
		/**
		 * Set the final size to the intended end width
		 */
		protected void onComplete(){
			// Snaps to the exact end width and rebuilds the lines using the state at completion
			// time.
			width = endWidth;
			containerPanel.setPixelSize(width, height);
			transparentCanvas.setPixelSize(width, height);
			
			lines.clear();
			lines.add(getCenterLine(width));
			lines.add(getTransitionLine(width, state == STATE_BEFORE));
			recenterButtons(width);
			redrawLines();
			
			// Physically adjust container sizes
			parentSequence.readjustCellWidths();
		}
	}

}
