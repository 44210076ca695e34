package com.jalralin.event;

/**
 * An edit panel was closed.
 */
public class EditFragmentClosedEvent {
}
