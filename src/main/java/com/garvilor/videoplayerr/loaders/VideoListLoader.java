/*
 * Turns the MediaStore video table into a VideoListInfo and pushes it to a single listener.
 * registerListener stores the listener, starts watching the video URI and posts a first load. The
 * observer, a new sort and that post all end in deliver, which queries synchronously and calls
 * back. unRegisterListener clears the listener, drops pending posts and stops watching. Every
 * delivery builds a fresh VideoListInfo, so the listener gets a whole new snapshot each time
 * rather than a patched one.
 */
package com.garvilor.videoplayerr.loaders;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.garvilor.videoplayerr.interfaces.VideoListManager;
import com.garvilor.videoplayerr.models.VideoListInfo;
import com.garvilor.videoplayerr.utils.FolderListGenerator;

/**
 * Reads the videos from MediaStore in the chosen order and hands them to the registered listener
 * on the main thread. It loads again whenever MediaStore's video rows change, so deletes, renames
 * and new cuts reach the screens.
 * Sort types: 0 = name, 1 = date added (newest first), 2 = size (largest first), 3 = date added
 * (newest first, for the recent list).
 */
public class VideoListLoader implements VideoListManager {

    /**
     * Column order fixes the indexes load() reads: 0 id, 1 path, 2 name, 3 size, 4 width, 5
     * height, 6 duration.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DURATION};

    private final Context mContext;
    /**
     * Bound to the main looper, so the posted first load and the observer's reloads, query
     * included, run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSortType;
    private VideoListManagerListener mListener;

    /**
     * Runs on mHandler, so change notifications arrive on the main thread; selfChange is ignored
     * and every change triggers a full reload.
     */
    private final ContentObserver mObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            deliver();
        }
    };

    public VideoListLoader(Context context, int sortType, int option) {
        // Keeps the application context, so the loader holds no reference to the caller's
        // activity.
        mContext = context.getApplicationContext();
        mSortType = sortType;
    }

    @Override
    public void registerListener(VideoListManagerListener videoListManagerListener) {
        mListener = videoListManagerListener;
        // With notifyForDescendants true, a change to one video's own row URI also fires the
        // observer.
        mContext.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        // Posted, so the caller finishes building its views before the first list arrives.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    @Override
    public void unRegisterListener() {
        // Clearing the listener first turns any later deliver into a no-op;
        // removeCallbacksAndMessages(null) cancels the posted first load if it has not run yet.
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
        mContext.getContentResolver().unregisterContentObserver(mObserver);
    }

    @Override
    public void getVideosWithNewSorting(int sortType, int option) {
        // Reloads at once on the calling thread; reloads from the observer keep this new order
        // afterwards.
        mSortType = sortType;
        deliver();
    }

    private void deliver() {
        // With no listener registered, nothing is queried.
        if (mListener != null) {
            mListener.onVideoListUpdate(load());
        }
    }

    private static String sortOrder(int sortType) {
        // Any value other than 0 or 2 falls through to date added, so 1 and 3 both give newest
        // first, and so do values such as 5 or -1.
        switch (sortType) {
            case 0:
                // COLLATE NOCASE puts "a.mp4" before "B.mp4".
                return MediaStore.Video.Media.DISPLAY_NAME + " COLLATE NOCASE ASC";
            case 2:
                return MediaStore.Video.Media.SIZE + " DESC";
            default:
                return MediaStore.Video.Media.DATE_ADDED + " DESC";
        }
    }

    private VideoListInfo load() {
        VideoListInfo info = new VideoListInfo();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, sortOrder(mSortType));
        // A null cursor leaves every map and list empty, and the folder map is still built from
        // that empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Keys are paths, so if two rows share a path, the maps keep the last row's
                    // values while the backup list holds the path twice.
                    info.getVideoIdHashMap().put(path, cursor.getInt(0));
                    info.getVideoTitleHashMap().put(path, cursor.getString(2));
                    info.getVideoSizeHashMap().put(path, cursor.getInt(3));
                    info.getVideoWidthHashMap().put(path, cursor.getInt(4));
                    info.getVideoHeightHashMap().put(path, cursor.getInt(5));
                    info.getVideoDurationHashMap().put(path, cursor.getInt(6));
                    // The backup list keeps cursor order and so carries the chosen sort; the maps
                    // have no order.
                    info.getVideoListBackUp().add(path);
                }
            } finally {
                // The finally block closes the cursor even when a getter throws.
                cursor.close();
            }
        }
        // Runs after the loop, so the folder map is built from the complete path list.
        FolderListGenerator.generateFolderHashMap(info.getVideoListBackUp(), info.getFolderListHashMapBackUp());
        return info;
    }
}
