/*
 * Logs two events of the import-failed dialog under the "ImportVideo" category: the dialog being
 * shown and the OK click. Both pass an empty string through buildLabel from BaseEvents.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

public final class ImportVideoEvents extends BaseEvents {
    public static void logImportFailedDialogShown() {
        Analytics.logEvent(ImportVideoEvents.context, "ImportVideo", "ShowImportFailedDlg", ImportVideoEvents.buildLabel(""));
    }

    public static void logImportOkClick() {
        Analytics.logEvent(ImportVideoEvents.context, "ImportVideo", "ClickButtonOk", ImportVideoEvents.buildLabel(""));
    }
}
