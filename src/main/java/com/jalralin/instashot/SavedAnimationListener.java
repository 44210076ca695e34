/*
 * Animation listener for the result screen's save indicator. It does nothing at start or on
 * repeat. When the animation ends, it switches the icon and label to the saved state and then
 * tells the activity.
 */
package com.jalralin.instashot;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

final class SavedAnimationListener implements Animation.AnimationListener {
    final BaseResultActivity activity;
    final ImageView imageView;
    final TextView textView;

    SavedAnimationListener(BaseResultActivity baseResultActivity, ImageView imageView2, TextView textView2) {
        activity = baseResultActivity;
        imageView = imageView2;
        textView = textView2;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The icon, text and style are changed before onSavedAnimationEnd, so the saved look is
        // already in place when the activity's hook runs.
        imageView.setImageResource(R.drawable.icon_saved);
        textView.setText(activity.getString(R.string.saved));
        // The style is applied after setText, so it covers the new label.
        AppUtils.applyTextStyle(textView, activity);
        activity.onSavedAnimationEnd();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
