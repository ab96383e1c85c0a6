/*
 * Runs the main screen: a toolbar, a navigation drawer, and six fragments stacked in one
 * container, of which only one is shown at a time. Index 0 is a web fragment and indices 1 to 5
 * are file-browsing fragments, each rooted at a different path. A drawer click sets currentIndex,
 * appends it to a history of index strings and shows that fragment. Back first closes the drawer,
 * then lets the current file fragment leave selection mode, go up a folder or leave search, and
 * only then pops history. Sort, column and hidden-file preferences are pushed into the file
 * fragments on every resume.
 */
package io.github.cylero.fileexplorer.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.SubMenu;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.util.log.Logger;

import io.github.cylero.fileexplorer.R;
import io.github.cylero.fileexplorer.StoragePaths;
import io.github.cylero.fileexplorer.model.FileItem;
import io.github.cylero.fileexplorer.util.FileUtils;
import io.github.cylero.fileexplorer.fragment.FileFragment;
import io.github.cylero.fileexplorer.fragment.NavigationFragment;
import io.github.cylero.fileexplorer.fragment.WebFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Implements TitleListener so a file fragment can change the category text shown beside the
 * toolbar.
 */
public class MainActivity extends AppCompatActivity implements FileFragment.TitleListener {

    /**
     * Order matches the fragments list and currentIndex, and each name is the tag its fragment is
     * added under, so index i and tag TAB_NAMES[i] always name the same fragment.
     */
    private static final String[] TAB_NAMES =
            {"WEB", "MAIN", "ROOT", "DOWNLOAD", "STORAGE", "SDCARD"};
    /**
     * Index into fragments of the one on screen; 1, the primary storage root, is shown on a fresh
     * start.
     */
    private int currentIndex = 1;
    private DrawerLayout drawerLayout;
    private TextView categoryTitleView;
    private FragmentManager fragmentManager;
    private WebFragment webFragment;
    /**
     * Index 0 holds the WebFragment and indices 1 to 5 hold FileFragments, which applySettings and
     * onBackPressed rely on when they cast.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Indices are stored as strings so the list fits a Bundle string list; the last entry is the
     * fragment on screen, and the list starts as ["1"] on a fresh start.
     */
    private ArrayList<String> history;

