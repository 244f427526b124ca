package com.ixravio.healthelife_android.libraries.hlsettingslib;

import android.os.Bundle;

import com.ixravio.healthelife_android.R;

/**
 * Settings screen that only shows the acknowledgement layout; behaviour beyond that comes from
 * BaseSettingsActivity.
 */
public class AcknowledgementActivity extends BaseSettingsActivity {

    /**
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgement);
    }
}
