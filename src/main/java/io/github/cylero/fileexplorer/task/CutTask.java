/*
 * Moves each path into a destination folder on a background thread, then sends message what 2 to
 * the Handler, so a receiver can tell a move apart from a copy's 1.
 */
package io.github.cylero.fileexplorer.task;

import android.os.Handler;

import io.github.cylero.fileexplorer.util.FileOperations;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CutTask implements NamedTask<Integer> {

    private static AtomicInteger counter = new AtomicInteger(0);

    private List<String> files;
    private String destination;
    private Handler handler;

    public CutTask(List<String> files, String destination, Handler handler) {

        this.files = files;
        this.destination = destination;
        this.handler = handler;
    }

    @Override
    public String getName() {
        return "cut-task-" + counter.incrementAndGet();
    }

    @Override
    public Integer call() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        for (String file : files) {
            // lastIndexOf finds where the file's own name starts; the text from there on is
            // appended under destination.
            int index = file.lastIndexOf(File.separator);
            FileOperations.move(file, destination + File.separator + file.substring(index));
        }
        // Sent once, after every file is handled; call always returns null.
        handler.sendEmptyMessage(2);
        return null;
    }
}
