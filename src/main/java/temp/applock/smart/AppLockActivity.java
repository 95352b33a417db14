/*
 * Presents launchable apps as a list with a lock switch per row, plus a lock-all switch, a
 * gallery-lock toggle and a search box, and persists the resulting lock lists through
 * LockListStore. onAttach supplies the context, and onCreateView wires the views and loads the
 * saved lists and the label cache. onResume then reloads the positional "SystemAppList" before
 * LoadAppsTask builds the app list and applyAppList binds it to the adapter. systemLockList runs
 * parallel to appList by index, holding a package name for a locked row, "unlock" for an open one
 * and "systemlocklist" for an inserted placeholder row. saveLockState turns that list into the
 * "GlobalAppList" of locked packages, and onPause also pushes it to Lockservice.
 */
package temp.applock.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pixelmedia.calculatorvault.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import temp.app.galleryv2.Lockservice;

import android.support.v4.app.Fragment;
import unnamed.LockAllPreferences;
import unnamed.AppSettings;
import unnamed.LockPreferences;
import unnamed.AppInfo;
import unnamed.AppListAdapter2;
import unnamed.AppNameComparator;
import unnamed.LockListStore;

/**
 * A support-library Fragment; the listener and task classes below are inner classes, so they read
 * and change its fields directly.
 */
public class AppLockActivity extends Fragment {
	TextView downloadedTabText;
	TextView nativeTabText;
	private LockAllPreferences lockPrefs;
	Context context;
	public ListView appsList;
	/**
	 * Static, so the loaded list outlives this fragment instance; LoadAppsTask fills it only while
	 * it is null and the native tab is selected, and applyAppList inserts placeholder rows into it
	 * in place.
	 */
	public static List<AppInfo> appList;
	private AppListAdapter2 appAdapter;
	LinearLayout nativeTab;
	LinearLayout downloadedTab;
	/**
	 * Index-aligned with appList: each slot holds that row's package name when locked, "unlock"
	 * when not, or "systemlocklist" for a placeholder row. Replaced wholesale by applyAppList and
	 * loaded from storage by loadSystemLockList.
	 */
	ArrayList<String> systemLockList;
	AppSettings lockSettings;
	PackageManager packageManager;
	public static int firstLinkedPosition = -51;
	public static int secondLinkedPosition = -51;
	ArrayList<String> excludedPackages = new ArrayList<String>();
	private ProgressBar progressBar;
	public boolean resumed = false;
	TextView appText;
	/**
	 * Taken from appAdapter.getCheckedStates(), one entry per row; the lock-all listener
	 * overwrites its entries and updateLockAllText reads them.
	 */
	private boolean[] checkedStates;

	ImageView galleryLockButton;
	/**
	 * Names passed to Lockservice.setGalleryApps and saved under "GlobalAppListGallery"; rewritten
	 * only by lockGalleryApps and unlockGalleryApps.
	 */
	ArrayList<String> galleryPackages = new ArrayList<String>();
	LockPreferences lockHelper;

	Lockservice lockService;
	public boolean reloadNeeded = false;
	/**
	 * True for the native tab; LoadAppsTask and the lock-all listener act on the app list only
	 * while it is set.
	 */
	private boolean nativeSelected = true;
	/**
	 * Rebuilt by saveLockState on each save: the packages actually locked, without "unlock" or
	 * placeholder entries.
	 */
	ArrayList<String> lockedPackages = new ArrayList<String>();

	String appNameKey = "appname";
	/**
	 * Set when the saved "GlobalAppList" already held "com.android.settings", so saveLockState
	 * puts that package back at the head of each rebuilt list.
	 */
	boolean settingsIncluded = false;
	private EditText searchText;
	ArrayList<String> globalAppList = new ArrayList<String>();

