/*
 * OK button for the unfreeze dialog: it re-enables the chosen package through the root shell, then
 * reloads the list of apps.
 */
package unnamed;

import android.content.DialogInterface;

class UnfreezeConfirmListener implements DialogInterface.OnClickListener {
    final HideAppsActivity activity;
    private final String packageName;

    UnfreezeConfirmListener(HideAppsActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.runRootCommands(new String[]{"pm enable " + this.packageName});
        try {
            // wait needs this object's monitor, hence the block. It pauses the clicking thread for
            // 500 ms before LoadAppsTask starts.
            synchronized (this) {
                wait(500L);
                new LoadAppsTask(this.activity).execute();
            }
        } catch (InterruptedException e) {
        }
    }
}
