package com.dorvanix.unicornradio.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class FontHelperTest {

    private static String assetOf(Typeface typeface) {
        // Robolectric's shadow records the asset path as the family name.
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void loadedStyleIsAppliedToTextViewsAndButtons() {
        FontHelper.getInstance().setFontTypeStyle("playfair_display");
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        Button button = new Button(RuntimeEnvironment.getApplication());

        FontHelper.applyRegularFontOnTextView(text);
        FontHelper.applyBoldFontOnTextView(button);

        // The style name selects an asset folder with separate regular and bold files. A Button
        // takes the same styling as a TextView.
        assertEquals("playfair_display/playfairdisplay_regular.ttf", assetOf(text.getTypeface()));
        assertEquals("playfair_display/playfairdisplay_bold.ttf", assetOf(button.getTypeface()));
    }

    @Test
    public void defaultAndUnknownStylesLeaveViewsAlone() {
        // A real style is loaded first, so the loop shows that the later styles do not reapply it.
        FontHelper.getInstance().setFontTypeStyle("lato");
        for (String style : new String[]{"DEFAULT", "comic_sans"}) {
            FontHelper.getInstance().setFontTypeStyle(style);
            TextView text = new TextView(RuntimeEnvironment.getApplication());
            Typeface before = text.getTypeface();

            FontHelper.applyRegularFontOnTextView(text);

            // The style is the message, so a failure names the case that broke.
            assertSame(style, before, text.getTypeface());
        }
    }
}
