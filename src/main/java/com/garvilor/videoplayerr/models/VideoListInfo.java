/*
 * Carries the data of one video (id, height, width and size as ints; duration, title and
 * resolution as strings) along with collections for a whole library: lists of video paths, maps
 * from a path to its title, size, width, height, duration or id, and maps from a string key to
 * lists of paths. Getters return the held collection objects themselves, so a caller that edits a
 * returned map or list changes this instance. Setters swap in the caller's object without copying
 * it. Serializable lets the whole holder go through Java serialization.
 */
package com.garvilor.videoplayerr.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListInfo implements Serializable {
    /**
     * Package-private and unset by default: the ints read 0 and the strings null until their
     * setters run.
     */
    int id,height,width,size;
    String duration,title,resolution;
    /**
     * The working and BackUp fields start as separate, empty objects; once the same map or list is
     * passed to both setters, changes made through one are seen through the other.
     */
    private HashMap<String,List<String>> mFolderListHashMap=new HashMap<String, List<String>>();
    private HashMap<String,List<String>> mFolderListHashMapBackUp=new HashMap<String, List<String>>();
    private ArrayList<String> mVideoListBackUp=new ArrayList<>();
    /**
     * The lists read from MediaStore, keyed by video path. The working list and the saved list are
     * what the screens show; the loader fills the maps and the backups.
     */
    private HashMap<String, String> mVideoTitleHashMap = new HashMap<>();
    /**
     * Values are boxed Integers: get on a path not in the map gives null, and unboxing that into
     * an int throws NullPointerException.
     */
    private HashMap<String, Integer> mVideoSizeHashMap = new HashMap<>();
    private HashMap<String, Integer> mVideoWidthHashMap = new HashMap<>();
    private HashMap<String, Integer> mVideoHeightHashMap = new HashMap<>();
    private HashMap<String, Integer> mVideoDurationHashMap = new HashMap<>();
    private HashMap<String, Integer> mVideoIdHashMap = new HashMap<>();
    private ArrayList<String> mVideosList = new ArrayList<>();
    /**
     * Typed as List rather than ArrayList, so setSavedVideoList takes any List, including a null,
     * which getSavedVideoList then returns.
     */
    private List<String> mSavedVideoList = new ArrayList<>();

    public HashMap<String, String> getVideoTitleHashMap() {
        return mVideoTitleHashMap;
    }

    public HashMap<String, Integer> getVideoSizeHashMap() {
        return mVideoSizeHashMap;
    }

    public HashMap<String, Integer> getVideoWidthHashMap() {
        return mVideoWidthHashMap;
    }

    public HashMap<String, Integer> getVideoHeightHashMap() {
        return mVideoHeightHashMap;
    }

    public HashMap<String, Integer> getVideoDurationHashMap() {
        return mVideoDurationHashMap;
    }

    public HashMap<String, Integer> getVideoIdHashMap() {
        return mVideoIdHashMap;
    }

    public ArrayList<String> getVideosList() {
        return mVideosList;
    }

    public void setVideosList(ArrayList<String> mVideosList) {
        this.mVideosList = mVideosList;
    }

    public List<String> getSavedVideoList() {
        return mSavedVideoList;
    }

    public void setSavedVideoList(List<String> mSavedVideoList) {
        this.mSavedVideoList = mSavedVideoList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public HashMap<String, List<String>> getFolderListHashMapBackUp() {
        return mFolderListHashMapBackUp;
    }

    public ArrayList<String> getVideoListBackUp() {
        return mVideoListBackUp;
    }

    public void setFolderListHashMapBackUp(HashMap<String, List<String>> mFolderListHashMapBackUp) {
        this.mFolderListHashMapBackUp = mFolderListHashMapBackUp;
    }

    public HashMap<String, List<String>> getFolderListHashMap() {
        return mFolderListHashMap;
    }

    public void setVideoListBackUp(ArrayList<String> mVideoListBackUp) {
        this.mVideoListBackUp = mVideoListBackUp;
    }

    public void setFolderListHashMap(HashMap<String, List<String>> mFolderListHashMap) {
        this.mFolderListHashMap = mFolderListHashMap;
    }

    public String getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }
}
