/*
 * Empty event type passed to pause handlers; it carries no data.
 */
package edu.washington.cs.rfid.cascadia.playback.client.event;

public class PauseEvent {}
