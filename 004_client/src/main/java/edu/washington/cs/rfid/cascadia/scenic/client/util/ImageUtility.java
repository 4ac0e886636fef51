package edu.washington.cs.rfid.cascadia.scenic.client.util;

import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * The ImageUtility class contains a few methods for ensuring that
 * automatic image rescaling works properly (for a given image).
 */
public class ImageUtility
{
    /**
     * An easy class for calling as a utility method.
     * Given an image, and its maximum specified dimensions,
     * add a deferred command and a load handler to check for rescaling.
     * 
     * @param img The image to conduct the rescale check for.
     * @param maxWidth the maximum allowed image width.
     * @param maxHeight the maximum allowed image height.
     * */
    public static void rescaleImage(Image img, int maxWidth, int maxHeight) 
    {
        // The deferred command runs after the current event handling. The load handler covers
        // images that finish loading later. Both share cmd, so once onLoad has run, the deferred
        // check does nothing.
        DeferredRescaleCheckCommand cmd = new DeferredRescaleCheckCommand(img, maxWidth, maxHeight);
        
        DeferredCommand.addCommand(cmd);
        img.addLoadHandler(new RescalingLoadListener(maxWidth, maxHeight, cmd));
    }
    
    /**
     * A convenience class for calling as a utility method.
     * Given an image, and its maximum specified dimensions,
     * add a deferred command and a load handler to check for rescaling.
     * 
     * @param img The image to conduct the rescale check for.
     * @param maxWidth the maximum allowed image width.
     * @param maxHeight the maximum allowed image height.
     * @param hp the horizontal panel the image is contained in
     * @param hpIndex the images respective hp index
     * */
    public static void rescaleImage(Image img, int maxWidth, int maxHeight, 
            HorizontalPanel hp, int hpIndex) 
    {
        // As above, but the horizontal panel and index go to both the command and the handler so
        // either can reinsert the image.
        DeferredRescaleCheckCommand cmd = new DeferredRescaleCheckCommand(img, 
                maxWidth, maxHeight, hp, hpIndex);
        
        DeferredCommand.addCommand(cmd);
        img.addLoadHandler(new RescalingLoadListener(maxWidth, maxHeight, 
                cmd, hp, hpIndex));
    }
    
    /**
     * A convenience class for calling as a utility method.
     * Given an image, and its maximum specified dimensions,
     * add a deferred command and a load handler to check for rescaling.
     * 
     * @param img The image to conduct the rescale check for.
     * @param maxWidth the maximum allowed image width.
     * @param maxHeight the maximum allowed image height.
     * @param vp the vertical panel the image is contained in
     * @param vpIndex the images respective vp index
     * */
    public static void rescaleImage(Image img, int maxWidth, int maxHeight, 
            VerticalPanel vp, int vpIndex) 
    {
        // As above, but the vertical panel and index go to both the command and the handler so
        // either can reinsert the image.
        DeferredRescaleCheckCommand cmd = new DeferredRescaleCheckCommand(img, 
                maxWidth, maxHeight, vp, vpIndex);
        
        DeferredCommand.addCommand(cmd);
        img.addLoadHandler(new RescalingLoadListener(maxWidth, maxHeight, 
                cmd, vp, vpIndex));
    }
    
    /**
     * A convenience class for calling as a utility method.
     * Given an image, and its maximum specified dimensions,
     * add a deferred command and a load handler to check for rescaling.
     * 
     * @param img The image to conduct the rescale check for.
     * @param maxWidth the maximum allowed image width.
     * @param maxHeight the maximum allowed image height.
     * @param ap the absolute panel the image is contained in
     * @param x the images x coordinate in ap
     * @param y the images y coordinate in ap
     * */
    public static void rescaleImage(Image img, int maxWidth, int maxHeight, 
            AbsolutePanel ap, int x, int y) 
    {
        // As above, but both the command and the handler get the absolute panel and replace its
        // first widget with the image.
        DeferredRescaleCheckCommand cmd = new DeferredRescaleCheckCommand(img, 
                maxWidth, maxHeight, ap, x, y);
        
        DeferredCommand.addCommand(cmd);
        img.addLoadHandler(new RescalingLoadListener(maxWidth, maxHeight, 
                cmd, ap, x, y));
    }
}
