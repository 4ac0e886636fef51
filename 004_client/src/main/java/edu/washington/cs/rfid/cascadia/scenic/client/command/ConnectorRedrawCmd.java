package edu.washington.cs.rfid.cascadia.scenic.client.command;

import com.google.gwt.user.client.Command;

import edu.washington.cs.rfid.cascadia.scenic.client.ui.Scene;

/**
 * Redraws a scene's connectors once its widgets are placed.
 */
public class ConnectorRedrawCmd implements Command {
    protected Scene scene;

    public ConnectorRedrawCmd(Scene scene) {
        this.scene = scene;
    }

    public void execute() {
        scene.refreshConnectors();
    }
}
