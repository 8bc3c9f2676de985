/*
 * Shows the device's videos in a RecyclerView, filters them by search text and lets the user pick
 * a sort order that is kept in shared preferences. onCreateView builds the views, the adapter and
 * a VideoListLoader that has this fragment registered as its listener. Each loader result arrives
 * in onVideoListUpdate, and each search edit arrives in onQueryTextChange. Both rebuild the
 * visible list and folder map from the backup copies in mvideoListInfo, filtering them while a
 * query is active, and then pass the result to bindVideoList. A sort choice from the menu stores
 * the type and asks the loader for a new list. Tapping a row starts VideoPlayerActivity with the
 * list and the tapped position.
 */
package com.garvilor.videoplayerr.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.garvilor.videoplayerr.adapters.VideoAdapter;
import com.garvilor.videoplayerr.interfaces.RecyclerItemClickListener;
import com.garvilor.videoplayerr.interfaces.VideoListFragmentInterface;
import com.garvilor.videoplayerr.interfaces.VideoListManager;
import com.garvilor.videoplayerr.loaders.VideoListLoader;
import com.garvilor.videoplayerr.models.VideoListInfo;
import com.garvilor.videoplayerr.utils.FolderListGenerator;
import com.garvilor.videoplayerr.utils.VideoSearch;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment implements VideoListManager.VideoListManagerListener, VideoListFragmentInterface, SearchView.OnQueryTextListener, SearchView.OnCloseListener
{
    /**
     * List state on screen; it is replaced by each loader update and holds the visible list, its
     * backup, and the folder maps with their backup.
     */
    VideoListInfo mvideoListInfo;
    VideoListLoader mVideoListManagerImpl;
    // Sort types: 0 = name, 1 = date, 2 = size
    private int mSortingType;
    private final static String SORT_TYPE_PREFERENCE_KEY = "sort_type";
    private SearchView mSearchView;
    /**
     * Last query text, kept so onVideoListUpdate can reapply it to freshly loaded lists.
     */
    String mSearchText;
    /**
     * True while the trimmed query is non-empty; it decides whether loader updates are filtered.
     */
    boolean mIsInSearchMode = false;
    VideoAdapter videoAdapter;
    RecyclerView recyclerView;
    ViewFlipper viewFlipper;

    /**
     * Handed to the adapter; only the list-with-position callback acts, and single-string clicks
     * are ignored.
     */
    private RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener()
    {

        @Override
        public void onItemClickWithArrayList(List<String> videoList, int pos)
        {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            // putStringArrayListExtra needs an ArrayList, so the adapter must pass one or this
            // cast throws ClassCastException.
            intent.putStringArrayListExtra("video_array", (ArrayList<String>) videoList);
            intent.putExtra("video_pos", pos);
            startActivity(intent);
        }

        @Override
        public void onItemClick(String uri)
        {

        }
    };
    ArrayList<String> videoItemArrayList = new ArrayList<>();

    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View root = inflater.inflate(R.layout.fragment_video, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_main, menu);
        // Query and close events from the search field come back to this fragment.
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);
        setSortingOptionChecked(menu);
    }

    private void initView(View v)
    {
        viewFlipper = v.findViewById(R.id.viewflipper);
        recyclerView = v.findViewById(R.id.recycleview);
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        mvideoListInfo = new VideoListInfo();
        // When no sort type was ever stored, 2 is used, so a first launch sorts by size.
        mSortingType = sharedPreferences.getInt(SORT_TYPE_PREFERENCE_KEY, 2);
        // Option 1 is passed here and again on every re-sort in
        // updateSharedPreferenceAndGetNewList.
        mVideoListManagerImpl = new VideoListLoader(getActivity(),mSortingType,1);
        mVideoListManagerImpl.registerListener(this);
        // The adapter starts with an empty list and an empty VideoListInfo and shows nothing until
        // bindVideoList supplies loaded data.
        videoAdapter = new VideoAdapter(getContext(),videoItemArrayList, mvideoListInfo, recyclerItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(videoAdapter);
    }


    @Override
    public void bindVideoList(VideoListInfo videoListInfo)
    {
        this.mvideoListInfo = videoListInfo;
        // The adapter gets the new list and info, and notifyDataSetChanged then redraws every row,
        // because individual changes are not tracked.
        videoAdapter.bindVideoList(mvideoListInfo.getVideosList(),mvideoListInfo);
        videoAdapter.notifyDataSetChanged();

        // A list with rows shows the RecyclerView (child 0); an empty list shows the empty view
        // (child 1).
        if (mvideoListInfo.getVideosList().size() > 0)
        {
            viewFlipper.setDisplayedChild(0);
        }
        else
        {
            viewFlipper.setDisplayedChild(1);
        }
    }


    @Override
    public boolean onClose()
    {
        // Returning false keeps SearchView's default close behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        mSearchText = newText;

        // A whitespace-only query such as "  " counts as empty and restores the full list.
        if (mSearchText.trim().equals(""))
        {
            mIsInSearchMode = false;
            // The existing list and map are refilled in place from their backups.
            mvideoListInfo.getVideosList().clear();
            mvideoListInfo.getVideosList().addAll(mvideoListInfo.getVideoListBackUp());
            mvideoListInfo.getFolderListHashMap().clear();
            mvideoListInfo.getFolderListHashMap().putAll(mvideoListInfo.getFolderListHashMapBackUp());
        }
        else
        {
            mIsInSearchMode = true;
            // Filtering always starts from the backup, not the visible list, so widening a query
            // from "cat" to "ca" finds items that "cat" excluded.
            mvideoListInfo.setVideosList(VideoSearch.SearchResult(mSearchText, mvideoListInfo.getVideoListBackUp()));
            mvideoListInfo.setFolderListHashMap(VideoSearch.SearchResult(mSearchText, mvideoListInfo.getFolderListHashMapBackUp()));
        }
        // The saved video list is derived again from whichever folder map is now current, so it
        // matches the filter.
        mvideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mvideoListInfo.getFolderListHashMap()));
        bindVideoList(mvideoListInfo);

        // True tells SearchView the text change was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Filtering already happens on every keystroke, so submit is left to SearchView's default
        // handling.
        return false;
    }

    private void setSortingOptionChecked(Menu menu)
    {
        // Maps the stored sort type to its menu item; a value outside 0 to 2 checks the date item.
        switch (mSortingType)
        {
            case 0:
                menu.findItem(R.id.sort_name).setChecked(true);
                break;

            case 1:
                menu.findItem(R.id.sort_date).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.sort_size).setChecked(true);
                break;
            default:
                menu.findItem(R.id.sort_date).setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.sort_name:
                updateSharedPreferenceAndGetNewList(0);
                // Checkable menu items do not check themselves, so the chosen item is marked by
                // hand.
                item.setChecked(true);
                break;

            case R.id.sort_date:
                updateSharedPreferenceAndGetNewList(1);
                item.setChecked(true);
                break;

            case R.id.sort_size:
                updateSharedPreferenceAndGetNewList(2);
                item.setChecked(true);
                break;
            default:
                updateSharedPreferenceAndGetNewList(1);
                item.setChecked(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The new type is saved with apply, which writes in the background, and a reload is requested;
     * the sorted list comes back later through onVideoListUpdate.
     */
    public void updateSharedPreferenceAndGetNewList(int sortType)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putInt(SORT_TYPE_PREFERENCE_KEY, sortType);
        editor.apply();
        mVideoListManagerImpl.getVideosWithNewSorting(sortType, 1);
    }

    @Override
    public void onVideoListUpdate(VideoListInfo videoListInfo)
    {
        // The loader's info replaces the held one, and its visible list and map are then rebuilt
        // from its backups.
        this.mvideoListInfo = videoListInfo;

        // Reapplying the stored query keeps an active filter in place after a re-sort or reload.
        if (mIsInSearchMode)
        {
            mvideoListInfo.setVideosList(VideoSearch.SearchResult(mSearchText, mvideoListInfo.getVideoListBackUp()));
            mvideoListInfo.setFolderListHashMap(VideoSearch.SearchResult(mSearchText, mvideoListInfo.getFolderListHashMapBackUp()));
        }
        else
        {
            // With no active search, the visible list and folder map are reset to the full backup
            // contents.
            if (mvideoListInfo.getVideosList() != null)
                mvideoListInfo.getVideosList().clear();
            mvideoListInfo.getVideosList().addAll(mvideoListInfo.getVideoListBackUp());
            if (mvideoListInfo.getFolderListHashMap() != null)
                mvideoListInfo.getFolderListHashMap().clear();
            mvideoListInfo.getFolderListHashMap().putAll(mvideoListInfo.getFolderListHashMapBackUp());
        }
        // As with search edits, the saved list is rebuilt from the current folder map before
        // binding.
        mvideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mvideoListInfo.getFolderListHashMap()));
        bindVideoList(mvideoListInfo);
    }

}
