/*
 * A Thread subclass with no members, so starting it runs Thread's default run.
 */
package edu.washington.cs.rfid.data.db.views;

public class WithView extends Thread {
}
