/*
 * Click handler for the dialog's negative button; it does nothing, so the click only closes the
 * dialog.
 */
package com.jalralin.instashot.billing;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
