package com.garvilor.videoplayerr.utils;

import android.content.Context;
import android.util.Log;

public class DisplayAds {
    public final Callback mCallback;
    private Context context;

    public DisplayAds(Context context, final Callback callback) {
        this.context = context;
        this.mCallback = callback;
    }

    /**
     * Only logs; mCallback is never invoked here, so onUploadComplete is never called by this
     * class.
     */
    public void Show(){
        Log.d("TAG", "The interstitial wasn't loaded yet.");
    }

    public interface Callback {
        public void onUploadComplete();
    }
}
