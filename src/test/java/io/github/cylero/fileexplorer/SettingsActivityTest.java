/*
 * Opens SettingsActivity under Robolectric, walks its headers and preference fragments, and checks
 * that changed preferences reach MainActivity's main tab once it resumes. A preference screen is
 * opened straight from an intent extra rather than by tapping a header.
 */
package io.github.cylero.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import io.github.cylero.fileexplorer.activity.MainActivity;
import io.github.cylero.fileexplorer.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private PreferenceFragment open(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName());
        SettingsActivity activity =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference fragments use the framework fragment manager, not the support one, and
        // the first fragment is the one opened.
        return (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void headersOpenFragmentsAndHomeCloses() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Three headers; the second opens SortFragment.
        assertEquals(3, activity.getListAdapter().getCount());
        assertEquals(SettingsActivity.SortFragment.class.getName(),
                ((PreferenceActivity.Header) activity.getListAdapter().getItem(1)).fragment);
        assertEquals("Version", open(SettingsActivity.AboutFragment.class)
                .getPreferenceScreen().getPreference(0).getTitle());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Home finishes the settings screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void summariesFollowValuesAndMainActivityAppliesThemOnResume() throws Exception {
        File root = Files.freshExternalFolder();
        new File(root, ".hidden").createNewFile();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Only a hidden file exists, so with default settings the main tab lists nothing.
        assertEquals(0, Files.grid(main.get(), "MAIN").getAdapter().getCount());

        PreferenceFragment display = open(SettingsActivity.DisplayFragment.class);
        SwitchPreference hide = (SwitchPreference) display.findPreference("hide_switch");
        ListPreference iconSize = (ListPreference) display.findPreference("icon_size_list");
        // Summaries show the current value, and the hide switch's summary is its value as text.
        assertEquals("true", hide.getSummary());
        assertEquals("Large", iconSize.getSummary());
        hide.setChecked(false);
        // setValue does not call the change listener, so the test calls it first, as a user's pick
        // would.
        iconSize.getOnPreferenceChangeListener().onPreferenceChange(iconSize, "0");
        iconSize.setValue("0");
        // The summary follows the new value 0.
        assertEquals("Medium", iconSize.getSummary());
        PreferenceFragment sort = open(SettingsActivity.SortFragment.class);
        // A fresh SortFragment shows the defaults for both sort lists.
        assertEquals("Oldest first", sort.findPreference("time_sort_list").getSummary());
        assertEquals("A to Z", sort.findPreference("name_sort_list").getSummary());

        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resume the hidden file is listed, and value 0 sets five columns.
        assertEquals(1, Files.grid(main.get(), "MAIN").getAdapter().getCount());
        assertEquals(5, Files.grid(main.get(), "MAIN").getNumColumns());
    }
}
