/*
 * Robolectric tests for WallApp startup and the AppTools helpers: stored settings, favorites,
 * image URLs, size rounding and string lookup. Robolectric builds the application named in the
 * manifest, so WallApp.onCreate has already run and getContext is set before each test.
 */
package com.elbetor.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elbetor.hdwallpapers.tools.AppTools;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppToolsTest {

    @Test
    public void startsWallAppFromTheManifest() {

        Application app = RuntimeEnvironment.getApplication();
        assertTrue( app instanceof WallApp );
        assertSame( app, WallApp.getContext() );

    }

    @Test
    public void storesAppSettings() {

        // These first checks expect default values, so they rely on nothing having been stored
        // earlier in this run.
        assertTrue( AppTools.isShowAds() );
        assertFalse( AppTools.isMarketClicked() );
        assertEquals( 0, AppTools.getRunNumber() );
        assertEquals( "YOUR_ADMOB_ID", AppTools.getAdsID() );

        AppTools.setShowAds( false );
        // The test expects marketCLicked, which takes no argument, to make isMarketClicked return
        // true.
        AppTools.marketCLicked();
        AppTools.setRunNumber( 3 );
        AppTools.setAdsID( "unit-7" );

        assertFalse( AppTools.isShowAds() );
        assertTrue( AppTools.isMarketClicked() );
        assertEquals( 3, AppTools.getRunNumber() );
        assertEquals( "unit-7", AppTools.getAdsID() );

    }

    @Test
    public void keepsFavorites() {

        AppTools.saveFavorites( new ArrayList<>(Arrays.asList(5, 9, 12)) );
        assertEquals( Arrays.asList(5, 9, 12), AppTools.getFavorites() );
        // A second save replaces the stored list instead of adding to it.
        AppTools.saveFavorites( new ArrayList<>(Arrays.asList(2)) );
        assertEquals( Arrays.asList(2), AppTools.getFavorites() );

        assertFalse( AppTools.isWasFavorite(9) );
        // Clicked ids are kept apart from the saved list: 9 is no longer in favorites [2] yet
        // counts as clicked, while 2 does not.
        AppTools.saveFavoriteClick( 9 );
        assertTrue( AppTools.isWasFavorite(9) );
        assertFalse( AppTools.isWasFavorite(2) );

    }

    @Test
    public void buildsImageUrls() {

        String base = BuildConfig.IMAGE_URL + "api/action/getimage/id/12";
        assertEquals( base + "/w/1080/h/1920", AppTools.getImageUrl(12, 1080, 1920) );
        assertEquals( base + "/h/800", AppTools.getImageUrlH(12, 800) );
        // Width 1000 is sent as 1024, so the test expects widths to be moved to a known size
        // before they are joined into the URL.
        assertEquals( base + "/w/1024", AppTools.getImageUrlW(12, 1000) );
        // below the smallest, above the largest, and a tie that keeps the smaller size
        assertEquals( 200, AppTools.getNearestSize(10) );
        assertEquals( 2500, AppTools.getNearestSize(4000) );
        assertEquals( 200, AppTools.getNearestSize(220) );

    }

    @Test
    public void findsStringsByName() {

        // Looks up the string resource named app_name by its name rather than by its generated id.
        assertEquals( "HD Wallpapers", AppTools.getStringResourceByName("app_name") );

    }

}
