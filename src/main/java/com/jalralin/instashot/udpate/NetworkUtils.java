/*
 * Network helpers for the sticker update path. One returns the private "StickerCloudConfig"
 * preferences; the other fetches a URL's body as text with a plain GET. downloadText first checks
 * the connectivity service for a connected network, then reads the response in 1024-char chunks,
 * and returns "" when it cannot.
 */
package com.jalralin.instashot.udpate;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class NetworkUtils {
    public static SharedPreferences getStickerCloudPrefs(Context context) {
        SharedPreferences sharePreference;
        try {
            sharePreference = context.getSharedPreferences("StickerCloudConfig", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            // After logging, the same lookup runs once more, and a second NullPointerException
            // propagates to the caller.
            ThrowableExtension.printStackTrace(e);
            sharePreference = context.getSharedPreferences("StickerCloudConfig", Context.MODE_PRIVATE);
        }
        return sharePreference;
    }

    /**
     * Returns an empty string when there is no connected network or the response is not HTTP 200.
     * If reading fails part way with an I/O error, an empty string is returned.
     */
    public static String downloadText(Context context, String urlString) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission. A null result means
        // there is no active network, and the request is skipped.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String textContent = "";
        if (info != null && info.isConnected()) {
            InputStream is = null;
            InputStreamReader reader = null;
            char[] buffer = new char[1024];
            // Cleared if an I/O error interrupts the read
            StringBuilder builder = new StringBuilder();
            try {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                // Connecting and each read wait at most 10 seconds before a
                // SocketTimeoutException, which falls into the IOException branch.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                    is = urlConnection.getInputStream();
                    // No charset is given, so the bytes are decoded with the platform default.
                    reader = new InputStreamReader(urlConnection.getInputStream());
                    int n = 0;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((n = reader.read(buffer)) > 0) {
                        builder.append(buffer, 0, n);
                    }
                }
                // This line is not reached when an exception is thrown above.
                urlConnection.disconnect();
            } catch (MalformedURLException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                builder.setLength(0);
            } catch (Exception e) {
                // Text appended before a non-I/O exception or an Error is kept and returned as it
                // is.
                ThrowableExtension.printStackTrace(e);
            } catch (Error e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    // Both the stream and the reader are closed, but an IOException from the first
                    // close skips the second.
                    if (null != is) {
                        is.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            textContent = builder.toString();
        }
        return textContent;
    }
}
