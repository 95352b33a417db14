package unnamed;

import com.renronor.smartcalculator.SmartHide;

/**
 * A base for FolderPickerCallback implementations that need the owning SmartHide activity.
 */
public abstract class SmartHideComponent implements FolderPickerCallback {
    final SmartHide activity;

    protected SmartHideComponent(SmartHide targetActivity){
        this.activity = targetActivity;
    }
}
