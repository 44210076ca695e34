/*
 * An abstract edit panel that owns a presenter. onViewCreated builds it through createPresenter
 * with the panel itself as view, registers with EventBus, hides the menu and installs the drag
 * callback. onActivityCreated starts the presenter, and each later callback forwards to it after
 * super. onDestroyView undoes the registration, the drag listener and the menu. The helpers that
 * show or hide activity views act only while isActive holds.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.instashot.fragment.utils.FragmentChecker;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Edit panel bound to a presenter: creates it in onViewCreated, forwards the lifecycle to it and
 * registers the panel with EventBus while its view exists.
 */
public abstract class BaseEditMvpFragment<V extends EditView, P extends BaseEditPresenter<V>>
        extends BaseEditFragment implements EditView<P> {
    /**
     * Null until onViewCreated runs, hence the null checks in the forwarding callbacks.
     */
    protected P presenter;

    protected abstract P createPresenter(V view);

    protected abstract void setMenuVisible(boolean visible);

    protected abstract DragFrameLayout.DragCallback createDragListener();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is unchecked: the subclass itself must implement V, since nothing checks it at
        // this point.
        presenter = createPresenter((V) this);
        EventBusHelper.getInstance().register(this);
        // The menu stays hidden while this view exists; onDestroyView shows it again.
        setMenuVisible(false);
        setDragListener(createDragListener());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onViewCreated having set presenter; with no activity the presenter gets a null
        // intent.
        presenter.onCreate(activity != null ? activity.getIntent() : null, getArguments(), savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so a recreated view registers once again.
        EventBusHelper.getInstance().unregister(this);
        clearDragListener();
        // Restores the menu hidden in onViewCreated.
        setMenuVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is released here, in onDestroy, not when the view goes.
            presenter.onDestroy();
        }
    }

    /**
     * EventBus refuses subscribers without a @Subscribe method; this one takes any event.
     */
    @Subscribe
    public void onEvent(Object event) {
    }

    /**
     * True while the host activity is attached and not finishing.
     */
    protected final boolean isActive() {
        // activity is the host field of the base class.
        return activity != null && !activity.isFinishing();
    }

    /**
     * The key the presenter reads its saved state back under.
     */
    protected final String getStateKey() {
        return presenter.getTag();
    }

    /**
     * The host calls this on Back; by default the panel closes itself.
     */
    public void onBackPressed() {
        // showFragment here closes a page, so the subclass's own page is removed: it is popped if
        // it is the top back-stack page, and otherwise removed.
        showFragment(getClass());
    }

    /**
     * Capability defaults: this and the next four, plus swipe and volume, answer false; a subclass
     * overrides the ones it needs.
     */
    protected boolean isInTrimOrSwapFragment() {
        return false;
    }

    protected boolean isClipDragEnabled() {
        return false;
    }

    protected boolean isShowPlayerControl() {
        return false;
    }

    protected boolean isShowTimeline() {
        return false;
    }

    protected boolean isShowToolbar() {
        return false;
    }

    /**
     * Edit, animation, filter and trim default to true.
     */
    protected boolean isEditEnabled() {
        return true;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean isVolumeEnabled() {
        return false;
    }

    protected boolean isAnimationEnabled() {
        return true;
    }

    protected boolean isFilterEnabled() {
        return true;
    }

    protected boolean isTrimEnabled() {
        return true;
    }

    /**
     * No-op unless a subclass overrides it.
     */
    protected void restorePlayerState() {
    }

    protected void setTimelineVisible(boolean visible) {
        if (isActive()) {
            // No view lookup happens once the activity is finishing or detached.
            ViewUtils.setVisible(activity.findViewById(R.id.multiple_track), visible);
        }
    }

    /**
     * Closes the page of the given class; panels pass their own class to close themselves.
     */
    @Override
    public void showFragment(Class fragment) {
        // Closes rather than shows: FragmentFactory.closeFragment pops the page if it is topmost,
        // otherwise removes it.
        FragmentFactory.closeFragment(activity, fragment);
    }

    @Override
    public final boolean hasFragment(Class fragment) {
        return FragmentChecker.hasFragment(activity, fragment);
    }

    @Override
    public final void setBottomBarVisible(boolean visible) {
        // Goes through the protected method, so a subclass changes both by overriding
        // setBottomPanelVisible.
        setBottomPanelVisible(visible);
    }

    @Override
    protected void setBottomPanelVisible(boolean visible) {
        if (isActive()) {
            ViewUtils.setVisible(activity.findViewById(R.id.video_menu_layout), visible);
        }
    }

    @Override
    public final void setLoadingVisible(boolean visible) {
        if (isActive()) {
            ViewUtils.setVisible(activity.findViewById(R.id.progressbar_layout), visible);
        }
    }

    @Override
    public final void setLoadingProgress(int progress) {
        if (isActive()) {
            // Progress 42 is written as "42%".
            ViewUtils.setTextIfNotEmpty((TextView) activity.findViewById(R.id.progress_title), progress + "%");
        }
    }

    @Override
    public final void setPanelVisible(boolean visible) {
        // Hides or shows this panel's whole root view.
        ViewUtils.setVisible(getView(), visible);
    }
}
