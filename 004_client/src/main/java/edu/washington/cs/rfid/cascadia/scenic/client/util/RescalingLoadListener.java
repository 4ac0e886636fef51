package edu.washington.cs.rfid.cascadia.scenic.client.util;

import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * An implementation of a LoadHandler which is added for Images
 * using the ImageUtility class' rescaleImage methods. It rescales
 * the image to its bounding box once it has loaded.
 */
public class RescalingLoadListener implements LoadHandler
{
    /**
     * Local references to the maximum allowable image width/height 
     */
    public int maxWidth;
    public int maxHeight;
    
    /**
     * A link to the particular DeferredRescaleCheckCommand being 
     * executed by the DeferredCommand scheduler
     */
    public DeferredRescaleCheckCommand deferredCmd;
    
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
     * Constructor, taking the maximum image width and height
     * to constrain the image by, as well as the deferred command
     * that executes the possible rescaling.
     * 
     * @param maxWidth
     * @param maxHeight
     * @param deferredCmd
     */
    public RescalingLoadListener(int maxWidth, int maxHeight, 
            DeferredRescaleCheckCommand deferredCmd)
    {
        // With no container given, hp, vp and ap stay null and onLoad only resizes the image.
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.deferredCmd = deferredCmd;
        hp = null;
        hpIndex = -1;
        vp = null;
        vpIndex = -1;
    }
    
    /**
     * Constructor, taking the maximum image width and height
     * to constrain the image by, as well as the deferred command
     * that executes the possible rescaling,
     * along with the parent horizontal panel, and index within, the image.
     * 
     * @param maxWidth
     * @param maxHeight
     * @param deferredCmd
     * @param hp
     * @param hpIndex
     */
    public RescalingLoadListener(int maxWidth, int maxHeight, DeferredRescaleCheckCommand deferredCmd, 
            HorizontalPanel hp, int hpIndex)
    {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.deferredCmd = deferredCmd;
        this.hp = hp;
        this.hpIndex = hpIndex;
        vp = null;
        vpIndex = -1;
    }
    
    /**
     * Constructor, taking the maximum image width and height
     * to constrain the image by, as well as the deferred command
     * that executes the possible rescaling,
     * along with the parent vertical panel, and index within, the image.
     * 
     * @param maxWidth
     * @param maxHeight
     * @param deferredCmd
     * @param vp
     * @param vpIndex
     */
    public RescalingLoadListener(int maxWidth, int maxHeight, DeferredRescaleCheckCommand deferredCmd, 
            VerticalPanel vp, int vpIndex)
    {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.deferredCmd = deferredCmd;
        hp = null;
        hpIndex = -1;
        this.vp = vp;
        this.vpIndex = vpIndex;
    }
    
    /**
     * Constructor, taking the maximum image width and height
     * to constrain the image by, as well as the deferred command
     * that executes the possible rescaling,
     * along with the parent absolute panel, and position within, the image.
     * 
     * @param maxWidth
     * @param maxHeight
     * @param deferredCmd
     * @param ap
     * @param x
     * @param y
     */
    public RescalingLoadListener(int maxWidth, int maxHeight, 
            DeferredRescaleCheckCommand deferredCmd, AbsolutePanel ap, int x, int y)
    {
        // Only ap is set here. vp keeps its default of null, so onLoad skips the hp and vp
        // branches.
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.deferredCmd = deferredCmd;
        hp = null;
        hpIndex = -1;
        this.ap = ap;
        this.x = x;
        this.y = y;
    }
    
    /**
     * A blank method - no functional implementation required
     * for the current iteration.
     *  
     * @param sender the source widget that this handler will be
     * responding to.
     */
    public void onError(Widget sender) {}

    /**
     * Given a particular Image, such that
     * e.getSource() works, rescale the image 
     * by the given rules of this listener. 
     * Marks the deferred rescaling command as done.
     * 
     * @param e the loaded image described by the load event passed to this.
     */
    public void onLoad(LoadEvent e)
    {
        // The source is cast to Image, so this handler must only be registered on Image widgets.
        Image img = (Image)e.getSource();
        
        // The command is marked done before measuring, so a pending execute does nothing whichever
        // branch runs below.
        deferredCmd.imgRescaled = true;
        
        double curWidth = img.getWidth();
        double curHeight = img.getHeight();
        
        // The resize path runs when both sides exceed 25 or either side exceeds its limit. For
        // example, 20x20 under limits 100x100 takes neither, while 30x30 takes the first and keeps
        // its size.
        boolean propWidth = (curWidth > 25 && curHeight > 25);
        boolean smallWidth = (curWidth > maxWidth || curHeight > maxHeight);
        if (propWidth || smallWidth)
        {
            // Each side over its limit is clamped and the other is scaled by the same ratio. For example,
            // 300x600 against limits 100x100 gives 50x100.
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
            // The int cast truncates fractional pixels.
            img.setSize(((int)curWidth) + "px", ((int)curHeight) + "px");
            
            if (null != hp) {
                hp.insert(img, hpIndex);
            }
            else if (null != vp) {
                vp.insert(img, vpIndex);
            }
            else if (null != ap)
            {
                // The panel's first widget is replaced by the resized image at 0,0, and the panel
                // is sized to match.
                ap.remove(0);
                ap.add(img, 0, 0);
                ap.setWidth(((int)curWidth) + "px");
                ap.setHeight(((int)curHeight) + "px");
            }
        }
        else if (null != ap)
        {
            // Small images are not resized. With an ap, the image is added at 0,0 without removing
            // an existing widget, and the panel is sized to the image.
            ap.add(img, 0, 0);
            ap.setWidth(((int)curWidth) + "px");
            ap.setHeight(((int)curHeight) + "px");
        }
    }
}
