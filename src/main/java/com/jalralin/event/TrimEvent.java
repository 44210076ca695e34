package com.jalralin.event;

/**
 * The trim panel should apply its trim.
 */
public class TrimEvent {
}
