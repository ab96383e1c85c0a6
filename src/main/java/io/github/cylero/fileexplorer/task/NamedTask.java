/*
 * A Callable that also reports a name for the task.
 */
package io.github.cylero.fileexplorer.task;

import java.util.concurrent.Callable;

public interface NamedTask<T> extends Callable<T> {
    public String getName();
}
