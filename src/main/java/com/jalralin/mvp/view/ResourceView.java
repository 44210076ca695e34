package com.jalralin.mvp.view;

import android.content.res.Resources;

import com.jalralin.mvp.presenter2.BaseVideoPresenter;

/**
 * EditorView variant that also exposes Android Resources, and TransitionView builds on it.
 */
public interface ResourceView<P extends BaseVideoPresenter> extends EditorView<P> {
    Resources getResources3();
}
