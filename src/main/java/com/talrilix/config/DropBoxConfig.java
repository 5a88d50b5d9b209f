package com.talrilix.config;

import android.content.Context;

import com.talrilix.BuildConfig;
import com.talrilix.R;
import com.talrilix.persistence.PrefManager;

/**
 * The Dropbox settings, kept in the app's shared preferences (PrefManager) under
 * KEY_ACCESS_TOKEN; the token that ships with the app (string dropbox_access_token) is its
 * default. The token is read on each getAccessToken call.
 */
public class DropBoxConfig {

    public static final String KEY_ACCESS_TOKEN = "DropBoxAccessToken";

    private final Context context;

    private DropBoxConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DropBoxConfig getInstance(Context context) {
        return new DropBoxConfig(context);
    }

    /** The access token: the preference, else the one that ships with the app. */
    public String getAccessToken() {
        return PrefManager.getPrefString(KEY_ACCESS_TOKEN, context.getString(R.string.dropbox_access_token), context);
    }

    public String getEnvironment() {
        return BuildConfig.DEBUG ? "development" : "production";
    }
}
