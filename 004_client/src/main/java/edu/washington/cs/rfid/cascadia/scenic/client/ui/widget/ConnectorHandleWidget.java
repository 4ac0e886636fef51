/*
 * A handle at one end of a connector: a panel holding a handle image with a transparent FocusPanel
 * shim laid over it. The constructor creates a Connector from whichever widget is given, actor
 * first, and takes the Scene from that widget; it also records the primitive-side and actor-side
 * coordinates. When deleting is enabled, a left mouse-up on the shim removes the handle from the
 * scene, unless a drag is in progress. The shim is added in onLoad and removed in onUnload. The
 * size overrides and the image's load handler keep it the same size as the panel.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Connector;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.Scene;

public class ConnectorHandleWidget extends AbsolutePanel 
{
    protected static final String URL_HANDLE_IMG = "images/connector-handle.png";
    protected static final String STYLE_CONNECTOR = "connector-handle";
    
	public Connector connector;
	public ActorWidget actorWidget;
	public PrimitiveWidget primitiveWidget;
	public int primitiveX, primitiveY;
	public int actorX, actorY;
	public boolean dragging;
	
	protected final Image handleImg;
	protected FocusPanel shim;
	
	protected Scene scene;
	
	public ConnectorHandleWidget (
			ActorWidget aw, PrimitiveWidget pw,
			int primitiveX, int primitiveY,
			int actorX, int actorY, boolean deleteEnabled)
	{
		// When both widgets are given, only the actor goes into the Connector and the scene comes
		// from the actor widget. When neither is given, scene stays null.
		if (aw != null)
		{
			connector = new Connector (aw.actor, null);
			scene = aw.scene;
		} else if (pw != null)
		{
			connector = new Connector (null, pw.primitive);
			scene = pw.scene;
		} else
		{
			connector = new Connector (null, null);
			scene = null;
		}
		
		actorWidget = aw;
		primitiveWidget = pw;
		
		this.primitiveX = primitiveX;
		this.primitiveY = primitiveY;
		
		this.actorX = actorX;
		this.actorY = actorY;
		
		dragging = false;
		
		handleImg = new Image (URL_HANDLE_IMG);
		shim = new FocusPanel();
		// With deleting disabled, the image is not added and no handlers are attached. onLoad
		// still adds the shim, sized to the panel.
		if (deleteEnabled)
		{
			add(handleImg);
			// The image may load after the handle is attached; the shim then takes its size.
			handleImg.addLoadHandler(new LoadHandler () {
				public void onLoad (LoadEvent e)
				{
					shim.setPixelSize(getOffsetWidth(), getOffsetHeight());
				}
			});
			
			shim.addStyleName("icon-shim");
			shim.addStyleName(STYLE_CONNECTOR);
			
			shim.addMouseUpHandler(new MouseUpHandler () {
				public void onMouseUp (MouseUpEvent e)
				{
					// Returning here skips stopPropagation, so a mouse-up that ends a drag still
					// reaches the parent widgets.
					if (dragging)
						return;
						
					if (e.getNativeButton() == Event.BUTTON_LEFT)
					{
						delete();
					}
					
					// Propagation is stopped for non-left buttons as well, even though they delete
					// nothing.
					e.stopPropagation();
				}
			});
		}
	}
	
	public int getWidth () { return handleImg.getWidth(); }
	public int getHeight () { return handleImg.getHeight(); }
	
	public void delete ()
	{
		scene.removeConnectorHandleWidget (this);
	}
	
	/**
	 * Both size setters resize the shim together with the panel, so the clickable area always
	 * matches the handle.
	 */
	public void setPixelSize (int width, int height)
	{
		super.setPixelSize(width, height);
		shim.setPixelSize(width, height);
	}
	
	public void setSize (String width, String height)
	{
		super.setSize(width, height);
		shim.setSize(width, height);
	}
	
	protected void onLoad ()
	{
		super.onLoad();
		
		// Sizes the shim from the attached panel's offsets, then places it at 0,0 so it overlays
		// the image.
		shim.setPixelSize(getOffsetWidth(), getOffsetHeight());
		
		add(shim, 0, 0);
	}
	
	protected void onUnload ()
	{
		super.onUnload();
		
		// Detaching the shim here means the next onLoad can add it again without leaving a second
		// copy.
		shim.removeFromParent();
	}
}
