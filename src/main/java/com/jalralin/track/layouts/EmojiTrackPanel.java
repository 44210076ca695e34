/*
 * Emoji track panel, type 4, drawing both its seek helper and its drag label with the
 * NotoColorEmojiCompat font. A tap while not dragging only activates this panel. While dragging,
 * it hit-tests, releases the anchor and toggles the seek anchor. With no current anchor, or on a
 * different item, the tapped item becomes the anchor and its view is hidden; the same item again,
 * or empty space, clears it, and empty space also flashes the background. Double taps run the same
 * toggle through setSeekAnchorWithMode with true.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalralin.baseutils.util.TypefaceCache;
import com.jalralin.track.helper.TrackClipsHelper;

import videoeditor.videomaker.videostars.starvideos.R;

public class EmojiTrackPanel extends TrackPanel {

    @Override
    protected final TrackClipLayout createSeekHelper(Context context) {
        return new TrackClipLayout(context,
                getResources().getColor(R.color.bg_track_emoji_color),
                getResources().getColor(R.color.text_track_emoji_color),
                14,
                TypefaceCache.get(context, "NotoColorEmojiCompat.ttf"),
                4);
    }

    @Override
    protected final TrackLabelLayout createDragItemWrapper(Context context) {
        return new TrackLabelLayout(context,
                getResources().getColor(R.color.bg_track_emoji_color),
                getResources().getColor(R.color.text_track_emoji_color),
                TypefaceCache.get(context, "NotoColorEmojiCompat.ttf"));
    }

    public EmojiTrackPanel(Context context) {
        this(context, null);
    }

    public EmojiTrackPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTrackPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final int getTrackType() {
        return 4;
    }

    @Override
    protected final boolean onSingleTap(MotionEvent e) {
        // layoutController is read without a null check here, unlike in AudioTrackPanel, so it has
        // to be set before taps arrive.
        boolean isLoading = !layoutController.dragging;
        if (isLoading) {
            TrackClipsHelper.getInstance().activatePanel(this);
        } else {
            float x = e.getX();
            float y = e.getY();
            // The branch below dereferences the returned anchor, so updateAnchor has to return
            // non-null here.
            pressedAnchor = updateAnchor(pressedAnchor, x, y);
            releaseAnchor(pressedAnchor, false);

            if (pressedAnchor.lineItem != null) {
                if (seekAnchor == null) {
                    setSeekAnchor(pressedAnchor);
                    // Alpha 0 hides the item's own view while it is the seek anchor.
                    pressedAnchor.lineHolder.itemView.setAlpha(0f);
                } else if (seekAnchor.lineItem == pressedAnchor.lineItem) {
                    pressedAnchor = null;
                    setSeekAnchor((AnchorInfo) null);
                } else {
                    setSeekAnchor(pressedAnchor);
                    pressedAnchor.lineHolder.itemView.setAlpha(0f);
                }
            } else {
                pressedAnchor = null;
                setSeekAnchor((AnchorInfo) null);
                startBackgroundFlash();
            }

            // Schedules a redraw on the next animation frame for either outcome.
            ViewCompat.postInvalidateOnAnimation(this);
        }
        return true;
    }

    @Override
    protected final boolean onDoubleTap2(MotionEvent e) {
        boolean isLoading = !layoutController.dragging;
        if (isLoading) {
            TrackClipsHelper.getInstance().activatePanel(this);
        } else {
            float x = e.getX();
            float y = e.getY();
            pressedAnchor = updateAnchor(pressedAnchor, x, y);
            releaseAnchor(pressedAnchor, false);

            if (pressedAnchor.lineItem != null) {
                if (seekAnchor == null) {
                    // The mode flag true is the only difference from onSingleTap's handling.
                    setSeekAnchorWithMode(pressedAnchor, true);
                    pressedAnchor.lineHolder.itemView.setAlpha(0f);
                } else if (seekAnchor.lineItem == pressedAnchor.lineItem) {
                    pressedAnchor = null;
                    setSeekAnchorWithMode(null, true);
                } else {
                    setSeekAnchorWithMode(pressedAnchor, true);
                    pressedAnchor.lineHolder.itemView.setAlpha(0f);
                }
            } else {
                pressedAnchor = null;
                // Clearing passes null with the same mode flag.
                setSeekAnchorWithMode(null, true);
                startBackgroundFlash();
            }

            ViewCompat.postInvalidateOnAnimation(this);
        }
        return true;
    }
}
