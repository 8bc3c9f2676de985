/*
 * Lists video folders in a RecyclerView, showing each folder's name, video count, path and a
 * thumbnail taken from one of its videos, and hands the chosen folder's video list to a
 * RecyclerItemClickListener. A Filter narrows the shown paths by a case-insensitive substring
 * match. Every displayed position indexes filterdataList, while dataList keeps the full set.
 * Creating view holders loads an interstitial from the ad network that the first entry of
 * Vd_MyApplication.xnsvideo_data selects. A click either shows that loaded ad and defers the
 * folder open to the ad's close callback through clickedPosition, or opens the folder at once.
 */
package com.garvilor.videoplayerr.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.garvilor.videoplayerr.customviews.CustomImageView;
import com.garvilor.videoplayerr.interfaces.RecyclerItemClickListener;
import com.garvilor.videoplayerr.models.VideoListInfo;
import com.garvilor.videoplayerr.utils.FolderListGenerator;
import com.garvilor.videoplayerr.utils.thumbnailutils.BitmapCache;
import com.garvilor.videoplayerr.utils.thumbnailutils.ThumbnailCreateor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.VideoViewHolder> implements Filterable {
    Context mContext;
    /**
     * Full list of folder paths; each is meant to be a key into mFolderListHashMap, whose value
     * lists that folder's videos.
     */
    public ArrayList<String> dataList;
    /**
     * Paths currently shown. It is the same list object as dataList until a non-empty filter query
     * replaces it with a new list, and binding, counting and clicks all index into it.
     */
    public ArrayList<String> filterdataList;
    private VideoListInfo mVideoListInfo;
    public RecyclerItemClickListener recyclerItemClickListener;
    HashMap<String, List<String>> mFolderListHashMap;


    /**
     * Reassigned on every onCreateViewHolder that loads an ad, so clicks can only show the most
     * recently created interstitial.
     */
    private InterstitialAd fbinterstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Set by a click before an ad is shown and read by the ad-close callbacks, which have no
     * position of their own; it indexes filterdataList as it stands when the ad closes.
     */
    int clickedPosition;

    public FolderAdapter(Context mContext, HashMap<String, List<String>> mFolderListHashMap, ArrayList<String> dataList, VideoListInfo videoListInfo, RecyclerItemClickListener recycler_item_click_listener) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.mFolderListHashMap = mFolderListHashMap;
        this.mVideoListInfo = videoListInfo;
        this.recyclerItemClickListener = recycler_item_click_listener;
        // Sharing the list rather than copying it means an empty filter query, which returns
        // dataList, brings back exactly the list given here.
        filterdataList = this.dataList;
    }

    /**
     * Swaps in fresh folder data and drops any active filter, since filterdataList is pointed back
     * at the new full list before the redraw.
     */
    public void bindVideoList(HashMap<String, List<String>> folderListHashMap, ArrayList<String> dataList, VideoListInfo videoListInfo) {
        this.mFolderListHashMap = folderListHashMap;
        this.dataList = dataList;
        filterdataList = this.dataList;
        this.mVideoListInfo = videoListInfo;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public FolderAdapter.VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // RecyclerView calls this once per new holder, not once per row, so ads load only as
        // holders are created; with no connection a toast is shown and the holder is still
        // returned.
        if (isConnected()) {

            // Both check_ad values lead to the same choice by folderclickmode. Any other check_ad
            // value, a false folderclickflag or an unknown mode loads no ad. Reading get(0) needs
            // xnsvideo_data to hold at least one entry.
            if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("admob")) {
                if (Vd_MyApplication.xnsvideo_data.get(0).folderclickflag) {

                    if (Vd_MyApplication.xnsvideo_data.get(0).folderclickmode.equals("fb")) {
                        loadfbinter();

                    } else if (Vd_MyApplication.xnsvideo_data.get(0).folderclickmode.equals("admob")) {
                        admob_inter();
                    }
                }

            } else if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("fb")) {
                if (Vd_MyApplication.xnsvideo_data.get(0).folderclickflag) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).folderclickmode.equals("fb")) {
                        loadfbinter();

                    } else if (Vd_MyApplication.xnsvideo_data.get(0).folderclickmode.equals("admob")) {
                        admob_inter();
                    }
                }
            }
        } else {
            Toast.makeText(mContext, "Connect Internet", Toast.LENGTH_LONG).show();
        }
        return new FolderAdapter.VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_folderlist, parent, false));
    }

    /**
     * Treats the device as online only when an active network exists and reports itself both
     * available and connected; any exception, such as a missing service, is logged and yields
     * false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }


    /**
     * Builds a new interstitial for the fb_folderclickinter placement and starts loading it;
     * onClick later shows it only if isAdLoaded is true.
     */
    public void loadfbinter() {
        fbinterstitialAd = new InterstitialAd(mContext, Vd_MyApplication.xnsvideo_data.get(0).fb_folderclickinter);
        try {
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                // Opens the folder saved in clickedPosition once the user closes the ad, then
                // starts loading the same ad object again so a later click can show it.
                @Override
                public void onInterstitialDismissed(Ad ad) {

                    if (Vd_MyApplication.xnsvideo_data.get(0).check_localad) {
                        recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                    } else {
                        recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                    }
                    fbinterstitialAd.loadAd();
                }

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
            };
            fbinterstitialAd.setAdListener(adListener);
            fbinterstitialAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Loads an AdMob interstitial only when both isActive_adMob and ADMOB_FETCH_IDS are true;
     * otherwise the new object gets no unit id and is not loaded here, so isLoaded stays false and
     * clicks open the folder directly.
     */
    public void admob_inter() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
        if (VDTips_Const.isActive_adMob) {
            try {
                if (VDTips_Const.ADMOB_FETCH_IDS) {
                    mInterstitialAd.setAdUnitId(VDTips_Const.ADMOB_INTER_AD);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        // After the ad closes, opens the folder at clickedPosition and requests a
                        // new ad so the next click can show one.
                        @Override
                        public void onAdClosed() {
                            if (Vd_MyApplication.xnsvideo_data.get(0).check_localad) {
                                recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                            } else {
                                recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                            }
                            requestNewInterstitial();
                        }
                    });
                    // The listener is attached before this first request, so the close callback is
                    // in place whenever the ad is shown.
                    requestNewInterstitial();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads into whichever interstitial mInterstitialAd currently holds, so it must run after
     * admob_inter has assigned that field.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Caches the four views of item_folderlist so that binding does not search the layout again.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            folderTitle = itemView.findViewById(R.id.folder_name);
            folderVideoCount = itemView.findViewById(R.id.videoCount);
            folderPath = itemView.findViewById(R.id.folder_path);
            folderImage = itemView.findViewById(R.id.folderImage);
        }

        CustomImageView folderImage;
        TextView folderVideoCount, folderPath, folderTitle;
    }

    @Override
    public void onBindViewHolder(@NonNull FolderAdapter.VideoViewHolder holder, final int position) {

        //These are the labels of single item view.
        int lastindex = filterdataList.get(position).lastIndexOf("/");
        // The title is the text after the last slash, so "/storage/emulated/0/Movies" shows
        // "Movies"; a path with no slash gives lastIndexOf -1 and substring(0), the whole path.
        holder.folderTitle.setText(String.valueOf(filterdataList.get(position)).substring(lastindex + 1));
        // Every folder path in the list must be a key of mFolderListHashMap, or get returns null
        // here.
        holder.folderVideoCount.setText("( " + String.valueOf(mFolderListHashMap.get(filterdataList.get(position)).size()) + " )");
        holder.folderPath.setText(filterdataList.get(position));

        // A video from the folder, chosen by FolderListGenerator.getFolderImage, serves as the
        // source of the folder's thumbnail.
        String imagePath = FolderListGenerator.getFolderImage(filterdataList.get(position), mFolderListHashMap);
        // The Long from the id map is unboxed, so imagePath must be a key there or this line
        // throws.
        long videoId = mVideoListInfo.getVideoIdHashMap().get(imagePath);
        // A cached bitmap for the path is shown at once; otherwise a background task decodes the
        // thumbnail.
        Bitmap bitmap = BitmapCache.GetInstance().GetBitmapFromMemoryCache(imagePath);
        if (bitmap != null) {
            holder.folderImage.setImageBitmap(bitmap);
        } else {
            // cancelPotentialWork decides whether this view and id need a new task. The
            // AsyncDrawable stores the task in the view so a later bind of the recycled view can
            // find and cancel it, and execute passes the id and path to the task.
            if (ThumbnailCreateor.cancelPotentialWork(videoId, holder.folderImage)) {
                ThumbnailCreateor.BitmapWorkerTask task = new ThumbnailCreateor.BitmapWorkerTask(holder.folderImage, mContext.getContentResolver(), imagePath);
                ThumbnailCreateor.AsyncDrawable asyncDrawable = new ThumbnailCreateor.AsyncDrawable(mContext.getResources(), bmp, task);
                holder.folderImage.setImageDrawable(asyncDrawable);
                task.execute(String.valueOf(videoId), imagePath);
            }
        }

        // This is for adding click listeners on single item views.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was bound; storing it lets the
                // ad-close callbacks open the same folder after the ad.
                clickedPosition = position;

                // If an ad of the configured mode is loaded, it is shown and the folder opens when
                // it closes; otherwise, or when folderclickflag is false, the folder opens now. A
                // check_ad value other than admob or fb, or an unknown folderclickmode, makes the
                // click do nothing.
                if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("admob")) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).folderclickflag) {

                        if (Vd_MyApplication.xnsvideo_data.get(0).folderclickmode.equals("fb")) {

                            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                fbinterstitialAd.show();
                            } else {
                                recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                            }
                        } else if (Vd_MyApplication.xnsvideo_data.get(0).folderclickmode.equals("admob")) {
                            // Without ADMOB_FETCH_IDS no AdMob ad was loaded, so the folder opens
                            // directly.
                            if (VDTips_Const.ADMOB_FETCH_IDS) {
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                                }
                            } else {
                                recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);

                            }

                        }
                    } else {

                        recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                    }

                } else if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("fb")) {

                    if (Vd_MyApplication.xnsvideo_data.get(0).folderclickflag) {
                        if (Vd_MyApplication.xnsvideo_data.get(0).folderclickmode.equals("admob")) {

                            if (VDTips_Const.ADMOB_FETCH_IDS) {
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                                }
                            } else {

                                recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                            }

                        } else if (Vd_MyApplication.xnsvideo_data.get(0).folderclickmode.equals("fb")) {

                            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                fbinterstitialAd.show();
                            } else {
                                recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);

                            }
                        }

                    } else {
                        recyclerItemClickListener.onItemClickWithArrayList(FolderListGenerator.getFolderVideoList(filterdataList.get(clickedPosition), mFolderListHashMap), clickedPosition);
                    }
                }
            }
        });
    }


    /**
     * Counts only the filtered rows, so positions stay in step with filterdataList.
     */
    @Override
    public int getItemCount() {
        return filterdataList.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                // Matching is case-insensitive on the whole path, so the query "cam" keeps
                // "/sdcard/DCIM/Camera" and also any path whose parent folders contain it.
                String charString = charSequence.toString();
                // This runs off the UI thread, so the result goes into a local list; the adapter's
                // field changes only in publishResults.
                ArrayList<String> filterdataList;

                if (charString.isEmpty()) {

                    // An empty query returns the full list object itself rather than a copy.
                    filterdataList = dataList;

                } else {

                    ArrayList<String> filteredList = new ArrayList<String>();

                    for (String row : dataList) {

                        if (row.toLowerCase().contains(charString.toLowerCase()) ){
                            filteredList.add(row);
                        }
                    }

                    filterdataList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filterdataList;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the UI thread; replacing the field and then notifying keeps getItemCount
                // and binding on the same list.
                filterdataList = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    Bitmap bmp;
}
