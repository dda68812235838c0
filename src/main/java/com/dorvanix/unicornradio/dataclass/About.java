package com.dorvanix.unicornradio.dataclass;

import com.dorvanix.unicornradio.assets.AppController;

import org.json.JSONObject;

//============= the station's about page
public class About {
    public static final String KEY = "AboutKey";

    public static String getPreference() {
        return AppController.getPreference(About.class, KEY);
    }

    /**
     * This parses like Desing: it returns null when the text is null or not a JSON object.
     */
    public static JSONObject getJsonObject(String json) {
        return Desing.getJsonObject(json);
    }
}
