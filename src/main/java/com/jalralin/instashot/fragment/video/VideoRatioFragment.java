/*
 * Lets the user change a clip's aspect ratio, background color, blur and zoom, forwarding each
 * choice to a VideoRatioPresenter and mirroring its state in the views. The screen has two tabs: a
 * horizontal ratio list fed by the items built in onAttach, and a background panel with a color
 * bar and a blur button. The starting tab comes from DeviceBlacklist.savedTabIndex and is written
 * back only on apply. EventBus delivers clip-ratio and pinch-zoom events to onEvent, and cancel,
 * back and apply end the session through the presenter.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.ClipRatioEvent;
import com.jalralin.event.PinchZoomEvent;
import com.jalralin.instashot.adapter.AspectRatioItem;
import com.jalralin.instashot.adapter.VideoRatioAdapter;
import com.jalralin.instashot.data.DeviceBlacklist;
import com.jalralin.instashot.fragment.base.SpaceItemDecoration;
import com.jalralin.instashot.widget.ColorSelectorBar;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoRatioPresenter;
import com.jalralin.mvp.view.SpeedView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.RecyclerItemTouchListener;
import com.jalralin.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoRatioFragment extends BaseVideoEditFragment<SpeedView, VideoRatioPresenter>
        implements ColorSelectorBar.OnColorSelectedListener, SpeedView {

    @BindView(R.id.canvas_sliding_tabs)
    TabLayout mRatioTabs;
    @BindView(R.id.ratio_bg_layout)
    LinearLayout mRatioBackgroundLayout;
    @BindView(R.id.canvas_recycler_view)
    RecyclerView mCanvasRecyclerView;

    @BindView(R.id.color_selector_bar)
    ColorSelectorBar mColorSelectorBar;
    @BindView(R.id.hsv_background)
    HorizontalScrollView mHsvBackground;

    @BindView(R.id.btn_blur_bg)
    RelativeLayout mBtnBlurBg;
    @BindView(R.id.icon_blur_bg)
    ImageView mIconBlurBg;
    @BindView(R.id.text_blur_bg)
    TextView mTextBlurBg;

    @BindView(R.id.btn_cancel)
    AppCompatImageView mBtnCancel;
    @BindView(R.id.btn_apply)
    AppCompatImageView mBtnApply;

    private VideoRatioAdapter ratioAdapter;
    /**
     * Built in onAttach and set to null in onDestroyView, so it backs the adapter and
     * selectSpeedItem only in between.
     */
    List<AspectRatioItem> ratioItems;
    private RecyclerItemTouchListener colorSelectorListener;
    private View ratioDisableView;

    private View alignLineV;
    private View alignLineH;

    /**
     * Fit/fill toggle looked up from the fragment view. Its icon mirrors the presenter's clip
     * type: icon_fill for type 2 and icon_fit otherwise.
     */
    ImageView fitFullButton;

    /**
     * Pinch zoom level in 0..100, both values starting at 50. ratioProgress is the live value and
     * savedRatioProgress the value at the end of the last gesture.
     */
    int ratioProgress = 50;
    int savedRatioProgress = 50;

    /**
     * Index of the visible tab, 0 for ratios and 1 for background; loaded from
     * DeviceBlacklist.savedTabIndex and stored back there only when apply is pressed.
     */
    int tabIndex;
    int selectedTab;

    @Override
    protected final VideoRatioPresenter createPresenter(SpeedView editView) {
        return new VideoRatioPresenter((SpeedView) editView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ratioItems = AspectRatioItem.createRatioItems(activity);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_video_ratio_layout;
    }

    @Override
    protected final String getLogTag() {
        return "VideoRatioFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.setImageTint(mBtnCancel, getResources().getColor(R.color.gray_btn_color));
        ViewUtils.setImageTint(mBtnApply, getResources().getColor(R.color.normal_icon_color));

        ratioDisableView = getView().findViewById(R.id.ratio_disable_view);

        alignLineV = getView().findViewById(R.id.img_alignline_v);
        alignLineH = getView().findViewById(R.id.img_alignline_h);

        mCanvasRecyclerView.addItemDecoration(new SpaceItemDecoration(context));
        mCanvasRecyclerView.setAdapter(ratioAdapter = new VideoRatioAdapter(ratioItems));
        mCanvasRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        fitFullButton = (ImageView) getView().findViewById(R.id.fit_full_btn);
        if (((VideoRatioPresenter) presenter).getClipType() == 2) {
            fitFullButton.setImageResource(R.drawable.icon_fill);
        } else {
            fitFullButton.setImageResource(R.drawable.icon_fit);
        }
        ViewUtils.setVisible(fitFullButton, true);
        fitFullButton.setOnClickListener(new VideoRatioFitClickListener(this));

        mRatioTabs.addTab(mRatioTabs.newTab().setText(R.string.ratio));
        mRatioTabs.addTab(mRatioTabs.newTab().setText(R.string.color));

        // The saved index is expected to be 0 or 1, the two tabs just added, since getTabAt
        // returns null for any other position.
        tabIndex = DeviceBlacklist.savedTabIndex;
        mRatioTabs.getTabAt(tabIndex).select();

        // Only the chosen panel is shown at start; any other index leaves both panels with their
        // layout visibility.
        switch (tabIndex) {
            case 0:
                mCanvasRecyclerView.setVisibility(View.VISIBLE);
                mRatioBackgroundLayout.setVisibility(View.GONE);
                break;
            case 1:
                mCanvasRecyclerView.setVisibility(View.GONE);
                mRatioBackgroundLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        colorSelectorListener = new VideoRatioColorListener(this, mCanvasRecyclerView);
        mColorSelectorBar.setOnColorSelectedListener(this);
        mRatioTabs.addOnTabSelectedListener(new VideoRatioTabListener(this));
    }


    /**
     * Flips between clip modes 1 and 2. From type 2 it applies mode 1 and shows icon_fit; from any
     * other type it applies mode 2 and shows icon_fill. It then asks the presenter to refresh so
     * the preview shows the new mode.
     */
    final void toggleFitFull() {
        if (((VideoRatioPresenter) presenter).getClipType() == 2) {
            ((VideoRatioPresenter) presenter).applyClipMode(1);
            fitFullButton.setImageResource(R.drawable.icon_fit);
        } else {
            ((VideoRatioPresenter) presenter).applyClipMode(2);
            fitFullButton.setImageResource(R.drawable.icon_fill);
        }
        ((VideoRatioPresenter) presenter).refreshView();
    }

    // Slides in the panel of the selected tab (ratio list or background) and slides out the other one
    final void switchTabWithAnimation() {
        // Reads tabIndex as the tab to show. The offset is the fragment's measured width, so the
        // outgoing panel ends one full width off screen. For 1080px, case 0 moves the list from
        // -1080 to 0 and the background from 0 to 1080 over 200ms, and case 1 mirrors this. The
        // listener added to the set receives both panels.
        switch (tabIndex) {
            case 0: {
                LinearLayout backgroundLayout = mRatioBackgroundLayout;
                RecyclerView recyclerView = mCanvasRecyclerView;
                AnimatorSet set = new AnimatorSet();
                float width = getView().getMeasuredWidth();
                set.playTogether(ObjectAnimator.ofFloat(recyclerView, "translationX", -width, 0.0f),
                        ObjectAnimator.ofFloat(backgroundLayout, "translationX", 0.0f, width));
                set.addListener(new VideoRatioShowCanvasListener(this, recyclerView, backgroundLayout));
                set.setDuration(200L);
                set.start();
                break;
            }
            case 1: {
                RecyclerView recyclerView = mCanvasRecyclerView;
                LinearLayout backgroundLayout = mRatioBackgroundLayout;
                AnimatorSet set = new AnimatorSet();
                float width = getView().getMeasuredWidth();
                set.playTogether(ObjectAnimator.ofFloat(backgroundLayout, "translationX", width, 0.0f),
                        ObjectAnimator.ofFloat(recyclerView, "translationX", 0.0f, -width));
                set.addListener(new VideoRatioShowBackgroundListener(this, backgroundLayout, recyclerView));
                set.setDuration(200L);
                set.start();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("VideoRatioFragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("VideoRatioFragment", "onPause");
    }

    @Override
    protected final boolean isSwapEnabled() {
        return true;
    }

    @Override
    protected final boolean isRatioOrTrimShown() {
        return true;
    }

    /**
     * Hides the fit/fill button through a fresh lookup on the view and drops the ratio items;
     * onAttach rebuilds them on the next attach.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewUtils.setVisible(((ImageView) getView().findViewById(R.id.fit_full_btn)), false);
        ratioItems = null;
    }

    /**
     * Returns the Key.Selected.Clip.Index argument, or 0 when there are no arguments or the key is
     * absent.
     */
    @Override
    public final int getSpeedIndex() {
        return getArguments() != null ? getArguments().getInt("Key.Selected.Clip.Index", 0) : 0;
    }

    /**
     * Passes the value to the ratio list adapter; calls made before onViewCreated builds the
     * adapter are ignored.
     */
    @Override
    public final void setSpeed(float progress) {
        if (ratioAdapter != null) {
            ratioAdapter.setProgress(progress);
        }
    }

    /**
     * Shows the horizontal alignment line for true and hides it for false.
     */
    @Override
    public final void setReverse(boolean reverseEnabled) {
        ViewUtils.setVisible(alignLineH, reverseEnabled);
    }

    /**
     * Shows the vertical alignment line for true and hides it for false.
     */
    @Override
    public final void setLoop(boolean loopEnabled) {
        ViewUtils.setVisible(alignLineV, loopEnabled);
    }

    /**
     * Keeps the blur button's selected state, icon and text color in step with the flag. The blur
     * click handler sends the inverse of this selected state, so the button acts as a toggle.
     */
    @Override
    public final void setMute(boolean mute) {
        mBtnBlurBg.setSelected(mute);
        mIconBlurBg.setImageResource(mute ? R.drawable.icon_blur_on : R.drawable.icon_blur);
        mTextBlurBg.setTextColor(mute ?
                getResources().getColor(R.color.tint_selected_color)
                : getResources().getColor(R.color.text_gray));
    }

    /**
     * Scrolls the ratio list so the item at pos is centered: offset = (screen width - item width -
     * 10dp) / 2, less the list's left padding. Example: a 1080px screen, a 120px item and 10dp =
     * 30px give (1080 - 120 - 30) / 2 = 465px. pos must be a valid index into ratioItems. The
     * fit/fill button is hidden for the first item and shown for the rest.
     */
    @Override
    public final void selectSpeedItem(int pos) {
        final LinearLayoutManager layoutManager = ((LinearLayoutManager) mCanvasRecyclerView.getLayoutManager());
        AspectRatioItem item = ratioItems.get(pos);
        if (item != null) {
            final int offSize = (AppUtils.getScreenWidth(context) - item.getWidth() - AppUtils.dpToPx(context, 10.0f)) / 2;
            layoutManager.scrollToPositionWithOffset(pos, offSize - mCanvasRecyclerView.getPaddingLeft());
            if (pos == 0) {
                ViewUtils.setVisible(fitFullButton, false);
            } else {
                ViewUtils.setVisible(fitFullButton, true);
            }
        }
    }

    /**
     * A ClipRatioEvent either ends a gesture (touchEnd) or carries a new width and height to
     * apply.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ClipRatioEvent event) {
        if (event.touchEnd) {
            ((VideoRatioPresenter) presenter).onTouchEnd();
        } else {
            ((VideoRatioPresenter) presenter).applyClipRatio(event.width, event.height);
        }
    }

    /**
     * Maps pinch scale onto the 0..100 zoom, relative to the level saved at the last touch end:
     * progress = saved + (int)(80 * (scale - 1)), clamped. Example: with saved 50, scale 1.5 gives
     * 90, scale 2.0 gives 130 clamped to 100, and scale 0.25 gives -10 clamped to 0. The cast
     * truncates, so scale 1.01 adds 0.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(PinchZoomEvent event) {
        if (event.touchEnd) {
            // Storing the value here makes the next gesture continue from where this one ended.
            savedRatioProgress = ratioProgress;
            ((VideoRatioPresenter) presenter).onTouchEnd();
        } else {
            ratioProgress = savedRatioProgress + (int)(80.0f * (event.scale - 1.0f));
            if (ratioProgress > 100) {
                ratioProgress = 100;
            }
            if (ratioProgress < 0) {
                ratioProgress = 0;
            }
            ((VideoRatioPresenter) presenter).setZoom(ratioProgress);
        }
    }

    @Override
    public final Rect getRect() {
        return ViewUtils.getContentRect(context, false, true, 181.0f);
    }

    /**
     * Cancel and apply end editing through the presenter; only apply stores tabIndex, so that tab
     * reopens next time. The blur button asks for the opposite of its current selected state.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_apply, R.id.btn_blur_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                ((VideoRatioPresenter) presenter).onCancel();
                break;
            case R.id.btn_apply:
                ((VideoRatioPresenter) presenter).onApply();
                DeviceBlacklist.savedTabIndex = tabIndex;
                break;
            case R.id.btn_blur_bg:
                ((VideoRatioPresenter) presenter).setLockAspect(!mBtnBlurBg.isSelected());
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the color picked in the color bar to the presenter as the background color.
     */
    @Override
    public final void onColorSelected(int color) {
        Logger.e("TesterLog-Background", "选取背景色");
        ((VideoRatioPresenter) presenter).setBackgroundColor(color);
    }

    /**
     * Back behaves like cancel, after the base handling runs.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        ((VideoRatioPresenter) presenter).onCancel();
    }
}
