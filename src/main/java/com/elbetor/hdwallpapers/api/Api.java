/*
 * Builds GET requests against the wallpaper API with Volley and hands the parsed JSON to
 * caller-supplied listeners. Every public method fills a parameter map and an endpoint path, then
 * calls BaseRequest, which joins API_URL or API_MENU_URL, the path and a URL-encoded query string
 * and queues a JsonObjectRequest. All ordinary calls share one lazily created queue, mainQ. A
 * first-page search instead gets a fresh queue stored in searchQ, and the previous one is stopped
 * so that its responses no longer arrive. The plus* and admob calls send counters or read ad
 * settings and ignore the outcome.
 */
package com.elbetor.hdwallpapers.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elbetor.hdwallpapers.BuildConfig;
import com.elbetor.hdwallpapers.WallApp;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {

    /**
     * Shared queue for every request except first-page searches; created on the first BaseRequest
     * call from the application context, so WallApp must be able to supply its context by then.
     */
    private static RequestQueue mainQ;

    /**
     * Any method name starting with "search" must carry a "page" parameter, which doSearch always
     * adds; without it params.get("page") returns null and the equals call throws.
     */
    private static void BaseRequest( String method, HashMap<String,String> params, final ApiResponse respListener, Response.ErrorListener onError ) throws JSONException{

        Context ctx = WallApp.getContext();
        if( mainQ==null ) mainQ = Volley.newRequestQueue(ctx);
        RequestQueue queue = mainQ;

        // a new first-page search gets its own queue and cancels the queue of the previous search
        if( method.startsWith("search") && params.get("page").equals("1") ){
            if( searchQ!=null ) {
                searchQ.stop();
                AppTools.log("stop previous");
            }
            queue = Volley.newRequestQueue(ctx);
            searchQ = queue;
        }

        // The appsmenu endpoint alone takes its base from API_MENU_URL; every other method uses
        // API_URL.
        String apiurl = BuildConfig.API_URL;
        if(method.startsWith("appsmenu"))apiurl = BuildConfig.API_MENU_URL;
        String url = apiurl + method;

        // HashMap iteration decides the order of query parameters, so it is not the order in which
        // callers put them.
        List<NameValuePair> urlparams = new LinkedList<NameValuePair>();
        for ( Map.Entry<String, String> entry : params.entrySet()) {
            urlparams.add(new BasicNameValuePair( entry.getKey(), entry.getValue() ));
        }
        String paramString = URLEncodedUtils.format(urlparams, "utf-8");
        // The query is added only when there are parameters. For example "plusView/7" with an
        // empty map stays API_URL + "plusView/7", while a search becomes API_URL +
        // "search/192/?page=1&pageSize=..." with its pairs encoded as UTF-8.
        if( paramString.length()>0 )url+="/?"+paramString;

        AppTools.log("req url: "+url);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        AppTools.log("resp: "+response.toString());
                        try {
                            // A JSONException thrown by the caller's listener is only printed;
                            // onError is not called for it.
                            respListener.onResponse(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppTools.log("ERROR: "+error.getMessage());
                        // Network and parse failures are logged and then passed unchanged to the
                        // caller's error listener.
                        onError.onErrorResponse(error);
                    }
                });
        queue.add(jsObjRequest);

    }

    /**
     * Sends a view count for one wallpaper as a GET to plusView/{id}, ignoring the reply and any
     * error; putSets, putDownloads and putStar follow the same pattern with plusSet, plusDownload
     * and plusOne.
     */
    public static void putView( int WallId ){

        HashMap<String,String> params = new HashMap<>();

        try {
            BaseRequest( "plusView/"+WallId, params, new ApiResponse(){
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    // nothing
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            } );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void putSets( int SetId ){

        HashMap<String,String> params = new HashMap<>();

        try {
            BaseRequest( "plusSet/"+SetId, params, new ApiResponse(){
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    // nothing
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            } );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void putDownloads( int WallId ){

        HashMap<String,String> params = new HashMap<>();

        try {
            BaseRequest( "plusDownload/"+WallId, params, new ApiResponse(){
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    // nothing
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            } );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void putStar( int WallId ){

        HashMap<String,String> params = new HashMap<>();

        try {
            BaseRequest( "plusOne/"+WallId, params, new ApiResponse(){
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    // nothing
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            } );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the ad unit ID and the on/off switch from the admob endpoint into preferences. If "ID"
     * is missing, getString throws before "Enabled" is read, so neither value changes; only
     * "Enabled" equal to "1" turns ads on, and any other value turns them off.
     */
    public static void checkAds(){

        HashMap<String,String> params = new HashMap<>();

        try {
            BaseRequest( "admob", params, new ApiResponse(){
                @Override
                public void onResponse(JSONObject response) throws JSONException {

                    try {
                        String id = response.getString("ID");
                        String enabled = response.getString("Enabled");
                        if( id!=null )AppTools.setAdsID( id );
                        if( enabled!=null )AppTools.setShowAds( enabled.equals("1") );
                    }catch(Exception e){}

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            } );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void getSettings( final ApiResponse respListener, Response.ErrorListener onError ){

        HashMap<String,String> params = new HashMap<>();

        try {
            BaseRequest( "settings/"+BuildConfig.APP_ID, params, respListener, onError );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void getAppsMenu( final ApiResponse respListener, Response.ErrorListener onError ){

        HashMap<String,String> params = new HashMap<>();
        try {
            // The menu ID comes from preferences and is 0 until setAppMenuID has stored another
            // value.
            BaseRequest( "appsmenu/"+AppTools.getAppMenuID(), params, respListener, onError );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void getCategories( final ApiResponse respListener, Response.ErrorListener onError ){

        HashMap<String,String> params = new HashMap<>();
        try {
            BaseRequest( "categories/"+ BuildConfig.APP_ID, params, respListener, onError );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds only the queue of the most recent first-page search. Later pages have a page other
     * than "1", so they go through mainQ and stopping searchQ does not affect them.
     */
    private static RequestQueue searchQ;
    public static void doSearch( final ApiResponse respListener, Response.ErrorListener onError ){


        HashMap<String,String> params = new HashMap<>();
        // The search criteria are read from the shared SearchForm; page, pageSize and sort are
        // always sent, and the other filters are sent only when set.
        params.put( "sort", SearchForm.getForm().getSort() );
        params.put("page", ""+SearchForm.getForm().getPage() );
        params.put("pageSize", ""+SearchForm.getForm().getPageSize() );

        if( SearchForm.getForm().getQ().length()>0 ) params.put("q", SearchForm.getForm().getQ() );
        if( SearchForm.getForm().getColorsString().length()>0 )params.put("colors", SearchForm.getForm().getColorsString() );
        if( SearchForm.getForm().isInFavorites()) params.put("favorites", SearchForm.getForm().getFavoritesString() );
        // Categories are left out when every category is selected, so the server receives no
        // category filter in that case.
        if( SearchForm.getForm().getCategoriesString().length()>0 && !SearchForm.getForm().isAllCategoriesSelected() ) params.put("categories", SearchForm.getForm().getCategoriesString() );

        try {
            BaseRequest("search/"+BuildConfig.APP_ID, params, respListener, onError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getColors( final ApiResponse respListener, Response.ErrorListener onError ){

        HashMap<String,String> params = new HashMap<>();
        try {
            BaseRequest( "colors/"+ BuildConfig.APP_ID, params, respListener, onError );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
