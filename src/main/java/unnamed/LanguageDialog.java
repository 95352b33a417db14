/*
 * Builds a plain list from its arguments. A tap saves the chosen name to preferences and looks for
 * the live SettingsFragment by walking the fragment tree down from the activity. It passes the
 * name to that fragment, then closes the dialog. If no settings page with a view is found, the
 * name is still saved.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pixelmedia.calculatorvault.R;

/**
 * Lists the language names SettingsFragment.showLanguageDialog puts in its arguments (under the
 * dialog title as key). The pick is stored where AppSettings.getLocale reads it and handed to the
 * settings page, which applies and shows it.
 */
public class LanguageDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String title = getString(R.string.pindi_string_picker_dialog_title);
        // The localized title is also the arguments key, so the caller must store the array under
        // the same string in the same locale; otherwise names is null.
        final String[] names = getArguments().getStringArray(title);

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The mode AppSettings.getLocale reads it with
                        getActivity().getSharedPreferences("locale_id", Context.MODE_MULTI_PROCESS).edit()
                                .putString("locale_id", names[which]).commit();

                        // Looked up at tap time rather than held, so whatever settings page exists
                        // then is the one updated.
                        SettingsFragment settings = findSettings(getActivity().getSupportFragmentManager());
                        if (settings != null) {
                            settings.applyLanguage(names[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /** The settings page is nested in LockTabsFragment's pager, so the search goes down. */
    private static SettingsFragment findSettings(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Only a settings fragment that has a view counts; one without a view lets the search
            // go on.
            if (fragment instanceof SettingsFragment && fragment.getView() != null) {
                return (SettingsFragment) fragment;
            }
            // Depth-first: an added fragment's children are searched before its next sibling, and
            // the first match wins.
            if (fragment != null && fragment.isAdded()) {
                SettingsFragment found = findSettings(fragment.getChildFragmentManager());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
