/*
 * When a NumberRunningTextView animation ends, stores the text the view finally shows in lastText;
 * its start, repeat and cancel callbacks do nothing.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;

final class NumberAnimEndListener implements Animator.AnimatorListener {
    final NumberRunningTextView textView;

    NumberAnimEndListener(final NumberRunningTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Android also reports an end after cancel(), so a cancelled run stores whatever value it
        // had reached.
        this.textView.lastText = this.textView.getText().toString();
    }
}
