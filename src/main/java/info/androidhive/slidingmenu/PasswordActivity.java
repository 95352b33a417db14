/*
 * Shows a nine-dot pattern pad and decides what a drawn pattern means based on currentStatus: 1
 * sets a first pattern, 2 unlocks into MainActivity, 3 replaces the stored pattern, and 4 unlocks
 * the package named by the pkg extra. onCreate reads the mode and package from the launching
 * intent, then adds a PatternView whose onDraw does all hit testing from the last stored touch
 * point. On finger lift the view turns the selected dot indices into a digit string and checks it
 * against LockStateManager or against an earlier drawing. goNext then saves the pattern,
 * navigates, or records the unlock.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

import java.util.ArrayList;

import mediatracker.MediaTracker;

import temp.app.galleryv2.Lockservice;

import unnamed.AdTracker;
import unnamed.AppSettings;
import unnamed.LockStateManager;
import unnamed.PromptHelper;

/**
 * Activity whose static currentStatus is shared by every instance and read again in goNext, so the
 * mode chosen in onCreate governs how a finished pattern is handled.
 */
public class PasswordActivity extends Activity {

    /**
     * Mode of the screen: 1 first setup, 2 unlock into MainActivity, 3 reset, 4 gate for
     * targetPackage; it is static, so the last onCreate to run decides it for all instances.
     */
    public static int currentStatus = 1;
    public static boolean adsHidden = true;
    public static String defaultPkgName = MainActivity.appLockTag;
    public static String defaultAppPkg = MainActivity.cpTag;
    TextView patternText;
    Canvas bitmapCanvas;
    Canvas lastCanvas;
    /**
     * First drawing in setup and reset modes; the second drawing, secondPattern, must equal it
     * before goNext saves it.
     */
    String firstPattern;
    String secondPattern;
    PromptHelper promptHelper;
    ImageView removeAdsButton;
    AppSettings settings;
    /**
     * Copy of firstPattern taken by goNext; it is what modes 1 and 3 store as the new password.
     */
    String pendingPassword;
    LinearLayout patternContainer;
    TextView forgotAccessText;
    RelativeLayout headerLayout;
    TextView headerText;
    ImageView appIcon;
    Vibrator vibrator;
    boolean vibrateEnabled;
    /**
     * When true, dots stay drawn as unselected and no connecting or rubber-band lines are drawn,
     * so the pattern is entered blind.
     */
    boolean patternHidden;
    /**
     * Vibration length in milliseconds for each newly joined dot.
     */
    int vibrateDuration = 45;
    RelativeLayout idealLayout;
    ImageView adsImage;
    TextView adsText;
    boolean isInitialized = false;
    /**
     * Number of finished drawings in the current attempt: 1 means the first drawing is in, 2 means
     * the confirming one. It drops back to 0 on any failure.
     */
    int entryCount = 0;
    /**
     * Digit string of the last drawing, with each dot index plus one, so the path 0, 4, 8 becomes
     * 159.
     */
    String enteredPattern = "";
    /**
     * Ordered dot indices 0 to 8 joined in the current stroke; drawn as a polyline and cleared
     * after each finger lift.
     */
    ArrayList<Integer> selectedPoints;
    ArrayList<Integer> drawnPoints;
    ArrayList<Integer> tempPoints;
    int currentStep = 1;
    AdTracker adTracker;
    LinearLayout adsBanner2;
    LinearLayout adsBanner;
    LockStateManager statusStore;
    /**
     * Line thickness for the pattern paint; onCreate replaces it with two percent of the display
     * height before the pad is built.
     */
    public float strokeWidth = 60f;
    /**
     * Chooses whether a mode-4 unlock stores the current time or 0 as the timeout.
     */
    public boolean useTimestamp = false;
    /**
     * Set only by a successful mode-4 unlock, so that onStop does not raise
     * Lockservice.lockPending.
     */
    public boolean leavingApp = false;
    /**
     * Package whose icon and label head the screen; overwritten by AppSettings.appPackage and then
     * by the pkg extra when present.
     */
    String targetPackage = "app.pnd.chatall";

