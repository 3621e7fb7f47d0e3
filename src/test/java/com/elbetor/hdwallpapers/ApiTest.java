/*
 * Robolectric tests that call Api against a local node server and check the JSON or VolleyError
 * each call delivers. startServer launches the server once for the class and blocks until the
 * server prints its first line, so no request is sent before then; stopServer ends it. Each test
 * resets the shared SearchForm and fires a request with onAnswer and onError, which both write
 * into one AtomicReference. await then pumps the main looper until something arrives, and clears
 * the reference for the next call.
 */
package com.elbetor.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.NetworkDispatcher;
import com.android.volley.VolleyError;
import com.elbetor.hdwallpapers.api.Api;
import com.elbetor.hdwallpapers.api.ApiResponse;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs Api against the API stand-in, stubs/wallpapers-api.js, started here and stopped after.
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private static Process server;
    /**
     * Holds either a JSONObject from onAnswer or a VolleyError from onError; null means nothing
     * has arrived yet.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final ApiResponse onAnswer = answer::set;
    private final Response.ErrorListener onError = answer::set;

    @BeforeClass
    public static void startServer() throws Exception {

        server = new ProcessBuilder("node", "stubs/wallpapers-api.js").redirectErrorStream(true).start();
        // Reads one line of the server's output, which is merged with its error stream, as the
        // sign that it is ready.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();

    }

    @AfterClass
    public static void stopServer() {

        server.destroy();

    }

    @Before
    public void clearForm() {

        // SearchForm is a process-wide singleton, so values set by one test would carry into the
        // next without this reset.
        SearchForm form = SearchForm.getForm();
        form.setSort("new");
        form.setPage(1);
        form.setPageSize(20);
        form.setQ("");
        form.setColors(new ArrayList<>());
        form.setCategories(new ArrayList<>());
        form.setAllCategories(new ArrayList<>());
        form.setInFavorites(false);

    }

    // Volley answers on the main looper
    private static void waitFor( BooleanSupplier done ) throws InterruptedException {

        // Up to 200 rounds of 25 ms, about 5 seconds in all, each idling the main looper so that
        // queued Volley deliveries run.
        for( int i=0; i<200 && !done.getAsBoolean(); i++ ){
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a timeout fails here with a message instead of
        // handing back a null answer.
        assertTrue( "no answer from the API stand-in", done.getAsBoolean() );

    }

    private Object await() throws InterruptedException {

        waitFor( () -> answer.get()!=null );
        // getAndSet(null) empties the slot, so the next await waits for a new answer instead of
        // returning this one again.
        return answer.getAndSet(null);

    }

    private JSONObject search() throws InterruptedException {

        Api.doSearch( onAnswer, onError );
        // An error arrives as a VolleyError, and this cast then throws.
        return (JSONObject) await();

    }

    private static int sum( JSONObject wall ) throws Exception {

        // Each put call adds one to its own counter, so after all four puts this sum should be
        // four higher.
        return wall.getInt("Views") + wall.getInt("Sets") + wall.getInt("Downloads") + wall.getInt("Stars");

    }

    @Test
    public void countsViewsSetsDownloadsAndStars() throws Exception {

        // With only id 11 in favorites and the favorites filter on, the first result the test
        // reads is that wallpaper.
        AppTools.saveFavorites( new ArrayList<>(Arrays.asList(11)) );
        SearchForm.getForm().setInFavorites( true );
        JSONObject before = search().getJSONArray("Wallpapers").getJSONObject(0);

        Api.putView( 11 );
        Api.putSets( 11 );
        Api.putDownloads( 11 );
        Api.putStar( 11 );
        JSONObject after = before;
        // The counts may change only after the puts return, so the test searches again, up to 50
        // times, until the sum has risen by four. The per-field checks below then confirm that
        // each counter rose by exactly one.
        for( int i=0; i<50 && sum(after)<sum(before)+4; i++ ){
            after = search().getJSONArray("Wallpapers").getJSONObject(0);
        }
        for( String count : new String[]{ "Views", "Sets", "Downloads", "Stars" } ){
            assertEquals( count, before.getInt(count)+1, after.getInt(count) );
        }

    }

    @Test
    public void storesAdsSettings() throws Exception {

        // Starts from false, so the assertion below shows that checkAds itself turned ads on.
        AppTools.setShowAds( false );
        Api.checkAds();
        // checkAds takes no callback, so the test polls AppTools until the ad unit sent by the
        // server has been stored.
        waitFor( () -> AppTools.getAdsID().equals("stub-ads-unit-192") );
        assertTrue( AppTools.isShowAds() );

    }

    @Test
    public void getsAppSettings() throws Exception {

        Api.getSettings( onAnswer, onError );
        assertEquals( BuildConfig.APP_ID, ((JSONObject) await()).getInt("AppID") );
        // later calls go through the same queue: no more dispatcher threads
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter( t -> t instanceof NetworkDispatcher ).count();
        Api.getSettings( onAnswer, onError );
        await();
        assertEquals( dispatchers, Thread.getAllStackTraces().keySet().stream().filter( t -> t instanceof NetworkDispatcher ).count() );

    }

    @Test
    public void getsTheStoredAppsMenu() throws Exception {

        // The test expects the menu to follow the id stored in AppTools: id 7 yields two apps, and
        // id 8 yields a 404 that arrives through onError.
        AppTools.setAppMenuID( 7 );
        Api.getAppsMenu( onAnswer, onError );
        assertEquals( 2, ((JSONObject) await()).getJSONArray("Apps").length() );

        AppTools.setAppMenuID( 8 );
        Api.getAppsMenu( onAnswer, onError );
        // The cast works because a failed request delivers the VolleyError itself into answer.
        assertEquals( 404, ((VolleyError) await()).networkResponse.statusCode );

    }

    @Test
    public void getsCategoriesAndColors() throws Exception {

        Api.getCategories( onAnswer, onError );
        // Entries are checked by position, so the test depends on the order in which the server
        // lists them.
        assertEquals( "Supercars", ((JSONObject) await()).getJSONArray("categories").getJSONObject(2).getString("Name") );
        Api.getColors( onAnswer, onError );
        assertEquals( "Black", ((JSONObject) await()).getJSONArray("colors").getJSONObject(1).getString("Name") );

    }

    @Test
    public void searchesWithWhatTheFormHolds() throws Exception {

        // each filter below drops one more wallpaper; views order differs from newest first
        SearchForm form = SearchForm.getForm();
        form.setQ( "CAR" );
        form.setColors( Arrays.asList(2, 3) );
        form.setAllCategories( Arrays.asList(1, 2, 3) );
        // Only category 3 of the full list [1, 2, 3] is chosen, so the category filter is not seen
        // as all selected.
        form.setCategories( Arrays.asList(3) );
        AppTools.saveFavorites( new ArrayList<>(Arrays.asList(2, 5, 7, 9, 12)) );
        form.setInFavorites( true );
        form.setSort( "views" );
        // Page 2 with page size 1 is the second match in views order, while Total still counts
        // both matches and not just this page.
        form.setPage( 2 );
        form.setPageSize( 1 );

        JSONObject result = search();
        assertEquals( 2, result.getInt("Total") );
        JSONArray page = result.getJSONArray("Wallpapers");
        assertEquals( 1, page.length() );
        assertEquals( 5, page.getJSONObject(0).getInt("ID") );

    }

    @Test
    public void leavesOutCategoriesWhenAllAreSelected() throws Exception {

        SearchForm form = SearchForm.getForm();
        form.setAllCategories( Arrays.asList(1, 2, 3) );
        // The same ids in another order still count as all selected, because
        // isAllCategoriesSelected uses containsAll.
        form.setCategories( Arrays.asList(3, 2, 1) );
        // sent, they would drop the one wallpaper that is in no category yet
        assertEquals( 13, search().getInt("Total") );

    }

}
