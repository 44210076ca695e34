/*
 * Tells whether a Uri is a DocumentsContract document Uri, and answers false below API 19, where
 * DocumentsContract does not exist.
 */
package com.jalralin.baseutils.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

@TargetApi(19)
public final class DocumentUtils {
    public static boolean isDocument(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        return DocumentsContract.isDocumentUri(context, uri);
    }
}
