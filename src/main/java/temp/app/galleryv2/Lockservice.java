/*
 * Runs a background service that polls which app is in the foreground and opens a password page
 * when that app is on a locked list. A fixed-rate timer runs MonitorTask, which reads the
 * foreground package and class through the API that the Android version allows and stores them in
 * static fields. It then checks the names against the static locked lists and the brief-exit rules
 * in isAuthValid. lockPending and lastAllowedPackage are shared between polls: once a lock is
 * shown, it is re-armed only when the user leaves the allowed app. Receivers registered in
 * onCreate are released in onDestroy.
 */
package temp.app.galleryv2;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renronor.smartcalculator.vault.NotificationLauncher;
import com.pixelmedia.calculatorvault.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings;
import unnamed.LockListStore;
import unnamed.LockPreferences;
import unnamed.LockResetActivity;
import unnamed.LockStateManager;
import android.support.v4.app.NotificationCompat;
import unnamed.PasswordHandler;
import unnamed.ScreenStateReceiver;

public class Lockservice extends Service{

	/**
	 * Every MonitorTask poll checks this flag first; while it is false each tick returns without
	 * reading the foreground app.
	 */
	public static boolean monitoringEnabled = true;
	static public String registrationTag="APP_REGIS";
	/**
	 * Loaded in onCreate; while true a locked app is still detected but no password page is
	 * opened.
	 */
	public static boolean lockDisabled = false;
	public static long lastUnlockTime=0;
	
	ActivityManager activityManager;
	AlarmManager alarmManager;
	SharedPreferences statePrefs,appPrefs;
	
	/**
	 * Written only by MonitorTask and compared by string equality in later polls, so it must be
	 * non-null before the second check in run dereferences it.
	 */
	public static String runningPackage;
	public static String runningClass;
	
	String pottValue="pott";
	public boolean unusedFlag=false;
	public static ArrayList<String> lockedApps=new ArrayList<String>();
	/**
	 * Holds the name that matched the last locked check; while the foreground still equals it, the
	 * lock is not re-armed; "abpk" serves as the reset value after each re-arm.
	 */
	public String lastAllowedPackage="abpk";
	
	ArrayList<String> pendingPackages=new ArrayList<String>();
	
	/** The running task info. */
	List<RunningTaskInfo> runningTasks;
	private static KeyguardManager keyguardManager;
	static Context appContext;
	/** Whether the lock screen may be shown for the next locked app. */
	public static boolean lockPending = true;
	int pollCount = 1;
	
	Handler mainHandler;
	Timer checkTimer;
	BroadcastReceiver screenReceiver;
	
