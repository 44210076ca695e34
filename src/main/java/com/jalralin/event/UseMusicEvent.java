package com.jalralin.event;

/**
 * The music at path was picked for the video.
 */
public class UseMusicEvent {
    public final String path;

    public UseMusicEvent(String path) {
        this.path = path;
    }
}
