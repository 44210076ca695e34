/*
 * Logs workspace lifecycle events under the "Workspace" category through ErrorLogger. It covers
 * creating and opening a video workspace, opening a video or image profile, packing and unpacking
 * footprints, and entering or leaving the workspace screen. Error codes become names through
 * WorkspaceErrors.getErrorName, and every label passes through buildLabel.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.baseutils.util.ErrorLogger;
import com.jalralin.workspace.WorkspaceErrors;

public final class WorkspaceEvents extends BaseEvents {
    public static void logCreateVideoWorkspace() {
        // Creation always logs the name looked up for the fixed code -5; it takes no code from the
        // caller.
        ErrorLogger.logEvent(WorkspaceEvents.context, "Workspace", "CreateVideoWorkspace", WorkspaceEvents.buildLabel(WorkspaceErrors.getErrorName(-5)));
    }

    public static void logOpenProfile(boolean video, int errorCode) {
        String action;
        // A true flag gives "OpenVideoProfile" and false gives "OpenImageProfile"; the error name
        // is the label in both cases.
        if(video) {
            action = "OpenVideoProfile";
        }
        else {
            action = "OpenImageProfile";
        }

        ErrorLogger.logEvent(WorkspaceEvents.context, "Workspace", action, WorkspaceEvents.buildLabel(WorkspaceErrors.getErrorName(errorCode)));
    }

    public static void logOpenVideoWorkspace(int errorCode) {
        ErrorLogger.logEvent(WorkspaceEvents.context, "Workspace", "OpenVideoWorkspace", WorkspaceEvents.buildLabel(WorkspaceErrors.getErrorName(errorCode)));
    }

    public static void logPackFootprint(boolean failed) {
        String result;
        if(failed) {
            // The spacing in both result strings reaches the label exactly as written, so anything
            // matching these labels must use the same spacing.
            result = "Failed ";
        }
        else {
            result = " Success";
        }

        ErrorLogger.logEvent(WorkspaceEvents.context, "Workspace", "PackFootprint", WorkspaceEvents.buildLabel(result));
    }

    public static void logUnpackFootprint(boolean failed) {
        String result;
        if(failed) {
            result = "Failed ";
        }
        else {
            result = " Success";
        }

        ErrorLogger.logEvent(WorkspaceEvents.context, "Workspace", "UnPackFootprint", WorkspaceEvents.buildLabel(result));
    }

    public static void logWorkspaceScreen(String label, boolean inScreen) {
        String action;
        if(inScreen) {
            action = "InScreen";
        }
        else {
            action = "OutScreen";
        }

        ErrorLogger.logEvent(WorkspaceEvents.context, "Workspace", action, WorkspaceEvents.buildLabel(label));
    }
}
