package com.dorvanix.unicornradio.font;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum Font {
    Regular,
    Bold,
    SemiBold
}
