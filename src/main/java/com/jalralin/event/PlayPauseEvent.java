package com.jalralin.event;

/**
 * Toggles playback of the shown player.
 */
public class PlayPauseEvent {
}
