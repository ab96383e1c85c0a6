package io.github.cylero.fileexplorer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import io.github.cylero.fileexplorer.R;
import io.github.cylero.fileexplorer.adapter.GridFileAdapter;
import io.github.cylero.fileexplorer.model.FileItem;
import io.github.cylero.fileexplorer.util.FileUtils;
import io.github.cylero.fileexplorer.view.PathHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One file tab: a path bar over a grid of the folder's entries. paths holds the tab's root first
 * and then each folder opened below it, so path-bar position p is paths.get(p) and the last entry
 * is the folder shown. A null or unreadable folder shows an empty grid.
 */
public class FileFragment extends Fragment {

    private static final String ARG_PATH = "path";

    private TitleListener titleListener;
    private PathHorizontalScrollView pathView;
    private GridView gridView;
    private GridFileAdapter adapter;
    private ArrayList<String> paths = new ArrayList<>();
    private List<FileItem> items = new ArrayList<>();
    private Comparator<FileItem> comparator;
    private int columnCount = 4;
    private boolean hideHiddenFiles = true;
    private boolean searchMode;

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
        if (context instanceof TitleListener) {
            titleListener = (TitleListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_file, container, false);

        pathView = (PathHorizontalScrollView) v.findViewById(R.id.hsv_file_path);
        gridView = (GridView) v.findViewById(R.id.gv_file);
        adapter = new GridFileAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setNumColumns(columnCount);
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
                if (item.isDirectory()) {
                    openFolder(item.getName());
                }
            }
        });
        showFolder();
    }

    private String currentPath() {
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
        if (isSelectionMode()) {
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        } else if (searchMode) {
            showFolder();
        }
    }

    public boolean canGoUp() {
        return paths.size() > 1;
    }

    public void goUp() {
        paths.remove(paths.size() - 1);
        pathView.popToPosition(paths.size() - 1);
        showFolder();
    }

    public interface TitleListener {
        void setCategoryTitle(String name);
    }
}
