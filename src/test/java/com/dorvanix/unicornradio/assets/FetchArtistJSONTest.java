package com.dorvanix.unicornradio.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class FetchArtistJSONTest {
    /**
     * This is the exact text FetchArtistJSON returns when it finds nothing for an artist.
     */
    private static final String NOTHING = "{\"\":\"\"}";
    /**
     * Artist pages are served by the local test server on port 8642.
     */
    private static final String STATION_ARTIST_URL = "http://localhost:8642/artist/northern_pines.json";

    @Before
    public void startTheWeb() throws Exception {
        WebStandIn.start();
    }

    private static String fetch(String artist, String stationJsonUrl, String song) {
        return new FetchArtistJSON().getArtistJson(artist, stationJsonUrl, song);
    }

    /** The artist's LastFM image of the given size. */
    private static String image(String json, String size) throws Exception {
        // The method returns null when no image has the given size.
        JSONArray images = new JSONObject(json).getJSONObject("artist").getJSONArray("image");
        for (int i = 0; i < images.length(); i++) {
            if (images.getJSONObject(i).getString("size").equals(size)) {
                return images.getJSONObject(i).getString("#text");
            }
        }
        return null;
    }

    private static DatabaseHelper openedDatabase() {
        DatabaseHelper database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(database.openDB());
        return database;
    }

    @Test
    public void unknownAndUnfoundArtistsGiveTheEmptyObjectAndTheThumbnailListAnswersFirst() throws Exception {
        // "UnKnown" gives nothing even with a station URL, and so does an unlisted artist with
        // none.
        assertEquals(NOTHING, fetch("UnKnown", STATION_ARTIST_URL, "Evergreen"));
        assertEquals(NOTHING, fetch("Nobody Heard Of", "", "Silence"));

        // An artist in the stored thumbnail list is answered from that list.
        JSONObject thumb = new JSONObject(fetch("Copper Kites", "", "Any Song"));
        assertEquals("http://localhost:8642/art/copper_kites.png", thumb.getString("image"));
    }

    @Test
    public void stationJsonIsReturnedAndCachedForWhenTheWebIsGone() throws Exception {
        String json = fetch("Northern Pines", STATION_ARTIST_URL, "Evergreen");
        assertEquals("Evergreen", new JSONObject(json).getJSONObject("data").getString("song"));

        WebStandIn.stop();
        // With the web stopped, the identical text must come back from the database cache.
        assertEquals(json, fetch("Northern Pines", STATION_ARTIST_URL, "Evergreen"));
    }

    @Test
    public void lastFMArtistGetsTheTrackImagesAndTheCacheFetchesAnotherSongsImages() throws Exception {
        String json = fetch("Harbour Lights", "", "Low Tide");
        // TrackNameCustom holds the URL-encoded song name, so a space becomes "+".
        assertEquals("Low+Tide", new JSONObject(json).getString("TrackNameCustom"));
        // The "small" slot is expected to hold the track's medium image.
        assertEquals("http://localhost:8642/art/low_tide_medium.png", image(json, "small"));
        assertEquals("http://localhost:8642/art/low_tide_large.png", image(json, "large"));

        // A null station URL behaves like an empty one, and the non-ASCII song is encoded as
        // UTF-8.
        json = fetch("Harbour Lights", null, "夜のカフェ");
        assertEquals(URLEncoder.encode("夜のカフェ", "UTF-8"), new JSONObject(json).getString("TrackNameCustom"));
        assertEquals("http://localhost:8642/art/night_cafe_extralarge.png", image(json, "extralarge"));

        // A song with no images returns the artist's cached JSON unchanged.
        assertEquals(json, fetch("Harbour Lights", null, "A Song Nobody Lists"));
    }

    @Test
    public void cachedStarImageWithoutASongIsReplacedByTheTrackImages() throws Exception {
        String star = "http://localhost:8642/art/2a96cbd8b46e442fc41c2b86b821562f.png";
        JSONObject cached = new JSONObject().put("artist", new JSONObject().put("name", "Solstice")
                .put("image", new JSONArray().put(new JSONObject().put("#text", star).put("size", "large"))));
        // The cached entry's only image is the star placeholder and it has no track name.
        openedDatabase().saveArtist("Solstice", cached.toString());

        String json = fetch("Solstice", "", "First Light");

        assertEquals("http://localhost:8642/art/first_light_large.png", image(json, "large"));
        assertEquals("First+Light", new JSONObject(json).getString("TrackNameCustom"));
    }

    @Test
    public void iTunesAnswersWhenLastFMDoesNotKnowTheArtist() throws Exception {
        JSONObject json = new JSONObject(fetch("Marigold Station", "", "Paper Suns"));

        // The iTunes search shape: resultCount plus results carrying artworkUrl100.
        assertEquals(1, json.getInt("resultCount"));
        assertEquals("http://localhost:8642/art/paper_suns_100.png", json.getJSONArray("results").getJSONObject(0).getString("artworkUrl100"));
    }

    @Test
    public void fullTableDropsItsOldestArtistBeforeSaving() {
        DatabaseHelper database = openedDatabase();
        // The loop fills the table up to MAX_ARTISTS rows with "{}" entries.
        for (int i = 0; !database.isArtistTableFull(); i++) {
            database.saveArtist("Filler " + i, "{}");
        }
        String oldest = database.getOldestArtist();

        fetch("Pines Again", STATION_ARTIST_URL, "");

        // The shared helper is opened again before querying, as the fetch may have closed it.
        database = openedDatabase();
        assertFalse(database.isArtistExist(oldest));
        // The name is stored URL-encoded, and the table stays exactly full.
        assertTrue(database.isArtistExist("Pines+Again"));
        assertTrue(database.isArtistTableFull());
    }
}
