package com.garvilor.videoplayerr.interfaces;

/**
 * Notifications for deleting or renaming a video in a list, by its MediaStore id.
 */
public interface VideoListUpdateManager {

    public void updateForDeleteVideo(int id);

    public void updateForRenameVideo(int id, String newPath, String newVideoName);
}
