/*
 * Runs the gallery's unhideFiles off the UI thread behind a progress dialog, with the gallery's
 * processing flag set true meanwhile. When it finishes it clears the flag and shows the selected
 * folder again. If cancelled, it only dismisses the dialog and clears the flag.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.renronor.smartcalculator.Gallery;

public class UnhideFilesTask extends AsyncTask<Void, Void, Void> {
    final Gallery activity;
    private ProgressDialog progressDialog;

    public UnhideFilesTask(Gallery activity) {
        this.activity = activity;
        this.progressDialog = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.activity.unhideFiles();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.progressDialog.dismiss();
        this.activity.processing = false;
        // Runs after the flag is cleared, so the refreshed folder view sees processing as false.
        this.activity.showSelectedFolder();
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        this.progressDialog.dismiss();
        this.activity.processing = false;
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, null, "Un-Hiding Files...");
        this.activity.processing = true;
        super.onPreExecute();
    }
}
