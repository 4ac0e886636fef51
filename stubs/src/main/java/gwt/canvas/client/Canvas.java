/*
 * Wraps GWT's own canvas widget and forwards path and style calls to its 2D context; width and
 * height set the drawing surface and widget together, in pixels.
 */
package gwt.canvas.client;

import com.google.gwt.canvas.dom.client.Context2d;
import com.google.gwt.user.client.ui.Composite;

/**
 * Stand-in for the unserved gwt.canvas library's Canvas widget: the members the scenic editor
 * calls, drawn on GWT's own com.google.gwt.canvas.client.Canvas. The drawing surface is
 * sized in pixels along with the widget.
 */
public class Canvas extends Composite {

	private final com.google.gwt.canvas.client.Canvas canvas;
	private final Context2d context;

	public Canvas() {
		canvas = com.google.gwt.canvas.client.Canvas.createIfSupported();
		context = canvas.getContext2d();
		initWidget(canvas);
	}

	public void setPixelSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public void setWidth(int width) {
		canvas.setCoordinateSpaceWidth(width);
		super.setWidth(width + "px");
	}

	public void setHeight(int height) {
		canvas.setCoordinateSpaceHeight(height);
		super.setHeight(height + "px");
	}

	public void setBackgroundColor(String color) {
		getElement().getStyle().setBackgroundColor(color);
	}

	public void clear() {
		context.clearRect(0, 0, canvas.getCoordinateSpaceWidth(), canvas.getCoordinateSpaceHeight());
	}

	public void beginPath() {
		context.beginPath();
	}

	public void closePath() {
		context.closePath();
	}

	public void moveTo(double x, double y) {
		context.moveTo(x, y);
	}

	public void lineTo(double x, double y) {
		context.lineTo(x, y);
	}

	public void setLineWidth(double width) {
		context.setLineWidth(width);
	}

	public void setStrokeStyle(String color) {
		context.setStrokeStyle(color);
	}

	public void setFillStyle(String color) {
		context.setFillStyle(color);
	}

	public void stroke() {
		context.stroke();
	}

	public void fill() {
		context.fill();
	}
}
