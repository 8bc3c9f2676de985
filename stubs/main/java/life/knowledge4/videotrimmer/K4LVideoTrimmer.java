/*
 * Stand-in for life.knowledge4.videotrimmer.K4LVideoTrimmer (not served by a registry): only the
 * members this app calls. It reads the video's length, lets the user choose a start and an end
 * no further apart than the max duration, and on Save cuts that span with mp4parser into a new
 * file in the destination folder, on a worker thread. Save reports through OnTrimVideoListener on
 * the main thread, Cancel calls cancelAction.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends LinearLayout {

    private final TextView mInfo;
    private final SeekBar mStartBar;
    private final SeekBar mEndBar;
    private int mMaxDuration;
    private String mDestinationPath;
    private File mSource;
    private OnTrimVideoListener mOnTrimVideoListener;
    private OnK4LVideoListener mOnK4LVideoListener;

    /**
     * Only a label, two seek bars and two buttons are built, with no video preview or thumbnail
     * timeline as the library has.
     */
    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mInfo = new TextView(context);
        mStartBar = new SeekBar(context);
        mEndBar = new SeekBar(context);
        addView(mInfo);
        addView(mStartBar);
        addView(mEndBar);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        Button save = new Button(context);
        save.setText("Save");
        buttons.addView(cancel);
        buttons.addView(save);
        addView(buttons);
        mStartBar.setOnSeekBarChangeListener(new RangeListener(true));
        mEndBar.setOnSeekBarChangeListener(new RangeListener(false));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTrimVideoListener.cancelAction();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public void setMaxDuration(int seconds) {
        mMaxDuration = seconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        mOnTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        mOnK4LVideoListener = listener;
    }

    public void setDestinationPath(String path) {
        mDestinationPath = path;
    }

    public void setVideoInformationVisibility(boolean visible) {
        mInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVideoURI(Uri uri) {
        mSource = new File(uri.getPath());
        try {
            // The file is parsed at once on the calling thread, so onVideoPrepared or onError runs
            // before this method returns, where the library waits for its video view to prepare
            // the video.
            Movie movie = MovieCreator.build(mSource.getAbsolutePath());
            double seconds = 0;
            for (Track track : movie.getTracks()) {
                seconds = Math.max(seconds, (double) track.getDuration() / track.getTrackMetaData().getTimescale());
            }
            int millis = (int) (seconds * 1000);
            mStartBar.setMax(millis);
            mEndBar.setMax(millis);
            mStartBar.setProgress(0);
            mEndBar.setProgress(Math.min(millis, mMaxDuration * 1000));
            showSelection();
            if (mOnK4LVideoListener != null) {
                mOnK4LVideoListener.onVideoPrepared();
            }
        } catch (Exception e) {
            mOnTrimVideoListener.onError("Can't read " + mSource.getName() + ": " + e.getMessage());
        }
    }

    public void destroy() {
        mSource = null;
    }

    private void showSelection() {
        mInfo.setText(String.format(Locale.US, "%s  %.1f s - %.1f s (at most %d s)", mSource.getName(),
                mStartBar.getProgress() / 1000.0, mEndBar.getProgress() / 1000.0, mMaxDuration));
    }

    /** Keeps start <= end and end - start <= the max duration, moving the other end as needed. */
    private class RangeListener implements SeekBar.OnSeekBarChangeListener {
        private final boolean mIsStart;

        RangeListener(boolean isStart) {
            mIsStart = isStart;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int max = mMaxDuration * 1000;
            if (mIsStart) {
                mEndBar.setProgress(Math.min(Math.max(mEndBar.getProgress(), progress), progress + max));
            } else {
                mStartBar.setProgress(Math.max(Math.min(mStartBar.getProgress(), progress), progress - max));
            }
            showSelection();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private void save() {
        // Each Save calls onTrimStarted and cuts a new file, even when the whole video is
        // selected, where the library returns the source URI unchanged in that case.
        mOnTrimVideoListener.onTrimStarted();
        final File source = mSource;
        final double start = mStartBar.getProgress() / 1000.0;
        final double end = mEndBar.getProgress() / 1000.0;
        // Without setDestinationPath the path is null and this throws before any work starts,
        // where the library falls back to the external storage root.
        final File folder = new File(mDestinationPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    folder.mkdirs();
                    final File target = new File(folder, "trim_" + System.currentTimeMillis() + ".mp4");
                    cut(source, target, start, end);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mOnTrimVideoListener.getResult(Uri.fromFile(target));
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mOnTrimVideoListener.onError("Trim failed: " + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /** Writes the samples from start to end (seconds) of every track; the cut begins on a key frame. */
    static void cut(File source, File target, double start, double end) throws Exception {
        Movie movie = MovieCreator.build(source.getAbsolutePath());
        for (Track track : movie.getTracks()) {
            long[] sync = track.getSyncSamples();
            if (sync != null && sync.length > 0) {
                start = keyFrameTime(track, sync, start);
            }
        }
        Movie result = new Movie();
        for (Track track : movie.getTracks()) {
            long[] durations = track.getSampleDurations();
            long timescale = track.getTrackMetaData().getTimescale();
            long from = Math.round(start * timescale);
            long to = Math.round(end * timescale);
            int first = durations.length;
            int last = durations.length;
            long ticks = 0;
            for (int i = 0; i < durations.length; i++) {
                if (first == durations.length && ticks >= from) {
                    first = i;
                }
                if (ticks >= to) {
                    last = i;
                    break;
                }
                ticks += durations[i];
            }
            result.addTrack(new CroppedTrack(track, Math.min(first, last), last));
        }
        Container container = new DefaultMp4Builder().build(result);
        FileOutputStream out = new FileOutputStream(target);
        try {
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
        }
    }

    /** The time of the last key frame (sync samples are numbered from 1) at or before the given time. */
    private static double keyFrameTime(Track track, long[] sync, double time) {
        long[] durations = track.getSampleDurations();
        long timescale = track.getTrackMetaData().getTimescale();
        long limit = Math.round(time * timescale);
        long ticks = 0;
        long key = 0;
        int next = 0;
        for (int i = 0; i < durations.length && ticks <= limit; i++) {
            if (next < sync.length && sync[next] == i + 1) {
                key = ticks;
                next++;
            }
            ticks += durations[i];
        }
        return (double) key / timescale;
    }
}
