package com.dorvanix.unicornradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvanix.unicornradio.font.FontHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest {

    /** Menu items 0-2 shown as given and item 3 as the opposite. */
    public static void assertMenu(Menu menu, boolean firstThreeVisible) {
        // The menu has exactly four items. Items 0-2 are About, Visualizer and Sign in, and item 3
        // is Back.
        assertEquals(4, menu.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(firstThreeVisible, menu.getItem(i).isVisible());
        }
        assertEquals(!firstThreeVisible, menu.getItem(3).isVisible());
    }

    @Test
    public void startListsTheChannelsInTheDesignFontWithTheMenu() {
        RadioPlayer activity = Robolectric.buildActivity(RadioPlayer.class).setup().get();
        // This runs work the activity posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        ListView channelList = activity.findViewById(R.id.channelList);
        // The station resource has three channels, so index 2 is the last one.
        assertEquals(3, channelList.getAdapter().getCount());
        assertEquals("Unicorn Pop", channelList.getAdapter().getItem(0));
        assertEquals("Unicorn Talk", channelList.getAdapter().getItem(2));
        TextView firstName = (TextView) channelList.getChildAt(0);
        assertEquals("Unicorn Pop", firstName.getText().toString());
        assertNotNull(FontHelper.getRegularType());
        // assertSame checks that the list rows share the one Typeface FontHelper holds.
        assertSame(FontHelper.getRegularType(), firstName.getTypeface());
        assertMenu(shadowOf(activity).getOptionsMenu(), true);
    }
}
