/*
 * Shows the settings screen by inflating a layout and placing a SettingsFragment into its
 * R.id.setting_fragment container. SettingsFragment is a platform PreferenceFragment, so it goes
 * through the activity's framework fragment manager rather than the AndroidX one.
 */
package com.garvilor.videoplayerr.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvilor.videoplayerr.R;

public class MoreFragment extends Fragment {
    public MoreFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root_View=inflater.inflate(R.layout.fragment_more, container, false);
        android.app.Fragment fragment = new SettingsFragment();
        getActivity().getFragmentManager().beginTransaction().replace(R.id.setting_fragment, fragment).commit();
        return root_View;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
}
