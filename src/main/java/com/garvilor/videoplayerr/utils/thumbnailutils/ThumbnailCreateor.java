/*
 * Ties each ImageView to at most one thumbnail task through the drawable the view shows. The task
 * fetches a MINI_KIND thumbnail in the background, caches it in BitmapCache under the path, and
 * back on the main thread sets it on the view. Both cancelPotentialWork and onPostExecute find the
 * task only when the view shows an AsyncDrawable pointing at it. Weak references on both sides let
 * views and tasks be collected.
 */
package com.garvilor.videoplayerr.utils.thumbnailutils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads MediaStore video thumbnails off the main thread. The view holds an AsyncDrawable that
 * points at its task, so a recycled row cancels the load that belonged to its earlier video.
 */
public class ThumbnailCreateor {

    /**
     * Returns false when the view is already loading this id; otherwise cancels the view's earlier
     * task, if any, and returns true.
     */
    public static boolean cancelPotentialWork(long id, ImageView imageView) {
        BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            // videoId is set only in doInBackground, so a task whose background work has not
            // started still holds -1 and is cancelled even for the same id.
            if (task.videoId == id) {
                return false;
            }
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so its bitmap
            // never reaches the view, though doInBackground may still have put it in BitmapCache.
            task.cancel(true);
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            // Any other drawable, including a bitmap already set, means no task is tied to the
            // view.
            if (drawable instanceof AsyncDrawable) {
                // Can be null once the task has been collected, because the drawable holds it only
                // weakly.
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Executed with (id, path).
     */
    public static class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;
        private final ContentResolver contentResolver;
        private final String path;
        /**
         * Stays -1 until doInBackground parses params[0].
         */
        long videoId = -1;

        public BitmapWorkerTask(ImageView imageView, ContentResolver contentResolver, String path) {
            this.imageViewReference = new WeakReference<>(imageView);
            this.contentResolver = contentResolver;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] must be a decimal id string; parsing happens outside the try, so a bad
            // value is not caught there.
            videoId = Long.parseLong(params[0]);
            Bitmap bitmap = null;
            try {
                // Null options means default decoding; any exception leaves bitmap null.
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
            } catch (Exception e) {
                // No thumbnail: the placeholder stays.
            }
            if (bitmap != null) {
                // Cached under the path given to the constructor, not under the id.
                BitmapCache.GetInstance().AddBitmapToMemoryCache(path, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView imageView = imageViewReference.get();
            // The identity check drops the result when the view has since been handed to another
            // task, as happens when a row is recycled.
            if (bitmap != null && imageView != null && getBitmapWorkerTask(imageView) == this) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            // Weak, so the drawable does not keep a finished or cancelled task alive.
            bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }
}
