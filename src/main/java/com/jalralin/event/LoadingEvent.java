package com.jalralin.event;

/**
 * Loading started (isLoading) or ended.
 */
public class LoadingEvent {
    public final boolean isLoading;

    public LoadingEvent(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
