package com.jalralin.mvp.view;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.mvp.presenter2.VideoEditPresenter;

/**
 * Main editor screen contract for VideoEditPresenter. The save handlers cast the presenter view to
 * this type.
 */
public interface VideoEditView extends BaseView<VideoEditPresenter> {

    void setInteractive(boolean operation);

    void showDialog(String log);

    void setTimelineSize(int width, int height);

    void setCurrentClip(MediaClip currentClip);

    /**
     * Receives the success flag, output path and error code together.
     */
    void showSaveResult(boolean saveSucceed, String savePath, int saveError);

    void setPreviewConfig(boolean playEnable, ParamInfo defaultProfile);

    /**
     * PlayTimeRunnable calls this with its captured position.
     */
    void seekTo(long time);

    void refreshPreview();

    View getRootView();

    AppCompatActivity getHostActivity();

    void hidePlayer();

    void showEditor();

    String getString(int resId);

    void stopProcessing();

    void startProcessing();

    Resources getViewResources();

    void showPreview();

    void showTimeline();

    void showPanel();

    boolean isProcessing();

    void hideProgress();

    /**
     * Shows the failure to load a source video, by error code.
     */
    void showLoadError(int errorCode);

    /**
     * Removes every item from the timeline tracks before they are added back.
     */
    void clearTracks();

    void setTotalTime(String totalTime);

    /**
     * Called before the first music clip is added, and showAudioTrack once it is in.
     */
    void prepareAudioTrack();

    void showAudioTrack();

}
