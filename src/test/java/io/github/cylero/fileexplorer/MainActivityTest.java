package io.github.cylero.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.github.cylero.fileexplorer.activity.MainActivity;
import io.github.cylero.fileexplorer.fragment.NavigationFragment;
import io.github.cylero.fileexplorer.model.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsMainTabAndDeniedPermissionLeadsToAppDetails() throws Exception {
        File root = Files.freshExternalFolder();
        new File(root, "hello.txt").createNewFile();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Main", ((TextView) activity.findViewById(R.id.tv_main_category)).getText());
        assertTrue(activity.getSupportActionBar() != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_view)
                instanceof NavigationFragment);
        GridView grid = Files.grid(activity, "MAIN");
        assertTrue(grid.isShown());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("hello.txt", ((FileItem) grid.getAdapter().getItem(0)).getName());
        assertEquals(0, Files.grid(activity, "SDCARD").getAdapter().getCount());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Go to manual authorization",
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:io.github.cylero.fileexplorer", intent.getDataString());
    }
}
