/*
 * Stand-in for the Facebook SDK's GraphRequest (a sign-in service, not rebuilt here): the "me"
 * request hands the signed-in account's profile JSON to its callback later on the main thread,
 * or null when the profile cannot be read.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject profile = null;
                try {
                    profile = new JSONObject(accessToken.profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the SDK, the response never carries an error, even when the profile is
                // null.
                callback.onCompleted(profile, new GraphResponse());
            }
        });
    }
}
