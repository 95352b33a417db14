/*
 * Fragment for an otherwise blank page that only inflates fragment_basic; passing a null parent
 * means the root's layout params aren't resolved against the container.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pixelmedia.calculatorvault.R;

public class BasicFragment extends Fragment {

    public BasicFragment () {

    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate (R.layout.fragment_basic, null);
    }

}
