package com.jalralin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.PermissionDialogFragment;
import com.jalralin.instashot.widget.HashTagsView;

import java.util.HashMap;
import java.util.Map;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * The app's dialogs: error report, plain error and message, feedback, storage permission and the
 * "enjoying the app?" prompt. Callers plug their listeners in through a DialogCallback.
 */
public final class DialogUtils {

    private static final String TAG = "DialogUtils";

    /**
     * Listeners a caller hands to a dialog, each null unless overridden, plus named values the
     * dialog passes back (putParam / getExtra).
     */
    public abstract static class DialogCallback {
        private final Map<String, Object> params = new HashMap<>();

        public View.OnClickListener getToggleListener() {
            return getReportListener();
        }

        public View.OnClickListener getReportListener() {
            return null;
        }

        public View.OnClickListener getSendListener() {
            return null;
        }

        public View.OnClickListener getPositiveClickListener() {
            return null;
        }

        public View.OnClickListener getNegativeClickListener() {
            return null;
        }

        public DialogInterface.OnCancelListener getCancelListener() {
            return null;
        }

        public final void putParam(String key, Object value) {
            params.put(key, value);
        }

        public final Object getExtra(String key) {
            return params.get(key);
        }

        public final Object getValue(String key) {
            return getExtra(key);
        }
    }

    /**
     * Inflates a dialog's content view; null when the layout can not be inflated.
     */
    public static View inflateDialogView(Activity activity, int layoutId) {
        try {
            return LayoutInflater.from(activity).inflate(layoutId, null);
        } catch (Exception e) {
            Logger.e(TAG, "inflateDialogView failed: " + e);
            return null;
        }
    }

