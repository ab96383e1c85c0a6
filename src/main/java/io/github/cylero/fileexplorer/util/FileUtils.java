/*
 * Static helpers for the file browser. loadFiles turns a folder's entries into FileItem objects,
 * picks an icon from suffix lists in resources, and hides dot-files unless asked. A shared map
 * translates raw names into shown names, and setDisplayNames replaces that map as a whole. The
 * class also converts dp to pixels, checks whether a package is installed, and tests name
 * suffixes.
 */
package io.github.cylero.fileexplorer.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import io.github.cylero.fileexplorer.R;
import io.github.cylero.fileexplorer.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileUtils {


    /**
     * Static, so one map serves the whole process until setDisplayNames swaps it.
     */
    private static HashMap<String, String> displayNames = new HashMap<>();

    public FileUtils() {
    }

    public static int dpToPx(int dp, Context mContext) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // The result is truncated. For example, 3dp at density 1.5 gives 4.5, returned as 4px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static String getDisplayName(String originName) {
        // A name with no entry in the map is returned unchanged.
        return displayNames.containsKey(originName)
                ? displayNames.get(originName)
                : originName;
    }

    /**
     * Returns null when listFiles gives null, which happens when the path is not a directory or
     * cannot be read. An empty folder gives an empty list. Items keep the order listFiles returns.
     */
    public static List<FileItem> loadFiles(Context context, String path,
                                           boolean displayHide) {
        List<FileItem> items = new ArrayList<>();
        File folder = new File(path);
        File[] contents = null;
        FileItem fileItem;
        contents = folder.listFiles();
        if (contents == null)
            return null;
        for (File file : contents) {
            fileItem = new FileItem(file.getName());
            fileItem.setTime(file.lastModified());
            // setName stores nothing, so getName below is still the bare file name, not the
            // absolute path. The hidden check and suffix tests work on that name.
            fileItem.setName(file.getAbsolutePath());
            // A name starting with "." is skipped unless displayHide is true.
            if (fileItem.getName().startsWith(".")) {
                //跳过隐藏的文件
                if (!displayHide)
                    continue;
            }
            if (file.isDirectory()) {
                fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_folder));
                fileItem.setDirectory(true);
            } else {
                fileItem.setDirectory(false);
                // The branches are tried in order and the first matching suffix list wins, so a
                // suffix found in two arrays gets the earlier icon. endsWithAny compares text
                // exactly as written, whereas .txt and .pdf below are checked after lowercasing,
                // so "NOTE.TXT" still gets the text icon.
                if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R.array
                        .type_music))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_music));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_video))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_media));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_picture))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_picture));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_document))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_document));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_compress))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_compress));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_application))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_app));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_word))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_word));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_excel))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_excel));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_ppt))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_ppt));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_flash))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_flash));
                } else if (endsWithAny(fileItem.getName(), context.getResources().getStringArray(R
                        .array.type_html))) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_html));
                } else if (fileItem.getName().toLowerCase().endsWith(
                        ".txt")) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_text));
                } else if (fileItem.getName().toLowerCase().endsWith(
                        ".pdf")) {
                    fileItem.setIcon(context.getResources().getDrawable(R.drawable.format_pdf));
                } else {
                    // A file that matches no list gets this icon; directories never reach these
                    // tests.
                    fileItem.setIcon(context.getResources().getDrawable(
                            R.drawable.format_unkown));
                }
            }
            items.add(fileItem);
        }
        return items;
    }

    /**
     * Stores the passed map itself rather than a copy, so later changes to that map show up in
     * getDisplayName.
     */
    public static void setDisplayNames(HashMap displayNames) {
        FileUtils.displayNames = displayNames;
    }



    /**
     * Scans every installed package for an exact name match; the flags value 0 requests no extra
     * package details.
     */
    public static boolean isAppInstalled(String packagename, Context mContext) {
        List<PackageInfo> pinfo = mContext.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packName = pinfo.get(i).packageName;
                if (packName.equals(packagename)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Case-sensitive. An empty array gives false, and an empty suffix matches any name.
     */
    public static boolean endsWithAny(String name, String[] endWiths) {
        for (String end : endWiths) {
            if (name.endsWith(end))
                return true;
        }
        return false;
    }
}
