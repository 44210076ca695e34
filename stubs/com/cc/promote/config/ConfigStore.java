// Stand-in for the promotion library's ConfigStore (com.cc.promote.config, not served): the
// remote config JSON as last stored on the device. No config server is reached here, so it is
// empty unless something stored one, and the app's built-in defaults apply.
package com.cc.promote.config;

import android.content.Context;

public class ConfigStore {
    private static final String PREFS = "promote_config";
    private static final String KEY_CONFIG_JSON = "config_json";

    public static String getConfigJson(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONFIG_JSON, "");
    }
}
