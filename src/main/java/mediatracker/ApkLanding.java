/*
 * Shows an installed app named by the appPackage extra, with its icon and label from
 * PackageManager and a button that launches it. onCreate reads the package name, binds the views,
 * fills in the icon and label, then installs LaunchListener. The icon and label lookups each catch
 * NameNotFoundException, so a package that isn't installed leaves those views without its data.
 */
package mediatracker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

public class ApkLanding extends Activity {

	private ImageView iconView;
	private TextView nameView;
	private TextView sizeView;
	private Button launchButton;
	private LinearLayout adsBanner;
	
	private String packageName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apk_observer);
		// Read before the helper calls below, because each of them uses packageName.
		packageName = getIntent().getStringExtra("appPackage");
		bindViews();
		loadAppIcon();
		setAppLabel();
		setLaunchListener(packageName);
		adsBanner = (LinearLayout)findViewById(R.id.adsbanner);

		
		
		
	}
	private void setLaunchListener(String appPackage) {
		
		launchButton.setOnClickListener(new LaunchListener(appPackage));
	}
	
	/**
	 * Captures the package name when the button is set up; after a successful launch this screen
	 * finishes, so Back skips past it.
	 */
	class LaunchListener implements android.view.View.OnClickListener{
		
		final String packageName;
		public LaunchListener(String appPackage){
			this.packageName = appPackage;
		}
		@Override
		public void onClick(View v) {
			// Any exception from getting or starting the launch intent is swallowed, and the
			// screen stays open.
			try{
				startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
				finish();
			}catch(ActivityNotFoundException anfe){
				
			}catch(Exception e){
				
			}
			
		}
	}

	private void setAppLabel() {
		nameView.setText(getAppLabel(ApkLanding.this,packageName));
	}
	private void loadAppIcon() {
		
		PackageManager pm = getPackageManager();
		try {
			Drawable icon = pm.getApplicationIcon(packageName);
			iconView.setImageDrawable(icon);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
	}
	private void bindViews() {
		iconView = (ImageView)findViewById(R.id.iv_app);
		nameView = (TextView)findViewById(R.id.app_name);
		sizeView = (TextView)findViewById(R.id.app_size);
		launchButton = (Button)findViewById(R.id.btn_launch);
	}
	
	
	/**
	 * Returns the app's display label from its ApplicationInfo, or null when the package is not
	 * found.
	 */
	private String getAppLabel(Context context, String packageName) {

		final PackageManager pm = context.getApplicationContext().getPackageManager();

		ApplicationInfo ai;

		try {

			ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

		} catch (final NameNotFoundException e) {

			ai = null;

			e.printStackTrace();

		}

		final String applicationName = ai != null ? pm.getApplicationLabel(ai).toString() : null;

		return applicationName;

	}

}
