/*
 * Cover data held as a JSON string, using the plain BaseConfig Gson with no extra adapters.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

public class CoverConfig extends BaseConfig {
    public CoverConfig(Context context) {
        super(context);
    }
}
