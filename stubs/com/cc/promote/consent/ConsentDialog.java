// Stand-in for the promotion library's GDPR ConsentDialog (com.cc.promote.consent, not served):
// a plain AlertDialog with the title and an agree button in the accent colour; agreeing calls
// ConsentCallback.onUserAgree.
package com.cc.promote.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

public class ConsentDialog {

    public interface ConsentCallback {
        void onUserAgree();
    }

    private final Activity activity;
    private final String title;
    private final int accentColor;
    private final ConsentCallback callback;

    public ConsentDialog(Activity activity, String title, int accentColor, ConsentCallback callback) {
        this.activity = activity;
        this.title = title;
        this.accentColor = accentColor;
        this.callback = callback;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("We use your data to improve the app. Please agree to continue.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callback != null) {
                            callback.onUserAgree();
                        }
                    }
                })
                .create();
        dialog.show();
        Button agree = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (agree != null) {
            agree.setTextColor(accentColor);
        }
    }
}
