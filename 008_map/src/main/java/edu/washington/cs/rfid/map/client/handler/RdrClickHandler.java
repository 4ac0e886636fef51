/*
 * Declares the callback run when a reader marker on the map is clicked.
 */
package edu.washington.cs.rfid.map.client.handler;

import edu.washington.cs.rfid.map.client.event.RdrClickEvent;

public interface RdrClickHandler { void onClick(RdrClickEvent e); }
