/*
 * Holds one listed file's display state: its name, icon, directory flag, last-modified time and
 * whether it is selected. Any field left unset stays null, false or 0.
 */
package io.github.cylero.fileexplorer.model;

import android.graphics.drawable.Drawable;

public class FileItem {
    private Drawable icon;
    private boolean selected;
    private boolean directory;
    private String name;
    /**
     * Milliseconds, as set from File.lastModified in FileUtils.loadFiles; 0 until set.
     */
    private long time;

    public FileItem(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Always the name given to the constructor, since setName stores nothing.
     */
    public String getName() {
        return name;
    }

    // The name is fixed at construction; this setter has no effect.
    public void setName(String name) {
    }
}
