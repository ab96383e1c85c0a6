package io.github.cylero.fileexplorer;

/**
 * The styleable attribute sets of the app's custom views. Index 0 of PathHorizontalScrollView is
 * the integer item width in dp.
 */
public class PathViewStyleable {
    public static final int[] PathHorizontalScrollView = R.styleable.PathHorizontalScrollView;
}
