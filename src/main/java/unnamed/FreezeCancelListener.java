/*
 * Cancel button for the freeze dialog in HideAppsActivity; it does nothing, so the dialog just
 * closes.
 */
package unnamed;

import android.content.DialogInterface;

class FreezeCancelListener implements DialogInterface.OnClickListener {
    final HideAppsActivity activity;

    FreezeCancelListener(HideAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
