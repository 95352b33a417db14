/*
 * Loads the installed-app list for HideAppsActivity. A progress dialog shows first. The worker
 * thread then filters the apps and builds the adapter into the activity's fields. Last, the UI
 * thread attaches the adapter and dismisses the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.pixelmedia.calculatorvault.R;

class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    final HideAppsActivity activity;
    private ProgressDialog progressDialog;

    public LoadAppsTask(HideAppsActivity activity) {
        this.activity = activity;
        this.progressDialog = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // These activity fields are written on the worker thread; onPostExecute reads them only
        // after this returns.
        this.activity.appList = this.activity.filterApps(this.activity.packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
        this.activity.adapter = new AppListAdapter(this.activity, R.layout.snippet_list_row, this.activity.appList);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.activity.setListAdapter(this.activity.adapter);
        this.progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, null, "Loading application info...");
        super.onPreExecute();
    }
}
