/*
 * Opens the main screen's fourth tab, finds SettingsFragment and drives two list preferences
 * through their dialogs: the folder where cuts are saved and the cutter's clip length. Each choice
 * is checked both in the preference summary and in what Vd_MyApplication returns, so the screen
 * and the stored value must change together.
 */
package com.garvilor.videoplayerr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import com.garvilor.videoplayerr.activities.Vd_MyApplication;
import com.garvilor.videoplayerr.activities.Vd_Start_ActivityTWO;
import com.garvilor.videoplayerr.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** The More tab's settings. */
public class SettingsTest extends AppTestBase {

    /**
     * Clicks each row whose preference key matches; an unknown key clicks nothing.
     */
    private static void tap(SettingsFragment settings, String key) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        // A ListView has no child views until it is measured and laid out, so it gets a fixed 720
        // by 4000 size first. The tall height keeps every row on screen starting from position 0,
        // so getChildAt(i) is the row at position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        idle();
    }

    @Test
    public void storageFolderAndCutterDurationFollowTheChoice() throws Exception {
        File picked = new File(Environment.getExternalStorageDirectory(), "Cuts");
        // Created before the main screen opens so the chooser can list it; otherwise indexOf would
        // give -1.
        picked.mkdirs();
        Vd_Start_ActivityTWO main = launchMain(false);
        selectTab(main, 3);
        SettingsFragment settings = (SettingsFragment) main.getFragmentManager().findFragmentById(R.id.setting_fragment);
        // with none chosen yet, cuts go to the shared Movies folder
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath(),
                settings.StoragePreference.getSummary());
        assertEquals("30 seconds", settings.findPreference("key_duration").getSummary());
        // These entries only need to exist: a missing key makes findPreference return null, and
        // the getKey call would then throw.
        for (String key : Arrays.asList("key_about", "key_contact_us", "key_privacy_policy", "key_more_app")) {
            assertEquals(key, settings.findPreference(key).getKey());
        }

        tap(settings, "key_storage");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage Chooser", shadowOf(chooser).getTitle().toString());
        int index = Arrays.asList(shadowOf(chooser).getItems()).indexOf(picked.getAbsolutePath());
        shadowOf(chooser).clickOnItem(index);
        idle();
        assertEquals(picked.getAbsolutePath(), settings.StoragePreference.getSummary());
        // The stored path gets a trailing slash, while the summary doesn't.
        assertEquals(picked.getAbsolutePath() + "/", Vd_MyApplication.getInstance().getFolderPath());

        tap(settings, "key_duration");
        // Item index 2 is 60 seconds, and getDuration gives the bare number "60" without the unit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        ListPreference duration = (ListPreference) settings.findPreference("key_duration");
        assertEquals("60 seconds", duration.getSummary());
        assertEquals("60", Vd_MyApplication.getInstance().getDuration());
    }
}
