/*
 * Activity for choosing a save folder by browsing directories. onCreate wires the list and the
 * Save and Close buttons, then opens the stored save path, or the external storage root if that
 * path is not a directory. showFolder rebuilds the folders list in place and notifies the adapter.
 * Tapping any row opens the path that row holds, and Save and Close are handled by their own
 * listener classes, each given this activity.
 */
package com.jalralin.instashot.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.adapter.FolderListAdapter;
import com.jalralin.instashot.common.StringPair;
import com.jalralin.instashot.data.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Save-folder picker: browses the folders of the external storage; Save probes the folder shown
 * and returns it (result code 2, extra "file").
 */
public class FolderSelector extends Activity implements AdapterView.OnItemClickListener {
    /**
     * This is the folder on screen, replaced by every showFolder call.
     */
    File currentFolder;
    // Both result branches of FolderSelectorSaveListener return the folder the same way.
    boolean isSelectMode = true;
    /**
     * showFolder clears and refills this instance and never reassigns it, then calls
     * notifyDataSetChanged.
     */
    private final List<StringPair> folders = new ArrayList<>();
    private FolderListAdapter adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_selector_layout);
        pathView = (TextView) findViewById(R.id.folder_path);
        ListView listView = (ListView) findViewById(R.id.folder_list);
        adapter = new FolderListAdapter(this, folders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(new FolderSelectorSaveListener(this));
        findViewById(R.id.btn_close).setOnClickListener(new FolderSelectorCloseListener(this));
        File start = new File(AppPreferences.getSavePath(this));
        showFolder(start.isDirectory() ? start : Environment.getExternalStorageDirectory());
    }

    /**
     * Lists the sub-folders of folder by name; below the root the list starts with the root and
     * the parent rows.
     */
    private void showFolder(File folder) {
        currentFolder = folder;
        pathView.setText(folder.getAbsolutePath());
        folders.clear();
        File root = Environment.getExternalStorageDirectory();
        // At the root, or at a folder with no parent, no navigation rows are added; elsewhere rows
        // 0 and 1 open the root and the parent, keyed b1 and backupParent.
        if (!folder.equals(root) && folder.getParentFile() != null) {
            folders.add(entry("b1", root));
            folders.add(entry("backupParent", folder.getParentFile()));
        }
        List<StringPair> children = new ArrayList<>();
        // listFiles returns null when the folder can't be read or is not a directory, which leaves
        // only the navigation rows.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    children.add(entry(file.getName(), file));
                }
            }
        }
        // Only the children are sorted, so the two navigation rows stay at the top.
        Collections.sort(children, new FileNameComparator(this));
        folders.addAll(children);
        adapter.notifyDataSetChanged();
        Logger.e("FolderSelector", "folder=" + folder + ", entries=" + folders.size());
    }

    private static StringPair entry(String key, File file) {
        StringPair pair = new StringPair();
        pair.first = key;
        pair.second = file.getAbsolutePath();
        return pair;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row, navigation or child, keeps an absolute path in second, so one click path
        // serves them all.
        showFolder(new File(folders.get(position).second));
    }
}
