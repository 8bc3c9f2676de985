/*
 * Stand-in for com.khizar1556.mkvideoplayer.MKPlayer (not served by a registry): only the members
 * this app calls. It puts a title, an android.widget.VideoView and previous/next buttons into the
 * activity's content and plays the given path with a MediaPlayer drawn on that view's surface,
 * passing completion, info and errors to the listeners it is given.
 */
package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class MKPlayer {

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface playerCallbacks {
        void onNextClick();

        void onPreviousClick();
    }

    private final Activity mActivity;
    private final TextView mTitle;
    private final VideoView mVideoView;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurface;
    private Runnable mOnComplete;
    private OnInfoListener mOnInfo;
    private OnErrorListener mOnError;
    private playerCallbacks mCallbacks;
    private boolean mFullScreen;
    private boolean mPaused;

    public MKPlayer(Activity activity) {
        mActivity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(activity);
        mTitle.setTextColor(0xFFFFFFFF);
        mVideoView = new VideoView(activity);
        LinearLayout controls = new LinearLayout(activity);
        Button previous = new Button(activity);
        previous.setText("Previous");
        Button next = new Button(activity);
        next.setText("Next");
        controls.addView(previous);
        controls.addView(next);
        root.addView(mTitle);
        root.addView(mVideoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(controls);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbacks != null) {
                    mCallbacks.onPreviousClick();
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbacks != null) {
                    mCallbacks.onNextClick();
                }
            }
        });
        mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurface = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurface = null;
            }
        });
    }

    public MKPlayer onComplete(Runnable runnable) {
        mOnComplete = runnable;
        return this;
    }

    public MKPlayer onInfo(OnInfoListener listener) {
        mOnInfo = listener;
        return this;
    }

    public MKPlayer onError(OnErrorListener listener) {
        mOnError = listener;
        return this;
    }

    public void setPlayerCallbacks(playerCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public MKPlayer setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    /** Plays the file at path from its start; a file that can't be opened goes to the error listener. */
    public void play(String path) {
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnComplete != null) {
                    mOnComplete.run();
                }
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mOnInfo != null) {
                    mOnInfo.onInfo(what, extra);
                }
                return true;
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(what, extra);
                return true;
            }
        });
        try {
            if (mSurface != null) {
                mMediaPlayer.setDisplay(mSurface);
            }
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void reportError(int what, int extra) {
        if (mOnError != null) {
            mOnError.onError(what, extra);
        }
    }

    private void release() {
        mPaused = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void onPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPaused = true;
        }
    }

    public void onResume() {
        if (mPaused) {
            mPaused = false;
            mMediaPlayer.start();
        }
    }

    public void onDestroy() {
        release();
    }

    /**
     * Only the landscape flag is kept here, and no views change, where the library switches its
     * own layout in and out of full screen.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        mFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Back leaves full screen first; only then does the activity get it. */
    public boolean onBackPressed() {
        if (mFullScreen) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mFullScreen = false;
            return true;
        }
        return false;
    }
}
