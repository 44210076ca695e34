/*
 * Gives each activity a presenter built by createPresenter and forwards create, restore, resume,
 * save, pause and destroy to it after the BaseActivity work. The activity is registered on the
 * event bus in onCreate and onResume and unregistered in onPause. A LoadingEvent attaches or
 * detaches the soft-keyboard helper created in onPostCreate.
 */
package com.jalralin.instashot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.util.SoftKeyboardResizeFix;
import com.jalralin.event.LoadingEvent;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {
    protected P presenter;
    private SoftKeyboardResizeFix loadingHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
        // The activity itself is passed as the view through an unchecked cast, so a subclass must
        // implement V. The presenter exists only after super.onCreate.
        presenter = createPresenter((V) this);
        // Extras are null when there is no intent.
        presenter.onCreate(getIntent(), getIntent() != null ? getIntent().getExtras() : null, savedInstanceState);
        Activity dummyActivity = GlobalData.dummyActivity;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The presenter restores its state after the framework has restored the views.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    protected abstract P createPresenter(V view);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Created only in onPostCreate; onEvent uses it, so LoadingEvents are expected only after
        // this point.
        loadingHelper = new SoftKeyboardResizeFix(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters, so every resume registers the activity again before the presenter
        // resumes.
        EventBusHelper.getInstance().register(this);
        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHelper.getInstance().unregister(this);
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Subscribe
    public void onEvent(LoadingEvent event) {
        // true attaches the keyboard-resize fix while loading and false detaches it.
        if (event.isLoading) {
            loadingHelper.attach();
        } else {
            loadingHelper.detach();
        }
    }

    protected final boolean isFromEditPage() {
        // False when there is no intent or the extra is absent; the same holds for the result-page
        // check below.
        return (getIntent() != null
                && getIntent().getBooleanExtra("KEY_FROM_EDIT_PAGE", false));
    }

    protected final boolean isFromResultPage() {
        return (getIntent() != null
                && getIntent().getBooleanExtra("KEY_FROM_RESULT_PAGE", false));
    }
}
