/*
 * Holds storage root paths computed once, when the class is first loaded; externalPath and
 * storagePath both hold the primary external storage directory.
 */
package io.github.cylero.fileexplorer;

import android.os.Environment;

import io.github.cylero.fileexplorer.util.AppInit;

public class StoragePaths {

    public static final String externalPath = Environment.getExternalStorageDirectory().getPath();
    public static final String storagePath = Environment.getExternalStorageDirectory().getPath();

    static {

        // Static initializers run in textual order, so this runs on first use of the class, after
        // both fields above are set.
        AppInit.init();

        // Built on this user's primary-storage root, e.g. "/storage/emulated/0/Download".
        downloadPath = externalPath + "/" + Environment.DIRECTORY_DOWNLOADS;
    }

    public static final String downloadPath;
}
