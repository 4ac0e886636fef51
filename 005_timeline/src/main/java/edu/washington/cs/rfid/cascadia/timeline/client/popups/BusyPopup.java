package edu.washington.cs.rfid.cascadia.timeline.client.popups;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;

/**
 * Modal "Loading..." indicator shown while the timeline loads its events.
 */
public class BusyPopup extends PopupPanel {
    protected static final String STYLE_BUSY_POPUP = "timeline-busy";

    public BusyPopup() {
        super(false, true);
        this.setWidget(new Label("Loading..."));
        this.setStyleName(STYLE_BUSY_POPUP);
    }
}