	TextWatcher searchWatcher = new SearchWatcher();
	View.OnClickListener tabClickListener = new TabClickListener();
	Switch lockAllSwitch;
	TextView lockAllText;
	RelativeLayout lockContainer;
	String labelCacheKey = "appnames";
	/**
	 * Package name to label map, loaded under "appnames" and saved from saveLockState; guarded by
	 * synchronized blocks because getCachedLabel fills it on LoadAppsTask's worker thread.
	 */
	HashMap<String, String> labelCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.v2_appl_ist_2, container,
				false);
		// Keeps the keyboard hidden when the screen opens, even though the search field can take
		// focus.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		NativeExpressAdView adView = (NativeExpressAdView) root
				.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		loadInterstitialAd();
		this.progressBar = (ProgressBar) root.findViewById(R.id.pbar);
		this.lockPrefs = new LockAllPreferences(getActivity());
		// Keeps this app's own package out of the list built by loadInstalledApps.
		this.excludedPackages.add(AppSettings.appPackage);

		// Uses the context set in onAttach, which runs before onCreateView; a missing saved map is
		// replaced by an empty one so getCachedLabel can lock on it and fill it.
		this.labelCache = LockListStore.loadMap(
				context, labelCacheKey);
		if (this.labelCache == null) {
			this.labelCache = new HashMap<String, String>();
		}

		// init settings storage
		this.lockSettings = new AppSettings();
		firstLinkedPosition = -1;

		lockHelper = new LockPreferences(context);
		lockService = new Lockservice();

		// Read here only to decide settingsIncluded; a null result leaves the flag false.
		globalAppList = LockListStore.loadList(context, "GlobalAppList");
		if (globalAppList != null && globalAppList.contains("com.android.settings")) {
			settingsIncluded = true;
		}

		this.appsList = (ListView) root.findViewById(R.id.appslist);
		this.appAdapter = new AppListAdapter2(context);


		this.nativeTab = (LinearLayout) root
				.findViewById(R.id.v2_appslock_native);
		this.downloadedTab = (LinearLayout) root
				.findViewById(R.id.v2_appslock_downloaded);

		this.nativeTabText = (TextView) root
				.findViewById(R.id.v2_appslock_native_text);
		this.downloadedTabText = (TextView) root
				.findViewById(R.id.v2_apps_downloaded_text);


		this.nativeTab.setOnClickListener(this.tabClickListener);
		this.downloadedTab.setOnClickListener(this.tabClickListener);

		this.searchText = (EditText) root.findViewById(R.id.searchtext);
		this.searchText.addTextChangedListener(this.searchWatcher);


		this.lockAllText = (TextView) root.findViewById(R.id.v2_lock_all_text);
		this.lockAllSwitch = (Switch) root.findViewById(R.id.v2_lockall);
		// The switch starts from the stored lock-all preference; CheckedListener writes it back,
		// while LockAllClickListener separately changes the row states on the same tap.
		this.lockAllSwitch.setChecked(this.lockPrefs.isLockAllEnabled());
		this.lockAllSwitch.setOnCheckedChangeListener(new CheckedListener());

		this.galleryLockButton = (ImageView) root
				.findViewById(R.id.gallery_lock_button);
		this.lockContainer = (RelativeLayout) root
				.findViewById(R.id.linearLayout11);
		this.appText = (TextView) root.findViewById(R.id.app_text);


		this.lockAllSwitch.setOnClickListener(new LockAllClickListener());

		// Falls back to the empty list from the field initializer when nothing has been saved.
		ArrayList<String> galleryLockedApps = LockListStore.loadList(
				context, "GlobalAppListGallery");
		if (galleryLockedApps != null) {
			this.galleryPackages = galleryLockedApps;
		}

		this.galleryLockButton.setOnClickListener(new ToggleClickListener());
		// Sets the gallery button image from the stored LockPreferences flag.
		updateGalleryLockIcon();
		this.appsList.setSelection(6);
		return root;
	}

	/**
	 * Forwards a tap on the gallery button to toggleGalleryLock.
	 */
	class ToggleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			toggleGalleryLock();
		}
	}

	/**
	 * Locks or unlocks every row at once, choosing the direction from the label text, and also
	 * locks or unlocks the gallery apps.
	 */
	class LockAllClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Refreshes checkedStates from the adapter when it has an array; otherwise the array
			// from the last call is reused. The branch below is then picked by whether lockAllText
			// reads "Lock All", as set by updateLockAllText or by this listener.
			if (appAdapter.getCheckedStates() != null) {
				checkedStates = appAdapter.getCheckedStates();
			}

			// local check all
			if (lockAllText.getText().toString().equals("Lock All")) {

				// Check all system apps

				for (int i = 0; i < checkedStates.length; i++) {
					checkedStates[i] = true;
					if (nativeSelected) {
						// Index i of systemLockList matches row i of appList, so a placeholder row
						// gets its "packageName" value here, which saveLockState later drops.
						systemLockList.set(i, appList.get(i).getPackageName());
					}
				}

				// update, change text
				appAdapter.notifyDataSetChanged();
				lockAllText.setText("Unlock All");

				// lock gallery
				galleryLockButton.setBackgroundResource(R.drawable.selectactive);
				appText.setTextColor(getResources().getColor(R.color.mygreen));

				// update locker real
				lockHelper.setActive(context, true);
				// Only the gallery list reaches Lockservice now; the app lock list reaches it when
				// onPause calls saveLockState(true).
				lockGalleryApps();

				// Uncheck all
			} else {

				// clear local
				if (checkedStates != null) {
					// Writing "unlock" keeps every slot, so the list stays the same length and
					// aligned with appList.
					if (checkedStates.length > 0) {
						for (int i = 0; i < checkedStates.length; i++) {
							checkedStates[i] = false;
							if (nativeSelected) {
								if (systemLockList != null)
									systemLockList.set(i, "unlock");
							}
						}
					}
				}

				// update
				appAdapter.notifyDataSetChanged();

				if (lockAllText != null)
					lockAllText.setText("Lock All");

				// unlock gallery
				lockHelper.setActive(context, false);
				galleryLockButton.setBackgroundResource(R.drawable.selectdeactive);
				appText.setTextColor(getResources().getColor(R.color.light_grey));

				// update locker real
				unlockGalleryApps();

			}
		}
	}

	/**
	 * Stores the lock-all preference; when an interstitial is ready it is shown first, and the
	 * preference is written only once the ad is closed.
	 */
	class CheckedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						// An InterstitialAd is shown once, so a fresh one is requested as soon as
						// this one closes.
						loadInterstitialAd();
						if (isChecked) {
							lockPrefs.setLockAllEnabled(true);
						} else {
							lockPrefs.setLockAllEnabled(false);
						}
					}
				});
			} else {
				// No ad ready: the preference is written at once.
				if (isChecked) {
					lockPrefs.setLockAllEnabled(true);
				} else {
					lockPrefs.setLockAllEnabled(false);
				}
			}

		}
	}

	/**
	 * Rebuilds systemLockList so it lines up with appList, inserts placeholder rows, binds both to
	 * the adapter and starts icon loading. Needs appList and systemLockList non-null, as set by
	 * LoadAppsTask and onResume.
	 */
	private void applyAppList() {

		// load package names
		ArrayList<String> positionalList = new ArrayList<String>();
		// A row counts as locked when its package appears anywhere in the old systemLockList,
		// whatever its old index, so a change of row order in appList keeps its locks.
		for (int i = 0; i < appList.size(); i++) {
			if (systemLockList.contains(appList.get(i).getPackageName())) {

				positionalList.add(appList.get(i).getPackageName());

			} else {
				positionalList.add("unlock");
			}
		}

		if (systemLockList.size() > 0) {
			systemLockList.clear();
		}

		// The old list is cleared before being replaced; positionalList now has exactly
		// appList.size() entries.
		systemLockList = positionalList;

		// insert a system lock entry every ten items
		for (int i = 0; i < appList.size(); i++) {

			// The loop bound is re-read after each insertion. With 25 apps, a placeholder goes in
			// at 10 (shifting the old row 10 to 11), the list becomes 26 long, and another goes in
			// at 20, giving 27 rows with placeholders at 10 and 20.
			if (i != 0 && i % 10 == 0) {

				// appList is static and survives reloads, so on a later run a placeholder already
				// sits at these indexes; comparing labels with the placeholder's "title" avoids
				// inserting a second one.
				if (!appList.get(i).getLabel()
						.contains(createSystemLockItem().getLabel())) {

					appList.add(i, createSystemLockItem());
					// The matching slot in systemLockList gets the sentinel so both lists stay the
					// same length.
					systemLockList.add(i, "systemlocklist");

				}
			}
		}

		appAdapter.setLockedList(systemLockList);

		// set adapter
		appAdapter.setApps(appList);
		appsList.setDivider(null);

		// Icons come later: LoadIconsTask fills the adapter's icon cache off the UI thread.
		// Clearing the search text then fires SearchWatcher, which resets the adapter to the full
		// appList.
		appsList.setAdapter(appAdapter);


		// create list loader for icons - this one runs in the background
		new LoadIconsTask().execute(appList.toArray(new AppInfo[] {}));

		// clear our search
		searchText.setText("");

	}

	/**
	 * Loads the app list off the UI thread, then binds it on the UI thread.
	 */
	class LoadAppsTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			if (nativeSelected) {
				// appList is static, so the package scan runs once per process; later runs reuse
				// the list and only rebind it.
				if (appList == null) {

					System.out.println("Test Before Load 0 ");
					appList = loadInstalledApps(nativeSelected, true);
					System.out.println("Test After Load 01 ");

				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onAppsLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			// show progress indicator
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();

		}

		/**
		 * Called from onPostExecute on the UI thread. Only the native tab binds the list and
		 * recolours the tabs; for the other tab a run only shows and hides the progress bar.
		 */
		protected void onAppsLoaded(Void result) {
			super.onPostExecute(result);

			if (nativeSelected) {

				System.out.println("Test After Load 02 ");
				applyAppList();

				try {
					// getActivity() is null once the fragment is detached, so the colours are
					// skipped then; exceptions from resource access are caught and printed rather
					// than ending the callback.
					if (getActivity() != null) {

						nativeTab.setBackgroundColor(getResources().getColor(
								R.color.list_background_pressed));
						downloadedTab.setBackgroundColor(getResources()
								.getColor(R.color.list_background));

						downloadedTabText.setTextColor(getResources().getColor(
								R.color.deep_white));
						nativeTabText.setTextColor(getResources().getColor(
								R.color.solid_green));

					}

					// Sets the lock-all label from the adapter's states after the new list is
					// bound.
					updateLockAllText();

					searchText.getText().clear();
					System.out.println("Test After Load 03 ");
				} catch (IllegalStateException ie) {
					ie.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			progressBar.setVisibility(View.GONE);

		}
	}

	/**
	 * Switches tabs: shows or hides the lock-all container, saves the current list without
	 * notifying Lockservice, then reloads.
	 */
	class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v == nativeTab) {
				lockContainer.setVisibility(View.VISIBLE);
				// Saving happens before nativeSelected changes and before the reload rewrites
				// systemLockList.
				saveLockState(false);
				nativeSelected = true;
				new LoadAppsTask().execute("");

			} else if (v == downloadedTab) {
				lockContainer.setVisibility(View.GONE);
				saveLockState(false);
				nativeSelected = false;
				new LoadAppsTask().execute("");
			}
		}

	}

	// It will find the system apps too

	private List<AppInfo> loadInstalledApps(boolean includeSystem, boolean forceReload) {

		// Builds one AppInfo per activity that resolves for MAIN with the LAUNCHER category,
		// labelled through getCachedLabel; a package with several launcher activities gets one
		// entry for each.
		System.out.println("Test Before Load 1 ");

		List<AppInfo> apps = new ArrayList<AppInfo>();

		PackageManager packageManager =	context.getPackageManager();
		packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		context.getPackageManager();

		// get package list
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);

		// Each ResolveInfo carries the applicationInfo whose packageName keys both the label cache
		// and the lock lists.
		List<ResolveInfo> packages = packageManager.queryIntentActivities(main, 0);

		System.out.println("Test Before Load 2 " + packages.size());

		// load application info
		for (ResolveInfo info : packages) {

			AppInfo app = new AppInfo();

			ApplicationInfo ai = info.activityInfo.applicationInfo;
			app.setLabel(getCachedLabel(ai.packageName));
			app.setPackageName(ai.packageName);

			// excludedPackages holds this app's own package, added in onCreateView.
			if (!excludedPackages.contains(ai.packageName)) {
				apps.add(app);
			}
		}

		// Sorted with AppNameComparator before return, so the index positions used by the lock
		// lists follow that order.
		Collections.sort(apps, new AppNameComparator());
		System.out.println("Test Before Load 3 ");
		System.out.println("load step 5");

		return apps;
	}

	// save state
	private void saveLockState(boolean updateService) {
		// lockedPackages is rebuilt from scratch on every save. "com.android.settings" goes first
		// if it was in the saved global list, then every entry that is not "unlock" or a
		// placeholder row's sentinel.
		if (lockedPackages != null && lockedPackages.size() > 0)
			lockedPackages.clear();


		// Add system apps
		if (settingsIncluded) {
			// Settings is put first here, outside the positional loop, based on the flag read at
			// creation.
			lockedPackages.add("com.android.settings");
		}

		if (systemLockList != null) {

			for (int i = 0; i < systemLockList.size(); i++) {

				String entry = systemLockList.get(i);
				// Skips open rows, placeholder sentinels and the "packageName" value that lock-all
				// writes into placeholder slots. Example: ["a", "unlock", "systemlocklist"] yields
				// ["a"], with "com.android.settings" ahead of it when settingsIncluded is set.
				if (!entry.equalsIgnoreCase("unlock") && !entry.equals("systemlocklist")
						&& !entry.equals(createSystemLockItem().getPackageName())) {
					lockedPackages.add(systemLockList.get(i));

				}

			}

		}

		// The positional list is saved as is, sentinels included, and loadSystemLockList reads it
		// back in onResume.
		if (systemLockList != null) {

			LockListStore.saveList(systemLockList, context,
					"SystemAppList");
		}

		if (lockedPackages != null) {


			LockListStore.saveList(lockedPackages, context, "GlobalAppList");

			// Only onPause passes true; tab switches save to storage only.
			if (updateService) {

				Lockservice.setLockedApps(lockedPackages);
			}

			// Locks the same map that getCachedLabel fills from the worker thread, so the save
			// doesn't read it mid-update.
			if (this.labelCache != null)
				synchronized (this.labelCache) {
					LockListStore.saveMap(this.labelCache, context,
							this.labelCacheKey);
				}
		}

	}

	// Load system locked package list
	private void loadSystemLockList() {
		// Runs from onResume before LoadAppsTask, because applyAppList reads this list; with
		// nothing saved it starts empty and every row comes out "unlock".
		this.systemLockList = LockListStore.loadList(context, "SystemAppList");
		if (this.systemLockList == null) {
			this.systemLockList = new ArrayList<String>();
		}
	}

	// suspend activity
	@Override
	public void onPause() {
		// Writes the lists and the label cache and sends the locked set to Lockservice before the
		// fragment leaves the screen.
		saveLockState(true);
		super.onPause();
	}

	@Override
	public void onResume() {
		loadSystemLockList();
		// Each resume starts a new load; because appList is static, only the first resume scans
		// packages.
		new LoadAppsTask().execute("");
		resumed = true;
		super.onResume();
	}

	// refresh lock all text
	public void updateLockAllText() {
		// Reads the adapter's current row states; all entries true, or an empty array, shows
		// "Unlock All", while any false entry shows "Lock All". This text is what
		// LockAllClickListener checks.
		checkedStates = appAdapter.getCheckedStates();
		// check all, if any false - is false
		boolean allSelected = true;
		for (int i = 0; i < checkedStates.length; i++) {
			if (checkedStates[i] == false)
				allSelected = false;
		}

		// change lock all text to unlock if true
		if (allSelected)
			lockAllText.setText("Unlock All");
		else
			lockAllText.setText("Lock All");

	}

	/**
	 * Removes each name of the fixed set that lockGalleryApps adds, leaving any other saved
	 * entries, then hands the list to Lockservice and saves it under "GlobalAppListGallery".
	 */
	public void unlockGalleryApps() {

		if (galleryPackages != null) {

			if (galleryPackages.contains("com.android.gallery3d.app.Gallery")) {
				galleryPackages.remove("com.android.gallery3d.app.Gallery");
			}

			if (galleryPackages
					.contains("com.htc.album.AlbumTabSwitchActivity")) {
				galleryPackages.remove("com.htc.album.AlbumTabSwitchActivity");
			}

			if (galleryPackages
					.contains("com.sec.android.gallery3d.app.DialogPicker")) {
				galleryPackages.remove("com.sec.android.gallery3d.app.DialogPicker");
			}

			if (galleryPackages
					.contains("com.htc.album.AlbumMain.ActivityMainDropList")) {
				galleryPackages.remove("com.htc.album.AlbumMain.ActivityMainDropList");
			}

			if (galleryPackages.contains("com.htc.album.MainActivity")) {
				galleryPackages.remove("com.htc.album.MainActivity");
			}

			if (galleryPackages
					.contains("com.sonyericsson.video.browser.MainBrowserActivity")) {
				galleryPackages.remove("com.sonyericsson.video.browser.MainBrowserActivity");
			}

			if (galleryPackages
					.contains("com.sonyericsson.album.grid.GridActivity")) {
				galleryPackages.remove("com.sonyericsson.album.grid.GridActivity");
			}
			if (galleryPackages
					.contains("com.rhmsoft.fm.FileManage")) {
				galleryPackages.remove("com.rhmsoft.fm.FileManage");
			}
			if (galleryPackages
					.contains("com.sec.android.app.videoplayer.activity.MainTab")) {
				galleryPackages.remove("com.sec.android.app.videoplayer.activity.MainTab");
			}
			if (galleryPackages
					.contains("org.openintents.filemanager")) {
				galleryPackages.remove("org.openintents.filemanager");
			}
			if (galleryPackages
					.contains("com.estrongs.android.pop.view.FileExplorerAc")) {
				galleryPackages.remove("com.estrongs.android.pop.view.FileExplorerAc");
			}
			if (galleryPackages
					.contains("com.sonyericsson.gallery.Gallery")) {
				galleryPackages.remove("com.sonyericsson.gallery.Gallery");
			}
			if (galleryPackages
					.contains("com.arcsoft.quickview.QuickViewActivity")) {
				galleryPackages.remove("com.arcsoft.quickview.QuickViewActivity");
			}
			if (galleryPackages
					.contains("com.sec.android.app.camera.ReviewImage")) {
				galleryPackages.remove("com.sec.android.app.camera.ReviewImage");
			}
			if (galleryPackages
					.contains("com.sec.android.app.myfiles.MainActivity")) {
				galleryPackages.remove("com.sec.android.app.myfiles.MainActivity");
			}
			if (galleryPackages
					.contains("com.cooliris.media.Gallery")) {
				galleryPackages.remove("com.cooliris.media.Gallery");
			}





			if (galleryPackages
					.contains("com.sec.android.gallery3d.app.Gallery")) {
				galleryPackages.remove("com.sec.android.gallery3d.app.Gallery");
			}
			new Lockservice();
			Lockservice.setGalleryApps(galleryPackages);
			LockListStore.saveList(galleryPackages, context,
					"GlobalAppListGallery");

		}

	}

	/**
	 * Adds each name of the fixed set only when it is absent, so repeated calls never duplicate
	 * entries; the list is then passed to Lockservice and saved, as in unlockGalleryApps.
	 */
	public void lockGalleryApps() {

		if (galleryPackages != null) {

			if (!galleryPackages.contains("com.sec.android.gallery3d.app.DialogPicker")) {
				galleryPackages.add("com.sec.android.gallery3d.app.DialogPicker");
			}

			if (!galleryPackages.contains("com.android.gallery3d.app.Gallery")) {
				galleryPackages.add("com.android.gallery3d.app.Gallery");
			}

			if (!galleryPackages.contains("com.htc.album.AlbumTabSwitchActivity")) {
				galleryPackages.add("com.htc.album.AlbumTabSwitchActivity");
			}

			if (!galleryPackages.contains("com.htc.album.MainActivity")) {
				galleryPackages.add("com.htc.album.MainActivity");
			}

			if (!galleryPackages.contains("com.htc.album.AlbumMain.ActivityMainDropList")) {
				galleryPackages.add("com.htc.album.AlbumMain.ActivityMainDropList");
			}

			if (!galleryPackages.contains("com.sonyericsson.video.browser.MainBrowserActivity")) {
				galleryPackages.add("com.sonyericsson.video.browser.MainBrowserActivity");
			}

			if (!galleryPackages.contains("com.sonyericsson.album.grid.GridActivity")) {
				galleryPackages.add("com.sonyericsson.album.grid.GridActivity");
			}

			if (!galleryPackages.contains("com.rhmsoft.fm.FileManage")) {
				galleryPackages.add("com.rhmsoft.fm.FileManage");
			}

			if (!galleryPackages.contains("com.sec.android.app.videoplayer.activity.MainTab")) {
				galleryPackages.add("com.sec.android.app.videoplayer.activity.MainTab");

			}

			if (!galleryPackages.contains("org.openintents.filemanager")) {
				galleryPackages.add("org.openintents.filemanager");

			}

			if (!galleryPackages.contains("com.estrongs.android.pop.view.FileExplorerAc")) {
				galleryPackages.add("com.estrongs.android.pop.view.FileExplorerAc");

			}

			if (!galleryPackages.contains("com.sonyericsson.gallery.Gallery")) {
				galleryPackages.add("com.sonyericsson.gallery.Gallery");

			}


			if (!galleryPackages.contains("com.arcsoft.quickview.QuickViewActivity")) {
				galleryPackages.add("com.arcsoft.quickview.QuickViewActivity");

			}


			if (!galleryPackages.contains("com.sec.android.app.camera.ReviewImage")) {
				galleryPackages.add("com.sec.android.app.camera.ReviewImage");

			}

			if (!galleryPackages.contains("com.sec.android.app.myfiles.MainActivity")) {
				galleryPackages.add("com.sec.android.app.myfiles.MainActivity");

			}


			if (!galleryPackages.contains("com.cooliris.media.Gallery")) {
				galleryPackages.add("com.cooliris.media.Gallery");

			}



			if (!galleryPackages.contains("com.sec.android.gallery3d.app.Gallery")) {
				galleryPackages.add("com.sec.android.gallery3d.app.Gallery");

			}


			new Lockservice();
			Lockservice.setGalleryApps(galleryPackages);
			LockListStore.saveList(galleryPackages, context,
					"GlobalAppListGallery");
		}
	}

	/**
	 * Flips the stored LockPreferences flag and updates the button image, label colour and gallery
	 * list to match; LockAllClickListener applies the same two states.
	 */
	public void toggleGalleryLock() {
		if (lockHelper.isActive(context)) {
			lockHelper.setActive(context, false);
			galleryLockButton.setBackgroundResource(R.drawable.selectdeactive);
			appText.setTextColor(getResources().getColor(R.color.light_grey));
			unlockGalleryApps();
		} else {
			galleryLockButton.setBackgroundResource(R.drawable.selectactive);
			appText.setTextColor(getResources().getColor(R.color.mygreen));
			lockHelper.setActive(context, true);
			lockGalleryApps();
		}

	}

	/**
	 * Here only the button image follows the flag; appText's colour is set only by
	 * toggleGalleryLock and the lock-all listener.
	 */
	public void updateGalleryLockIcon() {

		if(lockHelper.isActive(context)) {
			galleryLockButton.setBackgroundResource(R.drawable.selectactive);
		} else {
			galleryLockButton.setBackgroundResource(R.drawable.selectdeactive);

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so this field is set by the time the saved lists are
		// loaded there.
		this.context = activity;

	}

	/**
	 * Retrieve cached label
	 * 
	 * @param pkg
	 * @return string
	 */
	private String getCachedLabel(String pkg) {
		// Returns the cached label when present; otherwise asks PackageManager, caches the answer
		// and returns it. Reached only from loadInstalledApps on LoadAppsTask's worker thread.
		String label = null;

		if (labelCache != null && labelCache.containsKey(pkg)) {
			label = labelCache.get(pkg);
			System.out.println("Found old " + label);
		} else {
			label = loadAppLabel(context, pkg);
			System.out.println("Found new " + label);
			// Runs on the load task's worker thread while onPause may be saving the cache.
			synchronized (labelCache) {
				labelCache.put(pkg, label);
			}
		}

		return label;
	}

	/**
	 * Load label from package
	 * 
	 * @param pkg
	 * @return string
	 */
	private String loadAppLabel(Context context, String pkg) {
		// Default used when the package can't be found; the exception is printed and this value is
		// returned, and getCachedLabel caches it.
		String appLabel = "Application";

		// Package Manager
		PackageManager pm = context.getPackageManager();

		try {
			ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
			appLabel = (String) pm.getApplicationLabel(app);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appLabel;
	}

	/***
	 * Loads application icons in the background.
	 * 
	 */
	class LoadIconsTask extends AsyncTask<AppInfo, Void, Void> {

		/**
		 * Builds an icon map for the given apps in the background and refreshes the list on the UI
		 * thread when done.
		 */
		@Override
		protected Void doInBackground(AppInfo... apps) {
			return loadIcons(apps);
		}

		@Override
		protected void onPostExecute(Void result) {
			onIconsLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void loadIcons(AppInfo... apps) {
			// A new map each run, handed to the adapter whole, so icons from an earlier run aren't
			// kept.
			Map<String, Drawable> iconCache = new HashMap<String, Drawable>();
			// The package manager allows us access to application information
			packageManager = context.getPackageManager();

			// Loop through the apps
			for (AppInfo app : apps) {
				Drawable appIcon = null;
				final String packageName = app.getPackageName();
				try {
					Intent i = packageManager
							.getLaunchIntentForPackage(packageName);
					if (i != null) {
						appIcon = packageManager.getActivityIcon(i);
					}
				} catch (PackageManager.NameNotFoundException e) {
					Log.e("ERROR", "Unable to find icon for package '"
							+ packageName + "': " + e.getMessage());
				}
				// Stored even when null (no launch intent or lookup failure), so every package in
				// the list has a key.
				iconCache.put(app.getPackageName(), appIcon);
			}
			// Set from the worker thread; the adapter redraws when onIconsLoaded calls
			// notifyDataSetChanged on the UI thread.
			appAdapter.setIconCache(iconCache);

			return null;
		}

		protected void onIconsLoaded(Void result) {
			System.out.println("CALLING referesh 1");
			appAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Filters the shown rows as the search text changes.
	 */
	class SearchWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			List<AppInfo> shownApps = null;
			// check local apps
			if (!text.toString().equalsIgnoreCase("")
					&& text.toString().length() > 0) {

				// Non-empty text asks the adapter to filter appList, calling filterApps once to
				// test and again for the result; a null result leaves shownApps null for setApps.
				if (appAdapter.filterApps(appList, text) != null) {
					shownApps = appAdapter.filterApps(appList, text);
				}

			} else {
				// Empty text resets the adapter offset and shows the full appList, placeholders
				// included.
				appAdapter.offset = 0;
				shownApps = appList;
			}

			// refresh list
			appAdapter.setApps(shownApps);
			appAdapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	}

	/**
	 * Builds the placeholder row; applyAppList matches on its "title" label and saveLockState on
	 * its "packageName" package name, so changing these values changes what those checks find.
	 */
	private AppInfo createSystemLockItem() {
		AppInfo placeholder = new AppInfo();
		placeholder.setLabel("title");
		placeholder.setPackageName("packageName");
		placeholder.setCategory("versionName");
		placeholder.setFlags(100);
		placeholder.setIconName("description");
		placeholder.setVersionName("lockinfo");
		placeholder.setSourceDir("package info");
		return placeholder;

	}

	/**
	 * Replaces interstitialAd with a new ad using the unit from R.string.full and starts loading
	 * it; CheckedListener shows it only once isLoaded() is true. Called from onCreateView and
	 * after each ad closes.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(getString(R.string.full));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * First assigned by loadInterstitialAd in onCreateView, before any CheckedListener can run.
	 */
	private InterstitialAd interstitialAd;

}