    /**
     * Builds the window, resolves the mode and target package, adjusts the header and ad views per
     * mode, then attaches the pattern pad. The mode must be resolved before the per-mode
     * visibility changes and showAppHeader calls that depend on it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The three lists are created first, since PatternView reads selectedPoints from its first
        // draw.
        this.selectedPoints = new ArrayList<Integer>();
        this.drawnPoints = new ArrayList<Integer>();
        this.tempPoints = new ArrayList<Integer>();

        System.out.println("this is inside passwordActivity");

        this.settings = new AppSettings();

        if (settings.getFullscreen(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Window flags and features are set before setContentView, because requestWindowFeature
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Brightness comes from AppSettings.threshold and is written straight into the window
        // attributes object.
        getWindow().getAttributes().screenBrightness = AppSettings.threshold;

        setContentView(R.layout.v2_loginpattern);

        removeAdsButton = (ImageView) findViewById(R.id.removeads);
        // When the unlocked flag is set, the remove-ads button is hidden; modes 1 and 3 hide it
        // again below regardless.
        if (AppSettings.unlocked) {
            removeAdsButton.setVisibility(View.GONE);
        }
        removeAdsButton.setOnClickListener(new ProStoreOpener());
        adsImage = (ImageView) findViewById(R.id.adsimage);
        adsText = (TextView) findViewById(R.id.adstext);
        targetPackage = AppSettings.appPackage;
        settings = new AppSettings();
        patternHidden = settings.getPattern(this);
        vibrateEnabled = settings.getVibration(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        forgotAccessText = (TextView) findViewById(R.id.forgotaccess_pattern);
        appIcon = (ImageView) findViewById(R.id.appicon);
        // statusStore holds the saved pattern and lock settings; the key fallback, resetPattern
        // and updateUsageStamp all read it.
        statusStore = new LockStateManager(getApplicationContext());

        // The key extra is parsed as the mode. Any failure, such as a missing extras bundle or a
        // non-number, falls back to mode 1 when the stored password equals the sentinel NA, and to
        // mode 2 otherwise.
        try {
            currentStatus = Integer.parseInt(getIntent().getExtras()
                    .getString("key").toString());
        } catch (Exception e) {
            if (statusStore.getPassword().equals("NA")) {
                currentStatus = 1;
            } else {
                currentStatus = 2;
            }
        }

        // A missing pkg extra leaves targetPackage as taken from AppSettings.appPackage.
        try {
            targetPackage = getIntent().getExtras()
                    .getString("pkg").toString();
        } catch (Exception e) {
        }

        System.out.println("Currnt pkg " + targetPackage);
        System.out.println("Current status " + currentStatus);

        headerLayout = (RelativeLayout) findViewById(R.id.headerlayout);
        headerText = (TextView) findViewById(R.id.headertext);

        Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // The arithmetic is integer division on the int height: a 1920-pixel display gives 3840 /
        // 100 = 38 before conversion to float.
        strokeWidth = (disp.getHeight() * 2) / 100;

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        patternText = (TextView) findViewById(R.id.login_pattern_text);

        patternContainer = (LinearLayout) findViewById(R.id.login_pt_add);
        System.out.println("now checking the  CURRENT_STATUS " + currentStatus);

        // The idle layout starts hidden and only mode 4 shows it.
        idealLayout = (RelativeLayout) findViewById(R.id.ideallayout2);
        idealLayout.setVisibility(View.GONE);

        // The fixed header text survives only if showAppHeader cannot resolve targetPackage;
        // otherwise the app label replaces it.
        if (currentStatus == 1) {
            headerText.setText("Initial Setup");
            forgotAccessText.setVisibility(View.GONE);
            patternText.setText("Set your pattern");
            showAppHeader(targetPackage, appIcon, headerText,
                    true);

            adsImage.setVisibility(View.GONE);
            adsText.setVisibility(View.GONE);
            removeAdsButton.setVisibility(View.GONE);
        }

        if (currentStatus == 2) {
            headerText.setText(""
                    + getResources().getString(R.string.pindi_enter_yoursecurity));
            showAppHeader(targetPackage, appIcon, headerText,
                    true);

        }

        // Mode 3 passes false, so a resolved package shows the reset string instead of the app
        // label.
        if (currentStatus == 3) {
            System.out.println("now checking inside status == 3");
            headerText.setText(""
                    + getString(R.string.pindi_password_rest));

            forgotAccessText.setVisibility(View.GONE);
            patternText.setText(""
                    + getResources().getString(R.string.pindi_drawyourpattern));
            showAppHeader(targetPackage, appIcon, headerText,
                    false);

            adsImage.setVisibility(View.GONE);
            adsText.setVisibility(View.GONE);
            removeAdsButton.setVisibility(View.GONE);

        }

        if (currentStatus == 4) {
            idealLayout = (RelativeLayout) findViewById(R.id.ideallayout2);
            idealLayout.setVisibility(View.VISIBLE);
            showAppHeader(targetPackage, appIcon, headerText,
                    true);
        }

        // The pad reads strokeWidth in its constructor, so it must be created after strokeWidth is
        // computed above.
        patternContainer.addView(new PatternView(getApplicationContext()));
        forgotAccessText.setOnClickListener(new RecoveryOpener());
        initExtras();
        applyTheme();
        initAds();

    }

    /**
     * Draws the 3 by 3 dot grid and tracks one stroke. onTouchEvent only stores the finger
     * position and calls invalidate, while onDraw performs hit testing and selection, so the
     * pattern advances only when the view redraws.
     */
    public class PatternView extends View {

