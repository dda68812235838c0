/*
 * Abstract fragment that runs Google and Facebook sign-in and turns a successful result into a
 * string map for the subclass's socialLogin. initGoogle builds a client that requests an ID token
 * and the email, then wires the Google button to start its sign-in activity. initFB creates a
 * CallbackManager and sends the custom Facebook button's clicks to the SDK LoginButton. On success
 * it fetches the user's profile asynchronously. onActivityResult passes every result to the
 * CallbackManager, then handles the Google request code itself. Each map carries social_id,
 * social_type and name, and optionally profile_img, email (Google) or country (Facebook).
 */
package com.dorvanix.unicornradio.signin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dorvanix.unicornradio.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocialFragment extends Fragment {
    /**
     * onActivityResult uses this without a null check, so initFB must have run before any activity
     * result reaches this fragment.
     */
    public CallbackManager mCallbackManager;
    /**
     * This stays null unless initGoogle ran while the fragment was attached to an activity, and
     * signInGoogle uses it directly.
     */
    private GoogleSignInClient mGoogleSignInClient;

    LoginButton facebookLoginButton;

    public void initGoogle(final View socialView) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // GoogleSignIn.getClient needs an Activity, so the client is not created when the fragment
        // is detached.
        if (getActivity() != null) {
            mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        }
        socialView.findViewById(R.id.login_googleButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signInGoogle();
                    }
                });
    }

    public void initFB(final View socialView) {
        mCallbackManager = CallbackManager.Factory.create();
        facebookLoginButton = socialView.findViewById(R.id.login_button);
        // The visible button only forwards its click through performClick, so the SDK button's
        // login flow and registered callback are reused.
        socialView.findViewById(R.id.login_facebookButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookLoginButton.performClick();
            }
        });
        // setFragment makes the SDK start login from this fragment, so the result comes back
        // through this fragment's onActivityResult.
        facebookLoginButton.setFragment(this);
        facebookLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // newMeRequest asks for the logged-in user's profile. A null object means the
                // request failed, and then socialLogin is not called.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {
                            getFacebookProfileInformation(object);
                        }
                    }
                });
                request.executeAsync();


            }

            // Cancel and error end the Facebook flow without calling socialLogin.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * A missing id becomes an empty string, so the picture address then has an empty id segment.
     * For id 42 the address is the graph host followed by /42/picture?type=normal.
     */
    private void getFacebookProfileInformation(JSONObject response) {
        HashMap<String, String> map = new HashMap<>();

        try {
            String id = response.has("id") ? response.getString("id") : "";
            map.put("social_id", id);
            map.put("social_type", "fb");
            map.put("profile_img", "https://graph.facebook.com/" + id + "/picture?type=normal");
            if (response.has("location")) {
                // A location object without a name throws JSONException, which skips socialLogin
                // completely.
                map.put("country", response.getJSONObject("location").getString("name"));
            }
            map.put("name", response.has("name") ? response.getString("name") : "");
            socialLogin(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fbLogin() {

    }

    /**
     * This request code is how onActivityResult tells Google's result apart from others.
     */
    private static int RC_SIGN_IN = 1;

    public void signInGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Facebook manager before the request-code check, so its own login codes
        // are handled no matter what code Google uses.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and then
                // only a warning is logged.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("social_id", account.getId());
                // The email and photo keys are left out when the account has no value, while name
                // is put even if it is null.
                if (account.getEmail() != null) {
                    map.put("email", account.getEmail());
                }
                map.put("social_type", "google");
                if (account.getPhotoUrl() != null) {
                    map.put("profile_img", account.getPhotoUrl().toString());
                }
                map.put("name", account.getDisplayName());
                socialLogin(map);
            } catch (ApiException e) {
                Log.w("Google_login", "Google sign in failed", e);
            }
        }
    }

    /**
     * The method is package-private, so only subclasses in this package can implement it.
     */
    abstract void socialLogin(HashMap<String, String> data);
}
