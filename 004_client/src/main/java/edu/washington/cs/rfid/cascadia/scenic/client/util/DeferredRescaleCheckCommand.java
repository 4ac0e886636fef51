package edu.washington.cs.rfid.cascadia.scenic.client.util;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * The DeferredRescaleCheckCommand is a Command used in combination
 * with the DeferredCommand class and the ImageUtility .rescaleImage
 * methods. When constructed, this method takes as input an img object, 
 * as well as maximum width and height bounding boxes for that image. 
 * <p> 
 * It is also important to note that functionality implemented by 
 * classes utilizing the ImageUtility class may rely on it's effectively
 * executing only one time per rescaling, as the rescale check
 * should only have to end up being done a single time per image.
 * */
public class DeferredRescaleCheckCommand implements Command
{
    /**
     * The image to utilize in the check for image scaling on execute 
     */
    public Image img;
    
    /**
     * The maximum bounding box width of the image 
     */
    public int maxWidth;
    
    /**
     * The maximum bounding box height of the image 
     */
    public int maxHeight;
    
    /**
     * A flag, set upon execution, which is used to determine whether 
     * or not an image has already been scaled, or not. It stays false
     * when the image was found smaller than 25x25 pixels and its
     * bounding box; it is also set by the RescalingLoadListener once
     * the image has loaded.
     * */
    public boolean imgRescaled;
    
    /**
     * A container for a given horizontal panel the image is held in 
     */
    public HorizontalPanel hp; 
    
    /**
     * The image's horizontal panel index
     */
    public int hpIndex;
    
    /**
     * A container for a given vertical panel the image is held in 
     */
    public VerticalPanel vp;
    
    /**
     * The image's vertical panel index
     */
    public int vpIndex;
    
    /**
     * A container for a given absolute panel the image is held in 
     */
    public AbsolutePanel ap;
    
    /**
     * The images x coordinate inside an absolute panel 
     */
    public int x;
    
    /**
     * The images y coordinate inside an absolute panel
     * */
    public int y;
    
    /**
     * Simple constructor, taking only the image and the maximum
     * bounding box limitations as parameters.
     * 
     * @param img the image to check rescaling criteria for.
     * @param maxWidth the maximum allowed image width
     * @param maxHeight the maximum allowed image height 
     */
    public DeferredRescaleCheckCommand(Image img, int maxWidth, int maxHeight)
    {
        // With no container given, hp, vp and ap all stay null, so execute only resizes the image
        // and places it nowhere.
        this.img = img;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        imgRescaled = false;
        hp = null;
        hpIndex = -1;
        vp = null;
        vpIndex = -1;
    }
    
    /**
     * Simple constructor, taking the image, the maximum
     * bounding box limitations, and it's container horizontal 
     * panel (and index in hp) as parameters.
     * 
     * @param img the image to check rescaling criteria for.
     * @param maxWidth the maximum allowed image width
     * @param maxHeight the maximum allowed image height
     * @param hp the horizontal panel the image is contained in
     * @param hpIndex the images respective hp index
     */
    public DeferredRescaleCheckCommand(Image img, int maxWidth, 
            int maxHeight, HorizontalPanel hp, int hpIndex)
    {
        // Only hp is set. execute checks hp before vp and ap.
        this.img = img;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        imgRescaled = false;
        this.hp = hp;
        this.hpIndex = hpIndex;
        vp = null;
        vpIndex = -1;
    }
    
    /**
     * Simple constructor, taking the image, the maximum
     * bounding box limitations, and it's container vertical
     * panel (and index in vp) as parameters.
     * 
     * @param img the image to check rescaling criteria for.
     * @param maxWidth the maximum allowed image width
     * @param maxHeight the maximum allowed image height
     * @param vp the vertical panel the image is contained in
     * @param vpIndex the images respective vp index
     */
    public DeferredRescaleCheckCommand(Image img, int maxWidth, 
            int maxHeight, VerticalPanel vp, int vpIndex)
    {
        this.img = img;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        imgRescaled = false;
        hp = null;
        hpIndex = -1;
        this.vp = vp;
        this.vpIndex = vpIndex;
    }
    
