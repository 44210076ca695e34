package com.jalralin.core;

/**
 * Types of the callbacks an activity hands to the helpers that follow its state.
 */
public final class CallbackDispatcher {
    /**
     * Marker for an activity's callbacks.
     */
    public interface ActivityCallbacks {
    }
}
