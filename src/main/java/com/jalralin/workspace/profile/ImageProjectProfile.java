/*
 * Saves and restores an image or collage project. loadFromCurrent copies the live editor state
 * from ItemRestoreHelper into the section configs as JSON strings. load parses a saved profile
 * into a fresh ImageProjectProfile and copies its fields onto this one. createGson adds image,
 * container and background config creators to the ProjectProfile adapters, so those sections are
 * rebuilt with a context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;
import android.graphics.Matrix;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.controls.ItemRestoreHelper;
import com.jalralin.graphicproc.controls.ItemRestoreInfo;
import com.jalralin.instashot.analytics.WorkspaceEvents;
import com.jalralin.workspace.converter.MatrixTypeConverter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ImageProjectProfile extends ProjectProfile {
    @SerializedName("IsCollageMode")
    public boolean isCollageMode;

    /**
     * Layout width over height of the selected container; it keeps its earlier value when no
     * container is selected.
     */
    @SerializedName("ImageRatio")
    public float imageRatio = 1.0f;

    /**
     * Field initializers run after BaseConfig's constructor, so context is already set here.
     */
    @SerializedName("ImageConfig")
    public ImageConfig imageConfig = new ImageConfig(context);

    @SerializedName("ContainerConfig")
    public ContainerConfig containerConfig = new ContainerConfig(context);

    @SerializedName("BackgroundConfig")
    public BackgroundConfig backgroundConfig = new BackgroundConfig(context);

    public ImageProjectProfile(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        gsonBuilder.registerTypeAdapter(ImageConfig.class, new ImageConfigCreator(this, context));
        gsonBuilder.registerTypeAdapter(ContainerConfig.class, new ContainerConfigCreator(this, context));
        gsonBuilder.registerTypeAdapter(BackgroundConfig.class, new BackgroundConfigCreator(this, context));
        gsonBuilder.registerTypeAdapter(Matrix.class, new MatrixTypeConverter());
        gsonBuilder.excludeFieldsWithModifiers(16, 128, 8);
        return gsonBuilder.create();
    }

    @Override
    public final boolean load(String json) {
        ImageProjectProfile projectProfile = null;
        try {
            // Gson builds the target through ImageProjectCreator, so a failed parse leaves this
            // profile untouched, and a null input yields null.
            projectProfile = gson.fromJson(json, new ImageProfileType(this).getType());
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            // Logged as a failed open with code -1003.
            WorkspaceEvents.logOpenProfile(false, -1003);
            Logger.logException("ImageProjectProfile", "Open image profile occur exception", e);
        }
        if (projectProfile == null) {
            return false;
        } else {
            // Copies section references, not contents, so this profile then shares the parsed
            // sections.
            this.version = projectProfile.version;
            this.imageRatio = projectProfile.imageRatio;
            this.isCollageMode = projectProfile.isCollageMode;
            this.coverConfig = projectProfile.coverConfig;
            this.textConfig = projectProfile.textConfig;
            this.stickerConfig = projectProfile.stickerConfig;
            this.animationConfig = projectProfile.animationConfig;
            this.imageConfig = projectProfile.imageConfig;
            this.containerConfig = projectProfile.containerConfig;
            this.backgroundConfig = projectProfile.backgroundConfig;
            this.enabledDrawWatermarkLeft = projectProfile.enabledDrawWatermarkLeft;
            this.enabledDrawWatermarkLogo = projectProfile.enabledDrawWatermarkLogo;
            return true;
        }
    }

    @Override
    public final boolean loadFromCurrent(Context context) {
        // The shared sections are written first, and an early false below leaves those writes in
        // place.
        super.loadFromCurrent(context);
        ItemRestoreInfo restoreInfo = ItemRestoreHelper.createRestoreInfo();
        // Only a selected container with no items aborts; with no selection, just the ratio and
        // cover steps are skipped.
        if (restoreInfo.selectedItem != null && restoreInfo.selectedItem.getItemCount() <= 0) {
            Logger.e(getClass().getSimpleName(),
                    "create image project profile failed, ContainerItem size <= 0");
            return false;
        }
        imageConfig.configJson = gson.toJson(restoreInfo.gridItems);
        containerConfig.configJson = gson.toJson(restoreInfo.selectedItem);
        backgroundConfig.configJson = gson.toJson(restoreInfo.backgroundSize);
        if (restoreInfo.selectedItem != null) {
            // Example: a 1080 by 1350 layout gives 0.8. This is float division, so a zero height
            // yields infinity or NaN.
            imageRatio =
                    (float) restoreInfo.selectedItem.getLayoutWidth() / (float) restoreInfo.selectedItem.getLayoutHeight();
            // The cover data is the selected container's file paths.
            coverConfig.configJson = gson.toJson(restoreInfo.selectedItem.getFilePaths());
        }
        return true;
    }
}
