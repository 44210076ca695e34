package com.jalralin.instashot.render;

import com.jalralin.instashot.filter.entity.FilterProperty;

/**
 * The clip's filter effect stage. It draws the frame through: the lookup images the effects
 * name are not in the project.
 */
final class OverlayFilter extends FrameFilter {
    private FilterProperty overlay;

    final void setOverlay(FilterProperty overlay) {
        this.overlay = overlay;
    }
}
