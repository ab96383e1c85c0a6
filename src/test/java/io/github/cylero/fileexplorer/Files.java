/*
 * Gives each test an empty folder at StoragePaths.externalPath by deleting everything beneath it
 * and recreating it, and finds a tab's grid by its fragment tag.
 */
package io.github.cylero.fileexplorer;

import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * Test helpers: an emptied external storage folder, and a file tab's grid.
 */
public class Files {

    public static File freshExternalFolder() {
        File root = new File(StoragePaths.externalPath);
        delete(root);
        root.mkdirs();
        return root;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Results are ignored; a folder that still holds a child that would not delete stays.
        file.delete();
    }

    public static GridView grid(FragmentActivity activity, String tab) {
        return activity.getSupportFragmentManager().findFragmentByTag(tab).getView()
                .findViewById(R.id.gv_file);
    }
}
