/*
 * Has no layout. It only calls PinLock.killLocker and finishes, so starting it is how a service
 * closes the PIN screen.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.renronor.smartcalculator.vault.PinLock;

/**
 * Started by Lockservice when the user leaves a locked app: closes a PIN screen still open for it
 * and finishes.
 */
public class LockResetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinLock.killLocker();
        finish();
    }
}
