/*
 * Shows a list of video paths as rows with title, size in megabytes, resolution and thumbnail,
 * reading each value from the per-path maps of a VideoListInfo. A row click passes the whole path
 * list and the row's position to the RecyclerItemClickListener, and the row's menu button opens
 * the LongPressOptions popup. That popup gets videoListUpdateManager, whose callbacks apply
 * deletes and renames to the MediaStore video table by row id.
 */
package com.garvilor.videoplayerr.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvilor.videoplayerr.R;
import com.garvilor.videoplayerr.customviews.CustomImageView;
import com.garvilor.videoplayerr.interfaces.RecyclerItemClickListener;
import com.garvilor.videoplayerr.interfaces.VideoListUpdateManager;
import com.garvilor.videoplayerr.models.VideoListInfo;
import com.garvilor.videoplayerr.utils.Converters;
import com.garvilor.videoplayerr.utils.longpressmenuoptions.LongPressOptions;
import com.garvilor.videoplayerr.utils.thumbnailutils.BitmapCache;
import com.garvilor.videoplayerr.utils.thumbnailutils.ThumbnailCreateor;

import java.util.ArrayList;
import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.VideoViewHolder> {
    VideoListInfo videoListInfo;
    public Context context;
    public List<String> dataList;
    public RecyclerItemClickListener recyclerItemClickListener;


    public RecentAdapter(Context context, ArrayList<String> dataList, VideoListInfo videoListInfo, RecyclerItemClickListener recycler_item_click_listener) {
        this.context = context;
        this.dataList = dataList;
        this.videoListInfo = videoListInfo;
        this.recyclerItemClickListener = recycler_item_click_listener;
    }

    @Override
    @NonNull
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {

        // Every lookup below is keyed by this path. The duration, size, width, height and id
        // lookups unbox their results, so a path missing from any of those maps throws.
        final String videoPath = dataList.get(position);

        String videoTitle = videoListInfo.getVideoTitleHashMap().get(videoPath);
        int videoDuration = videoListInfo.getVideoDurationHashMap().get(videoPath);

        int videoSize = videoListInfo.getVideoSizeHashMap().get(videoPath);
        int videoWidth = videoListInfo.getVideoWidthHashMap().get(videoPath);
        int videoHeight = videoListInfo.getVideoHeightHashMap().get(videoPath);
        // The size goes to Converters.BytesToMb as text; the resolution puts width before height,
        // so 1920 and 1080 give "1920X1080".
        String videoSizeInMb = Converters.BytesToMb(String.valueOf(videoSize));
        String videoResolution = videoWidth + "X" + videoHeight;


        holder.VideoTitleNew.setText(videoTitle);

        holder.VideoSizeNew.setText(videoSizeInMb);
        holder.VideoResolutionNew.setText(videoResolution);


        long videoId = videoListInfo.getVideoIdHashMap().get(videoPath);
        // A cached bitmap shows at once. Otherwise cancelPotentialWork decides whether to start a
        // task, and its AsyncDrawable placeholder lets the task be found and cancelled if the view
        // is recycled.
        Bitmap bitmap = BitmapCache.GetInstance().GetBitmapFromMemoryCache(videoPath);

        if (bitmap != null) {
            holder.VideoThumbnailNew.setImageBitmap(bitmap);
        } else {
            if (ThumbnailCreateor.cancelPotentialWork(videoId, holder.VideoThumbnailNew)) {
                ThumbnailCreateor.BitmapWorkerTask task = new ThumbnailCreateor.BitmapWorkerTask(holder.VideoThumbnailNew, context.getContentResolver(), videoPath);
                ThumbnailCreateor.AsyncDrawable asyncDrawable = new ThumbnailCreateor.AsyncDrawable(context.getResources(), bmp, task);
                holder.VideoThumbnailNew.setImageDrawable(asyncDrawable);
                task.execute(String.valueOf(videoId), videoPath);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener receives the whole list, not just this path, together with the
                // position captured when this row was bound.
                recyclerItemClickListener.onItemClickWithArrayList(dataList, position);
            }
        });

        holder.menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongPressOptions.showPopup(context, videoListInfo, videoListUpdateManager, videoPath, v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces the list and info without notifying observers, so the RecyclerView redraws only
     * after the caller calls a notify method.
     */
    public void bindVideoList(List<String> dataList, VideoListInfo videoListInfo) {
        this.dataList = dataList;
        this.videoListInfo = videoListInfo;
    }

    /**
     * Holds the views of item_video, looked up once per holder.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView VideoThumbnailNewDummy;
        TextView VideoDurationNew, VideoTitleNew, VideoResolutionNew, VideoSizeNew;
        ImageButton menu_button;
        CustomImageView VideoThumbnailNew;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            VideoThumbnailNewDummy = itemView.findViewById(R.id.VideoThumbnail);
            VideoTitleNew = itemView.findViewById(R.id.VideoTitleNew);
            VideoResolutionNew = itemView.findViewById(R.id.VideoResolutionNew);
            VideoSizeNew = itemView.findViewById(R.id.VideoSizeNew);
            VideoThumbnailNew = itemView.findViewById(R.id.VideoThumbnailNew);
            menu_button = itemView.findViewById(R.id.menu_button);
        }
    }

    Bitmap bmp;


    /**
     * Passed to the popup so that its delete and rename actions update the MediaStore external
     * video table, addressing rows by _ID.
     */
    public VideoListUpdateManager videoListUpdateManager = new VideoListUpdateManager() {
        @Override
        public void updateForDeleteVideo(int id) {
            // The id is matched against the MediaStore _ID column, so at most one row is deleted.
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + id, null);

        }

        // Sets both the file path column and the display name for the row with this id, passing
        // the id as a selection argument.
        @Override
        public void updateForRenameVideo(int id, String newPath, String newName) {
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Video.Media.DATA, newPath);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, newName);
            context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media._ID + "=?", new String[]{String.valueOf(id)});
        }
    };
}