    /**
     * Simple constructor, taking the image, the maximum
     * bounding box limitations, and it's container absolute
     * panel (and position in ap) as parameters.
     * 
     * @param img the image to check rescaling criteria for.
     * @param maxWidth the maximum allowed image width
     * @param maxHeight the maximum allowed image height
     * @param ap the absolute panel the image is contained in
     * @param x the images x coordinate in ap
     * @param y the images y coordinate in ap
     */
    public DeferredRescaleCheckCommand(Image img, int maxWidth, 
            int maxHeight, AbsolutePanel ap, int x, int y)
    {
        // Only ap is set. execute reads ap's first widget and always places the image at 0,0.
        this.img = img;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        imgRescaled = false;
        hp = null;
        hpIndex = -1;
        vp = null;
        vpIndex = -1;
        this.ap = ap;
        this.x = x;
        this.y = y;
    }
    
    /**
     * The main deferred command execution statement which rescales
     * the given image, if required, unless it has already been rescaled.
     * The imgRescaled flag is set to true after successfully rescaling
     * the image.
     * */
    public void execute() 
    {
        // This is a no-op once imgRescaled is true, whether this command set it or
        // RescalingLoadListener.onLoad did. onLoad does not check the flag.
        if (!imgRescaled)
        {
            // If the absolute panel holds an image, use that one
            if(null != ap) 
            {
                // With an ap, the panel's first widget replaces img if it is an Image. ap must
                // already hold at least one widget.
                Widget widgetContained = ap.getWidget(0);
                if (widgetContained instanceof Image) { 
                    img = (Image)widgetContained; // ...so it can be resized here.
                }
            }
            
            double curWidth = img.getWidth();
            double curHeight = img.getHeight(); 
            
            // The image counts as small when either dimension is under 25 and under its limit. For
            // example, 20x300 against limits 100x100 is small because 20 < 25 and 20 < 100, so it
            // is left unscaled.
            boolean smallWidth = ((curWidth < maxWidth && curWidth < 25) || 
                    (curHeight < maxHeight && curHeight < 25));
            if (smallWidth) // IF JUST A BOGUS GIF, BUT RELEVANT NONETHELESS:
            {
                // Just put the image back in it's proper position here.
                
                if (null != hp) {
                    // Small images are put back unscaled and imgRescaled stays false, so the load
                    // handler's pass still applies.
                    hp.insert(img, hpIndex);   
                }
                else if (null != vp) {
                    vp.insert(img, vpIndex);
                }
                else if (null != ap)
                {
                    // The panel is sized to the unscaled image.
                    ap.setWidgetPosition(img, 0, 0);
                    ap.setWidth(((int)curWidth) + "px");
                    ap.setHeight(((int)curHeight) + "px");
                }
            }
            else
            {
                // Each side over its limit is clamped to it and the other side is scaled by the same
                // ratio, height first. For example, 400x200 against limits 100x100
                // gives a ratio of 0.25, so the result is 100x50.
                if (curHeight > maxHeight)
                {
                    double curRatio = (double)maxHeight/curHeight;
                    curHeight = (double)maxHeight;
                    curWidth = curWidth*curRatio;
                }
                if (curWidth > maxWidth)
                {
                    double curRatio = (double)maxWidth/curWidth;
                    curWidth = (double)maxWidth;
                    curHeight = curHeight*curRatio;
                }
                // The int cast truncates, so a width of 66.7 becomes 66px.
                img.setSize(((int)curWidth) + "px", ((int)curHeight) + "px");
                
                if (null != hp) {
                    hp.insert(img, hpIndex);
                }
                else if (null != vp) {
                    vp.insert(img, vpIndex);
                }
                else if (null != ap)
                {
                    // The panel's first widget is replaced by the resized image at 0,0, and the
                    // panel is sized to match.
                    ap.remove(0);
                    ap.add(img, 0, 0);
                    ap.setWidth(((int)curWidth) + "px");
                    ap.setHeight(((int)curHeight) + "px");
                }
                
                // This is set only on the resize path, never for small images.
                imgRescaled = true;
            }
        }
    }
}
