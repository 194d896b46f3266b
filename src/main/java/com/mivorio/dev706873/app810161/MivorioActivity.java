/*
 * Sets up every app screen in one fixed order in onCreate: theme, window, layout, then title.
 * Subclasses supply the layout, the title and the screen facts. onCreate never calls setupToolbar,
 * so a screen with a toolbar calls it itself once its layout is set.
 */
package com.mivorio.dev706873.app810161;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, sets its layout and title, and makes the
 * layout's toolbar the action bar on screens that have one.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before the window is made.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        setMainLayout();
        setTitle(getScreenTitle());
    }

    protected abstract void setMainLayout();

    public abstract String[] getActivityClassNames();

    protected abstract String getScreenTitle();

    protected abstract String getScreenName();

    protected abstract boolean isBannerShown();

    protected boolean isAdEnabled() {
        return true;
    }

    protected boolean hasToolbar() {
        return false;
    }

    /**
     * The theme the manifest gives this activity, or else the application's.
     */
    protected int getThemeResource() {
        try {
            // ActivityInfo.getThemeResource already falls back to the application theme when the
            // activity names none; the catch covers a component the package doesn't list.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    public void reloadAds() {
    }

    protected void setupToolbar() {
        if (hasToolbar()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
    }

    public static class ActivityHelper {
        /**
         * A banner is shown unless the screen names no banner network ("none").
         */
        public boolean shouldShowBanner(Context context, String bannerNetwork) {
            // A null network counts as shown, since only the exact string none hides the banner;
            // the context is not read.
            return !"none".equals(bannerNetwork);
        }
    }
}
