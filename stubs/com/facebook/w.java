package com.facebook;

/**
 * Stand-in for the share SDK's exception under its shipped short name.
 */
public class w extends RuntimeException {

    public w(String message) {
        super(message);
    }
}
