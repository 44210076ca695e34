/*
 * Base for the app's dialog fragments. On attach it caches the host activity and looks up the
 * activity's item view. It builds a dialog with no title bar and a transparent window, inflates
 * the subclass layout and binds it with Butter Knife, releasing the bindings in onDestroy.
 * showSafely and dismissSafely wrap show and dismiss, printing any exception instead of
 * propagating it.
 */
package com.jalralin.instashot.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.instashot.VideoStarApplication;

import videoeditor.videomaker.videostars.starvideos.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class BaseDialogFragment extends DialogFragment {
    public AppCompatActivity activity;
    /**
     * Application context set in the constructor, so it is usable before attachment.
     */
    public Context context;

    protected Handler handler;
    protected Unbinder unbinder;

    protected ItemView itemView;

    public BaseDialogFragment() {
        this.context = VideoStarApplication.getAppContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;

        // The lookup returns null when the activity's layout has no view with this id.
        itemView = (ItemView) activity.findViewById(R.id.item_view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // requestFeature must run before the dialog's content is added, which is why it
            // happens right after the dialog is created.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null)
                window.setBackgroundDrawable(new ColorDrawable(0));
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy without a prior onCreateView, when no binding exists.
        if (unbinder != null)
            unbinder.unbind();

    }

    protected abstract int getLayoutId();

    public abstract String getFragmentTag();

    public final void clearHandler() {
        handler = null;
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            // Exceptions from dismiss, such as dismissing after state is saved, are printed and
            // otherwise ignored.
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void showSafely(FragmentManager manager) {
        try {
            // The tag comes from the subclass, so findFragmentByTag can later locate the shown
            // dialog.
            show(manager, getFragmentTag());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
