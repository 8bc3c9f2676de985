/*
 * Shows a list of video file paths as rows with title, size, resolution and thumbnail, reading
 * each row's details from the VideoListInfo maps keyed by path. Creating a row view may preload an
 * interstitial, picked by the settings in the first entry of Vd_MyApplication.xnsvideo_data.
 * Tapping a row shows that ad if it has loaded and otherwise opens the video at once; when a shown
 * ad closes, its listener opens the video at the saved clickedPosition. The menu button saves
 * selectedPosition and opens a popup that reports back through videoListUpdateManager. Its delete
 * and rename callbacks change MediaStore and, inside VideoListActivity, also patch dataList and
 * the maps at that saved position.
 */
package com.garvilor.videoplayerr.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.garvilor.videoplayerr.R;
import com.garvilor.videoplayerr.activities.VDTips_Const;
import com.garvilor.videoplayerr.activities.Vd_MyApplication;
import com.garvilor.videoplayerr.activities.VideoListActivity;
import com.garvilor.videoplayerr.customviews.CustomImageView;
import com.garvilor.videoplayerr.interfaces.RecyclerItemClickListener;
import com.garvilor.videoplayerr.interfaces.VideoListUpdate;
import com.garvilor.videoplayerr.interfaces.VideoListUpdateManager;
import com.garvilor.videoplayerr.models.VideoListInfo;
import com.garvilor.videoplayerr.utils.Converters;
import com.garvilor.videoplayerr.utils.longpressmenuoptions.LongPressOptions;
import com.garvilor.videoplayerr.utils.thumbnailutils.BitmapCache;
import com.garvilor.videoplayerr.utils.thumbnailutils.ThumbnailCreateor;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * One video path per row; each path is the key into videoListInfo's title, size, width, height
     * and id maps.
     */
    public List<String> dataList;

    /**
     * Created by loadfbinter; the click handler shows it only when isAdLoaded returns true.
     */
    private InterstitialAd fbinterstitialAd;
    /**
     * Position of the last tapped row, read later by the ad-dismiss listeners. A later tap
     * overwrites it, so the video opened after an ad is the most recently tapped one.
     */
    int clickedPosition;
    /**
     * Created by admob_inter; it stays null until that method runs.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    public Context context;
    private VideoListUpdate videoListUpdate;

    VideoListInfo videoListInfo;

    Bitmap bmp;

    /**
     * Gets the path list and chosen position when a video should open, either straight from a tap
     * or after an ad closes.
     */
    public RecyclerItemClickListener recyclerItemClickListener;

    /**
     * Position whose menu button was tapped last; the delete and rename callbacks use it to find
     * the row to change.
     */
    int selectedPosition = 0;

    /**
     * Leaves videoListUpdate null.
     */
    public VideoAdapter(Context context, ArrayList<String> dataList, VideoListInfo videoListInfo, RecyclerItemClickListener recyclerItemClickListener) {
        this.context = context;
        this.dataList = dataList;
        this.videoListInfo = videoListInfo;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    public VideoAdapter(Context context, ArrayList<String> dataList, VideoListInfo videoListInfo, VideoListUpdate videoListUpdate, RecyclerItemClickListener recyclerItemClickListener) {
        this.context = context;
        this.dataList = dataList;
        this.videoListInfo = videoListInfo;
        this.videoListUpdate = videoListUpdate;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    /**
     * Runs once per new row view, not once per item. With a connection it builds a fresh
     * interstitial each time, which replaces the previous ad object in its field. Offline it shows
     * a toast and still inflates the row.
     */
    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (isConnected()) {
            // Needs at least one entry in xnsvideo_data. If videoclickflag is false, or check_ad
            // or videoclickmode matches neither "admob" nor "fb", no ad is loaded.
            if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("admob")) {
                if (Vd_MyApplication.xnsvideo_data.get(0).videoclickflag) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).videoclickmode.equals("fb")) {
                        loadfbinter();
                    } else if (Vd_MyApplication.xnsvideo_data.get(0).videoclickmode.equals("admob")) {
                        admob_inter();
                    }
                }
            } else if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("fb")) {
                if (Vd_MyApplication.xnsvideo_data.get(0).videoclickflag) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).videoclickmode.equals("fb")) {
                        loadfbinter();
                    } else if (Vd_MyApplication.xnsvideo_data.get(0).videoclickmode.equals("admob")) {
                        admob_inter();
                    }
                }
            }
        } else {
            Toast.makeText(context, "Connect Internet", Toast.LENGTH_LONG).show();
        }
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; any exception is logged and leaves the result false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }

    /**
     * Builds a new AdMob interstitial on every call, but sets its unit id and listener and
     * requests a load only when isActive_adMob and ADMOB_FETCH_IDS are both true. Exceptions are
     * swallowed, so the ad stays unloaded and taps open the video directly.
     */
    public void admob_inter() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        if (VDTips_Const.isActive_adMob) {
            try {
                if (VDTips_Const.ADMOB_FETCH_IDS) {
                    mInterstitialAd.setAdUnitId(VDTips_Const.ADMOB_INTER_AD);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        // Once the ad closes, the video at clickedPosition is opened with either
                        // value of check_localad, and a new ad is requested so the next tap can
                        // show one.
                        @Override
                        public void onAdClosed() {

                            if (Vd_MyApplication.xnsvideo_data.get(0).check_localad) {
                                recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                            } else {
                                recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                            }
                            requestNewInterstitial();
                        }
                    });
                    requestNewInterstitial();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Loads into mInterstitialAd, so that object must exist first; admob_inter creates it before
     * both calls.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Takes the placement id from fb_videoclickinter in the first settings entry and starts
     * loading at once.
     */
    public void loadfbinter() {
        fbinterstitialAd = new InterstitialAd(context, Vd_MyApplication.xnsvideo_data.get(0).fb_videoclickinter);
        try {
            fbinterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                // Opens the tapped video after the ad is dismissed, then reloads the same ad
                // object so it can be shown again.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).check_localad) {
                        recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                    } else {
                        recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                    }
                    fbinterstitialAd.loadAd();
                }
            });
            fbinterstitialAd.loadAd();
        } catch (Exception e) {

        }

    }


    /**
     * Every path in dataList needs an entry in the size, width, height and id maps, because
     * unboxing a missing Integer or Long into a primitive throws NullPointerException.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {

        final String data = dataList.get(position);
        String title = videoListInfo.getVideoTitleHashMap().get(data);
        int videoSize = videoListInfo.getVideoSizeHashMap().get(data);
        int width = videoListInfo.getVideoWidthHashMap().get(data);
        int height = videoListInfo.getVideoHeightHashMap().get(data);

        String VideoSize = Converters.BytesToMb(String.valueOf(videoSize));

        // For example, width 1920 and height 1080 give "1920X1080".
        String videoResolution = width + "X" + height;

        holder.VideoTitleNew.setText(title);
        holder.VideoSizeNew.setText(VideoSize);
        holder.VideoResolutionNew.setText(videoResolution);

        final long id = videoListInfo.getVideoIdHashMap().get(data);

        // A cached thumbnail is set directly; otherwise it is built in the background.
        Bitmap bitmap = BitmapCache.GetInstance().GetBitmapFromMemoryCache(data);

        if (bitmap != null) {
            holder.VideoThumbnailNew.setImageBitmap(bitmap);
        } else {
            // A new task starts only when cancelPotentialWork returns true for this id and view.
            // The AsyncDrawable holds the task and is set on the view before execute runs with the
            // id string and the path.
            if (ThumbnailCreateor.cancelPotentialWork(id, holder.VideoThumbnailNew)) {
                final ThumbnailCreateor.BitmapWorkerTask task = new ThumbnailCreateor.BitmapWorkerTask(holder.VideoThumbnailNew, context.getContentResolver(), data);
                final ThumbnailCreateor.AsyncDrawable asyncDrawable =
                        new ThumbnailCreateor.AsyncDrawable(context.getResources(), bmp, task);
                holder.VideoThumbnailNew.setImageDrawable(asyncDrawable);
                task.execute(String.valueOf(id), data);
            }
        }

        // The decision follows check_ad, then videoclickflag, then videoclickmode. For example,
        // "admob", true and "fb" shows the Facebook ad if it has loaded, or otherwise opens the
        // video. If check_ad is neither value, or the flag is true but the mode matches neither,
        // the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the position captured when the row was bound, which is why removals
                // rebind the rows after them.
                clickedPosition = position;

                if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("admob")) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).videoclickflag) {
                        if (Vd_MyApplication.xnsvideo_data.get(0).videoclickmode.equals("fb")) {
                            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                fbinterstitialAd.show();
                            } else {
                                recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                            }
                        } else if (Vd_MyApplication.xnsvideo_data.get(0).videoclickmode.equals("admob")) {
                            // With ADMOB_FETCH_IDS false, admob_inter never loads an ad, so the
                            // video opens directly.
                            if (VDTips_Const.ADMOB_FETCH_IDS) {
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                                }
                            } else {
                                recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                            }
                        }
                    } else {
                        // With the flag off, no ad is involved and the video opens immediately.
                        recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                    }
                } else if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("fb")) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).videoclickflag) {
                        if (Vd_MyApplication.xnsvideo_data.get(0).videoclickmode.equals("admob")) {
                            if (VDTips_Const.ADMOB_FETCH_IDS) {
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                                }
                            } else {
                                recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                            }
                        } else if (Vd_MyApplication.xnsvideo_data.get(0).videoclickmode.equals("fb")) {
                            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                fbinterstitialAd.show();
                            } else {
                                recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                            }
                        }
                    } else {
                        recyclerItemClickListener.onItemClickWithArrayList(dataList, clickedPosition);
                    }
                }
            }

        });

        // The data path and position are captured at bind time for the popup.
        holder.menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedPosition = position;

                // Passes videoListUpdateManager so that delete or rename results from the popup
                // come back to this adapter.
                LongPressOptions.showPopup(context, videoListInfo, videoListUpdateManager, data, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches a row's child views so binding does not look them up again.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView VideoDurationNew;
        TextView VideoTitleNew;
        TextView VideoSizeNew;
        TextView VideoResolutionNew;
        CustomImageView VideoThumbnailNew;
        ImageView VideoThumbnailNewDummy;
        ImageButton menu_button;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // The thumbnail that onBindViewHolder fills is VideoThumbnailNew; this view is only
            // stored.
            VideoThumbnailNewDummy = itemView.findViewById(R.id.VideoThumbnail);
            VideoTitleNew = itemView.findViewById(R.id.VideoTitleNew);
            VideoResolutionNew = itemView.findViewById(R.id.VideoResolutionNew);
            VideoSizeNew = itemView.findViewById(R.id.VideoSizeNew);
            VideoThumbnailNew = itemView.findViewById(R.id.VideoThumbnailNew);
            menu_button = itemView.findViewById(R.id.menu_button);
        }
    }

    /**
     * Swaps the list and its info maps but sends no change notification, so the rows redraw only
     * when a notify call follows.
     */
    public void bindVideoList(List<String> dataList, VideoListInfo videoListInfo) {
        this.dataList = dataList;
        this.videoListInfo = videoListInfo;
    }


    /**
     * Receives the popup's results and applies them both to MediaStore and to this adapter's data.
     */
    public VideoListUpdateManager videoListUpdateManager = new VideoListUpdateManager() {
        @Override
        public void updateForDeleteVideo(int id) {
            // Deletes the MediaStore video row whose _ID equals id; the selection is built by
            // joining the number into the string.
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + id, null);

            // The list and rows change only when the context is a VideoListActivity; otherwise
            // only MediaStore is updated.
            if (context instanceof VideoListActivity) {
                dataList.remove(selectedPosition);
                notifyItemRemoved(selectedPosition);
                // Rebinds the rows from the removed position onward so their click listeners pick
                // up their shifted positions.
                notifyItemRangeChanged(selectedPosition, dataList.size());
            }
        }

        @Override
        public void updateForRenameVideo(int id, String newPath, String videoTitle) {

            // Writes both the new file path and the new display name to the matching MediaStore
            // row.
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Video.Media.DATA, newPath);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, videoTitle);
            context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media._ID + "=" + id, null);

            if (context instanceof VideoListActivity) {
                String oldPath = dataList.get(selectedPosition);
                dataList.set(selectedPosition, newPath);
                // Each map entry moves from the old path key to the new one; the title is then
                // overwritten with videoTitle.
                videoListInfo.getVideoTitleHashMap().put(newPath, videoListInfo.getVideoTitleHashMap().remove(oldPath));
                videoListInfo.getVideoTitleHashMap().put(newPath, videoTitle);
                videoListInfo.getVideoSizeHashMap().put(newPath, videoListInfo.getVideoSizeHashMap().remove(oldPath));
                videoListInfo.getVideoWidthHashMap().put(newPath, videoListInfo.getVideoWidthHashMap().remove(oldPath));
                videoListInfo.getVideoHeightHashMap().put(newPath, videoListInfo.getVideoHeightHashMap().remove(oldPath));
                videoListInfo.getVideoIdHashMap().put(newPath, videoListInfo.getVideoIdHashMap().remove(oldPath));

                // Redraws the renamed row and the ones after it.
                notifyItemChanged(selectedPosition);
                notifyItemRangeChanged(selectedPosition, dataList.size());
            }
        }
    };
}
