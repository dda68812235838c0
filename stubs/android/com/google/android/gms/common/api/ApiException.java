/* Stand-in for Google Play services' ApiException (a sign-in service, not rebuilt here). */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super("status " + statusCode);
    }
}
