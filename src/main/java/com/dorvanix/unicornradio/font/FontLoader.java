/*
 * Maps a font family name to three asset paths and builds Typeface objects from the app's assets.
 * loadFont allocates a fresh array with one slot per CustomFont value, then the private loadFonts
 * fills slot i from path i. Each path table must therefore list regular, bold and semibold in the
 * enum's order, and getTypeFace reads a slot by the enum's ordinal. The array is shared static
 * state, so each loadFont call discards the previous family's typefaces.
 */
package com.dorvanix.unicornradio.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.dorvanix.unicornradio.assets.AppController;

public class FontLoader {


    /**
     * Holds the first path of the last family loaded, which is its regular file; it keeps its
     * earlier value when the name matches no case.
     */
    public static String fontPathSelected="";

    /**
     * Order matters: ordinals 0, 1 and 2 index both the fonts array and each path table.
     */
    public enum CustomFont {
        Regular,
        Bold,
        SemiBold
    }

    private static Typeface[] fonts;
    private static String[] OpenSansFontPath = new String[]{"open_sense/open_sans_regular.ttf", "open_sense/open_sans_bold.ttf", "open_sense/open_sans_semibold.ttf"};
    /**
     * Some families repeat a file, so asking for Bold or SemiBold returns a typeface built from
     * the regular or plain file.
     */
    private static String[] SlaboFontPath = new String[]{"slabo/slabo13px_regular.ttf", "slabo/slabo13px_regular.ttf", "slabo/slabo13px_regular.ttf"};
    private static String[] HelveticaFontPath = new String[]{"helvetica/helvetica.ttf", "helvetica/helvetica_bold.ttf", "helvetica/helvetica.ttf"};
    private static String[] LatoFontPath = new String[]{"lato/lato_regular.ttf", "lato/lato_bold.ttf", "lato/lato_regular.ttf"};
    private static String[] MontserratFontPath = new String[]{"montserrat/montserrat_regular.ttf", "montserrat/montserrat_bold.ttf", "montserrat/montserrat_semibold.ttf"};
    private static String[] NunitoSansFontPath = new String[]{"nunito_sans/nunitosans_regular.ttf", "nunito_sans/nunitosans_bold.ttf", "nunito_sans/nunitosans_semi_bold.ttf"};
    private static String[] PlayfairDisplayFontPath = new String[]{"playfair_display/playfairdisplay_regular.ttf", "playfair_display/playfairdisplay_bold.ttf", "playfair_display/playfairdisplay_regular.ttf"};
    private static String[] ProximaNovaFontPath = new String[]{"proxima_nova/proximanova_regular.ttf", "proxima_nova/proximanova_bold.ttf", "proxima_nova/proximanova_semibold.ttf"};
    private static String[] RobotoFontPath = new String[]{"roboto/roboto_regular.ttf", "roboto/roboto_bold.ttf", "roboto/roboto_regular.ttf"};
    private static String[] MyriadProFontPath = new String[]{"myriad_pro/myriad_pro_regular.ttf", "myriad_pro/myriad_pro_bold.ttf", "myriad_pro/myriad_pro_semi_bold.ttf"};

    //================== Loader
    static void loadFont(String fontTypeStyle) {
        // Allocated before the switch, so a name with no matching case leaves all three slots
        // null, and getTypeFace then returns null for every weight. The match here is
        // case-sensitive, unlike the default check in FontHelper.
        fonts = new Typeface[CustomFont.values().length];
        switch (fontTypeStyle) {
            case "open_sans":
                // The application-wide context from AppController supplies the AssetManager, so
                // loading does not depend on any Activity being alive.
                loadFonts(AppController.getInstance(), OpenSansFontPath);
                break;

            case "slabo":
                loadFonts(AppController.getInstance(), SlaboFontPath);
                break;
            case "helvetica":
                loadFonts(AppController.getInstance(), HelveticaFontPath);
                break;

            case "lato":
                loadFonts(AppController.getInstance(), LatoFontPath);
                break;
            case "montserrat":
                loadFonts(AppController.getInstance(), MontserratFontPath);
                break;
            case "nunito_sans":
                loadFonts(AppController.getInstance(), NunitoSansFontPath);
                break;
            case "proxima_nova":
                loadFonts(AppController.getInstance(), ProximaNovaFontPath);
                break;
            case "roboto":
                loadFonts(AppController.getInstance(), RobotoFontPath);
                break;
            case "playfair_display":
                loadFonts(AppController.getInstance(), PlayfairDisplayFontPath);
                break;
            case "myriad_pro":
                loadFonts(AppController.getInstance(), MyriadProFontPath);
                break;
        }
    }

    static Typeface getTypeFace(CustomFont font) {
        // Null only before the first loadFont call; after that, a weight that failed to load shows
        // up as a null slot instead.
        if (fonts == null) {
            return null;
        }
        return fonts[font.ordinal()];
    }

    private static void loadFonts(Context context, String[] fontPath) {
        for (int i = 0; i < fontPath.length; i++) {
            // Each file is caught on its own, so one missing asset leaves only its own slot null
            // while the other weights still load.
            try {
                if(i==0){
                    fontPathSelected =fontPath[i];
                }
                fonts[i] = Typeface.createFromAsset(context.getAssets(), fontPath[i]);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Font path nil at index " + i, " " + fontPath[i]);
            }
        }

    }
}
