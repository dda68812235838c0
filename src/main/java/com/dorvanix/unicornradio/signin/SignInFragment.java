package com.dorvanix.unicornradio.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvanix.unicornradio.R;

import java.util.HashMap;

//============= the sign-in screen: Google and Facebook sign-in, and who signed in
public class SignInFragment extends SocialFragment {
    private TextView signedInText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // The view is found before the sign-in setup runs, since socialLogin writes to it.
        signedInText = (TextView) view.findViewById(R.id.signedInText);
        initGoogle(view);
        initFB(view);
        return view;
    }

    @Override
    void socialLogin(HashMap<String, String> data) {
        // The name and social_type fill the string's two arguments. A missing key prints as
        // "null".
        signedInText.setText(getString(R.string.signed_in, data.get("name"), data.get("social_type")));
    }
}
