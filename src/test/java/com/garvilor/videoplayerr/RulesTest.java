/*
 * Checks the static helpers the lists rely on, with no Android runtime: FolderListGenerator
 * grouping paths by parent folder, VideoSearch over a flat list and over a folder map, and
 * Converters turning bytes into megabyte text. All tests share four fixed paths, one of which sits
 * directly under the root.
 */
package com.garvilor.videoplayerr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvilor.videoplayerr.utils.Converters;
import com.garvilor.videoplayerr.utils.FolderListGenerator;
import com.garvilor.videoplayerr.utils.VideoSearch;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The plain rules the lists rest on: folder grouping, search and sizes. */
public class RulesTest {

    private static final ArrayList<String> PATHS = new ArrayList<>(Arrays.asList(
            "/sdcard/Movies/Clip.mp4", "/sdcard/Movies/other.mkv", "/sdcard/SAVEDVIDEO/cut.mp4", "/root.mp4"));

    private static HashMap<String, List<String>> folders() {
        HashMap<String, List<String>> map = new HashMap<>();
        FolderListGenerator.generateFolderHashMap(PATHS, map);
        return map;
    }

    @Test
    public void foldersGroupVideosByParentPath() {
        HashMap<String, List<String>> map = folders();
        assertEquals(Arrays.asList("/sdcard/Movies/Clip.mp4", "/sdcard/Movies/other.mkv"), map.get("/sdcard/Movies"));
        // A file at the root is grouped under the empty key, not under "/".
        assertEquals(Arrays.asList("/root.mp4"), map.get(""));
        assertEquals(Arrays.asList("/sdcard/SAVEDVIDEO/cut.mp4"), FolderListGenerator.getSavedVideoListFromFolderHashMap(map));
        // Folder lookups ignore case, and the folder image is the first video in that folder's
        // list.
        assertEquals("/sdcard/Movies/Clip.mp4", FolderListGenerator.getFolderImage("/SDCARD/movies", map));
        assertEquals(2, FolderListGenerator.getFolderVideoList("/sdcard/movies", map).size());
        assertTrue(FolderListGenerator.getFolderVideoList("/nowhere", map).isEmpty());
        map.remove("/sdcard/SAVEDVIDEO");
        // Without a SAVEDVIDEO key the saved list is null, not empty.
        assertNull(FolderListGenerator.getSavedVideoListFromFolderHashMap(map));
    }

    @Test
    public void searchMatchesTheFileNameOnlyIgnoringCase() {
        assertEquals(Arrays.asList("/sdcard/Movies/Clip.mp4"), VideoSearch.SearchResult("CLIP", PATHS));
        // "movies" appears in two folder paths yet matches nothing, so only the file name after
        // the last slash is searched.
        assertTrue(VideoSearch.SearchResult("movies", PATHS).isEmpty());
        assertEquals(PATHS, VideoSearch.SearchResult("", PATHS));
        // On a folder map, folders with no match are dropped: of the three folders, only Movies
        // remains, holding just the .mkv file.
        HashMap<String, List<String>> found = VideoSearch.SearchResult("MKV", folders());
        assertEquals(1, found.size());
        assertEquals(Arrays.asList("/sdcard/Movies/other.mkv"), found.get("/sdcard/Movies"));
        assertEquals(3, VideoSearch.SearchResult("", folders()).size());
    }

    @Test
    public void sizesShowInMegabytes() {
        assertEquals("1.50 MB", Converters.BytesToMb("1572864"));
        assertEquals("0.00 MB", Converters.BytesToMb("0"));
        // 2147483647 bytes divided by 1048576 is just under 2048, which rounds to 2048.00; 1572864
        // gives exactly 1.50.
        assertEquals("2048.00 MB", Converters.BytesToMb(String.valueOf(Integer.MAX_VALUE)));
    }
}
