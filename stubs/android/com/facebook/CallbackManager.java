/*
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in service, not rebuilt here): holds the
 * login callbacks by request code and answers the login activity's result: onSuccess on RESULT_OK
 * with the account that the user entered at the service (the result intent's "profile" JSON),
 * onCancel on RESULT_CANCELED, onError otherwise. Other request codes are not its own.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final String EXTRA_PROFILE = "profile";
    private final SparseArray<FacebookCallback<LoginResult>> callbacks = new SparseArray<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_PROFILE)) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_PROFILE))));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("login failed"));
        }
        return true;
    }
}
