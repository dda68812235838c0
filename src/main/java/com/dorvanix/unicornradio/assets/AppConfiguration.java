package com.dorvanix.unicornradio.assets;

//============= settings of the outside services, filled by CommonCode from string resources
public class AppConfiguration {
    /**
     * CommonCode fills this from the lastfm_api_key string resource.
     */
    public String LastFMAPIKey;
    /** A part of the URL of LastFM's placeholder star image. */
    public String LastFMStarIconURLPart;
}
