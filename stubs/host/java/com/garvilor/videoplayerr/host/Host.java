/*
 * The host's part for runs and tests under Robolectric, standing in for a device: the MediaStore
 * stand-in, a media player that knows which files exist, the config address setting, and a launch
 * that starts the app from its launcher intent and follows each activity started, as Android does.
 */
package com.garvilor.videoplayerr.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.garvilor.videoplayerr.activities.Vd_MyApplication;
import com.garvilor.videoplayerr.activities.Vd_SplashScreen;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

public final class Host {

    public static MediaStoreProvider mediaStore;

    private Host() {
    }

    /** Registers the MediaStore stand-in, tells the media player which files exist and points the config setting at configUrl. */
    public static void setUp(String configUrl) {
        mediaStore = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                File file = new File(path(dataSource));
                return file.isFile() ? new ShadowMediaPlayer.MediaInfo(mp4Info(file)[2], 0) : null;
            }
        });
        setConfigUrl(configUrl);
        // The ad config lives in a static list for the whole process: each run starts without one.
        Vd_MyApplication.xnsvideo_data.clear();
    }

    /** The ad-config address setting the splash reads. */
    public static void setConfigUrl(String configUrl) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(Vd_SplashScreen.CONFIG_URL_KEY, configUrl).commit();
    }

    public static void tearDown() {
        mediaStore.shutdown();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** One MediaStore row for a video file, with the width, height and length an MP4 gives. */
    public static void addVideo(File file) {
        int[] info = mp4Info(file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.WIDTH, info[0]);
        values.put(MediaStore.Video.Media.HEIGHT, info[1]);
        values.put(MediaStore.Video.Media.DURATION, info[2]);
        values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** {width, height, duration in ms} of an MP4; zeros where the file can't be read as one. */
    public static int[] mp4Info(File file) {
        int[] info = new int[3];
        try {
            Movie movie = MovieCreator.build(file.getAbsolutePath());
            for (Track track : movie.getTracks()) {
                info[0] = Math.max(info[0], (int) track.getTrackMetaData().getWidth());
                info[1] = Math.max(info[1], (int) track.getTrackMetaData().getHeight());
                info[2] = Math.max(info[2], (int) (track.getDuration() * 1000 / track.getTrackMetaData().getTimescale()));
            }
        } catch (Exception | Error e) {
            // not an MP4
        }
        return info;
    }

    private static String path(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, with real time passing for the app's threads, until done() holds. */
    public static void idleUntil(Callable<Boolean> done, long timeoutMillis) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The activity that from started next, created and resumed as Android would. */
    public static Activity follow(Activity from, long timeoutMillis) throws Exception {
        final ShadowActivity shadow = shadowOf(from);
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadow.getNextStartedActivity();
                return next[0] != null;
            }
        }, timeoutMillis);
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The launcher intent's activity, created as Android does, with the storage permission allowed when asked. */
    public static Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity;
        try {
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(activity).getNextStartedActivity(); // the permission dialog
            shadowOf(app()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        return activity;
    }
}
