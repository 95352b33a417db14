/*
 * List screen that shows installed apps and lets the user disable or re-enable one through a root
 * shell. The "showenabled" extra picks the mode: true lists launchable apps other than this one,
 * false lists disabled apps. LoadAppsTask fills appList and adapter from filterApps. A tap opens a
 * confirm dialog whose OK listener runs "pm disable" or "pm enable" and reloads the list. Leaving
 * the screen closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.renronor.smartcalculator.SmartHide;
import com.pixelmedia.calculatorvault.R;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HideAppsActivity extends ListActivity {
    public AppListAdapter adapter = null;
    public List appList = null;
    public PackageManager packageManager = null;
    boolean showEnabled = true;

    /**
     * Enabled mode keeps apps with a launch intent, except this app. Disabled mode keeps apps
     * whose current ApplicationInfo is not enabled. An app whose check throws, such as a package
     * gone since the scan, is logged and skipped, and the loop goes on.
     */
    public List filterApps(List<ApplicationInfo> list) {
        List outputList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ApplicationInfo ai = (ApplicationInfo) it.next();
            try {
                if (this.showEnabled) {
                    if (this.packageManager.getLaunchIntentForPackage(ai.packageName) != null && !ai.packageName.equals(getPackageName())) {
                        outputList.add(ai);
                    }
                } else if (!this.showEnabled && !getPackageManager().getApplicationInfo(ai.packageName, 0).enabled) {
                    outputList.add(ai);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputList;
    }

    /**
     * Starts a new "su" process on every call, writes each command on its own line, followed by
     * "exit", and waits for it to end. The output and exit status are never read, and a failure to
     * start is only logged.
     */
    public void runRootCommands(String[] commands) {
        Process su;
        try {
            su = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(su.getOutputStream());
            for (String command : commands) {
                os.writeBytes(command + "\n");
            }
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            su.waitFor();
        } catch (Throwable e) {
            Log.i("TAG", "Error", e);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this also finishes and opens SmartHide.
        super.onBackPressed();
        finish();
        startActivity(new Intent(getBaseContext(), SmartHide.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_apps);
        Bundle extras = getIntent().getExtras();
        // getExtras gives null for an intent without extras, so the screen must be started with
        // this extra; a missing key reads as false.
        this.showEnabled = extras.getBoolean("showenabled");
        // Starts the root shell once with only a blank line, before any list loads.
        runRootCommands(new String[]{""});
        if (this.showEnabled) {
            setTitle("Hide Apps");
        } else if (!this.showEnabled) {
            setTitle("Un-Hide Apps");
        }
        // Must be set before the task starts, since filterApps reads this field on the worker
        // thread.
        this.packageManager = getPackageManager();
        new LoadAppsTask(this).execute();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position indexes appList, which is the same list the adapter was built from.
        ApplicationInfo mApplicationInfo = (ApplicationInfo) this.appList.get(position);
        String pkgName = mApplicationInfo.packageName;
        try {
            if (!this.showEnabled) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Warning");
                dialog.setMessage("This will un-freeze " + pkgName);
                dialog.setPositiveButton("Ok", new UnfreezeConfirmListener(this, pkgName)).setNegativeButton("Cancel", new UnfreezeCancelListener(this));
                dialog.show();
            } else if (this.showEnabled) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Warning");
                dialog.setMessage("This will freeze " + pkgName + "\nFreezing system apps may cause your phone to behave improperly");
                dialog.setPositiveButton("Ok", new FreezeConfirmListener(this, pkgName)).setNegativeButton("Cancel", new FreezeCancelListener(this));
                dialog.show();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStop() {
        // Finishes whenever the screen stops, so coming back needs a fresh start with its extras.
        super.onStop();
        finish();
    }
}
