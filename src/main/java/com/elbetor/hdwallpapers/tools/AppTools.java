/*
 * Gathers static helpers that the rest of the app calls without an instance. Most of them read or
 * write one key in the default SharedPreferences of WallApp's context, each getter with its own
 * default, and every setter writes at once with commit. The favorites list is stored as a count
 * under "Status_size" plus one int per index. Image URLs are built from IMAGE_URL, wallpaper ID
 * and size, and getImageUrlW first rounds the width to one of a fixed set of sizes via
 * getNearestSize. Log output depends on BuildConfig.DEBUG.
 */
package com.elbetor.hdwallpapers.tools;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elbetor.hdwallpapers.BuildConfig;
import com.elbetor.hdwallpapers.WallApp;

import java.util.ArrayList;

public class AppTools {

    public static void log( String txt ){

        // Messages are written at error level under tag "HD", and only when DEBUG is true.
        if( BuildConfig.DEBUG )Log.e("HD", txt );

    }

    /**
     * Width and height are passed through unchanged; for ID 42 at 1080x1920 the result is
     * IMAGE_URL + "api/action/getimage/id/42/w/1080/h/1920".
     */
    public static String getImageUrl( int WallID, int width, int height ){

        return BuildConfig.IMAGE_URL+"api/action/getimage/id/"+ WallID +"/w/"+width+"/h/"+height;

    }

    public static String getImageUrlH( int WallID, int height ){

        return BuildConfig.IMAGE_URL+"api/action/getimage/id/"+ WallID +"/h/"+height;

    }

    /**
     * Unlike getImageUrl and getImageUrlH, the width is snapped first, so a width of 1080 is
     * requested as 1024.
     */
    public static String getImageUrlW( int WallID, int width ){

        return BuildConfig.IMAGE_URL+"api/action/getimage/id/"+ WallID +"/w/"+getNearestSize(width);

    }

    public static boolean isShowAds(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        // Ads are shown by default until checkAds or another caller stores false.
        return mSharedPreference1.getBoolean("ads", true);

    }



    public static void setShowAds( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        // commit writes synchronously on the calling thread; its success result is ignored here
        // and in the other setters.
        prefs.edit().putBoolean("ads", val).commit();

    }

    public static boolean isShowAdsFullscreen(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("adsf", true);

    }



    public static void setShowAdsFullscreen( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("adsf", val).commit();

    }

    public static boolean isMenuSort(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        // The menu entry flags all default to true, while showcase, both splash flags and
        // pleaserate default to false.
        return mSharedPreference1.getBoolean("menusort", true);

    }

    public static void setMenuSort( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("menusort", val).commit();

    }

    public static boolean isMenuSearch(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("menusearch", true);

    }

    public static void setMenuSearch( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("menusearch", val).commit();

    }

    public static boolean isMenuColors(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("menucolors", true);

    }

    public static void setMenuColors( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("menucolors", val).commit();

    }

    public static boolean isMenuCats(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("menucats", true);

    }

    public static void setMenuCats( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("menucats", val).commit();

    }

    public static boolean isShowcase(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("showcase", false);

    }

    public static void setShowcase( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("showcase", val).commit();

    }

    public static boolean isShowHomeSplash(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("gomesplash", false);

    }

    public static void setShowHomeSplash( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("gomesplash", val).commit();

    }

    public static boolean isShowWallSplash(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("wallsplash", false);

    }

    public static void setShowWallSplash( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("wallsplash", val).commit();

    }

    public static boolean isPleaseRate(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("pleaserate", false);

    }

    public static void setPleaseRate( boolean val ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("pleaserate", val).commit();

    }

    public static String getAdsID(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        // Returns the placeholder "YOUR_ADMOB_ID" until Api.checkAds stores the ID received from
        // the server.
        return mSharedPreference1.getString("adsid", "YOUR_ADMOB_ID");

    }

    public static void setAdsID( String num ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putString("adsid", num).commit();

    }

    public static int getAppMenuID(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getInt("appmenuID", 0);

    }

    public static void setAppMenuID( int num ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putInt("appmenuID", num).commit();

    }

    /**
     * Only storage is provided here; a caller that counts runs has to read this value, increment
     * it and pass it to setRunNumber.
     */
    public static int getRunNumber(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getInt("runs", 0);

    }

    public static void setRunNumber( int num ){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putInt("runs", num).commit();

    }

    /**
     * Sets a one-way flag; no method here clears "market" again.
     */
    public static void marketCLicked(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("market", true).commit();

    }

    public static boolean isMarketClicked(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("market", false);

    }

    /**
     * Rebuilds the list from "Status_size" and "Status_0" up to "Status_{size-1}"; with no stored
     * size the list is empty, and a missing index entry reads as 0.
     */
    public static ArrayList<Integer> getFavorites(){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        ArrayList<Integer> res = new ArrayList<>();
        int size = mSharedPreference1.getInt("Status_size", 0);
        for(int i=0;i<size;i++)
        {
            res.add(mSharedPreference1.getInt("Status_" + i, 0));
        }

        return res;

    }

    /**
     * Keeps a separate per-ID flag that is never cleared here and is independent of whether the ID
     * is still in the favorites list.
     */
    public static void saveFavoriteClick( int id ){

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext() );
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putBoolean("was_fav_" + id, true);
        mEdit1.commit();

    }

    public static boolean isWasFavorite( int id ){

        SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext());
        return mSharedPreference1.getBoolean("was_fav_" + id, false);

    }

    /**
     * Writes the new count and one entry per index, duplicates included. When the list shrinks
     * from five to three, "Status_3" and "Status_4" stay stored, but getFavorites never reads them
     * because it stops at the stored count.
     */
    public static void saveFavorites( ArrayList<Integer> favorites ){

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( WallApp.getContext() );

        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putInt("Status_size", favorites.size());

        for(int i=0;i<favorites.size();i++)
        {
            mEdit1.remove("Status_" + i);
            mEdit1.putInt("Status_" + i, favorites.get(i));
        }

        mEdit1.commit();

    }

    public static String getStringResourceByName(String aString)
    {
        // An unknown name yields identifier 0, and getString then throws
        // Resources.NotFoundException.
        int resId = WallApp.getContext().getResources().getIdentifier(aString, "string", WallApp.getContext().getPackageName());
        return WallApp.getContext().getResources().getString(resId);
    }

    /**
     * Returns the entry of the fixed size table closest to the input. Because only a strictly
     * smaller distance replaces the current best, a tie goes to the smaller size: 220 is 20 from
     * both 200 and 240 and returns 200. Inputs below 200 return 200, and inputs above 2500 return
     * 2500.
     */
    public static int getNearestSize( int myNumber ) {

        int[] numbers = {200,240,320,400,480,512,768,1024,1280,1440,1600,1920,2048,2500 };
        int distance = Math.abs(numbers[0] - myNumber);
        int idx = 0;
        for(int c = 1; c < numbers.length; c++){
            int cdistance = Math.abs(numbers[c] - myNumber);
            if(cdistance < distance){
                idx = c;
                distance = cdistance;
            }
        }

        return numbers[idx];

    }

}
