/*
 * Base fragment that pairs a view with a presenter. The presenter is created in onViewCreated and
 * receives the host intent, arguments and saved state in onActivityCreated. After that, start,
 * resume, pause, stop, save, restore and destroy are forwarded to it. The fragment stays
 * registered on the shared event bus from onCreate to onDestroy, and startPage passes a class with
 * the host activity to FragmentFactory.closeFragment.
 */
package com.jalralin.instashot.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

public abstract class MvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment
        implements BaseView<P> {
    /**
     * Null until onViewCreated runs; the later lifecycle forwards check it before use.
     */
    public P presenter;

    @Override
    public final Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // whole fragment instance, across view recreation.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment passes itself as the view through an unchecked cast, so a subclass is
        // expected to implement V; each view creation replaces the previous presenter.
        presenter = createPresenter((V) this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the presenter exists here; without a host activity the
        // intent passed is null.
        presenter.onCreate(activity != null ? activity.getIntent() : null, getArguments(), savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        Logger.e(getLogTag(), "onViewStateRestored");

        // Restore is skipped on first creation, when there is no saved bundle.
        if (savedInstanceState != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.e(getLogTag(), "onSaveInstanceState");

        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before the presenter's onDestroy stops bus events from reaching the
        // fragment while it tears down.
        EventBusHelper.getInstance().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public final void startPage(Class<?> cls) {
        FragmentFactory.closeFragment(activity, cls);
    }

    /**
     * Subscribing with an Object parameter means every event posted on the bus reaches this
     * method; subclasses override it to react.
     */
    @Subscribe
    public void onEvent(Object event) {

    }

    protected abstract P createPresenter(V view);
}
