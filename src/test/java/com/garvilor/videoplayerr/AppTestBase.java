package com.garvilor.videoplayerr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garvilor.videoplayerr.activities.Vd_Start_ActivityTWO;
import com.garvilor.videoplayerr.host.ConfigServer;
import com.garvilor.videoplayerr.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts the host stand-ins for each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected ConfigServer server;

    @Before
    public void startHost() throws Exception {
        server = new ConfigServer();
        Host.setUp(server.url());
    }

    @After
    public void stopHost() {
        server.stop();
        Host.tearDown();
    }

    /** A config address the server answers with 404: the splash's request fails at once. */
    protected String failingConfig() {
        return server.url().replace("config.php", "missing.php");
    }

    /** From the launcher to the main screen; with the shipped config unless useConfigServer is false. */
    protected Vd_Start_ActivityTWO launchMain(boolean useConfigServer) throws Exception {
        if (!useConfigServer) {
            Host.setConfigUrl(failingConfig());
        }
        return (Vd_Start_ActivityTWO) Host.follow(Host.launch(), 15000);
    }

    /** A copy of the test clip at folder/name, registered in MediaStore with the given date added. */
    protected File video(String folder, String name, long dateAdded) throws Exception {
        File dir = new File(temp.getRoot(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = getClass().getResourceAsStream("/clip.mp4")) {
            Files.copy(in, file.toPath());
        }
        file.setLastModified(dateAdded * 1000);
        Host.addVideo(file);
        return file;
    }

    /** As video(), with MediaStore holding the given size in bytes. */
    protected File video(String folder, String name, long dateAdded, long size) throws Exception {
        File file = video(folder, name, dateAdded);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.SIZE, size);
        Host.app().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        return file;
    }

    protected static Fragment shown(AppCompatActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** Types text into the action bar's search box. */
    protected static void search(Activity activity, String text) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        idle();
    }

    /** Taps the button labelled label inside view, then lets the main looper run. */
    protected static void press(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), label);
            }
        }
        idle();
    }

    /** Opens the row's menu and picks item. */
    protected static void choose(View list, int row, int item) {
        row(list, row).findViewById(R.id.menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment selectTab(AppCompatActivity activity, int tab) {
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(tab));
        return shown(activity);
    }

    protected static RecyclerView list(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.recycleview);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 720, 4000);
        return recyclerView;
    }

    protected static View row(View root, int position) {
        return list(root).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view id in each row of the list. */
    protected static List<String> column(View root, int id) {
        RecyclerView recyclerView = list(root);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static Activity next(Activity from) throws Exception {
        return Host.follow(from, 5000);
    }
}
