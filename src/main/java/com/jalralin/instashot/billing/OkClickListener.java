/*
 * Click handler for the dialog's positive button; it does nothing beyond the dialog's own
 * dismissal on click.
 */
package com.jalralin.instashot.billing;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
    OkClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
