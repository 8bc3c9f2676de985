/*
 * Shows the device's video folders as a list sorted by the last path segment, with an empty view
 * when there are none. onCreateView builds an empty folder list and VideoListInfo, then
 * onActivityCreated creates the loader, registers this fragment and builds the adapter over those
 * empty holders, so initView must run first. The loader reports through onVideoListUpdate, which
 * restores or filters the lists from their backups and calls bindVideoList to sort the folder
 * keys, switch the flipper and rebind the adapter. Tapping a folder opens VideoListActivity with
 * the current info and that folder's list.
 */
package com.garvilor.videoplayerr.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvilor.videoplayerr.R;
import com.garvilor.videoplayerr.activities.VideoListActivity;
import com.garvilor.videoplayerr.adapters.FolderAdapter;
import com.garvilor.videoplayerr.interfaces.RecyclerItemClickListener;
import com.garvilor.videoplayerr.interfaces.VideoListFragmentInterface;
import com.garvilor.videoplayerr.interfaces.VideoListManager;
import com.garvilor.videoplayerr.loaders.VideoListLoader;
import com.garvilor.videoplayerr.models.VideoListInfo;
import com.garvilor.videoplayerr.utils.FolderListGenerator;
import com.garvilor.videoplayerr.utils.VideoSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderFragment extends Fragment implements VideoListManager.VideoListManagerListener,VideoListFragmentInterface {

    /**
     * Created in onActivityCreated; after registerListener it delivers lists through
     * onVideoListUpdate.
     */
    VideoListLoader mVideoListManagerImpl;
    /**
     * Replaced on every update, so the click handler always sends the most recent info.
     */
    VideoListInfo mVideoListInfo;
    /**
     * Folder keys in display order; bindVideoList replaces it with a new sorted list rather than
     * editing it, so the adapter only sees the new list through its own bindVideoList.
     */
    ArrayList<String> mFolderNames;
    FolderAdapter folderAdapter;
    private int mSortingType;
    RecyclerView recyclerView;
    private ViewFlipper viewflipper;
    private SearchView mSearchView;
    /**
     * Read by onVideoListUpdate to decide between filtering the backups and restoring them in
     * full.
     */
    boolean mIsInSearchMode;
    String mSearchText;

    public FolderFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root_View=inflater.inflate(R.layout.fragment_folder, container, false);

        initView(root_View);



        return root_View;

    }

    private void initView(View root_View) {
        mFolderNames = new ArrayList<>();

        viewflipper = root_View.findViewById(R.id.viewflipper);
        recyclerView = root_View.findViewById(R.id.recycleview);
        // Uses the sort key shared with HomeFragment; with no saved value the sort type is 2.
        mSortingType = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(HomeFragment.SORT_TYPE_PREFERENCE_KEY,
                2);
        mVideoListInfo = new VideoListInfo();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering this fragment makes the loader call onVideoListUpdate; until then the
        // adapter shows the empty map and list from initView.
        mVideoListManagerImpl = new VideoListLoader(getActivity(), mSortingType, 0x00);
        mVideoListManagerImpl.registerListener(FolderFragment.this);
        folderAdapter = new FolderAdapter(getActivity(), mVideoListInfo.getFolderListHashMap(), mFolderNames, mVideoListInfo,recyclerItemClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(folderAdapter);

    }

    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        mVideoListInfo=videoListInfo;
        // Built fresh from the map's keys, so names from an earlier bind never linger.
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(videoListInfo.getFolderListHashMap().keySet());

        // Sort folders by their last path segment
        Collections.sort(mFolderNames, new Comparator<String>() {
            // Compares only the text after the last '/', ignoring case. For example,
            // "/sdcard/Movies" against "/storage/b" compares "Movies" with "b". If either path has
            // no '/' at all, the whole paths are compared.
            public int compare(String firstPath, String secondPath) {
                if ((firstPath.lastIndexOf('/') >= 0)
                        && (secondPath.lastIndexOf('/') >= 0)) {
                    return firstPath
                            .substring(1 + firstPath.lastIndexOf('/'))
                            .compareToIgnoreCase(secondPath
                                    .substring(1 + secondPath.lastIndexOf('/')));
                }
                return firstPath.compareToIgnoreCase(secondPath);
            }
        });

        // With no folders, the flipper shows the empty view (child 1); with folders, the list
        // (child 0).
        if (!(mFolderNames.size() > 0)) {
            viewflipper.setDisplayedChild(1);
        } else {
            viewflipper.setDisplayedChild(0);
        }
        // The adapter receives the sorted names together with the map they key into.
        folderAdapter.bindVideoList(videoListInfo.getFolderListHashMap(), mFolderNames, videoListInfo);

    }

    /**
     * Only onItemClickWithArrayList acts; onItemClick does nothing.
     */
    private RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener() {
        @Override
        public void onItemClick(String oldPath) {


        }

        @Override
        public void onItemClickWithArrayList(List<String> arrayList, int pos) {

            // Sends the whole VideoListInfo as "data" and the tapped folder's videos as
            // "videoarray"; the position is not sent. The cast requires the adapter to pass an
            // ArrayList.
            Intent i = new Intent(getActivity(), VideoListActivity.class);
            i.putExtra("data",mVideoListInfo);
            i.putStringArrayListExtra("videoarray",(ArrayList)arrayList);
            startActivity(i);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke goes straight to the adapter's Filter; returning true marks the
                // change as handled.
                folderAdapter.getFilter().filter(newText);
                return true;
            }
        });
        // The three sort items are hidden because folder order here is fixed by bindVideoList's
        // comparator.
        MenuItem sortByDateItem = menu.findItem(R.id.sort_date);
        sortByDateItem.setVisible(false);

        MenuItem sortByItem = menu.findItem(R.id.sort_name);
        sortByItem.setVisible(false);

        MenuItem sortByDuration = menu.findItem(R.id.sort_size);
        sortByDuration.setVisible(false);
    }


    @Override
    public void onVideoListUpdate(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;
        if (mIsInSearchMode) {
            mVideoListInfo.setVideosList(VideoSearch.SearchResult(mSearchText, mVideoListInfo.getVideoListBackUp()));
            mVideoListInfo.setFolderListHashMap(VideoSearch.SearchResult(mSearchText, mVideoListInfo.getFolderListHashMapBackUp()));
        } else {
            if (mVideoListInfo.getVideosList() != null) {
                mVideoListInfo.getVideosList().clear();
            }

            mVideoListInfo.getVideosList().addAll(mVideoListInfo.getVideoListBackUp());
            if (mVideoListInfo.getFolderListHashMap() != null) {
                mVideoListInfo.getFolderListHashMap().clear();
            }
            mVideoListInfo.getFolderListHashMap().putAll(mVideoListInfo.getFolderListHashMapBackUp());
        }
        // Derived from whichever folder map is now current, filtered or full.
        mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mVideoListInfo.getFolderListHashMap()));


        bindVideoList(mVideoListInfo);
    }
}
