/*
 * Runs a four-function calculator whose equals key also unlocks: typing the stored password and
 * pressing equals opens the sliding-menu activity instead of evaluating. Operator keys build a
 * string expression that holds at most one operator. Pressing a second operator first reduces the
 * pending one through calculate(), so evaluation is always a single split into two numbers.
 * loadPassword() reads a Base64 line from a file on external storage at startup, and again on
 * equals whenever active is false. An interstitial ad may be shown before an unlock, a recovery or
 * a colour change takes effect, and loadAd() recreates it after each close.
 */
package com.renronor.smartcalculator;

import android.support.v7.app.AppCompatActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pixelmedia.calculatorvault.R;

import info.androidhive.slidingmenu.Recovery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;

import unnamed.ChangePassClickListener;
import unnamed.ClearLongClickListener;
import unnamed.LockPreferences;
import unnamed.PasswordHolder;

public class MainActivity extends AppCompatActivity {
    /**
     * Decoded password, with X mapped to x and ÷ to / so it compares directly with expression; it
     * stays null when no file was read, and String.equals(null) is false, so equals then never
     * unlocks.
     */
    String password;
    Context context = this;
    private ImageView themeImage;
    public String expression = "";
    public RelativeLayout mainLayout;
    public Button bottomButton;
    /**
     * Cleared just before this activity finishes in favour of another screen; equal() reloads the
     * password whenever it finds this false.
     */
    public boolean active = true;
    /**
     * True once an operator has been typed and not yet evaluated; operator keys use it to decide
     * whether to reduce first, and equal() evaluates only while it is set.
     */
    boolean operatorPending = false;
    /**
     * Set while "error" is painted but expression has already been emptied; the next delete then
     * only repaints instead of removing a character.
     */
    boolean errorShown = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Scratch holder for the last character of expression, overwritten by every key handler that
     * inspects it.
     */
    String lastChar;
    private LinearLayout buttonContainer;

