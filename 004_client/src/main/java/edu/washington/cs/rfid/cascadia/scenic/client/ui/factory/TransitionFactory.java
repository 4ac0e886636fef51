/*
 * Builds Transition widgets for a SequencePanel in two sizes, a full one and a small one. Each
 * call makes a new time-wedge push button, a warning image and a "Set!" button, and passes them to
 * the Transition constructor, so no widgets are shared between transitions.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui.factory;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.SequencePanel;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.Transition;

public class TransitionFactory 
{
    protected static final int WIDTH_INITIAL_TRANSITION = 60;  
    protected static final int WIDTH_NEXT_TRANSITION = 60;
    protected static final int WIDTH_BEFORE_TRANSITION = 100;
    
    protected static final int HEIGHT_TRANSITION = 340;
    
    protected static final String IMG_ERROR_WARNING = "images/under-construction.png";
    protected static final String IMG_TIME_WEDGE = "images/time-wedge.png";
    
    protected static final int WIDTH_IMG_ERROR_WARNING = 20;
    protected static final int HEIGHT_IMG_ERROR_WARNING = 25;
    protected static final int WIDTH_IMG_TIME_WEDGE = 25;
    protected static final int HEIGHT_IMG_TIME_WEDGE = 39;
    
    protected static int transitionNum = 0;
    
    /**
     * Gives a 60 by 340 transition with false as the last argument. The wedge image is fixed at 25
     * by 39 pixels. The warning image is left at its natural size.
     */
    public static Transition createTransition (SequencePanel parentSequence) {
        Image timeWedgeImg = new Image (IMG_TIME_WEDGE);
        timeWedgeImg.setPixelSize(WIDTH_IMG_TIME_WEDGE, HEIGHT_IMG_TIME_WEDGE);
        
        PushButton timeWedgeButton = new PushButton (timeWedgeImg);
        Image errorWarningImg = new Image (IMG_ERROR_WARNING);
        
        Button timingChangeButton = new Button ("Set!");
        
        Transition t = new Transition (parentSequence, WIDTH_INITIAL_TRANSITION, HEIGHT_TRANSITION, 
                timeWedgeButton, errorWarningImg, timingChangeButton, false);       
        return t;
    }
    
    /**
     * Same parts as createTransition, scaled down: the wedge is 7 by 11, the warning image 5 by 7
     * and the transition 17 by 97. The last argument is true.
     */
    public static Transition createThumbnailTransition (SequencePanel parentSequence) {
        Image timeWedgeImg = new Image (IMG_TIME_WEDGE);
        
        // The width and height locals are reused three times, for the wedge, the warning image and
        // the transition, so each pair must be set before the call that reads it.
        int width = 7;
        int height = 11;
        
        timeWedgeImg.setPixelSize(width, height);
        
        PushButton timeWedgeButton = new PushButton (timeWedgeImg);
        Image errorWarningImg = new Image (IMG_ERROR_WARNING);
        width = 5;
        height = 7;
        
        errorWarningImg.setPixelSize(width, height);
        
        Button timingChangeButton = new Button ("Set!");
        
        width = 17;
        height = 97;
        
        Transition t = new Transition (parentSequence, width, height, 
                timeWedgeButton, errorWarningImg, timingChangeButton, true);       
        return t;
    }
    
}
