/*
 * Shows a fixed list of nine navigation rows and reports which row was tapped to one registered
 * listener. onCreateView inflates the layout and looks up each row. onViewCreated then makes the
 * fragment itself the click handler for all of them. onClick forwards the tapped row's view id to
 * the listener, so setListener has to be called before the user can tap a row.
 */
package io.github.cylero.fileexplorer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.github.cylero.fileexplorer.R;

/**
 * Navigation list.
 */
public class NavigationFragment extends Fragment implements View.OnClickListener {

    /**
     * The single receiver of row taps; each call to setListener replaces the previous one.
     */
    private OnNavItemClickListener listener;

    private LinearLayout navSetting;
    private LinearLayout navWeb;
    private LinearLayout navMain;
    private LinearLayout navRoot;
    private LinearLayout navDownload;
    private LinearLayout navStorage;
    private LinearLayout navSdcard;
    private LinearLayout navNetwork;
    private LinearLayout navBluetooth;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_nav_list, container, false);

        navSetting = v.findViewById(R.id.ll_nav_setting);
        navWeb = v.findViewById(R.id.ll_nav_web);
        navMain = v.findViewById(R.id.ll_nav_main);
        navRoot = v.findViewById(R.id.ll_nav_root);
        navDownload = v.findViewById(R.id.ll_nav_download);
        navStorage = v.findViewById(R.id.ll_nav_storage);
        navSdcard = v.findViewById(R.id.ll_nav_sdcard);
        navNetwork = v.findViewById(R.id.ll_nav_network);
        navBluetooth = v.findViewById(R.id.ll_nav_bluetooth);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One handler serves all nine rows, since onClick tells them apart only by view id.
        navSetting.setOnClickListener(this);
        navWeb.setOnClickListener(this);
        navMain.setOnClickListener(this);
        navRoot.setOnClickListener(this);
        navDownload.setOnClickListener(this);
        navStorage.setOnClickListener(this);
        navSdcard.setOnClickListener(this);
        navNetwork.setOnClickListener(this);
        navBluetooth.setOnClickListener(this);
    }

    public void setListener(OnNavItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Passes the layout id of the tapped row, such as R.id.ll_nav_web, not a position in the
        // list.
        listener.onNavItemClick(v.getId());
    }

    public interface OnNavItemClickListener {
        /**
         * Despite its name, the argument is the view resource id of the tapped row.
         */
        void onNavItemClick(int position);
    }
}