	// ONLY available on Lollipop and later
	UsageStatsManager usageStatsManager;
    List<UsageStats> usageStatsList=null;
    public static ArrayList<String> lockedGalleryApps=new ArrayList<String>();
	private Long lastAuthTime;
	private Long checkTime;
	/**
	 * Keyed by last-used time, so lastKey() gives the most recently used app among the entries
	 * stored.
	 */
	SortedMap<Long, UsageStats> usageStatsByTime = new TreeMap<Long, UsageStats>();
	private LockStateManager lockStateManager;
	
	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}
	
	@Override
	public void onCreate() {
	
		mainHandler = new Handler();
		appContext = this.getApplicationContext();
		lockStateManager=new LockStateManager(getApplicationContext());
		registerNotificationReceiver();
		// Read once per service start; later changes to the stored state do not reach this static
		// until the service is created again.
		lockDisabled  = new LockPreferences(appContext).isAppRunning(appContext);
	
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);	
		statePrefs = this.getSharedPreferences("state", Context.MODE_PRIVATE);
		appPrefs = this.getSharedPreferences("app", Context.MODE_PRIVATE);
		
		// Must follow the appContext assignment above, because the static reload methods below
		// read appContext.
		registerScreenReceivers();
		
		/** Loading data from phone for global lock*/
		try{
			// A failure here only logs, which leaves the lists from a previous load or empty, so
			// polling still runs.
			reloadLockedApps();
			reloadGalleryApps();	
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Older versions poll every 700 ms instead of the 200 ms default; this must run before
		// startMonitoring reads pollIntervalMs.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT_WATCH)
			pollIntervalMs=700;
		
		startMonitoring();
		return Service.START_STICKY;
	}

	private int pollIntervalMs=200;

	/**
	 * Cancels any earlier timer first, so repeated start commands leave one polling task and not
	 * several running at once.
	 */
	public void startMonitoring(){
		
			if(checkTimer!=null){
				checkTimer.cancel();
				checkTimer = null;
			}
			
			// Get the necessary system services if running on Lollipop or later
			
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				    usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
				    System.out.println("<<<< lock service user stat initialized");
				}
			
			checkTimer = new Timer();
			
			if(keyguardManager == null){
				keyguardManager = (KeyguardManager) appContext.getSystemService(KEYGUARD_SERVICE);
			}
			// The first run is immediate (delay 0), and each later run starts pollIntervalMs after
			// the previous start.
			checkTimer.scheduleAtFixedRate(new MonitorTask(), 0,pollIntervalMs);
		
	}

	@Override
	public void onDestroy()
	{
		// onCreate registers the receivers again and onStartCommand starts a new timer.
		if(checkTimer!=null){
			checkTimer.cancel();
			checkTimer = null;
		}
		if(screenReceiver!=null)
			unregisterReceiver(screenReceiver);
		// Unregistered through the base context, matching registerNotificationReceiver, which
		// registered it there.
		getBaseContext().unregisterReceiver(lockReceiver);
		super.onDestroy();
	}
	
	
	/**
	 * Matching is by substring: a stored entry "com.a" matches "com.a.b" as well as "com.a". On a
	 * match the current runningPackage becomes the allowed package, even when the argument was
	 * runningClass.
	 */
	public boolean isLockedPackage(String packageName){
		
		if(lockedApps==null)
			return false;
		
		if(lockedApps==null ||lockedApps.size()==0 ||packageName==null ||packageName.length()==0)
			return false;
		
		for(int c=0;c<lockedApps.size();c++){
			
				if(packageName.contains(lockedApps.get(c))){
					lastAllowedPackage=runningPackage;
					return true;
				}
			}
		
		return false;
	}
	
	/**
	 * Unlike isLockedPackage, this needs an exact match of runningClass in the gallery list.
	 */
	public boolean isLockedGallery() {
		if(lockedGalleryApps!=null)
		if(lockedGalleryApps.contains(runningClass)){
			lastAllowedPackage=runningClass;
			return true;
		}
		
		return false;
	}
	
	/**
	 * The passed list itself becomes lockedApps, so the advanced entries from "adv" are appended
	 * to the caller's list; appContext must be set already.
	 */
	public static void setLockedApps(ArrayList<String> locked){
		
		lockedApps=locked;
		
		System.out.println("jordan ding ding ding ding over 1 "+lockedApps.size());
		
		// Entries already present in the list are not checked for, so the same package can appear
		// twice; matching is unaffected.
		ArrayList<String> advancedLocked=LockListStore.loadList(appContext, "adv");
		
		if(advancedLocked!=null && advancedLocked.size()>0)
			for(int k=0;k<advancedLocked.size();k++)
				lockedApps.add(advancedLocked.get(k));
		
		System.out.println("jordan ding ding ding ding over 2 "+lockedApps.size());
	}
	
	public static void setGalleryApps(ArrayList<String> locked){
		
		lockedGalleryApps=locked;
	}
	
	/**
	 * Reloads the list of locked apps.
	 */
	public static void reloadLockedApps() {

		// Clears the old list before replacing the reference, so any caller holding the old list
		// sees it emptied.
		lockedApps.clear();
		lockedApps=LockListStore.loadList(appContext,"GlobalAppList");
		
		/** Getting the apps locked in Advanced Lock.*/
		ArrayList<String> advancedLocked=LockListStore.loadList(appContext, "adv");
		if(advancedLocked!=null && advancedLocked.size()>0)
			for(int k=0;k<advancedLocked.size();k++)
				lockedApps.add(advancedLocked.get(k));
		
	}
	
	public static void reloadGalleryApps() {

		lockedGalleryApps.clear();
		lockedGalleryApps=LockListStore.loadList(appContext,"GlobalAppListGallery");
	}
	
	/**
	 * Decides whether the lock may show now, based on the stored exit-time choice. A return of
	 * false also shows the brief-exit toast and clears lockPending.
	 */
	public boolean isAuthValid(Context context){
		
		int authType=lockStateManager.selectedExitTime();

		// Types 1 to 5 compare the time since the last unlock with a window: 15 s, 30 s, 1 min, 5
		// min and 30 min. Type 6 uses only the stored lock flag. For example, type 1 with an
		// unlock 10 s ago gives 10000 > 15000 false, so the lock is skipped.
		if(authType==6){
			System.out.println("<<< checking the value in 6 "+lockStateManager.getLockFlag());
			if(!lockStateManager.getLockFlag()){
				showBriefExitToast();
				lockPending = false;
			}
			return lockStateManager.getLockFlag();
		} else if(authType==5){
			
			System.out.println("ding check check PIN 1 "+TimeUnit.MINUTES.toMillis(30));
			
			lastAuthTime=lockStateManager.getLastUnlockTime();
			checkTime=System.currentTimeMillis();
			System.out.println("jordan <<< ding check check 30 min "+(checkTime-lastAuthTime));
			if(checkTime-lastAuthTime>TimeUnit.MINUTES.toMillis(30)){
				
				System.out.println("jordan <<< ding check check 30 min if return true");
				return true;
			} else {
				System.out.println("jordan <<< ding check check 30 min else return false");
				showBriefExitToast();
				lockPending = false;
				return false;
			}
		} else if(authType==4){
			if(System.currentTimeMillis()-lockStateManager.getLastUnlockTime()>TimeUnit.MINUTES.toMillis(5)) {
				
				System.out.println("<<< in am inside if type return true");
				return true;
			} else {
				System.out.println("<<< in am inside else type return false");
				showBriefExitToast();
				lockPending = false;
				return false;
			}
		} else if(authType==3){
			if(System.currentTimeMillis()-lockStateManager.getLastUnlockTime()>TimeUnit.MINUTES.toMillis(1)){
				
				System.out.println("<<< in am inside if type return true");
				return true;
			} else { 
				System.out.println("<<< in am inside else type return false");
				showBriefExitToast();
				lockPending = false;
				return false;
			}
		} else if(authType==2){
			lastAuthTime=lockStateManager.getLastUnlockTime();
			checkTime=System.currentTimeMillis();
			System.out.println("<<< i am at here lock bool "+lockPending);
			if(checkTime-lastAuthTime>30000){
				
				System.out.println("<<< in am inside if type return true");
				return true;
			} else {
				System.out.println("<<< in am inside else type return false");
				showBriefExitToast();
				lockPending = false;
				return false;
			}
		} else if(authType==1){
			if(System.currentTimeMillis()-lockStateManager.getLastUnlockTime()>15000){

				System.out.println("<<< in am inside if type return true");
				return true;
			} else {
				System.out.println("<<< in am inside else type return false");
				showBriefExitToast();
				lockPending = false;
				return false;
			}
		}
		
		// Any other stored value, zero included, puts no limit on showing the lock.
		return true;
	}
