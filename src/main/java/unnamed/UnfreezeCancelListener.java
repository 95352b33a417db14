/*
 * Cancel button for the unfreeze dialog in HideAppsActivity; it does nothing, so the dialog just
 * closes.
 */
package unnamed;

import android.content.DialogInterface;

class UnfreezeCancelListener implements DialogInterface.OnClickListener {
    final HideAppsActivity activity;

    UnfreezeCancelListener(HideAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
