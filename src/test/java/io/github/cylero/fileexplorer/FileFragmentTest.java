/*
 * Drives the main tab of a real MainActivity under Robolectric over a freshly built storage folder
 * holding a subfolder, two text files and a hidden file. Each test reads the grid through its
 * adapter and acts through the same listeners a user would trigger. It idles the main looper
 * before reading, so queued messages have run. Paste runs on a separate thread, so those checks
 * poll until the grid reaches the expected size.
 */
package io.github.cylero.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import io.github.cylero.fileexplorer.activity.MainActivity;
import io.github.cylero.fileexplorer.fragment.FileFragment;
import io.github.cylero.fileexplorer.model.FileItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FileFragmentTest {

    private File root;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        root = Files.freshExternalFolder();
        new File(root, "Music").mkdir();
        new File(root, "Music/song.mp3").createNewFile();
        new File(root, "b.txt").createNewFile();
        // Fixed timestamps make time ordering predictable: .hidden is oldest, then b.txt, then
        // a.txt.
        new File(root, "b.txt").setLastModified(1000000);
        new File(root, "a.txt").createNewFile();
        new File(root, "a.txt").setLastModified(2000000);
        new File(root, ".hidden").createNewFile();
        new File(root, ".hidden").setLastModified(500000);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        grid = Files.grid(activity, "MAIN");
    }

    private List<String> names() {
        // Runs pending main-looper work first, such as a task's message asking the tab to relist.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((FileItem) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void click(String name) {
        int position = names().indexOf(name);
        // The view argument is null because the tab's click listener only uses the position.
        grid.performItemClick(null, position, position);
    }

    private void longPress(String name) {
        int position = names().indexOf(name);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
    }

    private void tap(int button) {
        activity.findViewById(button).performClick();
    }

    /** Waits for a task's thread and lets its message reach the main looper. */
    private List<String> namesAfterTask(int count) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, for about five seconds, then returns whatever is
        // listed.
        for (int i = 0; i < 500 && names().size() != count; i++) {
            Thread.sleep(10);
        }
        return names();
    }

    private ViewGroup pathBar() {
        // The scroll view's single child holds one view per path label.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hsv_file_path)).getChildAt(0);
    }

    @Test
    public void browseOpensFoldersAndGoesBackByPathBarAndBack() {
        // Default settings hide .hidden and list the folder first, then the older b.txt, then
        // a.txt.
        assertEquals(List.of("Music", "b.txt", "a.txt"), names());
        click("Music");
        assertEquals(List.of("song.mp3"), names());
        assertEquals(R.drawable.format_music, shadowOf(((FileItem) grid.getAdapter().getItem(0))
                .getIcon()).getCreatedFromResId());
        assertEquals("Music", ((TextView) activity.findViewById(R.id.tv_main_category)).getText());
        assertEquals(3, pathBar().getChildCount());

        // Back goes up one folder and trims the path bar to its first label.
        activity.onBackPressed();
        assertEquals(3, names().size());
        assertEquals(1, pathBar().getChildCount());

        click("Music");
        // Tapping the first label returns to the root, as Back did.
        pathBar().getChildAt(0).performClick();
        assertEquals(3, names().size());
        assertEquals(1, pathBar().getChildCount());
    }

    @Test
    public void settingsOrderAndHiddenFilesApplyOnResume() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("time_sort_list", "1").putBoolean("hide_switch", false).commit();
        // The settings are read on resume, so pausing and resuming applies them. Value 1 lists
        // a.txt, b.txt and then .hidden, newest first, with the hidden file shown.
        controller.pause().resume();

        assertEquals(List.of("Music", "a.txt", "b.txt", ".hidden"), names());
    }

    @Test
    public void selectCopyCutAndPasteIntoAnotherFolder() throws Exception {
        FileFragment tab = (FileFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MAIN");
        longPress("b.txt");
        assertTrue(tab.isSelectionMode());
        // Back leaves selection mode before anything else and hides Copy.
        activity.onBackPressed();
        assertFalse(tab.isSelectionMode());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_file_copy).getVisibility());

        longPress("b.txt");
        // a.txt is added, and the two taps on b.txt unselect and reselect it, so the clipboard
        // takes a.txt and b.txt.
        click("a.txt");
        click("b.txt");
        click("b.txt");
        tap(R.id.tv_file_copy);
        assertFalse(tab.isSelectionMode());
        click("Music");
        tap(R.id.tv_file_paste);
        // The copies carry the time they were made, so their order may vary.
        assertEquals(Set.of("song.mp3", "a.txt", "b.txt"), new HashSet<>(namesAfterTask(3)));
        // Copying leaves the source in place.
        assertTrue(new File(root, "a.txt").exists());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_file_paste).getVisibility());

        new File(root, "c.txt").createNewFile();
        // Back climbs to the root, and the fresh listing picks up c.txt, which was made after the
        // last one.
        activity.onBackPressed();
        longPress("c.txt");
        tap(R.id.tv_file_cut);
        click("Music");
        tap(R.id.tv_file_paste);
        assertEquals(4, namesAfterTask(4).size());
        // Cut moves the file, so the source is gone and Music holds four entries.
        assertFalse(new File(root, "c.txt").exists());
        assertTrue(new File(root, "Music/c.txt").exists());
    }

    @Test
    public void searchListsMatchingEntriesAndBackShowsTheFolder() {
        FileFragment tab = (FileFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MAIN");
        EditText search = activity.findViewById(R.id.et_file_search);
        search.setText("   ");
        // A query of spaces trims to nothing and leaves the listing as it was.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(tab.isSearchMode());
        assertEquals(3, names().size());

        search.setText(" .TXT ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(tab.isSearchMode());
        assertEquals(List.of("b.txt", "a.txt"), names());

        // Back in search mode relists the folder and does not close the activity.
        activity.onBackPressed();
        assertFalse(tab.isSearchMode());
        assertEquals(List.of("Music", "b.txt", "a.txt"), names());
        assertFalse(activity.isFinishing());
    }
}
