package com.dorvanix.unicornradio.dataclass;

import android.content.res.Configuration;

import com.dorvanix.unicornradio.assets.AppController;

import org.json.JSONObject;

//============= the station's design: colours, banner, theme and font style
public class Desing {
    public static final String KEY = "DesingKey";

    public static String getPreference() {
        return AppController.getPreference(Desing.class, KEY);
    }

    public static JSONObject getJsonObject(String json) {
        JSONObject obj = null;
        try {
            // A null or malformed text gives null, so callers must check the result.
            obj = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    //=== large and extra large screens count as tablets
    public static boolean isTabletDevice() {
        Configuration configuration = AppController.getInstance().getResources().getConfiguration();
        // The size values rise from small to xlarge, so this test also covers xlarge. An undefined
        // size (0) counts as a phone.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
