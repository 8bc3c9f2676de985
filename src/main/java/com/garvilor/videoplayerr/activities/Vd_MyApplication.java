/*
 * Sets up the application object, which keeps a static reference to itself for app-wide context
 * lookups and reads and writes a folder path and a duration in the default SharedPreferences. It
 * also fetches ad settings from a remote endpoint. The fetch starts only when a listener is passed
 * to setStartAdListener. The JSON reply becomes one Vd_myXomiModel per entry of its "data" array,
 * and each model is appended to the static xnsvideo_data list. The first entry's ids and links are
 * also copied into static VDTips_Const fields before the listener hears of success or error.
 */
package com.garvilor.videoplayerr.activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garvilor.videoplayerr.utils.Constants;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vd_MyApplication extends Application {

    /**
     * Assigned only in onCreate, so getAppContext and getInstance return null if called before the
     * application has been created, for example during attachBaseContext.
     */
    private static Vd_MyApplication instance;
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor mEditor;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super.attachBaseContext because MultiDex needs the base context, and it
        // must finish before any class stored in a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

    }

    public static Context getAppContext()
    {
        return instance;
    }
    /**
     * A "/" is always appended, so "/sdcard/Clips" is stored as "/sdcard/Clips/". A path that
     * already ends in a slash is stored with two. apply writes to disk in the background, but
     * later reads through the same preferences see the new value at once.
     */
    public void saveFolderPath(String folderpath)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(Constants.FOLDERPATH, folderpath+"/");
        editor.apply();
    }
    /**
     * When no path has been saved, the public Movies directory path is returned without a trailing
     * slash. A saved value always has one, so callers that join a file name onto the result get
     * either form.
     */
    public String getFolderPath()
    {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(Constants.FOLDERPATH, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath());
    }
    /**
     * Returned as text, with "30" when nothing is stored. Nothing in this class writes DURATION,
     * so any other value must come from elsewhere, and callers must parse it themselves.
     */
    public String getDuration()
    {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(Constants.DURATION, "30");
    }


    public static Vd_MyApplication getInstance() {

        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
    }

    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Static and only ever appended to here. Entries persist for the life of the process, and each
     * completed fetch adds its entries after those of earlier fetches.
     */
    public static ArrayList<Vd_myXomiModel> xnsvideo_data = new ArrayList<>();
    /**
     * Holds the flag from the most recent reply that reached the parsing step.
     */
    int success=0;

    /**
     * These fields are overwritten for every entry in the loop. After a fetch they hold the last
     * entry's values, while VDTips_Const holds the first entry's.
     */
    boolean check_localad;
    String check_ad,nativeadmode,banneradmode,splashmode,startshowingmode,taptostartmode,folderclickmode,videoclickmode,videoshowingmode,savecutmode;

    boolean nativeadflag,banneradflag,splashflag,startshowingflag,taptostartflag,folderclickflag,videoclickflag,videoshowingflag,savecutflag;


    /**
     * Posts the package name as the form field "packagename" and returns at once. The result
     * arrives later in the handler, which reads startAdListener at callback time, so the listener
     * set when the reply comes is the one notified.
     */
    private void getdata_Snaptube() {

        RequestParams params_main = new RequestParams();
        params_main.put("packagename",getApplicationContext().getPackageName());
        client_snaptube.post("https://appconfig.example/config.php", params_main, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ",response.toString());

                JSONObject jObj;
                try {
                    // Rebuilds the object from the reply's string form. A parse problem here goes
                    // to the same catch block as a missing key.
                    jObj = new JSONObject(String.valueOf(response));

                    // getInt throws JSONException if "success" is missing. The catch then skips
                    // all parsing and reports an error to the listener.
                    success = jObj.getInt("success");

                    // For any other value of success, the list is left untouched and neither
                    // listener callback runs.
                    if (success == 1) {
                        JSONArray myarray = jObj.getJSONArray("data");


                        Vd_myXomiModel modelxnsVideos;
                        // An empty "data" array skips the loop. onStartAdLoaded still fires, while
                        // VDTips_Const and ADMOB_FETCH_IDS are left as they were.
                        for (int index = 0; index < myarray.length(); index++) {

                            // A missing key or wrong type in any entry throws here or below and
                            // jumps to the catch. Entries already added stay in xnsvideo_data, and
                            // if entry 0 was processed, VDTips_Const has already been updated
                            // before the error is reported.
                            JSONObject jsonObject = myarray.getJSONObject(index);
                            Log.i("ARRAY : ", "" + jsonObject);
                            check_localad = jsonObject.getBoolean("check_localad");
                            check_ad = jsonObject.getString("check_ad");
                            nativeadmode = jsonObject.getString("nativeadmode");
                            banneradmode = jsonObject.getString("banneradmode");
                            splashmode = jsonObject.getString("splashmode");
                            startshowingmode = jsonObject.getString("startshowingmode");
                            taptostartmode = jsonObject.getString("taptostartmode");
                            folderclickmode = jsonObject.getString("folderclickmode");
                            videoclickmode = jsonObject.getString("videoclickmode");
                            videoshowingmode = jsonObject.getString("videoshowingmode");
                            savecutmode = jsonObject.getString("savecutmode");


                            nativeadflag = jsonObject.getBoolean("nativeadflag");
                            banneradflag = jsonObject.getBoolean("banneradflag");
                            splashflag = jsonObject.getBoolean("splashflag");
                            startshowingflag = jsonObject.getBoolean("startshowingflag");
                            taptostartflag = jsonObject.getBoolean("taptostartflag");
                            folderclickflag = jsonObject.getBoolean("folderclickflag");
                            videoclickflag = jsonObject.getBoolean("videoclickflag");
                            videoshowingflag = jsonObject.getBoolean("videoshowingflag");
                            savecutflag = jsonObject.getBoolean("savecutflag");

                            String admob_interid = jsonObject.getString("admob_interid");
                            String admob_appid = jsonObject.getString("admob_appid");
                            String admob_bannerid = jsonObject.getString("admob_bannerid");
                            String admob_nativeid = jsonObject.getString("admob_nativeid");

                            String fb_nativestartad = jsonObject.getString("fb_nativestartad");
                            String fb_startbanner = jsonObject.getString("fb_startbanner");
                            String fb_inappbtnbanner = jsonObject.getString("fb_inappbtnbanner");
                            String fb_exitbanner = jsonObject.getString("fb_exitbanner");
                            String fb_splash_inter = jsonObject.getString("fb_splash_inter");
                            String fb_startshowinginter = jsonObject.getString("fb_startshowinginter");
                            String fb_taptostartinter = jsonObject.getString("fb_taptostartinter");
                            String fb_folderclickinter = jsonObject.getString("fb_folderclickinter");
                            String fb_videoclickinter = jsonObject.getString("fb_videoclickinter");
                            String fb_videoshowinginter = jsonObject.getString("fb_videoshowinginter");
                            String fb_savecutinter = jsonObject.getString("fb_savecutinter");

                            String moreapps = jsonObject.getString("moreapps");
                            String privacypolicy = jsonObject.getString("privacypolicy");

                            // A fresh model is made on each pass, so list entries never share one
                            // object.
                            modelxnsVideos = new Vd_myXomiModel();

                            modelxnsVideos.setCheck_localad(check_localad);
                            modelxnsVideos.setCheck_ad(check_ad);
                            modelxnsVideos.setnativeadmode(nativeadmode);
                            modelxnsVideos.setbanneradmode(banneradmode);
                            modelxnsVideos.setsplashmode(splashmode);
                            modelxnsVideos.settaptostartmode(taptostartmode);
                            modelxnsVideos.setstartshowingmode(startshowingmode);
                            modelxnsVideos.setfolderclickmode(folderclickmode);
                            modelxnsVideos.setvideoclickmode(videoclickmode);
                            modelxnsVideos.setvideoshowingmode(videoshowingmode);
                            modelxnsVideos.setsavecutmode(savecutmode);

                            modelxnsVideos.setCheck_nativeadflag(nativeadflag);
                            modelxnsVideos.setCheck_banneradflag(banneradflag);
                            modelxnsVideos.setCheck_splashflag(splashflag);
                            modelxnsVideos.setCheck_taptostartflag(taptostartflag);
                            modelxnsVideos.setCheck_startshowingflag(startshowingflag);
                            modelxnsVideos.setCheck_folderclickflag(folderclickflag);
                            modelxnsVideos.setCheck_videoclickflag(videoclickflag);
                            modelxnsVideos.setCheck_videoshowingflag(videoshowingflag);
                            modelxnsVideos.setCheck_savecutflag(savecutflag);

                            modelxnsVideos.setAdmob_interid(admob_interid);
                            modelxnsVideos.setAdmob_appid(admob_appid);
                            modelxnsVideos.setAdmob_bannerid(admob_bannerid);
                            modelxnsVideos.setAdmob_nativeid(admob_nativeid);

                            modelxnsVideos.setFb_nativestartad(fb_nativestartad);
                            modelxnsVideos.setFb_startbanner(fb_startbanner);
                            modelxnsVideos.setFb_inappbtnbanner(fb_inappbtnbanner);
                            modelxnsVideos.setFb_exitbanner(fb_exitbanner);
                            modelxnsVideos.setFb_splash_inter(fb_splash_inter);
                            modelxnsVideos.setFb_startshowinginter(fb_startshowinginter);
                            modelxnsVideos.setFb_taptostartinter(fb_taptostartinter);
                            modelxnsVideos.setFb_folderclickinter(fb_folderclickinter);
                            modelxnsVideos.setFb_videoclickinter(fb_videoclickinter);
                            modelxnsVideos.setFb_videoshowinginter(fb_videoshowinginter);
                            modelxnsVideos.setFb_savecutinter(fb_savecutinter);

                            modelxnsVideos.setmoreapps(moreapps);
                            modelxnsVideos.setprivacypolicy(privacypolicy);

                            // The first entry supplies the global ad ids and links
                            if (index==0) {

                                VDTips_Const.ADMOB_INTER_AD = admob_interid;
                                VDTips_Const.ADMOB_BANNER_AD = admob_bannerid;
                                VDTips_Const.ADMOB_NATIVE_AD = admob_nativeid;
                                VDTips_Const.ADMOB_APP_ID = admob_appid;
                                VDTips_Const.MOREAPPS = moreapps;
                                VDTips_Const.PRIVACY_POLICY = privacypolicy;
                                VDTips_Const.ADMOB_FETCH_IDS = true;
                            }
                            // The model is appended only after every field has been read, so an
                            // entry that fails partway is never added.
                            xnsvideo_data.add(modelxnsVideos);

                        }
                        // Fires once, after every entry has been appended, so a listener can read
                        // the whole list at this point.
                        if (startAdListener != null) {
                            startAdListener.onStartAdLoaded();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No network, or an error with a JSON body, fails the same way as a text body.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This overload also handles the JSON-body case passed on above. The status code,
                // body and throwable are all dropped, and the listener receives only the bare
                // error callback.
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }
        });
    }

    /**
     * Null until setStartAdListener is called. Every callback site checks for null, so a fetch
     * with no listener simply stores its results.
     */
    private StartAdListener startAdListener;

    /**
     * The field must be set before the request starts because the response handler reads it. Each
     * call starts a new request, so calling this twice appends a second set of entries to
     * xnsvideo_data. Passing null still triggers a fetch.
     */
    public void setStartAdListener(StartAdListener startAdListener) {
        this.startAdListener = startAdListener;
        getdata_Snaptube();
    }



    /**
     * Callback for the ad-settings fetch: onStartAdLoaded after a reply whose success is 1,
     * onStartAdError when the request fails or its reply can't be read.
     */
    public interface StartAdListener {

        /**
         * Called once per successful fetch, after xnsvideo_data and VDTips_Const have been filled.
         */
        void onStartAdLoaded();

        /**
         * Called for an HTTP or network failure and for an unreadable reply, but not when success
         * is a value other than 1.
         */
        void onStartAdError();
    }

}
