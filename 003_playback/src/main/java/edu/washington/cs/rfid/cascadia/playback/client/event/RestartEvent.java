/*
 * Empty event type passed to restart handlers; it carries no data.
 */
package edu.washington.cs.rfid.cascadia.playback.client.event;

public class RestartEvent {}
