package com.jalralin.event;

/**
 * The full-screen preview closed; the editor restores its own preview.
 */
public class ResetPreviewEvent {
}
