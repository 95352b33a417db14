/*
 * Only shows a fixed layout; no state, input or logic is set up in code.
 */
package com.renronor.smartcalculator;

import android.app.Activity;
import android.os.Bundle;

import com.pixelmedia.calculatorvault.R;

/**
 * The about screen opened by SmartHide's info button.
 */
public class AppInfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
    }
}
