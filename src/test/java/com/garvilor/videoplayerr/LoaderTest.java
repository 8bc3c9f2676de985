/*
 * Drives VideoListLoader against the MediaStore, checking each list it hands the registered
 * listener, then checks FolderAdapter's search filter. Deliveries pile up in one list and the
 * checks read only the newest, so each check sees the list from the step just before it. Both
 * loader tests call idle() for the first load and unregister at the end.
 */
package com.garvilor.videoplayerr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;

import com.garvilor.videoplayerr.adapters.FolderAdapter;
import com.garvilor.videoplayerr.host.Host;
import com.garvilor.videoplayerr.interfaces.VideoListManager;
import com.garvilor.videoplayerr.loaders.VideoListLoader;
import com.garvilor.videoplayerr.models.VideoListInfo;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** VideoListLoader's orders, maps and deliveries; the folder search filter. */
public class LoaderTest extends AppTestBase {

    private final List<VideoListInfo> delivered = new ArrayList<>();
    private final VideoListManager.VideoListManagerListener listener = new VideoListManager.VideoListManagerListener() {
        @Override
        public void onVideoListUpdate(VideoListInfo videoListInfo) {
            delivered.add(videoListInfo);
        }
    };

    /**
     * Gives bare file names in delivery order, so the order checks don't depend on the temporary
     * folder's path.
     */
    private static List<String> names(VideoListInfo info) {
        List<String> names = new ArrayList<>();
        for (String path : info.getVideoListBackUp()) {
            names.add(new File(path).getName());
        }
        return names;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been delivered yet, so a missing delivery
     * fails loudly.
     */
    private VideoListInfo last() {
        return delivered.get(delivered.size() - 1);
    }

    @Test
    public void loadsInEachOrderWithTheMapsAndFolders() throws Exception {
        File b = video("x", "B.mp4", 100, 3000);
        File a = video("x", "a.mp4", 300, 1000);
        video("y", "c.mp4", 200, 2000);
        VideoListLoader loader = new VideoListLoader(Host.app(), 0, 1);
        loader.registerListener(listener);
        // The first list must come through the main looper, not from inside registerListener
        // itself.
        assertTrue("delivered after registerListener returns", delivered.isEmpty());
        idle();
        // Plain character order would put B.mp4 before a.mp4, so the expected a, B, c shows that
        // the name sort ignores case.
        assertEquals(Arrays.asList("a.mp4", "B.mp4", "c.mp4"), names(last()));
        String path = b.getAbsolutePath();
        assertEquals("B.mp4", last().getVideoTitleHashMap().get(path));
        assertEquals(3000, (int) last().getVideoSizeHashMap().get(path));
        assertEquals(160, (int) last().getVideoWidthHashMap().get(path));
        assertEquals(120, (int) last().getVideoHeightHashMap().get(path));
        // Compared with Host.mp4Info's third value, the length of the longest track in
        // milliseconds.
        assertEquals(Host.mp4Info(b)[2], (int) last().getVideoDurationHashMap().get(path));
        assertEquals(Arrays.asList(a.getAbsolutePath(), path), last().getFolderListHashMapBackUp().get(b.getParent()));
        assertEquals(2, last().getFolderListHashMapBackUp().size());
        // No idle() follows, so getVideosWithNewSorting must deliver the re-sorted list before it
        // returns.
        loader.getVideosWithNewSorting(1, 1);
        assertEquals(Arrays.asList("a.mp4", "c.mp4", "B.mp4"), names(last()));
        loader.getVideosWithNewSorting(2, 1);
        assertEquals(Arrays.asList("B.mp4", "c.mp4", "a.mp4"), names(last()));
        loader.getVideosWithNewSorting(3, 1);
        assertEquals(Arrays.asList("a.mp4", "c.mp4", "B.mp4"), names(last()));
        loader.unRegisterListener();
    }

    @Test
    public void deliversAgainOnMediaStoreChangesUntilUnregistered() throws Exception {
        video("x", "a.mp4", 100);
        VideoListLoader loader = new VideoListLoader(Host.app(), 3, 2);
        loader.registerListener(listener);
        idle();
        // Only idle() runs after this insert, so the loader must notice the MediaStore change on
        // its own and deliver again.
        video("x", "b.mp4", 200);
        idle();
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(last()));
        loader.unRegisterListener();
        int count = delivered.size();
        // Deleting every row is a store change like the insert above, so an unchanged count shows
        // that unregistering stops deliveries.
        Host.app().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        idle();
        assertEquals(count, delivered.size());
    }

    @Test
    public void folderSearchMatchesAnyPartOfThePathIgnoringCase() {
        ArrayList<String> folders = new ArrayList<>(Arrays.asList("/sdcard/Movies", "/sdcard/DCIM/Camera"));
        FolderAdapter adapter = new FolderAdapter(Host.app(), null, folders, new VideoListInfo(), null);
        // The filter publishes through the main looper, hence idle() before each check; "dcim"
        // matches "DCIM" in the middle of the path, ignoring case.
        adapter.getFilter().filter("dcim");
        idle();
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera"), adapter.filterdataList);
        adapter.getFilter().filter("SDCARD");
        idle();
        assertEquals(2, adapter.getItemCount());
        adapter.getFilter().filter("");
        idle();
        // An empty query restores the full list in its original order.
        assertEquals(folders, adapter.filterdataList);
    }
}
