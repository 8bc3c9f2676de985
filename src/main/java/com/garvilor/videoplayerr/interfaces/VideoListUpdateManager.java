package com.garvilor.videoplayerr.interfaces;

/**
 * Position-based notifications for deleting or renaming a video in a list.
 */
public interface VideoListUpdateManager {

    public void updateForDeleteVideo(int position);

    public void updateForRenameVideo(int position, String newVideoUri, String newVideoName);
}
