package edu.washington.cs.rfid.cascadia.scenic.client.util;

import com.google.gwt.user.client.Element;

/**
 * A helper class for JavaScript and GWT interactions.
 * <P>
 * GWT has it's own JavaScript compiler, so code will
 * need to be different (or not work) in order to run
 * on different browsers. This class exists mainly as a 
 * way to avoid cluttering up widget implementations 
 * with lots of JavaScript code.
 *
 */
public class JavaScriptHelper
{    
    /**
     * Disable text selection on given element
     * 
     * @param elem
     *        DOM element with context of text selection
     * @param disable
     *        Flag determine whether to disable or enable selection
     */
    public static void disableTextSelection(Element elem, boolean disable)
    {
        // Disabling installs handlers that return false for selection and drag start. Enabling
        // sets both properties to null, which also drops any other handler assigned to them.
        disableTextSelectInternal(elem, disable);
    }
    
    /**
     * Actually disable text selection for an element.
     * 
     * @param elem
     *        The element to disable text selection on
     * @param disable
     *        Flag indicating to disable or enabled text selection
     */
    private native static void disableTextSelectInternal(Element elem, boolean disable)
    /*-{
        if (disable) {
            elem.onselectstart = function() { return false; };
            elem.ondragstart = function() { return false; };
        }
        else {
            elem.onselectstart = null;
            elem.ondragstart = null;
        }
    }-*/;  
    
    /**
     * Make a PNG file transparent in Internet Explorer. The normal
     * mechanism for this doesn't work on PNG files.
     * <P>
     * 
     * @param elem
     *        The element to apply correction to
     */
    public static void makePngTransparent(Element elem)
    {
        // elem.src is read into the filter and into srcSaved before src is swapped to the
        // placeholder, so the order matters. A second call on the same element would capture the
        // placeholder URL in both places. The placeholder path is relative to the page.
        makePngTransparentInternal(elem);
    }
    
    /**
     * Actually make a PNG transparent on Internet Explorer
     * @param elem
     *        The element to fix up
     */
    private native static void makePngTransparentInternal(Element elem)
    /*-{
        elem.style.filter = "progid:DXImageTransform.Microsoft.AlphaImageLoader"+
                            "(src='" + elem.src + "',sizingMethod='scale')";
        
        // Save the image link off
        elem.srcSaved = elem.src;
        
        elem.src = "ui/transparent.png";
    }-*/;
    
    /**
     * Disable the context menu on given element
     * 
     * @param elem
     *        DOM element to disable the context menu on
     * @param disable
     *        Flag determine whether to disable or enable the context menu
     */
    public static void disableContextMenu(Element elem, boolean disable)
    {
        // Enabling sets oncontextmenu to null, removing any handler assigned to that property.
        disableContextMenuInternal(elem, disable);
    }
    
    /**
     * Actually disable the context menu
     * @param elem
     *        The element to disable the context menu on
     * @param disable
     *        Flag indicating to disable or enable the context menu
     */
    private native static void disableContextMenuInternal(Element elem, boolean disable)
    /*-{
        if (disable) {
            elem.oncontextmenu = function() { return false; };
        }
        else {
            elem.oncontextmenu = null;
        }
    }-*/;  
}
