/*
 * Each public method taking a View is a keypad handler that edits inputText and then redraws it
 * through updateDisplay. save does its work in a fixed order. It writes pass.txt first. Only after
 * that write succeeds does it store the same text as the lock PIN and in PasswordHolder. It then
 * closes this screen and opens the calculator. A failed write shows its message and leaves the PIN
 * and PasswordHolder as they were.
 */
package com.renronor.smartcalculator;

import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ChangepassLongClickListener;
import unnamed.LockPreferences;
import unnamed.PasswordHolder;

/**
 * Keypad screen where the calculator password is typed and saved: to pass.txt (Base64, as the
 * settings' change-password dialog writes it and MainActivity.loadPassword reads it) and as the
 * lock PIN. It holds at most one operator, as the calculator can only type one.
 */
public class Changepass extends AppCompatActivity {

    /**
     * The whole typed password; every edit rebuilds this string and then redraws it.
     */
    public String inputText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepass);

        Button deleteButton = (Button) findViewById(R.id.changepassDelete);
        // A long press on delete goes to a separate listener that is given this activity, so it
        // can reach inputText and updateDisplay.
        deleteButton.setOnLongClickListener(new ChangepassLongClickListener(this));

        // Draws the starting text, which is empty on a fresh start.
        updateDisplay();
    }

    public void updateDisplay() {
        TextView tv = (TextView) findViewById(R.id.changepassScreen);
        tv.setText(inputText);
    }

    public void key(View v) {
        inputText = inputText + ((Button) v).getText();
        updateDisplay();
    }

    public void operator(View v) {
        // Every operator is mapped to '+' so that one contains test finds any of them. "12" has
        // none, so the operator is added, giving "12+". "12x" maps to "12+", so a further operator
        // is refused. Empty input is refused as well, so the password never starts with an
        // operator.
        String plusOnly = inputText.replace('x', '+').replace('/', '+').replace('-', '+');
        if (inputText.length() > 0 && !plusOnly.contains("+")) {
            inputText = inputText + ((Button) v).getText();
            updateDisplay();
        }
    }

    public void delete(View v) {
        if (inputText.length() > 0) {
            // Drops the last character; the length guard keeps substring from getting -1 on empty
            // input.
            inputText = inputText.substring(0, inputText.length() - 1);
            updateDisplay();
        }
    }

    public void save(View v) {
        // An empty password is refused before any file or preference is touched.
        if (inputText.length() == 0) {
            Toast.makeText(this, "Enter a password", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The data folder and any missing parents are created before pass.txt is opened;
            // append is false, so the old password is replaced.
            File file = new File(Environment.getExternalStorageDirectory(), "/ProgramData/Android/Language/.de/idsVault/cdncucwicdjcnk/data");
            if (!file.exists()) {
                file.mkdirs();
            }
            FileOutputStream passOut = new FileOutputStream(file + "/pass.txt", false);
            // Base64.DEFAULT ends the text with a newline, so a reader has to decode the content
            // rather than compare it raw.
            passOut.write(Base64.encodeToString(inputText.getBytes(), Base64.DEFAULT).getBytes());
            passOut.flush();
            passOut.close();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only after pass.txt is written; the same text becomes the lock PIN and this
        // run's shared password.
        LockPreferences passwordStore = new LockPreferences(getApplicationContext());
        passwordStore.setPin(getApplicationContext(), inputText);
        PasswordHolder.value = inputText;

        Toast.makeText(this, getString(R.string.pindi_passwordsetsucc), Toast.LENGTH_SHORT).show();
        // This screen is closed and the calculator screen is started fresh.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
