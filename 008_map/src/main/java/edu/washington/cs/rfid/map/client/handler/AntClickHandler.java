/*
 * Declares the callback run when an antenna marker on the map is clicked.
 */
package edu.washington.cs.rfid.map.client.handler;

import edu.washington.cs.rfid.map.client.event.AntClickEvent;

public interface AntClickHandler { void onClick(AntClickEvent e); }
