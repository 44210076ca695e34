/*
 * Background half of BaseEditPresenter's save. When the draft is kept, it saves the workspace item
 * count and returns that result. Otherwise it clears the workspace config and returns false, as it
 * also does when there is no workspace.
 */
package com.jalralin.mvp.base;

import java.util.concurrent.Callable;

final class WorkspaceSaveCallable implements Callable<Boolean> {
    final BaseEditPresenter presenter;

    WorkspaceSaveCallable(BaseEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Boolean call() throws Exception {
        if (presenter.workspace != null) {
            if (presenter.keepDraft) {
                return presenter.workspace.saveItemCount();
            } else {
                presenter.workspace.clearConfig();
            }
        }
        return false;
    }
}
