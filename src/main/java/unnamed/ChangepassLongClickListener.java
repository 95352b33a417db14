/*
 * Clears the Changepass screen's typed input on a long press and redraws its display, returning
 * true so the long press is consumed.
 */
package unnamed;

import android.view.View;

import com.renronor.smartcalculator.Changepass;

public class ChangepassLongClickListener implements View.OnLongClickListener {

	final Changepass screen;
	
	public ChangepassLongClickListener(Changepass screen) {
		this.screen = screen;
	}
	
	@Override
	public boolean onLongClick(View v) {
		this.screen.inputText = "";
		this.screen.updateDisplay();
		return true;
	}
}
