/*
 * Screen with two switches that show and edit stored settings: one for the latest-terms flag and
 * one for logging. On creation it loads both values from AppSettings into the switches. It then
 * attaches listeners that write each change back. The log switch also changes the process-wide
 * AppLog.enabled flag at once.
 */
package com.telrorio.bca;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrorio.bca.util.AppSettings;

public class HiddenActivity extends AppCompatActivity {

    @BindView(R.id.sw_terms) SwitchCompat mSwitchTerms;
    @BindView(R.id.sw_enable_log) SwitchCompat mSwitchLog;

    private AppSettings prefs;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden);

        // Must come after setContentView, because the binder looks the switches up in the inflated
        // layout.
        ButterKnife.bind(this);

        prefs = new AppSettings(this);
        mSwitchTerms.setChecked(prefs.isTermLatest());
        mSwitchLog.setChecked(prefs.isLogEnabled());

        // Listeners are attached only after the initial setChecked calls, so loading the saved
        // values does not write them back to AppSettings.
        mSwitchTerms.setOnCheckedChangeListener((button, isChecked) -> prefs.setTermLatest(isChecked));
        mSwitchLog.setOnCheckedChangeListener((button, isChecked) -> {
            AppLog.d("::::isisChecked " + isChecked);
            if (isChecked) {
                AppLog.enabled = true;
                prefs.setLogEnabled(true);
            } else {
                AppLog.enabled = false;
                prefs.setLogEnabled(false);
            }
        });
    }
}
