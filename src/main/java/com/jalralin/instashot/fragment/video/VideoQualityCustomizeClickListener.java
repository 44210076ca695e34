/*
 * Routes a click on the customize button to the fragment's own onClick. It extends ButterKnife's
 * DebouncingOnClickListener, which ignores repeated clicks arriving in quick succession.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class VideoQualityCustomizeClickListener extends DebouncingOnClickListener {
    final ChooseVideoQualityDialogFragmentBinding binding;
    final ChooseVideoQualityDialogFragment fragment;

    VideoQualityCustomizeClickListener(ChooseVideoQualityDialogFragmentBinding binding, ChooseVideoQualityDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
