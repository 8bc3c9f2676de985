/*
 * Stand-in for com.codekidlabs.storagechooser.StorageChooser (not served by a registry): only the
 * members this app calls. A dialog with the given title lists the shared storage folder and the
 * folders in it; the folder picked goes to the listener, which may be set after show().
 */
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class StorageChooser {

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private Activity mActivity;
    private String mTitle;
    private OnSelectListener mOnSelectListener;

    public void show() {
        File root = Environment.getExternalStorageDirectory();
        final ArrayList<String> folders = new ArrayList<>();
        File[] children = root.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    folders.add(child.getAbsolutePath());
                }
            }
        }
        Collections.sort(folders);
        folders.add(0, root.getAbsolutePath());
        new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setItems(folders.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnSelectListener != null) {
                            mOnSelectListener.onSelect(folders.get(which));
                        }
                    }
                })
                .show();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public static class Builder {
        private final StorageChooser mChooser = new StorageChooser();

        public Builder withActivity(Activity activity) {
            mChooser.mActivity = activity;
            return this;
        }

        /**
         * The fragment manager is ignored here, and the chooser is a plain AlertDialog on the
         * activity, where the library shows its dialog through this manager.
         */
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder setDialogTitle(String title) {
            mChooser.mTitle = title;
            return this;
        }

        public StorageChooser build() {
            return mChooser;
        }
    }
}
