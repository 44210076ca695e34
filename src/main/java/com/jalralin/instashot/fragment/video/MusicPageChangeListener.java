/*
 * Page-change callback for a ViewPager. Each selected tab index is saved under "DefaultMusicPager"
 * in AppPreferences, and the two scroll callbacks do nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.view.ViewPager;

import com.jalralin.instashot.data.AppPreferences;

/**
 * Remembers the music tab last shown, read back as DefaultMusicPager when the pager opens.
 */
final class MusicPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoAddMusicFragment fragment;

    MusicPageChangeListener(VideoAddMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // apply() writes in the background, so a tab change does not wait on disk; the latest
        // selection wins.
        AppPreferences.getPreferences(fragment.context).edit().putInt("DefaultMusicPager", position).apply();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
