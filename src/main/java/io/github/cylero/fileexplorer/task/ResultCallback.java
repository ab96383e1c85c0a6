/*
 * Receives one result of type T through onResult.
 */
package io.github.cylero.fileexplorer.task;

public interface ResultCallback<T> {
    public void onResult(T result);
}
