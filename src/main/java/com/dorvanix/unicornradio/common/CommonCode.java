package com.dorvanix.unicornradio.common;

import android.content.res.Resources;

import com.dorvanix.unicornradio.R;
import com.dorvanix.unicornradio.assets.AppConfiguration;
import com.dorvanix.unicornradio.assets.AppController;

public class CommonCode {
    private static CommonCode ourInstance;
    public AppConfiguration appConfiguration;

    public static CommonCode getInstance() {
        if (ourInstance == null) {
            // This needs AppController.onCreate to have run, or getInstance returns null here.
            Resources resources = AppController.getInstance().getResources();
            ourInstance = new CommonCode();
            ourInstance.appConfiguration = new AppConfiguration();
            // The strings are read once. Later resource changes are not seen.
            ourInstance.appConfiguration.LastFMAPIKey = resources.getString(R.string.lastfm_api_key);
            ourInstance.appConfiguration.LastFMStarIconURLPart = resources.getString(R.string.lastfm_star_icon_url_part);
        }
        return ourInstance;
    }
}