    // A valid password holds at most one operator
    public void checkPasswordFormat(){

        // Maps every operator to + so one count covers all four; e.g. "12x3-4" becomes "12+3+4",
        // removing the plus signs shortens it by 2, and the dialog appears.
        String plusOnly = password.replace('x','+').replace('/','+').replace('-','+');
        int operatorCount = plusOnly.length() - plusOnly.replace("+","").length();
        if(operatorCount>1){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("The password seems to be corrupted. Set new password");
            // Not cancelable, so the only way out is the OK button and its
            // ChangePassClickListener.
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "OK",
                    new ChangePassClickListener(this));

            AlertDialog alert = builder.create();

            alert.show();
        }
    }
    /**
     * Same pattern as subtract, multiply and divide. An empty expression ignores the key. A
     * trailing operator is replaced, e.g. "5x" becomes "5+". If an operator is already pending
     * with a number after it, calculate() reduces first, so "5x3" followed by + gives "15+".
     * Otherwise the operator is appended.
     */
    public void add(View v) {
        if (expression.length() > 0) {
            lastChar = expression.substring(expression.length() - 1);
            if (lastChar.equals("/") || lastChar.equals("x") || lastChar.equals("-") || lastChar.equals("+")) {
                expression = expression.substring(0, expression.length() - 1);
                expression = expression + "+";
                operatorPending = true;
                updateDisplay();
            } else {
                if (operatorPending == true) {
                    calculate();
                    expression = expression + "+";
                    operatorPending = true;
                    updateDisplay();

                } else {
                    expression = expression + "+";
                    operatorPending = true;
                    updateDisplay();
                }
            }
        }
    }

    /**
     * Creates the folder if absent. If pass.txt is missing, it clears active, finishes this screen
     * and opens Changepass so a password can be set. Otherwise it reads only the first line,
     * Base64-decodes it and normalises it for comparison with expression. Any exception is only
     * logged.
     */
    public void loadPassword() {
        try {
            // A fixed folder on external storage; the same path is assumed for reading and
            // creation, so the storage permission must already be granted or the catch below is
            // reached.
            File myDir = new File(Environment.getExternalStorageDirectory(),
                    "/ProgramData/Android/Language/.de/idsVault/cdncucwicdjcnk/data");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File pass = new File(myDir, "/pass.txt");
            if (!pass.exists()) {

                active = false;

                finish();
                Intent intent = new Intent(getBaseContext(), Changepass.class);
                startActivity(intent);
                return;
            }
            String filename = myDir + "/pass.txt";

            FileInputStream fis = new FileInputStream(filename);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            password = br.readLine();
            fis.close();

            // If decoding throws, password keeps the raw Base64 line read above, because the
            // assignment already happened.
            byte[] data = Base64.decode(password, Base64.DEFAULT);
            password = new String(data);
            password = password.replace('X', 'x');
            password = password.replace('\u00F7', '/');
            // Runs only after a successful decode; a password with more than one operator can
            // never be typed, since operator keys keep at most one.
            checkPasswordFormat();
        } catch (Exception ex) {

            Log.d("TAG", " " + ex.getMessage());
        }
    }

    public void openSlidingMenu() {


        // Cleared before finishing so that, should equal() run on this instance again, it reloads
        // the password first.
        active = false;

        finish();
        Intent intent = new Intent(getBaseContext(), info.androidhive.slidingmenu.MainActivity.class);
        startActivity(intent);

    }

    /**
     * While an error is showing, the first press only repaints the emptied expression. Otherwise
     * it removes the last character and, if that character was an operator, clears operatorPending
     * so the next operator key appends rather than evaluates.
     */
    public void delete(View v) {
        if (errorShown) {
            errorShown = false;
            updateDisplay();
        } else {

            if (expression.length() > 0) {
                lastChar = expression.substring(expression.length() - 1);
                if (lastChar.equals("/") || lastChar.equals("x") || lastChar.equals("-")
                        || lastChar.equals("+")) {
                    operatorPending = false;
                }
                expression = expression.substring(0, expression.length() - 1);

                updateDisplay();
            }
        }
    }

    public void divide(View v) {

        if (expression.length() > 0) {
            lastChar = expression.substring(expression.length() - 1);
            if (lastChar.equals("/") || lastChar.equals("x") || lastChar.equals("-") || lastChar.equals("+")) {
                expression = expression.substring(0, expression.length() - 1);
                expression = expression + "/";
                operatorPending = true;
                updateDisplay();
            } else {
                if (operatorPending == true) {
                    calculate();
                    expression = expression + "/";
                    operatorPending = true;
                    updateDisplay();

                } else {
                    expression = expression + "/";
                    operatorPending = true;
                    updateDisplay();
                }
            }
        }
    }

    /**
     * Appends with no check, so input such as "1..2" fails Double.parseDouble in calculate() and
     * shows error.
     */
    public void dot(View v) {
        expression = expression + ".";
        updateDisplay();
    }

    // Whole results show without decimals, others to 15 significant digits and never in exponent form
    String formatResult(double value) {
        // BigDecimal cannot hold infinity or NaN, so those print as Double text; e.g. 1/0 shows
        // "Infinity".
        if (Double.isInfinite(value) || Double.isNaN(value))
            return Double.toString(value);
        // E.g. 0.1+0.2 gives 0.30000000000000004, which is rounded to 15 significant digits and
        // stripped to "0.3"; 6/2 shows "3". The plain form keeps exponent text out, so the result
        // re-parses as the next left operand.
        return new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    public void updateDisplay() {
        TextView tv = (TextView) findViewById(R.id.screen);
        tv.setText(expression);
    }

    /**
     * The raw expression is compared with the password before any arithmetic, so a password such
     * as "12+3" unlocks instead of evaluating to 15. Other input is evaluated only while an
     * operator is pending and the expression does not end in one; "12+" does nothing.
     */
    public void equal(View v) {

        if (!active)
            loadPassword();
        active = true;
        if (expression.equals(password)) {

            // With an ad ready, the unlock is deferred to onAdClosed; the listener is attached
            // right after show().
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // Each close replaces the spent interstitial, so a new ad can load for the
                        // next action.
                        loadAd();
                        openSlidingMenu();
                        PasswordHolder.value = expression;

                        // The matched entry goes to both PasswordHolder and LockPreferences so the
                        // unlocked screens can read it.
                        LockPreferences prefs = new LockPreferences(MainActivity.this);
                        prefs.setPin(MainActivity.this,expression);
                    }
                });
            } else {
                openSlidingMenu();
                PasswordHolder.value = expression;
                LockPreferences prefs = new LockPreferences(MainActivity.this);
                prefs.setPin(MainActivity.this,expression);
            }


        } else if (expression.equals("123456789+987654321")) {
            // Fixed input that opens password recovery

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        loadAd();

                        System.out.println("On Click ");

                        Intent recoveryIntent = new Intent(getApplicationContext(), Recovery.class);
                        recoveryIntent.putExtra("_nav_type", "from_pin");
                        startActivity(recoveryIntent);
                    }
                });
            } else {
                System.out.println("On Click ");

                Intent recoveryIntent = new Intent(getApplicationContext(), Recovery.class);
                recoveryIntent.putExtra("_nav_type", "from_pin");
                startActivity(recoveryIntent);
            }


        } else if (operatorPending && expression.length() > 0 )  {
            lastChar = expression.substring(expression.length() - 1);

            if (!(lastChar.equals("/") || lastChar.equals("x") ||
                    lastChar.equals("-") || lastChar.equals("+"))) {
                // Cleared before calculate() so the result counts as a plain operand for the next
                // key.
                operatorPending = false;
                calculate();
            }
        }
    }

    /**
     * Splits at the last occurrence of the first operator found, trying /, x, + and - in that
     * order. Because operator keys keep one operator, the order mainly matters for a leading
     * minus. "-5+3" finds + and gives -2. "-5-3" splits at the last minus into "-5" and "3",
     * giving -8. A lone "-2" splits into "" and "2" and shows error.
     */
    public void calculate() {
        try {
            if (expression.contains("/")) {
                double x, y;
                x = Double.parseDouble(expression.substring(0,
                        expression.lastIndexOf("/")));
                y = Double.parseDouble(expression.substring(expression
                        .lastIndexOf("/") + 1));
                expression = formatResult(x / y);
                updateDisplay();
            } else if (expression.contains("x")) {
                double x, y;
                x = Double.parseDouble(expression.substring(0,
                        expression.lastIndexOf("x")));
                y = Double.parseDouble(expression.substring(expression
                        .lastIndexOf("x") + 1));
                expression = formatResult(x * y);
                updateDisplay();
            } else if (expression.contains("+")) {
                double x, y;
                x = Double.parseDouble(expression.substring(0,
                        expression.lastIndexOf("+")));
                y = Double.parseDouble(expression.substring(expression
                        .lastIndexOf("+") + 1));
                expression = formatResult(x + y);
                updateDisplay();

            } else if (expression.contains("-")) {
                double x, y;
                x = Double.parseDouble(expression.substring(0,
                        expression.lastIndexOf("-")));
                y = Double.parseDouble(expression.substring(expression
                        .lastIndexOf("-") + 1));
                expression = formatResult(x - y);
                updateDisplay();
            }
        } catch (Exception e) {

            // "error" is painted and expression is then emptied, so the next key starts from
            // blank; errorShown lets delete clear the screen.
            expression = "error";
            errorShown = true;
            updateDisplay();
            expression = "";
        }
    }

    public void multiply(View v) {
        if (expression.length() > 0) {
            lastChar = expression.substring(expression.length() - 1);
            if (lastChar.equals("/") || lastChar.equals("x") || lastChar.equals("-") || lastChar.equals("+")) {
                expression = expression.substring(0, expression.length() - 1);
                expression = expression + "x";
                operatorPending = true;
                updateDisplay();
            } else {
                if (operatorPending == true) {
                    calculate();
                    expression = expression + "x";
                    operatorPending = true;
                    updateDisplay();

                } else {
                    expression = expression + "x";
                    operatorPending = true;
                    updateDisplay();
                }
            }
        }
    }

    public void no0(View v) {
        expression = expression + "0";
        updateDisplay();
    }

    public void no1(View v) {
        expression = expression + "1";
        updateDisplay();
    }

    public void no2(View v) {
        expression = expression + "2";
        updateDisplay();
    }

    public void no3(View v) {
        expression = expression + "3";
        updateDisplay();
    }

    public void no4(View v) {
        expression = expression + "4";
        updateDisplay();
    }

    public void no5(View v) {
        expression = expression + "5";
        updateDisplay();
    }

    public void no6(View v) {
        expression = expression + "6";
        updateDisplay();
    }

    public void no7(View v) {
        expression = expression + "7";
        updateDisplay();
    }

    public void no8(View v) {
        expression = expression + "8";
        updateDisplay();
    }

    public void no9(View v) {
        expression = expression + "9";
        updateDisplay();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad is requested first, so it has the longest time to load before the first unlock.
        loadAd();

        buttonContainer = (LinearLayout) findViewById(R.id.ll);
        themeImage = (ImageView) findViewById(R.id.image);
        mainLayout = (RelativeLayout) findViewById(R.id.mainRelative);
        bottomButton = (Button) findViewById(R.id.button14);
        themeImage.bringToFront();

        themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorPickerDialogBuilder
                        .with(context)
                        .setTitle("Choose color")
                        .initialColor(getResources().getColor(R.color.progressColor))
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                        .setPositiveButton("ok", new ColorPickerClickListener() {

                            public void onClick(DialogInterface dialog, final int color, Integer[] allColors) {

                                // The colour is applied after the ad closes, or at once if none is
                                // loaded. color is final so the listener can capture it. The
                                // change is not stored, so it lasts only while this activity
                                // lives.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();

                                            loadAd();
                                            mainLayout.setBackgroundColor(color);
                                            bottomButton.setBackgroundColor(color);
                                        }
                                    });
                                } else {
                                    mainLayout.setBackgroundColor(color);
                                    bottomButton.setBackgroundColor(color);
                                }


                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).build()
                        .show();


            }
        });
        Button clearButton = (Button) findViewById(R.id.button17);
        clearButton.setOnLongClickListener(new ClearLongClickListener(this));

        // Runs after the views are bound; when no password file exists, it finishes this screen
        // and opens Changepass.
        loadPassword();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the menu is empty.
        return true;
    }

    /**
     * Calls equal() first so a pending "9+16" becomes 25 before the root, giving "5". A negative
     * value gives NaN, which formatResult shows as "NaN". An empty expression fails the parse and
     * shows error.
     */
    public void sqrroot(View v) {
        try {
            equal(v);
            Double x;
            x = Double.parseDouble(expression);
            expression = formatResult(Math.sqrt(x));
            updateDisplay();
        } catch (Exception e) {

            expression = "error";
            errorShown = true;
            updateDisplay();
            expression = "";
        }
    }

    public void subtract(View v) {
        if (expression.length() > 0) {
            lastChar = expression.substring(expression.length() - 1);
            if (lastChar.equals("/") || lastChar.equals("x") || lastChar.equals("-") || lastChar.equals("+")) {
                expression = expression.substring(0, expression.length() - 1);
                expression = expression + "-";
                operatorPending = true;
                updateDisplay();
            } else {
                if (operatorPending == true) {
                    calculate();
                    expression = expression + "-";
                    operatorPending = true;
                    updateDisplay();

                } else {
                    expression = expression + "-";
                    operatorPending = true;
                    updateDisplay();
                }
            }
        }
    }

    /**
     * Builds a new interstitial and starts loading it, with the unit ID taken from a string
     * resource. Callers check isLoaded() before show(), so an ad that is still loading is simply
     * skipped.
     */
    public void loadAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Closes every activity in the task instead of returning to an earlier screen.
        finishAffinity();
    }

}
