package com.dorvanix.unicornradio.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvanix.unicornradio.R;
import com.dorvanix.unicornradio.RadioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {
    private RadioPlayer activity;

    @Before
    public void openSignIn() {
        activity = Robolectric.buildActivity(RadioPlayer.class).setup().get();
        shadowOf(activity).clickMenuItem(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a sign-in button and answers the activity that it starts as the service would. */
    private String signIn(int buttonId, int resultCode, Intent result) {
        activity.findViewById(buttonId).performClick();
        // receiveResult hands the result back with the request code of the intent just popped, so
        // it reaches the button's pending request.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.signedInText)).getText().toString();
    }

    @Test
    public void googleShowsTheAccountThatCameBackAndNothingWithoutOne() {
        assertEquals("", signIn(R.id.login_googleButton, Activity.RESULT_CANCELED, new Intent()));

        Intent account = new Intent().putExtra("id", "1077").putExtra("displayName", "Ada Lovelace");
        assertEquals("Ada Lovelace (google)", signIn(R.id.login_googleButton, Activity.RESULT_OK, account));
    }

    @Test
    public void facebookShowsTheProfileOfAnOkLoginAndNothingWhenCancelled() {
        assertEquals("", signIn(R.id.login_facebookButton, Activity.RESULT_CANCELED, null));

        Intent account = new Intent().putExtra("profile", "{\"id\":\"42\",\"name\":\"Grace Hopper\",\"location\":{\"name\":\"Arlington\"}}");
        assertEquals("Grace Hopper (fb)", signIn(R.id.login_facebookButton, Activity.RESULT_OK, account));
    }
}
