/*
 * Source of video lists: callers register a listener, request reloads with a sort type and option,
 * and receive results through onVideoListUpdate.
 */
package com.garvilor.videoplayerr.interfaces;

import com.garvilor.videoplayerr.models.VideoListInfo;

public interface VideoListManager {
     void getVideosWithNewSorting(int sortType, int option);

     void unRegisterListener();

     void registerListener(VideoListManager.VideoListManagerListener videoListManagerListener);
     interface VideoListManagerListener {
         void onVideoListUpdate(VideoListInfo videoListInfo);

     }
}
