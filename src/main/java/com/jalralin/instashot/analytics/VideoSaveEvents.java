/*
 * Reports each stage of saving a video: start, clip count, progress, save times, errors and the
 * final result. Result methods send one outcome to several streams: a save event under
 * "VideoEdit", a detail event whose action is the URI source read from AppPreferences, and a save
 * plus detail pair under the hardware or software category chosen by the caller's flag. Start
 * methods log four events per call. logConvertTime pairs a start time stored in AppPreferences
 * with the encoder choice read from ServiceStatePreferences.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.ErrorMessages;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.VideoUtils;

public final class VideoSaveEvents extends BaseEvents {
    public static void logFailedToJumpToResultPage(String label) {
        // A failure to open the result page reaches only the detail stream, with the caller's
        // label as given.
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoEdit", "FailedToJumpToResultPage", label);
    }

    public static void logProgressWhileCancelling(int progress) {
        // Progress at cancel time is logged as plain decimal text, on the detail stream only.
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoEdit", "ProgressWhileCancelling", Integer.toString(progress));
    }

    public static void logSaveCancelled(boolean hardware) {
        // Each result call emits four events in this order: the overall "VideoEdit" save event,
        // the detail event keyed by URI source, then the HW or SW pair. All four use the same
        // outcome word.
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveResult", "Cancel");
        // The action is whatever AppPreferences returns for the video URI source at call time, so
        // outcomes are split by that stored value.
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveResult", AppPreferences.getVideoUriSource(VideoSaveEvents.context), "Cancel");
        // A true flag selects "VideoSaveHW" and false selects "VideoSaveSW". The caller decides,
        // and nothing here checks the flag.
        if(hardware) {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "Cancel");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "Cancel");
        }
        else {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "Cancel");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "Cancel");
        }
    }

    public static void logSaveCancelledBySharing(boolean hardware) {
        // Follows the same four-event pattern as logSaveCancelled, with "CancelledBySharing" as
        // the outcome.
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveResult", "CancelledBySharing");
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveResult", AppPreferences.getVideoUriSource(VideoSaveEvents.context), "CancelledBySharing");
        if(hardware) {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "CancelledBySharing");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "CancelledBySharing");
        }
        else {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "CancelledBySharing");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "CancelledBySharing");
        }
    }

    public static void logSaveErrorById(int errorId) {
        // An id without an entry logs nothing. With an entry, the category and action come from
        // the entry and the label from the error description for the same id.
        ErrorMessages.Entry entry = ErrorMessages.getEntry(errorId);
        if(entry != null) {
            Analytics.logSaveError(VideoSaveEvents.context, entry.category, entry.action, VideoSaveEvents.buildLabel(ErrorMessages.getErrorDesc(errorId)));
        }
    }

    public static void logSaveFailed(boolean hardware) {
        // Follows the same four-event pattern, with "Failed" as the outcome.
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveResult", "Failed");
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveResult", AppPreferences.getVideoUriSource(VideoSaveEvents.context), "Failed");
        if(hardware) {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "Failed");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "Failed");
        }
        else {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "Failed");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "Failed");
        }
    }

    public static void logSaveFailedReason(int errorCode) {
        // The message for the code is looked up twice and sent both as a save event and as a save
        // error, so the reason appears in both streams.
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveFailedReason", VideoUtils.getErrorMessage(errorCode));
        Analytics.logSaveError(VideoSaveEvents.context, "VideoEdit", "SaveFailedReason", VideoUtils.getErrorMessage(errorCode));
    }

    public static void logSaveFailedWithoutNotification(boolean hardware) {
        // Unlike the other result methods, this one logs the URI-source detail event before the
        // overall "VideoEdit" save event.
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveResult", AppPreferences.getVideoUriSource(VideoSaveEvents.context), "FailedWithoutNotification");
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveResult", "FailedWithoutNotification");
        if(hardware) {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "FailedWithoutNotification");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "FailedWithoutNotification");
        }
        else {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "FailedWithoutNotification");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "FailedWithoutNotification");
        }
    }

    public static void logSaveFreezed(int progress) {
        // A freeze is logged on the error stream, with the progress value as decimal text.
        Analytics.logError(VideoSaveEvents.context, "SaveVideo", "SaveFreezed", Integer.toString(progress));
    }

    public static void logSaveInResultPage() {
        // Saving from the result page logs the same four kinds of event as logSaveStart, with
        // result-page values in place of "Save", "SaveVideo" and "Start".
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveVideo", "SaveInResultPage");
        Analytics.logNamedEvent(VideoSaveEvents.context, "SaveVideoInResultPage");
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveStart", "SaveInResultPage", "");
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoEdit", "SaveVideo", "SaveInResultPage");
    }

    public static void logSaveStart() {
        // One start is sent four ways: to the save stream, as a named event, as a "VideoSaveStart"
        // event and to the detail stream.
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveVideo", "Save");
        Analytics.logNamedEvent(VideoSaveEvents.context, "SaveVideo");
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveStart", "Start", "");
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoEdit", "SaveVideo", "Save");
    }

    public static void logSaveSuccess(boolean hardware) {
        // Follows the same four-event pattern, with "Success" as the outcome.
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveResult", "Success");
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveResult", AppPreferences.getVideoUriSource(VideoSaveEvents.context), "Success");
        if(hardware) {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "Success");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "Success");
        }
        else {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "Success");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "Success");
        }
    }

    public static void logSaveSuccessNoResultPage(boolean hardware) {
        // Follows the same four-event pattern, with "SuccessNoResultPage" as the outcome.
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveResult", "SuccessNoResultPage");
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveResult", AppPreferences.getVideoUriSource(VideoSaveEvents.context), "SuccessNoResultPage");
        if(hardware) {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "SuccessNoResultPage");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "SuccessNoResultPage");
        }
        else {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "SuccessNoResultPage");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "SuccessNoResultPage");
        }
    }

    public static void logSaveSuccessNoSave(boolean hardware) {
        // Follows the same four-event pattern, with "SuccessNoSave" as the outcome.
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SaveResult", "SuccessNoSave");
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveResult", AppPreferences.getVideoUriSource(VideoSaveEvents.context), "SuccessNoSave");
        if(hardware) {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "SuccessNoSave");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveHW", "SaveResult", "SuccessNoSave");
        }
        else {
            Analytics.logSaveEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "SuccessNoSave");
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveSW", "SaveResult", "SuccessNoSave");
        }
    }

    public static void logSaveTime(boolean hardware, String action, String label) {
        // Every time is logged twice: once under "VideoSaveTime" and once under the HW or SW time
        // category, with the same action and label.
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveTime", action, label);
        if(hardware) {
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveTimeHW", action, label);
        }
        else {
            Analytics.logDetailEvent(VideoSaveEvents.context, "VideoSaveTimeSW", action, label);
        }
    }

    public static void logSavedClipNumbers(int clipCount) {
        // The clip count goes as decimal text to both the save and detail streams, under the same
        // category and action.
        Analytics.logSaveEvent(VideoSaveEvents.context, "VideoEdit", "SavedClipNumbers", Integer.toString(clipCount));
        Analytics.logDetailEvent(VideoSaveEvents.context, "VideoEdit", "SavedClipNumbers", Integer.toString(clipCount));
    }

    public static void logStopBeforeSaveMessage() {
        Analytics.logError(VideoSaveEvents.context, "SaveVideo", "logStopBeforeSendStartSavingMessage", "");
    }

    /**
     * Time from the save start stored by the result page to the given convert end time, in whole
     * seconds, logged as a save time. Nothing is logged without a stored start before the end.
     */
    public static void logConvertTime(long convertEndTime) {
        // A stored start of 0 or less counts as no start at all.
        long startTime = AppPreferences.getVideoStartSaveTime(VideoSaveEvents.context);
        // An end earlier than the start is dropped, so a negative duration is never logged.
        if (startTime <= 0 || convertEndTime < startTime) {
            return;
        }
        // With start 10000 and end 25900 the difference is 15900 ms, integer division gives 15,
        // and the label is "15s". The HW or SW split comes from ServiceStatePreferences, not from
        // the caller.
        logSaveTime(ServiceStatePreferences.isSavingWithHardware(VideoSaveEvents.context), "ConvertTime",
                ((convertEndTime - startTime) / 1000) + "s");
    }
}
