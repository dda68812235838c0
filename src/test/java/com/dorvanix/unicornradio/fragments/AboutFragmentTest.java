package com.dorvanix.unicornradio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorvanix.unicornradio.R;
import com.dorvanix.unicornradio.RadioPlayer;
import com.dorvanix.unicornradio.RadioPlayerTest;
import com.dorvanix.unicornradio.dataclass.Desing;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    /**
     * This is the placeholder bitmap's width. Any other width means a loaded image is shown.
     */
    private static final int PLACEHOLDER_WIDTH = 64;

    @BeforeClass
    public static void startTheWeb() throws Exception {
        WebStandIn.start();
    }

    /** Waits for a network image view to show a loaded image; gives the shown image's width. */
    public static int shownImageWidth(ImageView view) throws InterruptedException {
        // The loop tries up to 40 rounds. Each one sleeps 25 ms of real time for the network
        // thread and advances the looper 100 ms for delivery. After that it gives up and returns
        // the placeholder width.
        for (int i = 0; i < 40; i++) {
            int width = ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
            if (width != PLACEHOLDER_WIDTH) {
                return width;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return PLACEHOLDER_WIDTH;
    }

    private static RadioPlayer openAbout() {
        RadioPlayer activity = Robolectric.buildActivity(RadioPlayer.class).setup().get();
        // Item 0 is About.
        shadowOf(activity).clickMenuItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String pageHtml(RadioPlayer activity) {
        WebView webView = activity.findViewById(R.id.aboutWebView);
        // The page is loaded as base64 data and decoded here before matching.
        byte[] html = Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT);
        return new String(html, StandardCharsets.UTF_8);
    }

    private static int backgroundOf(RadioPlayer activity) {
        // The design background is set on the WebView's parent.
        View aboutView = (View) activity.findViewById(R.id.aboutWebView).getParent();
        return ((ColorDrawable) aboutView.getBackground()).getColor();
    }

    @Test
    public void phoneShowsThePageInBlackOnTheDesignBackgroundWithTheBannerAndBackItem() throws Exception {
        RadioPlayer activity = openAbout();

        String html = pageHtml(activity);
        // The default theme writes black text.
        assertTrue(html, html.contains("text=\"#000000\""));
        assertTrue(html, html.contains("Three channels of music and talk"));
        assertEquals(Color.parseColor("#F4EFE6"), backgroundOf(activity));
        assertEquals(120, shownImageWidth((ImageView) activity.findViewById(R.id.bannerImageView)));
        // While About is open, items 0-2 are hidden and Back is shown.
        RadioPlayerTest.assertMenu(shadowOf(activity).getOptionsMenu(), false);

        // Back pops the screen, so the WebView is gone and the menu flips back.
        shadowOf(activity).clickMenuItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.findViewById(R.id.aboutWebView));
        RadioPlayerTest.assertMenu(shadowOf(activity).getOptionsMenu(), true);
    }

    @Test
    public void otherThemesShowThePageInWhite() throws Exception {
        JSONObject design = Desing.getJsonObject(Desing.getPreference()).put("theme_name", "dark");
        // The preferences file name must be "Desing", the class's simple name. commit writes
        // before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("Desing", Context.MODE_PRIVATE)
                .edit().putString(Desing.KEY, design.toString()).commit();

        String html = pageHtml(openAbout());

        assertTrue(html, html.contains("text=\"#FFFFFF\""));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletKeepsTheMenuBackgroundAndPlaceholder() throws Exception {
        RadioPlayer activity = openAbout();

        assertTrue(pageHtml(activity).contains("Three channels of music and talk"));
        // A tablet keeps its own background rather than the design colour, keeps the placeholder
        // and leaves the menu unchanged.
        assertNotEquals(Color.parseColor("#F4EFE6"), backgroundOf(activity));
        assertEquals(PLACEHOLDER_WIDTH, shownImageWidth((ImageView) activity.findViewById(R.id.bannerImageView)));
        RadioPlayerTest.assertMenu(shadowOf(activity).getOptionsMenu(), true);
    }
}
