/*
 * Shows a numeric PIN screen that either creates and confirms a new PIN, or checks a typed PIN
 * against the stored one before opening a guarded app or the vault's main screen. The "key" intent
 * extra picks the mode, the "pkg" extra names the guarded app, and LockStateManager decides
 * whether a fingerprint prompt replaces the keypad. Keypad presses go to onDigitPressed, which
 * rebuilds the password field from enteredDigits. The field's TextWatcher compares the text with
 * the stored PIN on every change, so a correct PIN unlocks without pressing OK. A static instance
 * lets other code close the screen, and onStop flags the lock service when the screen is left
 * without an unlock.
 */
package com.renronor.smartcalculator.vault;

import android.support.v4.content.ContextCompat;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pixelmedia.calculatorvault.R;

import info.androidhive.slidingmenu.MainActivity;
import info.androidhive.slidingmenu.PasswordActivity;
import info.androidhive.slidingmenu.Recovery;
import info.androidhive.slidingmenu.SetHint;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import mediatracker.MediaTracker;

import temp.app.galleryv2.Lockservice;

import unnamed.AppSettings;
import unnamed.FingerprintHandler;
import unnamed.LockPreferences;
import unnamed.LockStateManager;
import unnamed.PromptHelper;
import unnamed.SettingsHelper;

/**
 * instance always points at the most recently created screen; onDestroy clears it only while it
 * still points at this object.
 */
public class PinLock extends Activity {
  
   SettingsHelper settingsHelper;
   private ImageView microAdImage;
   private TextView microAdText;
   private ImageView offersImage;
   /**
    * Copied from MainActivity's statics once, when this class is first loaded, so later changes
    * there are not seen here.
    */
   public static String mainValueOne = MainActivity.mainValueOne,mainValueTwo=MainActivity.mainValueTwo;
   String offerUrl;
   TextView pinDigit1View,pinDigit2View,pinDigit3View,pinDigit4View,pinDigit5View,pinDigit6View,pinDigit7View,pinDigit8View,pinDigit9View,pinDigit0View;
   TextView topBackView,okView,clearKeyView,backButton;
   EditText passwordField;
   TextView forgotAccessView,titleView;
   
   ImageView newUserIcon;
   
   /**
    * newPin keeps the first entry during PIN creation so it can be compared with confirmPin, the
    * second entry.
    */
   String newPin="",confirmPin="";
   /**
    * True while the first entry of a new PIN is being typed; turning false moves the lower button
    * to the confirm step.
    */
   boolean settingNewPin;
   LinearLayout pinContainer;
   LinearLayout rootLayout;
   AppSettings prefsHelper;
   public long startTime;
   private ImageView fingerprintIcon;
   private RelativeLayout fingerprintLayout;
   ImageView fingerPinIcon,fingerBackIcon;
   
   /**
    * Holds the typed digits, and every key press rebuilds the field text from this list, so
    * clearing the field without clearing the list brings the old digits back on the next press.
    */
   ArrayList<Integer> enteredDigits=new ArrayList<Integer>();
 	/**
 	 * Replaced in onCreate with the PIN read from LockPreferences before any text is compared.
 	 */
 	String originalPin="12345";
 	/**
 	 * "1" and "3" run the create-PIN flow and "0" and "2" check the typed PIN; see applyPinMode
 	 * and PasswordTextWatcher.
 	 */
 	String pinMode="3";
 	/**
 	 * Replaced by the "pkg" extra when one is passed, otherwise the shared AppSettings value is
 	 * kept.
 	 */
 	String currentPackage = AppSettings.appPackage ;
 	/**
 	 * Set only on a successful unlock; onStop reads it to decide whether to raise
 	 * Lockservice.lockPending.
 	 */
 	private boolean unlocked=false;
 	
	public static PinLock instance;
	
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		// Window features must be requested before setContentView.
 		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(R.layout.pinlock);

 		System.out.println("this is inside passwordActivity 1");
 		NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
 		AdRequest adRequest = new AdRequest.Builder().build();
 		adView.loadAd(adRequest);

 		fingerprintIcon=(ImageView) findViewById(R.id.fingerprint);
 		// The newest screen becomes the one killLocker closes.
 		instance=this;
 		System.out.println("omega instance");
 		// Keeps the system keyboard hidden so digits come only from the on-screen keypad.
 		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
 		rootLayout=(LinearLayout) findViewById(R.id.parrentlayout);
 		prefsHelper=new AppSettings();
 		// Must exist before checkFingerprintHardware, which writes to it.
 		lockStateManager=new LockStateManager(PinLock.this);
 		
