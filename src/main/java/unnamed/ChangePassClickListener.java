/*
 * Dialog button handler that clears the calculator activity's active flag, closes that activity
 * and opens the Changepass screen from its base context in its place.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renronor.smartcalculator.Changepass;
import com.renronor.smartcalculator.MainActivity;

public class ChangePassClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ChangePassClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.active = false;
        this.activity.finish();
        this.activity.startActivity(new Intent(this.activity.getBaseContext(), Changepass.class));
    }
}
