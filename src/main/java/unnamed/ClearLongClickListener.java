/*
 * Long-press handler that empties the calculator's expression and redraws it; returning true
 * consumes the long press, so no ordinary click follows.
 */
package unnamed;

import android.view.View;

import com.renronor.smartcalculator.MainActivity;

public class ClearLongClickListener implements View.OnLongClickListener {
    final MainActivity activity;

    public ClearLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.expression = "";
        this.activity.updateDisplay();
        return true;
    }
}
