package com.jalralin.event;

/**
 * The gallery preview should load its clip.
 */
public class LoadClipEvent {
}
