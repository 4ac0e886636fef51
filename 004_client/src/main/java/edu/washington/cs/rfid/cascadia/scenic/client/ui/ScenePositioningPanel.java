package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Widget;

import gwt.canvas.client.Canvas;

import java.util.Vector;

/**
 * This is the panel where users specify how actors move within the scene. The
 * movement is drawn as line segments on a canvas.
 */
public class ScenePositioningPanel extends AbsolutePanel
{

    // Scene-specific variables
    // ==========================
    
    /** The scene that this scene panel represents */
    protected Scene scene;
    
    /**
     * The canvas is pinned at (0, 0) and sized in pixels alongside this panel, so segment
     * coordinates are relative to the panel's top-left corner.
     */
    protected Canvas canvas;
    
    public ScenePositioningPanel(Scene scene) 
    {
        super();
        
        this.scene = scene;
        
        this.canvas = new Canvas();
        this.add(canvas, 0, 0);
    }
    
    /**
     * The panel takes a CSS size string but Canvas takes an int of pixels. Callers must pass
     * values that agree, such as "400px" and 400.
     */
    public void setWidth(String width, int widthPixels)        
    {
        super.setWidth(width);
        this.canvas.setWidth(widthPixels);
    }
    
    public void setHeight(String height, int heightPixels)     
    {
        super.setHeight(height);
        this.canvas.setHeight(heightPixels);
    }
    
    /**
     * Every call clears the canvas and redraws the whole list, so pass all segments each time. An
     * empty vector leaves a blank canvas.
     */
    public void drawSegments(Vector<LineSegment> segments)
    {
        this.canvas.clear();
        
        for (LineSegment segment : segments)
        {
            if (segment.dotted)
            {
                // This is a hacky way to draw a dotted line, but it seems
                // to work pretty well. We essentially do the following:
                //     1.) Calculate the length of the line, in pixels ('len')
                //     2.) Divide this length by 5 and 10, assign these the 
                //         variables numDashes and numDashSpace, respectively
                //     3.) Break each segment into 'numDashSpaces' x-y increments
                //         (for setting the moveTo() coordinate), and 'numDashes'
                //         x-y increments (for setting the lineTo() coordinate)
                //     4.) Draw a short line, move, draw another short line,
                //         move, draw another line, move, etc, treating each 
                //         space and dash as one movement.
                
                this.canvas.beginPath();
                
                // Get the length of the line in pixels
                double len = segment.getLength();
                
                // Calculate the number of dash and dash spaces. We want 5 pixel
                // dashes, and 5 pixel dash spaces
                double numDashes = len / 5.0;
                // Example: a segment from (0,0) to (50,0) has len 50, so numDashes is 10 and
                // numDashSpace is 5. Below, xIncDash is 5 px (one dash) and xIncDashSpace is 10 px
                // (one dash plus one gap).
                double numDashSpace = len / 10.0;
                
                // Calculate the x-y increments because of the number of dashes
                double xIncDash = (segment.x2 - segment.x1) / numDashes;
                double yIncDash = (segment.y2 - segment.y1) / numDashes;
                
                // Calculate the x-y increments because of the number of dash spaces
                double xIncDashSpace = (segment.x2 - segment.x1) / numDashSpace;
                double yIncDashSpace = (segment.y2 - segment.y1) / numDashSpace;
                
                // counter is the index of the current dash, so dash n starts 10*n px along the
                // line.
                int counter = 0;
                // Increment by ten. This is because each 'iteration' will draw
                // a 5 pixel dash and a 5 pixel dash space.
                for (double i = 0; i < len - 5.0; i += 10.0)
                {
                    // A dash starting at distance i is drawn only while i < len - 5, so no dash
                    // runs past the end point. For len 50, dashes start at 0, 10, 20, 30 and 40,
                    // and the last one ends exactly at 50. A zero-length segment draws nothing
                    // because the loop never runs.
                    this.canvas.moveTo(segment.x1 + (xIncDashSpace*counter), segment.y1 + (yIncDashSpace*counter));
                    this.canvas.lineTo(segment.x1 + (xIncDashSpace*counter) + xIncDash, segment.y1 + (yIncDashSpace*counter) + yIncDash);
                    
                    counter++;
                }
                
                // All dashes belong to one path, so width and colour set here apply to the single
                // stroke() that paints them together.
                this.canvas.setLineWidth(segment.width);
                this.canvas.setStrokeStyle(segment.color);
                this.canvas.stroke();
                this.canvas.closePath();
            }
            else
            {
                this.canvas.beginPath();

                // draw the line segment
                this.canvas.moveTo(segment.x1, segment.y1);
                this.canvas.lineTo(segment.x2, segment.y2);
                this.canvas.setLineWidth(segment.width);
                this.canvas.setStrokeStyle(segment.color);
                this.canvas.stroke();

                this.canvas.closePath();
            }
        }
    }
    
    /**
     * This only delegates to AbsolutePanel.remove and returns its result.
     */
    @Override
    public boolean remove(Widget w)
    {
        return super.remove(w);
    }

    
}
