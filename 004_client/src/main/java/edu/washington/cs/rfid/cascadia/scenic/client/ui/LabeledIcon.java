/*
 * Stacks an image above an HTML label, with the image held in a fixed-size AbsolutePanel of
 * maxWidthImg by maxHeightImg pixels. Either the real image or a default placeholder is shown
 * first. switchFromDefault or changeImage later swaps what the panel shows. Every image goes
 * through rescaleImage, which adds it to the panel and passes it to ImageUtility with the maximum
 * bounds.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.util.ImageUtility;

public class LabeledIcon extends VerticalPanel {
	protected static final String LABEL_STYLE = "iconLabel";

	protected static final int DEFAULT_MAX_WIDTH_IMG = 60;
	protected static final int DEFAULT_MAX_HEIGHT_IMG = 50;

	public AbsolutePanel absPanel;
	public Image img;
	public Image defaultImg;
	public HTML label;
	public int maxWidthImg;
	public int maxHeightImg;

	public LabeledIcon(Image img, Image defaultImg, int maxWidthImg, int maxHeightImg, HTML label, boolean useDefault) {
		this.maxWidthImg = maxWidthImg;
		this.maxHeightImg = maxHeightImg;

		absPanel = new AbsolutePanel();
		absPanel.setWidth(this.maxWidthImg + "px");
		absPanel.setHeight(this.maxHeightImg + "px");
		this.img = img;
		this.defaultImg = defaultImg;
		this.label = label;

		this.label.setStyleName(LABEL_STYLE);
		setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

		add(absPanel);
		add(this.label);

		if (useDefault) {
			rescaleImage(this.defaultImg);
		} else {
			rescaleImage(this.img);
		}

		setCellHorizontalAlignment(absPanel, VerticalPanel.ALIGN_CENTER);
		setCellHorizontalAlignment(this.label, VerticalPanel.ALIGN_CENTER);
	}

	public LabeledIcon(Image img, Image defaultImg, HTML label, boolean useDefault) {
		this(img, defaultImg, DEFAULT_MAX_WIDTH_IMG, DEFAULT_MAX_HEIGHT_IMG, label, useDefault);
	}

	public Image getImage() {
		return img;
	}

	public Label getLabel() {
		return label;
	}

	public boolean getLabelVisible() {
		return label.isVisible();
	}

	/**
	 * Only replaces the field; the image on screen stays the same until changeImage or
	 * switchFromDefault is called.
	 */
	public void setImage(Image img) {
		this.img = img;
	}

	public void setLabel(String labelHtml) {
		label.setHTML(labelHtml);
	}

	public void setLabelVisible(boolean visible) {
		label.setVisible(visible);
	}

	public void switchFromDefault() {
		if ( absPanel.getWidgetIndex(defaultImg) >= 0) {
			absPanel.remove(defaultImg);
		}
		changeImage(img);
	}

	/**
	 * Removes whichever of the current image or the default image is in the panel, checking the
	 * current one first, then adds and rescales the new image. When called from switchFromDefault
	 * after the default is already gone, it just re-adds img.
	 */
	public void changeImage(Image img) {
		if (absPanel.getWidgetIndex(this.img) >= 0) {
			absPanel.remove(this.img);
		} else if (absPanel.getWidgetIndex(defaultImg) >= 0) {
			absPanel.remove(defaultImg);
		}
		this.img = img;
		rescaleImage(this.img);
	}

	private void rescaleImage(Image img) {
		// The image starts at x = -999, left of the panel's visible area, before the utility call
		// is given the 0,0 position.
		absPanel.add(img, -999, 0);
		ImageUtility.rescaleImage(img, maxWidthImg, maxHeightImg, absPanel, 0, 0);
	}
}
