/*
 * Turns workspace result codes into readable names for logs and events: -1 to -6 and 1 for the
 * video workspace (open returns -1, -2, -6 and 1), -1000 to -1006 for images.
 */
package com.jalralin.workspace;

public final class WorkspaceErrors {

    public static String getErrorName(int errorCode) {
        switch (errorCode) {
            case -1000:
                return "WS_NO_CONTAINER_CONFIG_-1000";
            case -1001:
                return "WS_NO_IMAGE_CONFIG-1001";
            case -1002:
                return "WS_ALL_ORIGINAL_IMAGE_FILE_NOT_FOUND_-1002";
            case -1003:
                return "WS_IMAGE_PROFILE_FROM_JSON_OCCUR_EXCEPTION_-1003";
            case -1004:
                return "WS_CREATE_IMAGE_PROFILE_OCCUR_EXCEPTION_-1004";
            case -1005:
                return "WS_CREATE_IMAGE_WORKSPACE_OCCUR_EXCEPTION_-1005";
            case -1006:
                return "WS_OPEN_IMAGE_WORKSPACE_OCCUR_EXCEPTION_-1006";
            case -6:
                return "WS_OPEN_VIDEO_WORKSPACE_OCCUR_EXCEPTION_-6";
            case -5:
                return "WS_CREATE_VIDEO_WORKSPACE_OCCUR_EXCEPTION_-5";
            case -4:
                return "WS_CREATE_VIDEO_PROFILE_OCCUR_EXCEPTION_-4";
            case -3:
                return "WS_PROFILE_FROM_JSON_OCCUR_EXCEPTION_-3";
            case -2:
                return "WS_ALL_ORIGINAL_VIDEO_FILE_NOT_FOUND_-2";
            case -1:
                return "WS_NO_MEDIA_CLIP_CONFIG_-1";
            case 1:
                return "WS_OK_1";
            default:
                // Any other code, e.g. 0 or 7, gives "ERROR_0" or "ERROR_7".
                return "ERROR_" + errorCode;
        }
    }
}
