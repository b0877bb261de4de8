/*
 * Abstract base class whose int constructor ignores its flags argument and just runs the
 * no-argument one.
 */
package com.torsano.playeractions2;

public abstract class BaseComponent {

    public BaseComponent(int flags) {
        this();
    }

    public BaseComponent() {
    }

}
