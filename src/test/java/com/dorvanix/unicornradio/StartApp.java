package com.dorvanix.unicornradio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

/** The start command (README): the launcher under Robolectric, with the web stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The local web server must be up before the activity starts, and it is stopped at the
        // end.
        WebStandIn.start();
        RadioPlayer activity = Robolectric.buildActivity(RadioPlayer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + activity.getTitle() + " ==");
        ListView channelList = activity.findViewById(R.id.channelList);
        for (int i = 0; i < channelList.getAdapter().getCount(); i++) {
            System.out.println("  " + channelList.getAdapter().getItem(i));
        }
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Back is printed as hidden on the launcher screen.
            System.out.println("menu " + i + ": " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
        }
        WebStandIn.stop();
    }
}
