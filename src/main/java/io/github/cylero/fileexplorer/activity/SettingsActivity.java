/*
 * Builds a settings screen from a header list, where each header opens one of three preference
 * fragments: display, sort or about. summaryListener is shared by every bound preference. Binding
 * attaches it and then calls it once with the stored value, so each summary shows the current
 * setting at once and then follows later changes. isValidFragment limits which fragment classes
 * may be loaded, and onIsMultiPane puts headers and fragment side by side only on extra-large
 * screens. The up arrow finishes the activity, whether a fragment or the activity handles it.
 */
package io.github.cylero.fileexplorer.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import io.github.cylero.fileexplorer.R;

import java.util.List;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Masking screenLayout leaves only the size class (small 1, normal 2, large 3, xlarge 4), so
     * only xlarge passes; a large screen at 3 returns false.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * getSupportActionBar can return null, so the up arrow and title are set only when a bar
     * exists.
     */
    private void setupActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("Set up");
        }
    }

    /**
     * Returning true lets the new value be saved. The summary is the raw value as text, so a
     * boolean shows "true" or "false". For a list it is the label whose value matches: a value
     * found at index 1 shows the second entry, and a value not in the list clears the summary with
     * null.
     */
    private static Preference.OnPreferenceChangeListener summaryListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();
            CharSequence summary = stringValue;

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                summary = (index >= 0) ? listPreference.getEntries()[index] : null;
            }
            preference.setSummary(summary);
            return true;
        }
    };

    /**
     * Calls the listener once by hand with the stored boolean, false when unset, because the
     * listener itself fires only on later changes.
     */
    private static void bindBooleanPreference(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryListener);

        summaryListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getBoolean(preference.getKey(), false));
    }

    /**
     * Same as the boolean case, but reads a string and uses "" when the key is unset.
     */
    private static void bindStringPreference(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryListener);

        summaryListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }

    /**
     * Only these class names may be loaded as fragments, so a header naming any other fragment is
     * refused; a new fragment class must be added here.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragment.class.getName().equals(fragmentName)
                || DisplayFragment.class.getName().equals(fragmentName)
                || AboutFragment.class.getName().equals(fragmentName)
                || SortFragment.class.getName().equals(fragmentName);
    }


    /**
     * Shows the display preferences.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class DisplayFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_display);
            // Without this, onOptionsItemSelected below would not receive the up arrow.
            setHasOptionsMenu(true);

            // Bind the summaries of the preferences to their values.
            bindBooleanPreference(findPreference(this.getString(R.string.pref_name_switch_file_hide)));
            bindStringPreference(findPreference(this.getString(R.string.pref_name_icon_size)));

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Closes the whole settings activity, not just this fragment, and still passes the
                // item on to super.
                getActivity().finish();
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the sort preferences.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SortFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_sort);
            setHasOptionsMenu(true);

            // Bind the summaries of the preferences to their values.
            bindStringPreference(findPreference(this.getString(R.string.pref_name_sort_time)));
            bindStringPreference(findPreference(this.getString(R.string.pref_name_sort_name)));

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                getActivity().finish();
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the about preferences.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class AboutFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No summaries are bound here, so these preferences show only what the XML gives them.
            addPreferencesFromResource(R.xml.pref_about);
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                getActivity().finish();
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onIsMultiPane() {
       // Smaller screens show the header list and each fragment one at a time.
       return isLargeScreen(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        // Each header in this resource names its fragment class, which must pass isValidFragment.
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
