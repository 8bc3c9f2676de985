/*
 * Shows a fullscreen splash that, once a storage permission is granted, posts the app's package
 * name to a configurable address and schedules a seven-second fallback to the start screen. A
 * successful response turns each entry of its data array into a model, which is appended to the
 * process-wide list; the first entry also fills the ad constants in VDTips_Const. The first
 * entry's check_ad, splashflag and splashmode fields then pick a Facebook or AdMob splash
 * interstitial, and picking one cancels the timer so that the ad's listeners do the navigation. A
 * network failure appends a default entry and opens the start screen itself. The fields tm and
 * isTimerStarted are shared by the HTTP callback, the ad paths and the timer thread, and they
 * decide which of these opens Vd_Start_ActivityTWO and finishes the splash.
 */
package com.garvilor.videoplayerr.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garvilor.videoplayerr.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vd_SplashScreen extends AppCompatActivity {

    /**
     * Spinner shown once the AdMob interstitial has loaded; DismissHudRunnable closes it two
     * seconds later, just before showing the ad.
     */
    KProgressHUD hud;
    private Activity activity;
    /**
     * onRequestPermissionsResult only reacts to results that carry this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /** Default-preferences key of the ad-config address. */
    public static final String CONFIG_URL_KEY = "config_url";

    /**
     * Holds the seven-second fallback. It stays null until starttimer runs, and it is cancelled
     * when an ad path takes over, on network failure and in onDestroy.
     */
    private Timer tm;
    /**
     * Set to true on the timer thread when the fallback fires. The ad paths start an ad only while
     * it is false, so a response that arrives after the fallback has already left the splash loads
     * no ad.
     */
    boolean isTimerStarted;

    /**
     * The application's list under a second name, so the parsed ad configuration outlives this
     * activity and every later screen reads it as Vd_MyApplication.xnsvideo_data.
     */
    public static ArrayList<Vd_myXomiModel> xnsvideo_data = Vd_MyApplication.xnsvideo_data;
    /**
     * One client per activity instance; it carries the single configuration request.
     */
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Copy of the response's "success" field. Only the value 1 makes the data array get read.
     */
    int success = 0;
    /**
     * Scratch fields for the entry currently being parsed. After the loop they hold the last
     * entry's values, while every ad decision reads entry 0 of the list.
     */
    String check_ad, nativeadmode,banneradmode,folderclickmode,videoclickmode,videoshowingmode,savecutmode,startshowingmode,splashmode,taptostartmode;

    /**
     * Boolean counterparts of the mode strings, with the same last-entry-wins behaviour.
     */
    boolean check_localad, nativeadflag, banneradflag,splashflag,startshowingflag,taptostartflag,folderclickflag,videoclickflag,videoshowingflag,savecutflag;

    private Context mContext;
    private InterstitialAd interstitialAd;

    /**
     * Fully qualified because the simple name InterstitialAd already refers to the Facebook class
     * imported above.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Spinner shown while the Facebook ad waits out its two-second delay; the delay thread
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so the title bar is dropped
        // before the layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mContext = this;
        activity = Vd_SplashScreen.this;

        try{
            // Only API levels above 21 start the fetch and the timer. On level 21 and below,
            // nothing in onCreate moves on from the splash layout.
            if (Build.VERSION.SDK_INT > 21) {
                // With permission already granted, the fetch and the timer start together, so the
                // seven seconds run while the request is in flight. Otherwise both wait for
                // onRequestPermissionsResult.
                if (checkPermission()) {
                    getdata_Snaptube();
                    starttimer();
                } else {
                    requestPermission();
                }
            }
        }catch (Exception e){}

    }

    /**
     * Sends a single form field, packagename. The address is read from default shared preferences
     * under CONFIG_URL_KEY, with a built-in default when the key is unset.
     */
    private void getdata_Snaptube() {

        RequestParams params = new RequestParams();
        params.put("packagename", mContext.getPackageName());

        client_snaptube.post(PreferenceManager.getDefaultSharedPreferences(mContext).getString(CONFIG_URL_KEY, "https://adconfig.example/config.php"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // Parses the response again from its string form, so the reads below work on a
                    // separate JSONObject.
                    JSONObject jsonobject = new JSONObject(String.valueOf(response));
                    // A missing "success" key throws JSONException into the catch below. Then no
                    // ad is chosen and the timer alone moves on.
                    success = jsonobject.getInt("success");
                    if (success == 1) {
                        JSONArray data = jsonobject.getJSONArray("data");
                        // Every entry is appended: a data array of two entries adds two models,
                        // but only index 0 feeds the constants and the ad choice. Any missing key
                        // throws out of the loop, keeping the entries already added and skipping
                        // the ad choice.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject data_object = data.getJSONObject(i);
                            Log.i("ARRAY : ", "" + data_object);

                            check_localad = data_object.getBoolean("check_localad");
                            check_ad = data_object.getString("check_ad");
                            nativeadmode = data_object.getString("nativeadmode");
                            banneradmode = data_object.getString("banneradmode");
                            splashmode = data_object.getString("splashmode");
                            startshowingmode = data_object.getString("startshowingmode");

                            taptostartmode = data_object.getString("taptostartmode");
                            folderclickmode = data_object.getString("folderclickmode");
                            videoclickmode = data_object.getString("videoclickmode");
                            videoshowingmode = data_object.getString("videoshowingmode");
                            savecutmode = data_object.getString("savecutmode");

                            nativeadflag = data_object.getBoolean("nativeadflag");
                            banneradflag = data_object.getBoolean("banneradflag");
                            splashflag = data_object.getBoolean("splashflag");
                            startshowingflag = data_object.getBoolean("startshowingflag");

                            taptostartflag = data_object.getBoolean("taptostartflag");
                            folderclickflag = data_object.getBoolean("folderclickflag");
                            videoclickflag = data_object.getBoolean("videoclickflag");
                            videoshowingflag = data_object.getBoolean("videoshowingflag");
                            savecutflag = data_object.getBoolean("savecutflag");

                            // These ids go into the model, and for entry 0 also into VDTips_Const.
                            String admob_interid = data_object.getString("admob_interid");
                            String admob_appid = data_object.getString("admob_appid");
                            String admob_bannerid = data_object.getString("admob_bannerid");
                            String admob_nativeid = data_object.getString("admob_nativeid");
                            // The response key fb_nativestartad is read into fb_nativebanner and
                            // stored back through setFb_nativestartad.
                            String fb_nativebanner = data_object.getString("fb_nativestartad");
                            String fb_startbanner = data_object.getString("fb_startbanner");
                            String fb_inappbtnbanner = data_object.getString("fb_inappbtnbanner");
                            String fb_exitbanner = data_object.getString("fb_exitbanner");
                            String fb_splash_inter = data_object.getString("fb_splash_inter");

                            String fb_startshowinginter = data_object.getString("fb_startshowinginter");
                            String fb_taptostartinter = data_object.getString("fb_taptostartinter");
                            String fb_folderclickinter = data_object.getString("fb_folderclickinter");
                            String fb_videoclickinter = data_object.getString("fb_videoclickinter");
                            String fb_videoshowinginter = data_object.getString("fb_videoshowinginter");
                            String fb_savecutinter = data_object.getString("fb_savecutinter");

                            String moreApps = data_object.getString("moreapps");
                            String privacyPolicy = data_object.getString("privacypolicy");

                            Vd_myXomiModel xmvmodel = new Vd_myXomiModel();

                            xmvmodel.setCheck_localad(check_localad);
                            xmvmodel.setCheck_ad(check_ad);

                            xmvmodel.setnativeadmode(nativeadmode);
                            xmvmodel.setbanneradmode(banneradmode);
                            xmvmodel.setsplashmode(splashmode);
                            xmvmodel.settaptostartmode(taptostartmode);
                            xmvmodel.setstartshowingmode(startshowingmode);
                            xmvmodel.setfolderclickmode(folderclickmode);
                            xmvmodel.setvideoclickmode(videoclickmode);
                            xmvmodel.setvideoshowingmode(videoshowingmode);
                            xmvmodel.setsavecutmode(savecutmode);

                            xmvmodel.setCheck_nativeadflag(nativeadflag);
                            xmvmodel.setCheck_banneradflag(banneradflag);
                            xmvmodel.setCheck_splashflag(splashflag);
                            xmvmodel.setCheck_taptostartflag(taptostartflag);
                            xmvmodel.setCheck_startshowingflag(startshowingflag);
                            xmvmodel.setCheck_folderclickflag(folderclickflag);
                            xmvmodel.setCheck_videoclickflag(videoclickflag);
                            xmvmodel.setCheck_videoshowingflag(videoshowingflag);
                            xmvmodel.setCheck_savecutflag(savecutflag);

                            xmvmodel.setAdmob_interid(admob_interid);
                            xmvmodel.setAdmob_appid(admob_appid);
                            xmvmodel.setAdmob_bannerid(admob_bannerid);
                            xmvmodel.setAdmob_nativeid(admob_nativeid);

                            xmvmodel.setFb_nativestartad(fb_nativebanner);
                            xmvmodel.setFb_startbanner(fb_startbanner);
                            xmvmodel.setFb_inappbtnbanner(fb_inappbtnbanner);
                            xmvmodel.setFb_exitbanner(fb_exitbanner);
                            xmvmodel.setFb_splash_inter(fb_splash_inter);

                            xmvmodel.setFb_startshowinginter(fb_startshowinginter);
                            xmvmodel.setFb_taptostartinter(fb_taptostartinter);
                            xmvmodel.setFb_folderclickinter(fb_folderclickinter);
                            xmvmodel.setFb_videoclickinter(fb_videoclickinter);
                            xmvmodel.setFb_videoshowinginter(fb_videoshowinginter);
                            xmvmodel.setFb_savecutinter(fb_savecutinter);

                            xmvmodel.setmoreapps(moreApps);
                            xmvmodel.setprivacypolicy(privacyPolicy);

                            // Only the first entry of this response sets the static ad constants;
                            // later entries leave them as they are.
                            if (i == 0) {
                                VDTips_Const.ADMOB_INTER_AD = admob_interid;
                                VDTips_Const.ADMOB_BANNER_AD = admob_bannerid;
                                VDTips_Const.ADMOB_NATIVE_AD = admob_nativeid;
                                VDTips_Const.ADMOB_APP_ID = admob_appid;
                                VDTips_Const.MOREAPPS = moreApps;
                                VDTips_Const.PRIVACY_POLICY = privacyPolicy;

                                // Marks that the constants above were filled from the response.
                                VDTips_Const.ADMOB_FETCH_IDS = true;
                            }

                            // The list is shared and only ever appended to here. If the splash
                            // runs again in the same process, get(0) still returns the first entry
                            // ever added, including a default entry left by an earlier failure.
                            xnsvideo_data.add(xmvmodel);
                        }

                        // An empty data array on a fresh process leaves no entry 0, so the timer
                        // decides, as when success isn't 1.
                        if (xnsvideo_data.isEmpty()) {
                            return;
                        }
                        // Choice table: check_ad of "admob" or "fb" together with splashflag true
                        // lets splashmode pick the network, "fb" for Fb_splashinter and "admob"
                        // for Admob_callSplashAd. Any other value, for example the empty strings
                        // of a default entry, or splashflag false starts no ad and leaves the
                        // timer running.
                        if (xnsvideo_data.get(0).check_ad.equals("admob")) {

                            if (xnsvideo_data.get(0).splashflag ==true){

                                if (xnsvideo_data.get(0).splashmode.equals("fb")) {
                                    // Stopping the fallback hands navigation to the ad listeners,
                                    // which from here on are the only thing in this file that
                                    // leaves the splash.
                                    if (tm != null) {
                                        tm.cancel();
                                        tm.purge();
                                    }
                                    // True means the fallback has already opened the start screen
                                    // and finished, so no ad is loaded.
                                    if (isTimerStarted == false) {
                                    Fb_splashinter();
                                    }

                                } else if (xnsvideo_data.get(0).splashmode.equals("admob")) {
                                    if (tm != null) {
                                        tm.cancel();
                                        tm.purge();
                                    }
                                    if (isTimerStarted == false) {
                                    Admob_callSplashAd();
                                    }
                                }
                            }

                        } else if (xnsvideo_data.get(0).check_ad.equals("fb")){

                            // Same choice as the admob branch in the other order. The two
                            // splashmode checks are separate ifs, but a string can match at most
                            // one of them.
                            if (xnsvideo_data.get(0).splashflag ==true){

                                if (xnsvideo_data.get(0).splashmode.equals("admob")) {
                                    if (tm != null) {
                                        tm.cancel();
                                        tm.purge();
                                    }
                                    if (isTimerStarted == false) {
                                        Admob_callSplashAd();
                                    }
                                } if (xnsvideo_data.get(0).splashmode.equals("fb")) {
                                    if (tm != null) {
                                        tm.cancel();
                                        tm.purge();
                                    }
                                    if (isTimerStarted == false) {
                                        Fb_splashinter();
                                    }

                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // No network, or an error with a JSON body, arrives here: fail the same way.
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }

            // Builds a default entry: check_localad true, every mode and id empty and every flag
            // true. It is appended so the list has an entry even without server data.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                Vd_myXomiModel xmvmodel;
                xmvmodel = new Vd_myXomiModel();

                xmvmodel.setCheck_localad(true);
                xmvmodel.setCheck_ad("");
                xmvmodel.setnativeadmode("");
                xmvmodel.setbanneradmode("");
                xmvmodel.setsplashmode("");
                xmvmodel.settaptostartmode("");
                xmvmodel.setstartshowingmode("");
                xmvmodel.setfolderclickmode("");
                xmvmodel.setvideoclickmode("");
                xmvmodel.setvideoshowingmode("");
                xmvmodel.setsavecutmode("");

                xmvmodel.setCheck_nativeadflag(true);
                xmvmodel.setCheck_banneradflag(true);
                xmvmodel.setCheck_splashflag(true);
                xmvmodel.setCheck_taptostartflag(true);
                xmvmodel.setCheck_startshowingflag(true);
                xmvmodel.setCheck_folderclickflag(true);
                xmvmodel.setCheck_videoclickflag(true);
                xmvmodel.setCheck_videoshowingflag(true);
                xmvmodel.setCheck_savecutflag(true);

                xmvmodel.setAdmob_interid("");
                xmvmodel.setAdmob_appid("");
                xmvmodel.setAdmob_bannerid("");
                xmvmodel.setAdmob_nativeid("");
                xmvmodel.setFb_nativestartad("");
                xmvmodel.setFb_startbanner("");
                xmvmodel.setFb_inappbtnbanner("");
                xmvmodel.setFb_exitbanner("");
                xmvmodel.setFb_splash_inter("");
                xmvmodel.setFb_startshowinginter("");
                xmvmodel.setFb_taptostartinter("");
                xmvmodel.setFb_folderclickinter("");
                xmvmodel.setFb_videoclickinter("");
                xmvmodel.setFb_videoshowinginter("");
                xmvmodel.setFb_savecutinter("");
                xmvmodel.setmoreapps("");
                xmvmodel.setprivacypolicy("");

                xnsvideo_data.add(xmvmodel);

                // This hand-off replaces the fallback, so the start screen is not opened twice.
                // A failure that comes after the fallback or the user has left the splash only
                // adds the default entry.
                if (tm != null) {
                    tm.cancel();
                    tm.purge();
                }
                if (!isFinishing()) {
                    Intent i = new Intent(Vd_SplashScreen.this,
                            Vd_Start_ActivityTWO.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();
                }

                // For the JSON failure path, res is the string form of errorResponse, which is
                // "null" when there was no body.
                Log.e("Response : ", res);
            }

            // Nothing is added beyond the library's own finish handling.
            @Override
            public void onFinish() {
                super.onFinish();


            }
        });
    }

    /**
     * Creates a Facebook interstitial for entry 0's fb_splash_inter placement. loadAd is called
     * before the listener is attached, and the listener is what leaves the splash, because the
     * caller has already cancelled the timer.
     */
    public void Fb_splashinter() {

        interstitialAd = new InterstitialAd(getApplicationContext(), xnsvideo_data.get(0).fb_splash_inter);
        interstitialAd.loadAd();

        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // Both branches open the start screen and finish, so check_localad does not
                    // change the outcome here.
                    if (xnsvideo_data.get(0).check_localad) {

                        Intent i = new Intent(Vd_SplashScreen.this,
                                Vd_Start_ActivityTWO.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        finish();

                    } else {

                        Intent i = new Intent(Vd_SplashScreen.this,
                                Vd_Start_ActivityTWO.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        finish();
                    }
                    // Drops the reference once the dismissed ad is no longer needed.
                    interstitialAd = null;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A load or show error also moves on; with the timer cancelled, nothing else
                    // would leave the splash.
                    if (xnsvideo_data.get(0).check_localad) {
                        Intent i = new Intent(Vd_SplashScreen.this,
                                Vd_Start_ActivityTWO.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        finish();

                    } else {

                        Intent i = new Intent(Vd_SplashScreen.this,
                                Vd_Start_ActivityTWO.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        finish();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {


                    // The dialog is created only after the ad has loaded; it is non-cancelable, so
                    // the user waits out the delay.
                    progressDialog = new ProgressDialog(Vd_SplashScreen.this);
                    progressDialog.setMessage("Ad Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    progressDialog.setCancelable(false);

                    // Keep the loading dialog up for two seconds before showing the ad
                    Thread timerThread = new Thread() {
                        // Sleeps 2000 ms and then shows the ad. The finally block dismisses the
                        // dialog even when show throws, and such an exception is only printed.
                        public void run() {
                            try {
                                sleep(2000);
                                interstitialAd.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                progressDialog.dismiss();
                            }

                        }
                    };
                    timerThread.start();

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } catch (Exception e) {

            // A failure while attaching the listener is logged under a fixed debug tag, and the ad
            // load already started goes on.
            Log.d("Chack290","Error Aave Che");
        }

    }

    /**
     * Initializes Mobile Ads with entry 0's app id. Only when VDTips_Const.isActive_adMob is true
     * does it set entry 0's unit id, load the ad and attach the listener. Any exception is
     * swallowed, and when the flag is false no ad is loaded and the timer has already been
     * cancelled.
     */
    private void Admob_callSplashAd() {
        try {
            MobileAds.initialize(this, xnsvideo_data.get(0).admob_appid);
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

            if (VDTips_Const.isActive_adMob) {
                mInterstitialAd.setAdUnitId(xnsvideo_data.get(0).admob_interid);
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        // Shows a non-cancellable "Showing Ad" spinner, then posts
                        // DismissHudRunnable with a 2000 ms delay.
                        hud = KProgressHUD.create(Vd_SplashScreen.this)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("Showing Ad").setCancellable(false);
                        hud.show();
                        new Handler().postDelayed(new DismissHudRunnable(), 2000);
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Both branches move on when the ad fails to load, whatever check_localad
                        // holds.
                        if (xnsvideo_data.get(0).check_localad) {

                            Intent i = new Intent(Vd_SplashScreen.this,
                                    Vd_Start_ActivityTWO.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            finish();
                        } else {

                            Intent i = new Intent(Vd_SplashScreen.this,
                                    Vd_Start_ActivityTWO.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            finish();

                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {

                        // Closing the ad opens the start screen in either branch.
                        if (xnsvideo_data.get(0).check_localad) {

                            Intent i = new Intent(Vd_SplashScreen.this,
                                    Vd_Start_ActivityTWO.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            finish();
                        } else {

                            Intent i = new Intent(Vd_SplashScreen.this,
                                    Vd_Start_ActivityTWO.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            finish();

                        }
                    }

                    // Declared as a member of the listener's anonymous class, so onAdLoaded above
                    // can use it even though it appears later in the source.
                    class DismissHudRunnable implements Runnable {
                        @Override
                        public void run() {
                            hud.dismiss();
                            // The ad is shown only after the spinner has gone, two seconds after
                            // it loaded.
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Each call creates a new Timer, which runs on its own background thread, and stores it in tm.
     */
    public void starttimer() {


            // Fallback: move on to the start screen after seven seconds
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread. The flag is set first, so an ad choice checked
                    // afterward starts no ad.
                    isTimerStarted = true;
                    Intent i = new Intent(Vd_SplashScreen.this,
                            Vd_Start_ActivityTWO.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();

                }
            };

            tm = new Timer();
            // Example: if the configuration answers at 3 s and picks an ad, the timer is cancelled
            // and the ad listeners navigate. If no ad is picked, the start screen opens at 7 s.
            tm.schedule(timerTask, 7000);

    }

    @Override
    protected void onDestroy() {
        // The fallback must not open the start screen once the user has left the splash.
        if (tm != null) {
            tm.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the flag that the fallback sets.
        isTimerStarted = false;
    }

    /**
     * Reads both storage permissions and returns their combined grant state.
     */
    private boolean checkPermission() {
        int writeResult = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int readResult = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
        // Either permission alone counts as granted, here and in onRequestPermissionsResult.
        return writeResult == PackageManager.PERMISSION_GRANTED || readResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Asks for both permissions in one request, in the order write then read. So in the
        // result, index 0 is write and index 1 is read.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results that carry any other request code are ignored.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // As in checkPermission, either granted permission starts the fetch and timer; newer
            // Android always denies the write permission. Refusing both closes the splash screen.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                // Same start as in onCreate: the fetch and the seven-second fallback run side by
                // side.
                getdata_Snaptube();
                starttimer();

            } else {
                finish();
            }
        }
    }
}
