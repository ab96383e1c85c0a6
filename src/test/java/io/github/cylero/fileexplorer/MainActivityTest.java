/*
 * Checks MainActivity end to end under Robolectric. It covers the tabs shown at start, the
 * storage-permission request and its denial path, the drawer rows and the history Back walks, the
 * toolbar's app submenu and the search screen's layout. Most tests start from an emptied storage
 * folder and idle the main looper after each action, so posted work has run before the assertions.
 */
package io.github.cylero.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import io.github.cylero.fileexplorer.activity.MainActivity;
import io.github.cylero.fileexplorer.activity.SearchActivity;
import io.github.cylero.fileexplorer.activity.SettingsActivity;
import io.github.cylero.fileexplorer.fragment.NavigationFragment;
import io.github.cylero.fileexplorer.model.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsMainTabAndDeniedPermissionLeadsToAppDetails() throws Exception {
        // One file in the storage root, so the main tab lists exactly one entry.
        File root = Files.freshExternalFolder();
        new File(root, "hello.txt").createNewFile();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Main", ((TextView) activity.findViewById(R.id.tv_main_category)).getText());
        assertTrue(activity.getSupportActionBar() != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_view)
                instanceof NavigationFragment);
        GridView grid = Files.grid(activity, "MAIN");
        // isShown needs the grid and all its parents visible, so the main tab is on screen.
        assertTrue(grid.isShown());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("hello.txt", ((FileItem) grid.getAdapter().getItem(0)).getName());
        // The SDCARD tab lists nothing here.
        assertEquals(0, Files.grid(activity, "SDCARD").getAdapter().getCount());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Denying the permission brings up a dialog whose positive button leads to the app's
        // settings page.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Go to manual authorization",
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Forgets the activities started so far, so the next one read is the dialog's.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The intent carries a package: URI with the app's own package name.
        assertEquals("package:io.github.cylero.fileexplorer", intent.getDataString());
    }

    /**
     * Kept so drawerRowsShowTabsAndBackWalksHistory can recreate the same activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        // Empties storage before building the activity, so every tab lists from a known state.
        Files.freshExternalFolder();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void tapNav(MainActivity activity, int row) {
        // Idles after the tap so tab switches posted to the looper have happened.
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownTab(MainActivity activity) {
        // Returns the first visible of the six tabs, or null; each tag must name an existing
        // fragment, since isVisible is called on every lookup.
        for (String tab : new String[]{"WEB", "MAIN", "ROOT", "DOWNLOAD", "STORAGE", "SDCARD"}) {
            if (activity.getSupportFragmentManager().findFragmentByTag(tab).isVisible()) {
                return tab;
            }
        }
        return null;
    }

    /** Lets the drawer's animation run: it moves only when the window is drawn. */
    private void settle(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // An offscreen bitmap the size of the window to draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888));
        // Sixty frames 20 ms apart give the animation 1.2 s of simulated time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    @Test
    public void drawerRowsShowTabsAndBackWalksHistory() {
        MainActivity activity = start();
        TextView title = activity.findViewById(R.id.tv_main_category);
        tapNav(activity, R.id.ll_nav_web);
        assertEquals("Web", title.getText());
        assertEquals("WEB", shownTab(activity));
        tapNav(activity, R.id.ll_nav_root);
        assertEquals("Root", title.getText());
        assertEquals("ROOT", shownTab(activity));

        tapNav(activity, R.id.ll_nav_setting);
        // The settings row starts SettingsActivity instead of switching tabs.
        assertEquals(new ComponentName(activity, SettingsActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The home button opens the drawer.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, Back only closes it, and the shown tab stays ROOT.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("ROOT", shownTab(activity));

        // History: MAIN, WEB, ROOT; the settings row and a repeat tap add no entry, and a
        // recreated activity keeps the shown tab, its title and the history.
        tapNav(activity, R.id.ll_nav_root);
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ROOT", shownTab(activity));
        assertEquals("Root", ((TextView) activity.findViewById(R.id.tv_main_category)).getText());
        // Each Back pops one history entry: ROOT to WEB, then WEB to MAIN.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEB", shownTab(activity));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MAIN", shownTab(activity));
        assertFalse(activity.isFinishing());
        // Back from MAIN with no history left finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarSubmenuOffersMarketOrStartsInstalledApp() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SubMenu subMenu = toolbar.getMenu().getItem(0).getSubMenu();
        // The first submenu entry is the PDF app.
        assertEquals("PDF", subMenu.getItem(0).getTitle());

        ((MenuBuilder) subMenu).performItemAction(subMenu.getItem(0), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens a market: link for the app's package.
        assertEquals("market://details?id=com.infraware.office.link.china",
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button only dismisses the dialog.
        assertFalse(dialog.isShowing());

        PackageInfo sketch = new PackageInfo();
        sketch.packageName = "com.sonymobile.sketch";
        // Registers the second entry's package with the package manager, so choosing it starts its
        // dashboard activity directly, with no dialog.
        shadowOf(activity.getPackageManager()).installPackage(sketch);
        ((MenuBuilder) subMenu).performItemAction(subMenu.getItem(1), 0);
        assertEquals(new ComponentName("com.sonymobile.sketch",
                        "com.sonymobile.sketch.dashboard.DashboardActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void searchActivityShowsItsLayout() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The content view's root is a LinearLayout, which shows the layout was inflated.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)
                instanceof LinearLayout);
    }
}
