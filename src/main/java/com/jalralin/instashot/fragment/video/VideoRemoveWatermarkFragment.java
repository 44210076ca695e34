/*
 * Shows the watermark-removal panel over the editor, with a buy option and an ad option, each
 * handed its own click listener, plus a tappable mask. The player, track and video restore hooks
 * and the edit hook are turned off, and the menu, timeline, multi-clip and swap visibility setters
 * are empty. The panel fades in on creation and, if still visible, fades out when the view is
 * destroyed.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoRemoveWatermarkPresenter;
import com.jalralin.mvp.view.CanvasView;
import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoRemoveWatermarkFragment extends BaseVideoEditFragment<CanvasView, VideoRemoveWatermarkPresenter>  implements CanvasView {

    @BindView(R.id.remove_watermark_layout)
    RelativeLayout mRemoveWatermarkLayout;

    @BindView(R.id.remove_watermark_ad)
    RelativeLayout mRemoveWatermarkAd;

    @BindView(R.id.remove_watermark_buy)
    FrameLayout mRemoveWatermarkBuy;

    @BindView(R.id.remove_watermark_root_layout)
    FrameLayout mRemoveWatermarkRootLayout;

    @BindView(R.id.mask_layout)
    View mMaskLayout;

    @Override
    protected final VideoRemoveWatermarkPresenter createPresenter(CanvasView editView) {
        return new VideoRemoveWatermarkPresenter((CanvasView) editView);
    }

    /**
     * Empty: no player state is restored for this screen.
     */
    @Override
    protected final void restorePlayerState() {

    }


    @Override
    protected final boolean isTrackRestoreEnabled() {
        return false;
    }

    @Override
    protected final boolean isEditEnabled() {
        return false;
    }

    @Override
    protected final boolean isVideoRestoreEnabled() {
        return false;
    }

    /**
     * The four visibility setters are empty, so these calls change nothing while this panel is
     * shown.
     */
    @Override
    protected final void setMenuVisible(boolean visible) {

    }

    @Override
    protected final void setTimelineVisible(boolean visible) {

    }

    @Override
    protected final void setMultiClipVisible(boolean visible) {

    }

    @Override
    protected final void setSwapLayoutVisible(boolean visible) {

    }

    @Override
    protected final String getLogTag() {
        return "VideoRemoveWatermarkFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_remove_watermark_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden first, then faded in over 100ms and made visible below; fillAfter keeps the panel
        // at full opacity after the fade.
        ViewUtils.setVisible(mRemoveWatermarkLayout, false);

        ViewUtils.setClickListenerSafe(mRemoveWatermarkBuy, new RemoveWatermarkBuyListener(this));
        ViewUtils.setClickListenerSafe(mRemoveWatermarkAd, new RemoveWatermarkAdListener(this));

        // The mask gets a 100ms fade-in through setAnimation, while the panel's fade is started
        // directly with startAnimation.
        mMaskLayout.clearAnimation();
        Animation mAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAnimation.setDuration(100);
        mMaskLayout.setAnimation(mAnimation);

        mRemoveWatermarkLayout.clearAnimation();
        mAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAnimation.setDuration(100);
        mAnimation.setFillAfter(true);
        mRemoveWatermarkLayout.startAnimation(mAnimation);
        ViewUtils.setVisible(mRemoveWatermarkLayout, true);
        mMaskLayout.setOnClickListener(new RemoveWatermarkMaskListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Fades out only if the panel is still showing: the mask over 300ms and the panel with the
        // watermark_layout_fade_out resource, then the panel is hidden.
        if (ViewUtils.isVisible(mRemoveWatermarkLayout)) {
            mMaskLayout.clearAnimation();
            Animation mAnimation = new AlphaAnimation(1.0f, 0.0f);
            mAnimation.setDuration(300);
            mMaskLayout.setAnimation(mAnimation);
            mRemoveWatermarkLayout.clearAnimation();
            mRemoveWatermarkLayout.setAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.watermark_layout_fade_out));
            ViewUtils.setVisible(mRemoveWatermarkLayout, false);
        }
    }
}
