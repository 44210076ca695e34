package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;

import com.jalralin.instashot.fragment.base.BaseFragment;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.mvp.editview.EditRectView;
import com.jalralin.mvp.presenter2.BaseVideoPresenter;
import com.jalralin.mvp.view.EditorView;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * Player page bound to a BaseVideoPresenter: creates it in onViewCreated, forwards the lifecycle
 * to it and registers the page with EventBus while its view exists.
 */
public abstract class BaseMvpFragment<V extends EditorView, P extends BaseVideoPresenter<V>>
        extends BaseFragment implements EditRectView<P> {
    protected P presenter;

    protected abstract P createPresenter(V view);

    protected abstract void setMenuVisible(boolean visible);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter((V) this);
        EventBusHelper.getInstance().register(this);
        setMenuVisible(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        EventBusHelper.getInstance().unregister(this);
        setMenuVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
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
        return activity != null && !activity.isFinishing();
    }

    /**
     * The key the presenter reads its saved state back under.
     */
    protected final String getStateKey() {
        return presenter.getTag();
    }

    /**
     * The host calls this on Back; by default the page closes itself.
     */
    public void onBackPressed() {
        showFragment(getClass());
    }

    /**
     * Closes the page of the given class; pages pass their own class to close themselves.
     */
    @Override
    public void showFragment(Class fragment) {
        FragmentFactory.closeFragment(activity, fragment);
    }
}
