/*
 * Shows one folder at a time as a list, starting at the folder getRootFolder returns. Tapping a
 * folder descends into it, and tapping a file starts the subtitle player with its absolute path.
 * mEntries and the adapter are filled together in the same order, so one list position indexes
 * both. popFragmentOrFolder walks back up but never above the starting folder.
 */
package com.nexstreaming.app.apis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local tab: browses folders and plays the chosen file (SubtitleChangeActivity, "selectedURL"). */
public class TabLocalContainer extends Fragment {
    private File mRoot;
    private File mFolder;
    private ArrayAdapter<String> mAdapter;
    private final List<File> mEntries = new ArrayList<File>();

    /**
     * Subclasses override this to start browsing elsewhere; TabOfflinePlayback uses the app's
     * external files folder.
     */
    protected File getRootFolder() {
        return Environment.getExternalStorageDirectory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // The adapter has to exist before showFolder runs below, because showFolder clears and
        // refills it.
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mEntries.get(position);
                if (file.isDirectory()) {
                    showFolder(file);
                } else {
                    Intent intent = new Intent(getActivity(), SubtitleChangeActivity.class);
                    intent.putExtra("selectedURL", file.getAbsolutePath());
                    startActivity(intent);
                }
            }
        });
        mRoot = getRootFolder();
        showFolder(mRoot);
        return list;
    }

    private void showFolder(File folder) {
        mFolder = folder;
        mEntries.clear();
        mAdapter.clear();
        // A null folder, or one whose listing fails (listFiles returns null), leaves the list
        // empty. Sorting compares path names character by character, so "B.mp4" comes before
        // "a.mp4".
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                mEntries.add(f);
                mAdapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /** Goes up one folder; false when already at the root, so the activity closes. */
    public boolean popFragmentOrFolder() {
        // A folder with no parent also stops here, so the walk never goes past the file system
        // root.
        if (mFolder == null || mFolder.equals(mRoot) || mFolder.getParentFile() == null) {
            return false;
        }
        showFolder(mFolder.getParentFile());
        return true;
    }
}
