/*
 * Shows a hint dialog with a no button and a share button before a file is shared. show stores the
 * content Uri, file path and MIME type in the arguments. onViewCreated hands the fragment to two
 * listener classes, which read those arguments back by the same keys. The no listener dismisses
 * the dialog and logs the click. The share listener checks the arguments, then sends the file on.
 */
package com.jalralin.instashot.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.jalralin.baseutils.util.BundleBuilder;
import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class InsCropHintFragment extends BaseDialogFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ins_crop_hint_layout;
    }

    /**
     * Requests window feature 1 on the dialog's window. Window features must be requested before
     * any content is set, so this happens right after the dialog is built and before it is
     * returned.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(1);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button noButton = (Button) view.findViewById(R.id.btn_no);
        View shareButton = view.findViewById(R.id.btn_share);
        AppUtils.applyTextStyle(noButton, context);
        noButton.setOnClickListener(new InsCropHintNoClickListener(this));
        shareButton.setOnClickListener(new InsCropHintShareClickListener(this));
    }

    @Override
    public final String getFragmentTag() {
        return "InsCropHintFragment";
    }

    /**
     * Unlike AppNotInstalledFragment.show, there is no try/catch here; the fragment is shown
     * through the base class's showSafely.
     */
    public static void show(AppCompatActivity activity, Uri uri, String filePath, String mimeType) {
        Bundle bundle = new BundleBuilder()
                .putString("Key.File.Mime.Type", mimeType)
                .putParcelable("Key.Share.To.Instagram.Uri", uri)
                .putString("Key.Share.To.Instagram.Path", filePath)
                .getBundle();
        ((BaseDialogFragment) DialogFragment.instantiate(activity, InsCropHintFragment.class.getName(), bundle)).showSafely(activity.getSupportFragmentManager());
    }
}
