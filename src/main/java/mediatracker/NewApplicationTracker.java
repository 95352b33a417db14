/*
 * Reacts to broadcasts in two ways. When the intent carries a package URI and the APK switch in
 * VaultSettings is on, it posts a notification titled with the app's label that opens ApkLanding
 * for that package. On BOOT_COMPLETED it starts MediaTracker, so that service registers its media
 * observers again after a reboot.
 */
package mediatracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pixelmedia.calculatorvault.R;

import unnamed.VaultSettings;

public class NewApplicationTracker extends BroadcastReceiver{

	private VaultSettings prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = new VaultSettings(context);
		// Boot broadcasts carry no package data
		String packageName = intent.getData() != null ? intent.getData()
				.getEncodedSchemeSpecificPart() : null;

		

		if (packageName != null && prefs.isApkEnabled()) {

			showInstallNotification(context, packageName);
		}
		
		// The action is compared ignoring case.
		if(intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")){
			Intent j = new Intent(context, MediaTracker.class);
			System.out.println("i am inside this boot");
			context.startService(j);
		}
	}

	private void showInstallNotification(Context context,
			String packageName) {
		Intent intent = new Intent(context, ApkLanding.class);
		intent.putExtra("appPackage", packageName);

		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
		// appPackage extra names the newest package rather than an earlier one.
		PendingIntent pendingIntent = PendingIntent
				.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = null;
		Notification notification = null;
		builder = new Notification.Builder(context)
				.setContentTitle(
						getAppLabel(context, packageName)
								+ " Installed Successfully").setContentText("Tap to open application")
				.setSmallIcon(R.drawable.iv_android)
				.setContentIntent(pendingIntent).setAutoCancel(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();
		}
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// MediaTracker also posts under id 0, so this notification and the media ones replace each
		// other.
		mNotificationManager.notify(0, notification);
	}
	
	
	/**
	 * Looks up the installed app's label, returning null when the package is not found; string
	 * concatenation in the title then prints that null as "null".
	 */
	private String getAppLabel(Context context, String packageName) {
		PackageManager pm = context.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ai = null;
		}
		String applicationName = ai != null ? pm.getApplicationLabel(ai).toString()
				: null;
		return applicationName;
	}
	

}