    private static Dialog createDialog(Activity activity, View contentView) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    /**
     * With report set, the report dialog (see ErrorReportTask) is shown on the UI thread; else the
     * plain error dialog.
     */
    public static void showErrorDialog(final Activity activity, boolean report, final String message, final int errorCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (report) {
            activity.runOnUiThread(new ErrorReportTask(activity, message, errorCode, null));
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(activity, message, errorCode);
                }
            });
        }
    }

    /**
     * Plain error dialog: the message and the error code, closed by OK.
     */
    public static void showErrorDialog(Activity activity, String message, int errorCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message + "\n" + activity.getString(R.string.info_code) + " " + errorCode)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Error dialog with a report box. Submit hands the text to the callback's send listener (or
     * mails it), "Not now" runs its cancel listener and the close button its toggle listener.
     */
    public static void showErrorDialog(Activity activity, String message, int errorCode, DialogCallback callback) {
        String suffix = activity.getString(R.string.feedback_subject) + " " + AppUtils.getErrorMessage(errorCode);
        showReportDialog(activity, message, errorCode, callback, suffix);
    }

    /**
     * Report dialog for a text the app could not handle; the subject is appended to the mail
     * subject.
     */
    public static void showReportDialog(Activity activity, String report, String subject) {
        showReportDialog(activity, report, -1, null, subject);
    }

    private static void showReportDialog(Activity activity, String message, int errorCode, DialogCallback callback, String suffix) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View contentView = inflateDialogView(activity, R.layout.error_report_dlg);
        if (contentView == null) {
            return;
        }
        Dialog dialog = createDialog(activity, contentView);
        // Inflated with no parent, the view loses its layout's 300dp width: the window takes it (-2: wrap content).
        dialog.getWindow().setLayout(AppUtils.dpToPx(activity, 300), -2);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        TextView messageView = contentView.findViewById(R.id.report_dialog_message);
        messageView.setText(message);
        TextView codeView = contentView.findViewById(R.id.report_dialog_code);
        if (errorCode < 0) {
            codeView.setVisibility(View.GONE);
        } else {
            codeView.setText(activity.getString(R.string.info_code) + " " + errorCode);
            codeView.setOnClickListener(new ErrorCodeClickListener(activity, errorCode));
        }

        EditText editText = contentView.findViewById(R.id.suggest_feedback_et);
        TextView submitButton = contentView.findViewById(R.id.submit_btn);
        TextView notNowButton = contentView.findViewById(R.id.not_now_btn);
        View closeButton = contentView.findViewById(R.id.report_dialog_close);

        submitButton.setEnabled(false);
        submitButton.setClickable(false);
        editText.addTextChangedListener(new SubmitButtonTextWatcher(submitButton, editText));
        submitButton.setOnClickListener(new ReportSubmitListener(manager, dialog, callback, editText, suffix, activity));
        notNowButton.setOnClickListener(new ReportNotNowListener(manager, dialog, callback));
        closeButton.setOnClickListener(new ReportCancelListener(activity,
                callback == null ? null : callback.getToggleListener(), dialog));
        if (callback != null) {
            dialog.setOnCancelListener(callback.getCancelListener());
        }
        dialog.show();
    }

    /**
     * A message with an OK button.
     */
    public static void showMessageDialog(Activity activity, String message, DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        if (callback != null) {
            dialog.setOnCancelListener(callback.getCancelListener());
        }
        dialog.show();
    }

    /**
     * Feedback box; Send mails the text, "Not now" closes it.
     */
    public static void showFeedback(BaseActivity activity, String text, DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View contentView = inflateDialogView(activity, R.layout.feedback_dlg);
        if (contentView == null) {
            return;
        }
        Dialog dialog = createDialog(activity, contentView);
        EditText editText = contentView.findViewById(R.id.suggest_feedback_et);
        TextView submitButton = contentView.findViewById(R.id.submit_btn);
        View notNowButton = contentView.findViewById(R.id.not_now_btn);
        editText.addTextChangedListener(new SubmitButtonTextWatcher(submitButton, editText));
        editText.setText(text);
        if (text == null || text.length() == 0) {
            submitButton.setEnabled(false);
            submitButton.setClickable(false);
        }
        submitButton.setOnClickListener(new FeedbackSendListener(dialog, editText, activity));
        notNowButton.setOnClickListener(new DialogCloseListener(dialog));
        if (callback != null) {
            dialog.setOnCancelListener(callback.getCancelListener());
        }
        dialog.show();
    }

    /**
     * Explains that storage access is needed and offers the app's system settings page
     * (PermissionDialogFragment).
     */
    public static void showStoragePermissionDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new PermissionDialogFragment().show(((FragmentActivity) activity).getSupportFragmentManager(),
                PermissionDialogFragment.class.getName());
    }

    /**
     * Asks whether the user enjoys the app: yes opens the store page to rate it (and marks the
     * app rated), no opens the feedback box. The dialog is shown and returned.
     */
    public static Dialog createEnjoyAppDialog(final Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.enjoy_app_title)
                .setPositiveButton(R.string.enjoy_app_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        AppPreferences.setRated(activity);
                        Analytics.logEvent(activity, "Rate", "EnjoyApp", "Yes");
                        AppUtils.openAppStore(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton(R.string.enjoy_app_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Analytics.logEvent(activity, "Rate", "EnjoyApp", "No");
                        if (activity instanceof BaseActivity) {
                            showFeedback((BaseActivity) activity, "", null);
                        }
                    }
                })
                .create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Hashtags dialog of an Instagram share; the activity must be a BaseResultActivity. "Copy and
     * share" copies the field's tags, keeps them in the recent tags and runs the share listener;
     * History runs the history listener; "Don't use tags" asks to turn tags off, then shares.
     */
    public static Dialog showHashTagsDialog(Activity activity, View.OnClickListener shareListener, View.OnClickListener historyListener) {
        View contentView = inflateDialogView(activity, R.layout.show_tags_dlg);
        if (contentView == null) {
            return null;
        }
        Dialog dialog = createDialog(activity, contentView);
        EditText editText = contentView.findViewById(R.id.tags_et);
        HashTagsView hashTagsView = contentView.findViewById(R.id.hash_tags_view);
        View notUseButton = contentView.findViewById(R.id.not_use_tags_btn);
        contentView.findViewById(R.id.copy_share_btn).setOnClickListener(new CopyAndShareListener(dialog, editText, hashTagsView,
                activity, AppPreferences.getRecentTagsForMoreLikes(activity), shareListener));
        contentView.findViewById(R.id.history_btn).setOnClickListener(new HistoryClickListener(dialog, historyListener, activity));
        notUseButton.setOnClickListener(new TurnOffTagsClickListener(dialog, activity, shareListener, notUseButton));
        contentView.findViewById(R.id.close_tags_btn).setOnClickListener(new DialogCloseListener(dialog));
        dialog.show();
        return dialog;
    }
}