    /**
     * Must run after setContentView so the drawer and the navigation fragment can be found; the
     * listener reads history, which setupFragments fills before any click arrives.
     */
    private void setupDrawer() {

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setStatusBarBackground(R.color.colorPrimaryDark);
        drawerLayout.closeDrawers();
        NavigationFragment navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.nav_view);
        navigationFragment.setListener(new NavigationFragment.OnNavItemClickListener() {
            @Override
            public void onNavItemClick (int position) {

                String title = null;
                // The six tab items only set currentIndex here; the switch to the new fragment
                // happens after the switch statement. For example, clicking the download item
                // while on MAIN sets currentIndex to 3, appends "3" to history and shows fragment
                // 3.
                switch (position) {
                case R.id.ll_nav_web:
                    title = getResources().getString(R.string.nav_web);
                    if (currentIndex != 0) {
                        currentIndex = 0;
                    } else {
                        drawerLayout.closeDrawers();
                    }
                    break;
                case R.id.ll_nav_main:
                    title = getResources().getString(R.string.nav_local_main);
                    if (currentIndex != 1) {
                        currentIndex = 1;
                    } else {
                        drawerLayout.closeDrawers();
                    }
                    break;
                case R.id.ll_nav_root:
                    title = getResources().getString(R.string.nav_local_root);
                    if (currentIndex != 2) {
                        currentIndex = 2;
                    } else {
                        drawerLayout.closeDrawers();
                    }
                    break;
                case R.id.ll_nav_download:
                    title = getResources().getString(R.string.nav_local_download);
                    if (currentIndex != 3) {
                        currentIndex = 3;
                    } else {
                        drawerLayout.closeDrawers();
                    }
                    break;
                case R.id.ll_nav_storage:
                    title = getResources().getString(R.string.nav_local_storage);
                    if (currentIndex != 4) {
                        currentIndex = 4;
                    } else {
                        drawerLayout.closeDrawers();
                    }
                    break;
                case R.id.ll_nav_sdcard:
                    title = getResources().getString(R.string.nav_local_sdcard);
                    if (currentIndex != 5) {
                        currentIndex = 5;
                    } else {
                        drawerLayout.closeDrawers();
                    }
                    break;
                // Opens settings without changing currentIndex, so the code below re-shows the
                // same fragment, adds no history entry and sets the category text to the settings
                // label.
                case R.id.ll_nav_setting:
                    title = getResources().getString(R.string.nav_setting);
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
                }
                // A repeat click or settings leaves currentIndex as the last entry, and adds none.
                if (!history.get(history.size() - 1).equals(String.valueOf(currentIndex))) {
                    history.add(String.valueOf(currentIndex));
                }
                showFragment(currentIndex);
                drawerLayout.closeDrawers();
                categoryTitleView.setText(title);
            }
        });
    }

  /**
   * Finds the root of the first secondary storage volume. getExternalFilesDirs returns the app's
   * own files folder on each volume, primary first, so entry 1 is the first secondary one.
   * Removing the app-specific suffix leaves the volume root:
   * "/storage/ABCD-1234/Android/data/<package>/files" becomes "/storage/ABCD-1234". The result is
   * null when there is no second entry or the suffix is absent, and that null is passed on to the
   * SDCARD fragment and the path map.
   */
  private String getSdcardPath() {

    File[] paths = androidx.core.content.ContextCompat.getExternalFilesDirs(this, null);
    String specificPath = String.format("/Android/data/%s/files", this.getPackageName());
    // No secondary external storage is mounted
    if (paths.length < 2 || paths[1] == null) {
        return null;
    }
    File sdcard = paths[1];
    String path = sdcard.getAbsolutePath();

        // replace removes every occurrence of the suffix, not only the trailing one.
        if (path.contains(specificPath)) {

            return path.replace(specificPath, "");
        } else {
            return null;
        }
    }

    /**
     * The toolbar title is left empty because the category text view shows the current title. The
     * home button shows the menu icon and opens the drawer in onOptionsItemSelected.
     * setSupportActionBar must come before getSupportActionBar, or there is no action bar to
     * configure.
     */
    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_menu_more));
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Views are looked up here, before setupFragments, because the drawer listener and
     * setCategoryTitle write to categoryTitleView.
     */
    private void initViews() {

        categoryTitleView = findViewById(R.id.tv_main_category);
        setupToolbar();
        setupDrawer();
    }

    /**
     * Fragments are built and added only on a fresh start; when state is restored, the fragment
     * manager has them back under their tags, and history comes from the saved state.
     */
    private void setupFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragments = new ArrayList<>();
            history = new ArrayList<>();
            webFragment = new WebFragment();
            // MAIN and STORAGE start at the same primary storage root.
            FileFragment mainFragment = FileFragment.newInstance(null, StoragePaths.externalPath);
            FileFragment rootFragment = FileFragment.newInstance(null, "/");
            FileFragment downloadFragment = FileFragment.newInstance(null, StoragePaths.downloadPath);
            FileFragment storageFragment = FileFragment.newInstance(null, StoragePaths.storagePath);
            // Gets null when no secondary volume is found.
            FileFragment sdcardFragment = FileFragment.newInstance(null, getSdcardPath());
            fragments.add(webFragment);
            fragments.add(mainFragment);
            fragments.add(rootFragment);
            fragments.add(downloadFragment);
            fragments.add(storageFragment);
            fragments.add(sdcardFragment);
            // All six fragments are added in one transaction under the TAB_NAMES tags, in the same
            // order as the fragments list, so the restore branch can rebuild the list by tag.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.contentFrame, webFragment, TAB_NAMES[0]);
            fragmentTransaction.add(R.id.contentFrame, mainFragment, TAB_NAMES[1]);
            fragmentTransaction.add(R.id.contentFrame, rootFragment, TAB_NAMES[2]);
            fragmentTransaction.add(R.id.contentFrame, downloadFragment, TAB_NAMES[3]);
            fragmentTransaction.add(R.id.contentFrame, storageFragment, TAB_NAMES[4]);
            fragmentTransaction.add(R.id.contentFrame, sdcardFragment, TAB_NAMES[5]);
            fragmentTransaction.commit();
            // A second transaction hides every fragment but MAIN; transactions are committed in
            // order, so this applies after the adds.
            showFragment(1);
            history.add(String.valueOf(1));
        } else {
            fragments = new ArrayList<>();
            for (String tabName : TAB_NAMES) {
                // Rebuilds the list in TAB_NAMES order, so indices mean the same as on a fresh
                // start.
                fragments.add(fragmentManager.findFragmentByTag(tabName));
            }
            history = savedInstanceState.getStringArrayList("history");
            // The last history entry is the fragment that was on screen when state was saved.
            currentIndex = Integer.parseInt(history.get(history.size() - 1));
        }
    }

    /**
     * Called from onResume. It reads sort, icon size and hidden-file preferences, with defaults
     * for keys never saved, and pushes them into each file fragment.
     */
    private void applySettings() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String timeSort = sp.getString("time_sort_list", "0");
        String nameSort = sp.getString("name_sort_list", "1");
        String sizeSort = sp.getString("size_sort_list", "1");
        Comparator<FileItem> fileComparator = createComparator(timeSort, nameSort, sizeSort);
        String iconSize = sp.getString("icon_size_list", "1");
        // Maps the stored icon size to a column count: "0" gives 5, "-1" gives 6, and "1" or any
        // other value gives 4.
        int iconCols = 4;
        switch (iconSize) {
        case "0":
            iconCols = 5;
            break;
        case "-1":
            iconCols = 6;
            break;
        default:
            iconCols = 4;
            break;
        }
        boolean hideShow = sp.getBoolean("hide_switch", true);
        // Starts at 1 so the WebFragment at index 0, which is not a FileFragment, is skipped.
        for (int i = 1; i < fragments.size(); i++) {
            ((FileFragment) fragments.get(i)).setComparator(fileComparator);
            ((FileFragment) fragments.get(i)).setColumnCount(iconCols);
            ((FileFragment) fragments.get(i)).setHideHiddenFiles(hideShow);
        }
    }

    /**
     * Below Android M, permissions are granted at install, so a runtime request is only made on M
     * or later. Request code 1 is the one onRequestPermissionsResult checks.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat
                        .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Maps each drawer label to the root path of its tab and hands the map to
     * FileUtils.setDisplayNames. MAIN and STORAGE map to the same path, and the SDCARD value can
     * be null.
     */
    private void setupPathMap() {
        HashMap<String, String> pathMap = new HashMap<>();
        pathMap.put(getResources().getString(R.string.nav_local_main), StoragePaths.externalPath);
        pathMap.put(getResources().getString(R.string.nav_local_root), "/");
        pathMap.put(getResources().getString(R.string.nav_local_storage), StoragePaths.storagePath);
        pathMap.put(getResources().getString(R.string.nav_local_sdcard), getSdcardPath());
        pathMap.put(getResources().getString(R.string.nav_local_download), StoragePaths.downloadPath);
        FileUtils.setDisplayNames(pathMap);
    }

    /**
     * Builds the order used by the file fragments. Folders always come before files, and within
     * each kind the same rule applies: time first, then name for equal times. With timeSort "1",
     * newer items come first: left time 200 and right time 100 give 100, which is not below 0, so
     * the result is -1 and left sorts first. Any other timeSort value, including the default "0",
     * puts older items first. Equal times fall back to a case-insensitive name order, ascending
     * when nameSort is "1" and descending otherwise. sizeSort is taken as a parameter but not
     * read.
     */
    private Comparator<FileItem> createComparator(final String timeSort, final String nameSort,
                                                  final String sizeSort) {
        return new Comparator<FileItem>() {
            @Override
            public int compare (FileItem left, FileItem right) {
                if (left != null && right != null) {
                    if (left.isDirectory() && right.isDirectory()) {
                        long compareResult;
                        if (timeSort.equals("1")) {
                            compareResult = left.getTime() - right.getTime();
                        } else {
                            compareResult = right.getTime() - left.getTime();
                        }
                        if (compareResult == 0) {
                            if (nameSort.equals("1")) {
                                return left.getName().compareToIgnoreCase(right.getName());
                            } else {
                                return right.getName().compareToIgnoreCase(left.getName());
                            }
                        }
                        return compareResult < 0 ? 1 : -1;
                    } else if (left.isDirectory() && !right.isDirectory()) {
                        return -1;
                    } else if (!left.isDirectory() && right.isDirectory()) {
                        return 1;
                    } else {
                        long compareResult;
                        if (timeSort.equals("1")) {
                            compareResult = left.getTime() - right.getTime();
                        } else {
                            compareResult = right.getTime() - left.getTime();
                        }
                        if (compareResult == 0) {
                            if (nameSort.equals("1")) {
                                return left.getName().compareToIgnoreCase(right.getName());
                            } else {
                                return right.getName().compareToIgnoreCase(left.getName());
                            }
                        }
                        return compareResult < 0 ? 1 : -1;
                    }
                } else if (left == null) {
                    return -1;
                }
                return 1;
            }
        };
    }

    /**
     * Shows one fragment and hides the rest in a single transaction. All six stay added, so each
     * keeps its own state, such as its current folder, while hidden. An index outside 0 to 5 hides
     * all of them.
     */
    private void showFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Starts a named activity in another package, in a new task. Callers check isAppInstalled
     * first, because starting a component that does not exist throws ActivityNotFoundException.
     */
    private void launchActivity(String packageName, String className) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(packageName, className));
        startActivity(intent);
    }

    @Override
    public void setCategoryTitle (String name) {
        categoryTitleView.setText(name);
    }

    /**
     * Back is handled in priority order: open drawer, then the web tab, then the current file
     * fragment, and only then history. On the web tab, history is popped directly and the web
     * fragment is not consulted. Example: with history ["1", "3"] on the download root, Back
     * removes "3" and shows MAIN; Back again, with one entry left, goes to the default behavior,
     * which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Logger.debug("MainActivity onBackPressed:" + "currentIndex:" + history.get(history.size() - 1)
                + ", indexSize:" + history.size());
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (currentIndex == 0) {
            history.remove(history.size() - 1);
            currentIndex = Integer.parseInt(history.get(history.size() - 1));
            showFragment(currentIndex);
        } else {
            // The last history entry equals currentIndex, which is not 0 in this branch, so the
            // cast is to one of the five file fragments.
            FileFragment fragment =
                    (FileFragment) (fragments.get(
                            Integer.parseInt(history.get(history.size() - 1))));
            // Selection mode is cleared before navigation, so Back first drops a selection, then
            // climbs folders, and only then leaves search.
            if (fragment.isSelectionMode()) {
                fragment.exitMode();
            } else if (fragment.canGoUp()) {
                fragment.goUp();
            } else if (fragment.isSearchMode()) {
                fragment.exitMode();
            } else {

                if (history.size() <= 1) {
                    super.onBackPressed();
                } else {
                    history.remove(history.size() - 1);
                    currentIndex = Integer.parseInt(history.get(history.size() - 1));
                    showFragment(currentIndex);
                }
            }
        }
    }

    /**
     * The order matters: the layout must be set before initViews looks up views, and fragments
     * must exist before onResume calls applySettings on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        setupFragments(savedInstanceState);
        setupPathMap();
        requestStoragePermission();
    }

    /**
     * Adds one submenu with an empty title, whose item always shows in the toolbar as the menu
     * icon. Each of its three entries starts a fixed activity in another app when that app is
     * installed, and otherwise offers to install it. Each listener returns true, which marks the
     * click as handled.
     */
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        SubMenu subMenu = menu.addSubMenu("");
        android.view.MenuItem subMenuItemPdf =
                subMenu.add(getResources().getString(R.string.action_pdf));
        subMenuItemPdf.setIcon(R.mipmap.ic_action_pdf)
                .setOnMenuItemClickListener(
                        new android.view.MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick (android.view.MenuItem item) {
                                if (FileUtils.isAppInstalled("com.infraware.office.link.china",
                                        MainActivity.this)) {
                                    launchActivity("com.infraware.office.link.china",
                                            "com.infraware.service.ActLauncher");
                                } else {
                                    showInstallDialog("Polaris Office",
                                            "com.infraware.office.link.china");
                                }
                                return true;
                            }
                        });
        android.view.MenuItem subMenuItemPng =
                subMenu.add(getResources().getString(R.string.action_png));
        subMenuItemPng.setIcon(R.mipmap.ic_action_png)
                .setOnMenuItemClickListener(
                        new android.view.MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick (android.view.MenuItem item) {
                                if (FileUtils.isAppInstalled("com.sonymobile.sketch",
                                        MainActivity.this)) {
                                    launchActivity("com.sonymobile.sketch",
                                            "com.sonymobile.sketch.dashboard.DashboardActivity");
                                } else {
                                    showInstallDialog("Painting",
                                            "com.sonymobile.sketch");
                                }
                                return true;
                            }
                        });
        android.view.MenuItem subMenuItemPngWrite =
                subMenu.add(getResources().getString(R.string.action_png_write));
        subMenuItemPngWrite.setIcon(R.mipmap.ic_action_png_write)
                .setOnMenuItemClickListener(
                        new android.view.MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick (android.view.MenuItem item) {
                                if (FileUtils.isAppInstalled("com.metamoji.noteanytime",
                                        MainActivity.this)) {
                                    launchActivity("com.metamoji.noteanytime",
                                            "com.metamoji.noteanytime.StartupActivity");
                                } else {
                                    showInstallDialog("MetaMoji",
                                            "com.metamoji.noteanytime");
                                }
                                return true;
                            }
                        });
        android.view.MenuItem item = subMenu.getItem();
        item.setIcon(R.drawable.ic_menu);
        item.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS
                | android.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home button opens the drawer and hides the soft keyboard if a view has focus, so the
     * keyboard does not stay over the drawer.
     */
    @Override
    public boolean onOptionsItemSelected (android.view.MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            drawerLayout.openDrawer(Gravity.START);
            InputMethodManager inputMethodMgr =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                inputMethodMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A denial, or an empty result when the request was interrupted, shows a dialog. Its positive
     * button opens this app's system details screen, found through a "package:" URI, where the
     * permission can be granted by hand.
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions,
                                            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("The application needs\u201cWrite file permissions\u201d\uff0cPlease go to \u201cApplication Information -> Authority\u201d Grant\uff01");
                builder.setPositiveButton("Go to manual authorization",
                        new DialogInterface.OnClickListener() {
                            public void onClick (DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton("cancel", null);
                builder.show();
            }
        }
    }

    /**
     * Saved under the key that setupFragments reads back when state is restored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("history", history);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in SettingsActivity take effect when the user
        // returns.
        applySettings();
    }

    private void showInstallDialog(final String appName, final String packageName) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("prompt");
        dialog.setMessage("Not yet installed\n" + appName + "\uff0cWhether to download\n");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "determine", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialogInterface, int which) {
                final Uri uri = Uri.parse("market://details?id=" + packageName);
                final Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        dialog.show();
    }
}
