/*
 * Gives a track panel its recycler views, timestamps and scale, and accepts panels to attach.
 */
package com.jalralin.track;

import android.support.v7.widget.RecyclerView;

import com.jalralin.track.layouts.TrackPanel;

import java.util.Set;

public interface TrackPanelCallback {

    Set<RecyclerView> getRecyclerViews();

    void attachPanel(TrackPanel panel);

    long[] getTimestamps();

    float getScale();
}
