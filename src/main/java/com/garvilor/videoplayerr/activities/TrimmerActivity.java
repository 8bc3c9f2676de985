/*
 * Lets the user trim one video, registers the trimmed file in the media store, and may show an
 * interstitial ad before opening the result in a video viewer. onCreate reads the first entry of
 * the app's shared ad configuration and, when a network is up, starts loading a Facebook or AdMob
 * interstitial. It then hands the incoming path, a maximum duration and an output folder to the
 * K4LVideoTrimmer view. The trimmer reports back through onTrimStarted, then getResult, onError or
 * cancelAction. getResult keeps the output URI in a field because the ad close listeners run later
 * and need it to show the saved-path toast, run DisplayAds and then launch the viewer and finish.
 */
package com.garvilor.videoplayerr.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.garvilor.videoplayerr.R;
import com.garvilor.videoplayerr.utils.DisplayAds;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as both trimmer listeners, so every trim outcome arrives in this activity's own methods.
 */
public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

    public static final String PROMPT_TITLE_KEY = "title";
    /**
     * Non-cancelable dialog shown by onTrimStarted and closed by getResult, onError or
     * cancelAction.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Found in onCreate; addVideo and cancelAction use it without a null check, so the layout must
     * contain R.id.timeLine.
     */
    private K4LVideoTrimmer mVideoTrimmer;
    /**
     * Null until admob_inter runs; getResult checks for null and isLoaded before showing it, and
     * otherwise takes the fallback path.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Null unless loadfbinter ran in onCreate; released in onDestroy.
     */
    private InterstitialAd fbinterstitialAd;
    /**
     * Output of the last trim, kept as a field because the ad close listeners read it after
     * getResult has already returned.
     */
    Uri trimmedUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);

        // Offline, no ad is created, so both ad fields stay null and getResult goes straight to
        // its fallback; trimming itself still works.
        if (isConnected()) {
            // The configuration list must hold at least one entry, or get(0) throws. Both check_ad
            // branches do the same thing: with savecutflag set, savecutmode alone picks the
            // network to load, and any other check_ad value loads nothing.
            if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("admob")) {
                if (Vd_MyApplication.xnsvideo_data.get(0).savecutflag == true) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).savecutmode.equals("fb")) {
                        loadfbinter();

                    } else if (Vd_MyApplication.xnsvideo_data.get(0).savecutmode.equals("admob")) {
                        admob_inter();

                    }

                }

            } else if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("fb")) {
                if (Vd_MyApplication.xnsvideo_data.get(0).savecutflag == true) {

                    if (Vd_MyApplication.xnsvideo_data.get(0).savecutmode.equals("fb")) {

                        loadfbinter();


                    } else if (Vd_MyApplication.xnsvideo_data.get(0).savecutmode.equals("admob")) {

                        admob_inter();

                    }

                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Connect Internet", Toast.LENGTH_LONG).show();
        }

        // getStringExtra returns null when the extra is absent, and that null replaces this empty
        // default.
        String path = "";
        Intent extraIntent = getIntent();

        if (extraIntent != null) {
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        }

        // Built once and reused for each trim; setCancelable(false) stops the back key from hiding
        // it while the trimmer works.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.trimming_progress));

        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            // getDuration returns a string, so Integer.parseInt throws NumberFormatException
            // unless it holds a plain integer such as "60".
            mVideoTrimmer.setMaxDuration(Integer.parseInt(Vd_MyApplication.getInstance().getDuration()));
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnK4LVideoListener(this);
            // The trimmer writes its output file under this folder.
            mVideoTrimmer.setDestinationPath(Vd_MyApplication.getInstance().getFolderPath());
            // The path is parsed as given, so a bare file path yields a URI with no scheme.
            mVideoTrimmer.setVideoURI(Uri.parse(path));
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    /**
     * Dismissing before show restarts the dialog if an earlier trim left it open, so only one is
     * ever visible.
     */
    @Override
    public void onTrimStarted() {
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        mProgressDialog.show();
    }

    /**
     * Receives the saved file's URI, or null. On success the file is added to the media store
     * first. Then one of three things happens: a loaded interstitial is shown and its close
     * listener finishes the flow; the fallback toast and DisplayAds run; or, for configuration
     * values that match no branch, nothing more happens.
     */
    @Override
    public void getResult(Uri uri) {


        // Stored first so the listeners set up in admob_inter and loadfbinter can read it once the
        // ad closes.
        trimmedUri = uri;

        try {
            // Dismissed before the null check, so the dialog also closes when no file came back.
            mProgressDialog.dismiss();
            if (trimmedUri != null) {

                // new File(getPath()) treats the URI as a file path. The media store row is
                // inserted before any ad appears, so the video is listed even if the user leaves
                // during the ad.
                addVideo(this, new File(trimmedUri.getPath()));
                if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("admob")) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).savecutflag == true) {

                        if (Vd_MyApplication.xnsvideo_data.get(0).savecutmode.equals("fb")) {

                            // Showing the ad hands the rest of the flow to onInterstitialDismissed
                            // in loadfbinter; nothing else runs here.
                            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                fbinterstitialAd.show();
                            } else {
                                // Fallback when the ad is missing or not yet loaded. runOnUiThread
                                // runs the block at once on the main thread, or posts it there
                                // from any other thread, so the toast and DisplayAds are always
                                // created on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                        // The viewer is started and the activity finished only
                                        // when DisplayAds calls onAdFinished.
                                        DisplayAds.Callback callback = new DisplayAds.Callback() {
                                            @Override
                                            public void onAdFinished() {
                                                // setDataAndType sets the data again together with
                                                // the MIME type, so apps registered for video/mp4
                                                // can match the intent; finish then closes the
                                                // trimmer behind the viewer.
                                                Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                                intent.setDataAndType(trimmedUri, "video/mp4");
                                                startActivity(intent);
                                                finish();
                                            }
                                        };

                                        new DisplayAds(TrimmerActivity.this, callback);

                                    }
                                });
                            }

                        } else if (Vd_MyApplication.xnsvideo_data.get(0).savecutmode.equals("admob")) {

                            // When ADMOB_FETCH_IDS is false, admob_inter never requested an ad, so
                            // the else branch goes straight to the fallback.
                            if (VDTips_Const.ADMOB_FETCH_IDS) {
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    // onAdClosed in admob_inter continues the flow once this ad is
                                    // closed.
                                    mInterstitialAd.show();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                            DisplayAds.Callback callback = new DisplayAds.Callback() {
                                                @Override
                                                public void onAdFinished() {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                                    intent.setDataAndType(trimmedUri, "video/mp4");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            };

                                            new DisplayAds(TrimmerActivity.this, callback);

                                        }
                                    });
                                }

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                        DisplayAds.Callback callback = new DisplayAds.Callback() {
                                            @Override
                                            public void onAdFinished() {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                                intent.setDataAndType(trimmedUri, "video/mp4");
                                                startActivity(intent);
                                                finish();
                                            }
                                        };

                                        new DisplayAds(TrimmerActivity.this, callback);

                                    }
                                });
                            }

                        }


                    } else {
                        // savecutflag is off, so no interstitial is considered and the fallback
                        // runs directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                DisplayAds.Callback callback = new DisplayAds.Callback() {
                                    @Override
                                    public void onAdFinished() {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                        intent.setDataAndType(trimmedUri, "video/mp4");
                                        startActivity(intent);
                                        finish();
                                    }
                                };

                                new DisplayAds(TrimmerActivity.this, callback);

                            }
                        });
                    }


                } else if (Vd_MyApplication.xnsvideo_data.get(0).check_ad.equals("fb")) {
                    if (Vd_MyApplication.xnsvideo_data.get(0).savecutflag == true) {

                        if (Vd_MyApplication.xnsvideo_data.get(0).savecutmode.equals("admob")) {

                            if (VDTips_Const.ADMOB_FETCH_IDS) {
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                            DisplayAds.Callback callback = new DisplayAds.Callback() {
                                                @Override
                                                public void onAdFinished() {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                                    intent.setDataAndType(trimmedUri, "video/mp4");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            };

                                            new DisplayAds(TrimmerActivity.this, callback);

                                        }
                                    });
                                }

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                        DisplayAds.Callback callback = new DisplayAds.Callback() {
                                            @Override
                                            public void onAdFinished() {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                                intent.setDataAndType(trimmedUri, "video/mp4");
                                                startActivity(intent);
                                                finish();
                                            }
                                        };

                                        new DisplayAds(TrimmerActivity.this, callback);

                                    }
                                });
                            }

                        } else if (Vd_MyApplication.xnsvideo_data.get(0).savecutmode.equals("fb")) {

                            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                fbinterstitialAd.show();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                        DisplayAds.Callback callback = new DisplayAds.Callback() {
                                            @Override
                                            public void onAdFinished() {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                                intent.setDataAndType(trimmedUri, "video/mp4");
                                                startActivity(intent);
                                                finish();
                                            }
                                        };

                                        new DisplayAds(TrimmerActivity.this, callback);

                                    }
                                });

                            }

                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                DisplayAds.Callback callback = new DisplayAds.Callback() {
                                    @Override
                                    public void onAdFinished() {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                        intent.setDataAndType(trimmedUri, "video/mp4");
                                        startActivity(intent);
                                        finish();
                                    }
                                };

                                new DisplayAds(TrimmerActivity.this, callback);

                            }
                        });
                    }

                }

            } else {
                // A null URI means there is no output file, so only an error toast is shown and
                // the activity stays open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(TrimmerActivity.this, "Something goes to wrong", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            // The message may be null, which Log refuses; the user sees the failure as a toast.
            Log.d("Error", String.valueOf(e.getMessage()));
            // Routes the failure through onError, which also cancels the progress dialog.
            onError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Inserts a row for the trimmed file into the external video collection and returns its
     * content URI; ContentResolver.insert may return null instead. Width and height come from the
     * trimmer view's on-screen size, not from the video frames. The 3 given to ContentValues is
     * only an initial capacity, and all five values still fit.
     */
    public Uri addVideo(Context context, File videoFile) {
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.WIDTH, mVideoTrimmer.getWidth());
        values.put(MediaStore.Video.Media.HEIGHT, mVideoTrimmer.getHeight());
        // DATA holds the absolute path, which links the media store row to the file on disk.
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());

        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    protected void onDestroy() {
        // The Facebook ad keeps its listener, and with it this activity, until it is destroyed.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The user backed out: the dialog closes, the trimmer view is destroyed and the activity ends.
     */
    @Override
    public void cancelAction() {
        mProgressDialog.cancel();
        mVideoTrimmer.destroy();
        finish();
    }

    /**
     * Called by the trimmer and by getResult's catch block; the toast is posted to the main thread
     * in case the caller runs on another thread.
     */
    @Override
    public void onError(final String message) {
        mProgressDialog.cancel();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Left empty, since nothing in this activity waits for the video to be prepared.
     */
    @Override
    public void onVideoPrepared() {
    }



    /**
     * Wrapping the base context lets Calligraphy apply its fonts to views this activity inflates;
     * it happens before onCreate inflates the layout.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. No active network, or any exception, gives false. The network type is not
     * checked, so every kind of link counts the same.
     */
    public boolean isConnected() {

        try {
            boolean result = true;
            ConnectivityManager cm = (ConnectivityManager) TrimmerActivity.this
                    .getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo == null || !networkInfo.isAvailable()
                    || !networkInfo.isConnected()) {

                result = false;
            }

            return result;
        } catch (Exception e) {
            Log.e("Connectivity Exception",
                    e.getMessage());
            return false;
        }

    }

    /**
     * The ad object is created even when isActive_adMob is false, so mInterstitialAd is never
     * null after this runs. An ad that never loads just makes getResult take the fallback.
     */
    public void admob_inter() {


        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // Both flags must be true for a unit ID, a listener and a load request to be set;
        // otherwise the ad object is never loaded, so isLoaded stays false.
        if (VDTips_Const.isActive_adMob == true) {
            try {
                if (VDTips_Const.ADMOB_FETCH_IDS) {
                    mInterstitialAd.setAdUnitId(VDTips_Const.ADMOB_INTER_AD);

                    // Runs after the user closes the ad that getResult showed, and ends the flow
                    // with the same toast, DisplayAds call and viewer launch as the fallback.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdClosed() {
                            // Either check_localad value leads to the same steps here.
                            if (Vd_MyApplication.xnsvideo_data.get(0).check_localad == true) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                        DisplayAds.Callback callback = new DisplayAds.Callback() {
                                            @Override
                                            public void onAdFinished() {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                                intent.setDataAndType(trimmedUri, "video/mp4");
                                                startActivity(intent);
                                                finish();
                                            }
                                        };

                                        new DisplayAds(TrimmerActivity.this, callback);

                                    }
                                });

                            } else {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                        DisplayAds.Callback callback = new DisplayAds.Callback() {
                                            @Override
                                            public void onAdFinished() {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                                intent.setDataAndType(trimmedUri, "video/mp4");
                                                startActivity(intent);
                                                finish();
                                            }
                                        };

                                        new DisplayAds(TrimmerActivity.this, callback);

                                    }
                                });

                            }

                            // Asks for a new ad right after the close, so mInterstitialAd starts
                            // loading a fresh one.
                            requestNewInterstitial();

                        }
                    });
                    // First load; getResult shows the ad only if this request finished before the
                    // trim did.
                    requestNewInterstitial();
                }
            } catch (Exception e) {

            }


        }

    }

    /**
     * Builds a request that marks the given test device ID and loads it into mInterstitialAd. That
     * field must already exist, so this runs only after admob_inter has created the ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Creates the Facebook interstitial with the placement ID from the first configuration entry,
     * attaches a listener whose dismiss callback completes the save flow, and starts loading.
     * getResult shows the ad only if isAdLoaded is true by then.
     */
    public void loadfbinter() {

        fbinterstitialAd = new InterstitialAd(TrimmerActivity.this, Vd_MyApplication.xnsvideo_data.get(0).fb_savecutinter);

        try {
            // Set listeners for the Interstitial Ad
            fbinterstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    if (Vd_MyApplication.xnsvideo_data.get(0).check_localad == true) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                DisplayAds.Callback callback = new DisplayAds.Callback() {
                                    @Override
                                    public void onAdFinished() {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                        intent.setDataAndType(trimmedUri, "video/mp4");
                                        startActivity(intent);
                                        finish();
                                    }
                                };

                                new DisplayAds(TrimmerActivity.this, callback);

                            }
                        });

                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, trimmedUri.getPath()), Toast.LENGTH_SHORT).show();
                                DisplayAds.Callback callback = new DisplayAds.Callback() {
                                    @Override
                                    public void onAdFinished() {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, trimmedUri);
                                        intent.setDataAndType(trimmedUri, "video/mp4");
                                        startActivity(intent);
                                        finish();
                                    }
                                };

                                new DisplayAds(TrimmerActivity.this, callback);

                            }
                        });

                    }

                    // After the dismissal, the same ad object starts loading a new ad.
                    fbinterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }


                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // The first load starts only after the listener is attached, so the load and dismiss
            // callbacks reach it.
            fbinterstitialAd.loadAd();

        } catch (Exception e) {

        }
    }

}
