/*
 * Supplies the app's package name at run time and two fixed suffixes; CameraUtils appends
 * fileProviderSuffix to the package name to form the file provider authority.
 */
package com.jalralin.utils;

import com.jalralin.instashot.VideoStarApplication;

public final class AppConstants {
    public static String getPackageName2() {
        return VideoStarApplication.getAppContext().getPackageName();
    }

    public static String tempDirSuffix;
    public static String fileProviderSuffix;

    static {
        tempDirSuffix = ".temp";
        fileProviderSuffix = ".fileprovider";
    }
}
