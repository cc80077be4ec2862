package com.facebook;

/**
 * Stand-in for the share SDK's result callback under its shipped short name: a(result) on
 * success, onCancel() when cancelled, a(error) on any other outcome.
 */
public interface t {

    void a(Object result);

    void onCancel();

    void a(w error);
}
