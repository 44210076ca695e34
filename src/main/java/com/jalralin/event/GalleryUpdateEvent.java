package com.jalralin.event;

/**
 * The gallery content changed.
 */
public class GalleryUpdateEvent {
}
