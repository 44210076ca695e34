package com.jalralin.event;

import android.os.Bundle;

/**
 * Asks the host to show a dialog fragment with arguments; fromDialog marks a switch from the
 * dialog that posts it.
 */
public class ShowDialogEvent {
    public final Class<?> dialogClass;
    public final Bundle bundle;
    public final boolean fromDialog;

    public ShowDialogEvent(Class<?> dialogClass, Bundle bundle, boolean fromDialog) {
        this.dialogClass = dialogClass;
        this.bundle = bundle;
        this.fromDialog = fromDialog;
    }
}
