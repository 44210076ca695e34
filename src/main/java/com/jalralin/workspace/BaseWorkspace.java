/*
 * Base for a saved editing workspace: the constructor asks the subclass for a profile, a profile
 * path and the stored config JSON, and loads that JSON into the profile. Load failures are only
 * logged, so construction succeeds with a fresh profile. It also tracks the sticker plus text item
 * count in preferences, so a later run can compare the stored count with the items now present and
 * decide whether the editor scene has to be rebuilt.
 */
package com.jalralin.workspace;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.AppUtils;
import com.jalralin.workspace.profile.ProjectProfile;
import com.google.gson.Gson;

public abstract class BaseWorkspace<T extends ProjectProfile> {
    private static final String TAG = "BaseWorkspace";
    protected Context context;
    protected T profile;
    protected String profilePath;
    protected Gson gson = new Gson();
    protected GraphicItemManager itemManager;
    protected int screenDensity;

    /**
     * Package-private, so only subclasses in this package can extend it; createProfile,
     * getProfilePath and readConfigJson run here, before the subclass constructor body, so they
     * must not use subclass fields.
     */
    BaseWorkspace(Context context) {
        this.context = context;
        this.screenDensity = AppUtils.getScreenDensity(context);
        this.profile = createProfile();
        this.profilePath = getProfilePath();
        this.itemManager = GraphicItemManager.getInstance();
        // Checked only after getProfilePath has already run, so that call happens even when no
        // profile was created.
        if (profile == null) {
            throw new IllegalStateException("You have to create one project profile");
        }
        boolean ret = false;
        String json = readConfigJson();
        if (TextUtils.isEmpty(json)) {
            Logger.log(TAG, "No workspace config json");
        }
        if (!TextUtils.isEmpty(json)) {
            ret = profile.load(json);
        }
        // Also reached when no JSON was stored; the profile stays as createProfile made it.
        if (!ret) {
            Logger.log(TAG, "Open workspace failed");
        }
    }

    public abstract int open();
    public abstract T createProfile();

    public abstract String getProfilePath();
    public abstract String readConfigJson();
    public abstract void clearConfig();

    /**
     * Only a VideoWorkspace stores its count, and the result is true in every case.
     */
    public boolean saveItemCount() {
        if (this instanceof VideoWorkspace) {
            AppPreferences.setItemCountForVideoGc(context, getItemCount());
        }
        return true;
    }

    /**
     * Counts only sticker and text items from the shared item manager.
     */
    private int getItemCount() {
        return itemManager.getStickerItemCount() + itemManager.getTextItemCount();
    }

    public final boolean needsRestoreFromGc(Context context) {
        // -1 means no count is stored; clearConfig writes the same value.
        int itemCountForGc = AppPreferences.getPreferences(context).getInt("ItemCountForVideoGc", -1);
        if (itemCountForGc == -1) {
            Logger.log(TAG, "From Gc: There is no need to restore the editor scene, No Gc occurred, itemCountForGc=" + itemCountForGc);
        } else {
            int itemCountForCurrent = getItemCount();
            // E.g. stored 3 and current 3 gives false; stored 3 and current 0 gives true, meaning
            // the items have to be restored.
            if (itemCountForGc == itemCountForCurrent) {
                Logger.log(TAG, "From Gc: There is no need to restore the editor scene, No Gc occurred, itemCountForGc=" + itemCountForGc + ", itemCountForCurrent=" + itemCountForCurrent);
            } else {
                Logger.log(TAG, "From Gc: restore editor workspace from Gc");
                return true;
            }
        }
        return false;
    }
}
