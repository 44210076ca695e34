/*
 * Binds the ratio fragment's views to its fields and gives the blur, cancel and apply buttons
 * click listeners that forward to the fragment's onViewClicked. Each clickable view is fetched
 * once as a plain View, cast for the fragment field, stored in this binder and given its own
 * listener. Those stored copies let unbind detach the listeners even after the fragment fields are
 * cleared. unbind nulls the fragment fields, removes the three listeners, then drops the target,
 * and it throws if called a second time.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.ColorSelectorBar;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Binds the tabs, lists, colour bar and buttons of VideoRatioFragment and routes the cancel,
 * apply and blur clicks to onViewClicked.
 */
public final class VideoRatioBinder<T extends VideoRatioFragment> implements Unbinder {
    /**
     * Bound fragment. It is null after unbind, which is how a repeat call is detected.
     */
    protected T target;

    /**
     * Kept so unbind can remove this button's listener without going through the fragment field,
     * which unbind nulls first.
     */
    private View blurView;

    private View cancelView;

    private View applyView;

    public VideoRatioBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mRatioTabs = finder.findRequiredViewAsType(source, R.id.canvas_sliding_tabs, "field 'mRatioTabs'", TabLayout.class);
        target.mRatioBackgroundLayout = finder.findRequiredViewAsType(source, R.id.ratio_bg_layout, "field 'mRatioBackgroundLayout'", LinearLayout.class);
        target.mCanvasRecyclerView = finder.findRequiredViewAsType(source, R.id.canvas_recycler_view, "field 'mCanvasRecyclerView'", RecyclerView.class);
        target.mColorSelectorBar = finder.findRequiredViewAsType(source, R.id.color_selector_bar, "field 'mColorSelectorBar'", ColorSelectorBar.class);
        target.mHsvBackground = finder.findRequiredViewAsType(source, R.id.hsv_background, "field 'mHsvBackground'", HorizontalScrollView.class);
        target.mTextBlurBg = finder.findRequiredViewAsType(source, R.id.text_blur_bg, "field 'mTextBlurBg'", TextView.class);
        target.mIconBlurBg = finder.findRequiredViewAsType(source, R.id.icon_blur_bg, "field 'mIconBlurBg'", ImageView.class);
        // One lookup serves both the field and the listener. The description names the method as
        // well, so a missing id reports both uses.
        View view = finder.findRequiredView(source, R.id.btn_blur_bg, "field 'mBtnBlurBg' and method 'onViewClicked'");
        target.mBtnBlurBg = finder.castView(view, R.id.btn_blur_bg, "field 'mBtnBlurBg'", RelativeLayout.class);
        blurView = view;
        // Each button gets its own listener, and all of them pass the clicked view to the
        // fragment's single onViewClicked. Because the listener is a ButterKnife debouncing
        // listener, a second tap that arrives before the first has been handled on the main thread
        // is ignored.
        view.setOnClickListener(new VideoRatioClickListener(target));
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", AppCompatImageView.class);
        cancelView = view;
        view.setOnClickListener(new VideoRatioClickListener(target));
        view = finder.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onViewClicked'");
        target.mBtnApply = finder.castView(view, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageView.class);
        applyView = view;
        view.setOnClickListener(new VideoRatioClickListener(target));
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRatioTabs = null;
        target.mRatioBackgroundLayout = null;
        target.mCanvasRecyclerView = null;
        target.mColorSelectorBar = null;
        target.mHsvBackground = null;
        target.mTextBlurBg = null;
        target.mIconBlurBg = null;
        target.mBtnBlurBg = null;
        target.mBtnCancel = null;
        target.mBtnApply = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // fragment through their listeners.
        blurView.setOnClickListener(null);
        blurView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        applyView.setOnClickListener(null);
        applyView = null;
        this.target = null;
    }
}
