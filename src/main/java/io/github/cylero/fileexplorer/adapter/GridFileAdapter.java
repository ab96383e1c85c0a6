/*
 * Feeds a grid of files. setItems copies a list of FileItem into the adapter, and getView draws
 * each one as an icon, a name and selection marks. Selection mode is a flag the caller sets: while
 * it is on, every cell shows an unselected mark, and selected items also show a selected mark.
 */
package io.github.cylero.fileexplorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.github.cylero.fileexplorer.R;
import io.github.cylero.fileexplorer.model.FileItem;

import java.util.ArrayList;
import java.util.List;

public class GridFileAdapter extends BaseAdapter {
    private Context context;
    private List<FileItem> items;
    private boolean selectionMode;

    public GridFileAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the old items stay. Otherwise the contents are copied into the
     * adapter's own list, so later changes to the caller's list are not seen until setItems runs
     * again.
     */
    public void setItems(List<FileItem> items) {
        if (items == null) return;
        if (this.items == null) this.items = new ArrayList<FileItem>();
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the grid, so cells already on screen change only when they are next drawn.
     */
    public void setSelectionMode(boolean isSelectionMode) {
        this.selectionMode = isSelectionMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public int getCount() {
        // Zero until the first non-null setItems creates the list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FileItem item;

        // Inflated cells keep their child views in a ViewHolder tag, so recycled cells skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_file, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.iv_grid_file);
            holder.selectedIcon = convertView.findViewById(R.id.iv_grid_file_selected);
            holder.unselectedIcon = convertView.findViewById(R.id.iv_grid_file_unselected);
            holder.title = convertView.findViewById(R.id.tv_gird_file);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = items.get(position);
        holder.icon.setBackground(item.getIcon());
        holder.title.setText(item.getName());
        // Both marks are set on every call, because a recycled cell would otherwise keep the
        // previous item's marks.
        if (isSelectionMode()) {
            holder.unselectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unselectedIcon.setVisibility(View.GONE);
        }
        // Needs both conditions, so items still flagged selected after selection mode ends show no
        // mark.
        if (isSelectionMode() && item.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        ImageView selectedIcon;
        ImageView unselectedIcon;
        TextView title;
    }
}
