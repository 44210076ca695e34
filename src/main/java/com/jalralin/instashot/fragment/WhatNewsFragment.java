/*
 * Shows a pager of what's-new items with a button, opening and closing with a circular reveal. The
 * items are loaded in onAttach, so they exist by the time onViewCreated builds the adapter from
 * them. The button shows the "next" label until the last page is selected, then switches to the
 * try_new label. onNextClicked compares the button text with that label to choose between
 * advancing and leaving. Leaving goes through FragmentUtils.revealAndRemove, centred on the
 * screen.
 */
package com.jalralin.instashot.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.jalralin.baseutils.util.FragmentUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.adapter.FeaturePagerAdapter;
import com.jalralin.instashot.adapter.WhatsNewItem;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.ViewUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public class WhatNewsFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Application context taken when the fragment object is built; here it is used only to read
     * the screen size.
     */
    private Context context = VideoStarApplication.getAppContext();
    private AppCompatActivity activity;
    private PagerAdapter pagerAdapter;
    private List<WhatsNewItem> features;
    @BindView(R.id.new_feature_btn)
    Button mNextFeatureBtn;
    @BindView(R.id.ultra_viewpager)
    UltraViewPager mUltraViewpager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
        // Loaded here so that both onViewCreated and the button logic can read features.
        features = WhatsNewItem.getWhatsNewItems(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_what_news_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up by id here as well as declared with BindView, so these fields
        // are set even if no binder has run.
        mUltraViewpager = (UltraViewPager) view.findViewById(R.id.ultra_viewpager);
        mNextFeatureBtn = (Button) view.findViewById(R.id.new_feature_btn);
        mUltraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        mUltraViewpager.setAdapter(pagerAdapter = new FeaturePagerAdapter(features));
        // The indicator is built only when there are at least two pages, and only once, because
        // getIndicator is checked for null first.
        if (pagerAdapter.getCount() > 1) {
            if (mUltraViewpager.getIndicator() == null) {
                // 初始化indicator
                mUltraViewpager.initIndicator();
                mUltraViewpager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
                mUltraViewpager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                // 设置各种颜色
                mUltraViewpager.getIndicator().setFocusColor(Color.parseColor("#FFFFFF")).setNormalColor(Color.parseColor("#7FFFFFFF")).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, getResources().getDisplayMetrics()));
                // applyDimension converts dp to pixels for the current density. At density 2.0,
                // this 80dp becomes a 160 px bottom margin, and the 3.5dp dot radius above becomes
                // 7 px after the int cast.
                mUltraViewpager.getIndicator().setMargin(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, getResources().getDisplayMetrics()));
                mUltraViewpager.getIndicator().build();
            }
        }
        // With zero or one item the label starts as try_new, so the first tap leaves; with more
        // items it starts as the next label.
        mNextFeatureBtn.setText(features.size() <= 1 ? R.string.try_new : R.string.photo_browse_next);
        mNextFeatureBtn.setOnClickListener(new WhatNewsClickListener(this));
        mUltraViewpager.setOnPageChangeListener(this);
        // The reveal grows from the screen centre to a radius of the full screen width. On a
        // 1080x1920 screen the centre is (540, 960) and the final radius is 1080.
        int cx = AppUtils.getScreenWidth(context) / 2;
        int cy = AppUtils.getScreenHeight(context) / 2;
        int finalRadius = AppUtils.getScreenWidth(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A reveal animator cannot start on a detached view, so in that case it is skipped and
            // only logged, and the view appears without animation.
            if (!view.isAttachedToWindow()) {
                Logger.e("AnimationUtils", "failed, view is not AttachedToWindow");
            } else {
                Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
                anim.setDuration(200);
                view.setVisibility(View.VISIBLE);
                anim.start();
            }
        }
    }

    /**
     * A missing button or text leaves at once. A try_new label also leaves. Any other label
     * advances one page, capped at the last index: with 3 items, on page 1 the target is min(2, 2)
     * = 2, and on reaching the last page onPageSelected switches the label.
     */
    final void onNextClicked() {
        if (mNextFeatureBtn == null || mNextFeatureBtn.getText() == null) {
            exitWithReveal();
            return;
        }
        if (TextUtils.equals(mNextFeatureBtn.getText().toString(), activity.getResources().getString(R.string.try_new))) {
            exitWithReveal();
        } else {
            mUltraViewpager.setCurrentItem(Math.min(
                    mUltraViewpager.getCurrentItem() + 1,
                    features.size() - 1));
        }
    }

    /**
     * Uses the same screen-centre point as the opening reveal.
     */
    public final void exitWithReveal() {
        int cx = AppUtils.getScreenWidth(context) / 2;
        int cy = AppUtils.getScreenHeight(context) / 2;
        FragmentUtils.revealAndRemove(activity, this, cx, cy);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The label only ever switches forward: paging back from the last page keeps try_new, so the
     * next tap leaves instead of advancing.
     */
    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter == null) {
            return;
        }
        if (position == pagerAdapter.getCount() - 1) {
            ViewUtils.setTextIfNotEmpty(mNextFeatureBtn, activity.getResources().getString(R.string.try_new));
        }
    }
}
