package com.jalralin.instashot.data;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Process-wide state shared between screens: the launch activity, where the picked media came
 * from, and the preview/canvas rectangles the editor computed last.
 */
public final class GlobalData {
    public enum FileSourceType {
        None, VideoFromGallery, PhotoFromGallery, VideoFromCamera, PhotoFromCamera
    }

    public static Activity dummyActivity;
    public static Activity previousDummyActivity;
    public static boolean clearTaskOnLaunch = false;
    public static FileSourceType orgFileSource = FileSourceType.None;
    public static boolean returnFromEdit = false;
    public static boolean importCancelled = false;

    public static final Rect previewRect = new Rect();
    public static final Rect canvasRect = new Rect();
}
