// Stand-in for the promotion library's ConsentManager (com.cc.promote.consent, not served):
// asks for consent with a ConsentDialog.
package com.cc.promote.consent;

import android.app.Activity;

public class ConsentManager {
    private static ConsentManager instance;

    private ConsentManager() {
    }

    public static synchronized ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void showConsent(Activity activity, String title, int accentColor, ConsentDialog.ConsentCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new ConsentDialog(activity, title, accentColor, callback).show();
    }
}
