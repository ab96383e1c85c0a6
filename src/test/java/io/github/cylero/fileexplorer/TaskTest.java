/*
 * Checks the file operations against real files in a JUnit temporary folder, run under
 * Robolectric. The copy test passes a folder's parent path, so the whole nested tree must arrive
 * under the destination and the source must stay in place. The cut test runs a CutTask
 * synchronously and expects the file to leave its old place under its own name.
 */
package io.github.cylero.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import io.github.cylero.fileexplorer.task.CutTask;
import io.github.cylero.fileexplorer.util.FileOperations;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void copyTakesAWholeFolderWithItsContents() throws Exception {
        File source = temp.newFolder("photos", "2024");
        java.nio.file.Files.write(new File(source, "a.jpg").toPath(),
                "jpeg".getBytes(StandardCharsets.UTF_8));
        File destination = temp.newFolder("backup");

        // The parent "photos" is copied, not "2024", so the copy must land at
        // backup/photos/2024/a.jpg with both folder levels rebuilt.
        assertTrue(FileOperations.copy(source.getParent(), destination.getPath()));
        assertEquals("jpeg", new String(java.nio.file.Files.readAllBytes(
                new File(destination, "photos/2024/a.jpg").toPath()), StandardCharsets.UTF_8));
        // A copy must leave the source file where it was.
        assertTrue(new File(source, "a.jpg").exists());
    }

    @Test
    public void cutMovesEachFileUnderItsOwnName() throws Exception {
        File file = temp.newFile("notes.txt");
        File destination = temp.newFolder("moved");

        // Calling call() directly runs the task on the test thread, so its result can be checked
        // right after it returns.
        new CutTask(List.of(file.getPath()), destination.getPath(),
                new Handler(Looper.getMainLooper())).call();
        assertFalse(file.exists());
        assertTrue(new File(destination, "notes.txt").isFile());
    }
}
