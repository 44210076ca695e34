/*
 * Helpers for view visibility, animations, image tint and alpha, click listeners and text, plus
 * layout arithmetic for the content area, music grid items and grid height. Most helpers do
 * nothing when given a null view. startAnimationSafely posts a StartAnimationRunnable, and
 * fadeInView attaches a VisibilityAnimationListener that shows its view when the fade ends.
 * updateAlignButtons tints the alignment button that matches the given alignment and tints the
 * other ImageView children of the parent.
 */
package com.jalralin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.util.HandlerUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import videoeditor.videomaker.videostars.starvideos.R;

public final class ViewUtils {
    public static void setVisible(View view, boolean visibility) {
        if (view != null) {
            // 0 is View.VISIBLE and 8 is View.GONE; the view is only updated when its visibility
            // actually changes.
            int newVisibility = visibility ? 0 : 8;
            if (view.getVisibility() != newVisibility) {
                view.setVisibility(newVisibility);
            }
        }
    }

    public static AnimationDrawable getAnimationDrawable(ImageView view) {
        if (view == null) {
            return null;
        }
        Drawable d = view.getDrawable();
        // Returns null when the view has no drawable or its drawable is not an AnimationDrawable.
        if (d == null || !(d instanceof AnimationDrawable)) {
            return null;
        }
        return (AnimationDrawable) d;
    }

    public static void stopAnimation(AnimationDrawable d) {
        if (d != null) {
            d.stop();
        }
    }

    public static void startAnimationSafely(AnimationDrawable d) {
        if (d != null) {
            HandlerUtils.post(new StartAnimationRunnable(d));
        }
    }

    public static void startAnimation(View view, Animation anim) {
        if (view != null && anim != null) {
            view.startAnimation(anim);
        }
    }

    /**
     * The view must be non-null; a missing animation resource is caught and only printed, and the
     * attached listener makes the view visible once the fade ends.
     */
    public static void fadeInView(Context context, View view) {
        try {
            Animation mAnimView = AnimationUtils.loadAnimation(context, R.anim.view_fade_in);
            view.startAnimation(mAnimView);
            mAnimView.setAnimationListener(new VisibilityAnimationListener(view));
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void setImageResourceSafe(ImageView v, int resId) {
        if (v != null) {
            v.setImageResource(resId);
        }
    }

    /**
     * Each ImageView child is tinted colorEnabled if it is the given button and colorDisabled
     * otherwise; a null or absent button gives index -1, so every child is tinted disabled.
     * Children that are not ImageViews are left alone.
     */
    private static void updateColorFilters(ViewGroup parent, View button, int colorEnabled, int colorDisabled) {
        if (parent != null) {
            int indexOfChild = parent.indexOfChild(button);
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                boolean enabled;
                if (i == indexOfChild) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                if (child instanceof ImageView) {
                    ((ImageView) child).setColorFilter(enabled ? colorEnabled : colorDisabled);
                }
            }
        }
    }

    public static boolean isVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    public static void updateAlignButtons(ViewGroup parent, Layout.Alignment align) {
        if (parent != null) {
            int colorEnabled = parent.getContext().getResources().getColor(R.color.text_align_selected_color);
            int colorDisabled = Color.parseColor("#767473");
            // With no alignment, no button matches and every ImageView child gets the grey
            // disabled colour.
            if (align == null) {
                updateColorFilters(parent, null, colorEnabled, colorDisabled);
                return;
            }
            switch (align) {
                case ALIGN_CENTER:
                    // Passing -1 as the disabled colour tints the other buttons opaque white
                    // (0xFFFFFFFF) rather than grey.
                    updateColorFilters(parent, parent.findViewById(videoeditor.videomaker.videostars.starvideos.R.id.btn_align_middle), colorEnabled, -1);
                    return;
                case ALIGN_NORMAL:
                    updateColorFilters(parent, parent.findViewById(videoeditor.videomaker.videostars.starvideos.R.id.btn_align_left), colorEnabled, -1);
                    return;
                case ALIGN_OPPOSITE:
                    updateColorFilters(parent, parent.findViewById(videoeditor.videomaker.videostars.starvideos.R.id.btn_align_right), colorEnabled, -1);
                    return;
                default:
                    return;
            }
        }
    }

    public static void setImageTint(ImageView v, int color) {
        if (v != null) {
            v.setColorFilter(color);
        }
    }

    public static void setImageAlphaCompat(ImageView v, int a) {
        if (v == null) {
            return;
        }
        // API 16 and later use setImageAlpha, which fades only the image; older versions fall back
        // to setAlpha(int). Both take values from 0 to 255.
        if (Build.VERSION.SDK_INT >= 16) {
            v.setImageAlpha(a);
        } else {
            v.setAlpha(a);
        }
    }

    public static void setClickListenerSafe(View v, View.OnClickListener l) {
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    /**
     * Always builds a portrait rectangle, whatever the rotation: width is the shorter screen side
     * and height the longer, with top fixed at 0. The top bar (56dp), bottom bar (36dp) and
     * paddingBottom dp are all subtracted from the bottom edge. For example, 1080x1920 at density
     * 3 with both bars and no padding gives a bottom of 1920 - 168 - 108 = 1644.
     */
    public static Rect getContentRect(Context context, boolean hasTopToolBar, boolean hasBottomToolBar, float paddingBottom) {
        int width = AppUtils.getScreenWidth(context);
        int height = AppUtils.getScreenHeight(context);
        int min = Math.min(width, height);
        Rect fullScreenRect = new Rect(0, 0, min, Math.max(width, height) + 0);
        int containerLeft = 0;
        int containerTop = 0;
        int containerRight = containerLeft + fullScreenRect.width();
        int containerBottom = containerTop + fullScreenRect.height();
        if (hasTopToolBar) {
            containerBottom -= AppUtils.dpToPx(context, 56.0f);
        }
        if (hasBottomToolBar) {
            containerBottom -= AppUtils.dpToPx(context, 36.0f);
        }
        containerBottom -= AppUtils.dpToPx(context, paddingBottom);
        return new Rect(containerLeft, containerTop, containerRight, containerBottom);
    }

    public static void setTextIfNotEmpty(TextView v, String strText) {
        if (v != null && !TextUtils.isEmpty(strText)) {
            v.setText(strText);
        }
    }

    /**
     * Keeps only the low 8 bits, so 255 gives "ff", 256 gives "00" and -1 gives "ff".
     */
    public static String toHexByte(int s) {
        return String.format("%02x", new Object[]{Integer.valueOf(s & 255)});
    }

    public static int getMusicItemWidth(Context mContext) {
        int mCollageItemPadding = (int) mContext.getResources().getDimension(videoeditor.videomaker.videostars.starvideos.R.dimen.music_gridview_margin);
        // Splits the screen width, minus four margins, into three columns; for example, 1080px
        // with a 16px margin gives (1080 - 64) / 3 = 338.67, truncated to 338.
        return (int) (((float) (AppUtils.getScreenWidth(mContext) - (mCollageItemPadding * 4))) * 1.0f / 3.0f);
    }

    /**
     * Zero items give 5; otherwise, for example, 1 item gives 75 + 10 + 15 = 100 and 2 items give
     * 100 + 15 + 15 = 130.
     */
    public static int computeGridHeight(int likeMusicCount) {
        if (likeMusicCount == 0) {
            return 5;
        }
        return (likeMusicCount + 2) * 25 + (likeMusicCount + 1) * 5 + 8 + 7;
    }
}
