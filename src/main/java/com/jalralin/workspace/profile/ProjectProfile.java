/*
 * Shared core of image and video project profiles: a version, two watermark flags, and cover,
 * text, emoji, sticker and animation sections, each holding its own JSON string. createGson
 * registers creators for both profile types and these sections, so parsing rebuilds them with a
 * context. loadFromCurrent fills the shared sections from the current editor items before
 * subclasses add their own. Subclasses supply load to parse a saved profile.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.controls.ItemRestoreHelper;
import com.jalralin.graphicproc.controls.ItemRestoreInfo;
import com.jalralin.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public abstract class ProjectProfile extends BaseConfig {
    @SerializedName("Version")
    public int version;

    /**
     * These default to true, but loadFromCurrent sets both false when the restore info has no
     * background.
     */
    @SerializedName("EnabledDrawWatermarkLeft")
    public boolean enabledDrawWatermarkLeft = true;

    @SerializedName("EnabledDrawWatermarkLogo")
    public boolean enabledDrawWatermarkLogo = true;

    /**
     * Section initializers run after BaseConfig's constructor has set context.
     */
    @SerializedName("CoverConfig")
    public CoverConfig coverConfig = new CoverConfig(context);

    @SerializedName("TextConfig")
    public TextConfig textConfig = new TextConfig(context);

    @SerializedName("EmojiConfig")
    public EmojiConfig emojiConfig = new EmojiConfig(context);

    @SerializedName("StickerConfig")
    public StickerConfig stickerConfig = new StickerConfig(context);

    @SerializedName("AnimationConfig")
    public AnimationConfig animationConfig = new AnimationConfig(context);

    public ProjectProfile(Context context) {
        super(context);
    }

    @Override
    protected Gson createGson(Context context) {
        super.createGson(context);
        gsonBuilder.registerTypeAdapter(VideoProjectProfile.class, new VideoProjectProfileCreator(this, context));
        gsonBuilder.registerTypeAdapter(ImageProjectProfile.class, new ImageProjectCreator(this, context));
        gsonBuilder.registerTypeAdapter(CoverConfig.class, new CoverCreator(this, context));
        gsonBuilder.registerTypeAdapter(TextConfig.class, new TextConfigCreator(this, context));
        gsonBuilder.registerTypeAdapter(EmojiConfig.class, new EmojiCreator(this, context));
        gsonBuilder.registerTypeAdapter(StickerConfig.class, new StickerConfigCreator(this, context));
        gsonBuilder.registerTypeAdapter(AnimationConfig.class, new AnimationConfigCreator(this, context));
        return gsonBuilder.create();
    }

    public boolean loadFromCurrent(Context context) {
        ItemRestoreInfo restoreInfo = ItemRestoreHelper.createRestoreInfo();
        // Stamps the profile with AppUtils.getVersionCode for the given context.
        version = AppUtils.getVersionCode(context);
        // Each section takes the JSON of its item list; a null list becomes the string null.
        textConfig.configJson = gson.toJson(restoreInfo.textItems);
        emojiConfig.configJson = gson.toJson(restoreInfo.emojiItems);
        stickerConfig.configJson = gson.toJson(restoreInfo.stickerItems);
        animationConfig.configJson = gson.toJson(restoreInfo.animationItems);
        enabledDrawWatermarkLeft = restoreInfo.background != null && restoreInfo.background.isShown();
        enabledDrawWatermarkLogo = restoreInfo.background != null && restoreInfo.background.isLogoVisible();
        // Always true here; the subclass overrides add the checks that can fail.
        return true;
    }

    public abstract boolean load(String json);
}