//======================================================================================
	public void registerScreenReceivers() {
		// Any failure while registering is swallowed, leaving screenReceiver null so onDestroy
		// skips unregistering it.
		try {
			IntentFilter lockFilter = new IntentFilter(
					"android.intent.action.NEW_OUTGOING_CALL");
			lockFilter.addAction("android.intent.action.SCREEN_ON");
			lockFilter.addAction("android.intent.action.BOOT_COMPLETED");
			lockFilter.addAction("android.intent.action.SCREEN_OFF");
			lockFilter.addAction("android.intent.action.USER_PRESENT");
			BroadcastReceiver mReceiver = new ScreenStateReceiver();
			registerReceiver(mReceiver, lockFilter);
			screenReceiver = mReceiver;
		} catch (Exception e) {
		}

	}
	
	//=================================Displaying Ads===================================================
	
	
	private boolean shouldShowAds() {
		
		// Ads count as due only once the stored counter exceeds 20.
		return (new AppSettings().getAdstock(getApplicationContext()) > 20);
	}
			
	/**
	 * Returns true when the stored timeout lies less than 5 whole minutes back. For example, 3
	 * minutes ago gives diff 3 and true; 7 minutes gives false and resets the stored time to 0, so
	 * later calls skip the check.
	 */
	private boolean wasRecentlyUnlocked() {
		AppSettings st = new AppSettings();
		long time = st.getTimeout(appContext);
		boolean timeout = false;
		if (time > 0) {
			long diff = (System.currentTimeMillis() - time) / (1000 * 60);
			System.out.println("Diffrence is " + diff);
			if (diff < 5) {
				timeout = true;
			} else {
				st.setTimeout(appContext, 0);
			}
		}
		return timeout;
	}
				
	//=================================Foreground notification===================================================
	class NotificationReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("ON_GOING_NOTIFICATION"))
				updateForegroundNotification(context);
		}
	}
	
	BroadcastReceiver lockReceiver=new NotificationReceiver();
	
	private void registerNotificationReceiver() {
		
		IntentFilter intentFilter=new IntentFilter("ON_GOING_NOTIFICATION");
		getBaseContext().registerReceiver(lockReceiver,intentFilter);
	}
	
	/**
	 * With notifications enabled, the service runs in the foreground under notification id 1.
	 * Otherwise it leaves the foreground state and removes that notification.
	 */
	public void updateForegroundNotification(Context context) {
		AppSettings st = new AppSettings();
		boolean showNoti = st.getNotification(appContext);
		if (showNoti) {
			NotificationCompat.Builder build = new NotificationCompat.Builder(this);
			build.setSmallIcon(R.mipmap.ic_launcher);
			build.setContentTitle(context.getResources().getString(
					R.string.app_name));
			build.setContentText("Your apps are protected!");
			Intent intent = new Intent(this, NotificationLauncher.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);
			build.setContentIntent(pendingIntent);
			startForeground(1, build.build());
		} else {
			stopForeground(true);
		}
	}
		/**
		 * Unregisters itself on its first broadcast, so it handles at most one delivery per
		 * registration.
		 */
		class SelfUnregisteringReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("Onrec <<<<<<<<<<<<<<<");
			unregisterReceiver(this);
		}
	}
	
	BroadcastReceiver oneShotReceiver = new SelfUnregisteringReceiver();
	

	/**
	 * Counts consecutive calls in which the same package is top with foreground importance and an
	 * unknown reason code. A fifth such call makes the list size 5, returns true and starts the
	 * count over.
	 */
	private boolean isForegroundStuck(String pkg,RunningAppProcessInfo foreground) {
		boolean foregroundStuck = false;
		if(pkg==null) {
			topPackages = new ArrayList<String>();
		}
		if(foreground.importance!=RunningAppProcessInfo.IMPORTANCE_FOREGROUND || foreground.importanceReasonCode!=RunningAppProcessInfo.REASON_UNKNOWN) {
			topPackages.clear();
		}
		// A new package restarts the count at one, so only an unbroken run of the same name can
		// reach the threshold.
		if(!topPackages.contains(pkg)) {
			topPackages.clear();
			topPackages.add(pkg);
		} else {
			topPackages.add(pkg);
		}
		if(topPackages.size()>4) {
			foregroundStuck = true;
			topPackages.clear();
		}
		return foregroundStuck;
	}
	
	ArrayList<String> recentApps = new ArrayList<String>();
	ArrayList<String> topPackages = new ArrayList<String>();
	
	/**
	 * Runs on the Timer thread, not the main thread; it reads the foreground app, then opens the
	 * lock if needed, then re-arms it once the user has left the allowed app.
	 */
	class MonitorTask extends TimerTask {

		@Override
		public void run() {
			if (Lockservice.monitoringEnabled) {

				// ======================= Monitoring starts here
				// ====================================

				activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

				// On this one API level the foreground app comes from the process list, and
				// runningPackage changes only once isForegroundStuck reports the same top process
				// for several polls.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {

					String pkg = "";

					List<RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
					
					Iterator<RunningAppProcessInfo> processes = processList.iterator();

					// Only the first process is checked
					while (processes.hasNext()) {
						RunningAppProcessInfo process = processes.next();
						pkg=process.processName;
						if(isForegroundStuck(pkg,process)) {
							System.out.println("<<<< running package in lolipop is : "+ pkg);
							runningPackage=pkg;
							runningClass=pkg;
						}
						break;
					}
					
					
				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					try{
						// If this call throws, runningTasks keeps its value from the previous
						// poll.
						runningTasks = activityManager.getRunningTasks(5);
					}
					catch(Exception e){}
					if (runningTasks != null)
						if (runningTasks.size() > 0) {
							runningPackage = runningTasks.get(0).baseActivity.getPackageName();
							runningClass = runningTasks.get(0).topActivity.getClassName();
						}
				} else { // ONLY available on Lollipop and later
					
					// With neither usage access nor the accessibility service, both names become
					// "not", which matches no locked entry unless a stored entry is a substring of
					// "not".
					if (!hasUsageStatsPermission() &&  !isAccessibilityEnabled(appContext)) {
						
						runningPackage = "not";
						runningClass = "not";
					} else if (hasUsageStatsPermission()) {
						Calendar calendar = Calendar.getInstance();
						long endtime = calendar.getTimeInMillis();
						long starttime = calendar.getTimeInMillis() - 10000;
						// We get usage stats for the last 10 seconds
						usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, starttime,endtime);
						if (usageStatsList != null) {
							
							for (UsageStats usageStats : usageStatsList)
								if(usageStatsByTime!=null)
								usageStatsByTime.put(usageStats.getLastTimeUsed(), usageStats);
							if(usageStatsByTime!=null)
							if (!usageStatsByTime.isEmpty()) {
								runningPackage = usageStatsByTime.get(usageStatsByTime.lastKey()).getPackageName();
								runningClass = usageStatsByTime.get(usageStatsByTime.lastKey()).getPackageName();
								if(usageStatsList!=null)
									usageStatsList.clear();
							}
						}
					} else if (!hasUsageStatsPermission() && isAccessibilityEnabled(appContext)) {
						
					}
				}
					
				// Both the package and the class are checked, because the pre-Lollipop branch sets
				// them to different values.
				if (isLockedPackage(runningPackage)
						|| isLockedPackage(runningClass) || isLockedGallery()) {

					
					// lockPending is cleared as soon as a lock is shown, so the page opens at most
					// once until the re-arm check below sets it again.
					if (lockPending && (!lockDisabled)) {
						if ((!runningPackage.equals(AppSettings.appPackage))
								&& !runningPackage
										.equalsIgnoreCase("android")) {

							// isAuthValid runs first and may itself clear lockPending and show the
							// toast; wasRecentlyUnlocked is then evaluated only when the exit
							// window allows a lock.
							if (isAuthValid(getApplicationContext()) && !wasRecentlyUnlocked()) {
								
								lockPending = false;

								String pkg = runningPackage;
								
								System.out.println("here is my running package "+ pkg);
								
								try {
									boolean lockFlag = lockStateManager.getLockFlag();

									System.out.println("PasswordHander.callPasswordPage jordan "+ lockFlag);
									PasswordHandler.callPasswordPage(Lockservice.this,runningPackage, "0", 0);
								} catch (Exception e) {
									e.printStackTrace();
								}

								if(shouldShowAds()){
									AppSettings st=new AppSettings();
									int count=st.getCount(appContext);
									// Only every third count reaches this branch, for example
									// counts 3, 6 and 9.
									if(count%3==0){
										
										System.out.println("Ads pnd Start Now");
									}
								}
							}
						}
					}
				}
				// Re-arms once the foreground is neither the app that was allowed nor this app.
				// Returning to the same locked app without leaving it therefore shows no second
				// lock.
				if (!lockPending && !runningPackage.equals(lastAllowedPackage)
						&& !runningClass.equals(lastAllowedPackage)
						&& !runningPackage.equals(AppSettings.appPackage)) {

					lockPending = true;

					String pkg = runningPackage;
					
					System.out.println("here is my running package " + pkg);

					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
						}
					});

					// These flags are needed because the start comes from a non-activity context,
					// and they keep the screen out of recents.
					Intent intent = new Intent(appContext, LockResetActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					try {

						appContext.startActivity(intent);
						// Resetting the allowed name means the next locked app, even the same one,
						// is checked from scratch.
						lastAllowedPackage = "abpk";

					} catch (Exception ie) {

					}
				}
				// ========================================= Monitoring ends
				// here =========================================
			}
		}
	}
	
	/**
	 * Below Lollipop this always returns true; on later versions it is true only when the app-ops
	 * mode for usage stats is MODE_ALLOWED, and any exception gives false.
	 */
	public boolean hasUsageStatsPermission() {
	    boolean granted=true;
				
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			granted = true;
		} else {
			granted = false;
			try {
		        PackageManager packageManager = appContext.getPackageManager();
		        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 0);
		        AppOpsManager appOpsManager = (AppOpsManager) appContext.getSystemService(Context.APP_OPS_SERVICE);
		        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
		                applicationInfo.uid, applicationInfo.packageName);
		        granted=(mode == AppOpsManager.MODE_ALLOWED);
			} catch(Exception e) {}
		}
	    return granted;
	}

    /**
     * True only on Lollipop or later, when the enabled services include one fixed service id;
     * other versions and any exception give false.
     */
    public boolean isAccessibilityEnabled(Context mContext) {
      
    	AccessibilityManager accessibilityManager = null;
    	try{
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        
    			accessibilityManager = (AccessibilityManager)
			mContext.getSystemService(ACCESSIBILITY_SERVICE);

            List<AccessibilityServiceInfo> accessibilityServices =
			accessibilityManager.
				getEnabledAccessibilityServiceList(AccessibilityEvent.TYPES_ALL_MASK);

            Iterator<AccessibilityServiceInfo> iterator = accessibilityServices.iterator();

            while (iterator.hasNext()) {
                String string = iterator.next().getId();
                if ("mig.app.gallery/mig.applock.smart.LollipopLockService".equals(string)) {
                    return true;
                }
            }
    		}
        } catch (Exception e) {
            System.out.println("Excetion in lock service's accessibility_allowed ===" + e);
        }
        return false;
    }
    
    
    
    /**
     * The view is inflated on the calling Timer thread, while showing it is posted to the main
     * looper, since a Toast needs a looper thread.
     */
    private void showBriefExitToast() {
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.custom_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.custom_toast_message);
		text.setText("Brief Exit Enabled");
		Handler mainHandler = new Handler(Looper.getMainLooper());

		Runnable myRunnable = new ToastRunnable(layout);
		mainHandler.post(myRunnable);
	}
    
    /**
     * Carries the inflated view to the main thread and shows it briefly near the bottom, raised 30
     * pixels.
     */
    class ToastRunnable implements Runnable {

		final View view;

		ToastRunnable(View view) {
			this.view = view;
		}

		@Override
		public void run() {
			Toast t = new Toast(getApplicationContext());
			t.setDuration(Toast.LENGTH_SHORT);
			t.setGravity(Gravity.BOTTOM, 0, 30);
			t.setView(view);
			t.show();
		}
	}
}
