package com.renronor.smartcalculator.vault;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renronor.smartcalculator.MainActivity;

/**
 * Opened by the lock service's "Your apps are protected!" notification: opens the app's entry,
 * the calculator, and finishes.
 */
public class NotificationLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
