/*
 * Filters video paths by a case-insensitive substring match on the file name, either over a flat
 * list or folder by folder over a map of folder to path list. Matching paths are returned
 * unchanged, in iteration order, in new collections; the inputs are not modified.
 */
package com.garvilor.videoplayerr.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VideoSearch {

    public static ArrayList<String> SearchResult(String newText, List<String> mVideoListBackUp) {
        newText = newText.toLowerCase();

        ArrayList<String> searchList = new ArrayList<>();
        Iterator<String> itrV = mVideoListBackUp.iterator();
        while (itrV.hasNext()) {
            String videoPath = itrV.next();
            String currVideoName = videoPath;
            // Keeps the text from the last separator on, separator included: "/a/Clip.mp4" becomes
            // "/clip.mp4" after lowercasing, so a query of "/" matches every path with a
            // separator.
            if (currVideoName.contains(File.separator)) {
                int startIndex = currVideoName.lastIndexOf(File.separator);
                int endIndex = currVideoName.length();
                currVideoName = currVideoName.substring(startIndex, endIndex);
            }
            currVideoName = currVideoName.toLowerCase();
            // An empty query is contained in every name, so it returns all paths.
            if (currVideoName.contains(newText)) {
                searchList.add(videoPath);
            }
        }
        return searchList;
    }

    public static HashMap<String, List<String>> SearchResult(String newText, HashMap<String, List<String>> mFolderListHashMapBackUp) {
        HashMap<String, List<String>> searchFolderList=new HashMap<>();
        for (String folderItem:mFolderListHashMapBackUp.keySet()) {
            newText = newText.toLowerCase();
            List<String> videoList= mFolderListHashMapBackUp.get(folderItem);
            List<String> selectedList = new LinkedList<>();
            Iterator<String> itrV = videoList.iterator();
            while (itrV.hasNext()) {
                String videoPath = itrV.next();
                String currVideoName = videoPath;
                if (currVideoName.contains(File.separator)) {
                    int startIndex = currVideoName.lastIndexOf(File.separator);
                    int endIndex = currVideoName.length();
                    currVideoName = currVideoName.substring(startIndex, endIndex);
                }
                currVideoName = currVideoName.toLowerCase();
                if (currVideoName.contains(newText)) {
                    selectedList.add(videoPath);
                }
                // Runs inside the loop after each path, putting the same list object again;
                // folders with no match never get an entry.
                if (!selectedList.isEmpty()) {
                    searchFolderList.put(folderItem,selectedList);
                }
            }
        }
        return searchFolderList;
    }
}
