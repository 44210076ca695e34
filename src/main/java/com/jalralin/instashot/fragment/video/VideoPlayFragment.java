package com.jalralin.instashot.fragment.video;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalralin.instashot.filter.FilterLoader;
import com.jalralin.instashot.filter.adapter.FilterThumbAdapter;
import com.jalralin.instashot.filter.entity.FilterProperty;
import com.jalralin.mvp.presenter2.VideoFilterPresenter;
import com.jalralin.mvp.view.EffectView;
import com.jalralin.recyclerview.ItemClickSupport;
import com.jalralin.utils.BitmapCache;
import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Filter panel: the filters of FilterLoader drawn on a thumbnail of the clip, with compare,
 * reset, apply to all, cancel and apply. VideoFilterPresenter puts the picked filter on the clip.
 */
public class VideoPlayFragment extends BaseVideoEditFragment<EffectView, VideoFilterPresenter>
        implements EffectView, ItemClickSupport.ItemClickListener {

    private RecyclerView filterList;
    private FilterThumbAdapter filterAdapter;
    private View compareButton;
    private boolean comparing;

    @Override
    protected final String getLogTag() {
        return "VideoPlayFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_video_filter_layout;
    }

    @Override
    protected final VideoFilterPresenter createPresenter(EffectView view) {
        return new VideoFilterPresenter(view);
    }

    @Override
    public final Rect getRect() {
        return ViewUtils.getContentRect(context, false, true, 181.0F);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches on the panel stay in the panel and do not reach the player below it.
        view.setOnTouchListener(ConsumeTouchListener.INSTANCE);
        filterList = (RecyclerView) view.findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Thumbnails are drawn once the presenter hands over the clip's frame (showFilterPreview).
        filterAdapter = new FilterThumbAdapter(context, FilterLoader.loadFilters(context), null,
                new BitmapCache(4), "");
        filterList.setAdapter(filterAdapter);
        ItemClickSupport.bind(filterList).setOnItemClickListener(this);

        compareButton = view.findViewById(R.id.btn_filter_compare);
        view.findViewById(R.id.btn_apply).setOnClickListener(new PanelClickDelegateC(this));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new PanelClickDelegateD(this));
        view.findViewById(R.id.btn_filter_reset).setOnClickListener(new PanelClickDelegateE(this));
        view.findViewById(R.id.btn_filter_apply_all).setOnClickListener(new PanelClickDelegateF(this));
        compareButton.setOnClickListener(new PanelClickDelegateI(this));
    }

    @Override
    public final void onItemClick(int position) {
        // A pick ends a running compare first, so the filter shown is the one picked.
        if (comparing) {
            onClickI();
        }
        // The clip gets its own copy, so the list's filter is never changed through the clip.
        FilterProperty property;
        try {
            property = (FilterProperty) filterAdapter.getFilter(position).getFilterProperty().clone();
        } catch (CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        filterAdapter.setSelectedPosition(position);
        presenter.updateFilterProperty(position, property);
    }

    /**
     * Apply: the clip keeps the filter and the panel closes.
     */
    final void onClickC() {
        presenter.closeFilterFragment();
    }

    /**
     * Cancel: the clip gets back the filter it had when the panel opened.
     */
    final void onClickD() {
        presenter.cancelFilter();
    }

    /**
     * Reset: the clip goes back to no filter and the panel closes.
     */
    final void onClickE() {
        presenter.resetFilter();
    }

    /**
     * Apply to all: asks first; its OK posts FilterApplyAllEvent.
     */
    final void onClickF() {
        new FilterApplyToAllFragment().showSafely(activity.getSupportFragmentManager());
    }

    /**
     * Compare: shows the clip without its filter until pressed again.
     */
    final void onClickI() {
        comparing = !comparing;
        compareButton.setSelected(comparing);
        presenter.compareFilter(comparing);
    }

    static boolean consumeTouch() {
        return true;
    }

    @Override
    public final void showFilterPreview(int adapterPosition, FilterProperty filterType, Bitmap bitmap, String text) {
        filterAdapter.setSourceBitmap(bitmap);
        filterAdapter.setKeyPrefix(text);
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public final void applyFilter(int position, int positionOffsetPixels, FilterProperty filterType, String description) {
        filterAdapter.setSelectedPosition(position);
        ((LinearLayoutManager) filterList.getLayoutManager()).scrollToPositionWithOffset(position, positionOffsetPixels);
    }

    @Override
    public final void onBackPressed() {
        presenter.cancelFilter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        filterAdapter.cancelLoadingTasks();
        filterAdapter.release();
    }
}
