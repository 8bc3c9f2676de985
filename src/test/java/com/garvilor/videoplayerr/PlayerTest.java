/*
 * Opens VideoPlayerActivity through the app's screens or straight from an intent, then checks the
 * shown video, the MediaPlayer shadow's state and how Next and Previous move through the list. The
 * title is read as the first text under the content view, and the MediaPlayer is pulled from the
 * player view by reflection. Both checks therefore depend on the layout and on a field name.
 */
package com.garvilor.videoplayerr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvilor.videoplayerr.activities.VideoListActivity;
import com.garvilor.videoplayerr.activities.VideoPlayerActivity;
import com.garvilor.videoplayerr.activities.Vd_Start_ActivityTWO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Play, next, previous, a file that can't play. */
public class PlayerTest extends AppTestBase {

    /**
     * Searches depth-first with children in index order, so any TextView placed ahead of the title
     * in the layout would be returned instead.
     */
    private static String title(VideoPlayerActivity player) {
        return texts(player.findViewById(android.R.id.content)).get(0);
    }

    private static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static MediaPlayer mediaPlayer(VideoPlayerActivity player) throws Exception {
        // getDeclaredField searches only the exact runtime class of player.player, not its
        // superclasses, and throws NoSuchFieldException if the field is declared anywhere else.
        Field field = player.player.getClass().getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(player.player);
    }

    private static VideoPlayerActivity open(String... paths) {
        // Index 0 makes the player start at the first path given.
        Intent intent = new Intent().putStringArrayListExtra("video_array", new ArrayList<>(Arrays.asList(paths)))
                .putExtra("video_pos", 0);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        idle();
        return player;
    }

    @Test
    public void tappingAVideoPlaysIt() throws Exception {
        File clip = video("Movies", "clip.mp4", 100);
        Vd_Start_ActivityTWO main = launchMain(true);
        // Taps the first folder row, then the first video row, which is the path a user takes to
        // reach the player.
        row(shown(main).getView(), 0).performClick();
        VideoListActivity list = (VideoListActivity) next(main);
        row(list.findViewById(android.R.id.content), 0).performClick();
        VideoPlayerActivity player = (VideoPlayerActivity) next(list);
        assertEquals(clip.getAbsolutePath(), title(player));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer(player)).getState());
        assertEquals(clip.getAbsolutePath(), player.videoPath);
    }

    @Test
    public void nextWrapsAndPreviousStopsAtTheFirst() throws Exception {
        String a = video("m", "a.mp4", 1).getAbsolutePath();
        String b = video("m", "b.mp4", 2).getAbsolutePath();
        VideoPlayerActivity player = open(a, b);
        View content = player.findViewById(android.R.id.content);
        // Previous on the first video stays there instead of wrapping to the last.
        press(content, "Previous");
        assertEquals(a, title(player));
        press(content, "Next");
        assertEquals(b, title(player));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer(player)).getState());
        // Next past the last video wraps round: with two videos the position goes 0, 1, 0.
        press(content, "Next");
        assertEquals(a, title(player));
        assertEquals(0, player.position);
    }

    @Test
    public void aFileThatCantPlayShowsTheError() throws Exception {
        // The path is never created under temp, so there is nothing to play and the error toast
        // must appear.
        open(new File(temp.getRoot(), "gone.mp4").getAbsolutePath());
        assertEquals("video play error", ShadowToast.getTextOfLatestToast());
    }
}
