package com.dorvanix.unicornradio.dataclass;

import com.dorvanix.unicornradio.assets.AppController;

import org.json.JSONArray;

//============= the station's channels
public class Channel {
    public static final String KEY = "ChannelKey";

    public static String getPreference() {
        return AppController.getPreference(Channel.class, KEY);
    }

    public static JSONArray getJsonObject(String json) {
        JSONArray obj = null;
        try {
            obj = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
