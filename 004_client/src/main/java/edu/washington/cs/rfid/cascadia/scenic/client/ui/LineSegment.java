/*
 * Plain value holder for a drawn line: two end points, a stroke width, a colour and a dotted flag.
 * It also holds shared width, dash-length and colour constants for connecting, connected, target,
 * dividing and transition lines. The no-argument constructor gives a zero-length solid line in the
 * connecting style.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui;

public class LineSegment {
	public static final double DASH_LEN                     = 5;
	public static final double DASH_LEN_THUMBNAIL           = 2;
	public static final double WIDTH_CONNECTING             = 3;
	public static final double WIDTH_CONNECTED              = 4;
	public static final double WIDTH_CONNECTED_THUMBNAIL    = 2;
	public static final double WIDTH_TARGET                 = 3;
	public static final double WIDTH_DIVIDING_LINE          = 1;
	public static final double WIDTH_TRANSITION_LINE        = 4;
	public static final double WIDTH_TRANSITION_LINE_THUMBNAIL = 1;
	public static final String COLOR_CONNECTING             = "#f7a071";
    public static final String COLOR_CONNECTED              = "#f8874a";
    public static final String COLOR_TARGET                 = "#f6d0bb";
    public static final String COLOR_DIVIDING_LINE          = "#DDDDDD";
	
	public int x1;
	public int y1;
	public int x2;
	public int y2;
	
	public double width;
	public String color;
	public boolean dotted;
	
	public LineSegment() {
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
		width = WIDTH_CONNECTING;
		color = COLOR_CONNECTING;
		dotted = false;
	}
	
	public LineSegment(int x1, int y1, int x2, int y2, double width, String color, boolean dotted) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.width = width;
		this.color = color;
		this.dotted = dotted;
	}
	
	public double getLength() {
		// Euclidean distance between the ends; for example, (0,0) to (3,4) gives sqrt(9 + 16) = 5.
		// The squares are computed in int, so each coordinate difference must stay within 46340 to
		// avoid overflow.
		return Math.sqrt((this.x2 - this.x1) * (this.x2 - this.x1) + (this.y2 - this.y1) * (this.y2 - this.y1));
	}
}
