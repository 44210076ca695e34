/*
 * Content for a floating action panel with three options, each made of a ws_more layout and a
 * surrounding touch frame. The view inflates its layout into itself and, outside the layout
 * editor, gives each option's layout and frame the same Integer tag, registers this view as the
 * click listener of both and adds both to clickableViews. A click on either view of a pair
 * therefore carries the same tag.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import videoeditor.videomaker.videostars.starvideos.R;

public class WSMoreContentView extends FloatingActionContentView {
    private CircleView recentImageView;
    private View takeVideoLayout;
    private View takePhotoLayout;
    private View useRecentLayout;

    public WSMoreContentView(final Context context) {
        super(context);
        this.initViews(context);
    }

    public WSMoreContentView(final Context context, final AttributeSet set) {
        super(context, set);
        this.initViews(context);
    }

    private void initViews(final Context context) {
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.ws_more_content_view, this);
        // In the layout editor preview only the inflation runs, so no tags are consumed and no
        // listeners are set.
        if (!this.isInEditMode()) {
            takeVideoLayout = this.findViewById(R.id.ws_more_take_video_layout);
            // Each option takes the next tagIndex value, so the three options get consecutive tags
            // in the order video, photo, recent.
            this.takeVideoLayout.setTag(Integer.valueOf(tagIndex++));
            takeVideoLayout.setOnClickListener(this);
            View touchFrameLayout = this.findViewById(R.id.select_take_video_frame_layout);
            touchFrameLayout.setOnClickListener(this);
            // Copying the layout's tag instead of taking a new one is what ties the frame to the
            // same option as its layout.
            touchFrameLayout.setTag(this.takeVideoLayout.getTag());
            clickableViews.add(this.takeVideoLayout);
            clickableViews.add(touchFrameLayout);
            takePhotoLayout = this.findViewById(R.id.ws_more_take_photo_layout);
            this.takePhotoLayout.setTag(Integer.valueOf(tagIndex++));
            takePhotoLayout.setOnClickListener(this);
            touchFrameLayout = this.findViewById(R.id.select_take_photo_frame_layout);
            touchFrameLayout.setOnClickListener(this);
            touchFrameLayout.setTag(this.takePhotoLayout.getTag());
            clickableViews.add(this.takePhotoLayout);
            clickableViews.add(touchFrameLayout);
            useRecentLayout = this.findViewById(R.id.ws_more_use_recent_layout);
            this.useRecentLayout.setTag(Integer.valueOf(tagIndex++));
            useRecentLayout.setOnClickListener(this);
            touchFrameLayout = this.findViewById(R.id.select_use_recent_frame_layout);
            touchFrameLayout.setOnClickListener(this);
            touchFrameLayout.setTag(this.useRecentLayout.getTag());
            clickableViews.add(this.useRecentLayout);
            clickableViews.add(touchFrameLayout);
            recentImageView = (CircleView) this.findViewById(R.id.ws_more_use_recent_img);
        }
    }
}
