package com.dorvanix.unicornradio.dataclass;

import com.dorvanix.unicornradio.assets.AppController;
import com.dorvanix.unicornradio.assets.FetchArtistJSON;

import java.nio.charset.Charset;

import org.json.JSONArray;

//============= the station's channels
public class Channel {
    public static final String KEY = "ChannelKey";

    public static String getPreference() {
        return AppController.getPreference(Channel.class, KEY);
    }

    public static JSONArray getJsonArray(String json) {
        return FetchArtistJSON.getJsonArray(json);
    }

    //=== the charset name when the JVM supports it, else UTF-8
    public static String getCharSet(String charsetName) {
        try {
            if (Charset.isSupported(charsetName)) {
                return charsetName;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "UTF-8";
    }
}
