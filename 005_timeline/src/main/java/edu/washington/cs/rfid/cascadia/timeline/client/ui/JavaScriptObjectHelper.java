package edu.washington.cs.rfid.cascadia.timeline.client.ui;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Reads and writes the attributes of plain JavaScript objects, such as the timeline's band
 * options and zoom steps.
 */
public class JavaScriptObjectHelper 
{
	public static native int getAttributeAsInt(JavaScriptObject object, String name) /*-{
		return object[name];
	}-*/;

	public static native void setAttribute(JavaScriptObject object, String name, int value) /*-{
		object[name] = value;
	}-*/;

	public static native void setAttribute(JavaScriptObject object, String name, boolean value) /*-{
		object[name] = value;
	}-*/;

	public static native void setAttribute(JavaScriptObject object, String name, JavaScriptObject value) /*-{
		object[name] = value;
	}-*/;

	public static JavaScriptObject arrayConvert(JavaScriptObject[] objects) 
	{
		JavaScriptObject array = JavaScriptObject.createArray();
		for (int i = 0; i < objects.length; i++)
			push(array, objects[i]);
		
		return array;
	}

	private static native void push(JavaScriptObject array, JavaScriptObject object) /*-{
		array.push(object);
	}-*/;
}
