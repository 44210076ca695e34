/*
 * Hosts the video edit screen's content, giving it the largest square preview area that fits the
 * available content rectangle and a progress overlay that can be shown or hidden. getSquareRect
 * sizes the square, initView caches the overlay views that setProgressVisible toggles, and
 * invalidateIfFlagSet redraws the inherited edit view on request.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoEditLayoutView extends BaseEditLayoutView {

    private View progressLayout;
    private TextView progressTitle;

    @Override
    protected final Rect getSquareRect() {
        Rect contentRect = ViewUtils.getContentRect(getContext(), false, true, 131.0f);
        Rect rect = new Rect();
        float layoutRatio = ((float) contentRect.width()) / contentRect.height();
        int right = contentRect.width();
        int bottom = contentRect.height();
        if (1.0f > layoutRatio) {
            bottom = (int) (contentRect.width() / 1.0f);
        } else {
            right = (int) (contentRect.height() * 1.0f);
        }
        rect.set(0, 0, right, bottom);
        return rect;
    }

    public VideoEditLayoutView(Context context) {
        super(context);
    }

    public VideoEditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEditLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoEditLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final void initView(Context context) {
        super.initView(context);
        // The views are looked up once here so later visibility changes need no further searches.
        progressLayout = findViewById(R.id.progressbar_layout);
        progressTitle = (TextView) findViewById(R.id.progress_title);
    }

    public final void setProgressVisible(boolean visible) {
        ViewUtils.setTextIfNotEmpty(progressTitle, null);
        ViewUtils.setVisible(progressTitle, !TextUtils.isEmpty(null));
        // Only the progress layout's visibility follows the argument.
        ViewUtils.setVisible(progressLayout, visible);
    }

    /**
     * Only bit 0 of flag matters: 3 triggers a redraw, 2 does not, and nothing happens while
     * editView is null.
     */
    public final void invalidateIfFlagSet(int flag) {
        if (editView != null && (flag & 1) == 1) {
            this.editView.invalidate();
        }
    }
}
