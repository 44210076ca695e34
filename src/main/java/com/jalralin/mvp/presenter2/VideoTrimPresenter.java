package com.jalralin.mvp.presenter2;

public final class VideoTrimPresenter extends com.jalralin.mvp.presenter2.EditedClipPresenter<com.jalralin.mvp.view.BlendView> {
    public VideoTrimPresenter(com.jalralin.mvp.view.BlendView blendView) {
        super(blendView);
    }

    @Override
    public final String getTag() {
        return "VideoTrimBasePresenter";
    }

    /**
     * On a fresh start, editedClipIndex is set to the current clip's index; after recreation, the
     * restored value is kept. In both cases resetAndApply receives editedClipIndex.
     */
    @Override
    public final boolean onCreate(android.content.Intent intent, android.os.Bundle bundle, android.os.Bundle bundle2) {
        super.onCreate(intent, bundle, bundle2);
        if (bundle2 == null) {
            editedClipIndex = timelineManager.indexOfClip(getCurrentClip());
        } else {
            timelineManager.getClipStartTime(editedClipIndex);
        }
        resetAndApply(editedClipIndex);
        return true;
    }

    /**
     * A TrimEvent asks the trim page to apply its trim: the page closes and keeps the cut.
     */
    public final void onTrimEvent() {
        view.showFragment(com.jalralin.instashot.fragment.video.VideoTrimFragment.class);
    }
}
