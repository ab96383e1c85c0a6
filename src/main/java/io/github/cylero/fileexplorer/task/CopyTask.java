/*
 * Copies each path into one destination on a background thread, then signals the Handler with
 * message what 1.
 */
package io.github.cylero.fileexplorer.task;

import android.os.Handler;

import io.github.cylero.fileexplorer.util.FileOperations;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CopyTask implements NamedTask<Integer> {

    /**
     * Shared by all copy tasks, so the numbers in names do not repeat within the process.
     */
    private static AtomicInteger counter = new AtomicInteger(0);

    private List<String> files;
    private String destination;
    private Handler handler;

    public CopyTask(List<String> files, String destination, Handler handler) {

        this.files = files;
        this.destination = destination;
        this.handler = handler;
    }

    @Override
    public String getName() {
        // Each call takes a new number, so calling getName twice gives two different names.
        return "copy-task-" + counter.incrementAndGet();
    }

    @Override
    public Integer call() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        for (String file : files) {
            FileOperations.copy(file, destination);
        }
        // Sent once, after the loop over all files; call returns null, so this message is the only
        // completion signal.
        handler.sendEmptyMessage(1);
        return null;
    }
}
