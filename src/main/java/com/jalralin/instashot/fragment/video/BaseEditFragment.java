/*
 * Base for editing panels that run inside an AppCompatActivity. onAttach keeps the host activity,
 * onCreateView inflates the subclass's layout and binds it with ButterKnife, and onViewCreated
 * then looks up shared views (item view, text input, alignment box, middle drag layout) in the
 * activity, not in the fragment's own view. Subclasses supply the log tag and the layout id. They
 * override isDragEnabled or isDragResetEnabled to decide whether the drag helpers touch the middle
 * layout's callback. The visibility helpers act on activity views only while an activity is held.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public abstract class BaseEditFragment extends Fragment {
    protected Unbinder binder;
    /**
     * Taken from the application when the fragment is constructed, so it can be used before
     * onAttach.
     */
    protected Context context = VideoStarApplication.getAppContext();
    protected AppCompatActivity activity;
    protected ViewGroup contentLayout;
    protected ItemView itemView;
    protected DragFrameLayout middleLayout;
    protected EditText editText;

    protected abstract String getLogTag();

    protected abstract int getLayoutId();

    protected abstract void setBottomPanelVisible(boolean visible);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be an AppCompatActivity; any other Activity throws
        // ClassCastException here.
        this.activity = (AppCompatActivity) activity;
        Logger.e(getLogTag(), "attach to EditActivity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.e(getLogTag(), "onViewCreated: savedInstanceState=" + savedInstanceState);

        // These ids are searched in the activity's layout; if the layout lacks one, findViewById
        // returns null and the field stays null, which the drag helpers check for.
        itemView = (ItemView) activity.findViewById(R.id.item_view);
        editText = (EditText) activity.findViewById(R.id.edittext_input);
        contentLayout = (ViewGroup) activity.findViewById(R.id.text_align_box);
        middleLayout = (DragFrameLayout) activity.findViewById(R.id.middle_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e(getLogTag(), "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.e(getLogTag(), "onDestroyView");
    }

    protected final boolean hasActivity() {
        return activity != null;
    }

    protected boolean isDragEnabled() {
        return false;
    }

    protected boolean isDragResetEnabled() {
        return true;
    }

    protected final void setDragListener(DragFrameLayout.DragCallback callback) {
        // With the default isDragEnabled of false nothing is installed; a subclass must override
        // it to return true.
        if (middleLayout != null && isDragEnabled()) {
            middleLayout.setDragCallback(callback);
        }
    }

    protected final void clearDragListener() {
        // isDragResetEnabled defaults to true, so unless a subclass overrides it the callback is
        // removed by passing null.
        if (middleLayout != null && isDragResetEnabled()) {
            middleLayout.setDragCallback((DragFrameLayout.DragCallback) null);
        }
    }

    protected void hideAdLayout() {
        if (hasActivity()) ViewUtils.setVisible(activity.findViewById(R.id.ad_layout), false);
    }

    protected void setTopToolbarVisible(boolean visible) {
        if (hasActivity()) ViewUtils.setVisible(activity.findViewById(R.id.top_toolbar_layout), visible);
    }

    protected final void setTopToolsBarMaskVisible(boolean visible) {
        if (hasActivity()) ViewUtils.setVisible(activity.findViewById(R.id.top_tools_bar_mask), visible);
    }
}
