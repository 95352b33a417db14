package unnamed;

import com.renronor.smartcalculator.SmartHide;

/**
 * A base for SmartHideCallback implementations that need the owning SmartHide activity.
 */
public abstract class SmartHideComponent implements SmartHideCallback {
    final SmartHide activity;

    protected SmartHideComponent(SmartHide targetActivity){
        this.activity = targetActivity;
    }
}
