package com.jalralin.instashot.render;

/**
 * Halves the frame: drawn with linear filtering into a framebuffer of half the size.
 */
final class DownscaleFilter extends FrameFilter {
}
