/*
 * Platform preference screen loaded from R.xml.settingspref. onCreate looks up preferences by key
 * and fills the summaries, the storage path from the application's saved folder path and the
 * duration from its current entry. onViewCreated then attaches listeners. A storage click opens a
 * StorageChooser dialog whose chosen path is saved and shown. A duration change is stored and
 * summarised by the listener itself.
 */
package com.garvilor.videoplayerr.fragments;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.codekidlabs.storagechooser.StorageChooser;
import com.garvilor.videoplayerr.R;
import com.garvilor.videoplayerr.activities.Vd_MyApplication;
import com.garvilor.videoplayerr.utils.Constants;

public class SettingsFragment extends PreferenceFragment {

    private Preference AboutPreference;
    private Preference ContactUsPreference;
    private Preference PrivacyPolicyPreference;
    private Preference MoreAppPreference;
    private ListPreference CutterDurationPreference;


    public Preference StoragePreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setTheme(R.style.SettingsFragmentStyle);

        addPreferencesFromResource(R.xml.settingspref);

        AboutPreference = findPreference("key_about");

        ContactUsPreference = findPreference("key_contact_us");

        PrivacyPolicyPreference = findPreference("key_privacy_policy");

        MoreAppPreference = findPreference("key_more_app");

        StoragePreference = findPreference("key_storage");

        CutterDurationPreference = (ListPreference) findPreference(Constants.DURATION);

        // Shows the saved path when the screen opens; onSelect keeps it in step after each choice.
        StoragePreference.setSummary(Vd_MyApplication.getInstance().getFolderPath());


        CutterDurationPreference.setSummary(CutterDurationPreference.getEntry());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiChanges();
    }

    private void uiChanges() {

        StoragePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // A new chooser is built on every click, tied to this activity and fragment
                // manager.
                final StorageChooser chooser = new StorageChooser.Builder()
                        .withActivity(getActivity())
                        .withFragmentManager(getFragmentManager())
                        .setDialogTitle("Storage Chooser")
                        .build();

               chooser.show();
                chooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
                    @Override
                    public void onSelect(String path) {
                        StoragePreference.setSummary(path);
                        // Saved through the application instance, so the next onCreate shows this
                        // path in the summary.
                        Vd_MyApplication.getInstance().saveFolderPath(path);


                    }
                });
                return true;
            }


        });

        CutterDurationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                ListPreference listPref = (ListPreference) preference;
                listPref.setValueIndex(listPref.findIndexOfValue(newValue.toString()));

                // Finds the position of the new value to pick the matching label. For example,
                // with entry values "10" and "20" and a new value of "20", index becomes 1 and the
                // summary shows entries[1]. With no match, index stays 0 and the first label is
                // shown.
                int index = 0;
                for (int i = 0; i < listPref.getEntryValues().length; i++) {
                    if (listPref.getEntryValues()[i].equals(newValue.toString())) {
                        index = i;
                        break;
                    }
                }

                preference.setSummary(listPref.getEntries()[index]);

                // Returning false stops the framework from applying the change itself, since
                // setValueIndex above has already stored it.
                return false;
            }


        });


    }


}
