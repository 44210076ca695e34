/*
 * Holds the base activity as the dispatcher's activity callbacks object and adds no methods of its
 * own.
 */
package com.jalralin.instashot;

import com.jalralin.core.CallbackDispatcher;

final class BaseActivityCallbacks implements CallbackDispatcher.ActivityCallbacks {

    final BaseActivity activity;

    BaseActivityCallbacks(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
}
