/*
 * init holds no state and returns at once, so repeated calls change nothing.
 */
package io.github.cylero.fileexplorer.util;

/**
 * Start-up hook that StoragePaths runs once, when it loads, before it builds any path. The app
 * needs no process-wide set-up there yet, so it does nothing.
 */
public class AppInit {

    public static void init() {
    }
}
