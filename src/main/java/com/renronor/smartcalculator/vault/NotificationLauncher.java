/*
 * Has no layout of its own. It asks AppSettings which lock type is stored, starts that lock screen
 * in a new task, and removes itself, so only the lock screen is left showing.
 */
package com.renronor.smartcalculator.vault;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import info.androidhive.slidingmenu.PasswordActivity;
import unnamed.AppSettings;

/**
 * Opened by the lock service's "Your apps are protected!" notification: opens, without extras,
 * the lock screen of the stored type (PIN screen, else pattern screen), and finishes.
 */
public class NotificationLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isPinEnabled = new AppSettings().getDefaultPin(getApplicationContext());
		Intent intent = new Intent(getApplicationContext(), isPinEnabled ? PinLock.class : PasswordActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// Finishing right after the start means this screen never stays in the back stack.
		finish();
	}
}
