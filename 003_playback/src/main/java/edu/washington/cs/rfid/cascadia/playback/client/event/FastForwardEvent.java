/*
 * Empty event type passed to fast-forward handlers; it carries no data.
 */
package edu.washington.cs.rfid.cascadia.playback.client.event;

public class FastForwardEvent {}
