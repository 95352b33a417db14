package unnamed;

import android.support.v4.content.ContextCompat;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pixelmedia.calculatorvault.R;

import info.androidhive.slidingmenu.MainActivity;

/**
 * Fingerprint callback for a lock screen. The context must be an Activity that contains an
 * R.id.fingerprint view.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    SuccessCallback callback;
    private Context context;
    private LockStateManager lockState;
    private String passcode;

    public interface SuccessCallback {
        void onSuccess();
    }

    public FingerprintHandler(Context context) {
        this.context = context;
        this.lockState = new LockStateManager(context);
    }

    public void authenticate(FingerprintManager manager, FingerprintManager.CryptoObject object, String passcode, SuccessCallback callback) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        this.passcode = passcode;
        // Listens only when USE_FINGERPRINT is granted. Otherwise nothing starts and the callback
        // is not stored. The CancellationSignal is not kept, so this object cannot cancel the scan.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            manager.authenticate(object, cancellationSignal, 0, this, null);
            this.callback = callback;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Errors and help messages are only logged and leave the screen unchanged.
        logMessage("Fingerprint Authentication error\n" + errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        logMessage("Fingerprint Authentication help\n" + helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        logMessage("Fingerprint Authentication failed.");
        // Swaps in the error image and wobbles it. Fill-after keeps the image at the animation's
        // end state.
        ImageView mFingerprintImage = (ImageView) ((Activity) this.context).findViewById(R.id.fingerprint);
        mFingerprintImage.setImageResource(R.drawable.error);
        Animation wobble = AnimationUtils.loadAnimation(this.context, R.anim.wobble);
        wobble.reset();
        wobble.setFillAfter(true);
        mFingerprintImage.startAnimation(wobble);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        // Passcode "0" finishes the activity, updates the lock state and calls the callback.
        // Any other passcode finishes the activity and opens MainActivity. passcode must be
        // non-null here.
        if (this.passcode.equalsIgnoreCase("0")) {
            ((Activity) this.context).finish();
            updateLockState();
            this.callback.onSuccess();
            return;
        }
        ((Activity) this.context).finish();
        this.context.startActivity(new Intent(this.context, MainActivity.class));
    }

    private void logMessage(String message) {
        System.out.println("here is the fingerprint data " + message);
    }

    // Exit time 6 (until the screen turns off) clears the lock flag, exit times 1 to 5 record the
    // unlock time, others change nothing
    private void updateLockState() {
        // The exit time is read again for each comparison.
        if (this.lockState.selectedExitTime() == 6) {
            this.lockState.setLocked(false);
        } else if (this.lockState.selectedExitTime() != 5 && this.lockState.selectedExitTime() != 4 && this.lockState.selectedExitTime() != 3 && this.lockState.selectedExitTime() != 2 && this.lockState.selectedExitTime() != 1) {
            if (this.lockState.selectedExitTime() != 0) {
                return;
            }
        } else {
            this.lockState.setLastUnlockTime(System.currentTimeMillis());
        }
    }
}
