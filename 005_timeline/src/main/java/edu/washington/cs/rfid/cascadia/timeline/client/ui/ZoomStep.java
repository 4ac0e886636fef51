/*
 * Wraps a plain JavaScript object as a timeline zoom level whose pixelsPerInterval and unit
 * attributes are written and read through JavaScriptObjectHelper.
 */
package edu.washington.cs.rfid.cascadia.timeline.client.ui;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Represents a zoom level for a timeline band.
 */
public class ZoomStep extends JavaScriptObject 
{
	/**
	 * GWT overlay types need a protected no-argument constructor; instances come only from
	 * nativeCreate.
	 */
	protected ZoomStep() 
	{}

	public static ZoomStep create() 
	{
		return nativeCreate();
	}

	public static ZoomStep create(int pixelsPerInterval, int unit) 
	{
		// Starts from an empty object literal, so both attributes exist only after these setters
		// run.
		ZoomStep step = create();
		step.setPixelsPerInterval(pixelsPerInterval);
		step.setUnit(unit);
		
		return step;
	}

	protected static native ZoomStep nativeCreate() /*-{
		var config = {};
			
		return config;
	}-*/;

	public final int getPixelsPerInterval() 
	{		
		return JavaScriptObjectHelper.getAttributeAsInt(this, "pixelsPerInterval");
	}
	
	public final int getUnit() 
	{		
		return JavaScriptObjectHelper.getAttributeAsInt(this, "unit");
	}

	public final void setPixelsPerInterval(int value) 
	{		
		JavaScriptObjectHelper.setAttribute(this, "pixelsPerInterval", value);
	}
	
	public final void setUnit(int value) 
	{		
		JavaScriptObjectHelper.setAttribute(this, "unit", value);
	}

}
