/*
 * Base for the app's support fragments: it wraps the application context with the saved language
 * locale, caches the host activity on attach, and inflates the layout id a subclass returns,
 * binding its views with Butter Knife. Subclasses supply getLayoutId and getLogTag, and
 * createReportListeners gives a report dialog listeners that call back into this fragment's
 * onInitViews and onInitData hooks.
 */
package com.jalralin.instashot.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.ContextWrapperUtils;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.DialogUtils;

public abstract class BaseFragment extends Fragment {
    protected AppCompatActivity activity;
    protected Context context;

    protected Unbinder unbinder;

    public BaseFragment() {
        Context context = VideoStarApplication.getAppContext();
        // Built from the application context in the constructor, so it exists before attachment;
        // resources read through it follow the locale of the saved language preference.
        this.context = ContextWrapperUtils.wrap(context, AppUtils.getLanguageLocale(context, AppPreferences.getLanguage(context)));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (AppCompatActivity) activity;

        Logger.e(getLogTag(), "attach to activity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    protected void onInitViews() {
    }

    protected void onInitData() {
    }

    protected static void onSetup() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.e(getLogTag(), "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.e(getLogTag(), "onDestroy");

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected abstract int getLayoutId();

    protected abstract String getLogTag();

    /**
     * Each call returns a new holder, and its listeners keep a reference to this fragment.
     */
    protected final DialogUtils.DialogCallback createReportListeners() {
        return new ReportDialogListeners(this);
    }

}
