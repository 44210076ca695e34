package com.jalralin.event;

/**
 * Back was pressed in the gallery while the video preview is shown.
 */
public class PreviewBackEvent {
}
