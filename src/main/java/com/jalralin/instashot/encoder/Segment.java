/*
 * Mutable holder for size, rotation and timestamp, with no behaviour.
 */
package com.jalralin.instashot.encoder;

public final class Segment {
    public int width;
    public int height;
    public int rotation;
    public long timestampUs;
}
