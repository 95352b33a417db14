/*
 * Collects a hint question and answer and saves them to PatternPreferences, the same store that
 * Recovery reads. onCreate takes the mode from the intent's key extra. Mode 2 prefills the stored
 * question and answer and relabels the submit button. On a valid submit, SubmitListener saves both
 * values, finishes, and in mode 1 also starts MainActivity.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

import unnamed.PatternPreferences;

public class SetHint extends Activity {

	Button skipButton;
	EditText questionInput;
	public EditText answerInput;
	Button submitButton; 
	/**
	 * Static, so it outlives a single instance: when the key extra is missing or not numeric, the
	 * value left by an earlier launch stays in force.
	 */
	public static int mode =1;
	ImageView lineHint;

	PatternPreferences hintStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hint);
		skipButton = (Button)findViewById(R.id.skip);
		lineHint =  (ImageView)findViewById(R.id.linehint);
		questionInput = (EditText)findViewById(R.id.hintqn);
	    answerInput = (EditText)findViewById(R.id.hintans);	
	    submitButton = (Button)findViewById(R.id.submit);
	    hintStore = new PatternPreferences(getApplicationContext());
	    // Any failure, such as no extras or a non-integer string, is swallowed and mode keeps its
	    // previous value.
	    try{
	    	 Bundle extras;
		     extras = getIntent().getExtras();
		    mode = Integer.parseInt(extras.getString("key").toString());
	    }catch(Exception e){
	    }
	   
	    System.out.println("Current inttent   "+mode);
	    // Mode 2 edits an existing hint: prefill the stored question and answer
	    if(mode==2){
	    	lineHint.setVisibility(View.GONE);
	    	
	    	String stored_qn = hintStore.getHintQuestion();
	    	String stored_ans =hintStore.getHintAnswer();
	    	
	    	questionInput.setText(stored_qn);
	    	answerInput.setText(stored_ans);
	    	
	    	submitButton.setText(""+getResources().getString(R.string.pindi_done));
	    }
		submitButton.setOnClickListener(new SubmitListener());
	}
	
	
	
	class SubmitListener implements View.OnClickListener {
		@Override
		public void onClick(View paramView) {
			int qn_length = questionInput.getText().toString().length();
		    int ans_length =	answerInput.getText().toString().length();
			// Both fields need at least three characters; for example, a two-letter answer shows
			// the toast and nothing is saved.
			if ((qn_length>2) && (ans_length>2)) {
				submitButton.setBackgroundColor(getResources().getColor(R.color.grey));
				hintStore.setHintQuestion(questionInput.getText().toString());
				hintStore.setHintAnswer(answerInput.getText().toString());
				// In mode 1 the flow continues to MainActivity after this screen closes; in mode 2
				// closing simply returns to the screen that launched it.
				finish();
				
				if(mode==1){
					startActivity(new Intent(getApplicationContext(),MainActivity.class));
				}
				
			} else {
				Toast.makeText(SetHint.this,"Please Enter Hint Question & Answer", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
