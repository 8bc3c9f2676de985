/*
 * Builds its loader and adapter in onCreateView and registers for updates. Loader updates arrive
 * in onVideoListUpdate and typed queries in onQueryTextChange. Both rebuild the video list and
 * folder map from their backups, filtered or in full, derive the saved list and call
 * bindVideoList, which gives the list to the adapter and switches the flipper. A tap opens
 * VideoPlayerActivity with the list and the tapped position.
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
import com.garvilor.videoplayerr.activities.VideoPlayerActivity;
import com.garvilor.videoplayerr.adapters.RecentAdapter;
import com.garvilor.videoplayerr.interfaces.RecyclerItemClickListener;
import com.garvilor.videoplayerr.interfaces.VideoListFragmentInterface;
import com.garvilor.videoplayerr.interfaces.VideoListManager;
import com.garvilor.videoplayerr.loaders.VideoListLoader;
import com.garvilor.videoplayerr.models.VideoListInfo;
import com.garvilor.videoplayerr.utils.FolderListGenerator;
import com.garvilor.videoplayerr.utils.VideoSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows recent videos and filters them by the SearchView query. The flipper shows the list when it
 * has rows and the empty view when it has none.
 */
public class RecentFragment extends Fragment implements VideoListManager.VideoListManagerListener, VideoListFragmentInterface, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

   private static final String SORT_TYPE_PREFERENCE_KEY = "sort_type";

    RecyclerView recyclerView;
    private ViewFlipper viewflipper;
    VideoListLoader mVideoListManagerImpl;
    /**
     * Starts as an empty VideoListInfo, is replaced by each loader update and is changed in place
     * by searches.
     */
    VideoListInfo mvideoListInfo;
    /**
     * Only the adapter's initial list; later lists reach the adapter through bindVideoList.
     */
    ArrayList<String> videoItemArrayList = new ArrayList<>();
    RecentAdapter recentAdapter;
    private SearchView mSearchView;

    String mSearchText;
    /**
     * Set by onQueryTextChange and read by onVideoListUpdate, so a loader refresh during a search
     * keeps the filter.
     */
    boolean mIsInSearchMode;
    private int mSortingType;

    public RecentFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root_View=inflater.inflate(R.layout.fragment_recent, container, false);

        initView(root_View);


        setHasOptionsMenu(true);

        return root_View;
    }



    private void initView(View root_View) {
        viewflipper = root_View.findViewById(R.id.viewflipper);
        recyclerView = root_View.findViewById(R.id.recycleview);


        PreferenceManager.getDefaultSharedPreferences(getActivity());


        mvideoListInfo = new VideoListInfo();
        // Unlike FolderFragment, the sort argument here is fixed at 3 rather than read from
        // preferences.
        mVideoListManagerImpl = new VideoListLoader(getActivity(),
                3, 0x02);
        mVideoListManagerImpl.registerListener(RecentFragment.this);

        recentAdapter = new RecentAdapter(getContext(), videoItemArrayList, mvideoListInfo, recyclerItemClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(recentAdapter);

    }

    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        mvideoListInfo=videoListInfo;

        // The adapter gets the current list, then notifyDataSetChanged redraws every row.
        recentAdapter.bindVideoList(mvideoListInfo.getVideosList(), mvideoListInfo);
        recentAdapter.notifyDataSetChanged();

        // getVideosList must be non-null here. With no videos, the flipper shows the empty view
        // (child 1); with videos, the list (child 0).
        if (!(mvideoListInfo.getVideosList().size() > 0)) {
            viewflipper.setDisplayedChild(1);
        } else {
            viewflipper.setDisplayedChild(0);
        }

    }


    private RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener() {
        @Override
        public void onItemClick(String oldPath) {


        }

        @Override
        public void onItemClickWithArrayList(List<String> arrayList, int pos) {

            // "video_array" carries the whole list and "video_pos" the tapped index within it.
            Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
            i.putStringArrayListExtra("video_array", (ArrayList) arrayList);
            i.putExtra("video_pos", pos);
            startActivity(i);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView also calls this; either call is enough to enable the options menu.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // This fragment handles both query changes and closing of the search view.
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);

        // Remove sorting options.
        MenuItem sortByDateItem = menu.findItem(R.id.sort_date);
        sortByDateItem.setVisible(false);

        MenuItem sortByItem = menu.findItem(R.id.sort_name);
        sortByItem.setVisible(false);

        MenuItem sortByDuration = menu.findItem(R.id.sort_size);
        sortByDuration.setVisible(false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mSearchText = newText;
        if (mSearchText.trim().equals("")) {
            mIsInSearchMode = false;
            mvideoListInfo.getVideosList().clear();
            mvideoListInfo.getVideosList().addAll(mvideoListInfo.getVideoListBackUp());
            mvideoListInfo.getFolderListHashMap().clear();
            mvideoListInfo.getFolderListHashMap().putAll(mvideoListInfo.getFolderListHashMapBackUp());
        } else {
            mIsInSearchMode = true;
            mvideoListInfo
                    .setVideosList(VideoSearch.SearchResult(mSearchText, mvideoListInfo.getVideoListBackUp()));
            mvideoListInfo.setFolderListHashMap(VideoSearch.SearchResult(mSearchText,
                    mvideoListInfo.getFolderListHashMapBackUp()));
        }
        // Derived from the folder map just chosen, so it follows the filter.
        mvideoListInfo.setSavedVideoList(FolderListGenerator
                .getSavedVideoListFromFolderHashMap(mvideoListInfo.getFolderListHashMap()));

        // Rebinding at once updates the flipper, so a query with no matches shows the empty view.
        bindVideoList(mvideoListInfo);
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning false keeps the SearchView's default close behavior of clearing and
        // collapsing.
        return false;
    }

    @Override
    public void onVideoListUpdate(VideoListInfo videoListInfo) {
        mvideoListInfo = videoListInfo;
        if (mIsInSearchMode) {
            mvideoListInfo.setVideosList(VideoSearch.SearchResult(mSearchText, mvideoListInfo.getVideoListBackUp()));
            mvideoListInfo.setFolderListHashMap(VideoSearch.SearchResult(mSearchText, mvideoListInfo.getFolderListHashMapBackUp()));
        } else {
            if (mvideoListInfo.getVideosList() != null) {
                mvideoListInfo.getVideosList().clear();
            }

            mvideoListInfo.getVideosList().addAll(mvideoListInfo.getVideoListBackUp());
            if (mvideoListInfo.getFolderListHashMap() != null) {
                mvideoListInfo.getFolderListHashMap().clear();
            }
            mvideoListInfo.getFolderListHashMap().putAll(mvideoListInfo.getFolderListHashMapBackUp());
        }
        mvideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mvideoListInfo.getFolderListHashMap()));


        bindVideoList(mvideoListInfo);
    }
}
