/*
 * The start command (see README): starts the app under Robolectric as Android does, with the
 * config stand-in on 127.0.0.1 and the MediaStore stand-in holding the videos of -Dvideos=<folder>,
 * follows each activity started until the main screen shows, prints each screen's texts and writes
 * a screenshot of the last to target/screen.png. Run on its own with -Dtest=RunApp; not a test.
 */
package com.garvilor.videoplayerr.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvilor.videoplayerr.activities.Vd_Start_ActivityTWO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Adds each file under the videos folder, at any depth, whose extension matches
 * case-insensitively, then follows started activities, waiting up to 15 seconds for each, until
 * the main screen. Only visible views with non-empty text are printed, and a hidden group hides
 * all its children too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        ConfigServer server = new ConfigServer();
        Host.setUp(server.url());
        String folder = System.getProperty("videos", "");
        if (!folder.isEmpty()) {
            addVideos(new File(folder));
        }
        Activity activity = Host.launch();
        print(activity);
        while (!(activity instanceof Vd_Start_ActivityTWO)) {
            activity = Host.follow(activity, 15000);
            print(activity);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
        Host.tearDown();
    }

    private static void addVideos(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addVideos(file);
            } else if (file.getName().matches("(?i).*\\.(mp4|m4v|3gp|mkv|webm|mov|avi)")) {
                Host.addVideo(file);
            }
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
