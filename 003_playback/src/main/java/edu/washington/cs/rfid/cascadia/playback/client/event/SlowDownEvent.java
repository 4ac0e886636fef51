/*
 * Empty event type passed to slow-down handlers; it carries no data.
 */
package edu.washington.cs.rfid.cascadia.playback.client.event;

public class SlowDownEvent {}
