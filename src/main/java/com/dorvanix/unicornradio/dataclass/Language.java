package com.dorvanix.unicornradio.dataclass;

import java.util.Locale;

public class Language {
    public static String getLanguageCode() {
        // This is only the language part, for example "en" for en_US.
        return Locale.getDefault().getLanguage();
    }
}
