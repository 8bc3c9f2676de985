/*
 * Covers start-up: the splash asks for permissions, posts a form to the ad-config server, keeps
 * the reply's entries in a static list shared with Vd_MyApplication, and hands off to the main
 * screen with its four tabs. The tests vary the server's status and reply, the permission answers,
 * and leaving the splash early. A failed request must still hand off at once with one default
 * entry. A seven-second fallback must never start the main screen a second time, or after the
 * splash is gone.
 */
package com.garvilor.videoplayerr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.garvilor.videoplayerr.activities.VDTips_Const;
import com.garvilor.videoplayerr.activities.Vd_MyApplication;
import com.garvilor.videoplayerr.activities.Vd_SplashScreen;
import com.garvilor.videoplayerr.activities.Vd_Start_ActivityTWO;
import com.garvilor.videoplayerr.fragments.FolderFragment;
import com.garvilor.videoplayerr.fragments.MoreFragment;
import com.garvilor.videoplayerr.fragments.RecentFragment;
import com.garvilor.videoplayerr.fragments.VideoFragment;
import com.garvilor.videoplayerr.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Start and the main screen. */
public class StartTest extends AppTestBase {

    @Test
    public void startFetchesTheConfigAndHandsOffToTheMainScreen() throws Exception {
        Vd_Start_ActivityTWO main = launchMain(true);
        // The form must carry the app's package name; the message argument prints the whole form
        // if it doesn't.
        assertTrue(server.lastForm, server.lastForm.contains("packagename=com.garvilor.videoplayerr"));
        // Both fields must hold the very same list object, so what the splash fetched is what the
        // rest of the app reads.
        assertSame(Vd_MyApplication.xnsvideo_data, Vd_SplashScreen.xnsvideo_data);
        assertEquals("admob", Vd_MyApplication.xnsvideo_data.get(0).check_ad);
        assertEquals("fb", Vd_MyApplication.xnsvideo_data.get(0).folderclickmode);
        assertEquals(false, Vd_MyApplication.xnsvideo_data.get(0).splashflag);
        assertEquals("admob-inter-unit", VDTips_Const.ADMOB_INTER_AD);
        assertEquals(4, main.getSupportActionBar().getTabCount());
    }

    @Test
    public void refusedPermissionClosesTheSplash() {
        Vd_SplashScreen splash = Robolectric.buildActivity(Vd_SplashScreen.class).setup().get();
        // The request code and permissions are echoed back from the splash's own request, so their
        // values don't matter here.
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;
        splash.onRequestPermissionsResult(code, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedRequestHandsOffAtOnceWithTheDefaultEntry() throws Exception {
        server.status = 500;
        server.reply = "{\"success\":0}".getBytes();
        List<Activity> splashes = new ArrayList<>();
        // a 404 with a text body, then a 500 with a JSON body
        for (String url : Arrays.asList(failingConfig(), server.url())) {
            // The static list outlives each launch, so it is emptied first; otherwise the size
            // check would count entries from the previous pass.
            Vd_MyApplication.xnsvideo_data.clear();
            Host.setConfigUrl(url);
            long started = System.currentTimeMillis();
            Activity splash = Host.launch();
            Vd_Start_ActivityTWO main = (Vd_Start_ActivityTWO) Host.follow(splash, 5000);
            // Timing starts before launch and must stay under 5 s, well below the seven-second
            // fallback, so the hand-off can't have waited for that timer.
            assertTrue(System.currentTimeMillis() - started < 5000);
            // Each failure adds exactly one entry, holding the default values.
            assertEquals(1, Vd_MyApplication.xnsvideo_data.size());
            assertEquals("", Vd_MyApplication.xnsvideo_data.get(0).check_ad);
            assertEquals(true, Vd_MyApplication.xnsvideo_data.get(0).check_localad);
            splashes.add(splash);
        }
        // the seven-second fallback doesn't open the start screen a second time
        Thread.sleep(7500);
        idle();
        for (Activity splash : splashes) {
            // getNextStartedActivity consumes each intent, and follow already took the first one,
            // so any intent found here is a second start.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void anEmptyConfigLeavesTheHandOffToTheFallback() throws Exception {
        // A successful reply with an empty data array adds no entry and doesn't hand off; follow
        // gets 10 s, enough time for the seven-second fallback to open the main screen.
        server.reply = "{\"success\":1,\"data\":[]}".getBytes();
        Vd_Start_ActivityTWO main = (Vd_Start_ActivityTWO) Host.follow(Host.launch(), 10000);
        assertTrue(Vd_MyApplication.xnsvideo_data.isEmpty());
        assertEquals(4, main.getSupportActionBar().getTabCount());
    }

    @Test
    public void readAloneGoesOnAndLeavingTheSplashStopsTheFallback() throws Exception {
        ActivityController<Vd_SplashScreen> controller = Robolectric.buildActivity(Vd_SplashScreen.class).setup();
        Vd_SplashScreen splash = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        // newer Android never grants the write permission
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Denying only the first permission doesn't close the splash, unlike the earlier test
        // where both are denied.
        assertFalse(splash.isFinishing());
        // Waits until the form reaches the server, so leaving happens after the config request was
        // sent.
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastForm != null;
            }
        }, 5000);
        // the user leaves with back before the fallback fires
        splash.onBackPressed();
        controller.pause().stop().destroy();
        // 7.5 s passes the seven-second fallback; with the activity destroyed, no start may
        // follow.
        Thread.sleep(7500);
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        Vd_Start_ActivityTWO main = launchMain(false);
        assertTrue(selectTab(main, 0) instanceof FolderFragment);
        assertTrue(selectTab(main, 1) instanceof VideoFragment);
        assertTrue(selectTab(main, 2) instanceof RecentFragment);
        assertTrue(selectTab(main, 3) instanceof MoreFragment);
        // Returning to the first tab checks that switching back replaces the More fragment with a
        // folder list again.
        assertTrue(selectTab(main, 0) instanceof FolderFragment);
    }
}
