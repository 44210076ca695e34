/*
 * Audio track panel, type 1, with music-coloured labels and no seek helper. A tap while the
 * controller is present and not dragging only activates this panel through TrackClipsHelper.
 * Otherwise the tap is hit-tested and the anchor released, and then either the row item is
 * selected or the background flashes. Double taps behave the same.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalralin.track.helper.TrackClipsHelper;

import videoeditor.videomaker.videostars.starvideos.R;

public class AudioTrackPanel extends TrackPanel {

    @Override
    protected final TrackLabelLayout createDragItemWrapper(Context context) {
        return new TrackLabelLayout(context, getResources().getColor(R.color.bg_track_music_color), getResources().getColor(R.color.text_track_music_color), 9, 1);
    }

    public AudioTrackPanel(Context context) {
        this(context, null);
    }

    public AudioTrackPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioTrackPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final int getTrackType() {
        return 1;
    }

    @Override
    protected final TrackClipLayout createSeekHelper(Context context) {
        return null;
    }

    @Override
    protected final boolean onSingleTap(MotionEvent e) {
        // A null layoutController makes this false, so the tap takes the hit-test branch and, when
        // an anchor is found, ends in the background flash.
        boolean isLoading = layoutController != null && !layoutController.dragging;
        if (isLoading) {
            TrackClipsHelper.getInstance().activatePanel(this);
        } else {
            float x = e.getX();
            float y = e.getY();
            pressedAnchor = updateAnchor(pressedAnchor, x, y);
            if (pressedAnchor != null) {
                // The anchor is released with true only when a line list was found under the
                // point.
                if (pressedAnchor.lineList != null) {
                    releaseAnchor(pressedAnchor, true);
                }

                // 如果点到轨道，则激活轨道，否则响应背景点击事件
                if (layoutController != null && pressedAnchor.lineItem != null) {
                    layoutController.selectItem(pressedAnchor.row, pressedAnchor.targetRow);
                } else {
                    startBackgroundFlash();
                }
            }
        }
        return true;
    }

    @Override
    protected final boolean onDoubleTap2(MotionEvent e) {
        return onSingleTap(e);
    }
}
