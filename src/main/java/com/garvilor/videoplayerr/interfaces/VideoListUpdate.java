/*
 * Two callbacks, each taking a video list, a position in it and an updated VideoListInfo.
 */
package com.garvilor.videoplayerr.interfaces;

import com.garvilor.videoplayerr.models.VideoListInfo;

import java.util.List;

public interface VideoListUpdate {

    void updateVideo(List<String> videoList, int position,VideoListInfo updatedMediaListInfo);

    void removeVideo(List<String> videoList, int position,VideoListInfo updatedMediaListInfo);
}
