/*
 * Holds an image path, frame count and timing, a transform and per-frame texture ids;
 * WatermarkClip extends it.
 */
package com.jalralin.instashot.videoengine;

public class ImageSource {
    public String path;
    public int frameCount;
    public long startTime;
    public long frameDuration;
    public float[] transform;
    public int[] textureIds;
}
