/*
 * Shows a full-page ad image taken from AdContent.adBitmap with an exit button. Tapping the image
 * opens AdContent.adUrl through an ACTION_VIEW intent and closes this screen, while the exit
 * button only closes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pixelmedia.calculatorvault.R;

public class AdPromptActivity extends Activity {
	
	ImageView adImage;
	Button exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullpageprompt);
		
		adImage = (ImageView)findViewById(R.id.adsimage);
		exitButton = (Button)findViewById(R.id.exit);
		
		// The bitmap is read once here, so AdContent.adBitmap must already be loaded before this
		// activity starts or the image stays blank.
		adImage.setImageBitmap(AdContent.adBitmap);
		
		exitButton.setOnClickListener(new ExitClickListener());
		adImage.setOnClickListener(new AdClickListener());
		
	}
	
	class ExitClickListener implements View.OnClickListener  {

		@Override
		public void onClick(View view) {
			finish();
		}
		
	}
	
	class AdClickListener implements View.OnClickListener  {

		@Override
		public void onClick(View view) {
					
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(AdContent.adUrl));
			startActivity(i);
			// Finishing after launching the viewer means pressing back from the link returns past
			// this prompt instead of showing it again.
			finish();
		}
		
	}

}
