/*
 * Shows update and rating dialogs driven by static AppConfig settings. The two update prompts
 * compare this app's versionCode, as a string, against configured versions and open a dialog whose
 * buttons either launch the configured URL or dismiss; in forced mode both buttons also finish the
 * calling Activity. The rate dialog enables its submit area once the rating is above zero, and
 * sends ratings of three stars or fewer and higher ratings to separate RatingHandler calls.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

public class PromptHelper {
	
	//Prompt for Normal Update
	public void showNormalUpdatePrompt(Context context)
	{
		// Shows the optional update dialog only when the flag is 1, the version string is not
		// "100" (the value getVersionCode returns when lookup fails), and it differs from
		// normalUpdateVersion; installed 12 against configured "13" shows it.
		System.out.println("NPrompt 1 "+AppConfig.normalUpdateFlag);
		if(AppConfig.normalUpdateFlag == 1)
		{
			System.out.println("NPrompt 2 "+AppConfig.normalUpdateVersion);
			if(!getVersionCode(context).equals("100"))
			{
				if(!getVersionCode(context).equals(AppConfig.normalUpdateVersion))
				{
					System.out.println("NPrompt 3 "+AppConfig.normalUpdateUrl);
					showDialog(context, AppConfig.normalUpdateMessage, "Update App", AppConfig.normalUpdateUrl, false);
		        }
			}
		}
	}
	
	//Prompt for forced update
	public void showForcedPrompt(Context context)
	{
		System.out.println("FPrompt 1 "+AppConfig.normalUpdateFlag);
		if(AppConfig.forcedUpdateFlag == 1)
		{
			System.out.println("FPrompt 2 "+AppConfig.normalUpdateVersion);
			// The forced prompt also requires the installed version to differ from the value
			// stored under NormalUpdate in preferences, which defaults to "100".
			if(!getVersionCode(context).equals("100") && !getVersionCode(context).equals(AppConfig.forcedUpdateVersion) && !getStoredVersion(context).equals(getVersionCode(context)))
			{
				System.out.println("FPrompt 3 "+AppConfig.normalUpdateUrl);
				showDialog(context, AppConfig.forcedUpdateMessage, "Notification", AppConfig.forcedUpdateUrl, true);
			}
		}
		
	}
	//Detecting Version Code
	public String getVersionCode(Context mContext)
	{
		PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
			info = manager.getPackageInfo(mContext.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
		// If the lookup failed, info is null, the dereference below throws and is swallowed, and
		// "100" is returned.
		String versionName = "100";
		try {
			versionName = info.versionName;
			// versionCode overwrites versionName, so whenever info was found the result is the
			// numeric code as text, for example 12 becomes "12".
			versionName = info.versionCode+"";
		} catch (Exception e) {
		}
		return versionName;
	}

	//Getting old version for same version condition
	public String getStoredVersion(Context context)
	{
		// Reads the NormalUpdate key from the NormalUpdate preferences file, defaulting to "100".
		SharedPreferences sp = context.getSharedPreferences("NormalUpdate", Context.MODE_PRIVATE);
		String version = sp.getString("NormalUpdate", "100");
		return version;
	}
	
	//Showing dialog with the message
	private void showDialog(Context context, final String message, String title, final String url, boolean forced)
	{
		// Both buttons get the forced flag, so in forced mode either choice finishes the Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setIcon(R.drawable.downloadsy);
        builder.setMessage(message);
        builder.setPositiveButton("UPDATE NOW", new UpdateClickListener(url, context, forced));
        builder.setNegativeButton("NO THANKS!", new CancelClickListener(forced, context));
        final AlertDialog dialog = builder.create();
          
        dialog.show();
        // Cancelable is set after show, so in forced mode Back and outside taps do not dismiss the
        // dialog.
        if(forced)
        {
        	dialog.setCancelable(false);
        }
        else
        {
        	dialog.setCancelable(true);
        }
	}
	
	public void showRateDialog(Context context,Drawable drawable)
	{
		// The rateus layout must contain the five views looked up below; a missing id yields null
		// and a NullPointerException on first use.
		final Dialog dialog = new Dialog(context, R.style.BaseTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rateus);  
	    View remindView = dialog.findViewById(R.id.remindlinear);
	    View submitView = dialog.findViewById(R.id.submitlinear);   
	    RatingBar rbar = (RatingBar) dialog.findViewById(R.id.ratingBar1);
	    TextView txt = (TextView)dialog.findViewById(R.id.ratingtext);
	    ImageView img = (ImageView)dialog.findViewById(R.id.appimage);
	    
	    rbar.setVisibility(View.VISIBLE);
	    img.setBackgroundDrawable(drawable);
	    txt.setText(AppConfig.rateMessage);
	    rbar.setOnRatingBarChangeListener(new RatingChangeListener(submitView));
	    submitView.setOnClickListener(new RateSubmitClickListener(rbar, dialog, context));
	    // The remind option only dismisses the dialog; nothing is recorded.
	    remindView.setOnClickListener(new DismissClickListener(dialog));
	    dialog.show();
	    
	}
	/**
	 * Closes the given dialog; used for the remind area of the rate dialog.
	 */
	class DismissClickListener implements View.OnClickListener {
		final Dialog dialog;

		DismissClickListener(Dialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Truncates the rating to whole stars, so 3.5 counts as 3 and goes to onLowRating, while 4.0
	 * goes to onHighRating.
	 */
	class RateSubmitClickListener implements View.OnClickListener
	{
		final RatingBar rbar;
		final Dialog dialog;
		final Context context;
		
		RateSubmitClickListener(RatingBar rbar, Dialog dialog, Context context) 
		{
			super();
			this.rbar = rbar;
			this.dialog = dialog;
			this.context = context;
		}

		@Override
		public void onClick(View v) 
		{
			int rating = (int)rbar.getRating();
		    if(rating<=3)
		    {
		    	// The dialog is dismissed before the low-rating handler runs, but after the
		    	// high-rating one.
		    	dialog.dismiss();
		    	RatingHandler handler = new RatingHandler();
		    	handler.onLowRating(context);
		    }
		    else
		    {
		    	RatingHandler handler = new RatingHandler();
		    	handler.onHighRating(context);
		    	dialog.dismiss();
		    }
		}
	}

	/**
	 * Keeps the submit view disabled while the rating truncates to zero: 0.5 stars disables it and
	 * 1.0 enables it.
	 */
	class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
	{
		final View view;
		
		RatingChangeListener(View view) {
			super();
			this.view = view;
		}

		@Override
		public void onRatingChanged(RatingBar ratingBar, float stars, boolean fromUser) 
		{
			int rating = (int)ratingBar.getRating();
		    if(rating<=0)
		    {
		    	 view.setEnabled(false);
		    }
		    else
		    {
		    	view.setEnabled(true);
		    }
			
		}
		
	}
	
	/**
	 * Opens url with ACTION_VIEW so the system picks a handler such as a browser, then cancels the
	 * dialog.
	 */
	class UpdateClickListener implements DialogInterface.OnClickListener
	{
		final String url;
		final Context context;
		final boolean finishOnClose;
		
		UpdateClickListener(String url, Context context, boolean finishOnClose) {
			super();
			this.url = url;
			this.context = context;
			this.finishOnClose = finishOnClose;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
		   Intent intent = new Intent(Intent.ACTION_VIEW );
           // Uri.parse does not validate the string; if no app can handle the intent,
           // startActivity throws ActivityNotFoundException.
           intent.setData(Uri.parse(url));
           context.startActivity(intent); 
           dialog.cancel();
           // finishOnClose requires context to be an Activity, since the cast throws otherwise.
           if(finishOnClose)
           {
           		((Activity)context).finish();
           }
		}
	}
	
	/**
	 * Cancels the dialog and, in forced mode, also finishes the Activity, so declining a forced
	 * update closes the screen.
	 */
	class CancelClickListener implements DialogInterface.OnClickListener
	{
		final boolean finishOnClose;
		final Context context;
		
		CancelClickListener(boolean finishOnClose, Context context) {
			super();
			this.finishOnClose = finishOnClose;
			this.context = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			dialog.cancel();
			if(finishOnClose)
	           {
				((Activity)context).finish();
	           }
		}
		
	}
	
}
