package com.garvilor.videoplayerr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** J1 start and J2 main screen. */
public class StartTest extends AppTestBase {

    @Test
    public void startFetchesTheConfigAndHandsOffToTheMainScreen() throws Exception {
        Vd_Start_ActivityTWO main = launchMain(true);
        assertTrue(server.lastForm, server.lastForm.contains("packagename=com.garvilor.videoplayerr"));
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
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;
        splash.onRequestPermissionsResult(code, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedRequestHandsOffAtOnceWithTheDefaultEntry() throws Exception {
        Host.setConfigUrl(failingConfig());
        long started = System.currentTimeMillis();
        Vd_Start_ActivityTWO main = (Vd_Start_ActivityTWO) Host.follow(Host.launch(), 5000);
        assertTrue(System.currentTimeMillis() - started < 5000);
        assertEquals(1, Vd_MyApplication.xnsvideo_data.size());
        assertEquals("", Vd_MyApplication.xnsvideo_data.get(0).check_ad);
        assertEquals(true, Vd_MyApplication.xnsvideo_data.get(0).check_localad);
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        Vd_Start_ActivityTWO main = launchMain(false);
        assertTrue(selectTab(main, 0) instanceof FolderFragment);
        assertTrue(selectTab(main, 1) instanceof VideoFragment);
        assertTrue(selectTab(main, 2) instanceof RecentFragment);
        assertTrue(selectTab(main, 3) instanceof MoreFragment);
        assertTrue(selectTab(main, 0) instanceof FolderFragment);
    }
}
