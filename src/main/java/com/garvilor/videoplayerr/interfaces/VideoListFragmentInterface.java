/*
 * Lets a fragment receive a VideoListInfo and display it.
 */
package com.garvilor.videoplayerr.interfaces;

import com.garvilor.videoplayerr.models.VideoListInfo;

public interface VideoListFragmentInterface {

    void bindVideoList(VideoListInfo videoListInfo);
}
