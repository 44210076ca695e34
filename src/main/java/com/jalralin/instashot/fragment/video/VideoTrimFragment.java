/*
 * Trim panel built around a tab strip over a pager of time-seek-bar panels, whose count, titles
 * and fragments all come from static methods of BaseVideoTimeSeekBarPanel. The pager adapter
 * records the panel currently shown in trimPanel. The cancel and apply buttons ask that panel
 * whether to proceed before calling showFragment and logging. TrimEvent posts are forwarded to the
 * presenter's onTrimEvent.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalralin.event.TrimEvent;
import com.jalralin.instashot.widget.NoScrollViewPager;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoTrimPresenter;
import com.jalralin.mvp.view.BlendView;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * 视频剪辑
 */

public class VideoTrimFragment extends BaseVideoEditFragment<BlendView, VideoTrimPresenter> implements BlendView {

    @BindView(R.id.view_pager_time_seek_bar)
    NoScrollViewPager mTimeSeekBarViewPager;
    @BindView(R.id.trim_tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.btn_cancel_trim)
    ImageView mBtnCancel;
    @BindView(R.id.btn_apply_trim)
    ImageView mBtnApply;

    /**
     * Set only by TrimPagerAdapter.setPrimaryItem; onClick dereferences it without a check, so it
     * is null until the pager has made a page primary.
     */
    BaseVideoTimeSeekBarPanel trimPanel;

    @Override
    protected final String getLogTag() {
        return "VideoTrimFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trim_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewUtils.setClickListenerSafe(mBtnCancel, this);
        ViewUtils.setClickListenerSafe(mBtnApply, this);

        ViewUtils.setImageTint(mBtnApply, context.getResources().getColor(R.color.normal_icon_color));
        ViewUtils.setImageTint(mBtnCancel, context.getResources().getColor(R.color.gray_btn_color));

        TrimPagerAdapter pagerAdapter = new TrimPagerAdapter(getChildFragmentManager());
        mTimeSeekBarViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab per adapter page, titled by getPageTitle.
        mTabLayout.setupWithViewPager(mTimeSeekBarViewPager);
        mTimeSeekBarViewPager.addOnPageChangeListener(new VideoTrimPageChangeListener(this));
    }

    private final class TrimPagerAdapter extends FragmentPagerAdapter {
        TrimPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // A page position is first mapped to an adapter item, which then selects the panel
            // fragment.
            return BaseVideoTimeSeekBarPanel.getPanel(BaseVideoTimeSeekBarPanel.getAdapterItem(position));
        }

        @Override
        public final int getCount() {
            return BaseVideoTimeSeekBarPanel.getPanelCount();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles are string resource ids from BaseVideoTimeSeekBarPanel, resolved here and
            // formatted by AppUtils.formatTitle.
            return AppUtils.formatTitle(getResources().getString(BaseVideoTimeSeekBarPanel.getPanelTitle(position)), getContext());
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this with its current page, so trimPanel follows the visible tab.
            trimPanel = (BaseVideoTimeSeekBarPanel) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    protected final VideoTrimPresenter createPresenter(BlendView view) {
        return new VideoTrimPresenter((BlendView) view);
    }

    @Override
    public final Rect getRect() {
        return ViewUtils.getContentRect(context, false, true, 181.0f);
    }

    /**
     * Each TrimEvent on the bus, while this fragment is registered, triggers the presenter's
     * onTrimEvent.
     */
    @Subscribe
    public void onEvent(TrimEvent event) {
        ((VideoTrimPresenter) presenter).onTrimEvent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel_trim: {
                // If the panel's confirmCut returns false, the click ends here; otherwise
                // showFragment runs and clickCancel is logged with the panel's own log tag.
                if (!trimPanel.confirmCut()) {
                    return;
                }
                showFragment(VideoTrimFragment.class);
                Analytics.logEvent(context, getLogTag(),"clickCancel", trimPanel.getLogTag());
                break;
            }

            case R.id.btn_apply_trim: {
                // Apply is gated by canConfirm instead, and it logs clickApply before
                // showFragment, whereas cancel logs after it.
                if (!trimPanel.canConfirm()) {
                    return;
                }
                Analytics.logEvent(context, getLogTag(),"clickApply", trimPanel.getLogTag());
                showFragment(VideoTrimFragment.class);
                break;
            }
        }
    }


}
