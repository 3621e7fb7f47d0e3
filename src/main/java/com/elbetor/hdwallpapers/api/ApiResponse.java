/*
 * Callback that receives a parsed JSON answer and may throw while reading fields from it.
 */
package com.elbetor.hdwallpapers.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApiResponse {

    void onResponse( JSONObject response ) throws JSONException;

}
