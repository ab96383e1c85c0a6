/*
 * Lists one folder at a time in a grid and holds the tab's navigation stack, selection, clipboard
 * and search state. onCreateView seeds paths from the argument and builds the adapter, then
 * onViewCreated wires the path bar, grid, buttons and search box and lists the current folder.
 * Every listing goes through showFolder, which reloads items from disk, sorts them and gives them
 * to the adapter; search, the setters and the task handler all reuse it. Selection flags live on
 * the FileItem objects, and the on/off state lives on the adapter.
 */
package io.github.cylero.fileexplorer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.github.cylero.fileexplorer.R;
import io.github.cylero.fileexplorer.adapter.GridFileAdapter;
import io.github.cylero.fileexplorer.model.FileItem;
import io.github.cylero.fileexplorer.task.CopyTask;
import io.github.cylero.fileexplorer.task.CutTask;
import io.github.cylero.fileexplorer.task.NamedTask;
import io.github.cylero.fileexplorer.util.FileUtils;
import io.github.cylero.fileexplorer.view.PathHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * One file tab: a path bar over a grid of the folder's entries. paths holds the tab's root first
 * and then each folder opened below it, so path-bar position p is paths.get(p) and the last entry
 * is the folder shown. A null or unreadable folder shows an empty grid. A long press starts
 * selection mode; Copy or Cut keeps the selected paths in clipboard until Paste runs CopyTask or
 * CutTask into the folder shown, whose message 1 or 2 lists that folder again. A search lists the
 * folder's entries whose names contain the query until the folder is listed again.
 */
public class FileFragment extends Fragment {

    private static final String ARG_PATH = "path";

