// Stand-in for the promotion library's PromoteConfig (com.cc.promote.config, not served): keeps
// the app key it is initialised with. No ad server is reached, so no ad ever loads.
package com.cc.promote.config;

import android.content.Context;

public class PromoteConfig {
    private static PromoteConfig instance;
    private String appKey;

    private PromoteConfig() {
    }

    public static synchronized PromoteConfig getInstance() {
        if (instance == null) {
            instance = new PromoteConfig();
        }
        return instance;
    }

    public void init(Context context, String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
