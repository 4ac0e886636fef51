package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * Two values kept together, such as two related actors.
 */
public class Pair<A, B> {
    protected A one;
    protected B two;

    public Pair(A one, B two) {
        this.one = one;
        this.two = two;
    }

    public A getOne() {
        return this.one;
    }

    public B getTwo() {
        return this.two;
    }
}
