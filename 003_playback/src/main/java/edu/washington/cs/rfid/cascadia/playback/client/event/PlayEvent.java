/*
 * Empty event type passed to play handlers; it carries no data.
 */
package edu.washington.cs.rfid.cascadia.playback.client.event;

public class PlayEvent {}
