package com.dorvanix.unicornradio.assets;

//============= the artist thumbnail list is stored in preferences named after this class
public class Artist {
    /** For the station account "454": when set, this thumbnail replaces every LastFM track image. */
    public static String thumbURLUser454;
}
