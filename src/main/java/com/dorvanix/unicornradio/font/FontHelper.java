/*
 * Keeps one app-wide set of custom typefaces and applies them to views. A caller first passes a
 * family name to setFontTypeStyle, which fills the static regular, bold and semibold typefaces
 * from FontLoader. The static apply methods then pick one of those by Font weight and set it on a
 * Button or TextView. Every field is static, so the instance from getInstance only reaches the
 * loading entry point, and a later load replaces the shared fonts for all views styled afterwards.
 */
package com.dorvanix.unicornradio.font;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FontHelper {

    /**
     * Set only when all three typefaces come back non-null; applyFontOnView does nothing until it
     * is true.
     */
    private static boolean isFontLoadedOnce;

    private static Typeface sAppTypeFaceRegular;
    private static Typeface sAppTypeFaceBold;
    private static Typeface sAppTypeFaceSemiBold;
    /**
     * Compared case-insensitively against FONT_DEFAULT, so "Default" or "DEFAULT" also turns
     * custom fonts off.
     */
    private static String selectedFontName="default";

    private static final FontHelper ourInstance = new FontHelper();
    public static final String FONT_DEFAULT = "default";

    public static FontHelper getInstance() {
        return ourInstance;
    }

    private FontHelper() {
    }

    private void loadFonts(String fontTypeStyle) {
        try {
            // Stored before the default check so the apply methods also see a default choice and
            // skip styling.
            selectedFontName = fontTypeStyle;
            if (selectedFontName.equalsIgnoreCase(FONT_DEFAULT)){
                return;
            }
            //===load custom font
            FontLoader.loadFont(selectedFontName);
            sAppTypeFaceRegular = FontLoader.getTypeFace(FontLoader.CustomFont.Regular);
            sAppTypeFaceBold = FontLoader.getTypeFace(FontLoader.CustomFont.Bold);
            sAppTypeFaceSemiBold = FontLoader.getTypeFace(FontLoader.CustomFont.SemiBold);
            // If even one weight failed to load, the flag is not set here, so views keep whatever
            // typeface they already had.
            if ((sAppTypeFaceBold != null) && (sAppTypeFaceRegular != null) && (sAppTypeFaceSemiBold != null)) {
                isFontLoadedOnce = true;
            }

        } catch (Exception e) {
            isFontLoadedOnce = false;
            e.printStackTrace();
        }
    }

    //=== call method from external class to load the FontType
    public void setFontTypeStyle(String fontTypeStyle) {
        loadFonts(fontTypeStyle);
    }

    /**
     * Example: Font.Bold on a TextView sets sAppTypeFaceBold, and any weight other than Bold or
     * SemiBold falls through to the regular typeface. A null view or weight is only logged.
     */
    public static void applyFontOnView(View view,Font typeFont) {
        if (selectedFontName.equalsIgnoreCase(FONT_DEFAULT)){
            return;
        }
        if (!isFontLoadedOnce) {
            return;
        }
        if(view!=null && typeFont!=null) {
            Typeface typeface;
            switch (typeFont) {
                case Bold:
                    typeface = sAppTypeFaceBold;
                    break;
                case SemiBold:
                    typeface = sAppTypeFaceSemiBold;
                    break;
                case Regular:
                default:
                    typeface = sAppTypeFaceRegular;
                    break;
            }

            // Button is tested first, but both branches end in the same setTypeface call because
            // Button is a TextView; any other view type is left unchanged.
            if (view instanceof Button) {
                applyFontOnButton((Button) view, typeface);
            } else if (view instanceof TextView) {
                applyFontOnTextView((TextView) view, typeface);
            }
        }else{
            Log.e("Font Helper","Null value occurs while set the font");
        }
    }

    public static Typeface getRegularType() {
        return sAppTypeFaceRegular;
    }

    private static void applyFontOnButton(Button button,Typeface typeface) {
        if (typeface != null) {
            button.setTypeface(typeface);
        }
    }

    private static void applyFontOnTextView(TextView view, Typeface typeface) {
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static void applyRegularFontOnTextView(View view) {
        applyFontOnView(view, Font.Regular);
    }

    public static void applyBoldFontOnTextView(View view) {
        applyFontOnView(view, Font.Bold);
    }

    /**
     * Same call as the regular TextView variant; an EditText is a TextView, so it takes the
     * TextView branch.
     */
    public static void applyRegularFontOnEditText(View view) {
        applyFontOnView(view, Font.Regular);
    }


}
