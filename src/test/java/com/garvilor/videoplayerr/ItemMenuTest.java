/*
 * Checks the row menu end to end against the Robolectric MediaStore and real files in the
 * temporary folder. Each test registers clips, launches the main screen with the failing config
 * and opens a list tab. It then picks a menu item through the shadow popup and inspects the files,
 * MediaStore, the shown list or the started intent. mediaStoreNames reads MediaStore directly, so
 * the stored rows are checked apart from what the screen shows.
 */
package com.garvilor.videoplayerr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.garvilor.videoplayerr.activities.TrimmerActivity;
import com.garvilor.videoplayerr.activities.Vd_Start_ActivityTWO;
import com.garvilor.videoplayerr.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The row menu's rename, delete and cut. */
public class ItemMenuTest extends AppTestBase {

    private static List<String> mediaStoreNames() {
        List<String> names = new ArrayList<>();
        // Sorted by DISPLAY_NAME, so comparisons do not depend on insertion order;
        // try-with-resources closes the cursor.
        try (Cursor cursor = Host.app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DISPLAY_NAME}, null, null, MediaStore.Video.Media.DISPLAY_NAME)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void renameKeepsTheExtensionAndUpdatesMediaStoreAndTheList() throws Exception {
        // Date added 100 against 50 puts old.mp4 first on the newest-first recent tab, so row 0 is
        // the file being renamed.
        File old = video("m", "old.mp4", 100);
        video("m", "other.mp4", 50);
        Vd_Start_ActivityTWO main = launchMain(false);
        View recent = selectTab(main, 2).getView();
        choose(recent, 0, R.string.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is the EditText, prefilled with the base name only.
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("old", name.getText().toString());
        name.setText("holiday");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the main looper run the change notification and the reload it triggers before the
        // assertions.
        idle();
        assertFalse(old.exists());
        assertTrue(new File(old.getParentFile(), "holiday.mp4").exists());
        // The extension survives although only "holiday" was typed.
        assertEquals(Arrays.asList("holiday.mp4", "other.mp4"), mediaStoreNames());
        // holiday.mp4 keeps its date added, so it stays first on the recent list.
        assertEquals(Arrays.asList("holiday.mp4", "other.mp4"), column(recent, R.id.VideoTitleNew));
    }

    @Test
    public void deleteRemovesTheFileTheRowAndTheListEntry() throws Exception {
        File gone = video("m", "gone.mp4", 100);
        video("m", "kept.mp4", 50);
        Vd_Start_ActivityTWO main = launchMain(false);
        View videos = selectTab(main, 1).getView();
        assertEquals(2, column(videos, R.id.VideoTitleNew).size());
        // The videos tab's order is not relied on; the row is found by its title.
        int row = column(videos, R.id.VideoTitleNew).indexOf("gone.mp4");
        choose(videos, row, R.string.delete);
        assertFalse(gone.exists());
        assertEquals(Arrays.asList("kept.mp4"), mediaStoreNames());
        assertEquals(Arrays.asList("kept.mp4"), column(videos, R.id.VideoTitleNew));
    }

    @Test
    public void cutOpensTheTrimmerOnThatFile() throws Exception {
        File clip = video("m", "clip.mp4", 100);
        Vd_Start_ActivityTWO main = launchMain(false);
        // Only one clip exists, so row 0 is that clip.
        choose(selectTab(main, 1).getView(), 0, R.string.cut);
        // Robolectric records started activities instead of launching them; this reads the
        // recorded intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), started.getStringExtra("EXTRA_VIDEO_PATH"));
    }
}
