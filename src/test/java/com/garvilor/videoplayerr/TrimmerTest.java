/*
 * Drives TrimmerActivity from the video tab's Cut action through Save, and checks the written
 * file, its MediaStore row, the toast and the view intent it starts; a second test feeds it a file
 * that isn't a video. The clip length comes from key_duration and the output folder from
 * Vd_MyApplication, and both are set before the main screen opens.
 */
package com.garvilor.videoplayerr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.garvilor.videoplayerr.activities.TrimmerActivity;
import com.garvilor.videoplayerr.activities.Vd_MyApplication;
import com.garvilor.videoplayerr.activities.Vd_Start_ActivityTWO;
import com.garvilor.videoplayerr.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** The cutter. */
public class TrimmerTest extends AppTestBase {

    @Test
    public void saveWritesTheChosenSpanRegistersItAndOpensIt() throws Exception {
        video("m", "clip.mp4", 100);
        File folder = new File(temp.getRoot(), "cuts");
        // The folder isn't created here, so the save must create it, or the parent check at the
        // end fails.
        Vd_MyApplication.getInstance().saveFolderPath(folder.getAbsolutePath());
        // The value is in seconds and uses the same key the settings screen writes; commit()
        // stores it before the activity can read it.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("key_duration", "2").commit();
        Vd_Start_ActivityTWO main = launchMain(true);
        choose(selectTab(main, 1).getView(), 0, R.string.cut);
        final TrimmerActivity trimmer = (TrimmerActivity) next(main);

        ViewGroup timeLine = trimmer.findViewById(R.id.timeLine);
        // Children 1 and 2 of the time line are the start and end bars, with progress in
        // milliseconds, as 2000 for a 2-second span shows.
        SeekBar start = (SeekBar) timeLine.getChildAt(1);
        SeekBar end = (SeekBar) timeLine.getChildAt(2);
        assertEquals(2000, end.getProgress());
        end.setProgress(4000);
        // Moving the end to 4000 drags the start to 2000, keeping the chosen 2000 ms span.
        assertEquals(2000, start.getProgress());
        press(timeLine, "Save");

        final Intent[] view = new Intent[1];
        // The save isn't finished after a single idle(), so the test polls for the view intent for
        // up to 10 s.
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                view[0] = shadowOf(trimmer).getNextStartedActivity();
                return view[0] != null;
            }
        }, 10000);
        File cut = new File(view[0].getData().getPath());
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals(folder, cut.getParentFile());
        int length = Host.mp4Info(cut)[2];
        // Host.mp4Info reports the longest track, and the check allows 1500 to 2600 ms around the
        // 2000 ms span.
        assertTrue("length " + length, length > 1500 && length < 2600);
        assertEquals("video saved at " + cut.getPath(), ShadowToast.getTextOfLatestToast());
        // The saved file must be registered in MediaStore exactly once, found by its DATA path.
        try (Cursor cursor = Host.app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + "=?", new String[]{cut.getAbsolutePath()}, null)) {
            assertEquals(1, cursor.getCount());
        }
        assertTrue(trimmer.isFinishing());
    }

    @Test
    public void aFileThatCantBeReadToastsAndCancelCloses() throws Exception {
        launchMain(false);
        File notVideo = temp.newFile("notes.mp4");
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class,
                new Intent().putExtra("EXTRA_VIDEO_PATH", Uri.fromFile(notVideo).getPath())).setup().get();
        idle();
        // Only the start of the message, which carries the file name, is checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Can't read notes.mp4"));
        press(trimmer.findViewById(R.id.timeLine), "Cancel");
        assertTrue(trimmer.isFinishing());
    }
}
