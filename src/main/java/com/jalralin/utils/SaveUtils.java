/*
 * Builds output video file names and saves a border item as a numbered PNG in the ".image" folder
 * under the save path. saveBorderItem checks that storage is mounted and makes sure the folder
 * exists before prepareBmpForSave renders the item and writes it. The native VideoEditor writer is
 * tried first, with the Java PNG encoder as the fallback, and each failure is reported to both
 * Logger and Analytics.
 */
package com.jalralin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StorageUtils;
import com.jalralin.graphicproc.graphicsitems.BorderItem;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.videoengine.VideoEditor;

import java.io.File;

public final class SaveUtils {
    /**
     * Sizes listed in descending order.
     */
    public static final int[] VIDEO_SIZES = new int[]{1920, 1660, 1024, 960, 720, 640, 480, 320};

    public static String createNewVideoFileName(Context context) {
        Logger.e("SaveUtils", "createNewVideoFileName");
        // AppUtils.createFileName combines the "<save path>/StarVideo _" prefix with the ".mp4"
        // suffix.
        return AppUtils.createFileName(AppPreferences.getSavePath(context) + "/StarVideo _", ".mp4");
    }

    public static boolean saveBorderItem(Context context, BorderItem borderItem, int canvasWidth, int canvasHeight, int index, Matrix stickerMatrix) {
        if (StorageUtils.isStorageMounted()) {
            String imagePath = AppPreferences.getSavePath(context) + "/.image";
            // For example, index 3 is written to "<save path>/.image/3.png".
            String savePath = imagePath + "/" + index + ".png";
            File file = new File(imagePath);
            // Short-circuit evaluation means rendering runs only once the folder exists or has
            // just been created.
            if ((file.exists() || file.mkdirs()) && prepareBmpForSave(context, borderItem, canvasWidth, canvasHeight, stickerMatrix, savePath)) {
                return true;
            }
        }
        return false;
    }

    // Tries the native encoder first and falls back to the Java API.
    private static boolean prepareBmpForSave(Context context, BorderItem borderItem, int canvasWidth, int canvasHeight, Matrix stickerMatrix, String path) {
        Bitmap bmp = borderItem.renderBitmap(stickerMatrix, canvasWidth, canvasHeight);
        if (bmp == null) {
            return false;
        }
        boolean saveWithJaveApi;
        // A positive result from the native writer counts as success; zero or a negative value
        // triggers the Java fallback, and this flag ends up holding the overall result.
        if (VideoEditor.writeBitmap(bmp, path, bmp.getWidth(), bmp.getHeight()) > 0) {
            saveWithJaveApi = true;
        } else {
            Logger.e("prepareBmpForSave", "SaveBorderItemWithNativeAPIFailed");
            Analytics.logFailure(context, "SaveUtils", "SaveBorderItemWithNativeAPI", "Failed");
            // The fallback writes the same bitmap to the same path in PNG format.
            if (ImageUtils.saveBitmap(bmp, Bitmap.CompressFormat.PNG, path)) {
                saveWithJaveApi = true;
            } else {
                saveWithJaveApi = false;
            }
            if (!saveWithJaveApi) {
                Analytics.logFailure(context, "SaveUtils", "SaveBorderItemWithJaveAPI", "Failed");
                Logger.e("prepareBmpForSave", "SaveBorderItemWithJaveAPIFailed");
            }
        }
        return saveWithJaveApi;
    }
}
