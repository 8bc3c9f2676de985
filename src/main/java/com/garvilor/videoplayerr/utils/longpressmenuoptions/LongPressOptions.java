/*
 * Builds and shows a three-item popup for one video row and acts on the item picked. Each item id
 * reuses the string resource id used as its label, so the switch matches on those same constants.
 * The click handler first finds the video's MediaStore id by path in the given VideoListInfo. It
 * then starts the trimmer with the path, asks for a new base name and renames the file within its
 * folder, or deletes the file. The manager is told only when the file operation reports success.
 */
package com.garvilor.videoplayerr.utils.longpressmenuoptions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.garvilor.videoplayerr.R;
import com.garvilor.videoplayerr.activities.TrimmerActivity;
import com.garvilor.videoplayerr.interfaces.VideoListUpdateManager;
import com.garvilor.videoplayerr.models.VideoListInfo;

import java.io.File;

/**
 * The menu of a video row: cut, rename and delete. Rename and delete change the file on disk
 * first and then tell the manager, which updates MediaStore and the shown list.
 */
public class LongPressOptions {

    public static void showPopup(final Context context, final VideoListInfo videoListInfo,
                                 final VideoListUpdateManager manager, final String path, View anchor) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        // The third argument of add is the order, which puts cut, rename and delete from top to
        // bottom.
        popupMenu.getMenu().add(0, R.string.cut, 0, R.string.cut);
        popupMenu.getMenu().add(0, R.string.rename, 1, R.string.rename);
        popupMenu.getMenu().add(0, R.string.delete, 2, R.string.delete);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Unboxes the Integer found under path, so the path must be a key in the id map;
                // the lookup runs before the switch for every item, cut included.
                final int id = videoListInfo.getVideoIdHashMap().get(path);
                final File file = new File(path);
                switch (item.getItemId()) {
                    case R.string.cut:
                        Intent intent = new Intent(context, TrimmerActivity.class);
                        intent.putExtra("EXTRA_VIDEO_PATH", path);
                        context.startActivity(intent);
                        break;
                    case R.string.rename:
                        String fileName = file.getName();
                        int dot = fileName.lastIndexOf('.');
                        // dot > 0 treats a leading dot as part of the name: ".hidden" gets no
                        // extension, while "old.mp4" gives ".mp4".
                        final String extension = dot > 0 ? fileName.substring(dot) : "";
                        final EditText nameEdit = new EditText(context);
                        // The field shows only the base name, "old" for "old.mp4", so the
                        // extension cannot be edited.
                        nameEdit.setText(dot > 0 ? fileName.substring(0, dot) : fileName);
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.rename)
                                .setView(nameEdit)
                                .setPositiveButton(R.string.rename, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The typed text is trimmed and the old extension added
                                        // back: " holiday " becomes "holiday.mp4".
                                        String newName = nameEdit.getText().toString().trim() + extension;
                                        File newFile = new File(file.getParentFile(), newName);
                                        // When renameTo returns false the manager is not called,
                                        // so MediaStore and the list stay as they were.
                                        if (file.renameTo(newFile)) {
                                            // The manager gets the id read before the dialog
                                            // opened, the new absolute path and the bare new file
                                            // name.
                                            manager.updateForRenameVideo(id, newFile.getAbsolutePath(), newName);
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                        break;
                    case R.string.delete:
                        // Same rule as rename: the manager hears of the delete only after the file
                        // is gone.
                        if (file.delete()) {
                            manager.updateForDeleteVideo(id);
                        }
                        break;
                }
                // Returns true for every item, marking the click as handled.
                return true;
            }
        });
        popupMenu.show();
    }
}
