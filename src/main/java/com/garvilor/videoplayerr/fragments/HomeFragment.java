/*
 * Hosts one of four screens chosen by a tab string. newInstance stores the tab in the arguments;
 * onActivityCreated reads it and swaps the matching fragment into R.id.framelayout. The most
 * recently created instance is kept in a static field for getInstance.
 */
package com.garvilor.videoplayerr.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garvilor.videoplayerr.R;
import com.garvilor.videoplayerr.utils.Constants;

public class HomeFragment extends Fragment {
   public static  final String SORT_TYPE_PREFERENCE_KEY = "sort_type";

    /**
     * Set in onCreate, so getInstance returns the last HomeFragment created, or null before any
     * exists.
     */
    private static HomeFragment instance;
    String selectedtab;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_View = inflater.inflate(R.layout.fragment_home, container, false);



        return root_View;
    }

    public static HomeFragment getInstance(){
        return instance;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Requires the arguments set by newInstance; a HomeFragment created some other way has no
        // tab value here.
        selectedtab = getArguments().getString(Constants.ARG_IS_SELECTED_TAB);
        LoadFragment(selectedtab);


    }

    public static HomeFragment newInstance(String selectedTab) {

        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(Constants.ARG_IS_SELECTED_TAB, selectedTab);
        fragment.setArguments(args);
        return fragment;
    }



    private void LoadFragment(String selecttab) {
        // Tabs "0" to "3" map to Folder, Video, Recent and More; any other value leaves the frame
        // unchanged.
        if (selecttab.equalsIgnoreCase("0")){

            Fragment fragment = new FolderFragment();
            changeFragment(fragment);

        }else if(selecttab.equalsIgnoreCase("1")){

            Fragment fragment = new VideoFragment();
            changeFragment(fragment);
        }else if(selecttab.equalsIgnoreCase("2")){

            Fragment fragment = new RecentFragment();
            changeFragment(fragment);

        }else if(selecttab.equalsIgnoreCase("3")){

            Fragment fragment = new MoreFragment();
            changeFragment(fragment);

        }
    }


    public void changeFragment(Fragment selectedFragment) {
        // Goes through the activity's fragment manager. commitAllowingStateLoss lets the replace
        // run even after state is saved, at the risk that the change is not restored.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout, selectedFragment);
        transaction.commitAllowingStateLoss();
    }
}