        /**
         * Starts off-screen so no dot is hit before the first touch; handleTouchUp puts it back
         * there.
         */
        float touchX = -100, touchY = -100;
        float prevCenterX;
        float prevCenterY;
        float dragX;
        float dragY;
        boolean isDragging;
        float lineStartX;
        float lineStartY;
        float lineEndX;
        float lineEndY;
        Display display;
        /**
         * Index of the most recently joined dot, used for the midpoint check and as the origin of
         * the next segment.
         */
        int lastIndex;
        float[] dotX;
        float[] dotY;
        /**
         * Per-dot flag set to 1 once a dot has been joined in this stroke; the midpoint search
         * runs only for dots still at 0.
         */
        int[] dotState;
        /**
         * Whether each dot is lit; this is also set for a skipped-over dot reported by
         * suggestNextPoint.
         */
        boolean[] dotVisited;
        float screenWidth;
        float screenHeight;
        float halfDotWidth;
        float halfDotHeight;

        Paint paint; // The Paint to draw the circles
        /**
         * Drawn at the origin first in every onDraw, beneath the dots.
         */
        Bitmap bufferBitmap = Bitmap.createBitmap(320, 480,
                Bitmap.Config.ARGB_8888);
        Bitmap onBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.onpwd);
        Bitmap offBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.offpwd);

        public PatternView(Context context) {
            super(context);

            bitmapCanvas = new Canvas(bufferBitmap);

            display = getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();

            // Half the off-bitmap size, computed with integer division. dotX and dotY hold each
            // dot's top-left corner, and adding these halves gives its center.
            halfDotWidth = offBitmap.getWidth() / 2;
            halfDotHeight = offBitmap.getHeight() / 2;

            // Three columns placed around one quarter, one half and three quarters of the width,
            // each with its own offset. For width 1080 and half width 50, the columns start at
            // 200, 500 and 790. Indices run row by row, with 0 to 2 on top.
            dotX = new float[]{((screenWidth / 4) - halfDotWidth) - 20,
                    ((screenWidth / 2) - halfDotWidth) + 10,
                    ((screenWidth / 2) + (screenWidth / 4) - halfDotWidth) + 30,
                    ((screenWidth / 4) - halfDotWidth) - 20,
                    ((screenWidth / 2) - halfDotWidth) + 10,
                    ((screenWidth / 2) + (screenWidth / 4) - halfDotWidth) + 30,
                    ((screenWidth / 4) - halfDotWidth) - 20,
                    ((screenWidth / 2) - halfDotWidth) + 10,
                    ((screenWidth / 2) + (screenWidth / 4) - halfDotWidth) + 30};

            // Rows start near 1/8, 1/8 + 1/6 and 1/4 + 1/5 of the height; for height 1920 and half
            // height 50 this gives 190, 510 and 814.
            dotY = new float[]{
                    (screenHeight / 8) - halfDotHeight,
                    (screenHeight / 8) - halfDotHeight,
                    (screenHeight / 8) - halfDotHeight,
                    (screenHeight / 8) + (screenHeight / 6) - halfDotHeight,
                    (screenHeight / 8) + (screenHeight / 6) - halfDotHeight,
                    (screenHeight / 8) + (screenHeight / 6) - halfDotHeight,
                    (screenHeight / 4) + (screenHeight / 5) - halfDotHeight,
                    (screenHeight / 4) + (screenHeight / 5) - halfDotHeight,
                    (screenHeight / 4) + (screenHeight / 5) - halfDotHeight};

            dotState = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            dotVisited = new boolean[dotX.length];

            paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);

        }

        /**
         * Redraws the grid and, from the stored touch point, either starts a stroke (not dragging)
         * or extends it (dragging), changing the selection state as it draws. The final loop draws
         * the polyline through selectedPoints.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            lastCanvas = canvas;

            canvas.drawBitmap(bufferBitmap, 0, 0, paint);

            for (int i = 0; i < dotX.length; i++) {
                canvas.drawBitmap(offBitmap, dotX[i], dotY[i], paint);
            }

            // While dragging, each of the nine dots is tested against the finger. Each dot the
            // finger is not over triggers the rubber-band line from the last joined center to the
            // finger, unless the pattern is hidden.
            if (isDragging) {
                for (int i = 0; i < 9; i++) {
                    if ((touchX < dotX[i]) || (touchX > dotX[i] + offBitmap.getWidth()) || (touchY < dotY[i])
                            || (touchY > dotY[i] + offBitmap.getHeight())) {
                        dragX = touchX;
                        dragY = touchY;
                        paint.setColor(Color.rgb(255, 255, 204));
                        if (!patternHidden) {
                            canvas.drawLine(lineStartX, lineStartY, dragX, dragY,
                                    paint);
                        }
                    } else {

                        // A dot entered for the first time becomes the new line start and
                        // lastIndex moves to it, while prevCenter keeps the previous dot's center.
                        if (dotState[i] == 0 && !dotVisited[i]) {
                            // a dot lying exactly halfway between the previous and the touched dot
                            float calculatedX = (dotX[lastIndex] + dotX[i]) / 2f;
                            float calculatedY = (dotY[lastIndex] + dotY[i]) / 2f;
                            // mid walks all nine dots. A dot whose top-left corner equals the
                            // computed midpoint is added to selectedPoints (once) and lit together
                            // with the touched dot.
                            int mid = 0;
                            while (mid < 9) {
                                if (calculatedX == dotX[mid]
                                        && calculatedY == dotY[mid]) {

                                    if (!selectedPoints.contains(mid)) {
                                        selectedPoints.add(mid);
                                    }

                                    dotVisited[mid] = true;
                                    dotState[mid] = 1;
                                    System.out.println("adding here 2 ");
                                    dotState[i] = 1;
                                    dotVisited[i] = true;
                                    lineStartX = lineEndX = (dotX[i] + halfDotWidth);
                                    lineStartY = lineEndY = (dotY[i] + halfDotHeight);
                                    prevCenterX = (dotX[lastIndex] + halfDotWidth);
                                    prevCenterY = (dotY[lastIndex] + halfDotHeight);
                                    lastIndex = i;
                                    continue;
                                }
                                mid++;
                            }
                            System.out.println("adding here 2 ");
                            dotState[i] = 1;
                            dotVisited[i] = true;
                            lineStartX = lineEndX = (dotX[i] + halfDotWidth);
                            lineStartY = lineEndY = (dotY[i] + halfDotHeight);
                            prevCenterX = (dotX[lastIndex] + halfDotWidth);
                            prevCenterY = (dotY[lastIndex] + halfDotHeight);
                            lastIndex = i;
                        }

                        // The first time a dot is crossed it is appended, preceded by any dot
                        // suggestNextPoint reports as lying between it and the last entry. For
                        // example, going from 2 to 0 yields 1, so the list gets 1 then 0. The list
                        // is never empty here, because the stroke's starting dot is added before
                        // isDragging turns true.
                        if (!selectedPoints.contains(i)) {
                            if (vibrateEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                            System.out
                                    .println("Locked getting data "
                                            + suggestNextPoint(i));
                            if (suggestNextPoint(i) != "nodata") {

                                // The returned digit string is parsed back to an index and marked
                                // lit, so it is drawn with the on bitmap.
                                dotVisited[Integer.parseInt(suggestNextPoint(i))] = true;
                                selectedPoints
                                        .add(Integer.parseInt(suggestNextPoint(i)));
                                selectedPoints.add(i);
                                System.out.println("printing data "
                                        + selectedPoints.size());

                            } else {
                                selectedPoints.add(i);
                            }

                        }

                    }

                    // Lit dots use the on bitmap unless the pattern is hidden, in which case only
                    // the off bitmap drawn earlier shows.
                    if (!dotVisited[i]) {
                        canvas.drawBitmap(offBitmap, dotX[i], dotY[i], paint);

                    } else {
                        if (!patternHidden) {
                            canvas.drawBitmap(onBitmap, dotX[i], dotY[i], paint);
                        }
                    }
                }
            } else {
                // Not yet dragging: the first dot under the finger starts the stroke and becomes
                // lastIndex and the line origin. It also sets isDragging, so later redraws take
                // the branch above.
                for (int i = 0; i < 9; i++) {
                    if ((touchX >= dotX[i])
                            && (touchX <= dotX[i] + offBitmap.getWidth())
                            && (touchY >= dotY[i])
                            && (touchY <= dotY[i] + offBitmap.getHeight())) {
                        lastIndex = i;

                        dotVisited[i] = true;
                        isDragging = true;
                        prevCenterX = dotX[i] + halfDotWidth;
                        prevCenterY = dotY[i] + halfDotHeight;
                        lineStartX = (dotX[i] + halfDotWidth);
                        lineStartY = (dotY[i] + halfDotHeight);
                        System.out.println("adding here 1 ");
                        if (!selectedPoints.contains(i)) {
                            selectedPoints.add(i);
                        }

                    }

                    if (!dotVisited[i]) {
                        canvas.drawBitmap(offBitmap, dotX[i], dotY[i], paint);
                    } else {
                        if (!patternHidden) {
                            canvas.drawBitmap(onBitmap, dotX[i], dotY[i], paint);
                        }
                    }
                }
            }

            // Joins consecutive selected dots center to center; a list with a single dot draws no
            // segment.
            int len = selectedPoints.size();
            if (len > 1) {
                for (int l = 0; l < len - 1; l++) {

                    if (!patternHidden) {
                        canvas.drawLine(halfDotWidth
                                        + dotX[selectedPoints.get(l)], halfDotHeight
                                        + dotY[selectedPoints.get(l)],
                                halfDotWidth
                                        + dotX[selectedPoints.get(l + 1)],
                                halfDotHeight
                                        + dotY[selectedPoints.get(l + 1)], paint);
                    }
                }
            }

        }

        /**
         * Called on finger lift: turns the stroke into enteredPattern, applies the mode's rule,
         * then clears all stroke state. Modes 2 and 4 check one drawing against
         * LockStateManager.getPassword. Modes 1 and 3 need a first drawing of at least four dots
         * and a second drawing that matches it.
         */
        private void resetPattern() {
            System.out.println("<<< check inside reset 0");
            enteredPattern = "";
            // Each index is shifted by one, so dots 0 to 8 become digits 1 to 9 and every dot adds
            // exactly one character.
            for (int i = 0; i < selectedPoints.size(); i++) {
                tempPoints.add(selectedPoints.get(i) + 1);
                enteredPattern = enteredPattern + (selectedPoints.get(i) + 1);
            }
            System.out.println("Locked data length = " + enteredPattern.length());
            tempPoints.clear();

            entryCount++;
            if (entryCount == 1) {
                System.out.println("<<< check inside reset entered time == 1");
                // Modes 2 and 4 compare the drawing with the stored password. A wrong one resets
                // entryCount, so the next drawing is again treated as the first.
                if (currentStatus != 1 && currentStatus != 3) {
                    System.out
                            .println("<<< check inside reset main else just before gonext");
                    if (statusStore.getPassword().equals(enteredPattern)) {
                        System.out
                                .println("<<< check inside reset inside gonext loop");
                        goNext();
                    } else {
                        entryCount = 0;
                        Toast.makeText(getApplicationContext(),
                                ""
                                        + getResources().getString(
                                        R.string.pindi_wrongattempt), Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    System.out
                            .println("<<< check inside reset if entered status == 1 || 3");
                    firstPattern = enteredPattern;
                    // More than three characters means at least four dots. A shorter drawing
                    // resets entryCount and the screen keeps waiting for a first drawing.
                    if (firstPattern.length() > 3) {
                        System.out
                                .println("<<< check inside reset redraw your lock");
                        patternText.setText("Redraw your lock pattern");
                    } else {
                        System.out.println("<<< check inside reset else");
                        entryCount = 0;
                        Toast.makeText(getApplicationContext(),
                                "Drag upto to 4 circle to set your pattern.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            // The confirming drawing must equal firstPattern exactly; a mismatch clears both and
            // restarts from the first drawing.
            if (entryCount == 2) {
                secondPattern = enteredPattern;
                if (firstPattern.equals(secondPattern)) {
                    goNext();
                } else {
                    entryCount = 0;
                    firstPattern = "";
                    secondPattern = "";
                    Toast.makeText(getApplicationContext(),
                            "Wrong Pattern Try Again", Toast.LENGTH_LONG).show();
                    patternText.setText(""
                            + getResources().getString(
                            R.string.pindi_drawyourlockpattern));
                }
            }

            // All line anchors go back to -100, off-screen, and the selection, dot states and lit
            // flags are cleared so the next stroke starts empty. This runs only after the checks
            // above have used enteredPattern.
            lineStartX = lineStartY = -100;
            dragX = dragY = -100;
            prevCenterX = prevCenterY = -100;
            lineEndX = lineEndY = -100;

            selectedPoints.clear();
            dotState = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            isDragging = false;
            for (int i = 0; i < dotVisited.length; i++) {
                dotVisited[i] = false;
            }
        }

        private void setTouchPoint(float theTouchX, float theTouchY) {
            touchX = theTouchX;
            touchY = theTouchY;
        }

        private void moveTouchPoint(float theTouchX, float theTouchY) {
            touchX = theTouchX;
            touchY = theTouchY;
        }

        /**
         * Only a stroke in progress is evaluated. The touch point is moved off-screen first, so
         * the following redraw hits no dot and cannot start a new stroke.
         */
        private void handleTouchUp() {
            System.out.println("On Touch Up " + isDragging);
            if (isDragging) {
                touchX = -100;
                touchY = -100;
                resetPattern();
                invalidate();
            }

        }

        /**
         * Returns true for every event so the view keeps receiving the whole gesture. Cancel is
         * handled like a lift, so an interrupted stroke is still evaluated.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setTouchPoint(eventX, eventY);
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveTouchPoint(eventX, eventY);
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    handleTouchUp();
                    invalidate();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    System.out.println("In To action can");
                    handleTouchUp();
                    invalidate();
                    break;
            }
            return true;
        }

    }

    // Returns the dot skipped between the last selected dot and the given one, or "nodata".
    public String suggestNextPoint(int position) {
        // Compares the last entry of selectedPoints with the touched position and answers only for
        // the pairs listed. For instance, position 0 after 8 returns 4, and position 2 after 0
        // returns 1. Unlisted pairs, and the center dot 4 as a target, fall through to nodata. The
        // list must not be empty, since its last element is read first.
        System.out.println("getting to check " + position);
        System.out.println("getting to check  size " + selectedPoints.size());
        if (position == 0) {
            if (selectedPoints.get(selectedPoints.size() - 1) == 2) {
                if (!selectedPoints.contains("1")) {
                    return "1";
                }
            } else if (selectedPoints.get(selectedPoints.size() - 1) == 6) {
                if (!selectedPoints.contains("3")) {
                    return "3";
                }
            } else if (selectedPoints.get(selectedPoints.size() - 1) == 8) {
                if (!selectedPoints.contains("4")) {
                    return "4";
                }
            }
        } else if (position == 3) {
            if (selectedPoints.get(selectedPoints.size() - 1) == 5) {
                if (!selectedPoints.contains("4")) {
                    return "4";
                }
            }
        } else if (position == 6) {
            System.out.println("Locked data 2 " + selectedPoints.size());
            if (selectedPoints.get(selectedPoints.size() - 1) == 0) {
                if (!selectedPoints.contains("3")) {
                    return "3";
                }
            } else if (selectedPoints.get(selectedPoints.size() - 1) == 2) {
                if (!selectedPoints.contains("4")) {
                    return "4";
                }
            } else if (selectedPoints.get(selectedPoints.size() - 1) == 8) {
                if (!selectedPoints.contains("7")) {
                    return "7";
                }
            }
        } else if (position == 1) {
            if (selectedPoints.get(selectedPoints.size() - 1) == 7) {
                if (!selectedPoints.contains("4")) {
                    return "4";
                }
            }
        } else if (position == 7) {
            if (selectedPoints.get(selectedPoints.size() - 1) == 1) {
                if (!selectedPoints.contains("4")) {
                    return "4";
                }
            }
        } else if (position == 2) {
            if (selectedPoints.get(selectedPoints.size() - 1) == 0) {
                if (!selectedPoints.contains("1")) {
                    return "1";
                }
            } else if (selectedPoints.get(selectedPoints.size() - 1) == 6) {
                if (!selectedPoints.contains("4")) {
                    return "4";
                }
            } else if (selectedPoints.get(selectedPoints.size() - 1) == 8) {
                if (!selectedPoints.contains("5")) {
                    return "5";
                }
            }

        } else if (position == 5) {
            if (selectedPoints.get(selectedPoints.size() - 1) == 3) {
                if (!selectedPoints.contains("4")) {
                    return "4";
                }
            }
        } else if (position == 8) {
            if (selectedPoints.get(selectedPoints.size() - 1) == 0) {
                if (!selectedPoints.contains("4")) {
                    return "4";
                }
            } else if (selectedPoints.get(selectedPoints.size() - 1) == 2) {
                if (!selectedPoints.contains("5")) {
                    return "5";
                }
            } else if (selectedPoints.get(selectedPoints.size() - 1) == 6) {
                if (!selectedPoints.contains("7")) {
                    return "7";
                }
            }

        }

        return "nodata";
    }

    /**
     * Acts on an accepted pattern according to currentStatus, after first storing pattern entry as
     * on. Modes 1 and 3 store firstPattern, relying on resetPattern to have filled it. Mode 2
     * opens MainActivity. Mode 4 finishes, records the unlock through updateUsageStamp and writes
     * the timeout.
     */
    public void goNext() {
        System.out.println("Current Go Next " + currentStatus);
        pendingPassword = firstPattern;
        setPatternEnabled(true);
        System.out.println("<<<<<get current status is  " + currentStatus);
        // Setup stores the pattern and moves on to SetHint; the new activity is still started from
        // this context after finish is called.
        if (currentStatus == 1) {
            LockStateManager lockState = new LockStateManager(
                    getApplicationContext());
            lockState.setPassword(pendingPassword);
            finish();
            startActivity(new Intent(getApplicationContext(), SetHint.class));
        }

        if (currentStatus == 2) {
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));

        }

        // Reset stores the new pattern, sets lock type 1 and turns off the default-pin setting.
        if (currentStatus == 3) {
            LockStateManager lockState = new LockStateManager(
                    getApplicationContext());
            lockState.setPassword(pendingPassword);
            finish();
            Toast.makeText(getApplicationContext(),
                    "Passwrod reset sucessfully", Toast.LENGTH_LONG).show();
            statusStore.setLockType(1);
            AppSettings settings = new AppSettings();
            settings.setDefaultPin(this, false);
        }

        if (currentStatus == 4) {
            // Set before finish so the onStop that follows does not raise Lockservice.lockPending.
            leavingApp = true;
            finish();
            updateUsageStamp();
            // With useTimestamp the current time is stored as the timeout; otherwise 0 is stored.
            if (useTimestamp)
                settings.setTimeout(this, System.currentTimeMillis());
            else
                settings.setTimeout(this, 0L);
        }

    }

    /**
     * Any stop not preceded by a mode-4 unlock, such as going home or leaving during setup, sets
     * the static Lockservice.lockPending flag.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!leavingApp)
            Lockservice.lockPending = true;
    }

    /**
     * Stores on or off under pattern_enable in a private preferences file of the same name; commit
     * writes synchronously before returning.
     */
    public void setPatternEnabled(boolean enabled) {
        SharedPreferences sharedPre = getSharedPreferences("pattern_enable",
                MODE_PRIVATE);
        SharedPreferences.Editor editer = sharedPre.edit();
        if (enabled) {
            editer.putString("pattern_enable", "on");
        } else {
            editer.putString("pattern_enable", "off");
        }
        editer.commit();
    }

    /**
     * Back always finishes the screen and reports the key as unhandled. In mode 4 it first
     * launches the home screen with a new-task intent started from the application context.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (currentStatus == 4) {
                    System.out.println("here is my CURRENT STATUS if "
                            + currentStatus);
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    getApplicationContext().startActivity(startMain);
                }
                System.out.println("here is my CURRENT STATUS else "
                        + currentStatus);
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up the package's icon and label, and showAppName chooses between the label and the
     * reset string. An unknown package is ignored, leaving the icon and whatever header text was
     * set before.
     */
    public void showAppHeader(String appPackage, ImageView appicon,
                              TextView headerText, boolean showAppName) {

        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(
                    appPackage, 0);

            PackageManager packmgr = getPackageManager();

            appicon.setBackgroundDrawable(packmgr.getApplicationIcon(info));

            CharSequence applicationName = packmgr
                    .getApplicationLabel(info);
            if (showAppName) {
                headerText.setText("" + applicationName);
            } else {
                headerText.setText(""
                        + getResources().getString(
                        R.string.pindi_passwordrest));
            }

        } catch (PackageManager.NameNotFoundException e) {

        }

    }

    /**
     * Opens the store page for pkgName with a view intent; the new-task flag lets callers pass a
     * context that is not an activity.
     */
    public void openPlayStore(Context con, String pkgName) {
        Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id="
                + pkgName);

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(marketIntent);
    }

    private void initExtras() {
    }

    /**
     * Picks the root background from the stored theme string. Theme 1 uses the system wallpaper
     * with a translucent color on the inner layout, 2 to 9 map to drawables, and anything else
     * falls back to the theme 2 drawable.
     */
    public void applyTheme() {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.parrentlayout);

        AppSettings settings = new AppSettings();
        String currentTheme = settings.getTheme(getApplicationContext());
        System.out.println("currenttheme " + currentTheme);
        if (currentTheme.equals("1")) {
            WallpaperManager manager = WallpaperManager
                    .getInstance(PasswordActivity.this);
            Drawable wallpaperDrawable = manager.getFastDrawable();
            findViewById(R.id.parrentlayout2).setBackgroundColor(
                    getResources().getColor(R.color.translittle2));
            mainLayout.setBackgroundDrawable(wallpaperDrawable);
        } else if (currentTheme.equals("2")) {
            mainLayout.setBackgroundResource(R.drawable.theam2);
        } else if (currentTheme.equals("3")) {
            mainLayout.setBackgroundResource(R.drawable.bfull);
        } else if (currentTheme.equals("4")) {
            System.out.println("currenttheme setting  4" + currentTheme);
            mainLayout.setBackgroundResource(R.drawable.bhalf2);
        } else if (currentTheme.equals("5")) {
            mainLayout.setBackgroundResource(R.drawable.theam5);
        } else if (currentTheme.equals("6")) {
            mainLayout.setBackgroundResource(R.drawable.theam6);
        } else if (currentTheme.equals("7")) {
            mainLayout.setBackgroundResource(R.drawable.theam7);
        } else if (currentTheme.equals("8")) {
            mainLayout.setBackgroundResource(R.drawable.theam8);
        } else if (currentTheme.equals("9")) {
            mainLayout.setBackgroundResource(R.drawable.theam9);
        } else {
            mainLayout.setBackgroundResource(R.drawable.theam2);
        }

    }

    /**
     * Only looks up the banner containers and creates the helper objects; nothing is placed into
     * the banners here.
     */
    public void initAds() {
        adsBanner2 = (LinearLayout) findViewById(R.id.adsbanner2);
        adsBanner = (LinearLayout) findViewById(R.id.adsbanner);
        promptHelper = new PromptHelper();
        adTracker = new AdTracker();
    }

    /**
     * Remove-ads button handler; opens the store listing for pnd.app.vault_pro.
     */
    class ProStoreOpener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openPlayStore(PasswordActivity.this, "pnd.app.vault_pro");

        }

    }

    /**
     * Forgot-pattern handler; opens Recovery with the _nav_type extra set to from_pattern.
     */
    class RecoveryOpener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), Recovery.class);
            intent.putExtra("_nav_type", "from_pattern");
            startActivity(intent);
        }

    }

    /**
     * For request code 100, starts the MediaTracker service once the first requested permission is
     * granted; denials and other codes do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startService(new Intent(this, MediaTracker.class));
                }
                break;
            }
        }
    }

    /**
     * Acts on the exit-time choice held by LockStateManager: 6 clears the locked flag, 1 to 5
     * record the current time as the last unlock, and 0 or any other value changes nothing.
     */
    private void updateUsageStamp() {
        if (statusStore.selectedExitTime() == 6) {
            statusStore.setLocked(false);
        } else if (statusStore.selectedExitTime() == 5 || statusStore.selectedExitTime() == 4 || statusStore.selectedExitTime() == 3
                || statusStore.selectedExitTime() == 2 || statusStore.selectedExitTime() == 1) {
            statusStore.setLastUnlockTime(System.currentTimeMillis());
        } else if (statusStore.selectedExitTime() == 0) {

        }
    }

}
