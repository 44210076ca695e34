/*
 * Static getters and setters for graphics editing settings, all kept in one private
 * SharedPreferences file obtained through GraphicsPrefsStore. Each getter supplies its own default
 * when its key has never been written. Each setter writes with apply(), which updates the
 * in-memory values at once and saves to disk in the background. Some setters take no value and
 * always store a fixed number, and the outer-border and radius getters check the collage-mode flag
 * before reading their keys.
 */
package com.jalralin.graphicproc;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;

import com.jalralin.graphicproc.utils.ImageUtils;

public final class GraphicsPrefs {

    // 是否支持硬件加速
    public static boolean isHardwareAccelerateSupported(Context context) {
        // Reads true until setHardwareAccelerateSupported has stored false.
        return GraphicsPrefsStore.getPreferences(context).getBoolean("SupportedHWAccelerate", true);
    }

    // 设置硬件加速
    public static void setHardwareAccelerateSupported(Context context, boolean supported) {
        GraphicsPrefsStore.getPreferences(context).edit().putBoolean("SupportedHWAccelerate", supported).apply();
    }

    // 设置是否滤镜黑名单
    public static void setInGrainFilterBlackList(Context context, boolean inList) {
        GraphicsPrefsStore.getPreferences(context).edit().putBoolean("IsInGrainFilterBlackList", inList).apply();
    }

    // 设置字体颜色
    public static void setTextColor(Context context, int color) {
        GraphicsPrefsStore.getPreferences(context).edit().putInt("KEY_TEXT_COLOR", color).apply();
    }

    // 获取字体颜色
    public static int getTextColor(Context context) {
        return GraphicsPrefsStore.getPreferences(context).getInt("KEY_TEXT_COLOR", Color.WHITE);
    }

    // 设置字体对齐方式
    public static void setTextAlignment(Context context, Layout.Alignment alignment) {
        if (alignment != null) {
            // An enum's toString() is its constant name, which valueOf in getTextAlignment parses
            // back. A null alignment writes nothing, so the previously stored value stays.
            GraphicsPrefsStore.getPreferences(context).edit().putString("KEY_TEXT_ALIGNMENT", alignment.toString()).apply();
        }
    }

    // 获取文字对齐方式
    public static Layout.Alignment getTextAlignment(Context context) {
        // With no stored value this returns ALIGN_CENTER. A stored string that is not an Alignment
        // constant name makes valueOf throw IllegalArgumentException.
        return Layout.Alignment.valueOf(GraphicsPrefsStore.getPreferences(context).getString("KEY_TEXT_ALIGNMENT", Layout.Alignment.ALIGN_CENTER.toString()));
    }

    // 设置文字字体
    public static void setTextFont(Context context, String font) {
        GraphicsPrefsStore.getPreferences(context).edit().putString("KEY_TEXT_FONT", font).apply();
    }

    // 获取文字字体
    public static String getTextFont(Context context) {
        // Falls back to the font file name given here when no font has been stored.
        return GraphicsPrefsStore.getPreferences(context).getString("KEY_TEXT_FONT", "Roboto-Medium.ttf");
    }

    public static boolean isCollageMode(Context context) {
        return GraphicsPrefsStore.isCollageMode(context);
    }

    // 获取图片的模糊等级
    public static int getImageBgBlurLevel(Context context) {
        return GraphicsPrefsStore.getPreferences(context).getInt("imageBgBlurLevel", 2);
    }

    public static void resetImageBgBlurLevel(Context context) {
        // Writes 2, the same value getImageBgBlurLevel returns when the key is absent, so a reset
        // level and a never-set level read alike.
        GraphicsPrefsStore.getPreferences(context).edit().putInt("imageBgBlurLevel", 2).apply();
    }

    // 获取背景模式
    public static int getBackgroundMode(Context context) {
        return GraphicsPrefsStore.getPreferences(context).getInt("BackgroundMode", 2);
    }

    // 获取背景的颜色
    public static int getImageBGColor(Context context) {
        return GraphicsPrefsStore.getPreferences(context).getInt("ImageBGColor", Color.WHITE);
    }

    // 禁止全屏App
    public static void disableFullScreenApp(Context context) {
        GraphicsPrefsStore.getPreferences(context).edit().putBoolean("FullScreenApp", false).apply();
    }

    // 设置顶部工具栏高度
    public static void setTopToolBarHeight(Context context) {
        // Stores the fixed value 60 whatever the caller wants; setBannerAdHeight,
        // setBottomBarHeight and setItemBoundWidth likewise store their own constants.
        GraphicsPrefsStore.getPreferences(context).edit().putInt("TopToolBarHeight", 60).apply();
    }

