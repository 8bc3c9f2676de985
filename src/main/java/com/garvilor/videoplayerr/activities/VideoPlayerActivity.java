/*
 * Plays one video from a list of paths sent by VideoListActivity, with next and previous controls
 * that step through that list. onCreate copies the "video_array" extra, picks the "video_pos"
 * index, wires MKPlayer callbacks and starts playback. The lifecycle overrides forward pause,
 * resume, destroy, configuration changes and back presses to the player.
 */
package com.garvilor.videoplayerr.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.khizar1556.mkvideoplayer.MKPlayer;
import com.garvilor.videoplayerr.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoPlayerActivity extends AppCompatActivity {
    public MKPlayer player;
    public int position;
    public ArrayList<String> videoArrayList = new ArrayList<>();
    public String videoPath="";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // addAll throws NullPointerException if "video_array" is missing. The position defaults to
        // 0, and get throws IndexOutOfBoundsException if that index is beyond the list.
        this.videoArrayList.addAll(getIntent().getStringArrayListExtra("video_array"));
        this.position=getIntent().getIntExtra("video_pos",0);
        this.videoPath = this.videoArrayList.get(this.position);
        this.player = new MKPlayer(this);
        // Completion and info events are ignored, and an error only shows a toast, so playback
        // does not advance on its own.
        this.player.onComplete(new Runnable() {
            public void run() {
             }
        }).onInfo(new MKPlayer.OnInfoListener() {
            public void onInfo(int what, int extra) {

            }
        }).onError(new MKPlayer.OnErrorListener() {
            public void onError(int what, int extra) {
                Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show();
            }
        });
        this.player.setPlayerCallbacks(new MKPlayer.playerCallbacks() {
            public void onNextClick() {
                // For example, with three paths and position 1, the next click plays index 2;
                // pressing next again at position 2 takes the wrap branch below.
                if (videoArrayList.size() - 1 > position) {
                    videoPath = videoArrayList.get(position + 1);
                    position++;
                    player.play(videoPath);
                    player.setTitle(videoPath);
                } else if (videoArrayList.size() - 1 == position) {
                    // wrap around to the first video
                    position = 0;
                    videoPath = videoArrayList.get(position);
                    player.play(videoPath);
                    player.setTitle(videoPath);
                }
            }

            // At position 0 this does nothing, so previous does not wrap to the last video the way
            // next wraps to the first.
            public void onPreviousClick() {
                if (position > 0) {
                    videoPath = videoArrayList.get(position - 1);
                    if (position > 0) {
                        position--;
                    }
                    player.play(videoPath);
                    player.setTitle(videoPath);
                }
            }

        });
        // Playback starts only after the callbacks are registered, so next and previous work from
        // the first frame.
        this.player.play(this.videoPath);
        this.player.setTitle(this.videoPath);
    }


    public void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.onPause();
        }
    }

    public void onResume() {
        super.onResume();
        if (this.player != null) {
            this.player.onResume();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.onDestroy();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.player != null) {
            this.player.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The screen closes only when the player does not consume the back press, that is, when its
     * onBackPressed returns false.
     */
    public void onBackPressed() {
        if (this.player == null) {
            super.onBackPressed();
        } else if (!this.player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
