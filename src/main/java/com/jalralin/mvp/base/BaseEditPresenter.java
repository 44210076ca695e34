/*
 * Base presenter for editing screens, combining a subclass-made workspace, the shared
 * GraphicItemManager and an ItemRatioAdjuster that reports preview sizes back through
 * onSizeChanged. The lifecycle hooks decide when the workspace is written: onPause saves while the
 * view stays, and onStop saves when the view is being removed, except for video edit presenters.
 * Each save runs WorkspaceSaveCallable on a single background thread and then
 * WorkspaceSaveConsumer on the main thread. Both read keepDraft, which discardDraft clears so the
 * next save wipes the draft instead of storing it.
 */
package com.jalralin.mvp.base;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.controls.ItemRatioAdjuster;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoEditPresenter;
import com.jalralin.utils.ActivityChecker;
import com.jalralin.workspace.BaseWorkspace;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseEditPresenter<V extends EditView> extends BasePresenter<V>
        implements ItemRatioAdjuster.SizeCallback {
    protected BaseWorkspace workspace;
    public GraphicItemManager graphicsManager;
    protected ItemRatioAdjuster helper;
    /**
     * True by default, and nothing in these classes sets it back once discardDraft clears it, so
     * every later save clears the config.
     */
    protected boolean keepDraft = true;
    protected ActivityChecker activityChecker;

    protected abstract BaseWorkspace createWorkspace();

    public BaseEditPresenter(V v) {
        super(v);
        activityChecker = new ActivityChecker(VideoStarApplication.getAppContext());
        graphicsManager = GraphicItemManager.getInstance();
        // createWorkspace is called from the base constructor, so it runs before subclass field
        // initialisers. It may return null, and every later use checks for that.
        workspace = createWorkspace();
        // Restoring is limited to VideoEditPresenter. A result of 1 from open is only logged;
        // other results are ignored.
        if (this instanceof VideoEditPresenter && workspace != null && workspace.needsRestoreFromGc(context)) {
            if (workspace.open() == 1) {
                Logger.e("BaseEditPresenter", "Restore item from Gc success");
            }
        }
        // Created last, with this presenter as its SizeCallback, so size reports arrive in
        // onSizeChanged.
        helper = ItemRatioAdjuster.create(context, this);
    }

    @Override
    public boolean onPause() {
        super.onPause();
        // This covers the screen only being covered, as on lock screen; when the view is being
        // removed, onStop saves instead.
        if (workspace != null && !view.isRemoving()) {
            saveWorkspace();
            Logger.e("BaseEditPresenter", "Lock screen: Not remove fragment or activity, save workspace");
        }
        return true;
    }

    @Override
    public boolean onStop() {
        super.onStop();
        // Video edit presenters are excluded, so they save only from onPause, while their view is
        // not being removed.
        if (workspace != null && view.isRemoving() && !(this instanceof VideoEditPresenter)) {
            saveWorkspace();
            Logger.e("BaseEditPresenter", "Finish activity: Finishing fragment or activity, save workspace");
        }
        return true;
    }

    // Saves (or clears) the workspace off the main thread and logs the result on the main thread
    private void saveWorkspace() {
        // Schedulers.single runs saves one after another on one thread, so a pause followed by a
        // stop never writes at the same time. Errors go to ON_ERROR_MISSING.
        Observable.fromCallable(new WorkspaceSaveCallable(this))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WorkspaceSaveConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /*Graphics*/
    protected final void setSelectedItem(GraphicItem baseItem) {
        // A null item is logged and nothing is selected.
        if (baseItem == null) {
            Logger.e("BaseEditPresenter", "setSelectedItem failed: baseItem == null");
            return;
        }
        graphicsManager.selectItem(baseItem);
        final GridContainerItem bgItem = graphicsManager.getBackgroundItem();
        // A grid image is first selected in the manager and then removed from the background grid
        // container, but only when the background is such a container.
        if (ItemUtils.isGridImageItem(baseItem) && ItemUtils.isGridContainerItem(bgItem)) {
            bgItem.removeItem((GridImageItem) baseItem);
        }
    }

    /*Interface SizeCallback*/
    @Override
    public final void onSizeChanged(int width, int height) {
        // The preview rectangle is anchored at 0,0. For example, a 720x1280 size becomes the rect
        // (0,0,720,1280) before the view is told.
        GlobalData.previewRect.set(0, 0, width, height);
        view.setPreviewSize(width, height);
    }

    /**
     * @param activity Must be the "Activity" instance.
     */
    @Override
    public final boolean finishActivity(AppCompatActivity activity) {
        // Final, so subclasses cannot change it. The onStop it calls goes through this class's
        // override and may save the workspace if the view is being removed.
        if (activityChecker.check(activity)) {
            AppPreferences.resetImageRatio(context);
            onStop();
            return true;
        }
        return false;
    }

    /*Clear workspace*/
    public final void discardDraft() {
        // Only flips the flag; the draft is actually cleared by the next save that onPause or
        // onStop triggers.
        keepDraft = false;
    }

}
