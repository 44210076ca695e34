package com.jalralin.event;

/**
 * The gallery asks the shown video preview to close.
 */
public class ClosePreviewEvent {
}
