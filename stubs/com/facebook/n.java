package com.facebook;

/**
 * Stand-in for the share SDK's callback manager type under its shipped short name; its one
 * implementation is com.facebook.internal.q.
 */
public interface n {
}