 		// Fingerprint APIs exist only from Android M; on older devices the stored fingerprint
 		// support is left unchanged.
 		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
 			checkFingerprintHardware();

 		}

 		topBackView=(TextView) findViewById(R.id.tv_back);
 		pinContainer=(LinearLayout) findViewById(R.id.parrentlayout2);
 		fingerPinIcon=(ImageView) findViewById(R.id.finger_pinLock);
 		fingerprintLayout=(RelativeLayout) findViewById(R.id.parentFinger);
 		fingerBackIcon=(ImageView) findViewById(R.id.finger_back);
 		offersImage=(ImageView) findViewById(R.id.iv_offers);

 		startTime=System.currentTimeMillis();
 		
 		forgotAccessView=(TextView) findViewById(R.id.forgotaccess);
 		titleView=(TextView) findViewById(R.id.tv_screenTitle);
 		
 		forgotAccessView.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View arg0) {
 				System.out.println("On Click ");
 				Intent i=new Intent(getApplicationContext(),Recovery.class);
 				i.putExtra("_nav_type","from_pin");
 				startActivity(i);
 			}
 		});
 		pinMode="1";
 		try {
 			// With no extras or no "key" entry the chained calls throw, and the catch picks the
 			// mode instead: create ("1") when the stored PIN reads "NA", enter ("2") otherwise.
 			pinMode=getIntent().getExtras().getString("key").toString();
		} catch (Exception e) {
			  //no mode passed: create a pin if none is stored yet, else ask for it
			  if(new LockPreferences(getApplicationContext()).getPin(getApplicationContext()).equals("NA"))
			  {
				  pinMode="1";
			  }
			  else
			  {
				  pinMode="2";
			  }
		}
 		System.out.println("PinLock.onCreate "+pinMode);
 		
 		//get package 
 		try {
 			// Same pattern: a missing "pkg" throws and leaves the default package.
 			currentPackage=getIntent().getExtras().getString("pkg").toString();
		} catch (Exception e) {
	 
		}
 		System.out.println("CURRENT_PIN_FROM  "+pinMode +" current_package  "+currentPackage);
 		
 		//get original pin
 		originalPin=new LockPreferences(getApplicationContext()).getPin(getApplicationContext());

 		// bindPinViews must run first because the calls after it use the views it looks up;
 		// showAppTitle runs after applyPinMode, so a resolvable package label replaces the mode
 		// title.
 		bindPinViews();
 		applyPinMode();
 		showAppTitle(currentPackage);
 		applyBackground();
 		noopSetup();
 		bindAdViews(PinLock.this);
 		
 		offersImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A null offerUrl makes the tap do nothing instead of passing null to Uri.parse.
				if(offerUrl==null)
					return;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerUrl));
    			startActivity(browserIntent);
			}
		});

 		fingerBackIcon.setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				// Ends the whole process, not just this activity.
 				System.exit(0);

 			}
 		});
 		fingerPinIcon.setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				// Lets the user fall back from the fingerprint screen to the keypad.
 				pinContainer.setVisibility(View.VISIBLE);
 				fingerprintLayout.setVisibility(View.GONE);

 			}
 		});
 		
         // Lock type 2 shows the fingerprint screen instead of the keypad on Android M and later;
         // type 0 and any other value keep the keypad.
         if(lockStateManager.getLockType()==2)
 		{
 			System.out.println("<<< i am inside if lock type"+lockStateManager.getLockType());

 			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
 				//call for fingerprint scan
 				pinContainer.setVisibility(View.GONE);
 				fingerprintLayout.setVisibility(View.VISIBLE);
 				// May switch back to the keypad and store lock type 0 when no fingerprint is
 				// enrolled.
 				startFingerprintAuth();

 				showFingerAppInfo(currentPackage);
 			}

 		} else if(lockStateManager.getLockType()==0)
 		{System.out.println("<<< i am inside else lock type"+lockStateManager.getLockType());
 			
 		} 
 	}
 
 	@Override
 	protected void onStop() {
 		super.onStop();
 		System.out.println("let me check onstop 0");
 		// Leaving without an unlock raises Lockservice.lockPending; a matching PIN in mode "0" or
 		// a fingerprint success sets unlocked first, and then this is skipped.
 		if(!unlocked){
 			System.out.println("let me check onstop 1");
 			Lockservice.lockPending=true;
 			
 		}
 	}


 	private void applyPinMode()
 	{
 		// Example: key "3" gives the create flow without the welcome toast; key "2" gives the
 		// enter flow.
 		if((pinMode.equals("1"))||(pinMode.equals("3")))
 		  {//set new password
 			showNewPinPrompt();
 			
 		  }else
 		  {//enter pin
 			  showEnterPinPrompt();
 		 
 		  }
 	}
