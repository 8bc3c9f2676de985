/*
 * Callbacks for a long press on a video with its position, and for selecting one.
 */
package com.garvilor.videoplayerr.interfaces;

public interface VideoUserInteraction {
    void onVideoLongPressed(String videoUri, int pos);

    void onVideoSelected(String videoUri);
}
