/*
 * Tracks the runtime permission flow under the "RequestPermissions" category. It logs the request,
 * the granted, denied and permanently denied outcomes, the app-settings screen being shown and the
 * click that opens settings.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

import java.util.List;

public final class PermissionEvents extends BaseEvents {
    public static void logAppSettingsShown() {
        // Screen and click events carry no data and pass an empty string through buildLabel.
        Analytics.logEvent(PermissionEvents.context, "RequestPermissions", "ShowAppSettingsFragment", PermissionEvents.buildLabel(""));
    }

    public static void logClickOpenSettings() {
        Analytics.logEvent(PermissionEvents.context, "RequestPermissions", "ClickOpenSettings", PermissionEvents.buildLabel(""));
    }

    /**
     * The whole permission list goes through the List overload of buildLabel, so each call logs
     * one event that covers every name in the list, not one event per permission.
     */
    public static void logPermissionsDenied(List<String> permissions) {
        Analytics.logEvent(PermissionEvents.context, "RequestPermissions", "PermissionsDENIED", PermissionEvents.buildLabel(permissions));
    }

    public static void logPermissionsGranted(List<String> permissions) {
        Analytics.logEvent(PermissionEvents.context, "RequestPermissions", "PermissionsGranted", PermissionEvents.buildLabel(permissions));
    }

    public static void logPermissionsPermanentlyDenied(List<String> permissions) {
        Analytics.logEvent(PermissionEvents.context, "RequestPermissions", "PermissionsPermanentlyDenied", PermissionEvents.buildLabel(permissions));
    }

    public static void logRequestPermissions(List<String> permissions) {
        Analytics.logEvent(PermissionEvents.context, "RequestPermissions", "RequestPermissions", PermissionEvents.buildLabel(permissions));
    }
}
