/*
 * Groups video path strings by folder and reads folders back out of such a map.
 * generateFolderHashMap adds entries to a caller's map from a flat path list. The lookups match
 * keys by a /SAVEDVIDEO suffix or by name ignoring case, and return null or an empty list when
 * nothing matches.
 */
package com.garvilor.videoplayerr.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FolderListGenerator {

    public static void generateFolderHashMap(ArrayList<String> folderlist,HashMap<String, List<String>> hashMap){
        for (int j = 0; j < folderlist.size(); j++) {
            String _folder_name = "";
            String _path = folderlist.get(j);
            // The key is all text before the last '/': "/a/b/c.mp4" gives "/a/b"; a path with no
            // '/' or only a leading one keeps the initial empty name.
            if (_path.lastIndexOf('/') > 0)
                _folder_name = _path.substring(0, _path.lastIndexOf('/'));
            if (hashMap.get(_folder_name) == null) {
                ArrayList<String> videpathlist = new ArrayList<>();
                videpathlist.add(_path);
                hashMap.put(_folder_name, videpathlist);
            } else {
                hashMap.get(_folder_name).add(_path);
            }

        }
    }

    public static List<String> getSavedVideoListFromFolderHashMap(HashMap<String, List<String>> hashMap) {
        Set<String> stringSet = hashMap.keySet();
        for (String foldername : stringSet) {
            // HashMap order is unspecified, so with several matching keys the list returned is not
            // fixed.
            if (foldername.endsWith("/SAVEDVIDEO"))
                return hashMap.get(foldername);
        }
        return null;
    }

    public static String getFolderImage(String folderName, HashMap<String, List<String>> map){
        Set<String> stringSet = map.keySet();
        for (String foldername : stringSet) {
            if (folderName.equalsIgnoreCase(foldername)) {
                return map.get(foldername).get(0);
            }
        }
        return null;
    }

    public static ArrayList<String> getFolderVideoList(String folderName, HashMap<String, List<String>> map){
        ArrayList<String> folderVideolist = new ArrayList<>();
        Set<String> stringSet = map.keySet();
        for (String foldername : stringSet) {
            if (folderName.equalsIgnoreCase(foldername)) {
                return (ArrayList<String>) map.get(foldername);
            }
        }
        return folderVideolist;
    }
}
