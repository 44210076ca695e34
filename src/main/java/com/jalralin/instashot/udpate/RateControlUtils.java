/*
 * Reads the remote "rateControl" setting and checks whether the device locale is Indonesian. The
 * setting is parsed as an integer with 2 as the fallback, and level 3 counts as the maximum. The
 * locale check tries the JVM default locale first, then the resource configuration's locale.
 */
package com.jalralin.instashot.udpate;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.jalralin.utils.CloudConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Locale;

public final class RateControlUtils {
    public static int getRateControl(Context context) {
        String s = CloudConfig.getConfigValue(context, "rateControl", null);
        if (s != null) try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached when the key is missing or cannot be parsed, so both "abc" and null give 2.
        return 2;
    }

    public static boolean isRateControlMax(Context context) {
        return getRateControl(context) == 3;
    }

    private static boolean isIndonesiaLocale(Locale locale) {
        if (locale == null) return false;
        try {
            String country = locale.getCountry();
            String language = locale.getLanguage();
            // Matches country "ID" in any case, or a language starting with "in", the legacy code
            // Java reports for Indonesian. For example, en_ID is true through its country.
            return (!TextUtils.isEmpty(country) && country.equalsIgnoreCase("ID")) || (
                    !TextUtils.isEmpty(language) && language.toLowerCase().startsWith("in")
            );
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public static boolean isIndonesia(Context context) {
        if (isIndonesiaLocale(Locale.getDefault())) return true;
        Configuration configuration = context.getResources().getConfiguration();
        boolean result = false;
        if (configuration != null) {
            result = isIndonesiaLocale(configuration.locale);
        }
        return result;
    }
}
