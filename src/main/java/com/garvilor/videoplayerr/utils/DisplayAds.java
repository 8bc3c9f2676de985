package com.garvilor.videoplayerr.utils;

import android.content.Context;
import android.util.Log;

public class DisplayAds {
    public final Callback mCallback;
    private Context context;

    public DisplayAds(Context context, final Callback callback) {
        this.context = context;
        this.mCallback = callback;
        Show();
    }

    /**
     * Runs from the constructor: no interstitial is shown here, so mCallback's onAdFinished
     * is called at once and the caller's flow goes on.
     */
    public void Show(){
        Log.d("TAG", "The interstitial wasn't loaded yet.");
        mCallback.onAdFinished();
    }

    public interface Callback {
        public void onAdFinished();
    }
}