private void showEnterPinPrompt()
{
	titleView.setText(" "+getResources().getString(R.string.pindi_enter_pin));
	passwordField.setHintTextColor(getResources().getColor(R.color.dark_grey));
	passwordField.setHint(""+getResources().getString(R.string.pindi_enter_your_password));
	int value=new AppSettings().getCount(getApplicationContext());
	System.out.println("Got Count = "+value);
	if(value>3)
	{
		if((value%2)==0)
		{
				Animation shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
		}
	}
	
} 


private void showNewPinPrompt()
{
	titleView.setText(""+getResources().getString(R.string.pindi_enter_newpin));
	// The lower button now drives both create steps in DigitClickListener.
	backButton.setText(""+getResources().getString(R.string.pindi_continue));
	passwordField.setHint(""+getResources().getString(R.string.pindi_create_newpwd));
	settingNewPin=true;
	findViewById(R.id.tv_back_layout).setVisibility(View.VISIBLE);
	// Only mode "1" is treated as first use: a welcome toast here and SetHint after the PIN is
	// saved.
	if(pinMode.equals("1"))//new user add
	{
		if(newUserIcon!=null)
			newUserIcon.setVisibility(View.VISIBLE);
		Toast.makeText(getApplicationContext(), " "+getResources().getString(R.string.pindi_welcomenewuser), Toast.LENGTH_LONG).show();
	}
	
	forgotAccessView.setVisibility(View.GONE);
	
}

	private void bindPinViews(){
		
		pinDigit1View=(TextView) findViewById(R.id.tv_pin_1);
		pinDigit2View=(TextView) findViewById(R.id.tv_pin_2);
		pinDigit3View=(TextView) findViewById(R.id.tv_pin_3);
		pinDigit4View=(TextView) findViewById(R.id.tv_pin_4);
		pinDigit5View=(TextView) findViewById(R.id.tv_pin_5);
		pinDigit6View=(TextView) findViewById(R.id.tv_pin_6);
		pinDigit7View=(TextView) findViewById(R.id.tv_pin_7);
		pinDigit8View=(TextView) findViewById(R.id.tv_pin_8);
		pinDigit9View=(TextView) findViewById(R.id.tv_pin_9);
		pinDigit0View=(TextView) findViewById(R.id.tv_pin_0);
		
		okView=(TextView) findViewById(R.id.tv_pin_ok);
		clearKeyView=(TextView) findViewById(R.id.tv_pin_x);
		
		
		backButton=(TextView) findViewById(R.id.tv_back);
		
		
		passwordField=(EditText) findViewById(R.id.et_password);
		// Every character is shown as '*' through MaskTransformation.
		passwordField.setTransformationMethod(new MaskTransformation());
		passwordField.setHintTextColor(getResources().getColor(R.color.deep_white));
		// Typed PINs are checked in this watcher, not on OK.
		passwordField.addTextChangedListener(new PasswordTextWatcher());
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hidden here and again on each tap of the field, because touching the field can focus it.
		imm.hideSoftInputFromWindow(passwordField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		passwordField.setOnClickListener(new InputHideClickListener(imm));
		
		// A long press sends code 18, which empties the whole entry; a short press sends code 11
		// and removes one digit.
		clearKeyView.setOnLongClickListener(new ClearLongClickListener());

		pinDigit1View.setOnClickListener(digitClickListener);
		pinDigit2View.setOnClickListener(digitClickListener);
		pinDigit3View.setOnClickListener(digitClickListener);
		pinDigit4View.setOnClickListener(digitClickListener);
		pinDigit5View.setOnClickListener(digitClickListener);
		pinDigit6View.setOnClickListener(digitClickListener);
		pinDigit7View.setOnClickListener(digitClickListener);
		pinDigit8View.setOnClickListener(digitClickListener);
		pinDigit9View.setOnClickListener(digitClickListener);
		pinDigit0View.setOnClickListener(digitClickListener);
		clearKeyView.setOnClickListener(digitClickListener);
		okView.setOnClickListener(digitClickListener);
		
		
		backButton.setOnClickListener(digitClickListener);
	}
	class ClearLongClickListener implements OnLongClickListener
	{
		@Override
		public boolean onLongClick(View v) {
			 
			// Returning false leaves the long press unconsumed, so the click can still fire
			// afterwards; its code 11 then finds an empty list and changes nothing.
			onDigitPressed(18);
			return false;
		}
	}
	class InputHideClickListener implements OnClickListener
	{
		final InputMethodManager inputMethodManager;
		InputHideClickListener(InputMethodManager imm)
		{
			this.inputMethodManager=imm;
			
		}
		@Override
		public void onClick(View view) {
			 
			inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				
		}
	}
	
	
	/**
	 * One shared listener serves all keypad keys and the lower button.
	 */
	OnClickListener digitClickListener=new DigitClickListener();
	class DigitClickListener implements OnClickListener{

		@Override
		public void onClick(View view) {
			 
			// Digits map to their own value, OK to 10 and clear to 11; the lower button is handled
			// here without going through onDigitPressed.
			int id=view.getId();
			if(id==pinDigit1View.getId())
					onDigitPressed(1);
				else if(id==pinDigit2View.getId())
					onDigitPressed(2);
				else if(id==pinDigit3View.getId())
					onDigitPressed(3);
				else if(id==pinDigit4View.getId())
					onDigitPressed(4);
				else if(id==pinDigit5View.getId())
					onDigitPressed(5);
				else if(id==pinDigit6View.getId())
					onDigitPressed(6);
				else if(id==pinDigit7View.getId())
					onDigitPressed(7);
				else if(id==pinDigit8View.getId())
					onDigitPressed(8);
				else if(id==pinDigit9View.getId())
					onDigitPressed(9);
				else if(id==pinDigit0View.getId())
					onDigitPressed(0);
				else if(id==okView.getId())
					onDigitPressed(10);
				else if(id==clearKeyView.getId())
					onDigitPressed(11);
				else if(id==backButton.getId())
					{
					// In the check modes the lower button just closes the screen without
					// unlocking.
					if((pinMode.equalsIgnoreCase("2"))||(pinMode.equalsIgnoreCase("0")))
				 	{
						//this module is for checking and application lock
						finish();
				 	}else if(settingNewPin)
					 {
						// First create step: keep the typed PIN if it has at least four
						// characters, then clear both the field and the digit list for the
						// confirmation.
						String pin=passwordField.getText().toString();
						if(validatePinLength(pin))
						{
							backButton.setText(""+getResources().getString(R.string.pindi_Confirm));
							newPin=pin;
							passwordField.setText("");
							// onDigitPressed rebuilds the field from this list, so without
							// clearing it the first entry's digits would reappear in the
							// confirmation.
							enteredDigits.clear();
							settingNewPin=false;
							
						}
						 
					 } else
					 {
						 //read the confirmation pin
						 confirmPin=passwordField.getText().toString();
						 // Example: "1234" then "1234" saves the PIN; "1234" then "1243" shows a
						 // mismatch toast and stays in the confirm step with newPin kept, so only
						 // the confirmation needs retyping.
						 if(newPin.equalsIgnoreCase(confirmPin))
						 {
							 //save the pin
							 new LockPreferences(getApplicationContext()).setPin(getApplicationContext(),newPin);
							 showToast(""+getResources().getString(R.string.pindi_passwordsetsucc));
							 
							 if(pinMode.equals("1"))
							 	startActivity(new Intent(getApplicationContext(), SetHint.class));
							 finish();
						 }else
						 {
							 showToast(""+getResources().getString(R.string.pindi_passworddoesmatch));
						 }
						 
						 
					 }
					}
				 
				
		}
		
	}
	//security
	private boolean validatePinLength(String passwordString)
	{
		boolean isValid;
		// Counts characters with no upper limit: "123" fails with a toast, "1234" passes.
		if(passwordString.length()>=4)
		{
			isValid=true;
		}else
		{
			isValid=false;
			showToast(""+getResources().getString(R.string.pindi_atlist4char));
		}
		return isValid;
	}
	class PasswordTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			 
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
	 
			// Runs on every change, including each setText from onDigitPressed, so the PIN is
			// accepted the moment the text equals it.
			if((pinMode.equals("0"))||(pinMode.equals("2")))
			{
			  String currentPin=""+s;
			  System.out.println("watcher current");
			  // Exact match: with "1234" stored, "1", "12" and "123" do nothing, and "1234"
			  // unlocks.
			  if(currentPin.equals(originalPin))	
			  {
				  //finish if mode is enter
				  System.out.println("watcher stage 3");
				  // Mode "0" marks the screen unlocked so onStop skips lockPending, then records
				  // the unlock according to the exit-time setting.
				  if(pinMode.equals("0"))
				  {
					  System.out.println("watcher stage 4");
					  unlocked=true;
					  updateLockState();
					  // finish() only schedules closing, so the secondary-password launch below
					  // still runs.
					  finish();
					  
					  //this is for if configured for dual pin, goto secondary password
					  if(new AppSettings().getDualPwd(getApplicationContext()))
						  {
						  	Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.pindi_enteryour_secondary_password), Toast.LENGTH_LONG).show();
						  	Intent i=new Intent(PinLock.this, PasswordActivity.class);
						  	i.putExtra("data", "4");
						  	i.putExtra("appdeatils", currentPackage);
						  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						  	i.putExtra("key", "4");
						  	i.putExtra("pkg", currentPackage);
						  	System.out.println("HEREEEE");
						  	
						  	startActivity(i);
						  	
						  }
				  }else{
					// Mode "2" opens the vault: PasswordActivity with "2" when dual password is
					// on, otherwise MainActivity.
					System.out.println("watcher stage 5");
					  
					  finish();  
					  updateLockState();
					  if(new AppSettings().getDualPwd(getApplicationContext()))
							  {
						  		Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.pindi_enteryour_secondary_password), Toast.LENGTH_LONG).show();
							  	Intent i = new Intent(PinLock.this, PasswordActivity.class);
							  	i.putExtra("data", "2");
							  	i.putExtra("appdeatils", currentPackage);
							  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							  	i.putExtra("key", "2");
							  	i.putExtra("pkg", currentPackage);
							  	startActivity(i);
							  }else
							  {//normal pin
							  	 startActivity(new Intent(getApplicationContext(),MainActivity.class));
							  }
					  }
				  }
			  
			  }
			
			// Called after every change, whether or not it matched.
			onPinChanged();
			 
		}
		
	}
	 
	private void onDigitPressed(int key)
	{
		// Code 10 sends the user to the home screen, 11 removes the last digit, 18 clears
		// everything, and any other value is appended as a digit.
		switch(key)
		{
		  	case 10:
		  		// OK does not submit anything, because matching happens in the text watcher.
		  		goHomeFromKey();
		  		break;
		  	case 11:
		  			removeLastDigit();
		  		break;
		  	case 18://reset
		  		
				if(enteredDigits!=null)
					enteredDigits.clear();
		  		break;
	  		default:
	  				enteredDigits.add(key);
		}
		
		// Rebuilt from scratch each time: the list [1,0,4] gives "104". Each setText fires the
		// watcher once.
		String passCode="";
		for(Integer digit : enteredDigits)
		{
			passCode+=digit;
		}
		
		passwordField.setText(passCode);
		passwordField.append("");
		// Keeps the cursor after the last digit.
		passwordField.setSelection(passwordField.getText().length());
	}
	
	private void goHomeFromKey() {
		launchHome();
		
	}
	private void removeLastDigit() {
		// Does nothing on an empty list, so repeated clear presses cause no error.
		if(enteredDigits!=null && enteredDigits.size() > 0)
			enteredDigits.remove(enteredDigits.size()-1);	
	}
	
	
	private void showToast(String data)
	{
		Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
	}
 
	@Override
    protected void onDestroy() { 
        super.onDestroy(); 
        // Keeps a newer screen's reference from being cleared when an older one is destroyed.
        if(instance==this)
        	instance=null;
    } 

	//no on back while pin locks window
	 @Override 
	    public boolean onKeyDown(int keyCode, KeyEvent msg) 
	    {
	    boolean result;
	        	switch(keyCode)
	        	{
	        		// Back goes to the home screen and closes this screen instead of returning to
	        		// the guarded app.
	        		case KeyEvent.KEYCODE_BACK:
	        			Intent startMain = new Intent(Intent.ACTION_MAIN);
	        			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        			startMain.addCategory(Intent.CATEGORY_HOME);
	        			getApplicationContext().startActivity(startMain);
	        			finish();
	        			// super.onKeyDown is not called for Back, so the default back handling
	        			// never runs.
	        			result=false;
	        			break;
	        		default:
	        		result=super.onKeyDown(keyCode, msg);
	        	}
	        	return result;
	      	}
	 
 	private void showAppTitle(String packageName) {
         
        try {
        	
			// Any lookup failure, such as an unknown package, is swallowed, and the title keeps
			// the mode text set by applyPinMode.
			ApplicationInfo appInformation = getPackageManager().getApplicationInfo(packageName, 0);
			PackageManager pm = getPackageManager();
			titleView.setCompoundDrawablesWithIntrinsicBounds(pm.getApplicationIcon(appInformation), null, null, null);
			titleView.setText(""+pm.getApplicationLabel(appInformation));

		} catch (Exception e) {
			
		}
        
	}
 	
 	private void showFingerAppInfo(String packageName) {

        try {

			// Same lookup for the fingerprint screen; a failure leaves its icon and name
			// unchanged.
			ApplicationInfo appInformation = getPackageManager().getApplicationInfo(packageName, 0);
			PackageManager pm = getPackageManager();

			Drawable appIconDrawable= pm.getApplicationIcon(appInformation);
			ImageView fingerIconTitle=(ImageView) findViewById(R.id.finger_appIcon);
			TextView fingerTitle=(TextView) findViewById(R.id.finger_appName);

			CharSequence appNameLabel=pm.getApplicationLabel(appInformation);

			//update appname&icon
			fingerIconTitle.setImageDrawable(appIconDrawable);
			fingerTitle.setText(appNameLabel);
			

		} catch (Exception e) {

		}

	}
	
 	
 	private void launchHome() {
		
		// Same home intent as the Back key, but this screen is not finished.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.addCategory(Intent.CATEGORY_HOME);
        getApplicationContext().startActivity(startMain);

		
	}
	
 	public void applyBackground()
 	{
 		// Theme codes "1" to "9" pick the background; any other value falls back to the same
 		// drawable as "2".
 		String theame=new AppSettings().getTheme(getApplicationContext());
 				
 		if(theame.equals("1")){
 			// Theme "1" uses the current system wallpaper behind a translucent keypad.
 			WallpaperManager mWallpaperManager = WallpaperManager.getInstance(PinLock.this);	
 			Drawable d=mWallpaperManager.getFastDrawable();
 			 
 			pinContainer.setBackgroundColor(getResources().getColor(R.color.translittle));
 			rootLayout.setBackgroundDrawable(d);
 		}else if(theame.equals("2"))
 		{
 			rootLayout.setBackgroundResource(R.drawable.theam2);
 		}else if(theame.equals("3"))
 		{
 			rootLayout.setBackgroundResource(R.drawable.bfull); 
 			
 		}else if(theame.equals("4"))
 		{
 			// Theme "4" switches all texts to black, theme "8" only the title to blue, and theme
 			// "9" the keypad digits to white.
 			setDarkTextColor();
 			rootLayout.setBackgroundResource(R.drawable.bhalf2);  
 		}else if(theame.equals("5"))
 		{
 			rootLayout.setBackgroundResource(R.drawable.theam5); 
 		}else if(theame.equals("6"))
 		{
 			rootLayout.setBackgroundResource(R.drawable.theam6); 
 		}else if(theame.equals("7"))
 		{
 			rootLayout.setBackgroundResource(R.drawable.theam7); 
 		}else if(theame.equals("8"))
 		{
 			rootLayout.setBackgroundResource(R.drawable.theam8); 
 			titleView.setTextColor(getResources().getColor(R.color.blue));
 			
 		}else if(theame.equals("9"))
 		{	
 			setLightTextColor();
 			rootLayout.setBackgroundResource(R.drawable.theam9);
 			
 		}else
 		{
 			rootLayout.setBackgroundResource(R.drawable.theam2); 
 		}
 	}
 	private void onPinChanged()
 	{
 		
 	}
 	
 	private void setLightTextColor()
 	{
 		pinDigit1View.setTextColor(getResources().getColor(R.color.deep_white));
 		pinDigit2View.setTextColor(getResources().getColor(R.color.deep_white));
 		pinDigit3View.setTextColor(getResources().getColor(R.color.deep_white));
 		pinDigit4View.setTextColor(getResources().getColor(R.color.deep_white));
 		pinDigit5View.setTextColor(getResources().getColor(R.color.deep_white));
 		pinDigit6View.setTextColor(getResources().getColor(R.color.deep_white));
 		pinDigit7View.setTextColor(getResources().getColor(R.color.deep_white));
 		pinDigit8View.setTextColor(getResources().getColor(R.color.deep_white));
 		pinDigit9View.setTextColor(getResources().getColor(R.color.deep_white));
 		pinDigit0View.setTextColor(getResources().getColor(R.color.deep_white));
 	}
 	private void setDarkTextColor()
 	{
 		pinDigit1View.setTextColor(getResources().getColor(R.color.black));
 		pinDigit2View.setTextColor(getResources().getColor(R.color.black));
 		pinDigit3View.setTextColor(getResources().getColor(R.color.black));
 		pinDigit4View.setTextColor(getResources().getColor(R.color.black));
 		pinDigit5View.setTextColor(getResources().getColor(R.color.black));
 		pinDigit6View.setTextColor(getResources().getColor(R.color.black));
 		pinDigit7View.setTextColor(getResources().getColor(R.color.black));
 		pinDigit8View.setTextColor(getResources().getColor(R.color.black));
 		pinDigit9View.setTextColor(getResources().getColor(R.color.black));
 		pinDigit0View.setTextColor(getResources().getColor(R.color.black));
 		
 		topBackView.setTextColor(getResources().getColor(R.color.black));
 		passwordField.setTextColor(getResources().getColor(R.color.black));
 		passwordField.setHintTextColor(getResources().getColor(R.color.black));
 		titleView.setTextColor(getResources().getColor(R.color.black));
 		
 	}
 	
 	public void noopSetup(){
 	}
 	public void bindAdViews(Activity activityContext)
 	{
 		//initialize
 		microAdsLoader=(LinearLayout)findViewById(R.id.adsbanner2);
 		adsBanner2=(LinearLayout)findViewById(R.id.adsbannerFinger);
 		promptHelper=new PromptHelper();
 		settingsHelper=new SettingsHelper();
 		microAdImage=(ImageView) findViewById(R.id.microadsimage);
 		microAdText=(TextView) findViewById(R.id.microadstext);
 	}
 	
 	
 	PromptHelper promptHelper;
    LinearLayout microAdsLoader,adsBanner2;
    /**
     * keyStore and cipher are set by createKeyStoreKey and initCipher, and the cipher is handed to
     * the fingerprint prompt.
     */
    private LockStateManager lockStateManager;
    private KeyStore keyStore;
    private Cipher cipher;
    private final int longPressCode=12;
    /**
     * Finishes and forgets the current screen, and does nothing when none is open.
     */
    public static void killLocker(){
    	System.out.println("omega check kill locker !=NULL");
    	if(instance!=null){
    		instance.finish();
    		instance=null;
    	}
    	
    }
    //finger print
    private void checkFingerprintHardware() {
		// When the permission is held but no sensor is detected, fingerprint is marked
		// unsupported; without the permission nothing changes.
		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		FingerprintManager fingerprintManager = (FingerprintManager)getSystemService(FINGERPRINT_SERVICE);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(PinLock.this,
					Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
				if (!fingerprintManager.isHardwareDetected()) {
					lockStateManager
							.setFingerprintSupported(false);
				}
			}
		}
    	
    }

	private void startFingerprintAuth()
	{
		System.out.println("sysout inside do finger");

		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		FingerprintManager fingerprintManager = (FingerprintManager)getSystemService(FINGERPRINT_SERVICE);

		// Each failed check shows a toast and leaves the fingerprint screen up; the keypad icon is
		// the way back to PIN entry.
		if (!fingerprintManager.isHardwareDetected()){
			Toast.makeText(this,
					"Your Device does not have a Fingerprint Sensor",
					Toast.LENGTH_SHORT).show();
		} else {
			// Checks whether fingerprint permission is set on manifest
			if (ContextCompat.checkSelfPermission(PinLock.this,
					Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Fingerprint authentication permission not enabled",
						Toast.LENGTH_SHORT).show();
			} else {
				// Check whether at least one fingerprint is registered
				if (!fingerprintManager.hasEnrolledFingerprints()) {

					// With no enrolled fingerprints it switches to the keypad and stores lock type
					// 0, so later launches skip the fingerprint screen.
					pinContainer.setVisibility(View.VISIBLE);
					fingerprintLayout.setVisibility(View.GONE);
					lockStateManager.setLockType(
							0);
				} else {
					// Checks whether lock screen security is enabled or not
					if (!keyguardManager.isKeyguardSecure()) {
						Toast.makeText(this,
								"Lock screen security not enabled in Settings",
								Toast.LENGTH_SHORT).show();
					} else {
						// The key must exist under the alias before initCipher reads it.
						createKeyStoreKey();
						if(initCipher()){
							FingerprintHandler fingerprintHandler = new FingerprintHandler(this);
							// Success comes back through FingerprintCallback; pinMode is passed on
							// to FingerprintHandler unchanged.
							fingerprintHandler.authenticate(fingerprintManager, new FingerprintManager.CryptoObject(cipher),pinMode,new FingerprintCallback() );
						}

					}
				}
			}
		}
	}
	@TargetApi(Build.VERSION_CODES.M)
	protected void createKeyStoreKey(){
		System.out.println("sysout inside generate key");
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
		} catch (Exception e) {
			e.printStackTrace();
		}

		KeyGenerator keyGenerator;
		try {
			keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			throw new RuntimeException("Failed to get KeyGenerator instance",e);
		}

		try {
			// The AndroidKeyStore must be loaded before keys are generated or read.
			keyStore.load(null);
			// AES key for CBC with PKCS7 padding, usable only after user authentication, stored
			// under the alias "quantum".
			keyGenerator.init(new KeyGenParameterSpec.Builder("quantum",KeyProperties.PURPOSE_ENCRYPT |
					KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings( KeyProperties.ENCRYPTION_PADDING_PKCS7)
					.build());
			keyGenerator.generateKey();

		} catch (NoSuchAlgorithmException |
				InvalidAlgorithmParameterException
				| CertificateException | IOException exc) {
			throw new RuntimeException(exc);
		}
	}

	//creates a new cipher with the key stored in android keystore
	@TargetApi(Build.VERSION_CODES.M)
	public boolean initCipher() {
		try {
			// The transformation must match the key's block mode and padding, or init rejects the
			// key.
			cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
		} catch (NoSuchAlgorithmException |
				NoSuchPaddingException e) {
			throw new RuntimeException("Failed to get Cipher", e);
		}

		try {
			keyStore.load(null);
			SecretKey key = (SecretKey) keyStore.getKey("quantum",null);
			// Encrypt mode lets the cipher create its own IV, so none has to be supplied.
			cipher.init(Cipher.ENCRYPT_MODE, key);
			//return true if the cipher has been init
			return true;
		} catch (KeyPermanentlyInvalidatedException e) {
			// A permanently invalidated key returns false and no fingerprint prompt starts; other
			// keystore errors are rethrown.
			return false;
		} catch (KeyStoreException | CertificateException
				| UnrecoverableKeyException | IOException
				| NoSuchAlgorithmException | InvalidKeyException e) {
			throw new RuntimeException("Failed to init Cipher", e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		System.out.println("<<<< on permission result");

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 100 is handled; a grant of the first permission starts the
		// MediaTracker service.
		switch(requestCode){
			case 100:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					System.out.println("PinLock.doMediaTracker main permissionCheckValue");
					startService(new Intent(PinLock.this,MediaTracker.class));

				}
				break;

		}

	}

	class FingerprintCallback implements FingerprintHandler.SuccessCallback{

		@Override
		public void onSuccess() {
			// Marks the screen unlocked so onStop skips Lockservice.lockPending.
			unlocked=true;
		}
	}
	
	/**
	 * Wraps the field text so each character displays as '*', while the length matches the input.
	 */
	public class MaskTransformation extends PasswordTransformationMethod {
	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
	return new MaskedCharSequence(source);
	}

	class MaskedCharSequence  implements CharSequence {

	private CharSequence sourceText;

	public MaskedCharSequence(CharSequence source) {
	sourceText = source;
	}

	@Override
	public char charAt(int index) {
	return '*'; // every character is shown as a star
	}

	@Override
	public int length() {
	// The length follows the source, so there is one star per typed digit.
	return sourceText.length();
	}

	@Override
	public CharSequence subSequence(int start, int end) {
	return sourceText.subSequence(start, end);
	}
	}

	}

	private void updateLockState() {
		
		// Exit time 6 clears the locked flag, 1 to 5 store the current time as the last unlock,
		// and 0 or any other value changes nothing.
		if(lockStateManager.selectedExitTime()==6){
			lockStateManager.setLocked(false);
		}else if(lockStateManager.selectedExitTime()==5||
				lockStateManager.selectedExitTime()==4||
				lockStateManager.selectedExitTime()==3||
				lockStateManager.selectedExitTime()==2||
				lockStateManager.selectedExitTime()==1){
			System.out.println("ding check check PIN 0 "+lockStateManager.selectedExitTime());
			lockStateManager.setLastUnlockTime(System.currentTimeMillis());
		}else if(lockStateManager.selectedExitTime()==0){
			 
		}
		
	}
}
