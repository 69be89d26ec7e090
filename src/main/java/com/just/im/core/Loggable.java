/*
 * Gives every subclass instance a public Logger named after its runtime class.
 */
package com.just.im.core;

public abstract class Loggable {
    public Logger logger = new Logger(this.getClass().getName());

    public Loggable() {}
}
