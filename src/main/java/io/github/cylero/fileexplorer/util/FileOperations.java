/*
 * Copy and move both end in copyTo, which rebuilds a folder tree by making each folder and copying
 * every child. move tries a single rename first and falls back to copying and then deleting.
 */
package io.github.cylero.fileexplorer.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Copies and moves files and whole folders. Each returns false when any part fails.
 */
public class FileOperations {

    /**
     * Copies the file or folder at path into destinationFolder, under its own name.
     */
    public static boolean copy(String path, String destinationFolder) {
        File source = new File(path);
        return copyTo(source, new File(destinationFolder, source.getName()));
    }

    /**
     * Renames path to target; where a rename is not possible (another volume, say), copies it
     * there and then deletes the original.
     */
    public static boolean move(String path, String target) {
        File source = new File(path);
        File destination = new File(target);
        if (source.renameTo(destination)) {
            return true;
        }
        return copyTo(source, destination) && delete(source);
    }

    private static boolean copyTo(File source, File target) {
        if (source.isDirectory()) {
            File[] children = source.listFiles();
            // && binds tighter than ||, so this fails when the folder can be neither made nor
            // found, or when the source folder cannot be listed.
            if (!target.mkdirs() && !target.isDirectory() || children == null) {
                return false;
            }
            boolean copied = true;
            for (File child : children) {
                // &= keeps copying after a failed child, so the rest still arrive but the result
                // is false.
                copied &= copyTo(child, new File(target, child.getName()));
            }
            return copied;
        }
        try {
            // With no copy options Files.copy throws when the target exists, so a name clash
            // returns false and nothing is overwritten.
            Files.copy(source.toPath(), target.toPath());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
