package com.jalralin.event;

/**
 * The chosen filter goes on every clip.
 */
public class FilterApplyAllEvent {
}
