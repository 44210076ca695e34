package com.jalralin.event;

/**
 * The text panel resumed.
 */
public class ResumeEvent {
}
