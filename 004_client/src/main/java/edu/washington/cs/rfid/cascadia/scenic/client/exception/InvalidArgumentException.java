package edu.washington.cs.rfid.cascadia.scenic.client.exception;

/**
 * Thrown when a relation names an actor that the primitive doesn't hold, or a pair of actors
 * that the primitive can't relate.
 */
public class InvalidArgumentException extends Exception {
    public InvalidArgumentException() {
        super();
    }
}
