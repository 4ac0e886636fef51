/*
 * Empty event type passed to rewind handlers; it carries no data.
 */
package edu.washington.cs.rfid.cascadia.playback.client.event;

public class RewindEvent {}
