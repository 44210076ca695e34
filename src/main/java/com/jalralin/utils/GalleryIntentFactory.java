package com.jalralin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Intents that let another gallery app pick a photo or video.
 */
public final class GalleryIntentFactory {

    private static final String SAMSUNG_GALLERY = "com.sec.android.gallery3d";

    /**
     * ACTION_PICK over the media store of the mime type; with samsungGallery set, aimed at the
     * Samsung gallery app.
     */
    public static Intent createPickIntent(Context context, String mimeType, boolean samsungGallery) {
        Uri uri = mimeType != null && mimeType.startsWith("video/")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(uri, mimeType);
        if (samsungGallery) {
            intent.setPackage(SAMSUNG_GALLERY);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