    private TitleListener titleListener;
    private PathHorizontalScrollView pathView;
    private GridView gridView;
    private EditText searchInput;
    private TextView copyButton;
    private TextView cutButton;
    private TextView pasteButton;
    private GridFileAdapter adapter;
    private ArrayList<String> paths = new ArrayList<>();
    private List<FileItem> items = new ArrayList<>();
    private Comparator<FileItem> comparator;
    /**
     * Applied to the grid in onCreateView; setColumnCount changes it later without relisting.
     */
    private int columnCount = 4;
    private boolean hideHiddenFiles = true;
    private boolean searchMode;
    /**
     * Absolute source paths of the last Copy or Cut. They are kept across folder changes so Paste
     * can run in another folder, and each Paste empties them.
     */
    private ArrayList<String> clipboard = new ArrayList<>();
    private boolean cutMode;
    /**
     * Bound to the main looper so a task thread's message runs showFolder on the UI thread; any
     * other what value is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 || msg.what == 2) {
                showFolder();
            }
        }
    };

    /**
     * name is the tab's label, which the tab does not show: its title comes from the host.
     */
    public static FileFragment newInstance(String name, String path) {
        FileFragment fragment = new FileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement TitleListener leaves this null, and openFolder then skips
        // the title update.
        if (context instanceof TitleListener) {
            titleListener = (TitleListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_file, container, false);

        pathView = v.findViewById(R.id.hsv_file_path);
        gridView = v.findViewById(R.id.gv_file);
        searchInput = v.findViewById(R.id.et_file_search);
        copyButton = v.findViewById(R.id.tv_file_copy);
        cutButton = v.findViewById(R.id.tv_file_cut);
        pasteButton = v.findViewById(R.id.tv_file_paste);
        adapter = new GridFileAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setNumColumns(columnCount);
        // Seeded only when empty: if onCreateView runs again on the same instance, the folders
        // already opened are kept instead of starting over at the root.
        if (paths.isEmpty()) {
            paths.add(getArguments().getString(ARG_PATH));
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pathView.setOnItemClickListener(new PathHorizontalScrollView.OnPathItemClickListener() {
            @Override
            public void onPathItemClick(int position) {
                // Drops the entries after the tapped position so that position becomes the folder
                // shown. With paths root, root/Music, root/Music/x and position 0, two entries go
                // and root is listed.
                while (paths.size() > position + 1) {
                    paths.remove(paths.size() - 1);
                }
                showFolder();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem item = (FileItem) adapter.getItem(position);
                // In selection mode a tap only toggles the item; outside it, taps on plain files
                // do nothing and only folders open.
                if (isSelectionMode()) {
                    item.setSelected(!item.isSelected());
                    adapter.notifyDataSetChanged();
                } else if (item.isDirectory()) {
                    openFolder(item.getName());
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // A long press while already selecting changes nothing, yet it returns true so the
                // press is consumed and no click follows.
                if (!isSelectionMode()) {
                    adapter.setSelectionMode(true);
                    ((FileItem) adapter.getItem(position)).setSelected(true);
                    adapter.notifyDataSetChanged();
                    updateControls();
                }
                return true;
            }
        });
        View.OnClickListener takeSelection = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the clipboard rather than extending it, and reads items, so in search
                // mode only the selected entries still listed are taken. With none selected the
                // clipboard ends empty and Paste stays hidden.
                clipboard.clear();
                for (FileItem item : items) {
                    if (item.isSelected()) {
                        clipboard.add(new File(currentPath(), item.getName()).getPath());
                    }
                }
                cutMode = v == cutButton;
                // Leaving selection mode also runs updateControls, which shows Paste once the
                // clipboard has entries.
                exitMode();
            }
        };
        copyButton.setOnClickListener(takeSelection);
        cutButton.setOnClickListener(takeSelection);
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task gets its own copy because the clipboard is cleared just below while the
                // task's thread may still be reading the list.
                ArrayList<String> files = new ArrayList<>(clipboard);
                NamedTask<Integer> task = cutMode ? new CutTask(files, currentPath(), handler)
                        : new CopyTask(files, currentPath(), handler);
                // The FutureTask's result is never read; the fragment learns of completion only
                // through the message the task sends to handler.
                new Thread(new FutureTask<Integer>(task), task.getName()).start();
                clipboard.clear();
                updateControls();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or all-space query is ignored, but the action still counts as
                    // handled, so the keyboard's search key does nothing else.
                    String s = searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(s))
                        search(s);
                    handle = true;
                }
                return handle;
            }
        });
        showFolder();
    }

    /**
     * Keeps the entries of the current folder whose names contain query, ignoring case, in the
     * listing's order.
     */
    private void search(String query) {
        // Relisting first makes each search filter the whole folder, not the previous results. It
        // also clears searchMode, which is set again at the end.
        showFolder();
        List<FileItem> found = new ArrayList<>();
        for (FileItem item : items) {
            // Both sides are lower-cased and the query was trimmed, so " .TXT " becomes .txt and
            // matches a.txt and b.txt.
            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                found.add(item);
            }
        }
        items = found;
        adapter.setItems(items);
        searchMode = true;
    }

    private void updateControls() {
        copyButton.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        cutButton.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        // Paste depends only on the clipboard, so it stays visible outside selection mode and in
        // other folders.
        pasteButton.setVisibility(clipboard.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private String currentPath() {
        // Needs paths non-empty: onCreateView seeds it, and the setters relist only once adapter
        // exists, which is set in that same method.
        return paths.get(paths.size() - 1);
    }

    private void openFolder(String name) {
        paths.add(new File(currentPath(), name).getPath());
        pathView.addPathItem(name);
        if (titleListener != null) {
            titleListener.setCategoryTitle(name);
        }
        showFolder();
    }

    /**
     * Lists the current folder with the tab's settings and leaves search mode.
     */
    private void showFolder() {
        searchMode = false;
        // A null root path, or a folder for which loadFiles returns null, gives an empty list. The
        // third argument is true when hidden files should be shown.
        List<FileItem> loaded = currentPath() == null ? null
                : FileUtils.loadFiles(getActivity(), currentPath(), !hideHiddenFiles);
        items = loaded == null ? new ArrayList<FileItem>() : loaded;
        if (comparator != null) {
            Collections.sort(items, comparator);
        }
        adapter.setItems(items);
    }

    /**
     * The setters keep the value for the next listing and, once the grid exists, list again.
     */
    public void setComparator(Comparator<FileItem> comparator) {
        this.comparator = comparator;
        // Before the view exists the value is only stored, and the first listing in onViewCreated
        // uses it.
        if (adapter != null) {
            showFolder();
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        if (gridView != null) {
            gridView.setNumColumns(columnCount);
        }
    }

    public void setHideHiddenFiles(boolean hideHiddenFiles) {
        this.hideHiddenFiles = hideHiddenFiles;
        if (adapter != null) {
            showFolder();
        }
    }

    public boolean isSelectionMode() {
        return adapter != null && adapter.isSelectionMode();
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    /**
     * Leaves selection mode if it is on, else search mode.
     */
    public void exitMode() {
        // Selection is left first, so a tab in both modes is still in search mode after one call;
        // with neither mode on, nothing happens.
        if (isSelectionMode()) {
            for (FileItem item : items) {
                item.setSelected(false);
            }
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
            updateControls();
        } else if (searchMode) {
            showFolder();
        }
    }

    public boolean canGoUp() {
        // The root entry is never removed, so the tab stops at its root.
        return paths.size() > 1;
    }

    public void goUp() {
        // Callers check canGoUp first: at the root this would empty paths, and the listing below
        // would have no current folder.
        paths.remove(paths.size() - 1);
        // Trims the path bar to the new last index so its labels match paths.
        pathView.popToPosition(paths.size() - 1);
        showFolder();
    }

    public interface TitleListener {
        void setCategoryTitle(String name);
    }
}
