/*
 * Resolves an artist's info JSON for the radio player by trying these sources in order: a sorted
 * thumbnail list in shared preferences, a local database cache, the station's own JSON URL,
 * Last.fm artist.getinfo and the iTunes search API. getArtistJson is the entry point. It stores
 * the artist, song and station URL in fields and URL-encodes the names before any database or
 * network use; the private helpers then read those fields and pass the working JSON through mJSON.
 * Last.fm and iTunes JSON is saved with the song name under TrackNameCustom, so a later cache hit
 * for a different song fetches track images again. The database is opened in getArtistJson before
 * helpers save or update, and is closed through closeDBConnectionIfOpen on the cache path and when
 * every source fails.
 */
package com.dorvanix.unicornradio.assets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.dorvanix.unicornradio.R;
import com.dorvanix.unicornradio.common.CommonCode;
import com.dorvanix.unicornradio.dataclass.Channel;
import com.dorvanix.unicornradio.dataclass.Language;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchArtistJSON {
    /**
     * Log tag taken from the Artist class name, so these messages share Artist's tag.
     */
    private static final String TAG = Artist.class.getSimpleName();
    private String mArtistName;
    private String mServerJSONURL; //url of the station's own artist json
    /**
     * Working JSON string shared by getArtistJson and its helpers; loadDataFromLastFMOrItunes
     * overwrites it as each source is tried.
     */
    private String mJSON=null;
    private String mSongName;
    private DatabaseHelper mDatabaseHelper;
    /**
     * True between a successful openDB and closeDBConnectionIfOpen; saveJsonInLocalDB skips all
     * database writes while it is false.
     */
    private boolean isDBOpened =false;

    /**
     * Keys of the station JSON; only data is read, to tell station JSON apart from Last.fm or
     * iTunes JSON in the cache.
     */
    private interface KeysServerJSONURL{
        String data = "data";
        String song = "song";
        String title = "title";
    }

    /**
     * Source of a JSON passed to saveJsonInLocalDB; it decides whether the song name is stamped
     * into the saved copy.
     */
    private enum DataType{
        LastFM,
        ServerURLJSON,
        ITunes
    }

    private static final String LastFMServer = "http://ws.audioscrobbler.com/2.0/";

    /**
     * Keys of Last.fm responses; image entries are objects holding a size name and a URL under
     * #text.
     */
    private interface KeysLastFM
    {
        String image = "image";
        String size = "size";
        String error = "error";
        String artist = "artist";
        String track = "track";
        String album = "album";
        String extralarge = "extralarge";
        String large = "large";
        String medium = "medium";
        String small = "small";
        String hash_text= "#text";
    }
    /**
     * Keys of iTunes search responses; artwork URLs sit inside each element of results.
     */
    private interface KeysItunes
    {
        String resultCount = "resultCount";
        String results = "results";
        String artworkUrl60 = "artworkUrl60";
        String artworkUrl100 = "artworkUrl100";
    }

    /**
     * Key added to saved Last.fm and iTunes JSON, holding the URL-encoded song name whose images
     * the JSON carries; it is compared case-insensitively on cache hits.
     */
    private static final String kTrackNameCustom = "TrackNameCustom";


    /**
     * Returns the artist JSON as a string, or the placeholder {"":""} when the artist is unknown
     * or no source yields JSON; exceptions are caught and logged, not thrown.
     */
    public String getArtistJson(String artistName,String serverURLJSON,String songName)
    {
        mArtistName = artistName;
        mServerJSONURL = serverURLJSON;
        mSongName = songName;
        // This runs outside the try block, so artistName must not be null; any letter case of
        // unknown, such as Unknown, returns at once with no lookups.
        if(mArtistName.toLowerCase().equals("unknown"))
        {
            return "{\"\":\"\"}";
        }
        try
        {
            // The thumbnail list is searched with the raw name, before encoding.
            JSONObject jsonObjectThumb = getArtistFromThumbnailJson(artistName);
            if(jsonObjectThumb != null)
            {
                return jsonObjectThumb.toString();
            }
            try {
                // From here the fields hold URL-encoded forms, e.g. Daft Punk becomes Daft+Punk;
                // the database key and every request URL use these forms. A null songName makes
                // encode throw, and the outer catch turns that into the placeholder result.
                mArtistName = URLEncoder.encode(mArtistName, "UTF-8");
                mSongName = URLEncoder.encode(mSongName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Database helper singleton bound to the application context.
            mDatabaseHelper = DatabaseHelper.getInstance(AppController.getInstance());
            isDBOpened = mDatabaseHelper.openDB();//open database
            if(isDBOpened && mDatabaseHelper.isArtistExist(mArtistName))//this will check if artist exists with the given name ONLY or not, from database
            {
                mJSON = getJSONFromLocalDB();

                if(mJSON!=null && (mServerJSONURL==null || mServerJSONURL.isEmpty()))//if serverJSONURL is empty, then we can get track name for different tracks
                {
                    try {
                        // Parsing the cached string shows which source wrote it: station JSON
                        // carries data, while Last.fm or iTunes JSON saved here carries
                        // TrackNameCustom.
                        JSONObject cachedJsonObject = new JSONObject(mJSON);
                        //dont save anything on data json
                        if (!cachedJsonObject.has(KeysServerJSONURL.data))
                        {
                             //add imageURL for differentTrack
                            if (cachedJsonObject.has(kTrackNameCustom))
                            {
                                // The song marker differs from the current song, so the images are
                                // fetched again for this track. When none are found, the cached
                                // JSON is kept.
                                if (!cachedJsonObject.getString(kTrackNameCustom).equalsIgnoreCase(mSongName))
                                {
                                    String jsonForTrack = addImageInJSONForDifferentTrack(mJSON);
                                    if (jsonForTrack != null)
                                        mJSON = jsonForTrack;
                                }
                                // Written back even when the song matched and mJSON is unchanged.
                                boolean result=mDatabaseHelper.updateArtistWithJSON(mArtistName,mJSON);
                                if (!result)
                                    Log.d(TAG, "database update failed");
                            }
                            else
                            {
                                //check star icon only for lastFM
                                mJSON = checkStarImageLastFM(mJSON);

                                // Cache entries without a song marker gain one now, so the next
                                // lookup can compare tracks.
                                if(mSongName!=null && !mSongName.isEmpty()) {
                                    JSONObject jsonObjectToSave = new JSONObject(mJSON);
                                    jsonObjectToSave.put(kTrackNameCustom, mSongName);
                                    mJSON = jsonObjectToSave.toString();
                                }

                                if (mJSON != null)
                                {
                                    boolean result=mDatabaseHelper.updateArtistWithJSON(mArtistName,mJSON);
                                    if (!result)
                                        Log.d(TAG, "database update failed");
                                }

                             }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // The database is closed here, before the cached JSON is returned.
                closeDBConnectionIfOpen();
                // An empty or missing cached value falls through to the placeholder result without
                // trying any network source.
                if (mJSON!=null && mJSON.length()>0)
                    return  mJSON;
            }
            else{
                // Reached when the database failed to open or has no row for the encoded artist
                // name.
                mJSON  = loadDataFromServerURL();
                // saveJsonInLocalDB returns false for a response that is not a JSON object, so
                // any other non-empty server response is returned here.
                if (isJSONValid(mJSON) && saveJsonInLocalDB(mJSON, DataType.ServerURLJSON)) {
                    return mJSON;
                }
                else
                {
                    // This runs when there is no station URL or it gave no JSON object. It also
                    // runs when the database failed to open; in that case saves are skipped.
                    mJSON = loadDataFromLastFMOrItunes();
                    if (isJSONValid(mJSON)) {
                        return mJSON;
                    }
                }
            }
            // Reached only when every source failed; the database opened above is closed before
            // the placeholder is returned.
            closeDBConnectionIfOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{\"\":\"\"}";
    }
    /**
     * Tries Last.fm first, then iTunes. A source counts only if its JSON also parses as an object
     * in saveJsonInLocalDB. Returns null when both fail.
     */
    private String loadDataFromLastFMOrItunes()
    {
        mJSON = loadDataFromLastFM();
        if (isJSONValid(mJSON) && saveJsonInLocalDB(mJSON,DataType.LastFM)) {
            return mJSON;
        }
        else {
            mJSON = loadDataFromItunes();
            if (isJSONValid(mJSON) && saveJsonInLocalDB(mJSON, DataType.ITunes)) {
                return mJSON;
            } else
                return null;
        }
    }
    /**
     * Builds a copy of json whose image URLs come from the current track's Last.fm album art, or
     * else from the first iTunes result, and stamps the song name. Returns null when json is
     * neither recognised Last.fm nor iTunes JSON, when no images were found, or on any parse
     * error.
     */
    private String addImageInJSONForDifferentTrack(String json)
    {
        AppConfiguration config=CommonCode.getInstance().appConfiguration;

        String imageURLSmall = "";
        String imageURLMedium = "";
        String imageURLLarge = "";
        boolean isImageURLSet=false;
        try {
            // Last.fm JSON whose first image text is empty is not recognised here, so it cannot be
            // updated and the method returns null.
            boolean isJsonServerLastFm = isJsonLastFm(json);
            boolean isJsonServerITunes = isJsonItunes(json);

            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonTrackImageArray = getTrackImageJsonArrayLastFM(config.LastFMAPIKey);

            if (jsonTrackImageArray != null && jsonTrackImageArray.length()>0) {
                String largeThumb="",mediumThumb="",extraLargeThumb="";
                JSONObject jsonobj;
                String tempImageURL ="";
                // The last non-empty URL becomes the fallback. With small a, medium empty, large b
                // and extralarge empty, tempImageURL ends as b, so medium, large and extralarge
                // all become b.
                for (int i = 0; i < jsonTrackImageArray.length(); i++) {
                    jsonobj = jsonTrackImageArray.getJSONObject(i);
                    String key = jsonobj.getString(KeysLastFM.size);
                    String imageURL = jsonobj.getString(KeysLastFM.hash_text);
                    switch (key)
                    {
                        case KeysLastFM.large: largeThumb = imageURL;
                            break;
                        case KeysLastFM.medium: mediumThumb = imageURL;
                            break;
                        case KeysLastFM.extralarge: extraLargeThumb = imageURL;
                            break;
                    }
                    //remember the last non-empty URL as fallback for sizes that are missing
                    if (!imageURL.isEmpty())
                        tempImageURL = imageURL;
                }
                if (mediumThumb.isEmpty())
                    mediumThumb = tempImageURL;

                if (largeThumb.isEmpty())
                    largeThumb = tempImageURL;

                if (extraLargeThumb.isEmpty())
                    extraLargeThumb = tempImageURL;

                //assign to the image URLs
                imageURLSmall = mediumThumb;
                imageURLMedium = largeThumb;
                imageURLLarge = extraLargeThumb;
                isImageURLSet = true;
            }
            //if still URL is not fetched from LastFM, then
            if (!isImageURLSet)
            {
                JSONObject jsonObjectLastFMItunes;
                // The iTunes fallback searches by the encoded artist name.
                String jsonITunes = loadDataFromItunes();
                if(isJsonItunes(jsonITunes)) {
                    jsonObjectLastFMItunes = new JSONObject(jsonITunes);
                    JSONArray jsonItunesImageArray = jsonObjectLastFMItunes.getJSONArray(KeysItunes.results);
                    if (jsonItunesImageArray.length()>0) {
                        // Only the first result is used: its artworkUrl60 becomes small, and its
                        // artworkUrl100 becomes both medium and large.
                        imageURLSmall = jsonItunesImageArray.getJSONObject(0).getString(KeysItunes.artworkUrl60);
                        imageURLMedium = jsonItunesImageArray.getJSONObject(0).getString(KeysItunes.artworkUrl100);
                        imageURLLarge = imageURLMedium;
                        isImageURLSet=true;
                    }
                }
            }
            //updateJson
            //for lastFM replace image URL..For iTunes replace artwork URLs in results
            if (isImageURLSet && isJsonServerLastFm)
            {
                JSONObject imageJSONObjectArtist = jsonObject.getJSONObject(KeysLastFM.artist);

                JSONArray imageJsonArray = imageJSONObjectArtist.getJSONArray(KeysLastFM.image);

                for (int i = 0; i < imageJsonArray.length(); i++)
                {
                    JSONObject jsonobj  = imageJsonArray.getJSONObject(i);
                    String key = jsonobj.getString(KeysLastFM.size);
                    String imageURL = "";
                    // The small and medium slots both get the small URL; any other size name keeps
                    // the empty string, which blanks its #text.
                    switch (key)
                    {
                        case KeysLastFM.small: imageURL = imageURLSmall;
                            break;
                        case KeysLastFM.medium: imageURL = imageURLSmall;
                            break;
                        case KeysLastFM.large: imageURL = imageURLMedium;
                            break;
                        case KeysLastFM.extralarge: imageURL = imageURLLarge;
                            break;
                    }
                    imageJsonArray.getJSONObject(i).put(KeysLastFM.hash_text, imageURL);
                    //for user 454
                    Resources resources = AppController.getInstance().getResources();
                    // When the username string resource equals the value checked here, every slot
                    // is overwritten with Artist.thumbURLUser454 if that is non-empty.
                    if(resources.getString(R.string.username).equals("454"))
                    {
                        if (Artist.thumbURLUser454 != null && Artist.thumbURLUser454.length()>0)
                            imageJsonArray.getJSONObject(i).put(KeysLastFM.hash_text, Artist.thumbURLUser454);
                    }
                }

                imageJSONObjectArtist.put(KeysLastFM.image, imageJsonArray);
                jsonObject.put(KeysLastFM.artist,imageJSONObjectArtist);
                // The song marker lets later cache hits see that these images belong to this
                // track.
                jsonObject.put(kTrackNameCustom, mSongName);
                return jsonObject.toString();
            }

            if(isImageURLSet && isJsonServerITunes)//for iTunes
            {
                JSONArray imageJsonArray = jsonObject.getJSONArray(KeysItunes.results);
                for(int i=0;i<imageJsonArray.length(); i++)
                {
                    // In every result, artworkUrl60 takes the medium URL and artworkUrl100 the
                    // large one.
                    imageJsonArray.getJSONObject(i).put(KeysItunes.artworkUrl60, imageURLMedium);
                    imageJsonArray.getJSONObject(i).put(KeysItunes.artworkUrl100,imageURLLarge);
                }
                jsonObject.put(kTrackNameCustom, mSongName);
                return jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    private String getJSONFromLocalDB()//returns artist.json from local db.. null if not found
    {
        return mDatabaseHelper.getArtistFromDatabase(mArtistName);
    }
    /**
     * Clearing isDBOpened first makes repeated calls no-ops, so closeDB runs once per open.
     */
    private void closeDBConnectionIfOpen()
    {
        if (mDatabaseHelper != null && isDBOpened)
        {
            isDBOpened = false;
            mDatabaseHelper.closeDB();
        }
    }
    /**
     * Returns null when there is no station URL or its response is null or empty.
     */
    private String loadDataFromServerURL()
    {
        if (mServerJSONURL != null && (!mServerJSONURL.isEmpty()))
        {
            String tempJson = getArtistJsonFromUrl(mServerJSONURL);
            if (tempJson != null && tempJson.length()>0)
                return tempJson;
        }
        return null;
    }
    private boolean isJSONValid(String json)//return true if json is neither null nor empty
    {
        return json!=null && !json.isEmpty();
    }
    /**
     * Returns false only when json does not parse as a JSON object. Database failures, a closed
     * database and eviction problems are logged but still return true, so callers treat the data
     * as usable.
     */
    private boolean saveJsonInLocalDB(String json,DataType dataType)
    {
        try
        {
            //for server urls json.. no need to add extra information
            JSONObject jsonObjectToSave = new JSONObject(json);
            switch (dataType)
            {
                case ServerURLJSON:
                    break;
                case LastFM:
                case ITunes:
                    if(mSongName!=null && !mSongName.isEmpty()) {
                        // Stamped so a later cache hit can tell whether the images match the
                        // playing track.
                        jsonObjectToSave.put(kTrackNameCustom, mSongName);
                        json = jsonObjectToSave.toString();
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        if (isDBOpened && json!=null)//artist not found in database..so write it.. by deleting oldest one
        {
            // At capacity the oldest row is deleted first; if no oldest artist is found, nothing
            // is saved.
            if (mDatabaseHelper.isArtistTableFull())
            {
                String oldestArtist = mDatabaseHelper.getOldestArtist();
                if(oldestArtist==null)
                    Log.d(TAG,"database get oldest failed");
                else {
                    boolean result=mDatabaseHelper.deleteArtist(oldestArtist);
                    if (!result)
                        Log.d(TAG,"database delete failed");

                    result=mDatabaseHelper.saveArtist(mArtistName, json);
                    if (!result)
                        Log.d(TAG,"database save failed");
                }
            }
            else
            {
                boolean result=mDatabaseHelper.saveArtist(mArtistName, json);
                if (!result)
                    Log.d(TAG,"database save failed");
            }
        }
        return true;
    }
    private String loadDataFromItunes()//returns json
    {
        // Asks for at most two albums by the encoded artist name; the response is returned only
        // when resultCount is above zero.
        String tempJson = getArtistJsonFromUrl("https://itunes.apple.com/search?term="+mArtistName+"&media=music&entity=album&limit=2"); //media ="music";   entity = "album";   limit= 2;
        if (tempJson!=null && isJsonItunes(tempJson))
        {
            return tempJson;
        }
        return null;
    }
    /**
     * Needs a configuration with the API key and star icon part both non-null, and otherwise
     * returns null. The getinfo response goes through addImageInJSONForDifferentTrack, so it is
     * kept only when track or iTunes images could be placed in it; an error response yields null.
     */
    private String loadDataFromLastFM()//returns json
    {
        AppConfiguration config=CommonCode.getInstance().appConfiguration;

        if(config!=null && config.LastFMAPIKey!=null && config.LastFMStarIconURLPart!=null)
        {
            String tempJson =getArtistJsonFromUrl(String.format("%s?method=artist.getinfo&artist=%s&api_key=%s&format=json&autocorrect=1",
                                                    LastFMServer,mArtistName,config.LastFMAPIKey));

            return addImageInJSONForDifferentTrack(tempJson);//set image different track
        }
        return null;
    }
    /**
     * Returns json unchanged unless it is Last.fm JSON whose image URLs contain the configured
     * star icon part. In that case the image array is replaced by the track's album images, or
     * every image #text is blanked if those are unavailable. An empty star part turns the check
     * off.
     */
    private String checkStarImageLastFM(String json)
    {
        //now check if image contains star...then get track name json
        if(isJsonLastFm(json))
        {
            AppConfiguration config=CommonCode.getInstance().appConfiguration;
            String starIconURLPart=config.LastFMStarIconURLPart;
            try
            {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject jsonObjectArtist = jsonObject.getJSONObject(KeysLastFM.artist);
                JSONArray jsonArrayImage = jsonObjectArtist.getJSONArray(KeysLastFM.image);
                boolean containsStar = false;
                if(!starIconURLPart.isEmpty())
                {
                    for(int i=0;i<jsonArrayImage.length();i++)//see if any one has star
                    {
                        JSONObject jsonobj = jsonArrayImage.getJSONObject(i);
                        if(jsonobj.getString(KeysLastFM.hash_text).contains(starIconURLPart))
                        {
                            containsStar = true;
                            break;//if found star in even one image, exit the loop
                        }
                    }
                }
                if(containsStar)//image icon contains star
                {
                    //get track image and then update json....
                    JSONArray jsonArrayUpdatedImage = getTrackImageJsonArrayLastFM(config.LastFMAPIKey);
                    if(jsonArrayUpdatedImage==null)
                    {
                        for(int i=0;i<jsonArrayImage.length();i++)
                            jsonArrayImage.getJSONObject(i).put(KeysLastFM.hash_text, "");
                        jsonArrayUpdatedImage = jsonArrayImage;
                    }
                    jsonObjectArtist.put(KeysLastFM.image, jsonArrayUpdatedImage);
                    jsonObject.put(KeysLastFM.artist, jsonObjectArtist);
                    json = jsonObject.toString();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**Returns the album image array of the current track, or null if it could not be fetched
    * */
    private JSONArray getTrackImageJsonArrayLastFM(String api)
    {
        String urlPart = String.format("?method=track.getInfo&api_key=%s&format=json&autocorrect=1&artist=%s&track=%s",
                api,mArtistName,mSongName);
        try
        {
            String tempJson = getArtistJsonFromUrl(LastFMServer+urlPart);
            if(tempJson!=null) {
                JSONObject jsonObject = new JSONObject(tempJson);
                if(jsonObject.has(KeysLastFM.track))
                {
                    JSONObject jsonObjectTrack = jsonObject.getJSONObject(KeysLastFM.track);//track
                    //get track image
                    JSONArray jsonImageArray = jsonObjectTrack.getJSONObject(KeysLastFM.album).getJSONArray(KeysLastFM.image);
                    if(jsonImageArray!=null && jsonImageArray.length()>0)
                        return jsonImageArray;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    public static String getArtistJsonFromUrl(String link) {
        return getArtistJsonFromUrl(link,"utf-8");
    }
    /**
     * Reads the whole body with 3-second connect and read timeouts and joins the lines without
     * separators. Returns null on any exception, including the IOException getInputStream throws
     * for HTTP error statuses, and an empty string for an empty body.
     */
    public static String getArtistJsonFromUrl(String link, String charsetEnc) {
        String text = "";
        String charSet = Channel.getCharSet(charsetEnc);

        try {
            URL url = new URL(link);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
            try (InputStream inStream = urlConnection.getInputStream();
                 BufferedReader bReader = new BufferedReader(new InputStreamReader(inStream, charSet))) {
                String line = null;
                while ((line = bReader.readLine()) != null) {
                    text = text + line;
                }
            }
        } catch (MalformedURLException malEx) {
            malEx.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return text;
    }
    /**
     * Falls back to en when Language supplies no code.
     */
    private String getLanguageCodeForLastFM()
    {
        String languageCode = Language.getLanguageCode();
        if(languageCode!=null && languageCode.length()>0)
        return languageCode;
        return "en";
    }
    /**
     * Returns null when json is not a JSON array.
     */
    public static JSONArray getJsonArray(String json)
    {
        JSONArray obj=null;
        try {
            obj = new JSONArray(json);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  obj;
    }
    /**
     * Reads the thumbnail list from the private preferences file named after Artist, under key
     * ArtistThumbKey; it is null when never stored.
     */
    public static String getPreference() {
        //get from preference
        Context context = AppController.getInstance();
        SharedPreferences settings = context.getSharedPreferences(
                Artist.class.getSimpleName(), Context.MODE_PRIVATE);
        String json = settings.getString("ArtistThumbKey", null);
        return json;
    }
    /**
     * Returns the entry whose artist equals the raw name, or null. The binary search needs the
     * stored array sorted by artist in String.compareTo order. For example, with entries A, C, E,
     * G, K and artist G, the middle index 2 holds E, which is smaller, so low becomes 3 and index
     * 3 matches.
     */
    private JSONObject getArtistFromThumbnailJson(String artist)
    {
        JSONObject jsonObject = null;
        try {

            String str = FetchArtistJSON.getPreference();
            if (str == null)
                return jsonObject;

            JSONArray jsonArray = FetchArtistJSON.getJsonArray(str);
            if (jsonArray == null)
                return jsonObject;
            //binary search over the artist names
            int low = 0;
            int high = jsonArray.length() - 1;
            int middleIndex = (low + high)/2;
            while (low <= high) {
                String 	artistName= jsonArray.getJSONObject(middleIndex).getString("artist");
                if (artistName.equals(artist)) {
                    jsonObject = jsonArray.getJSONObject(middleIndex);
                    break;
                }
                if (artist.compareTo(artistName) < 0)
                    high = --middleIndex;
                else if (artist.compareTo(artistName) > 0)
                    low = ++middleIndex;
                else {
                    jsonObject = jsonArray.getJSONObject(middleIndex);
                    break;
                }
                middleIndex = (low + high)/2;
            }
            // Leaving the loop without a match leaves low above high.
            if (low > high)
                return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * True only for a JSON object with resultCount above zero; null or non-object input is caught
     * and gives false.
     */
    private boolean isJsonItunes(String jsonString)
    {
        try
        {

            JSONObject jsonObject = new JSONObject(jsonString);
            if(jsonObject.has(KeysItunes.resultCount))
                return jsonObject.getInt(KeysItunes.resultCount)>0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    private boolean isJsonLastFm(String jsonString)//false if contains any error key, or image is empty
    {
        try
        {
            if(jsonString!=null)
            {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject.has(KeysLastFM.error))
                    return false;
                if(jsonObject.has(KeysLastFM.artist))
                {
                    JSONObject jsonObjectArtist = jsonObject.getJSONObject(KeysLastFM.artist);
                    JSONArray jsonArrayImage = jsonObjectArtist.getJSONArray(KeysLastFM.image);
                    // Only the first image entry is checked; an empty image array throws and gives
                    // false, as does JSON with neither error nor artist.
                    return !(jsonArrayImage.getJSONObject(0).getString(KeysLastFM.hash_text).isEmpty());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
