/*
 * Drives the four list screens through their visible rows. The fixtures place clips in named
 * folders with chosen dates and sizes. The tests read columns of row text, the ViewFlipper's shown
 * child and the options menu to check grouping, ordering, search, the empty view and the saved
 * sort. All but the folder-tap test launch with the failing config.
 */
package com.garvilor.videoplayerr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ViewFlipper;

import com.garvilor.videoplayerr.activities.VideoListActivity;
import com.garvilor.videoplayerr.activities.Vd_Start_ActivityTWO;
import com.garvilor.videoplayerr.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;

/** The folders, a folder's videos, the videos and the recent lists. */
public class ListsTest extends AppTestBase {

    /**
     * Four clips in three folders, named so that case-insensitive order (camera, Movies, Zoo)
     * differs from both parent order (a, b, c) and case-sensitive order.
     */
    private void threeFolders() throws Exception {
        video("b/Movies", "m1.mp4", 100);
        video("a/Zoo", "z1.mp4", 200);
        video("a/Zoo", "z2.mp4", 300);
        video("c/camera", "c1.mp4", 400);
    }

    /**
     * Each sort gives a different order: by size b, c, a; by name a, b, c; by date a (300), c
     * (200), b (100).
     */
    private void threeVideos() throws Exception {
        video("x", "b.mp4", 100, 3 * 1048576);
        video("x", "a.mp4", 300, 1048576);
        video("y", "c.mp4", 200, 2 * 1048576);
    }

    /**
     * As these tests use it, child 0 is the list and child 1 the empty view.
     */
    private static int displayed(View root) {
        return ((ViewFlipper) root.findViewById(R.id.viewflipper)).getDisplayedChild();
    }

    @Test
    public void foldersTabListsFoldersByLastSegmentAndSearchFiltersByPath() throws Exception {
        threeFolders();
        Vd_Start_ActivityTWO main = launchMain(false);
        View folders = shown(main).getView();
        // Folders are named by their last path segment and ordered ignoring case: camera leads
        // although its parent c sorts last.
        assertEquals(Arrays.asList("camera", "Movies", "Zoo"), column(folders, R.id.folder_name));
        // Zoo is the only folder holding two clips.
        assertEquals(Arrays.asList("( 1 )", "( 1 )", "( 2 )"), column(folders, R.id.videoCount));
        // Row 2 is Zoo; the path column keeps the full folder path.
        assertTrue(column(folders, R.id.folder_path).get(2).endsWith("/a/Zoo"));
        // An upper-case query still matches "/a/Zoo", so the folder search ignores case and looks
        // at the path, not just the name.
        search(main, "A/ZOO");
        assertEquals(Arrays.asList("Zoo"), column(folders, R.id.folder_name));
        search(main, "");
        // An empty query brings back all three folders.
        assertEquals(3, column(folders, R.id.folder_name).size());
    }

    @Test
    public void foldersTabWithoutVideosShowsTheEmptyView() throws Exception {
        Vd_Start_ActivityTWO main = launchMain(false);
        assertEquals(1, displayed(shown(main).getView()));
        // a video added later brings the list back
        video("a", "v.mp4", 100);
        // Adding a MediaStore row fires the loader's observer; idle lets the reload flip the view
        // back to the list.
        idle();
        assertEquals(0, displayed(shown(main).getView()));
    }

    @Test
    public void tappingAFolderOpensItsVideos() throws Exception {
        threeFolders();
        // true keeps the config server answering, which the banner check at the end depends on.
        Vd_Start_ActivityTWO main = launchMain(true);
        // Row 2 is Zoo, as the folders test shows.
        row(shown(main).getView(), 2).performClick();
        VideoListActivity list = (VideoListActivity) next(main);
        View root = list.findViewById(android.R.id.content);
        // Compared as sets, so the order within the folder is not checked.
        assertEquals(new HashSet<>(Arrays.asList("z1.mp4", "z2.mp4")), new HashSet<>(column(root, R.id.VideoTitleNew)));
        // Both rows are copies of the same clip, so their size and resolution texts match.
        assertEquals(Arrays.asList("0.05 MB", "0.05 MB"), column(root, R.id.VideoSizeNew));
        assertEquals(Arrays.asList("160X120", "160X120"), column(root, R.id.VideoResolutionNew));
        // the config turns the AdMob banner on: its view is in the banner slot
        assertEquals(1, ((android.view.ViewGroup) list.findViewById(R.id.l_adview)).getChildCount());
    }

    @Test
    public void videosTabSortsRemembersTheSortAndSearchesByName() throws Exception {
        threeVideos();
        Vd_Start_ActivityTWO main = launchMain(false);
        View videos = selectTab(main, 1).getView();
        assertEquals(0, displayed(videos));
        // With no saved sort, the videos tab starts by size, largest first: 3, 2, then 1 MB.
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), column(videos, R.id.VideoTitleNew));
        assertEquals(Arrays.asList("3.00 MB", "2.00 MB", "1.00 MB"), column(videos, R.id.VideoSizeNew));
        // Goes through the activity's options menu; idle lets the reload reach the list.
        shadowOf(main).clickMenuItem(R.id.sort_name);
        idle();
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), column(videos, R.id.VideoTitleNew));
        shadowOf(main).clickMenuItem(R.id.sort_date);
        idle();
        assertEquals(Arrays.asList("a.mp4", "c.mp4", "b.mp4"), column(videos, R.id.VideoTitleNew));
        // Sorting by date is saved as sort type 1 under "sort_type"; the default -1 would show
        // that nothing was saved.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(Host.app()).getInt("sort_type", -1));

        // A fresh activity, built without the launcher path, has to read the saved sort back.
        Vd_Start_ActivityTWO restarted = Robolectric.buildActivity(Vd_Start_ActivityTWO.class).setup().get();
        videos = selectTab(restarted, 1).getView();
        assertEquals(Arrays.asList("a.mp4", "c.mp4", "b.mp4"), column(videos, R.id.VideoTitleNew));
        // The options menu also shows the saved choice as checked.
        assertTrue(shadowOf(restarted).getOptionsMenu().findItem(R.id.sort_date).isChecked());
        // Name search ignores case: "B.MP" finds b.mp4.
        search(restarted, "B.MP");
        assertEquals(Arrays.asList("b.mp4"), column(videos, R.id.VideoTitleNew));
        search(restarted, "nothing");
        assertEquals(1, displayed(videos));
        // A single space counts as no filter: all three rows come back and the list is shown
        // again.
        search(restarted, " ");
        assertEquals(0, displayed(videos));
        assertEquals(3, column(videos, R.id.VideoTitleNew).size());
    }

    @Test
    public void recentTabListsNewestFirstAndSearches() throws Exception {
        threeVideos();
        Vd_Start_ActivityTWO main = launchMain(false);
        View recent = selectTab(main, 2).getView();
        assertEquals(0, displayed(recent));
        // Recent ignores the saved sort and lists by date added, newest first.
        assertEquals(Arrays.asList("a.mp4", "c.mp4", "b.mp4"), column(recent, R.id.VideoTitleNew));
        // The sort-by-name item is hidden while the recent tab is shown.
        assertEquals(false, shadowOf(main).getOptionsMenu().findItem(R.id.sort_name).isVisible());
        search(main, "c");
        assertEquals(Arrays.asList("c.mp4"), column(recent, R.id.VideoTitleNew));
        search(main, "nothing");
        assertEquals(1, displayed(recent));
        // Clearing the query brings back all three rows.
        search(main, "");
        assertEquals(0, displayed(recent));
        assertEquals(3, column(recent, R.id.VideoTitleNew).size());
    }
}
