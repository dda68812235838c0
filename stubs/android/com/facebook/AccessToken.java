/*
 * Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt here): it stands for
 * the signed-in account, whose profile the Graph stand-in gives back.
 */
package com.facebook;

/**
 * Holds only the profile JSON. The SDK's AccessToken holds the token string and user id instead.
 */
public class AccessToken {
    final String profile;

    AccessToken(String profile) {
        this.profile = profile;
    }
}
