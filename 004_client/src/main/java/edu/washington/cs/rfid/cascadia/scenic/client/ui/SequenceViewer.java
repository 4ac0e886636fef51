/*
 * Wraps a SequencePanel in a fixed-height scroll panel, with a focus panel in between so that
 * mouse-up clicks reach the sequence panel, which adds scenes on left clicks and opens its menu on
 * right clicks.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.ScrollPanel;

public class SequenceViewer extends ScrollPanel {

	protected static final String SEQUENCE_VIEWER_STYLE = "sequenceViewer";

	protected static final String WIDTH = "100%";
	protected static final String HEIGHT = "400px";

	protected FocusPanel sequenceFocusPanel;
	protected SequencePanel sequencePanel;

	public SequenceViewer(SequencePanel sequencePanel) {

		setStyleName(SEQUENCE_VIEWER_STYLE);
		setSize(WIDTH, HEIGHT);

		sequenceFocusPanel = new FocusPanel();
		this.sequencePanel = sequencePanel;
		sequenceFocusPanel.add(this.sequencePanel);
		// The focus panel becomes the event source, so onMouseUp measures click positions from its
		// left edge and scroll offsets.
		sequenceFocusPanel.addMouseUpHandler(this.sequencePanel);

		add(sequenceFocusPanel);

		sequenceFocusPanel.setVisible(true);
	}

}
