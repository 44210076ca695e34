/*
 * Value record stored as one comma-joined string "locked,screen,pid,count". toString writes that
 * form and parse reads it back. parse returns null for empty input, a field count other than four,
 * or a number that fails to parse.
 */
package com.jalralin.instashot.footprint;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class FootPrint {
    public Boolean locked;
    public String screen;
    public int pid;
    public int count;

    @Override
    public String toString() {
        return locked + "," + screen + "," + pid + "," + count;
    }

    public static FootPrint parse(String s) {
        if (!TextUtils.isEmpty(s)) {
            FootPrint footPrint = new FootPrint();

            // A screen name containing a comma yields more than four parts and is rejected.
            // Example: "true,Main,1234,2" gives locked true, screen Main, pid 1234, count 2.
            String[] strs = s.split(",");
            if (strs.length == 4) {
                try {
                    // parseBoolean never throws; anything other than "true", ignoring case, gives
                    // false.
                    footPrint.locked = Boolean.parseBoolean(strs[0]);
                    footPrint.screen = strs[1];
                    footPrint.pid = Integer.parseInt(strs[2]);
                    footPrint.count = Integer.parseInt(strs[3]);
                    return footPrint;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return null;
    }
}