    // 设置广告Banner高度
    public static void setBannerAdHeight(Context context) {
        GraphicsPrefsStore.getPreferences(context).edit().putInt("BannerAdHeight", 56).apply();
    }

    // 设置Bottom功能菜单高度
    public static void setBottomBarHeight(Context context) {
        GraphicsPrefsStore.getPreferences(context).edit().putInt("BottomBarHeight", 64).apply();
    }

    // 设置boundWidth
    public static void setItemBoundWidth(Context context) {
        GraphicsPrefsStore.getPreferences(context).edit().putInt("ItemBoundWidth", 1).apply();
    }

    // 获取BoundWidth
    public static int getBoundWidth(Context context) {
        // Shares its key with setItemBoundWidth, and the default of 1 equals the value that setter
        // stores.
        return GraphicsPrefsStore.getPreferences(context).getInt("ItemBoundWidth", 1);
    }

    // 设置保存文件名前缀
    public static void setFileNamePrefix(Context context, String fileNamePrefix) {
        GraphicsPrefsStore.getPreferences(context).edit().putString("FileNamePrefix", fileNamePrefix).apply();
    }

    // 判断是否Edge吸附
    public static boolean isEdgeAttach(Context context) {
        return GraphicsPrefsStore.getPreferences(context).getBoolean("EdgeAttach", false);
    }

    // 获取swap的边框颜色
    public static int getSwapBorderColor(Context context) {
        // parseColor reads an eight-digit hex string with alpha first; the six-digit strings in
        // the next two getters come out fully opaque.
        return GraphicsPrefsStore.getPreferences(context).getInt("SwapBorderColor", Color.parseColor("#FFF14E5C"));
    }

    // 获取选中的边框颜色
    public static int getSelectedBorderColor(Context context) {
        return GraphicsPrefsStore.getPreferences(context).getInt("SelectedBorderColor", Color.parseColor("#1DE9B6"));
    }

    // 获取普通状态的边框颜色
    public static int getNormalBorderColor(Context context) {
        return GraphicsPrefsStore.getPreferences(context).getInt("NormalBorderColor", Color.parseColor("#ff7428"));
    }

    // 获取模板封面id
    public static int getTemplateDrawableId(Context context, int templateId) {
        // Uses one key per template, so template id 3 reads "TemplateDrawableId_3"; an absent key
        // falls back to the ImageUtils value for that same id.
        return GraphicsPrefsStore.getPreferences(context).getInt("TemplateDrawableId_" + templateId, ImageUtils.getDefaultTemplateDrawableId(templateId));
    }

    // 获取记录的GLES版本号
    public static int getGlesVersion(Context context) {
        // Returns 0 until setGlesVersion has stored a version.
        return GraphicsPrefsStore.getPreferences(context).getInt("GlesVersion", 0);
    }

    // 记录GLES版本号
    public static void setGlesVersion(Context context, int version) {
        GraphicsPrefsStore.getPreferences(context).edit().putInt("GlesVersion", version).apply();
    }

    // 获取百分比边框
    public static float getPercentageBorder(Context context) {
        return GraphicsPrefsStore.getPreferences(context).getFloat("PercentageBorder", 0.0f);
    }

    // 获取外部边框，仅拼图模式下读取
    public static float getOuterBorder(Context context) {
        // Outside collage mode the stored value is ignored and 1 is returned.
        if (GraphicsPrefsStore.isCollageMode(context)) {
            return GraphicsPrefsStore.getPreferences(context).getFloat("OuterBorder", 1);
        }
        return 1;
    }

    // 获取圆角程度
    public static float getPercentageRadius(Context context) {
        // Outside collage mode the stored value is ignored and 0 is returned.
        if (GraphicsPrefsStore.isCollageMode(context)) {
            return GraphicsPrefsStore.getPreferences(context).getFloat("PercentageRadius", 0.0f);
        }
        return 0;
    }

    // 获取虚线宽度
    public static float getDashLineWidth(Context context) {
        return GraphicsPrefsStore.getPreferences(context).getFloat("DashLineWidth", 1);
    }

    // 重置虚线宽度
    public static void resetDashLineWidth(Context context) {
        // Writes 1, matching the default that getDashLineWidth reads.
        GraphicsPrefsStore.getPreferences(context).edit().putFloat("DashLineWidth", 1).apply();
    }

    // 设置长按交换动画时长
    public static void setSwapLongTouchDuration(Context context) {
        // Stores the fixed value 200 whatever the caller wants.
        GraphicsPrefsStore.getPreferences(context).edit().putInt("SwapLongTouchAnimation", 200).apply();
    }
}
