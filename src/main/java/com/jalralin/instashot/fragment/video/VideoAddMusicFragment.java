/*
 * Music picking screen of the video editor: a tab strip over a pager whose pages are the music
 * panels listed by BaseMusicPanelFragment. The pager opens on the page index stored under
 * DefaultMusicPager, and a MusicPageChangeListener bound to this fragment receives page changes.
 * The flag overrides tell the edit base class to show player controls, the timeline and the
 * toolbar, to allow zoom, and to restore tracks but not video. The back button and system back
 * both call showFragment with this same class.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.music.BaseMusicPanelFragment;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.AddMusicPresenter;
import com.jalralin.mvp.view.ProgressView;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoAddMusicFragment
		extends BaseVideoEditFragment<ProgressView, AddMusicPresenter>
		implements ProgressView {

	@BindView(R.id.view_pager)
	ViewPager mViewPager;
	@BindView(R.id.btn_back)
	ImageButton mBtnBack;
	@BindView(R.id.tabpage_indicator)
	TabLayout mTabPageIndicator;

	@Override
	protected final AddMusicPresenter createPresenter(ProgressView editView) {
		return new AddMusicPresenter((ProgressView) editView);
	}

	@Override
	protected final String getLogTag() {
		return "VideoAddMusicFragment";
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_music_layout;
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnBack) {
			showFragment(VideoAddMusicFragment.class);
		}
	}

	@Override
	protected final boolean isShowPlayerControl() {
		return true;
	}

	@Override
	protected final boolean isShowTimeline() {
		return true;
	}

	@Override
	protected final boolean isShowToolbar() {
		return true;
	}

	@Override
	protected final boolean isZoomEnabled() {
		return true;
	}

	@Override
	protected final boolean isVideoRestoreEnabled() {
		return false;
	}

	@Override
	protected final boolean isTrackRestoreEnabled() {
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);

		MusicPagerAdapter adapter = new MusicPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(adapter);
		mTabPageIndicator.setupWithViewPager(mViewPager);

		// The stored index is used as it is; ViewPager clamps an index past the last page to the
		// last page.
		int defaultPager = AppPreferences.getPreferences(VideoStarApplication.getAppContext()).getInt("DefaultMusicPager", 0);
		mViewPager.setCurrentItem(defaultPager);
		mViewPager.addOnPageChangeListener(new MusicPageChangeListener(this));
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public final void onBackPressed() {
		showFragment(VideoAddMusicFragment.class);
	}

	@Override
	protected final boolean shouldRestoreTrack() {
		return true;
	}

	/**
	 * Page count, titles and page fragments all come from BaseMusicPanelFragment by position, so
	 * the three stay in step through that one class.
	 */
	private final class MusicPagerAdapter extends FragmentPagerAdapter {

		public MusicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return getResources().getString(BaseMusicPanelFragment.getTitleRes(position));
		}

		@Override
		public final int getCount() {
			return BaseMusicPanelFragment.getPanelCount();
		}

		@Override
		public final Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the child manager does not already hold
			// a fragment for that position, so each panel is created once and then reused.
			String tag = BaseMusicPanelFragment.getPanelTag(position);
			Handler handler = new Handler(Looper.getMainLooper());
			return BaseMusicPanelFragment.createPanel(tag);
		}
	}
}
