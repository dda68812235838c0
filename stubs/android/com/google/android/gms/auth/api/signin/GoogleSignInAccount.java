/*
 * Stand-in for Google Sign-In's GoogleSignInAccount (a sign-in service, not rebuilt here): the
 * account that the user entered at the service, read from the sign-in result intent's extras
 * "id", "email", "displayName" and "photoUrl".
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    public static final String EXTRA_ID = "id";
    private final Intent result;

    GoogleSignInAccount(Intent result) {
        this.result = result;
    }

    public String getId() {
        return result.getStringExtra(EXTRA_ID);
    }

    public String getEmail() {
        return result.getStringExtra("email");
    }

    public String getDisplayName() {
        return result.getStringExtra("displayName");
    }

    public Uri getPhotoUrl() {
        String photoUrl = result.getStringExtra("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
