/*
 * Shows a dialog saying an app is not installed. The static show method stores four values in the
 * fragment arguments, and onViewCreated and onClick read them back by the same key strings, so a
 * mismatched key comes back as null. The app name fills the title, the body and the
 * download-button label. Cancel dismisses the dialog. Download passes the stored package name to
 * AppUtils.openAppStore and leaves the dialog open. Share builds an ACTION_SEND intent from the
 * stored Uri and MIME type, then dismisses.
 */
package com.jalralin.instashot.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.baseutils.util.BundleBuilder;
import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.jalralin.utils.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import videoeditor.videomaker.videostars.starvideos.R;

public class AppNotInstalledFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView downloadButton;
    private TextView cancelButton;
    private TextView shareButton;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_not_installed_app_layout;
    }

    @Override
    public final String getFragmentTag() {
        return "AppNotInstalledFragment";
    }

    /**
     * Inflates the same layout that getLayoutId reports, without attaching it to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_not_installed_app_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.no_app_dialog_title);
        contentView = (TextView) view.findViewById(R.id.no_app_dialog_content);
        downloadButton = (TextView) view.findViewById(R.id.btn_download_app);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        shareButton = (TextView) view.findViewById(R.id.btn_share_with_other_app);
        AppUtils.applyTextStyle(cancelButton, context);
        String appName = null;
        if (getArguments() != null) {
            appName = getArguments().getString("Key.App.Name");
        }
        // One app name fills the placeholder in all three strings, and only the button label is
        // upper-cased: a name "Instagram" appears as "INSTAGRAM" on the download button.
        String title = String.format(context.getString(R.string.app_not_installed_title), new Object[]{appName});
        String content = String.format(context.getString(R.string.app_not_installed_content), new Object[]{appName});
        String buttonContent = String.format(context.getString(R.string.app_not_installed_download_app), new Object[]{appName.toUpperCase()});
        titleView.setText(title);
        contentView.setText(content);
        downloadButton.setText(buttonContent);
        // This fragment is the one listener for all three buttons, and onClick tells them apart by
        // view id.
        cancelButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String packageName;
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            // Download does not dismiss the dialog; only the cancel and share branches do.
            case R.id.btn_download_app:
                packageName = null;
                if (getArguments() != null) {
                    packageName = getArguments().getString("Key.App.Package.Name");
                }
                AppUtils.openAppStore((Context) getActivity(), packageName);
                break;
            case R.id.btn_share_with_other_app:
                // When the host activity is gone or finishing, the share is skipped, but the
                // dismiss below still runs.
                if (!(getActivity() == null || getActivity().isFinishing())) {
                    try {
                        Uri shareTo = null;
                        String fileMimeType = null;
                        if (getArguments() != null) {
                            shareTo = (Uri) getArguments().getParcelable("Key.Share.To.Uri");
                        }
                        if (getArguments() != null) {
                            fileMimeType = getArguments().getString("Key.File.Mime.Type");
                        }
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // Above API 23 the Uri becomes the intent data with a read grant, so the
                        // receiving app can open the content Uri. Below that only the MIME type is
                        // set. In both cases the Uri also travels as EXTRA_STREAM.
                        if (Build.VERSION.SDK_INT > 23) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(shareTo, fileMimeType);
                        } else {
                            intent.setType(fileMimeType);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, shareTo);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * The body is empty and super is not called, so any cancel handling in a parent class does not
     * run here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Packs the share Uri, MIME type, package name and app name under the keys that onViewCreated
     * and onClick read, creates the fragment through DialogFragment.instantiate, and shows it
     * tagged with the class name. Any exception from this is only logged, for example showing
     * after the activity has saved its state, and the dialog then never appears.
     */
    public static void show(AppCompatActivity activity, Uri uri, String mimeType, String appName, String packageName) {
        Bundle bundle = new BundleBuilder()
                .putString("Key.File.Mime.Type", mimeType)
                .putParcelable("Key.Share.To.Uri", uri)
                .putString("Key.App.Package.Name", packageName)
                .putString("Key.App.Name", appName)
                .getBundle();
        try {
            ((BaseDialogFragment) DialogFragment.instantiate(activity, AppNotInstalledFragment.class.getName(), bundle)).show(activity.getSupportFragmentManager(), AppNotInstalledFragment.class.getName());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
