/*
 * Lets the user recover a stored PIN or pattern by answering the saved hint question. onCreate
 * shows the question read from PatternPreferences and attaches HintSubmitListener, which carries
 * the launching Intent. On click, validateHint rejects a blank answer, a non-blank one is compared
 * with the stored answer, and showDialog reports the result. A correct answer reveals either the
 * LockPreferences PIN or the stored pattern, chosen by the Intent's _nav_type extra.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import unnamed.AppSettings;
import unnamed.LockPreferences;
import unnamed.PatternPreferences;

public class Recovery extends Activity {
	Button submitButton;
	TextView hintQuestionView;
	EditText answerInput;
	public static int mode = 1;
	/**
	 * Source of both the hint question shown on screen and the answer each submission is compared
	 * with.
	 */
	PatternPreferences hintStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = AppSettings.threshold;
		setContentView(R.layout.recovery);
		hintQuestionView = (TextView) findViewById(R.id.hintquest);
		answerInput = (EditText) findViewById(R.id.hintqn);
		Intent intent = getIntent();
		System.out.println("printing in extra "
				+ intent.getStringExtra("from_pattern"));
		submitButton = (Button) findViewById(R.id.submit);
		hintStore = new PatternPreferences(getApplicationContext());
		// The question is shown after a leading space and the localized label; no separator is
		// added between the label and the question text.
		hintQuestionView.setText(" "
				+ getResources().getString(R.string.pindi_your_hint_qn)
				+ hintStore.getHintQuestion());
		submitButton.setOnClickListener(new HintSubmitListener(intent));
	}

	/**
	 * Returns false and puts an error on the input field when the answer is empty or only
	 * whitespace; any other text returns true and leaves the field untouched.
	 */
	public boolean validateHint(String ans) {
		boolean valid = true;
		if (((ans.trim().equals("")) || (ans == null))) {
			answerInput.setError("" + getResources().getString(R.string.pindi_please_enter_your_hint));
			valid = false;
		}
		return valid;
	}

	/**
	 * Keeps the launching Intent so each click can read its _nav_type extra and decide whether a
	 * PIN or a pattern is being recovered.
	 */
	class HintSubmitListener implements View.OnClickListener {
		final Intent intent;

		public HintSubmitListener(Intent intent) {
			this.intent = intent;
		}

		public void onClick(View view) {
			
			if (validateHint(answerInput.getText().toString())) {
				// A _nav_type of from_pin, in any letter case, reveals the PIN; any other value
				// reveals the pattern.
				if (this.intent.getStringExtra("_nav_type").equalsIgnoreCase("from_pin")) {

					// The comparison is exact, so letter case and surrounding spaces matter here,
					// unlike the blank check, which trims.
					if (answerInput.getText().toString().equals(hintStore.getHintAnswer())) {

						showDialog(" "+getResources().getString(R.string.pindi_your_pattern_is) + new LockPreferences(getApplicationContext()).getPin(getApplicationContext()), "Password Recovered");
					} else {

						showDialog("" + getResources().getString(R.string.pindi_wrong_answer), "");
					}
				} else if (answerInput.getText().toString().equals(hintStore.getHintAnswer())) {
					showDialog(" "+ getResources().getString(R.string.pindi_your_pattern_is) + new PatternPreferences(getApplicationContext()).getPattern(),"Password Recovered");
				} else {

					showDialog("" + getResources().getString(R.string.pindi_wrong_answer),"");

				}

			}

		}
	}
	/**
	 * Shows a one-button alert with the given title and message; wrong-answer calls pass an empty
	 * title.
	 */
	public void showDialog(final String message,String title){
		AlertDialog alertDialog = new AlertDialog.Builder(Recovery.this).create();

		// Setting Dialog Title
		alertDialog.setTitle(""+title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton(""+getResources().getString(R.string.pindi_ok),new  DismissListener());

		// Showing Alert Message
		alertDialog.show();
	}
	/**
	 * Only dismisses the dialog, so the activity stays open and the user can try another answer.
	 */
	class DismissListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
