/*
 * Builds the main screen's tab bar and swaps the shown fragment whenever a tab is picked. onCreate
 * adds one tab per TABS entry and tags it with its index as a string. onTabSelected reads that tag
 * back and puts a new HomeFragment built from it into the activity's content view.
 */
package com.garvilor.videoplayerr.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.garvilor.videoplayerr.R;
import com.garvilor.videoplayerr.fragments.HomeFragment;

/**
 * The main screen: four action bar tabs, each showing HomeFragment for its tab
 * ("0" folders, "1" videos, "2" recent, "3" more).
 */
public class Vd_Start_ActivityTWO extends AppCompatActivity implements ActionBar.TabListener {

    /**
     * Order matters: a label's position here becomes its tab's tag, which is passed on to
     * HomeFragment.newInstance.
     */
    private static final int[] TABS = {R.string.tab_folders, R.string.tab_videos, R.string.tab_recent, R.string.tab_more};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (int i = 0; i < TABS.length; i++) {
            // The tag must stay a String, since onTabSelected casts it back with (String).
            actionBar.addTab(actionBar.newTab().setText(TABS[i]).setTag(String.valueOf(i)).setTabListener(this));
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Builds its own transaction and does not use ft; replace drops whatever fragment the
        // previously selected tab had put in android.R.id.content.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, HomeFragment.newInstance((String) tab.getTag()))
                .commit();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
