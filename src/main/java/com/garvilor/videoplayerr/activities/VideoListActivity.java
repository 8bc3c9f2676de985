/*
 * Shows a vertical list of video paths passed in by intent and opens the player when one is
 * tapped, while loading a banner and an interstitial ad chosen by remote settings. onCreate first
 * checks connectivity. When online, it reads the first entry of Vd_MyApplication.xnsvideo_data to
 * decide, for each spot, whether to load an ad and from which network; when offline, it only shows
 * a toast. It then builds VideoAdapter from the "videoarray" and "data" extras plus two listener
 * fields, which the adapter calls back for taps and for list changes. A tap sends the whole list
 * and the tapped index to VideoPlayerActivity.
 */
package com.garvilor.videoplayerr.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvilor.videoplayerr.R;
import com.garvilor.videoplayerr.adapters.VideoAdapter;
import com.garvilor.videoplayerr.interfaces.RecyclerItemClickListener;
import com.garvilor.videoplayerr.interfaces.VideoListUpdate;
import com.garvilor.videoplayerr.models.VideoListInfo;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ViewFlipper viewflipper;
    VideoAdapter videoAdapter;
    VideoListInfo videoListInfo;
    Toolbar toolbar;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Plain taps (onItemClick) do nothing; only the list-plus-index callback starts playback.
     */
    RecyclerItemClickListener recyclerItemClickListener=new RecyclerItemClickListener() {
        @Override
        public void onItemClick(final String str) {
        }
        @Override
        public void onItemClickWithArrayList(List<String> videoarray, int position) {
            Intent intent=new Intent(VideoListActivity.this,VideoPlayerActivity.class);
            // putStringArrayListExtra only takes an ArrayList, so the adapter must hand back an
            // ArrayList; any other List implementation throws ClassCastException here. The keys
            // "video_array" and "video_pos" must match the ones VideoPlayerActivity reads.
            intent.putStringArrayListExtra("video_array", (ArrayList<String>) videoarray);
            intent.putExtra("video_pos",position);
            startActivity(intent);
        }
    };
    /**
     * Holds the last position passed to updateVideo.
     */
    int selectedPosition = 0;
    /**
     * Replaced in onCreate by the "videoarray" extra, which is null if the launching intent did
     * not include it.
     */
    ArrayList<String> videoItemArrayList = new ArrayList<>();

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the ad loaders below, because they find their containers
        // with findViewById.
        setContentView(R.layout.activity_video_list);
        if (isConnected()) {
            // Both network branches run identical steps, so check_ad only decides whether ads run
            // at all. A value other than "admob" or "fb" skips both the banner and the
            // interstitial.
            if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("admob")) {
                if (Vd_MyApplication.xnsvideo_data.get(0).banneradflag) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).banneradmode.equals("fb")) {
                        loadfbbanner();
                    } else if (Vd_MyApplication.xnsvideo_data.get(0).banneradmode.equals("admob")) {
                        admob_loadbanner();
                    }
                }
                // The interstitial is decided independently of the banner, so a screen can get
                // both, only one, or neither.
                if (Vd_MyApplication.xnsvideo_data.get(0).videoshowingflag) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).videoshowingmode.equals("fb")) {
                        taptostrttwoshowing();
                    } else if (Vd_MyApplication.xnsvideo_data.get(0).videoshowingmode.equals("admob")) {
                        admob_taptostrttwoshowing();
                    }
                }
            } else if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("fb")) {
                if (Vd_MyApplication.xnsvideo_data.get(0).banneradflag) {
                if (Vd_MyApplication.xnsvideo_data.get(0).banneradmode.equals("fb")) {
                    loadfbbanner();
                } else if (Vd_MyApplication.xnsvideo_data.get(0).banneradmode.equals("admob")) {
                    admob_loadbanner();
                }
                }
                if (Vd_MyApplication.xnsvideo_data.get(0).videoshowingflag) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).videoshowingmode.equals("fb")) {
                        taptostrttwoshowing();
                    } else if (Vd_MyApplication.xnsvideo_data.get(0).videoshowingmode.equals("admob")) {
                        admob_taptostrttwoshowing();
                    }
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Connect Internet", Toast.LENGTH_LONG).show();
        }
        recyclerView = findViewById(R.id.recycleview);
        viewflipper = findViewById(R.id.viewflipper);
        PreferenceManager.getDefaultSharedPreferences(this);
        // The cast requires the "data" extra to be a VideoListInfo; if the extra is absent, this
        // is null and the adapter receives null.
        videoListInfo = (VideoListInfo) getIntent().getSerializableExtra("data");
        this.videoItemArrayList=getIntent().getStringArrayListExtra("videoarray");
        this.videoAdapter =new VideoAdapter(this, this.videoItemArrayList, this.videoListInfo, this.videoListUpdate,this.recyclerItemClickListener);
        // Vertical orientation, and false keeps the first path at the top.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.videoAdapter);
    }
    /**
     * Creates the AdMob interstitial in every case, but sets the unit ID and loads only when
     * VDTips_Const.isActive_adMob is true. On a successful load, a non-cancellable spinner shows
     * for 2000 ms, and then HideHudRunnable dismisses it and shows the ad.
     */
    public void admob_taptostrttwoshowing() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (VDTips_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(VDTips_Const.ADMOB_INTER_AD);
            com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // hud is a shared field, so each load replaces the spinner reference that
                    // HideHudRunnable later dismisses.
                    hud = KProgressHUD.create(VideoListActivity.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("Showing Ad")
                            .setCancellable(false);
                    hud.show();
                    // The Handler binds to the thread running onAdLoaded, so the dismiss and show
                    // run on that thread 2000 ms later.
                    new Handler().postDelayed(new HideHudRunnable(),2000);
                }

                class HideHudRunnable implements Runnable {
                    @Override
                    public void run() {
                        hud.dismiss();
                        mInterstitialAd.show();
                    }
                }
                // On a failed load, nothing is shown and no spinner appears, so the list stays
                // usable.
                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {


                }
            });

        }
    }

    private ProgressDialog progressDialog;
    private KProgressHUD hud;
    private InterstitialAd interstitialAd;

    /**
     * Loads a Facebook interstitial using the fb_videoshowinginter placement from the first
     * settings entry. On load, it shows a "Ad Loading..." dialog, and a worker thread waits 2000
     * ms, shows the ad and then dismisses the dialog.
     */
    public void taptostrttwoshowing() {
  interstitialAd = new InterstitialAd(this, Vd_MyApplication.xnsvideo_data.get(0).fb_videoshowinginter);
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    progressDialog = new ProgressDialog(VideoListActivity.this);
                    progressDialog.setMessage("Ad Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    Thread showAdThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                // If sleep or show throws, the trace is printed and execution
                                // still reaches the dismiss below, because that call sits after
                                // the catch.
                                interstitialAd.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                    });
                    showAdThread.start();
                }
                @Override
                public void onAdClicked(Ad ad) {
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Any exception while setting the listener or starting the load is dropped by the
            // empty catch, leaving the screen without this ad.
            interstitialAd.loadAd();
        } catch (final Exception e) {
        }
    }

    /**
     * Callbacks the adapter fires after an item changes or is removed. Each one stores the new
     * list, builds a fresh VideoAdapter in videoAdapter and, when the list is empty, flips
     * viewflipper to its next child. recyclerView keeps the adapter it was given in onCreate.
     */
    public VideoListUpdate videoListUpdate=new VideoListUpdate()
    {
        public void updateVideo(final List<String> videoitemlist, final int pos, final VideoListInfo videoListInfo) {
            selectedPosition = pos;
            videoItemArrayList = (ArrayList) videoitemlist;
            // updateVideo passes the activity's own videoListInfo, whereas removeVideo passes the
            // one received as a parameter.
            videoAdapter = new VideoAdapter(getApplicationContext(), videoItemArrayList, VideoListActivity.this.videoListInfo, videoListUpdate,recyclerItemClickListener);
            videoAdapter.notifyItemChanged(pos);
            // showNext runs on every callback that arrives with an empty list, not just the first
            // one.
            if (videoItemArrayList.size()<=0){
                viewflipper.showNext();
            }

        }

        @Override
        public void removeVideo(final List<String> videoitemlist, final int pos, final VideoListInfo videoListInfo) {
            videoItemArrayList = (ArrayList) videoitemlist;
            videoAdapter = new VideoAdapter(getApplicationContext(), videoItemArrayList, videoListInfo, videoListUpdate,recyclerItemClickListener);
            videoAdapter.notifyItemChanged(pos);
            if (videoItemArrayList.size()<=0){
                viewflipper.showNext();
            }

        }
    };


    /**
     * The toolbar up arrow acts like the back button, and returning true marks the navigation as
     * handled.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Wrapping the base context with CalligraphyContextWrapper lets Calligraphy apply its fonts to
     * the views this activity inflates.
     */
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public boolean isConnected() {
        try {
            // No active network, an unavailable one, or one not yet connected all count as offline.
            NetworkInfo netInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isAvailable() || !netInfo.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception, such as a missing connectivity service, is logged and treated as
            // offline, so no ads are requested.
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }

    /**
     * Runs only when VDTips_Const.ADMOB_FETCH_IDS is true. It builds a standard banner for
     * VDTips_Const.ADMOB_BANNER_AD, starts the load and immediately adds the view to l_adview. Any
     * exception is swallowed.
     */
    public void admob_loadbanner() {
        try {
            if (VDTips_Const.ADMOB_FETCH_IDS) {
                AdView adView = new AdView(getApplicationContext());
                AdRequest adRequest=new AdRequest.Builder().build();
                adView.setAdUnitId(VDTips_Const.ADMOB_BANNER_AD);
                adView.setAdSize(AdSize.BANNER);
                adView.loadAd(adRequest);
                LinearLayout l_adview = findViewById(R.id.l_adview);
                l_adview.addView(adView);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Builds a 320x50 Facebook banner with fb_inappbtnbanner and adds it to adViewContainer before
     * loadAd. Any exception, including an empty settings list at get(0), is caught here, leaving
     * the screen without a banner.
     */
    public void loadfbbanner() {
        try {
            RelativeLayout adContainer = findViewById(R.id.adViewContainer);
            com.facebook.ads.AdView mAdview = new com.facebook.ads.AdView(this, Vd_MyApplication.xnsvideo_data.get(0).fb_inappbtnbanner,
                    com.facebook.ads.AdSize.BANNER_320_50);
            adContainer.addView(mAdview);
            mAdview.loadAd();
        } catch (Exception e) {

        }
    }
}
