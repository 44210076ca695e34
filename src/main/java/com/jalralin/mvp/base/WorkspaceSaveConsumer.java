/*
 * Main-thread half paired with WorkspaceSaveCallable. It re-reads the presenter's workspace and
 * keepDraft to log what the save did, so the message reflects those fields when the result is
 * delivered rather than when the save ran.
 */
package com.jalralin.mvp.base;

import io.reactivex.functions.Consumer;
import com.jalralin.baseutils.util.Logger;

final class WorkspaceSaveConsumer implements Consumer<Boolean> {
    final BaseEditPresenter presenter;

    WorkspaceSaveConsumer(BaseEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Boolean isSuccess) throws Exception {
        if (presenter.workspace == null) {
            Logger.e("BaseEditPresenter", "Save Workspace failed, No Workspace instance created");
        } else {
            if (presenter.keepDraft) {
                Logger.e("BaseEditPresenter",
                        "Save Workspace " + (isSuccess ? "success!" : "failed, Serialization failed!"));
            } else {
                Logger.e("BaseEditPresenter", "Clear Workspace, Do not keep the draft");
            }
        }
    }
}
