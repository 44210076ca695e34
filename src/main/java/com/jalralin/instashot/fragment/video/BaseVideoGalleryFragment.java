/*
 * Abstract base for gallery preview fragments that, unlike the edit base, find the player, seeking
 * animation and play and replay buttons inside the fragment's own layout. onViewCreated attaches
 * the presenter to that player. onDestroyView releases the presenter before the base class tears
 * the view down, and onSaveInstanceState stores the presenter's state under getStateKey(). The
 * presenter then reports back through setLoading, setStatus and getResources3.
 */
package com.jalralin.instashot.fragment.video;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalralin.mvp.presenter2.BaseVideoPresenter;
import com.jalralin.mvp.view.ResourceView;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public abstract class BaseVideoGalleryFragment<V extends ResourceView, P extends BaseVideoPresenter<V>>
    extends BaseMvpFragment<V, P>
    implements View.OnClickListener, ResourceView<P> {

    /*
     * Views
     */
    protected ImageView seekingAnim;
    protected ImageButton playButton;
    protected ImageButton replayButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VideoView videoView = (VideoView) view.findViewById(R.id.video_player);
        presenter.attachView(videoView);

        seekingAnim = (ImageView) view.findViewById(R.id.seeking_anim);
        replayButton = (ImageButton) view.findViewById(R.id.video_gallery_replay);
        playButton = (ImageButton) view.findViewById(R.id.video_gallery_play);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Release comes before super, so the presenter lets go while the view still exists.
        presenter.release();
        super.onDestroyView();
    }

    /**
     * Clicks are ignored; this class sets no listener on the play or replay buttons.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setMenuVisible(boolean visible) {
        // Shows or hides the host's menu bar, floating action menu and its mask together. Skipped
        // when the fragment is not active.
        if (isActive()) {
            View menuLayout = activity.findViewById(R.id.video_menu_layout);
            View fabMenu = activity.findViewById(R.id.fab_action_menu);
            View fabMask = activity.findViewById(R.id.fab_action_mask);

            ViewUtils.setVisible(menuLayout, visible);
            ViewUtils.setVisible(fabMenu, visible);
            ViewUtils.setVisible(fabMask, visible);
        }
    }

    @Override
    public Rect getRect() {
        // Uses different content-rect flags from the edit base's getRect.
        return ViewUtils.getContentRect(context, true, false, 0f);
    }

    @Override
    public final void setLoading(boolean status) {
        // While loading, the seeking animation is shown and started; otherwise it is hidden and
        // stopped.
        AnimationDrawable anim = ViewUtils.getAnimationDrawable(seekingAnim);
        ViewUtils.setVisible(seekingAnim, status);
        if (status) {
            ViewUtils.startAnimationSafely(anim);
        } else {
            ViewUtils.stopAnimation(anim);
        }
    }

    @Override
    public final void setStatus(int status) {
        ((VideoGalleryActivity) getActivity()).setStatus(status);
    }

    @Override
    public final void updateClip(int clip, MediaClip data) {
    }

    @Override
    public final Resources getResources3() {
        // Falls back to the context's resources when the fragment is detached.
        return isAdded() ? getResources() : context.getResources();
    }

    @Override
    public final void onMediaPicked(Uri selectedUri, String path) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(getStateKey(), presenter.getPresenterState());
    }

}
