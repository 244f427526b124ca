package com.ixravio.healthelife_android.libraries.hlsettingslib;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ixravio.healthelife_android.R;

/**
 * Base of the settings screens: the app bar takes the theme, colour and title the SettingsBuilder
 * put in the intent (each only when set) and an up arrow that closes the screen.
 */
public class BaseSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // the theme must be set before the window is made
        if (intent.hasExtra(SettingsConstants.USE_DARK_ACTION_BAR_THEME)) {
            // The theme changes only when the extra is present. Otherwise the theme declared for
            // the activity stays.
            setTheme(intent.getBooleanExtra(SettingsConstants.USE_DARK_ACTION_BAR_THEME, false)
                    ? R.style.SettingsDarkAppBarTheme : R.style.SettingsLightAppBarTheme);
        }
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Requires a theme with an action bar. Without one, getSupportActionBar returns null and
        // this throws.
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (intent.hasExtra(SettingsConstants.CUSTOM_APP_BAR_COLOR_KEY)) {
            // The default of 0 is never used, because the key was checked first.
            actionBar.setBackgroundDrawable(new ColorDrawable(intent.getIntExtra(SettingsConstants.CUSTOM_APP_BAR_COLOR_KEY, 0)));
        }
        if (intent.hasExtra(SettingsConstants.CUSTOM_APP_BAR_TITLE_KEY)) {
            actionBar.setTitle(intent.getStringExtra(SettingsConstants.CUSTOM_APP_BAR_TITLE_KEY));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes rather than going to a declared parent, so up returns to whichever screen
        // opened this one.
        finish();
        return true;
    }

    /**
     * An intent for a screen opened from this one, with this screen's extras and so its app bar.
     */
    protected Intent createSubScreenIntent(Class<? extends BaseSettingsActivity> screen) {
        return new Intent(this, screen).putExtras(getIntent());
    }
}
